/*
 * Hosts a chapter-based question picker in a one-page pager, plus a shared test basket whose
 * question count and score appear in the bottom bar. onCreate reads the intent extras, attaches to
 * the QuestionFilterManager singleton and builds the pager. initSourceData then picks the subject
 * and starting node from, in order, a passed ResourceId, LessonSelectionStore, the first
 * GlobalVariable entry or hard-coded defaults, and fetches the chapter tree when no node is known.
 * Basket records live in the ExercisesGroupingUtils singleton, so this activity, its fragment and
 * the preview screen read the same data. onDestroy writes the chosen subject and node back to
 * LessonSelectionStore for the next visit.
 */
package com.almevel.mumu.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.almevel.mumu.question.logic.LessonSelectionStore;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.view.TestBasketPopup;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.UpdataTextListener;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almevel.template.R;

@Route(path = "/question/exr")
public class TeaCreateExercisesActivity extends BaseViewActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, UpdataTextListener {
    public static String bookName = "";
    /**
     * These are static, so they outlive any instance. goPreview copies subjectName and bookId into
     * the ResourceId it sends to the preview screen.
     */
    public static String subjectName = "";
    public static String bookId = "";
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    TextView textBtn;
    FrameLayout titleLayout;
    public TextView basketCountText;
    public ImageView basketImage;
    private List<BaseFragment> fragments;
    private TeaCreateExFromDirFragment dirFragment;
    /**
     * getPageTitle indexes this array by pager position, so it needs at least as many entries as
     * the fragments list has.
     */
    private String[] tabTitles = new String[] { "按章节选题", "按知识点选题" };

    /**
     * Read from the "tasktype" extra. QuestionUtils.MAX_NUMBER hides the pack-list button, and on
     * a successful save it returns packageId to the caller instead of opening the pack list.
     */
    private int taskType = 0;

    /**
     * Read from the "from_type" extra. A value of 1 hides the preview button, swaps the basket
     * icon and skips the basket upload on back. It also skips saving the selection in onDestroy
     * and makes release receive false.
     */
    private int fromType = 0;
    private RelativeLayout basketNumLayout;
    private Button goBasketButton;
    private LinearLayout basketBottomLayout;
    private ResourceId resourceId;

    /**
     * Read from the "type" extra and defaults to 0x103. initSourceData treats 0x103 as chapter
     * mode and 0x102 as knowledge-point mode, while onDestroy treats any value other than 0x103 as
     * point mode.
     */
    private int activityType = 0x103;

    /**
     * Must run after initViews and after fromType is read, because it changes goBasketButton and
     * basketImage according to fromType.
     */
    private void initTitleBar() {

        TextView left_letf_tv = (TextView) findView(R.id.left_cancel_tv);
        ImageButton fanhui = (ImageButton) findView(R.id.menu_back);
        left_letf_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the back arrow uploads the basket (skipped when fromType is 1). The cancel text
        // just finishes.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 != fromType) {
                    QuestionActionHelper.uploadBasket(Utils.getContext());
                }
                finish();
            }
        });

        // When fromType is 1 the layout's own visibility of the arrow and the cancel text is kept.
        // Otherwise the arrow is shown and the cancel text hidden.
        if (1 == fromType) {
            goBasketButton.setVisibility(View.GONE);
            basketImage.setImageResource(R.drawable.icon_text);
        } else {
            fanhui.setVisibility(View.VISIBLE);
            left_letf_tv.setVisibility(View.GONE);
        }
    }

    /**
     * No "from_type" extra is put here, so fromType falls back to 0.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TeaCreateExercisesActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, int fromType) {
        Intent intent = new Intent(context, TeaCreateExercisesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }

    /**
     * Runs when the preview screen reports RESULT_OK for request 257. It clears all basket
     * records, then either opens the pack list for the fragment's subject or, in MAX_NUMBER mode,
     * returns packageId as this activity's result and closes.
     */
    private void onSaveSuccess(String packageId) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        ExercisesGroupingUtils.getInstence().clearRecords();
        dirFragment.syncCheckedQuestions("");

        if (taskType != QuestionUtils.MAX_NUMBER) {
            String subjectId = "";
            if (dirFragment != null) {
                subjectId = dirFragment.getSubjectId4();
            }
            TeaCreateExercisesListActivity.start(context, subjectId);
        } else {
            Intent intent = new Intent();
            intent.putExtra("packageId", packageId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    // Selects the first leaf node of the tree; the exception stops the recursion once it is found.
    private void walkDirTree(List<DirOrPointBean> beans) throws Exception {

        for (int i = 0; i < beans.size(); i++) {
            DirOrPointBean bean = beans.get(i);
            List<DirOrPointBean> subDirList = bean.getSubTreeList();
            // A node with an empty sub-list is a leaf, and the search goes depth-first in list
            // order. For example, with [A→[A1], B] the chosen node is A1, not B.
            if (StringUtils.isEmpty(subDirList)) {
                QuestionFilterManager.getInstance().setCurrentNode(beans.get(i));
                throw new Exception("interrupt");
            }
            walkDirTree(subDirList);
        }

    }

    /**
     * In chapter mode with a known node, and in point mode, dataReady is set here. When the
     * chapter tree must be fetched, the early returns leave it false until refreshDirFragment runs
     * after the response.
     */
    private void initSourceData() {
        QuestionFilterManager.getInstance().setNeedRefresh(true);
        if (activityType == 0x103) {
            setTitle("章节选题");
            DirOrPointBean dirOrPointBean;
            // Source priority is a passed ResourceId, then the stored LessonSelectionStore
            // subject, then the first GlobalVariable subject, then a hard-coded default.
            if (resourceId == null) {
                GiveLessonsSubjectBean lessons;
                if (LessonSelectionStore.getInstance().getSubjectBean() == null) {
                    if (StringUtils.isEmpty(GlobalVariable.getInstance().getLessonsSubjectBeanList())) {
                        lessons = new GiveLessonsSubjectBean();
                        lessons.setBookId("1844");
                        lessons.setBookName("人教语文一上（2016部编）");
                        lessons.setStudyPhaseName("小学");
                        lessons.setStudyPhase("SP001");
                        lessons.setSubjectName("语文");
                        lessons.setSubjectId("1");
                    } else {
                        lessons = GlobalVariable.getInstance().getLessonsSubjectBeanList().get(0);
                    }
                    QuestionFilterManager.getInstance().setSubjectBean(lessons);
                    // Returning here skips setCurrentNode and setDataReady below. The first leaf
                    // of the fetched tree becomes the node instead.
                    loadChapterTree(lessons.getBookId());
                    return;
                } else {
                    lessons = LessonSelectionStore.getInstance().getSubjectBean();
                    QuestionFilterManager.getInstance().setSubjectBean(lessons);
                    dirOrPointBean = LessonSelectionStore.getInstance().getChapterNode();
                    // A stored subject without a stored chapter node still needs the tree fetched
                    // to find a starting node.
                    if (dirOrPointBean == null) {
                        loadChapterTree(lessons.getBookId());
                        return;
                    }
                }
            } else {
                // A ResourceId supplies both the subject and a single node built from its dir id,
                // so no network fetch is needed.
                GiveLessonsSubjectBean lessons = new GiveLessonsSubjectBean();
                lessons.setBookId(resourceId.getBookId());
                lessons.setBookName(resourceId.getBookName());
                lessons.setStudyPhaseName(resourceId.getStudyPhaseName());
                lessons.setStudyPhase(resourceId.getStudyPhase());
                lessons.setSubjectName(resourceId.getSubjectName());
                lessons.setSubjectId(resourceId.getSubjectId());

                dirOrPointBean = new DirOrPointBean();
                dirOrPointBean.setNodeId(resourceId.getDirId());
                dirOrPointBean.setNodeName(resourceId.getContent());
                QuestionFilterManager.getInstance().setSubjectBean(lessons);
            }
            QuestionFilterManager.getInstance().setCurrentNode(dirOrPointBean);
            QuestionFilterManager.getInstance().setDataReady(true);
        } else if (activityType == 0x102) {
            TeaGiveLessons lessons;
            setTitle("知识点选题");
            // A stored point-mode selection restores both the lessons and the point node.
            // Otherwise the node is reset to null.
            if (LessonSelectionStore.getInstance().getGiveLessons() != null) {
                lessons = LessonSelectionStore.getInstance().getGiveLessons();
                QuestionFilterManager.getInstance().setCurrentNode(LessonSelectionStore.getInstance().getPointNode());
            } else {
                // This uses the first global lessons entry only when the list is non-empty and
                // that entry is non-null. Otherwise it builds a default.
                if (!StringUtils.isEmpty(GlobalVariable.getInstance().getTeaGiveLessonsList())
                        && GlobalVariable.getInstance().getTeaGiveLessonsList().get(0) != null) {
                    lessons = GlobalVariable.getInstance().getTeaGiveLessonsList().get(0);
                } else {
                    lessons = new TeaGiveLessons();
                    lessons.setStudyPhaseName("小学");
                    lessons.setStudyPhase("SP001");
                    lessons.setSubjectName("语文");
                    lessons.setSubjectId("1");
                }
                QuestionFilterManager.getInstance().setCurrentNode(null);
            }
            QuestionFilterManager.getInstance().setDataReady(true);
            QuestionFilterManager.getInstance().setGiveLessons(lessons);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is forwarded to the chapter fragment only on a RESULT_OK while page 0 is
        // showing.
        if (requestCode == 1 && resultCode == RESULT_OK && viewPager.getCurrentItem() == 0)
            dirFragment.onActivityResult(requestCode, resultCode, data);
        // Request 257 is the preview screen. Result 8 carries one questionId to resync, result 9
        // resyncs with an empty id, and RESULT_OK completes a save with the returned packageId.
        if (requestCode == 257 && resultCode == 8) {
            String questionId = data.getStringExtra("questionId");
            onBasketChanged(questionId);
        }
        if (requestCode == 257 && resultCode == 9) {
            onBasketChanged("");
        }
        if (requestCode == 257 && resultCode == RESULT_OK) {
            String packageId = data.getStringExtra("packageId");
            onSaveSuccess(packageId);
        }

    }

    /**
     * Refreshes the count and button first, then resyncs the fragment's checked questions only
     * when the chapter page is current.
     */
    private void onBasketChanged(String questionId) {
        updateCountUI();
        if (viewPager.getCurrentItem() == 0) {
            dirFragment.syncCheckedQuestions(questionId);
        }
    }

    private void initViews() {
        textBtn = (TextView) findView(R.id.textbtn);
        titleLayout = (FrameLayout) findViewById(R.id.title_fl);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager1);
        findView(R.id.textbtn).setOnClickListener(this);

        basketBottomLayout = (LinearLayout) findView(R.id.test_basket_bottom_layout);
        basketNumLayout = (RelativeLayout) findView(R.id.test_basket_num_layout);
        basketCountText = (TextView) findView(R.id.test_basket_num_tv);
        basketImage = (ImageView) findView(R.id.basket_img);
        goBasketButton = (Button) findView(R.id.go_basket_btn);
        basketNumLayout.setOnClickListener(this);
        goBasketButton.setOnClickListener(this);
    }

    /**
     * Posts the bookId and, on success, marks the first leaf of the returned tree as the current
     * node. refreshDirFragment runs even for an empty list, leaving the current node unchanged.
     */
    private void loadChapterTree(String bookId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("bookId", bookId);

        HttpClient.chapterTree(this, map, new PostJsonListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<DirOrPointBean> list = JsonUtils.listFromJson(result.getResult(), DirOrPointBean.class);
                if (list != null && list.size() > 0) {
                    try {
                        walkDirTree(list);
                    } catch (Exception e) {
                        LogUtil.d("interrupt");
                    }
                }
                refreshDirFragment();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * titleLayout is hidden in every case, and MAX_NUMBER mode additionally hides the pack-list
     * button. Needs taskType to be read first.
     */
    private void initPager() {
        if (taskType == QuestionUtils.MAX_NUMBER) {
            textBtn.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
        titleLayout.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        dirFragment = new TeaCreateExFromDirFragment();
        fragments.add(dirFragment);
        ExercisePagerAdapter pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the page count keeps every page's fragment alive instead
        // of letting the state adapter destroy it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        tabStrip.setViewPager(viewPager);
        updateBasketButton();
        ExercisesGroupingUtils.getInstence().init();
    }

    /**
     * Reads the outer fragments list, so its count is 0 until initPager fills that list.
     */
    class ExercisePagerAdapter extends FragmentStatePagerAdapter {

        ExercisePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (fragments != null) {
                return fragments.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * The popup's clear action empties the basket, redraws the chapter fragment's list and
     * refreshes the count. Whether the clear option is visible depends on fromType.
     */
    private void showBasketDialog() {
        TestBasketPopup testBasketPopup = new TestBasketPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExercisesGroupingUtils.getInstence().clearRecords();
                dirFragment.adapter.notifyDataSetChanged();
                updateCountUI();
            }
        });
        testBasketPopup.updateClearVisibility(fromType);
        testBasketPopup.showAboveAnchor(basketBottomLayout);
    }

    private void updateBasketButton() {
        // The preview button is enabled only while the basket list is non-empty. updateCountUI
        // calls this after every count change.
        if (StringUtils.isEmpty(ExercisesGroupingUtils.getInstence().getBasketList())) {
            goBasketButton.setEnabled(false);
        } else {
            goBasketButton.setEnabled(true);
        }
    }

    /**
     * Shows a toast and stops when the basket is empty. The basket list is cast to ArrayList so it
     * can go through the Serializable putExtra overload. The preview's outcome comes back as
     * request 257.
     */
    private void goPreview() {
        if (ExercisesGroupingUtils.getInstence().getBasketCount() == 0) {
            Toast.makeText(TeaCreateExercisesActivity.this, "试题篮不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ResQuestionListBeans> basketList = ExercisesGroupingUtils.getInstence().getBasketList();
        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectName(subjectName);
        resourceId.setBookId(bookId);
        Intent intent = new Intent(TeaCreateExercisesActivity.this, PreviewExercisesActivity.class);
        intent.putExtra("beans", (ArrayList<ResQuestionListBeans>) basketList);
        intent.putExtra("resourceId", resourceId);
        startActivityForResult(intent, 257);
    }

    @Override
    public void onBackPressed() {
        // The basket upload runs after the superclass has handled back (finishing the activity),
        // and only when fromType is not 1, matching the back arrow.
        super.onBackPressed();
        if (1 != fromType) {
            QuestionActionHelper.uploadBasket(Utils.getContext());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Resyncs with an empty id on every page switch, whichever page is selected.
     */
    @Override
    public void onPageSelected(int position) {
        dirFragment.syncCheckedQuestions("");
    }

    @Override
    public void onClick(final View v) {
        // textbtn opens the pack list for the fragment's subject, and the basket count area opens
        // the popup only when the basket has questions.
        if (v.getId() == R.id.go_basket_btn) {
            goPreview();

        } else if (v.getId() == R.id.textbtn) {
            String subjectId = "";
            if (dirFragment != null) {
                subjectId = dirFragment.getSubjectId4();
            }
            TeaCreateExercisesListActivity.start(this, subjectId);
        } else if (v.getId() == R.id.test_basket_num_layout) {
            if (ExercisesGroupingUtils.getInstence().getBasketCount() > 0) {
                showBasketDialog();
            }
        }
    }

    /**
     * The order matters here. Extras are read before initPager (which needs taskType) and before
     * initTitleBar (which needs fromType and the views). dataReady is cleared before attach, so
     * only initSourceData or refreshDirFragment set it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_create_exercises);
        initViews();
        taskType = getIntent().getIntExtra("tasktype", 0);
        activityType = getIntent().getIntExtra("type", 0x103);
        fromType = getIntent().getIntExtra("from_type", 0);
        resourceId = (ResourceId) getIntent().getSerializableExtra("resource");
        QuestionFilterManager.getInstance().setDataReady(false);
        QuestionFilterManager.getInstance().attach(this);
        initPager();
        initSourceData();
        initTitleBar();
        updateCountUI();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is saved for the next visit only for normal launches. A fromType of 1 or a
        // passed ResourceId is a one-off context that must not overwrite it.
        if (fromType != 1 && resourceId == null) {
            if (activityType == 0x103) {
                LessonSelectionStore.getInstance().setSubjectBean(QuestionFilterManager.getInstance().getSubjectBean());
                LessonSelectionStore.getInstance().setChapterNode(QuestionFilterManager.getInstance().getCurrentNode());
            } else {
                LessonSelectionStore.getInstance().setGiveLessons(QuestionFilterManager.getInstance().getGiveLessons());
                LessonSelectionStore.getInstance().setPointNode(QuestionFilterManager.getInstance().getCurrentNode());
            }
        }

        QuestionFilterManager.getInstance().release(fromType != 1);
    }

    @Override
    public void updateCountUI() {
        // Builds HTML with the count (%d) and score (%s) in highlighted font tags, then renders it
        // with Html.fromHtml. For example, 3 questions worth 15 appear as "已选 3 题，共 15 分".
        String questionText = String.format(Locale.getDefault(),
                "已选 <font color=\"#FF6600\">%d</font> 题，共 <font color=\"#FF6600\">%s</font> 分",
                ExercisesGroupingUtils.getInstence().getBasketCount(),
                ExercisesGroupingUtils.getInstence().countScorce());
        basketCountText.setText(Html.fromHtml(questionText));
        updateBasketButton();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning to this screen, the chapter fragment is resynced so questions changed
        // elsewhere show the right checked state.
        if (viewPager.getCurrentItem() == 0) {
            dirFragment.syncCheckedQuestions("");
        }
    }

    /**
     * Sets dataReady before asking the fragment to reload, so that reload sees the node chosen by
     * loadChapterTree.
     */
    private void refreshDirFragment() {
        QuestionFilterManager.getInstance().setDataReady(true);
        if (dirFragment != null) {
            dirFragment.refreshData();
        }
    }


}
