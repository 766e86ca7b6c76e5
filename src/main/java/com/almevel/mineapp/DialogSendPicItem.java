/*
 * Bottom-anchored dialog that lists one tappable row per ItemDataBean. Tapping a row passes its
 * name and id to onSelected, then dismisses the dialog. The window spans the screen width, and its
 * height is fixed at size_200dp once the list has more than six items.
 */
package com.almevel.mineapp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ItemDataBean;
import com.almevel.template.R;

import java.util.List;

public class DialogSendPicItem extends Dialog {

    private Context context;
    private LinearLayout contentView;
    private List<ItemDataBean> beanList;

    /**
     * Empty hook that subclasses override to receive the choice; it runs before the dialog is
     * dismissed.
     */
    public void onSelected(String name, String id) {

    }

    public DialogSendPicItem(Context context, List<ItemDataBean> list) {
        super(context, R.style.ActionSheetDialogStyle);

        this.context = context;
        this.beanList = list;

        View view = View.inflate(context, R.layout.dialog_send_pic_item, null);
        contentView = (LinearLayout) view.findViewById(R.id.content_layout);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: seven items set the height to 200dp, while six or fewer keep the height from
        // the layout.
        if (beanList.size() > 6) { //超过六项  显示高度 为 200
            params.height = context.getResources().getDimensionPixelSize(R.dimen.size_200dp);
        }
        params.alpha = 9.0f;

        window.setAttributes(params);

        for (int i = 0; i < beanList.size(); i++) {
            // Declared final so each click listener captures its own row's bean.
            final ItemDataBean bean = beanList.get(i);
            View item = View.inflate(context, R.layout.item_layout_create_task_dialog, null);
            TextView textView = (TextView) item.findViewById(R.id.select_text_answer_cb);
            textView.setText(bean.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelected(bean.getName(), bean.getId());
                    DialogSendPicItem.this.dismiss();
                }
            });

            contentView.addView(item);

        }
    }

    /**
     * After super.show(), the width is set again from the default display's width.
     */
    @Override
    public void show() {
        super.show();
        int screenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        window.setAttributes(lp);
    }

}
