/*
 * Opens the applications fragment inside a plain activity with a back button and the title "应用中心".
 * The fragment is added to fragment_content, and then its own title bar is hidden, since the
 * activity already shows one.
 */
package com.almevel.activity;

import android.os.Bundle;

import com.almevel.acfragment.MainFragmentApplications;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

public class AppListActivity extends BaseViewActivity {

    private void showApplicationsFragment() {
        MainFragmentApplications fragment = new MainFragmentApplications();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        //隐藏标题
        fragment.hideTitleLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setBack(true);
        setTitle("应用中心");
        showApplicationsFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
