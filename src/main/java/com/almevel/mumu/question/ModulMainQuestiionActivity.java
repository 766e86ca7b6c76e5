/*
 * Acts as a launcher screen for question features and, once login succeeds, loads the teacher's
 * subjects and the question basket into shared state. onCreate binds six buttons to onClick and
 * starts LoginLogic; its success callback fires loadTeachSubjects and loadBasketInfo without
 * either waiting for the other. The subject response fills subjectList, GlobalVariable and
 * BaseApplication, and then saveTeaGiveLessons reduces the list to one entry per subject id. The
 * basket response is merged by applyBasketDetails into the ExercisesGroupingUtils singleton.
 */
package com.almevel.mumu.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.activity.QuestionMyRecordActivity;
import com.almevel.mumu.question.activity.TeaCreateExercisesActivity;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.QuestionBasketBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.logic.LoginLogic;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModulMainQuestiionActivity extends BaseViewActivity implements View.OnClickListener {

    private Button createFirstButton;
    private Button createSecondButton;
    private Button reservedFourthButton;
    private Button reservedFifthButton;
    private Button groupButton;
    private Button recordButton;
    /**
     * Written by the subject request callback and read by saveTeaGiveLessons, so that method only
     * sees data after a successful, non-empty response.
     */
    List<GiveLessonsSubjectBean> subjectList = new ArrayList<>();

    /**
     * Keeps the first entry for each subject id in response order. For example, subject ids 7, 7,
     * 9 yield two lessons, built from the first and third beans.
     */
    private void saveTeaGiveLessons(){
        List<TeaGiveLessons> teaGiveLessonsList = new ArrayList<>();
        for (GiveLessonsSubjectBean subjectBean:subjectList){
            TeaGiveLessons teaGiveLessons = new TeaGiveLessons();
            teaGiveLessons.setSubjectId(subjectBean.getSubjectId());
            teaGiveLessons.setSubjectName(subjectBean.getSubjectName());
            teaGiveLessons.setStudyPhase(subjectBean.getStudyPhase());
            teaGiveLessons.setStudyPhaseName(subjectBean.getStudyPhaseName());

            // The first bean goes in directly, without the duplicate scan.
            if (StringUtils.isEmpty(teaGiveLessonsList)){
                teaGiveLessonsList.add(teaGiveLessons);
                continue;
            }

            boolean isExist = false;

            for (TeaGiveLessons savedLesson:teaGiveLessonsList){
                // There is no break, so the scan covers the whole saved list, but the result is
                // the same.
                if (savedLesson.getSubjectId().equals(subjectBean.getSubjectId()))
                    isExist = true;
            }

            if (isExist)continue;

            teaGiveLessonsList.add(teaGiveLessons);
        }

        // Replaces the global list each time subjects load.
        GlobalVariable.getInstance().setTeaGiveLessonsList(teaGiveLessonsList);
    }

    /**
     * Copies per-question details from the cart's order info onto the matching questions, then
     * rebuilds the grouping singleton from them.
     */
    private void applyBasketDetails(QuestionBasketBean basket) {
        ExercisesGroupingUtils.getInstence().setCartid(basket.getCartInfo().getCartId());
        List<ResQuestionListBean> questionList = basket.getQuestionList();

        List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean> questionOrderInfos = basket.getCartInfo().getQuestionOrderInfos();
        // Every detail of every order-info entry is compared with every question by question id.
        // When several details match the same question, the last one wins.
        for (int q=0;q<StringUtils.getListSize(questionList);q++){
            for (int i = 0;i<StringUtils.getListSize(questionOrderInfos);i++){
                List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean> details = questionOrderInfos.get(i).getDetails();
                for (int d=0;d<StringUtils.getListSize(details);d++){

                    if (questionList.get(q).getQuestionId().equals(details.get(d).getQuestionId())) {
                        questionList.get(q).setSubjectIds(details.get(d).getSubjectIds());
                        questionList.get(q).setBookIds(details.get(d).getBookIds());
                        // Only the first score is used, and a detail with an empty score list
                        // leaves any earlier total on that question untouched.
                        if (StringUtils.getListSize(details.get(d).getScore()) > 0) {
                            questionList.get(q).setScoreTotal(details.get(d).getScore().get(0));
                        }
                    }
                }
            }
        }

        // Clearing before assemDatas keeps records from an earlier basket load out of the new
        // grouping.
        ExercisesGroupingUtils.getInstence().clearRecords();

        ExercisesGroupingUtils.getInstence().assemDatas(questionList);
    }

    private void loadTeachSubjects(User user) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", user.getUid());

        params.put("identity", "101");
        // Each request gets its own Loading indicator, created here with a progress message.
        HttpClient.getTeachSubjectList(this, params, new PostListenner(this, Loading.show(null, this, "正在获取数据")) {

            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                List<GiveLessonsSubjectBean> lessonsSubjectBeans = JsonUtils.listFromJson(response.getResult(), GiveLessonsSubjectBean.class);

                // An empty result returns early, leaving subjectList and any global values from an
                // earlier load in place.
                if (StringUtils.isEmpty(lessonsSubjectBeans)) return;

                subjectList.clear();
                subjectList.addAll(lessonsSubjectBeans);
                GlobalVariable.getInstance().setLessonsSubjectBeanList(lessonsSubjectBeans);

                // The first subject becomes the app-wide current book and subject and is also
                // stored as a ResourceId.
                GiveLessonsSubjectBean lesson = lessonsSubjectBeans.get(0);
                BaseApplication.bookId = lesson.getBookId();
                BaseApplication.subjectId = lesson.getSubjectId();
                ResourceId resourceId = new ResourceId();
                resourceId.setBookName(lesson.getBookName());
                resourceId.setBookId(lesson.getBookId());
                resourceId.setSubjectId(lesson.getSubjectId());
                resourceId.setSubjectName(lesson.getSubjectName());
                resourceId.save();

                // Must run after subjectList is refilled above, because it reads that field.
                saveTeaGiveLessons();
            }

        });
    }

    private void loadBasketInfo(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUid());

        HttpClient.getBasketInfo(this, params, new PostJsonListenner(this, Loading.show(null, this, "正在获取数据")) {

            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                QuestionBasketBean questionBasketBean = JsonUtils.objectFromJson(response.getResult(), QuestionBasketBean.class);
                // A null parse result skips the merge and leaves the grouping singleton unchanged.
                if (questionBasketBean != null) {
                    applyBasketDetails(questionBasketBean);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Buttons b4 and b5 are registered in onCreate, but their branches do nothing.
        int id = v.getId();
        if (id == R.id.b1){
            // The first two buttons open the same activity and differ only in the numeric argument
            // passed to start.
            TeaCreateExercisesActivity.start(this, 259);
        }else if (id == R.id.b2){
            TeaCreateExercisesActivity.start(this, 258);
        }else if (id == R.id.b3){
            Intent intent = new Intent(this, QuestionGroupActivity.class);
            intent.putExtra("type",84);
            startActivity(intent);
        }else if (id == R.id.b4){
        }else if (id == R.id.b5){
        }else if (id == R.id.b6){
            startActivity(new Intent(this, QuestionMyRecordActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modul_main_questiion);

        createFirstButton = (Button) findView(R.id.b1);
        createSecondButton = (Button) findView(R.id.b2);
        groupButton = (Button)findView(R.id.b3);
        reservedFourthButton = (Button) findView(R.id.b4);
        reservedFifthButton = (Button) findView(R.id.b5);
        recordButton = (Button) findView(R.id.b6);

        createFirstButton.setOnClickListener(this);
        createSecondButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        reservedFourthButton.setOnClickListener(this);
        reservedFifthButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        // Both loads wait for login. The failure callback is empty, so after a failed login the
        // buttons still work but no subjects or basket are loaded.
        new LoginLogic().login(this, new LoginLogic.LoginListener() {
            @Override
            public void succ(User user) {
                // The two requests run independently, so the subject globals and the basket
                // grouping can be filled in either order.
                loadTeachSubjects(user);
                loadBasketInfo(user);
            }

            @Override
            public void fialed() {

            }
        });
    }
}
