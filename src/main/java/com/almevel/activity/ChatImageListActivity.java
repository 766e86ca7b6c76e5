/*
 * Shows chat images in an expandable tree list with a header row on a screen titled "聊天图片".
 * initViews creates the adapter from the bound IphoneTreeView, inflates the header and then
 * attaches the adapter and click listeners. Group taps are consumed, so groups never collapse or
 * expand when tapped. Child taps reach onChildClick, which does nothing with them.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.ChatImagesAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;

public class ChatImageListActivity extends BaseViewActivity implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.iphoneTreeView)
    IphoneTreeView iphoneTreeView;

    ChatImagesAdapter adapter;

    private void initViews() {
        adapter = new ChatImagesAdapter(this,iphoneTreeView);
        // Inflated with the tree as parent but not attached (false), so the layout params fit the
        // tree while setHeaderView controls where it appears.
        View headView = getLayoutInflater().inflate(R.layout.item_chatimages_head, iphoneTreeView, false);
        iphoneTreeView.setHeaderView(headView);
        // A null indicator hides the default expand arrow beside each group.
        iphoneTreeView.setGroupIndicator(null);
        iphoneTreeView.setAdapter(adapter);
        iphoneTreeView.setOnChildClickListener(this);
        iphoneTreeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so ExpandableListView does not toggle the
                // group.
                return true;
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // Returning false leaves the child click unhandled, so default handling proceeds.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image_list);
        ButterKnife.bind(this);

        setBack(true);
        setTitle("聊天图片");
        initViews();
    }
}
