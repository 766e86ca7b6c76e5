/*
 * Account-binding screen in which a two-button radio group switches the content area between a
 * phone-binding fragment and a user-binding fragment. Selecting a button replaces the content with
 * the fragment at the same child index. The nested subclasses close the activity once binding
 * succeeds.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.BandPhoneFragment;
import com.almevel.acfragment.BandUserFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 账户绑定
 */
public class AllyLoginActivity extends BaseViewActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.banded_phone)
    RadioButton bandedPhone;
    @BindView(R.id.banded_user)
    RadioButton bandedUser;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.content)
    FrameLayout content;
    private List<Fragment> fragments = new ArrayList<>();

    private BandPhoneFragment bandPhoneFragment;
    private BandUserFragment bandUserFragment;

    /**
     * The fragments list order must match the order of the radio group's children, because
     * onCheckedChanged picks the fragment by child index.
     */
    private void initFragments() {
        bandPhoneFragment = new PhoneFragment();
        bandUserFragment = new UserFragment();
        fragments.add(bandPhoneFragment);
        fragments.add(bandUserFragment);

        // The listener is set before the first button is checked, so that check fires
        // onCheckedChanged and shows the phone fragment at once.
        radio_group.setOnCheckedChangeListener(this);
        ((RadioButton) radio_group.getChildAt(0)).setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ally_login);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ally_title_text));
        setBack(true);
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllyLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its position among the group's children, and that position to
        // the fragment. Example: the second child gives index 1, the user fragment.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragments.get(index));
        transaction.commit();
    }

    // 片段须是public static类, 才能由FragmentManager重建
    public static class PhoneFragment extends BandPhoneFragment {
        /**
         * Lets the base fragment handle the bound phone first, then finishes the host activity.
         */
        @Override
        public void onPhoneBound() {
            super.onPhoneBound();
            getActivity().finish();
        }
    }

    public static class UserFragment extends BandUserFragment {
        @Override
        public void onBindSuccess() {
            super.onBindSuccess();
            getActivity().finish();
        }
    }
}
