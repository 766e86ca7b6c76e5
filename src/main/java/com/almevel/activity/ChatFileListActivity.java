/*
 * Shows a pull-to-refresh list of file names on a screen titled "文件". onCreate binds the views,
 * sets the back button and title, fills the name list, and then builds the adapter over that same
 * list. No refresh handler is attached.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.adapter.ChatFileListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity extends BaseViewActivity {

    @BindView(R.id.mListView)
    PullToRefreshListView mListView;

    private List<String> fileNames = new ArrayList<>();
    private ChatFileListAdapter adapter;

    private void loadFileNames(){
        // Adds the ten strings "0" through "9"; the list is never cleared, so each call would
        // append ten more.
        for (int i = 0; i < 10; i++) {
            fileNames.add(i + "");
        }
    }

    private void initListView(){
        adapter = new ChatFileListAdapter(this, fileNames);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        // Mode.BOTH allows pulling from both the top and the bottom of the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Turns off the platform over-scroll glow on the inner ListView, leaving edge pulls to the
        // refresh library.
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_files);
        ButterKnife.bind(this);

        setBack(true);
        setTitle("文件");
        // Names are loaded before initListView, because the adapter is built over this list as it
        // stands at that moment.
        loadFileNames();
        initListView();
    }
}
