/*
 * Shows a list of strings in a full-width dialog anchored to the bottom of the screen and closes
 * it when a row is tapped. The constructor builds the list from a StringListAdapter, and each tap
 * goes through onItemChosen, which a subclass can override to act on the chosen index. show() sets
 * the window width to the display width again once the dialog is visible.
 */
package com.almevel.mumu.task.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almevel.mumu.task.adapter.StringListAdapter;

import java.util.List;
import com.almevel.template.R;

public class BottomListDialog extends Dialog {

	private Context context;

	private ListView listView;

	private StringListAdapter adapter;

	/**
	 * setContentView has to run before findViewById, because the list view only exists once the
	 * layout has been inflated into the dialog.
	 */
	public BottomListDialog(final Context context, List<String> data) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;

		setContentView(R.layout.dialog_list_bottom_layout);

		listView = (ListView) findViewById(R.id.dialog_list_bottom_lv);
		adapter = new StringListAdapter(context, data);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the adapter index, which follows the order of the data list
				// passed in.
				onItemChosen(position);
			}
		});

		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -20;
		// Fills the window to the full display width in pixels, with no side margins.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.alpha = 9.0f; // 透明度

		dialogWindow.setAttributes(lp);

	}

	/**
	 * By default this only dismisses the dialog; an override that does not call dismiss() leaves
	 * it open.
	 */
	public void onItemChosen(int which) { dismiss(); }

	/**
	 * 设置Item的值
	 * 
	 * @param valueString
	 */
	public void addItem(String valueString) {
		// Does not add a row; it hands the value to the adapter's setSelectedValue.
		adapter.setSelectedValue(valueString);
	}

	@Override
	public void show() {
		// Runs after super.show(), so the display width is set again on the window that is now
		// showing.
		super.show();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int sceenWidth = display.getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = sceenWidth; // 设置宽度
		getWindow().setAttributes(lp);
	}
}
