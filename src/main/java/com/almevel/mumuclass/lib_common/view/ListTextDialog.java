/*
 * A titleless dialog that lists the given strings one per row through a plain ArrayAdapter;
 * tapping outside closes it, and row taps go only to the listener passed to
 * setOnItemClickListener.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almevel.template.R;

/**
 * 文字列表选择对话框, 点选一行回调setOnItemClickListener给的监听
 */
public class ListTextDialog extends Dialog {

    private ListView listView;

    public ListTextDialog(Context context, int themeResId, String[] items) {
        super(context, themeResId);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_list_text_dialog);
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.view_list_text_dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
    }

    /**
     * position is the index in the items given to the constructor; the dialog stays open.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
