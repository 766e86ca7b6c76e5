/*
 * Lets a teacher grade one student's picture-answer questions one at a time. It flattens the
 * selected student's questions into `questions`, keeping sub-questions of complex questions and
 * plain questions that need a picture answer. It then copies extra metadata into them from
 * `TeacherTaskDetialByStudentFragment.studentDetailList`. A photo pager and a horizontal number
 * strip (`adapter`) show the same list and are kept in step with `currentIndex` by `onSelected`
 * and the strip's click handler. Score buttons set the question's score, post a marking JSON, and
 * on success `nextQuestion` advances or hands over to the activity's next student. Annotation
 * draws on the current image and uploads the result, which then replaces the shown image.
 */
package com.almevel.mumu.task.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import uk.co.senab.photoview.PhotoView;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumu.task.adapter.QuestionNumAdapter;
import com.almevel.mumu.task.view.AnswerView;
import com.almevel.mumu.task.view.FileViewFactory;
import com.almevel.mumu.task.view.ScoreDialog;
import com.almevel.mumu.task.view.canvasview.CanvasDialog;
import com.almevel.mumu.task.view.canvasview.DrawableToolbar;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.CorrectByStudent;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaCorrectingBean;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.BitmapUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeaCorrectingStudentFragment extends BaseFragment implements View.OnClickListener,
        TagViewPagerPhotos.OnSelectedListoner {

    /**
     * Set from `getActivity()` at the start of `initView`; every load, upload and scoring path
     * reads the selected student and task id through it, so it must be assigned before
     * `loadQuestions` runs.
     */
    private TeacherCorrectActivity activity;
    TextView originalTv;
    TextView commentTv, rotateTv, lookTv;
    TagViewPagerPhotos tagViewPager;
    RecyclerView listView;

    Button correctBtn, halfCorrectBtn, errorBtn;
    private QuestionNumAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Both formats are read from resources in `initView` and filled in by `refreshScoreButtons`:
     * the first with the formatted full score, the second with a range such as "1-4".
     */
    private String maxScoreFormat;
    private String otherScoreFormat;

    /**
     * Index into `questions` of the question being graded; every score button, the rotate button
     * and the detail jump read it. It is moved by `onSelected`, the strip click handler,
     * `nextQuestion` and `restoreSelection`.
     */
    private int currentIndex = 0;
    /**
     * The same list instance is given to the adapter and read by index in the pager callbacks, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();

    /**
     * Maps a pager position to the AnswerView built for it; entries are added when a page is
     * created, removed when the pager destroys it, and cleared on each reload.
     */
    private Map<Integer, AnswerView> canvasViews = new HashMap<>();

    /**
     * Configures the pager not to auto-advance, sets its tag indicator drawables, and installs the
     * page factory and destroy callback before setting the page count.
     */
    private void initTagViewPager() {
        tagViewPager.setAutoNext(false, 0);
        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal,
                0, 4, 2, 100);
        tagViewPager.setOnGetView(new TagViewPagerPhotos.OnGetView() {
            @Override
            public View getView(ViewGroup parent, int index) {
                // The page content depends on the student's answer value, so each question gets
                // whatever view `FileViewFactory` produces for that answer.
                AnswerView answerView = FileViewFactory.create(getActivity(), questions.get(index).getStudentAnswer());
                View view = answerView.getView();
                // The callback attaches the view to the container itself as well as returning it.
                parent.addView(view);
                canvasViews.put(index, answerView);
                return view;
            }
        });
        tagViewPager.setOnDestroyItem(new TagViewPagerPhotos.OnDestroyItem() {
            @Override
            public void destroyItem(ViewGroup container, int position) {
                canvasViews.remove(position);
            }
        });
        // `initView` fills `questions` before calling this, so the first page count is already
        // correct; `loadQuestions` resets it later.
        tagViewPager.setAdapter(questions.size(), 0);
        tagViewPager.setOnSelectedListoner(this);
    }

    private CanvasDialog canvasDialog;
    private boolean screenShoot = false;

    /**
     * With a non-null bitmap, such as the original image from `loadImage`, that bitmap is
     * annotated directly. With null, the current page's displayed image is used instead.
     */
    private void showCanvas(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap means annotate the current page. The image is read from the view with
            // id AnswerView.IMAGE_ID, and nothing opens if it has not finished loading.
            ImageView photoView = (ImageView) tagViewPager.getPrimaryItem().findViewById(AnswerView.IMAGE_ID);
            if (photoView.getDrawable() == null) {
                return;
            }

            // The bitmap is taken from the drawable Glide placed in the view.
            bitmap = ((GlideBitmapDrawable) photoView.getDrawable()).getBitmap();
            // The page tag holds the total rotation in degrees added by the rotate button. For
            // example, two taps give 180, so the bitmap is turned to match what the teacher sees
            // before drawing.
            int rorate = (Integer) tagViewPager.getPrimaryItem().getTag();
            if (rorate != 0) {
                bitmap = BitmapUtils.rotation(bitmap, (Integer) tagViewPager.getPrimaryItem().getTag());
            }
        }
        if (canvasDialog == null) {
            // The dialog is built once and reused. After its own save handling, the saved file
            // path is passed to `uploadAnnotation`.
            canvasDialog = new CanvasDialog(getActivity(), bitmap, DrawableToolbar.MODE_NORMAL) {
                @Override
                public void onSaved(String path) {
                    super.onSaved(path);
                    uploadAnnotation(path);
                }

            };
            canvasDialog.setCanvasColor(Color.WHITE);
            canvasDialog.setPaintColor(Color.RED);
        } else {
            // On later calls the existing dialog's drawing view is re-initialised with the new
            // bitmap, so colours set at creation carry over.
            canvasDialog.drawView.init(bitmap);
        }
        canvasDialog.show();
    }

    /**
     * 合并题目详情
     */
    private void mergeQuestionDetails(CorrectByStudent student) {
        // Nothing is merged when the static detail list is empty.
        if (StringUtils.isEmpty(TeacherTaskDetialByStudentFragment.studentDetailList)) {
            return;
        }
        for (TeacherTaskDetailByStudent studentDetail : TeacherTaskDetialByStudentFragment.studentDetailList) {
            // Only the first detail entry whose student id matches is used; the method returns
            // after processing it.
            if (studentDetail.getStudentId().equals(student.getStudentId())) {
                for (ResQuestionListBean questionDetail : studentDetail.getResQuestionListBeans()) {
                    for (ResQuestionListBean question : questions) {
                        // Questions are matched by question id, and each detail question fills at
                        // most one list entry because of the `break` below.
                        if (questionDetail.getQuestionId().equals(question.getQuestionId())) {
                            question.setChapterNames(questionDetail.getChapterNames());
                            question.setPointNames(questionDetail.getPointNames());
                            question.setCapacityNames(questionDetail.getCapacityNames());
                            question.setSharedInfo(questionDetail.getSharedInfo());
                            question.setSource(questionDetail.getSource());
                            question.setShareType(questionDetail.getShareType());
                            question.setDifficultyName(questionDetail.getDifficultyName());
                            question.setScoreTotal(questionDetail.getScoreTotal());
                            question.setQuestionRateNames(questionDetail.getQuestionRateNames());
                            // 合并小题的信息
                            if (questionDetail.getpBean() != null) {
                                question.setpBean(questionDetail.getpBean());
                                question.getpBean().setSharedInfo(questionDetail.getpBean().getSharedInfo());
                                question.getpBean().setSource(questionDetail.getpBean().getSource());
                                question.getpBean().setShareType(questionDetail.getpBean().getShareType());
                            }
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Enabled buttons get their coloured selector drawables; disabled ones get a flat grey colour.
     * `refreshScoreButtons` may afterwards disable only the half-score button, which then keeps
     * its coloured background.
     */
    private void setButtonsEnabled(boolean enabled) {
        correctBtn.setEnabled(enabled);
        halfCorrectBtn.setEnabled(enabled);
        errorBtn.setEnabled(enabled);

        if (enabled) {
            correctBtn.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_green));
            halfCorrectBtn.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_orenge));
            errorBtn.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_red));
        } else {
            correctBtn.setBackgroundColor(getResources().getColor(R.color.black_12));
            halfCorrectBtn.setBackgroundColor(getResources().getColor(R.color.black_12));
            errorBtn.setBackgroundColor(getResources().getColor(R.color.black_12));
        }
    }

    /**
     * 显示批阅分数选择对话框
     */
    private void showScoreDialog() {
        // The dialog's upper bound is the full score minus one, truncated. For example, a total of
        // 5 gives 4, so the dialog offers only partial scores. The current score is passed as -1
        // while the question's status is "002".
        new ScoreDialog(getContext(), (int) (questions.get(currentIndex).getScoreTotal() - 1), getCurrentScore()) {
            @Override
            public void onScoreSelected(int score) {
                questions.get(currentIndex).setStudentScore(score);
                adapter.notifyItemChanged(currentIndex);
                submitScore(true, currentIndex);
            }
        }.toggle(getContext());
    }

    /**
     * 下个题目
     */
    private void nextQuestion() {
        // The old status is read before it is overwritten with "001". Only a question whose status
        // changed makes the activity refresh its spinner and check whether the student has any
        // `daipigai` questions left. If that count is zero, grading moves to the next student
        // instead of the next question.
        String state = questions.get(currentIndex).getStatus();
        questions.get(currentIndex).setStatus("001");
        if (!"001".equals(state)) {
            activity.updateSpinnerText();
            if (activity.getSelectedStudent().getDaipigaiCount() == 0) {
                activity.selectNextStudent();
                return;
            }
        }
        // On the last question the view stays where it is.
        if (currentIndex != questions.size() - 1) {
            currentIndex++;
            selectPage(currentIndex);
            adapter.selectedPosition = currentIndex;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从缓存拉取图片
     */
    private void loadImage(String url) {

        // Shows a loading dialog, then fetches the image with disk caching for all sizes and no
        // memory cache. Both callbacks dismiss the dialog. A successful load opens the canvas on
        // the fetched bitmap rather than on the image currently shown, which may already be an
        // annotation.
        final Loading loading = Loading.show(null, getActivity(), "");
        Glide.with(getActivity()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        try {
                            loading.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Returning false lets Glide carry on with its default handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        try {
                            loading.dismiss();
                            if (resource == null) {
                                return false;
                            }
                            Bitmap bitmap = BitmapUtils.drawableToBitmap(resource, getActivity());
                            showCanvas(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                })
                .into(ImageLoader.getMaxBitmap(), ImageLoader.getMaxBitmap());
    }

    /**
     * 获取当前题目的得分
     */
    private int getCurrentScore() {
        // Status "002" yields -1, the value passed to `ScoreDialog` as the current score. Any
        // other status yields the stored score truncated to int, so 3.5 becomes 3.
        if (questions.get(currentIndex).getStatus().equals("002")) {
            return -1;
        } else {
            return (int) questions.get(currentIndex).getStudentScore();
        }
    }

    /**
     * 加载所有题目
     */
    public void loadQuestions(int position) {
        canvasViews.clear();
        questions.clear();
        for (ResQuestionListBean question : activity.getSelectedStudent().getCorrecteQuestions()) {
            if (question.isComlex()) {
                for (ResQuestionListBean subQuestion : question.getSubQuestions()) {
                    if (subQuestion.isNeedPictureAnswer()) {
                        questions.add(subQuestion);
                    }
                }
            } else {
                if (question.isNeedPictureAnswer()) {
                    questions.add(question);
                }
            }
        }
        mergeQuestionDetails(activity.getSelectedStudent());
        tagViewPager.setAdapter(questions.size(), position);
        listView.smoothScrollToPosition(position);

        // `onSelected` and `refreshScoreButtons` index into `questions`, so they are skipped when
        // the student has no picture-answer questions.
        if (!StringUtils.isEmpty(questions)) {
            onSelected(position);
            refreshScoreButtons();
        }
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();
        // This runs last, so a preselected or ungraded question can override `position`.
        restoreSelection();
    }

    /**
     * If the activity has a preselected question id, the question with that id is chosen and the
     * id is cleared, so it applies only once. Otherwise the first question with status "002" is
     * chosen. If nothing matches, `currentIndex` keeps its earlier value and the id stays set.
     */
    private void restoreSelection() {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                ResQuestionListBean question = questions.get(i);

                if (!TextUtils.isEmpty(activity.preselectQuestionId)) { // 根据预选id选题目
                    if (question.getQuestionId().equals(activity.preselectQuestionId)) {
                        activity.preselectQuestionId = "";
                    } else {
                        continue;
                    }
                } else if (!"002".equals(question.getStatus())) { // 选择未批改的题目
                    continue;
                }
                currentIndex = i;
                break;
            }
        }
        // For example, statuses ["001", "002", "002"] give index 1 and the pager moves there.
        // Index 0 is skipped because that page is already shown.
        if (currentIndex != 0) {
            selectPage(currentIndex);
            adapter.selectedPosition = currentIndex;
        }
    }

    /**
     * 保存批注
     */
    public void uploadAnnotation(final String file) {

        // The question is picked by the adapter's selected position, which `onSelected` keeps
        // equal to `currentIndex`.
        ResQuestionListBean current = questions.get(adapter.selectedPosition);

        final File f = new File(file);
        FormFile formfile = new FormFile(f.getName(), f, "uploadFile", null);
        FormFile[] files = new FormFile[] { formfile };
        List<Binary> fBinaries = new ArrayList<>();
        fBinaries.add(new FileBinary(f, f.getName()));

        Map<String, String> map = new SortTreeMap();
        map.put("studentId", activity.getSelectedStudent().getStudentId());
        map.put("taskId", activity.taskId);
        map.put("questionId", current.getQuestionId());
        if (current.getpBean() != null) {
            map.put("parentQuestionId", current.getpBean().getId());
        }

        // The multipart request sends the student, task, optional parent id, `getId()` of the
        // question and the saved image file.
        Request request = new MineStringRequest(HttpClient.task + "api/task/teacher/saveComments");
        request.add("studentId", activity.getSelectedStudent().getStudentId());
        request.add("taskId", activity.taskId);
        if (current.getpBean() != null) {
            request.add("parentQuestionId", current.getpBean().getId());
        }
        request.add("questionId", current.getId());
        request.add("uploadFile", fBinaries);

        // On a success code with a non-empty result, that result is used as the annotated image
        // address. It is stored as the question's comments, loaded into the page's PhotoView, and
        // the local file is deleted.
        NoHttpPostListenner postListenner = new NoHttpPostListenner(getActivity(),
                Loading.show(null, getActivity(), "正在保存")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                if (!TextUtils.isEmpty(result.getResult())) {
                    questions.get(adapter.selectedPosition).setComments(
                            result.getResult());
                    PhotoView photoView = (PhotoView) tagViewPager.getPrimaryItem().findViewById(
                            AnswerView.IMAGE_ID);
                    ImageLoader.loadUrlAsBitmap(result.getResult(), photoView,
                            TeaCorrectingStudentFragment.this.getActivity());
                    f.delete();
                    // The annotated image already includes any rotation applied in `showCanvas`.
                    // The view rotation and the page tag are therefore reset to 0, so the next
                    // rotate or annotate starts from scratch.
                    photoView.setPivotX(photoView.getWidth() / 2);
                    photoView.setPivotY(photoView.getHeight() / 2);
                    photoView.setRotationTo(0);
                    tagViewPager.getPrimaryItem().setTag(Integer.valueOf(0));
                    // The original-image button appears once an annotation exists, letting the
                    // teacher reopen the unannotated answer.
                    originalTv.setVisibility(View.VISIBLE);
                }
            }
        };

        NoHttp.getRequestQueueInstance().add(0, request, postListenner);
    }

    /**
     * 打分
     */
    public void submitScore(boolean showLoading, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("markingJson", buildMarkingJson(position));
        PostListenner postListenner = new PostListenner(getContext(),
                showLoading ? Loading.show(null, getActivity(), "") : null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                ((TeacherCorrectActivity) TeaCorrectingStudentFragment.this.getActivity()).changed = true;
                nextQuestion();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                // When the server message contains this phrase, a dialog is shown whose confirm
                // button reloads the activity's list; any other failure uses the default handling.
                if (result.getMsg().contains("未达到通关条件")) {
                    DialogUtil.show("提示", "该学生未达到通关条件，无需继续批阅。请点击“确定”按钮，刷新批阅列表。", "确定",
                            TeaCorrectingStudentFragment.this.getActivity(), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((TeacherCorrectActivity) TeaCorrectingStudentFragment.this.getActivity()).reload();
                                }
                            });
                } else {
                    super.codeOther(result);
                }
            }
        };
        HttpClient.markingByStudent(getActivity(), map, postListenner);
    }

    public void selectPage(int position) {
        // Positions at or beyond the list size are ignored, for example when the list is empty.
        if (position >= questions.size()) {
            return;
        }
        tagViewPager.setCurrentItem(position);
    }

    /**
     * 构建批阅的json
     */
    public String buildMarkingJson(int position) {
        // Builds a map with task, student and teacher ids, plus a `scoreList` holding exactly one
        // entry for the question at `position`.
        Map<String, Object> markingJsonMap = new HashMap<>();
        markingJsonMap.put("taskId", activity.taskId);
        markingJsonMap.put("studentId", activity.getSelectedStudent().getStudentId());
        markingJsonMap.put("teacherId",
                GlobalVariable.getInstance().getUser().getUid());
        List<TeaCorrectingBean> scoreList = new ArrayList<>();
        ResQuestionListBean question = questions.get(position);
        TeaCorrectingBean bean = new TeaCorrectingBean();
        if (question.getpBean() != null) {
            bean.setParentQuestionId(question.getpBean().getId());
        }
        bean.setQuestionId(question.getQuestionId());
        // The float score is concatenated into a string, so a score of 3 is sent as "3.0".
        bean.setScore(question.getStudentScore() + "");
        scoreList.add(bean);
        markingJsonMap.put("scoreList", scoreList);
        return JsonUtils.jsonFromObject(markingJsonMap);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tea_correcting_student;
    }

    @Override
    protected void initView() {
        originalTv = (TextView) findView(R.id.tea_correcting_re);
        activity = (TeacherCorrectActivity) getActivity();
        CorrectByStudent student = activity.getSelectedStudent();
        for (ResQuestionListBean question : student.getCorrecteQuestions()) {
            if (question.isComlex()) {
                for (ResQuestionListBean subQuestion : question.getSubQuestions()) {
                    if (subQuestion.isNeedPictureAnswer()) {
                        questions.add(subQuestion);
                    }
                }
            } else {
                if (question.isNeedPictureAnswer()) {
                    questions.add(question);
                }
            }
        }
        mergeQuestionDetails(student);

        commentTv = (TextView) findView(R.id.tea_correcting_pizhu);
        rotateTv = (TextView) findView(R.id.tea_correcting_rote);
        lookTv = (TextView) findView(R.id.tea_correcting_look_tv);

        tagViewPager = (TagViewPagerPhotos) findView(R.id.correcting_student_tagViewPager);
        listView = (RecyclerView) findView(R.id.correcting_student_listView);

        correctBtn = (Button) findView(R.id.tea_correcting_correct_bt);
        halfCorrectBtn = (Button) findView(R.id.tea_correcting_half_correct_bt);
        errorBtn = (Button) findView(R.id.tea_correcting_error_bt);

        correctBtn.setOnClickListener(this);
        halfCorrectBtn.setOnClickListener(this);
        errorBtn.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        rotateTv.setOnClickListener(this);
        lookTv.setOnClickListener(this);
        originalTv.setOnClickListener(this);

        maxScoreFormat = getResources().getString(R.string.tea_correcting_ex_max);
        otherScoreFormat = getResources().getString(R.string.tea_correcting_ex_other);

        initTagViewPager();
        adapter = new QuestionNumAdapter(getActivity(), questions);
        adapter.notifyDataSetChanged();
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // A tapped strip item moves the pager, marks the item selected and makes it the current
        // question.
        adapter.setOnItemClickListener(new MyOnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                currentIndex = position;
                selectPage(position);
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        loadQuestions(currentIndex);
    }

    /**
     * 刷新得分按钮
     */
    private void refreshScoreButtons() {
        float scoreTotal = questions.get(currentIndex).getScoreTotal();
        String formatScoreTotal = Utils.getFormatFloat(scoreTotal);
        // 切换按钮
        if (scoreTotal <= 0) { // 满分为零时，全部置灰
            setButtonsEnabled(false);
            correctBtn.setText("满分");
            halfCorrectBtn.setText("打分");
        } else {
            setButtonsEnabled(true);
            correctBtn.setText(String.format(maxScoreFormat, formatScoreTotal));
            if (scoreTotal <= 1) { // 满分为1分时，禁用半对
                halfCorrectBtn.setEnabled(false);
                halfCorrectBtn.setText("打分");
            } else {
                halfCorrectBtn.setEnabled(true);
                halfCorrectBtn.setText(String.format(otherScoreFormat, "1-" + ((int) scoreTotal - 1)));
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tea_correcting_pizhu) {
            showCanvas(null);
        } else if (v.getId() == R.id.tea_correcting_re) {
            // Annotation of the original image starts from the student's unannotated picture
            // instead of the one displayed.
            loadImage(questions.get(currentIndex).getOriginalStudentAnserImg());
        } else if (v.getId() == R.id.tea_correcting_correct_bt) { // 全对
            questions.get(currentIndex).setStudentScore(questions.get(currentIndex).getScoreTotal());
            adapter.notifyItemChanged(currentIndex);
            submitScore(true, currentIndex);
        } else if (v.getId() == R.id.tea_correcting_half_correct_bt) { // 半对
            // Full scores whose truncated value is above 2 open the score picker. Lower ones get 1
            // directly; for example, a total of 2 or 2.5 yields 1. The button is disabled for
            // totals of 1 or less.
            if ((int) questions.get(currentIndex).getScoreTotal() > 2) {
                showScoreDialog();
            } else {
                questions.get(currentIndex).setStudentScore(1);
                adapter.notifyItemChanged(currentIndex);
                submitScore(true, currentIndex);
            }
        } else if (v.getId() == R.id.tea_correcting_error_bt) { // 全错
            questions.get(currentIndex).setStudentScore(0);
            adapter.notifyItemChanged(currentIndex);
            submitScore(true, currentIndex);
        } else if (v.getId() == R.id.tea_correcting_look_tv) {
            // 跳转题目详情
            ResQuestionListBean question = questions.get(currentIndex);
            String taskType = activity.getSelectedStudent().getTaskType();
            // The question is marked as a card question when the selected student's task type is
            // "11" or "13", before it is passed to the detail screen.
            question.setIsCard("11".equals(taskType) || "13".equals(taskType));

            ARouter.getInstance().build("/question/exerciseDetail").withSerializable("bean", question).withBoolean
                    ("fromCorrect", true).withBoolean("disShowUseTimes", true).navigation();
        } else if (v.getId() == R.id.tea_correcting_rote) {
            // Does nothing until the image has loaded. Otherwise it turns the view by 90 degrees
            // about its centre and adds 90 to the page's Integer tag, which `showCanvas` later
            // reads to rotate the bitmap.
            PhotoView photoView = (PhotoView) tagViewPager.getPrimaryItem().findViewById(AnswerView.IMAGE_ID);
            if (photoView.getDrawable() == null) {
                return;
            }
            photoView.setPivotX(photoView.getWidth() / 2);
            photoView.setPivotY(photoView.getHeight() / 2);
            photoView.setRotationBy(90);
            tagViewPager.getPrimaryItem().setTag(
                    Integer.valueOf((Integer) tagViewPager.getPrimaryItem().getTag() + 90));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSelected(int index) {
        adapter.selectedPosition = index;
        listView.smoothScrollToPosition(index);
        currentIndex = index;
        refreshScoreButtons();

        // Answers ending in ".mp3" or ".wav", compared case-insensitively, have no image, so the
        // annotate, original and rotate actions are hidden.
        boolean isOther = questions.get(index).getStudentAnswer().toLowerCase().endsWith(".mp3")
                || questions.get(index).getStudentAnswer().toLowerCase().endsWith(".wav");
        if (isOther) {
            commentTv.setVisibility(View.GONE);
            originalTv.setVisibility(View.GONE);
            rotateTv.setVisibility(View.GONE);
        } else {
            commentTv.setVisibility(View.VISIBLE);
            // The original-image button is shown only when the question already has comments,
            // meaning an annotation was saved.
            originalTv.setVisibility(TextUtils.isEmpty(questions.get(index)
                    .getComments()) ? View.GONE : View.VISIBLE);
            rotateTv.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

}
