/*
 * Builds the toolbar menu as three parallel arrays: ids, icons and names. Index i in each array
 * describes the same entry. menuType 35072 yields six entries; every other type yields five.
 */
package com.lorsaren.support;

import android.content.Context;

import com.lorsaren.yonganqihuo.R;

/**
 * 工具栏菜单定制
 * 
 * */
public final class MenuConfig {

    private final Context context;
    private final int menuType;
    
    /**
     * 构造函数
     * 
     * @param context		上下文
     * @param menuType		要显示的菜单类型
     * 
     * */
    public MenuConfig(Context context, int menuType) {
        this.context = context;
        this.menuType = menuType;
    }
    
    /**
     * 获取当前菜单 id 列表
     * 
     * @return 当前菜单 id 列表
     * 
     * */
    public final int[] getMenuIds() {
        int menuIds[];
        // This switch is repeated in getMenuIcons and getMenuNames. A change to one layout must be
        // mirrored in all three methods, or ids, icons and names fall out of step.
        switch (menuType) {
        case 35072:
            int ids[] = new int[6];
            ids[0] = 408;
            ids[1] = 481;
            // The 35072 layout inserts id 405 at position 2, paired with the average-line icon at
            // the same index.
            ids[2] = 405;
            ids[3] = 36608;
            ids[4] = 480;
            ids[5] = 484;
            menuIds = ids;
            break;
        default:
            // The default layout is the 35072 layout without id 405 and its icon.
            int defaultIds[] = new int[5];
            defaultIds[0] = 408;
            defaultIds[1] = 481;
            defaultIds[2] = 36608;
            defaultIds[3] = 480;
            defaultIds[4] = 484;
            menuIds = defaultIds;
            break;
        }
        return menuIds;
    }
    
    /**
     * 获取当前菜单图标
     * 
     * @return 当前菜单图标
     * 
     * */
    public final int[] getMenuIcons() {
        int menuIcons[];
        switch (menuType) {
        case 35072:
            int icons[] = new int[6];
            icons[0] = R.drawable.selector_menu_refresh;
            icons[1] = R.drawable.selector_menu_warning;
            icons[2] = R.drawable.selector_menu_average_line;
            icons[3] = R.drawable.selector_menu_deal_detail;
            icons[4] = R.drawable.selector_menu_f10;
            icons[5] = R.drawable.selector_menu_share;
            menuIcons = icons;
            break;
        default:
            int defaultIcons[] = new int[5];
            defaultIcons[0] = R.drawable.selector_menu_refresh;
            defaultIcons[1] = R.drawable.selector_menu_warning;
            defaultIcons[2] = R.drawable.selector_menu_deal_detail;
            defaultIcons[3] = R.drawable.selector_menu_f10;
            defaultIcons[4] = R.drawable.selector_menu_share;
            menuIcons = defaultIcons;
            break;
        }
        return menuIcons;
    }
    
    /**
     * 获取当前菜单名称
     * 
     * @return 当前菜单名称
     * 
     * */
    public final String[] getMenuNames() {
        String menuNames[];
        switch (menuType) {
        case 35072:
            // The names come from resource arrays. menu_name_for_kline must list six names, and
            // menu_name_for_trend_news five, in the same order as the ids.
            menuNames = this.context.getResources().getStringArray(R.array.menu_name_for_kline);
            break;
        default:
            menuNames = this.context.getResources().getStringArray(R.array.menu_name_for_trend_news);
            break;
        }
        return menuNames;
    }
}
