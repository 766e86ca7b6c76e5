/*
 * Shows the current sort order as a clickable label; a click opens a SortDialog seeded with the
 * current index and margin. A pick updates the index, the label and the listener. The index type
 * selects from parallel arrays, so typeValues[type] is both the code sent to the listener and what
 * getChooseType returns.
 */
package com.almevel.mumu.res.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevel.mumu.res.R;

/**
 * 资源排序方式选择界面
 *
 */
public class ResChooseMostView extends FrameLayout implements View.OnClickListener {

    private TextView typeText;
    int type = 0;
    private Context context;

    String[] typeValues = {"2", "3", "1"};
    String[] typeLabels = {"点赞最多", "收藏最多", "最新发布"};
    private SortDialog sortDialog;
    OnChangeListener changeListener;
    private int margin;

    public ResChooseMostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The inflated layout's root is cast to TextView, so that layout's root must be one. It is
        // then added as this frame's only child.
        View view = FrameLayout.inflate(context, R.layout.layout_res_choose_most, null);
        typeText = (TextView) view;
        typeText.setOnClickListener(this);
        addView(view);
    }

    /**
     * 获取当前的排序类型编码
     *
     * @return 2点赞最多 3收藏最多 1最新发布
     */
    public String getChooseType() {
        // type indexes the code array, so for example type 1 gives "3".
        return typeValues[type];
    }

    @Override
    public void onClick(View v) {


        // A new dialog is built on each click from the current type and margin, so setMagin only
        // takes effect if it is called before the click. The context must be an Activity for the
        // cast to succeed.
        sortDialog = new SortDialog((Activity) context, type, margin) {
            @Override
            public void onItemSelected(int position, String itemName) {
                super.onItemSelected(position, itemName);
                type = position;
                typeText.setText(itemName);
                if (changeListener != null) {
                    changeListener.onChange3(typeValues[type]);
                }
            }
        };
        sortDialog.toggleShow(this);
    }

    public void setMagin(int margin) {
        this.margin = margin;
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 视图状态改变时的监听器
     */
    public interface OnChangeListener {
        void onChange3(String newTypeCode);
    }

    /* type 0点赞最多 1收藏最多 2最新发布 */
    public void setType(int type) {
        this.type = type;
        // Changes only the index and the label; the listener is not told.
        typeText.setText(typeLabels[type]);
    }
}
