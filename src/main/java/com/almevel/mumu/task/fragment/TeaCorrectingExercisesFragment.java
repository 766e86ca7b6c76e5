/*
 * Lets a teacher mark one question across many students, with a page per student answer and a
 * horizontal student list that follows the selected page. The host activity supplies the question
 * list, the selected question and the task id, and refreshData reloads this fragment's students
 * from it. The score buttons write a score into the current student entry and post it through
 * saveScore; on success the student is marked "001" and the view moves to the next student.
 * Annotation draws over the shown answer image in a canvas dialog, and uploadComment sends the
 * saved drawing to the server. currentIndex, studentAdapter.selectedPosition and the pager page
 * are kept pointing at the same student.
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

import com.android.volley.model.FormFile;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import uk.co.senab.photoview.PhotoView;
import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumu.task.adapter.StudentScoreAdapter;
import com.almevel.mumu.task.view.AnswerView;
import com.almevel.mumu.task.view.FileViewFactory;
import com.almevel.mumu.task.view.ScoreDialog;
import com.almevel.mumu.task.view.canvasview.CanvasDialog;
import com.almevel.mumu.task.view.canvasview.DrawableToolbar;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaCorrectingBean;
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
import com.almevel.template.R;

/**
 * @describe 老师批改习题列表
 */

public class TeaCorrectingExercisesFragment extends BaseFragment implements View.OnClickListener, TagViewPagerPhotos.OnSelectedListoner {
    /**
     * Index into students of the student on screen; onSelected, item clicks, goToNextStudent and
     * restoreSelection keep it equal to studentAdapter.selectedPosition.
     */
    private int currentIndex = 0;
    TagViewPagerPhotos photoPager;
    RecyclerView recyclerView;
    private StudentScoreAdapter studentAdapter;
    private LinearLayoutManager layoutManager;
    Button correctButton;
    Button halfCorrectButton;
    Button errorButton;
    TextView annotateTextView;
    TextView redoTextView;
    TextView rotateTextView;
    TextView lookTextView;
    private TeacherCorrectActivity activity;
    /**
     * Reassigned from the selected question in initView and refreshData; until then the empty list
     * gives a size of 0.
     */
    private List<ResQuestionListBean.Student> students = new ArrayList<>();
    private CanvasDialog canvasDialog;
    private boolean commentSaving = false;
    private String exerciseNumFormat;
    /**
     * Format strings loaded in initView; refreshScoreButtons fills them with String.format, so
     * they must be loaded before the first refreshData.
     */
    private String maxScoreFormat;
    private String otherScoreFormat;

    /**
     * 初始化TagViewPager
     */
    private void initTagViewPager() {
        // Each page is built only when the pager asks for it, from the student's answer string
        // through FileViewFactory; the view is added to the parent before it is returned.
        photoPager.setAutoNext(false, 0);//设置停止自动滚动
        photoPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 4, 2, 100);
        photoPager.setOnGetView(new TagViewPagerPhotos.OnGetView() {
            @Override
            public View getView(ViewGroup parentView, int position) {
                View view = FileViewFactory.create(getActivity(), students.get(position).getStudentAnswer()).getView();
                parentView.addView(view);
                return view;
            }
        });
        // The page count is the student count, and the pager starts on index 0.
        photoPager.setAdapter(students.size(), 0);
        // Page changes are routed to onSelected, which syncs the list selection and the tool
        // visibility.
        photoPager.setOnSelectedListoner(this);
    }

    /**
     * 显示批注画板
     *
     * @param bitmap 默认批注图片
     */
    private void showAnnotateCanvas(Bitmap bitmap) {
        // A null bitmap means "annotate what is shown": the bitmap is taken from the current
        // page's image view; with no drawable or an unexpected drawable type, no dialog opens.
        if (bitmap == null) {
            ImageView imageView = (ImageView) photoPager.getPrimaryItem().findViewById(AnswerView.IMAGE_ID);
            if (imageView.getDrawable() == null) return;
            if (imageView.getDrawable() instanceof GlideBitmapDrawable) {
                bitmap = ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap();
            } else if (imageView.getDrawable() instanceof SquaringDrawable) {
                GlideBitmapDrawable glideBitmapDrawable = ((GlideBitmapDrawable) ((SquaringDrawable) imageView.getDrawable()).getCurrent());
                bitmap = glideBitmapDrawable.getBitmap();
            } else {
                return;
            }
            // The page tag holds the rotation in degrees added by the rotate button, for example
            // 180 after two taps, so the bitmap is turned to match what the teacher sees before
            // drawing on it.
            if ((int) photoPager.getPrimaryItem().getTag() != 0) {
                bitmap = BitmapUtils.rotation(bitmap, (Integer) photoPager.getPrimaryItem().getTag());
            }
        }
        // When the drawing is saved, the file path goes to uploadComment, which sends it for the
        // student selected in the adapter.
        canvasDialog = new CanvasDialog(getActivity(), bitmap, DrawableToolbar.MODE_NORMAL) {
            @Override
            public void onSaved(String path) {
                super.onSaved(path);
                TeaCorrectingExercisesFragment.this.uploadComment(path);
            }
        };
        // -1 is the int colour with every channel at full value, that is opaque white.
        canvasDialog.setBackgroundColor(-1);
        canvasDialog.show();
        canvasDialog.setPaintColor(Color.RED);
    }

    /**
     * 设置按钮是否可点击
     */
    private void setButtonsEnabled(boolean enabled) {
        // Enabling restores the coloured drawables; disabling swaps them for a flat grey
        // background, so the look follows the enabled state.
        correctButton.setEnabled(enabled);
        halfCorrectButton.setEnabled(enabled);
        errorButton.setEnabled(enabled);
        if (enabled) {
            correctButton.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_green));
            halfCorrectButton.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_orenge));
            errorButton.setBackground(getResources().getDrawable(R.drawable.mumu_task_select_button_red));
        } else {
            correctButton.setBackgroundColor(getResources().getColor(R.color.black_12));
            halfCorrectButton.setBackgroundColor(getResources().getColor(R.color.black_12));
            errorButton.setBackgroundColor(getResources().getColor(R.color.black_12));
        }
    }

    /**
     * 刷新分数按钮
     */
    private void refreshScoreButtons() {
        // The buttons follow the question's total score. With a total of 5, the full-score button
        // shows "5" and the partial button shows the range "1-4". With a total of 1, only full and
        // zero scores exist, so the partial button is disabled. A total of 0 or less disables all
        // three.
        float fullScore = activity.getSelectedQuestion().getScoreTotal();
        String fullScoreStr = Utils.getFormatFloat(fullScore);
        if (fullScore <= 0) {
            setButtonsEnabled(false);
            correctButton.setText("满分");
            halfCorrectButton.setText("打分");
        } else {
            setButtonsEnabled(true);
            correctButton.setText(String.format(maxScoreFormat, fullScoreStr));
            if (fullScore <= 1) {
                // This runs after setButtonsEnabled(true), so the partial button keeps its
                // coloured background while disabled.
                halfCorrectButton.setEnabled(false);
                halfCorrectButton.setText("打分");
            } else {
                halfCorrectButton.setEnabled(true);
                halfCorrectButton.setText(String.format(otherScoreFormat, "1-" + ((int) fullScore - 1)));
            }
        }
    }

    /**
     * 重绘画板
     */
    private void loadImage(String imageUrl) {
        // Reloads the original, unannotated answer image and opens the annotation canvas on it, so
        // the teacher can start the drawing over. Memory cache is skipped so a fresh bitmap is
        // decoded, while the disk cache is kept. The loading dialog is closed on both the failure
        // path and the success path.
        final Loading loading = Loading.show(null, getActivity(), "");
        Glide.with(getActivity()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> jTarget, boolean b) {
                try {
                    loading.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Returning false lets Glide carry on with its normal handling after the listener.
                return false;
            }

            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable, String s, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> jTarget, boolean b, boolean b1) {
                try {
                    loading.dismiss();
                    if (glideDrawable == null) {
                        return false;
                    }
                    // The drawable is turned into a bitmap with BitmapUtils and passed in, so
                    // showAnnotateCanvas uses it instead of reading the page's image view.
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(glideDrawable, getActivity());
                    showAnnotateCanvas(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).into(ImageLoader.getMaxBitmap(), ImageLoader.getMaxBitmap());
    }

    /**
     * The dialog's top value is the total minus 1, because the full score has its own button; a
     * total of 5 offers up to 4. The preselected value comes from currentScore, where -1 means
     * nothing is preselected.
     */
    private void showScoreDialog() {
        new ScoreDialog(getContext(), (int) (activity.getSelectedQuestion().getScoreTotal() - 1), currentScore()) {
            @Override
            public void onScoreSelected(int score) {
                students.get(currentIndex).setStudentScore(score);
                studentAdapter.notifyItemChanged(currentIndex);
                saveScore(true, currentIndex);
            }
        }.toggle(getContext());
    }

    /**
     * 打分后，跳到下一个学生
     */
    private void goToNextStudent() {
        // Only a student's first marking (status not yet "001") updates the activity's count. When
        // that leaves the selected question with a getDaipigaiCount of 0, the activity moves to
        // the next question and this list is not advanced. Marking the last student again keeps
        // the view where it is.
        String statusBeforeModify = students.get(currentIndex).getStatus();
        students.get(currentIndex).setStatus("001");//已批改
        if (!"001".equals(statusBeforeModify)) {
            activity.updateSpinnerText();//更新标题中的批改数量
            if (activity.getSelectedQuestion().getDaipigaiCount() == 0) {
                activity.selectNextQuestion();
                return;
            }
        }
        if (currentIndex != students.size() - 1) {
            setCurrentPage(++currentIndex);
            studentAdapter.selectedPosition = currentIndex;
            studentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前得分
     */
    private int currentScore() {
        // An unmarked student ("002") with score 0 gets -1. Any other score is cut to an int, so
        // 2.5 is passed on as 2.
        if (students.get(currentIndex).getStudentScore() == 0 && "002".equals(students.get(currentIndex).getStatus())) {
            //当分数为0时，未批改和错误显示结果都是0，故在未批改状态时给个不选项。
            return -1;
        }
        return (int) students.get(currentIndex).getStudentScore();
    }

    /**
     * 定位到预选的学生，没有预选时定位到第一个未批改的学生
     */
    private void restoreSelection() {
        // A preselected student id from the activity wins and is cleared when it matches, so it
        // applies only once. Without one, the first student with status "002" is chosen. If a
        // preselected id matches nobody, no unmarked fallback is tried and currentIndex keeps its
        // old value.
        if (students != null && students.size() > 0) {
            for (int i = 0; i < students.size(); i++) {
                ResQuestionListBean.Student student = students.get(i);
                if (!TextUtils.isEmpty(activity.preselectStudentId)) {
                    if (student.getStudentId().equals(activity.preselectStudentId)) {
                        activity.preselectStudentId = "";
                    } else {
                        continue;
                    }
                } else {
                    if (!"002".equals(student.getStatus())) continue;
                }
                currentIndex = i;
                break;
            }
        }
        // When the result is already the selected position, the pager and the adapter selection are left as they are.
        if (currentIndex == studentAdapter.selectedPosition) {
            return;
        }
        setCurrentPage(currentIndex);
        studentAdapter.selectedPosition = currentIndex;
    }

    /**
     * 刷新数据
     */
    public void refreshData(int indexFromStudentList) {
        // The student list is replaced first, because the pager count, onSelected and the adapter
        // below all read it.
        students = activity.questionList.get(activity.getSelectedIndex()).getStudents();
        photoPager.setAdapter(students.size(), indexFromStudentList);
        recyclerView.smoothScrollToPosition(indexFromStudentList);
        refreshScoreButtons();
        onSelected(indexFromStudentList);
        studentAdapter.setStudents(students);
        studentAdapter.setFullScore(activity.questionList.get(activity.getSelectedIndex()).getScoreTotal());
        studentAdapter.notifyDataSetChanged();
        // Runs last, so a preselected or first unmarked student can replace the index that was
        // passed in.
        restoreSelection();
    }

    /**
     * 批注
     */
    public void uploadComment(String imagePath) {
        // The annotated image is posted as a multipart upload under "uploadFile", together with
        // the student, task and question ids. The parent question id is sent only for a
        // sub-question. The student is read from studentAdapter.selectedPosition, not from
        // currentIndex.
        ResQuestionListBean bean = activity.getSelectedQuestion();
        final File file = new File(imagePath);
        List<Binary> list = new ArrayList<>();
        FormFile[] formFiles = {new FormFile(file.getName(), file, "uploadFile", null)};
        list.add(new FileBinary(file, file.getName()));
        Map<String, String> uploadParams = new SortTreeMap();
        uploadParams.put("studentId", students.get(studentAdapter.selectedPosition).getStudentId());
        uploadParams.put("taskId", activity.taskId);
        uploadParams.put("questionId", bean.getId());
        if (bean.getpBean() != null) {
            uploadParams.put("parentQuestionId", bean.getpBean().getId());
        }
        Request request = new MineStringRequest(HttpClient.task + "api/task/teacher/saveComments");
        request.add("studentId", students.get(studentAdapter.selectedPosition).getStudentId());
        request.add("taskId", activity.taskId);
        if (bean.getpBean() != null) {
            request.add("parentQuestionId", bean.getpBean().getId());
        }
        ((Request) request.add("questionId", bean.getId())).add("uploadFile", list);
        // The request goes on the NoHttp queue with what 0 and a "正在保存" loading dialog; on code
        // 2000 a non-empty result is handled below.
        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(getActivity(), Loading.show(null, getActivity(), "正在保存")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A non-empty result is taken as the stored image location. It becomes the
                // student's comments and is shown on the current page, and the local drawing file
                // is deleted.
                if (!TextUtils.isEmpty(responseResult.getResult())) {
                    students.get(studentAdapter.selectedPosition).setComments(responseResult.getResult());
                    PhotoView imageView = (PhotoView) photoPager.getPrimaryItem().findViewById(AnswerView.IMAGE_ID);
                    ImageLoader.loadUrlAsBitmap(responseResult.getResult(), imageView, TeaCorrectingExercisesFragment.this.getActivity());
                    file.delete();
                    // The uploaded image already has the rotation baked in, so both the view and
                    // the page tag go back to 0; otherwise showAnnotateCanvas would rotate it a
                    // second time.
                    imageView.setPivotX(imageView.getWidth() / 2);
                    imageView.setPivotY(imageView.getHeight() / 2);
                    imageView.setRotationTo(0);
                    photoPager.getPrimaryItem().setTag(0);
                    // Comments are now non-empty, which is the same rule onSelected uses to show
                    // the redo button.
                    redoTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts the score of the student at index as markingJson. showLoading decides whether a
     * loading dialog is passed to the listener. On success the activity is flagged as changed and
     * the view moves to the next student.
     */
    public void saveScore(final boolean showLoading, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("markingJson", buildMarkingJson(index));
        PostListenner listenner = new PostListenner(getContext(), showLoading ? Loading.show(null, getActivity(), "") : null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                ((TeacherCorrectActivity) TeaCorrectingExercisesFragment.this.getActivity()).changed = true;
                goToNextStudent();
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                // A reply whose message contains "未达到通关条件" opens a dialog whose confirm button
                // reloads the activity's list. Any other non-2000 reply goes to the default
                // handling.
                if (responseResult.getMsg().contains("未达到通关条件")) {
                    DialogUtil.show("提示", "该学生未达到通关条件，无需继续批阅。请点击“确定”按钮，刷新批阅列表。", "确定", TeaCorrectingExercisesFragment.this.getActivity(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ((TeacherCorrectActivity) TeaCorrectingExercisesFragment.this.getActivity()).reload();//刷新列表
                                }
                            });
                } else {
                    super.codeOther(responseResult);
                }
            }
        };
        HttpClient.markingByQuestion(getActivity(), params, listenner);
    }

    /**
     * 设置当前查看学生
     *
     * @param index 下标
     */
    public void setCurrentPage(int index) {
        // An index at or past the end of the list is ignored, so the pager keeps its page.
        if (index >= students.size()) return;
        photoPager.setCurrentItem(index);
    }

    /**
     * 生成提交分数用的JSON
     */
    public String buildMarkingJson(int index) {
        // Builds a map of taskId, questionId, optional parentQuestionId, teacherId and a one-item
        // scoreList for the student at index, then converts it to JSON. The score is turned into
        // text by string concatenation.
        ResQuestionListBean bean = activity.questionList.get(activity.getSelectedIndex());
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", activity.taskId);
        params.put("questionId", bean.getId());
        if (bean.getpBean() != null) {
            params.put("parentQuestionId", bean.getpBean().getId());
        }
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        List<TeaCorrectingBean> scoreList = new ArrayList<>();
        ResQuestionListBean.Student student = students.get(index);
        TeaCorrectingBean teaCorrectingBean = new TeaCorrectingBean();
        teaCorrectingBean.setStudentId(student.getStudentId());
        teaCorrectingBean.setScore(student.getStudentScore() + "");
        scoreList.add(teaCorrectingBean);
        params.put("scoreList", scoreList);
        return JsonUtils.jsonFromObject(params);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tea_correcting_exercise;
    }

    @Override
    protected void initView() {
        // With no questions in the activity, nothing is bound or loaded and the fields stay null.
        activity = (TeacherCorrectActivity) getActivity();
        if (StringUtils.isEmpty(activity.questionList)) return;
        students = activity.questionList.get(activity.getSelectedIndex()).getStudents();
        annotateTextView = (TextView) findView(R.id.tea_correcting_pizhu);
        redoTextView = (TextView) findView(R.id.tea_correcting_re);
        rotateTextView = (TextView) findView(R.id.tea_correcting_rote);
        lookTextView = (TextView) findView(R.id.tea_correcting_look_tv);
        photoPager = (TagViewPagerPhotos) findView(R.id.correcting_exercises_tagViewPager);
        recyclerView = (RecyclerView) findView(R.id.correcting_exercises_listView);
        correctButton = (Button) findView(R.id.tea_correcting_correct_bt);
        halfCorrectButton = (Button) findView(R.id.tea_correcting_half_correct_bt);
        errorButton = (Button) findView(R.id.tea_correcting_error_bt);
        correctButton.setOnClickListener(this);
        halfCorrectButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        annotateTextView.setOnClickListener(this);
        rotateTextView.setOnClickListener(this);
        redoTextView.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
        // The pager is set up before the score formats and the adapter exist; those two are
        // created before refreshData, which needs both through refreshScoreButtons and onSelected.
        initTagViewPager();
        exerciseNumFormat = getResources().getString(R.string.tea_correcting_exercises_num);
        maxScoreFormat = getResources().getString(R.string.tea_correcting_ex_max);
        otherScoreFormat = getResources().getString(R.string.tea_correcting_ex_other);
        studentAdapter = new StudentScoreAdapter(getActivity(), activity.questionList.get(activity.getSelectedIndex()).getStudents());
        studentAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tap moves the index, pager page and adapter selection together, so the three
                // stay on the same student.
                currentIndex = position;
                setCurrentPage(position);//选中position==photoPager.getCurrentItem()
                studentAdapter.selectedPosition = position;
                studentAdapter.notifyDataSetChanged();
            }
        });
        // currentIndex is 0 here, so the first load starts on the first student until
        // restoreSelection picks another.
        refreshData(currentIndex);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tea_correcting_pizhu) {
            showAnnotateCanvas(null);
        } else if (id == R.id.tea_correcting_re) {
            // Redo opens the canvas on the student's original answer image, leaving the saved
            // comment image out.
            loadImage(students.get(currentIndex).getOriginalStudentAnserImg());
        } else if (id == R.id.tea_correcting_correct_bt) {
            // Full marks store the question total, then save and advance.
            students.get(currentIndex).setStudentScore(activity.getSelectedQuestion().getScoreTotal());
            studentAdapter.notifyItemChanged(currentIndex);
            saveScore(true, currentIndex);
        } else if (id == R.id.tea_correcting_half_correct_bt) {
            // Above 2 points, a partial score needs the dialog. At 2 or less the only partial
            // score is 1; for example, a total of 2 stores 1 at once.
            if (activity.getSelectedQuestion().getScoreTotal() > 2) {
                showScoreDialog();
            } else {
                students.get(currentIndex).setStudentScore(1);
                studentAdapter.notifyItemChanged(currentIndex);
                saveScore(true, currentIndex);
            }
        } else if (id == R.id.tea_correcting_error_bt) {
            students.get(currentIndex).setStudentScore(0);
            studentAdapter.notifyItemChanged(currentIndex);
            saveScore(true, currentIndex);
        } else if (id == R.id.tea_correcting_look_tv) {
            ResQuestionListBean bean = activity.getSelectedQuestion();
            // The detail page is told it is a card when the task type is "11" or "13".
            bean.setIsCard("11".equals(bean.getTaskType()) || "13".equals(bean.getTaskType()));
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/exerciseDetail")
                    .withSerializable("bean", activity.getSelectedQuestion())
                    .withBoolean("fromCorrect", true)
                    .withBoolean("disShowUseTimes", true)
                    .navigation();
        } else if (id == R.id.tea_correcting_rote) {
            // Turns the shown image by 90 degrees around its centre, with no image doing nothing.
            PhotoView imageView = (PhotoView) photoPager.getPrimaryItem().findViewById(AnswerView.IMAGE_ID);
            if (imageView.getDrawable() == null) return;
            imageView.setPivotX(imageView.getWidth() / 2);
            imageView.setPivotY(imageView.getHeight() / 2);//支持原点
            imageView.setRotationBy(90);
            // The tag is not wrapped, so four taps leave 360; showAnnotateCanvas uses this value
            // to rotate the bitmap it annotates.
            photoPager.getPrimaryItem().setTag((Integer) photoPager.getPrimaryItem().getTag() + 90);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onSelected(int position) {
        studentAdapter.selectedPosition = position;
        currentIndex = position;
        recyclerView.smoothScrollToPosition(position);
        // Audio answers ending in .mp3 or .wav, checked case-insensitively, have no image, so
        // annotate, redo and rotate are hidden. For other answers, redo shows only when the
        // student already has comments.
        if (students.get(position).getStudentAnswer().toLowerCase().endsWith(".mp3") || students.get(position).getStudentAnswer().toLowerCase().endsWith(".wav")) {
            annotateTextView.setVisibility(View.GONE);
            redoTextView.setVisibility(View.GONE);
            rotateTextView.setVisibility(View.GONE);
        } else {
            annotateTextView.setVisibility(View.VISIBLE);
            redoTextView.setVisibility(TextUtils.isEmpty(students.get(position).getComments()) ? View.GONE : View.VISIBLE);
            rotateTextView.setVisibility(View.VISIBLE);
        }
        studentAdapter.notifyDataSetChanged();//刷新已批改状态
    }
}
