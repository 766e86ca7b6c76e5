/*
 * Stacks a 48 dp HeadView above a one-line, centred name label. setData fills both from a group
 * member and opens that member's card on click. setImageResource instead shows a local icon with
 * an add or delete caption.
 */
package com.almevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.PersonalCardActivity;
import com.almevel.mumuclass.lib_common.entity.GroupDetail;
import com.almevel.template.R;

/**
 * 群资料页的成员头像: 头像在上, 姓名在下; 点击打开成员名片.
 * 也用作"添加/删除成员"图标(setImageResource)
 */
public class MemberAvatarView extends LinearLayout {

    private HeadView headView;
    private TextView nameTv;

    public MemberAvatarView(Context context) {
        this(context, null);
    }

    public MemberAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 48 dp to pixels for the current density; the value is used for both the width
        // and the height of the avatar.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        headView = new HeadView(context);
        addView(headView, new LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setSingleLine(true);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setTextColor(0xFF666666);
        addView(nameTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(final GroupDetail.MembersBean member) {
        // The URL is always null here, so the avatar is the text form, coloured by member id.
        headView.setUserHead(member.getMemberId(), member.getMemberName(), null);
        // A fixed 12 sp stops HeadView from sizing the text from its 48 dp box.
        headView.setTextSize(12);
        nameTv.setText(member.getMemberName());
        nameTv.setVisibility(VISIBLE);
        // The listener captures the member, so each setData call replaces the click target with
        // the latest member.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PersonalCardActivity.start(getContext(), member.getMemberId(), member.getMemberName(), null);
            }
        });
    }

    public void setImageResource(int resId) {
        headView.setImageResource(resId);
        // Only the add icon gets "添加"; every other resource id is captioned "删除".
        nameTv.setText(resId == R.drawable.icon_group_mem_add ? "添加" : "删除");
    }
}
