/*
 * Builds a bottom-anchored, full-width dialog with one tappable row per DataBean, showing each
 * bean's category name. All rows are inflated into contentLayout inside the constructor, so the
 * dialog reflects the list as it was at construction. A tap reports the bean's name and category
 * through onCategorySelected, which does nothing here and is meant for subclasses to override, and
 * then dismisses the dialog.
 */
package com.almevel.mumu.task.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.List;
import com.almevel.template.R;

public class CreateTaskDialog extends Dialog {

	private Context context;

	private LinearLayout contentLayout;

	private List<DataBean> dataList;

	/**
	 * itemNames must not be null: its size decides the window height, and it is iterated to build
	 * the rows.
	 */
	public CreateTaskDialog(final Context context, List<DataBean> itemNames) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
		this.dataList = itemNames;

		// Inflates with no parent so that contentLayout can be looked up before the view becomes
		// the dialog's content.
		View view = View.inflate(context, R.layout.dialog_create_task_layout, null);

		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

		// set content view
		setContentView(view);

		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -20;
		lp.width = context.getResources().getDisplayMetrics().widthPixels;

		// For example, with seven entries the window gets the fixed size_200dp height; with six or
		// fewer it keeps the height the layout gives it.
		if (dataList.size() > 6) {
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.size_200dp);
		}

		lp.alpha = 9.0f; // 透明度

		dialogWindow.setAttributes(lp);

		// One row per entry, in list order; a click hands the entry's name and category to
		// onCategorySelected and then dismisses.
		for (int i = 0; i < dataList.size(); i++) {
			// Declared final so the click listener of this row captures this iteration's bean.
			final DataBean dataBean = dataList.get(i);
			View itemView = View.inflate(context, R.layout.item_layout_create_task_dialog, null);
			final TextView itemName = (TextView) itemView.findViewById(R.id.select_text_answer_cb);
			itemName.setText(dataBean.getCategoryName());

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCategorySelected(dataBean.getCategoryName(), dataBean.getCategory());
					// The callback runs before the dismiss, so an override still sees the dialog
					// open.
					CreateTaskDialog.this.dismiss();
				}
			});

			contentLayout.addView(itemView);
		}
	}

	/**
	 * Empty default; a caller overrides this to receive the chosen category.
	 */
	public void onCategorySelected(String CategoryName, String category) {

	};

	@Override
	public void show() {
		// Applied again after super.show() so the visible window spans the display width.
		super.show();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int sceenWidth = display.getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = sceenWidth; // 设置宽度
		getWindow().setAttributes(lp);
	}
}
