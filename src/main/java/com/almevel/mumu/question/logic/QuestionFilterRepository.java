/*
 * Caches filter option lists for question search in one process-wide instance: lessons, question
 * rates, scopes, applied grades and exercise types. A load method with a usable cache calls
 * ResultCallback.onLoaded at once, inside the same call. Otherwise it requests the list and calls
 * onLoaded from the code2000 handler after success, and each load call invokes the callback at
 * most once. An empty result never reaches the callback; for lessons and exercise types a toast is
 * shown instead. The lesson and exercise-type caches are keyed on their arguments, the other lists
 * stay until clearCache, and the year and difficulty lists are built fresh on every call.
 */
package com.almevel.mumu.question.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ExercisesTypeBean;
import com.almevel.mumuclass.lib_common.entity.GradeBySchool;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFilterRepository {

    private List<QuestionFilterBean> questionRates = new ArrayList<>();
    private List<QuestionFilterBean> scopes = new ArrayList<>();
    private List<QuestionFilterBean> appliedGrades = new ArrayList<>();
    private List<ExercisesTypeBean> exerciseTypes = new ArrayList<>();
    /**
     * Starts as null and is set back to null by clearCache, unlike the other lists, which are
     * created empty and cleared in place.
     */
    private List<TeaGiveLessons> lessons;
    private String subjectId, studyPhase, source; //缓存条件，若后续数据相同，直接取缓存数据
    /**
     * Part of the lesson cache key together with source. It becomes 0 again after clearCache.
     */
    private int sourceType;

    private QuestionFilterRepository() {

    }

    public static QuestionFilterRepository getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * JVM class initialization creates the single instance once, the first time getInstance
     * touches this holder.
     */
    static class InstanceHolder {
        private static final QuestionFilterRepository instance = new QuestionFilterRepository();
    }


    public void loadLessons(Context context, String source, int sourceType, ResultCallback<TeaGiveLessons> callback) {
        // The cache is keyed on source and sourceType, and source must be non-null because equals
        // is called on it. The keys are stored when a successful response arrives.
        if (StringUtils.isEmpty(lessons) || !source.equals(this.source) || sourceType != this.sourceType) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", GlobalVariable.getInstance().getUser().getUid());
            map.put("source", source);
            // The argument sourceType == 1 is passed as the last parameter of
            // selectPackOrQuestionSubject.
            HttpClient.selectPackOrQuestionSubject(
                    context, map, new PostJsonListenner(context, Loading.show(null,context, "")) {
                        @Override
                        protected void code2000(ResponseResult result) {
                            super.code2000(result);
                            lessons = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                            // The key fields are stored even when the returned list is empty. The
                            // empty case shows a toast and does not call the callback.
                            QuestionFilterRepository.this.source = source;
                            QuestionFilterRepository.this.sourceType = sourceType;
                            if (lessons != null && lessons.size() > 0) {
                                callback.onLoaded(lessons);
                            } else {
                                Toast.makeText(context, "暂无学段和科目", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, sourceType == 1);
        } else {
            callback.onLoaded(lessons);
        }
    }


    /**
     * The rates cache has no key, so once filled it is reused until clearCache. The request sends
     * no parameters and shows no loading dialog.
     */
    public void loadQuestionRates(@NonNull ResultCallback<QuestionFilterBean> callback, Context context) {
        if (!StringUtils.isEmpty(questionRates)) {
            callback.onLoaded(questionRates);
        } else {
            Map<String, Object> map = new HashMap<>();
            HttpClient.getQuestionRates(context, map, new PostJsonListenner(context, null) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    questionRates = JsonUtils.listFromJson(result.getResult(), QuestionFilterBean.class);
                    if (!StringUtils.isEmpty(questionRates)) {
                        callback.onLoaded(questionRates);
                    }
                }

                @Override
                protected void codeOther(ResponseResult result) {
                    super.codeOther(result);
                }
            });

        }
    }

    /**
     * The cache is reused only when both subjectId and studyPhase equal the stored keys. Both must
     * be non-null because equals is called on them. The keys are stored on success even when the
     * list comes back empty.
     */
    public void loadExerciseTypes(@NonNull ResultCallback<ExercisesTypeBean> callback, Context context, @NonNull String subjectId, @NonNull String studyPhase) {
        if (StringUtils.isEmpty(exerciseTypes) || !subjectId.equals(this.subjectId) || !studyPhase.equals(this.studyPhase)) {
            Map<String, Object> map = new HashMap<>();
            map.put("subjectId", subjectId);
            map.put("studyPhase", studyPhase);
            HttpClient.getExercisesType(context, map, new PostJsonListenner(context,
                    Loading.show(null, context, "")) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    exerciseTypes = JsonUtils.listFromJson(result.getResult(), ExercisesTypeBean.class);
                    QuestionFilterRepository.this.studyPhase = studyPhase;
                    QuestionFilterRepository.this.subjectId = subjectId;
                    if (!StringUtils.isEmpty(exerciseTypes)) {
                        callback.onLoaded(exerciseTypes);
                    } else {
                        Toast.makeText(context, "暂无题型", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            callback.onLoaded(exerciseTypes);
        }
    }


    /**
     * The lists are emptied in place. Any list handed to an earlier onLoaded is the same object
     * and is emptied too, unless the caller copied it. The keys are reset so the next lesson and
     * exercise-type loads always request again.
     */
    public void clearCache() {
        questionRates.clear();
        scopes.clear();
        appliedGrades.clear();
        exerciseTypes.clear();
        lessons = null;
        source = null;
        subjectId = null;
        studyPhase = null;
        sourceType = 0;
    }


    /**
     * Works like loadQuestionRates, except that a loading dialog is shown during the request.
     */
    public void loadScopes(@NonNull ResultCallback<QuestionFilterBean> callback, Context context) {
        if (!StringUtils.isEmpty(scopes)) {
            callback.onLoaded(scopes);
        } else {
            Map<String, Object> map = new HashMap<>();
            HttpClient.getScope(context, map, new PostJsonListenner(context, Loading.show(null,context)) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    scopes = JsonUtils.listFromJson(result.getResult(), QuestionFilterBean.class);
                    if (!StringUtils.isEmpty(scopes)) {
                        callback.onLoaded(scopes);
                    }
                }

                @Override
                protected void codeOther(ResponseResult result) {
                    super.codeOther(result);
                }
            });

        }
    }

    /**
     * Returns five entries in order. "全部" has an empty code, the current year and the two years
     * before it use the year number as their code, and "更早" has the code "more".
     */
    public List<QuestionFilterBean> getYears() {
        List<QuestionFilterBean> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years.add(new QuestionFilterBean("全部", ""));
        years.add(new QuestionFilterBean(thisYear + "年", thisYear + ""));
        years.add(new QuestionFilterBean((thisYear - 1) + "年", (thisYear - 1) + ""));
        years.add(new QuestionFilterBean((thisYear - 2) + "年", (thisYear - 2) + ""));
        years.add(new QuestionFilterBean("更早", "more"));
        return years;
    }

    /**
     * Needs the current user's teacher info, because the school id is sent. Each GradeBySchool is
     * mapped to a filter entry of its grade name and grade code.
     */
    public void loadAppliedGrades(@NonNull ResultCallback<QuestionFilterBean> callback, Context context) {
        if (!StringUtils.isEmpty(appliedGrades)) {
            callback.onLoaded(appliedGrades);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());
            HttpClient.getAppliedGrades(context, map, new PostJsonListenner(context, null) {
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    // The cached list is cleared and refilled rather than replaced, so every
                    // callback receives the same list object.
                    appliedGrades.clear();
                    List<GradeBySchool> grades = JsonUtils.listFromJson(result.getResult(), GradeBySchool.class);
                    if (!StringUtils.isEmpty(grades)) {
                        for (GradeBySchool g : grades) {
                            QuestionFilterBean f = new QuestionFilterBean(g.getGradeName(), g.getGradeCode());
                            appliedGrades.add(f);
                        }
                        callback.onLoaded(appliedGrades);
                    }
                }
            });

        }
    }

    /**
     * Builds six entries on every call. Codes "1" to "5" pair with names that run from easiest to
     * hardest.
     */
    public List<QuestionFilterBean> getDifficulties() {
        List<QuestionFilterBean> difficulties = new ArrayList<>();
        // The loop runs over names.length, so codes must have at least as many entries. "*" is paired
        // with "全部".
        String[] codes = {"*", "1", "2", "3", "4", "5",};
        String[] names = {"全部", "容易", "较易", "一般", "较难", "困难"};
        for (int i = 0; i < names.length; i++) {
            difficulties.add(new QuestionFilterBean(names[i], codes[i]));
        }
        return difficulties;
    }

    /**
     * Receives the whole list in one call. In every shown load method this happens at most once
     * per load call.
     */
    public interface ResultCallback<T> {
        void onLoaded(List<T> data);
    }
}
