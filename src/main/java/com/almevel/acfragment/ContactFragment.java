/*
 * A contacts menu with two entries that each start an activity: one for friends and one for
 * groups. ButterKnife wires both button ids to onClick when the view is bound.
 */
package com.almevel.acfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.activity.MyFriendsActivity;
import com.almevel.activity.MyGroupsActivity;
import com.almevel.template.R;

public class ContactFragment extends BaseFragment implements View.OnClickListener {



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View rooView = inflater.inflate(R.layout.fragment_contacts, null);
        unbinder = ButterKnife.bind(this,rooView);
        return rooView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both ids route to this method through ButterKnife; any other id returns without starting
     * anything.
     */
    @OnClick({R.id.rb_friends, R.id.rb_groups})
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.rb_friends) {
            intent = new Intent(getActivity(), MyFriendsActivity.class);
        } else if (id == R.id.rb_groups) {
            intent = new Intent(getActivity(), MyGroupsActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }
}
