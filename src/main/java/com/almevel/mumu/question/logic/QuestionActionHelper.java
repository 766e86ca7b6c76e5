/*
 * Turns grouped basket questions into save requests and runs question and pack actions against the
 * server: favoriting, removing, sharing and deleting. Each action builds a parameter map, calls
 * one HttpClient method and passes a PostJsonListenner whose code2000 override handles success.
 * Most successful actions post a QuestionActionMsg on the default EventBus with an integer action
 * code, the Activity, and the affected questions or pack id, so subscribed screens can update.
 * buildSaveQuestions converts basket groups into SaveQuestionBean trees through buildItemQuestion
 * and, for complex questions, buildSubQuestion. uploadBasket reads the basket and cart id held by
 * the ExercisesGroupingUtils singleton, then either saves the basket or deletes the cart; both
 * request paths post QuestionBasketSaveEvent from onFinish.
 */
package com.almevel.mumu.question.logic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SaveQuestionBean;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.event.QuestionBasketSaveEvent;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuestionActionHelper {


    /**
     * Copies a sub-question's id, book ids, chapter ids, knowledge ids and total score into the
     * save form. Subject ids come from the parent complex question, not from the sub-question.
     * Null id lists become empty lists, while book ids are copied as they are. The score is sent
     * as its text form, so a total of 2.5 becomes "2.5".
     */
    private static SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean buildSubQuestion(ResQuestionListBean subQuestionListBean, ResQuestionListBean complexQuestionListBean) {
        SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean q = new SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean();
        q.setQuestionId(subQuestionListBean.getQuestionId());
        q.setBookIds(subQuestionListBean.getBookIds());
        q.setChooseChapterIds(subQuestionListBean.getChapterIds() == null ? new ArrayList<String>() : subQuestionListBean.getChapterIds());
        q.setChoosePointIds(subQuestionListBean.getKnowledgeIds() == null ? new ArrayList<String>() : subQuestionListBean.getKnowledgeIds());
        q.setSubjectIds(complexQuestionListBean.getSubjectIds() == null ? new ArrayList<String>() : complexQuestionListBean.getSubjectIds());
        q.setScore(subQuestionListBean.getScoreTotal() + "");

        return q;
    }

    /**
     * When the question has card info, the answers, option count, filter type and operation type
     * come from the card. Otherwise the chapter, knowledge point and subject ids come from the
     * bean itself. In both cases the score list holds exactly one value.
     */
    private static SaveQuestionBean.ItemSaveQuestionBean buildItemQuestion(ResQuestionListBean itemQuestionBean) {
        SaveQuestionBean.ItemSaveQuestionBean q = new SaveQuestionBean.ItemSaveQuestionBean();
        q.setQuestionId(itemQuestionBean.getQuestionId());
        q.setBookIds(itemQuestionBean.getBookIds());
        ExerciseCardInfo cardInfo = itemQuestionBean.getCardInfo();
        if (cardInfo != null) {
            // The missed-selection (half) score is set only for QT002, the multiple-choice type.
            if ("QT002".equals(cardInfo.getFilterType())) {
                q.setMissSelectionScore(cardInfo.getHalfScore());
            }
            q.setOptionCount(cardInfo.getOption());
            List<String> answers;
            // For QT007 and QT005, a non-empty subjective answer text replaces the card's answer
            // list as a single entry. An empty text falls back to the card's answer list.
            if ("QT007".equals(cardInfo.getFilterType())|| "QT005".equals(cardInfo.getFilterType())/*主观题*/) {
                if (TextUtils.isEmpty(cardInfo.getSubjectiveAnswer())) {
                    answers = cardInfo.getAnswer();
                } else {
                    answers = new ArrayList<>();
                    answers.add(cardInfo.getSubjectiveAnswer());
                }
            } else if ("QT003".equals(cardInfo.getFilterType())) {
                // local2PostAnswer is called before getAnswer, so the list read on the next line
                // comes after that call.
                cardInfo.local2PostAnswer();
                answers = cardInfo.getAnswer();
            } else if (!"QT002".equals(cardInfo.getFilterType())) {
                answers = cardInfo.getAnswer();
            } else {//QT002 多选题
                // QT002 answers are joined with no separator into one entry. For example, ["A",
                // "C"] is sent as ["AC"].
                answers = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                for (String answer : cardInfo.getAnswer()) {
                    sb.append(answer);
                }
                answers.add(sb.toString());
            }

            q.setAnswers(answers);
            q.setFilterType(cardInfo.getFilterType());
            q.setQuestionType(q.findQuestionType());
            q.setOperType(ExercisesGroupingUtils.getInstence().getBeansType(cardInfo.getFilterType()));
        } else {
            q.setChooseChapterIds(itemQuestionBean.getChapterIds() == null ? new ArrayList<String>() : itemQuestionBean.getChapterIds());
            q.setChoosePointIds(itemQuestionBean.getKnowledgeIds() == null ? new ArrayList<String>() : itemQuestionBean.getKnowledgeIds());
            q.setSubjectIds(itemQuestionBean.getSubjectIds() == null ? new ArrayList<String>() : itemQuestionBean.getSubjectIds());
        }

        List<Float> floats = new ArrayList<>();
         // A complex question takes its score from getComplexScoreTotal, and any other question
         // uses its own score total. The chosen value is wrapped in a one-element list.
         float score = ExercisesGroupingUtils.getInstence().isComplex(itemQuestionBean) ? ExercisesGroupingUtils.getInstence().getComplexScoreTotal(itemQuestionBean) : itemQuestionBean.getScoreTotal();
        floats.add(score);
        q.setScore(floats);
        return q;
    }

    /**
     * Produces one SaveQuestionBean per group, in input order. The group's title becomes
     * operTypeName and its oper types come from the group's items. Items keep their order within
     * the group. An empty input list yields an empty result.
     */
    public static List<SaveQuestionBean> buildSaveQuestions(List<ResQuestionListBeans> beans) {
        List<SaveQuestionBean> savedBeans = new ArrayList<>();
        for (ResQuestionListBeans bean : beans) {
            SaveQuestionBean b = new SaveQuestionBean();
            b.setOperTypeName(bean.getTitle());
            b.setOperTypes(ExercisesGroupingUtils.getOperTypes(bean.getmDatas()));
            List<SaveQuestionBean.ItemSaveQuestionBean> itemSaveQuestionBeans = new ArrayList<>();
            // The loop bound comes from StringUtils.getListSize rather than calling size() on the
            // list directly.
            for (int i = 0; i < StringUtils.getListSize(bean.getmDatas()); i++) {
                ResQuestionListBean itemQuestionBean = bean.getmDatas().get(i);
                SaveQuestionBean.ItemSaveQuestionBean q = buildItemQuestion(itemQuestionBean);
                // For a complex item, each sub-question is built with the parent passed in, so all
                // sub-questions share the parent's subject ids.
                if (ExercisesGroupingUtils.getInstence().isComplex(itemQuestionBean)) {
                    List<SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean> subSaveQuestionBeans = new ArrayList<>();
                    for (ResQuestionListBean sub : itemQuestionBean.getSubQuestions()) {
                        subSaveQuestionBeans.add(buildSubQuestion(sub, itemQuestionBean));
                    }
                    q.setSubQuestionDetails(subSaveQuestionBeans);
                }
                itemSaveQuestionBeans.add(q);
            }
            b.setDetails(itemSaveQuestionBeans);
            savedBeans.add(b);
        }
        return savedBeans;
    }

    /**
     * @param favorite 是否为收藏操作
     */
    public static void toggleFavorite(final Activity activity, final ResQuestionListBean questionListBean, final boolean favorite) {
        // When favorite is true and the current user created the question, no request is sent and
        // only the toast is shown.
        if (favorite && GlobalVariable.getInstance().getUser().getUid().equals(questionListBean.getCreator())) {
            ToastUtils.makeText("该习题来自于您的分享，无需再次收藏", activity);
            return;
        }
        // The request sends only the question id and the current user's id. The favorite flag is
        // passed as the last argument of addOrRemoveQuestionFavorite.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("questionId", questionListBean.getQuestionId());
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.addOrRemoveQuestionFavorite(activity, params, new PostJsonListenner(activity, Loading.show(null, activity, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // On success, action code 4 means favorited and 5 means unfavorited. The message
                // carries the single question as its checked list and also sets its id.
                QuestionActionMsg msg = new QuestionActionMsg(favorite ? 4 : 5);
                msg.setCurrentActivity(activity);
                List<ResQuestionListBean> qs = new ArrayList<>();
                qs.add(questionListBean);
                msg.setCheckedList(qs);
                msg.setQuestionId(questionListBean.getQuestionId());
                EventBus.getDefault().post(msg);
            }
        }, favorite);
    }

    /**
     * Sends all checked question ids as one comma-joined string. On success it posts the same
     * action code 5 as a single unfavorite, with the whole checked list and no question id set.
     */
    public static void removeFavorites(final Activity activity, final List<ResQuestionListBean> checkedQuestions) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("questionIds", joinQuestionIds(checkedQuestions));
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.removeBatchQuestionFavorite(activity, params, new PostJsonListenner(activity, Loading.show(null, activity, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                QuestionActionMsg msg = new QuestionActionMsg(5);
                msg.setCurrentActivity(activity);
                msg.setCheckedList(checkedQuestions);
                EventBus.getDefault().post(msg);
            }
        });
    }


    public static void uploadBasket(Context context) {
        // The uploading flag is set before the empty check, so it is set on every path through
        // this method.
        ExercisesGroupingUtils.getInstence().setUploadingBasket(true);
        // With an empty basket, the cart is deleted only when a cart id is held. With no cart id
        // the method returns without a request and without posting QuestionBasketSaveEvent.
        if (StringUtils.isEmpty(ExercisesGroupingUtils.getInstence().getBasketList())) {
            if (!TextUtils.isEmpty(ExercisesGroupingUtils.getInstence().getCartid())) {
                deleteCart(context);
            }
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("creator", GlobalVariable.getInstance().getUser().getUid());
        map.put("cartId", ExercisesGroupingUtils.getInstence().getCartid());
        // The basket groups are converted by buildSaveQuestions at call time, so the payload
        // reflects the basket as it is now.
        map.put("questionOrderInfos", buildSaveQuestions(ExercisesGroupingUtils.getInstence().getBasketList()));
        // No loading dialog is shown. code2000 is overridden with an empty body, so the base
        // success handling is not run. The save event is posted from onFinish rather than from
        // code2000.
        PostJsonListenner listener = new PostJsonListenner(context, null) {
            @Override
            protected void code2000(ResponseResult result) {
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new QuestionBasketSaveEvent());
            }
        };
        // Error messages from this background save are not shown to the user.
        listener.setShowErrorMsg(false);
        HttpClient.saveOrUpdateQuestionCart(context, map, listener);
    }

    public static void deletePack(final Context context, final String packId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("packId", packId);
        // The success handler casts context to Activity, so callers must pass an Activity or the
        // cast throws ClassCastException. Success posts action code 10 with the deleted pack id.
        HttpClient.delPack(context, map, new PostJsonListenner(context, Loading.show(null, context, "删除中")) {
            @Override
            protected void code2000(ResponseResult result) {
                QuestionActionMsg msg = new QuestionActionMsg(10);
                msg.setPackageId(packId);
                msg.setCurrentActivity((Activity) context);
                EventBus.getDefault().post(msg);
            }
        });
    }


    /**
     * 习题套分享或取消分享
     *
     * @param shared          true 分享  false 取消分享
     */
    public static void sharePack(@NonNull final Context context, @NonNull final String packId, final String commonShareType, final String schoolShareType, String shareSource, final boolean shared) {
        // Sharing sends the user's id and name, the school id and name, and both share types.
        // Unsharing sends only the pack id and shareSource. Both paths read the user from
        // GlobalVariable, and sharing also needs teacher info present.
        Map<String, Object> map = new TreeMap<>();
        map.put("packId", packId);
        if (shared) {
            map.put("userId", GlobalVariable.getInstance().getUser().getUid());
            map.put("userName", GlobalVariable.getInstance().getUser().getUserName());
            map.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());
            map.put("schoolName", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolName());
            map.put("schoolShared", commonShareType);
            map.put("commonShared", schoolShareType);
        } else {
            map.put("source", shareSource);
        }
        HttpClient.addOrRemoveQuestionPackShared(context, map, new PostJsonListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Action code 12 means shared and 13 means unshared. When sharing, the message's
                // common and school values mirror the request map: commonShared carries
                // schoolShareType and schoolShared carries commonShareType. On unshare both values
                // are "0". Keep the request and the message mapped the same way when changing
                // either one.
                QuestionActionMsg msg = new QuestionActionMsg(shared ? 12 : 13);
                msg.setPackageId(packId);
                msg.setCurrentActivity((Activity) context);
                String commonShare = shared ? schoolShareType : "0";
                String schoolShare = shared ? commonShareType : "0";
                msg.setCommonShared(commonShare);
                msg.setSchoolShared(schoolShare);
                EventBus.getDefault().post(msg);
            }
        }, shared);
    }


    /**
     * 收藏或取消收藏习题套
     */
    public static void favoritePack(@NonNull final Context context, @NonNull final String packId, final String shareSource, final @NonNull boolean saved) {
        Map<String, Object> map = new TreeMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("packId", packId);
        // The saved flag is passed as the last argument of addOrRemoveQuestionPackFavorite. The
        // success handler casts context to Activity, then posts action code 14 for saved and 15
        // for removed.
        HttpClient.addOrRemoveQuestionPackFavorite(context, map, new PostJsonListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                QuestionActionMsg msg = new QuestionActionMsg(saved ? 14 : 15);
                msg.setPackageId(packId);
                msg.setCurrentActivity((Activity) context);
                EventBus.getDefault().post(msg);
            }
        }, saved);
    }


    /**
     * Joins question ids with commas and no trailing comma. For example, ids a, b and c give
     * "a,b,c", and a single id a gives "a". An input that StringUtils.isEmpty reports as empty
     * gives "".
     */
    private static String joinQuestionIds(List<ResQuestionListBean> questionListBeen) {
        String questionIds = "";
        if (!StringUtils.isEmpty(questionListBeen)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < questionListBeen.size(); i++) {
                builder.append(i == questionListBeen.size() - 1 ? questionListBeen.get(i).getQuestionId() : (questionListBeen.get(i).getQuestionId() + ","));
            }
            questionIds = builder.toString();
        }
        return questionIds;
    }

    public static void removeQuestions(final Activity context, final List<ResQuestionListBean> checkResQuestionBeans) {
        TreeMap<String, Object> params = new TreeMap<>();
        // This endpoint takes the joined ids under the singular key "questionId" and the user
        // under "uid". Success posts action code 0 with the checked list.
        params.put("questionId", joinQuestionIds(checkResQuestionBeans));
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.removeQuestionById(context, params, new PostJsonListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                QuestionActionMsg questionActionMsg = new QuestionActionMsg(0);
                questionActionMsg.setCurrentActivity(context);
                questionActionMsg.setCheckedList(checkResQuestionBeans);
                EventBus.getDefault().post(questionActionMsg);
            }
        });
    }


    private static void deleteCart(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.delCart(context, map, new PostJsonListenner(context, null) {
            @Override
            protected void code2000(ResponseResult result) {
                // Clearing the cart id on success means a later uploadBasket with an empty basket
                // sends no second delete. onFinish posts QuestionBasketSaveEvent, just as the save
                // path does.
                ExercisesGroupingUtils.getInstence().setCartid("");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new QuestionBasketSaveEvent());
            }
        });
    }

    public static void cancelShare(final Activity context, final List<ResQuestionListBean> checkResQuestionBeans) {
        Map<String, Object> params = new TreeMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());
        params.put("questionId", joinQuestionIds(checkResQuestionBeans));
        // Both common and school sharing are cancelled in one request for all checked questions.
        // Success posts action code 3.
        params.put("shareType", "commonShared,schoolShared");
        HttpClient.cancelShared(context, params, new PostJsonListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                QuestionActionMsg questionActionMsg = new QuestionActionMsg(3);
                questionActionMsg.setCheckedList(checkResQuestionBeans);
                questionActionMsg.setCurrentActivity(context);
                EventBus.getDefault().post(questionActionMsg);
            }
        });
    }
}
