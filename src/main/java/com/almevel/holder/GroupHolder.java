/*
 * Displays one group row in a list. The holder inflates the item_group layout and binds its child
 * views into the annotated fields. Each time refreshHolderView is called, it fills those views
 * from that row's GroupBean. Because refreshHolderView casts its argument, the list feeding this
 * holder must hold only GroupBean objects.
 */
package com.almevel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.entity.GroupBean;
import com.almevel.template.R;
import com.almevel.views.GroupTypeImg;
import com.almevel.views.HeadView;

/**
 * 我的 群组Holder
 */

public class GroupHolder extends BaseHolder {

    @BindView(R.id.item_group_icon)
    HeadView mItemGroupIcon;
    @BindView(R.id.item_group_name)
    TextView mItemGroupName;
    @BindView(R.id.g_img)
    GroupTypeImg gImg;
    @BindView(R.id.new_group_container)
    LinearLayout mNewGroupContainer;
    @BindView(R.id.item_group_nums)
    TextView mItemGroupNums;
    private Context context;

    public GroupHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View initHolderView() {
        // Inflates with the application context rather than the constructor's context, and with no
        // parent, so no parent layout params are applied to the root at inflation.
        View view = View.inflate(AppHelper.getAppContext(), R.layout.item_group, null);
        // Fills the @BindView fields from this view; refreshHolderView relies on this having run
        // first, otherwise the fields are still null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshHolderView(Object data, int position) {
        bindGroup((GroupBean) data, position);
    }

    public void bindGroup(GroupBean groupBean, int position) {
        mItemGroupName.setText(groupBean.getGroupName());
        // Joins the count to a fixed suffix, so a member count of 25 shows as "25 人".
        mItemGroupNums.setText(groupBean.getMemberCount() + " 人");
        gImg.setType(groupBean.getGroupType());
        mItemGroupIcon.setGroupHead(groupBean.getGroupNo(), groupBean.getGroupNickName(), groupBean.getGroupIcon());

        // Set after setGroupHead, so the 12 applies once the head's content is in place.
        mItemGroupIcon.setTextSize(12);
    }

}
