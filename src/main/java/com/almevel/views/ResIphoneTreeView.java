/*
 * Wraps an IphoneTreeView, an expandable list, together with a row of radio buttons, one for each
 * entry in resourceInfos. Tapping a button selects that group in the list, and scrolling the list
 * checks the button of the group at the top, so the two stay in step. Button ids are the group
 * position plus one, and onScroll depends on that link. setAdapter installs the list adapter and
 * then rebuilds the buttons.
 */
package com.almevel.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ResourseInfo;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;

import java.util.List;

public class ResIphoneTreeView extends FrameLayout implements AbsListView.OnScrollListener {

    private View rootView;
    private Context context;
    private List<ResourseInfo> resourceInfos;
    private RadioGroup radioGroup;
    public IphoneTreeView treeView;
    private View emptyView;

    public ResIphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        rootView = View.inflate(context, R.layout.layout_res_list, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);
        treeView = (IphoneTreeView) rootView.findViewById(R.id.iphoneTreeView);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_container);
        emptyView = rootView.findViewById(R.id.empty);


        // This view receives the list's scroll callbacks so onScroll can move the checked button.
        treeView.setOnScrollListener(this);
    }

    /**
     * Maps a category code to its icon; C005 and C006 share one, and C008 shares the fallback with
     * unknown codes.
     */
    private int getCategoryIcon(ResourseInfo resourseInfo) {
        switch (resourseInfo.getCategory()) {
            case "C001":
                return R.drawable.icon_res_wk;
            case "C002":
                return R.drawable.icon_res_ja;
            case "C003":
                return R.drawable.icon_res_kj;
            case "C004":
                return R.drawable.icon_res_sc;
            case "C005":
                return R.drawable.icon_res_xt;
            case "C006":
                return R.drawable.icon_res_xt;
            case "C007":
                return R.drawable.icon_res_tb;
            case "C008":
                return R.drawable.icon_res_qt;
            default:
                return R.drawable.icon_res_qt;
        }
    }

    private void populateRadioButtons() {
        // Old buttons are cleared first, so calling setAdapter again does not add the row twice.
        radioGroup.removeAllViews();
        for (int i = 0; i < StringUtils.getListSize(resourceInfos); i++) {
            final int position = i;
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.layout_radiobutton, null);
            // The first button starts checked, matching the first group at the top of the list.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setText(resourceInfos.get(i).getCategoryName());
            // Id i + 1 is what onScroll looks up for group i.
            radioButton.setId(i + 1);
            Drawable drawable = context.getResources().getDrawable(getCategoryIcon(resourceInfos.get(position)));
            // setCompoundDrawables draws with the bounds already set on the drawable, so without
            // them the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, drawable, null, null);
            radioGroup.addView(radioButton);
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    treeView.setSelectedGroup(position);
                    // The synthetic ACTION_CANCEL ends any touch gesture the list is still
                    // tracking, so it does not keep scrolling after the jump.
                    treeView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long packedPosition;
        // firstVisibleItem is a flat row index; it is turned into a packed group/child position. A
        // group header row gives child -1.
        packedPosition = treeView.getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
        // The pinned header is redrawn for whichever group is now at the top.
        treeView.configureHeaderView(groupPosition, childPosition);
        // When no button has that id, because groups outnumber buttons, the check is skipped.
        if (radioGroup.findViewById(groupPosition + 1) != null) {
            ((RadioButton) radioGroup.findViewById(groupPosition + 1)).setChecked(true);
        }
    }

    public void setAdapter(final ExpandableListAdapter adapter) {
        treeView.setAdapter(adapter);
        // Returning true consumes every group click, so tapping a group header neither expands nor
        // collapses it.
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        populateRadioButtons();
    }

    public void setHeaderView(int layout) {
        // The context must be an Activity for this cast. The header is inflated with treeView as
        // its parent for layout params but is not attached to it.
        treeView.setHeaderView(((Activity) context).getLayoutInflater().inflate(layout,
                treeView, false));
        // Removes the list's default expand arrow.
        treeView.setGroupIndicator(null);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        treeView.setOnChildClickListener(listener);
    }
}
