/*
 * A RelativeLayout that inflates layout_indicate_sort into itself and keeps its label, a direction
 * arrow and a sortable icon. The label methods forward to the inner TextView. setSortState shows
 * at most one of the two images: DISABLE hides both, ENABLE shows only the sortable icon, and DOWN
 * or UP shows the arrow with the matching drawable.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class SortableTextView extends RelativeLayout{

    private TextView label;
    private ImageView sortArrow;
    private ImageView sortableIcon;

    public SortableTextView(Context context)
    {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views to it, so the lookups below
        // search inside this view.
        View contentView = inflater.inflate(R.layout.layout_indicate_sort, this);
        label = ((TextView)contentView.findViewById(R.id.indicator_sort_name));
        sortArrow = ((ImageView)contentView.findViewById(R.id.indicator_sort_arrow));
        sortableIcon = ((ImageView)contentView.findViewById(R.id.indicator_sortable));
    }

    public final CharSequence getLabel()
    {
        return label.getText();
    }

    public final void setLabel(CharSequence text)
    {
        label.setText(text);
    }

    /**
     * Adds the left-align rule to the label's existing RelativeLayout params and reapplies them.
     * Rules already set stay in place.
     */
    public final void alignLabelLeft()
    {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)label.getLayoutParams();
        layoutParam.addRule(ALIGN_PARENT_LEFT);
        label.setLayoutParams(layoutParam);
        invalidate();
    }

    public final void setLabelTextSize(float size)
    {
        label.setTextSize(size);
    }

    public final void setLabelColor(int color)
    {
        label.setTextColor(color);
    }

    /**
     * A state that matches no branch, null included, leaves both images as they are. The view is
     * invalidated in every case.
     */
    public final void setSortState(SortState status)
    {
        if (status == SortState.DISABLE)
        {
            sortArrow.setVisibility(View.GONE);
            sortableIcon.setVisibility(View.GONE);
        }else
        if (status == SortState.ENABLE)
        {
            sortArrow.setVisibility(View.GONE);
            sortableIcon.setVisibility(View.VISIBLE);
        }else
        if (status == SortState.DOWN)
        {
            sortArrow.setVisibility(View.VISIBLE);
            sortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_down);
            sortableIcon.setVisibility(View.GONE);
        }else
        if (status == SortState.UP)
        {
            sortArrow.setVisibility(View.VISIBLE);
            sortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_up);
            sortableIcon.setVisibility(View.GONE);
        }
        invalidate();
    }
}
