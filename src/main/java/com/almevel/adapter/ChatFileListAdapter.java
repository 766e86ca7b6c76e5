/*
 * Shows a list of strings on top of SuperBaseAdapter, which is given the list in its constructor
 * and asks getSpecialViewHolder for row holders. Each MyHold inflates item_chat_files_list, binds
 * its name view, and forwards every string and position from refreshHolderView to bindData.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.template.R;

import java.util.List;

public class ChatFileListAdapter extends SuperBaseAdapter<String> {

    private List<String> files;
    private Context context;

    /**
     * Takes a raw List; the superclass and the files field hold the same list.
     */
    public ChatFileListAdapter(Context context, List files) {
        super(files);
        this.context = context;
        this.files = files;
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        // Builds a new holder on each call, sharing the adapter's context.
        return new MyHold(context);
    }

    class MyHold extends BaseHolder<String> {

        @BindView(R.id.name)
        TextView name;

        protected MyHold(Context context) {
            super(context);
        }

        @Override
        public View initHolderView() {
            // The name view is bound here before the view is returned, so it is set before any
            // refresh call.
            View view = View.inflate(context, R.layout.item_chat_files_list, null);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void refreshHolderView(String data, int pos) {
            bindData(data, pos);
        }

        public void bindData(String data, int pos) {

        }
    }
}
