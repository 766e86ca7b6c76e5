/*
 * Compound view that inflates the group_img layout into itself and shows a group-type icon chosen
 * from a string code.
 */
package com.almevel.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.template.R;

/**
 * 群列表的类型图片显示
 */

public class GroupTypeImg extends RelativeLayout {
    @BindView(R.id.group_img)
    ImageView groupImg;
    private Context context;
    public GroupTypeImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }
    private void initView() {
        // Inflated without a parent and then added, so the layout becomes a child of this
        // RelativeLayout.
        View view = View.inflate(context, R.layout.group_img, null);
        addView(view);
        // Bound after addView so that groupImg is found among the added children.
        ButterKnife.bind(this);
    }

    /**
     * 设置群图标
     */
    public void setType(String type){
        // A null or empty type leaves the current image unchanged. Codes "1" to "4" each get their
        // own icon, and any other non-empty code gets the normal icon.
        if(!TextUtils.isEmpty(type)){
            if("1".equals(type)){//学校
                groupImg.setImageResource(R.drawable.icon_grouptype_school);
            }else if("2".equals(type)){//学科
                groupImg.setImageResource(R.drawable.icon_grouptype_subject);
            }else if("3".equals(type)){//班级
                groupImg.setImageResource(R.drawable.icon_grouptype_class);
            }else if("4".equals(type)){//家庭
                groupImg.setImageResource(R.drawable.icon_grouptype_family);
            }else{
                groupImg.setImageResource(R.drawable.icon_grouptype_normal);
            }
        }
    }
}
