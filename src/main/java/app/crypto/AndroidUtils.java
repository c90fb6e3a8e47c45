/*
 * Static Android helpers with no shared state and no required call order. They map integer codes
 * to categories and flags, measure status-bar and list/row views, checksum strings, and query
 * device, network, memory, package and foreground state through system services. Several wrap
 * their system calls in try/catch and return a default (false, 0 or Long.MAX_VALUE) when an
 * exception occurs. Two read the TradeSettings singleton to decide whether to show a balance
 * dialog or which login-mode label to return.
 */
package app.crypto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import app.log.AppLog;

import com.brivelio.render.AppSettings;
import com.trading.TradeSettings;
import com.lorsaren.widget.DialogBuilder;

import java.util.List;
import java.util.zip.CRC32;

/**
 * describe	Android平台下的具体工具类。
 * 
 */
public final class AndroidUtils{
	private static String   flagOne="1";
	private static String flagTwo = "1";
	
	/**
	 * Codes 1, 4, 6 and 7 give 0; 2 gives 2; 3 and 10 give 3; 20 gives 4. Every other value,
	 * including 0 and negatives, falls to the default 1, so 5 yields 1.
	 */
	public static int toCategory(int exCode) {
		switch (exCode) {
		case 1:
		case 4:
		case 6:
		case 7:
			return 0;
		case 2:
			return 2;
		case 3:
		case 10:
			return 3;
		case 20:
			return 4;
		default:
			return 1;
		}
	}
	/**
	 * 获得手机的通知栏大小
	 * 
	 * @param act
	 *            : 是当前的activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity act) {
		// The visible display frame starts below the status bar, so its top edge is the bar's
		// height in pixels.
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;// 状态栏高度
	}
	
	
    public static long crc32Of(String str) {
        // A null string returns 0, but CRC32 can also produce 0 for real input, so 0 alone does
        // not prove the input was null.
        if (str == null) {
            return 0;
        } 
        CRC32 crc = new CRC32();
        // getBytes() uses the platform default charset, so non-ASCII text only checksums the same
        // where that charset matches.
        crc.update(str.getBytes());
        return crc.getValue(); 
    }
    

	/**
	 * 获取当listview滚动到未显示出来的各个子选项,或者获取第一个选项,或者获取一个新的子选项
	 *
	 * @param pos
	 *            item的位置 负数则为第一个选项,不在可见范围内则为获取新的子选项
	 * @return 返回的view
	 */
	public static View getListItemView(ListView listView, int pos) {
		// first and last are the adapter positions of the attached rows, and a row's child index
		// is its position minus first. With first 10 and 5 children, last is 14, so pos 12 returns
		// child 2.
		int first = listView.getFirstVisiblePosition();
		int last = first + listView.getChildCount() - 1;
		if (pos < 0) {
			// 当pos为负数的时候则为第一个选项
			return listView.getChildAt(0);
		} else if (first <= pos && pos <= last) {
			return listView.getChildAt(pos - first);
		} else {
			// Outside the visible range the adapter builds a new row with no convertView, and that
			// row is not one of the list's children.
			return listView.getAdapter().getView(pos, null, listView);
		}
	}

	/**
	 * 当setContentView未调用时候,强制调用View的measure功能计算宽高
	 * @param view
	 */
	public static final void measureView(View view)  
	{  
	    ViewGroup.LayoutParams p = view.getLayoutParams();  
	    if (p == null)   
	    {  
	        // With no layout params the view is measured as if MATCH_PARENT wide and WRAP_CONTENT
	        // high.
	        p = new ViewGroup.LayoutParams(  
	                    ViewGroup.LayoutParams.MATCH_PARENT,   
	                    ViewGroup.LayoutParams.WRAP_CONTENT);  
	    }  
	      
	    // The parent spec of 0 means size 0 and mode UNSPECIFIED, with no padding. MATCH_PARENT or
	    // WRAP_CONTENT therefore gives an UNSPECIFIED width, while an explicit pixel width gives
	    // EXACTLY that width.
	    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);  
	    int lpHeight = p.height;  
	    int childHeightSpec;  
	    // Only a positive height is forced exactly. 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) all
	    // fall to UNSPECIFIED, so the view reports its natural height.
	    if (lpHeight > 0)   
	    {  
	        childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,  
	                    View.MeasureSpec.EXACTLY);  
	    } else   
	    {  
	        childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,  
	                    View.MeasureSpec.UNSPECIFIED);  
	    }  
	    // Afterwards getMeasuredWidth and getMeasuredHeight hold the result; nothing is laid out.
	    view.measure(childWidthSpec, childHeightSpec);  
	} 
   
public static boolean isExternalStorageMounted() {
		boolean result = false;
		try {
			String storageState = Environment.getExternalStorageState();
			// Only MEDIA_MOUNTED matches, so read-only or absent storage returns false, as does
			// any exception.
			if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}



    
    
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE from the application flags; an exception is swallowed and
            // leaves false.
            debuggable = ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
           
        }
        return debuggable;
    }
    

	public static boolean isAppOnForeground2(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			// Compares against the process named after the package plus the ":zscf" suffix, not
			// the main process. For package a.b, the name compared is "a.b:zscf".
			packageName = String.valueOf(packageName) + ":zscf";
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only that process at IMPORTANCE_FOREGROUND counts. Any exception during the
				// lookup is logged and gives false.
				if (packageName.equals(appProcess.processName)
						&& ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
					return true;
				}
			}
		} catch (Exception e) {
			AppLog.error("AndroidUtils",
					".isAppOnForeground()判断应用是否在前台运行时异常，原因是："
							+ e.getMessage());
		}

		return false;
	}

	public static int isFlagType(int b) {
		// Returns 1 for codes 0, 5, 8, 9, 11 and 20 and 0 for anything else.
		switch (b) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
		case 20:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * [static]<br>
	 * 功能描述: 判断当前应用是否在前台运行。
	 * 
	 * @param context
	 *            上下文，例如 Activity对象
	 * @return 返回是正运行于前台 true；否则为false
	 */
	public static boolean isRunningForeground2(Context context) {
		String packageName;
		try {
			// Looks only at the top task from getRunningTasks(1) and compares its top activity's
			// package with this app's. An empty task list makes get(0) throw, which is logged and
			// returns false.
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// 获得当前运行的activity
			ActivityManager.RunningTaskInfo cinfo = activityManager
					.getRunningTasks(1).get(0);
			// 获得当前运行的activity的包名
			packageName = cinfo.topActivity.getPackageName();
			if (!ArrayUtil.isEmptyString(packageName)
					&& packageName.equals(context.getPackageName())) {
				return true;
			}
		} catch (Exception e) {
			AppLog.error("AndroidUtils",
					".isRunningForeground() 判断应用是否在前台运行时异常，原因是："
							+ e.getMessage());
		}

		return false;
	}

	/**
	 * 警告
	 * @param ctx
	 */
    public static boolean showBalanceWarning(Context ctx){
    	AppSettings settings=TradeSettings.getInstance().getSocketClient();
    	// A balanceStatus of exactly 0 shows a one-button dialog with the upgrade text and returns
    	// true. Any other value shows nothing and returns false.
    	if(settings.userInfo.balanceStatus==0){
    	new DialogBuilder(ctx)
    			.setTitle("温馨提示")
    			.setMessage(TradeSettings.getUpgradeText())
    			.setPositiveButton("确定", null)
    			.hideNegativeButton()
    			.show();
    	return true;
    	}
    	return false;
    }

    /**
     * 登录方式：认证成功时存入行情设置的mode，0为使用缓存的认证数据，1为服务器认证。
     */
    public static String getLoginMode(Context ctx) {
    	AppSettings settings = TradeSettings.getInstance().getSocketClient();
    	// ctx is unused. Mode 0 gives the cached-authentication label, and every other mode value
    	// gives the server-authentication label.
    	return settings.marketSettings.mode == 0 ? "缓存认证" : "服务器认证";
    }

    /**
     * 获取版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails, so 0 signals failure.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取网络类型
	 *
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the method returns the literal text "null", not a null reference.
		if (info == null)
			return "null";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// Mobile subtypes are bucketed into 2G, 3G or 4G; a subtype not listed, such as HSPA or
		// 1xRTT, falls through.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();
			if (subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
				return "2G";
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				return "3G";
			}
			else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				return "4G";
			}
		}
		// Reached for unlisted mobile subtypes and for types that are neither Wi-Fi nor mobile,
		// such as Ethernet.
		return "";
	}

	/**
	 * 获取手机唯一的id，如果获取不到就获取手机的macddress
	 * @param ctx
	 * @return
	 */
    public static String getDeviceId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is called twice, and the second call's value is returned. When it is null,
		// the MAC address of the current Wi-Fi connection is used instead.
		if (tm.getDeviceId() != null)
			return tm.getDeviceId();
		else {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		}
	}

    //隐藏键盘
	public static void hideKeyboard(Context ctx) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Casts ctx to Activity. A non-Activity context or no focused view throws, and the
			// exception is ignored, leaving the keyboard as it was.
			imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	/**
	 * 获取可用内存大小
	 * @param ctx
	 * @return
	 */
	public static long getAvailableMemory(Context ctx) {
		// Starts at Long.MAX_VALUE, so a failed lookup reports the largest value instead of 0.
		long memSize = Long.MAX_VALUE;
		try {
			ActivityManager am = (ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// availMem is measured in bytes.
			memSize = mi.availMem;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return memSize;
	}
}
