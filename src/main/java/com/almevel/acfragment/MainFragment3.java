/*
 * Shows the signed-in user's recent contacts, read from the local LitePal table, in a list under
 * pull-to-refresh, and places a ContactFragment into the fl_contact container below it.
 * onCreateView binds the views, wires refresh and item listeners, then runs the first load. Each
 * load queries the table again and builds a new adapter. A tap opens that contact's card. A long
 * press offers a menu entry that changes the row's type from 2 to 1, so later queries no longer
 * return it.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.PersonalCardActivity;
import com.almevel.activity.AppHelper;
import com.almevel.adapter.LatelyFriendAdapter;
import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;
import com.almevel.mumuclass.lib_common.view.PublicMenuDialog;
import com.almevel.template.R;
import com.almevel.views.ListViewForScollView;
import com.zhaojin.myviews.MySwipeRefashLayout;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 联系人主面板
 */
public class MainFragment3 extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.latest_contact_listview)
    ListViewForScollView mLatestContactListview;
    @BindView(R.id.tv_recent_contacts)
    TextView mTvRecentContacts;
    @BindView(R.id.swipe_layout)
    MySwipeRefashLayout swipeLayout;
    @BindView(R.id.scrollListView)
    ScrollView mScrollListView;


    private LatelyFriendAdapter adapter;

    /**
     * Pull-to-refresh reruns the same query as the first load; commitAllowingStateLoss lets the
     * ContactFragment transaction commit even after the activity has saved its state, accepting
     * that the change can be lost on restore.
     */
    private void setupViews() {
        swipeLayout.init();
        swipeLayout.setListener(new MySwipeRefashLayout.MyOnRefreshListener() {

            @Override
            public void onRefresh() {
                loadRecentContacts();
            }
        });


        ContactFragment contactFragment = new ContactFragment();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_contact, contactFragment)
                .commitAllowingStateLoss();

    }

    private List<TableNickAndHead> recentContacts;

    /**
     * Picks rows owned by the current user's uid with type 2, newest upDateTime first, at most 20;
     * with 30 matching rows only the 20 most recently updated are listed.
     */
    private void loadRecentContacts() {

        // Without a signed-in user nothing is queried, so the list and the refresh indicator keep
        // their current state.
        if (AppHelper.getUser2(getActivity()) == null) {
            return;
        }
        recentContacts = DataSupport
                .where("myUid = ?  and type = 2", AppHelper.getUser2(getActivity()).getUid())
                .limit(20)
                .order("upDateTime desc").find(TableNickAndHead.class);


        adapter = new LatelyFriendAdapter(getActivity(), recentContacts);
        mLatestContactListview.setAdapter(adapter);
        // Stops the spinner that pull-to-refresh started, once the new adapter is in place.
        swipeLayout.setRefreshing(false);
    }


    private void setListeners() {

        mLatestContactListview.setOnItemClickListener(this);
        mLatestContactListview.setOnItemLongClickListener(this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main3, null);
        // The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        mTvRecentContacts.getPaint().setAntiAlias(true);

        // Order matters: the views must be bound before setupViews and setListeners touch them,
        // and the list view needs its listeners before data arrives.
        setupViews();
        setListeners();
        loadRecentContacts();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recentContacts directly, which matches the list order because the
        // adapter was built from that same list.
        PersonalCardActivity.start(getActivity(), recentContacts.get(position).getUserId(), recentContacts.get(position).getNickName(), recentContacts.get(position).getHeadUrl());
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // textClick runs when the single menu entry is chosen; setting type to 1 and saving takes
        // the row out of the type = 2 query, and the local removal updates the list without a new
        // query.
        new PublicMenuDialog(getActivity(), "从最近联系人中删除") {
            @Override
            public void textClick(int i) {
                recentContacts.get(position).setType(1);
                recentContacts.get(position).save();
                recentContacts.remove(position);
                adapter.notifyDataSetChanged();
            }
        }.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }
}
