/*
 * Shows one question pack and its questions, grouped for an expandable list. onCreate reads the
 * pack and a display type from the intent, builds the top and bottom bars, then requests the pack
 * detail. The server's questions are sorted into groups by the detail's order templates, and
 * scores for complex questions' sub-questions are taken from those templates. The groups list is
 * shared by reference with the adapter, and a bottom summary shows the question count and total
 * score. EventBus events from popups and dialogs open option dialogs, move to the add-answer
 * screen, or react to delete, share and favorite results; registration spans onCreate to
 * onDestroy.
 */
package com.almevel.mumu.question.card;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.card.adapter.CardDetailAdapter;
import com.almevel.mumu.question.event.BottomDialogEvent;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.view.GroupBottomPopup;
import com.almevel.mumu.question.view.GroupOptionDialog;
import com.almevel.mumu.question.view.TestBasketPopup;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionCardDetailActivity extends BaseViewActivity
{
    /**
     * Comes from the "package" intent extra; the event handlers below change its favorite and
     * share flags in place.
     */
    private QuestionGroupBean.DataListBean packData;
    /**
     * Stays null until the detail request succeeds; it is passed to the exercise cache and to the
     * add-answer screen.
     */
    private ExercisesNewDetail detail;
    /**
     * Flat list of the server's top-level questions; the count and total score are computed from
     * it, not from groups.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();
    /**
     * The adapter holds this same instance, so it is cleared and refilled, never replaced, and the
     * adapter must be notified after each refill.
     */
    private List<ResQuestionListBeans> groups = new ArrayList<>();

    private ExpandableListView listView;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    public TextView summaryText;
    public ImageView bottomImage;
    private ImageButton moreButton;
    private TextView favoriteButton;
    private Button goBasketButton;
    private RelativeLayout bottomNumLayout;
    private LinearLayout bottomLayout;
    private CardDetailAdapter adapter;
    /**
     * Read from the "type" extra with a default of 0; 84 swaps the more button for a favorite
     * button and hides publishing, and 81 keeps the screen open after event 13.
     */
    private int type;

    private void initViews()
    {
        // Must run before the more button listener below, because moreButton is assigned in
        // initTopBar.
        initTopBar();
        bottomImage = (ImageView) findView(R.id.card_detail_list_bottom_img);
        bottomLayout = (LinearLayout) findView(R.id.card_detail_list_bottom_layout);
        goBasketButton = (Button) findView(R.id.card_detail_list_bottom_go_basket_btn);
        summaryText = (TextView) findView(R.id.card_detail_list_bottom_num_tv);
        bottomNumLayout = (RelativeLayout) findView(R.id.card_detail_list_bottom_num_layout);

        listView = (ExpandableListView) findView(R.id.preview_mListView);
        emptyText = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);

        emptyText.setText("暂无习题");
        // The empty view is shown until the load fills groups.
        listView.setEmptyView(emptyLayout);
        adapter = new CardDetailAdapter(this, groups);
        listView.setAdapter(adapter);

        goBasketButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToCreateTask();
            }
        });
        // 试题篮按钮处理
        bottomNumLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSummaryPopup();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GroupBottomPopup popup = new GroupBottomPopup(QuestionCardDetailActivity.this, 1364, type);
                popup.setGroup(packData);
                popup.showMenu(bottomLayout);
            }
        });
        // Returning true consumes header clicks, so the groups expanded in buildGroups cannot be
        // collapsed.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                return true;
            }
        });
    }
    private void initTopBar()
    {
        final ImageButton back = (ImageButton) findViewById(com.almevel.mumuclass.lib_common.R.id.menu_back);
        moreButton = (ImageButton) findView(R.id.add);
        moreButton.setImageResource(R.drawable.icon_question_more);
        moreButton.setVisibility(View.VISIBLE);
        // In this mode the more menu is replaced by the favorite text button.
        if (type == 84)
        {
            moreButton.setVisibility(View.GONE);
            favoriteButton = (TextView) findView(R.id.textbtn);
            favoriteButton.setVisibility(View.VISIBLE);
            // "001" is the value the type 14 handler writes after a successful favorite, so an
            // already favorited pack gets the collected text and no click listener.
            if ("001".equals(packData.getFavoriteFlag()))
            {
                favoriteButton.setText("已收藏");
            }
            else
            {
                favoriteButton.setText("收藏");
                favoriteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The listener stays attached after the type 14 handler changes the text,
                        // so this check stops a second favorite request.
                        if ("已收藏".equals(favoriteButton.getText().toString()))
                        {
                            return;
                        }
                        else if (GlobalVariable.getInstance().getUser().getUid().equals(packData.getCreator()))
                        {
                            DialogUtil.show("提示", "该题组来自于您的分享，无需再次收藏", "确定",
                                QuestionCardDetailActivity.this);
                        }
                        else
                        {
                            // The type 14 handler in submitDataEvent updates the button text and
                            // flag.
                            QuestionActionHelper.favoritePack(QuestionCardDetailActivity.this, packData.getPackId(),
                                packData.getCreator(), true);
                        }
                    }
                });
            }
        }
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    /**
     * Complex questions count by their sub-questions: one complex question with 3 sub-questions
     * plus 2 simple ones gives 5.
     */
    private int countQuestions()
    {
        int num = 0;
        for (ResQuestionListBean question : questions)
        {
            if (question.isComlex())
            {
                num += question.getSubQuestions().size();
            }
            else
            {
                num++;
            }
        }
        return num;
    }
    private void showLoadFailed()
    {
        Toast.makeText(this, "获取习题失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Sums getScoreTotal of top-level questions only, then formats the float with
     * Utils.getScoreString.
     */
    private String getTotalScore()
    {
        float total = 0.0f;
        for (ResQuestionListBean question : questions)
        {
            total += question.getScoreTotal();
        }
        return Utils.getScoreString(total);
    }

    private void showSummaryPopup()
    {
        // The popup's click callback refreshes this screen's bottom summary.
        TestBasketPopup popup = new TestBasketPopup(this, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更新试题篮汇总信息
                updateSummary();
            }
        });
        popup.updateSummary(true ,countQuestions(), getTotalScore());
        popup.setBeans(groups, true);
        popup.showAboveAnchor(bottomLayout);
    }

    private void goToCreateTask()
    {
        // The cache must be set before navigating, because the route is given no extras; detail is
        // null if the load has not finished.
        ExerciseDataCache.getInstance().setExercise(detail);
        ARouter.getInstance().build("/task/creatTaskCard").navigation();
    }
    private void loadPackDetail()
    {
        if (packData == null)
        {
            return;
        }

        // Parameters go into a SortTreeMap, which keeps keys in sorted order.
        TreeMap params = new SortTreeMap();
        params.put("packId", packData.getPackId());
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.packDetail(this, params,
            new PostJsonListenner(QuestionCardDetailActivity.this, Loading.show(null, this, "")) {
                @Override
                protected void code2000(ResponseResult response) {
                    detail = JsonUtils.objectFromJson(response.getResult(), ExercisesNewDetail.class);
                    // A missing result or an empty question list shows a toast and closes the
                    // screen.
                    if (detail == null || detail.getQuestions() == null || detail.getQuestions().size() <= 0) {
                        showLoadFailed();
                        return;
                    }
                    // Both lists are cleared before refilling so that a repeated load does not
                    // duplicate entries.
                    questions.clear();
                    groups.clear();
                    questions.addAll(detail.getQuestions());
                    buildGroups();
                }
            });
    }
    /**
     * Builds one group per order template, titled with its operation type name, holding detail
     * questions whose questionId matches the template's entries in template order. Matching is a
     * nested scan over all questions for each entry. A question named by no template is left out
     * of every group but still counts in the summary, since that reads questions.
     */
    private void buildGroups()
    {
        if (detail != null)
        {

            groups.clear();
            List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean> list = detail.getQuestionOrderInfoTemplates();
            for (int i = 0; i < StringUtils.getListSize(list); i++)
            {
                ExercisesNewDetail.QuestionOrderInfoTemplatesBean bean = list.get(i);
                ResQuestionListBeans group = new ResQuestionListBeans();
                group.setTitle(bean.getOperTypeName());
                group.setType(bean.getOperTypes());

                List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean> packOrCartDetailTemplates = bean
                    .getPackOrCartDetailTemplates();
                List<ResQuestionListBean> listdata = new ArrayList<>();
                for (int j = 0; j < StringUtils.getListSize(packOrCartDetailTemplates); j++)
                {
                    for (int k = 0; k < StringUtils.getListSize(detail.getQuestions()); k++)
                    {
                        if (packOrCartDetailTemplates.get(j).getQuestionId()
                            .equals(detail.getQuestions().get(k).getQuestionId()))
                        {
                            // Sub-question m gets the score of the template's m-th sub-question
                            // entry, so the two are paired by position.
                            if (ExercisesGroupingUtils.getInstence().isComplex(detail.getQuestions().get(k)))
                            {
                                List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean.PackOrCartSubQuestionDetailTemplate>
                                    packOrCartSubQuestionDetailTemplates = packOrCartDetailTemplates.get(j)
                                    .getPackOrCartSubQuestionDetailTemplates();
                                for (int m = 0; m < detail.getQuestions().get(k).getSubQuestions().size(); m++)
                                {
                                    detail.getQuestions().get(k).getSubQuestions().get(m)
                                        .setScoreTotal(packOrCartSubQuestionDetailTemplates.get(m).getScore());

                                }
                            }
                            listdata.add(detail.getQuestions().get(k));
                        }

                    }
                }
                // The list is built in full before it is attached to the group.
                group.setmDatas(listdata);
                groups.add(group);

            }
            // Groups are expanded once the data is in place; header clicks cannot collapse them.
            for (int i = 0; i < groups.size(); i++)
            {
                listView.expandGroup(i);
            }

            // The summary is refreshed before the adapter so that the bottom bar and the list show
            // the same data.
            updateSummary();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Public so that the basket popup callback can call it. It re-applies the button hiding on
     * each call because the lines above enable and show the button again.
     */
    public void updateSummary()
    {
        bottomImage.setImageResource(R.drawable.icon_text);
        // Uses HTML font tags for the coloured numbers; with 5 questions and a total formatted as
        // "20", both are shown in the highlight colour.
        String summary = String.format(Locale.getDefault(),
            "本题组 <font color=\"#FF6600\">%d</font> 题，共 <font color=\"#FF6600\">%s</font> 分", countQuestions(),
            getTotalScore());
        summaryText.setText(Html.fromHtml(summary));
        goBasketButton.setEnabled(true);
        goBasketButton.setText("去发布");
        // Publishing and the more menu are hidden when QuestionGroupActivity.fromType is 2448 or
        // the type is 84.
        if (2448 == QuestionGroupActivity.fromType || type == 84)
        {
            goBasketButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_card_detail);
        EventBus.getDefault().register(this);
        // packData and type must be read before initViews, because initTopBar reads both.
        packData = (QuestionGroupBean.DataListBean)getIntent().getSerializableExtra("package");
        type = getIntent().getIntExtra("type", 0);
        setTitle(packData.getPackName());
        // The manager is reset again in onDestroy.
        QuestionCardManager.getInstance().addActivity(this);
        initViews();
        loadPackDetail();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        QuestionCardManager.getInstance().reset();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomDialogEvent(BottomDialogEvent event)
    {
        // Every BottomDialogEvent reaches each subscriber, so events raised for another screen are
        // ignored.
        if (!(event.getActivity() instanceof QuestionCardDetailActivity))
        {
            return;
        }
        switch (event.getType())
        {
            // These four values all open the option dialog, with the event value passed on to it.
            case 1298:
            case 1299:
            case 1300:
            case 1301:
                GroupOptionDialog dialog = new GroupOptionDialog(this, event.getType());
                dialog.setGroup(packData);
                dialog.show();
                break;
            // Builds a new group list from clone() results, dropping questions with an empty id.
            // The add-answer screen, reached through the manager, then gets a list separate from
            // the adapter's groups.
            case 1303:
                List<ResQuestionListBeans> results = new ArrayList<>();
                for (ResQuestionListBeans group : groups)
                {
                    ResQuestionListBeans result = (ResQuestionListBeans)group.clone();
                    List<ResQuestionListBean> resultQuestions = new ArrayList<>();
                    for (ResQuestionListBean q : result.getmDatas())
                    {
                        if (!TextUtils.isEmpty(q.getId()))
                        {
                            resultQuestions.add((ResQuestionListBean)q.clone());
                        }
                    }
                    result.setmDatas(resultQuestions);
                    results.add(result);
                }
                QuestionCardManager.getInstance().setGroups(results);
                // Launched with true and the loaded detail; the groups reach it through
                // QuestionCardManager, not as arguments.
                QuestionCardAddAnswerActivity.launch(this, true, detail);
                break;
            default:
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitDataEvent(QuestionActionMsg message)
    {
        // Same filter as bottomDialogEvent, keyed on the message's current activity.
        if (!(message.getCurrentActivity()instanceof QuestionCardDetailActivity))
        {
            return;
        }
        switch (message.type)
        {
            // After a delete there is nothing left to show, so the screen closes.
            case 10:
                ToastUtils.makeText("删除成功", this);
                finish();
                break;
            // finish() does not return early, so the share flags are still cleared and the refresh
            // is still flagged after it.
            case 13:
                if (type != 81)
                {
                    finish();
                }
                packData.setCommonShared("");
                packData.setSchoolShared("");
                QuestionFilterManager.getInstance().setNeedRefresh(true);
                break;
            // Writing "001" and the collected text makes the click guard block a second request;
            // favoriteButton is only assigned when type is 84.
            case 14:
                ToastUtils.makeText("收藏成功", this);
                favoriteButton.setText("已收藏");
                packData.setFavoriteFlag("001");
                break;
            // The flag is set to "002" on the shared pack object before the screen closes.
            case 15:
                packData.setFavoriteFlag("002");
                ToastUtils.makeText("取消收藏成功", this);
                finish();
                break;
            // Copies the new share flags from the message onto the pack.
            case 12:
                packData.setCommonShared(message.getCommonShared());
                packData.setSchoolShared(message.getSchoolShared());
                ToastUtils.makeText("分享成功", this);
                break;
            case 16:
                finish();
                break;
            default:
                break;
        }
    }
}
