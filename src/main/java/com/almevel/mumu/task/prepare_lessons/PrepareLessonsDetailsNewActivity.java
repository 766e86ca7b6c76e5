/*
 * Hosts two tabbed pages, personal lesson plans and courseware, in a ViewPager and drives both
 * through one action button. On page 0 the button opens the picture picker; on page 1 it toggles
 * the courseware grid's edit mode. Its label follows the current page and the shared isShow flag.
 * onCreate creates the static selection maps that the courseware fragment and the chooser use.
 * onDestroy drops them and resets the PrepareLessonsDetailsNewConstant flags, so the next opening
 * starts from a clean state.
 */
package com.almevel.mumu.task.prepare_lessons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumuclass.lib_common.ConstInterface.PrepareLessonsDetailsNewConstant;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.utils.SaveDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrepareLessonsDetailsNewActivity extends BaseViewActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    TextView actionButton;

    private ResourceId resourceId;
    private String termCode;
    /**
     * Created in onCreate and set to null in onDestroy; the courseware fragment reads and clears
     * it when it merges chooser results.
     */
    public static Map<String, DataBean> selectedBeans;

    private String[] pageTitles = {"个人教案", "课件内容"};
    private List<BaseFragment> fragments = new ArrayList<>();
    private PersonalLessonsFragment personalFragment;
    private PrepareLessonsDetailsFragment lessonsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_lessons_details_new);

        // Must run before initPages, which needs the pager's id to find restored fragments.
        bindViews();

        setTitle(getIntent().getStringExtra("title"));
        setBack(true);

        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");
        termCode = getIntent().getStringExtra("termCode");

        actionButton.setText("上传");
        // The button is shown only when termCode ends with the stored study period.
        actionButton.setVisibility(termCode.endsWith(SaveDate.getInstence(this).getStudyPeriod()) ? View.VISIBLE : View.GONE);

        // Both maps must exist before the courseware page uses them in its click and result
        // handling.
        TaskCreateActivity.selectedResources = new HashMap<>();
        selectedBeans = new HashMap<>();

        initPages();
        updateActionButtonVisibility();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulled so no selection outlives this screen. The flag resets likewise keep a later
        // opening from starting in edit or shake state.
        TaskCreateActivity.selectedResources = null;

        if (selectedBeans != null) {
            selectedBeans.clear();
            selectedBeans = null;
        }

        PrepareLessonsDetailsNewConstant.isPost = false;
        PrepareLessonsDetailsNewConstant.isShow = false;
        PrepareLessonsDetailsNewConstant.isDelete = false;
        PrepareLessonsDetailsNewConstant.isItemShake = false;
    }

    private void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findView(R.id.perpare_lessons_details_tab_view);
        viewPager = (ViewPager) findView(R.id.perpare_lessons_details_view_pager);
        actionButton = (TextView) findView(R.id.textbtn);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(this);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page decides what the shared button does.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        personalFragment.openPicPicker();
                        break;
                    case 1:
                        lessonsFragment.toggleEditMode(actionButton);
                        break;
                }
            }
        });
    }

    private void initPages() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the adapter reuses the fragments the manager restored, so use those.
        Fragment restoredPersonal = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredLessons = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        // When no restored instance of the right type exists, a new fragment is created. The list
        // order fixes which fragment is page 0 and which is page 1.
        personalFragment = restoredPersonal instanceof PersonalLessonsFragment
                ? (PersonalLessonsFragment) restoredPersonal : new PersonalLessonsFragment();
        lessonsFragment = restoredLessons instanceof PrepareLessonsDetailsFragment
                ? (PrepareLessonsDetailsFragment) restoredLessons : new PrepareLessonsDetailsFragment();
        fragments.add(personalFragment);
        fragments.add(lessonsFragment);

        LessonsPagerAdapter adapter = new LessonsPagerAdapter(
                fragmentManager, pageTitles, fragments
        );
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
    }

    private void updateActionButtonVisibility() {
        // Repeats the visibility check from onCreate, but only when a resourceId was passed.
        if (resourceId == null) {
            return;
        }
        actionButton.setVisibility(termCode.endsWith(SaveDate.getInstence(this).getStudyPeriod()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment of the visible page, so a result that arrives while the
        // other page is showing is not passed on here.
        switch (viewPager.getCurrentItem()) {
            case 0:
                personalFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                lessonsFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                actionButton.setText("上传");
                break;
            case 1:
                // Page 1 shows the finish label while the grid is in edit mode, so switching tabs
                // keeps the label in step with the fragment's state.
                if (!PrepareLessonsDetailsNewConstant.isShow) {
                    actionButton.setText("编辑");
                } else {
                    actionButton.setText("完成");
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //FragmentPager适配器
    class LessonsPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        List<BaseFragment> fragments;

        public LessonsPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        /**
         * Pages come straight from the list in order. Titles are indexed by the same position, so
         * the titles array must be at least as long as the list.
         */
        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returns the pre-built instances, so the fragments passed in are the ones the pager shows
         * and the activity calls directly.
         */
        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
