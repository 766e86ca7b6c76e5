/*
 * Shows one student's screenshot-style task and takes the student's answer to it. It loads the
 * task details for the signed-in user, then renders the question picture, the accepted answer
 * types, any saved answer and the teacher's comment. The student can answer by recording voice,
 * picking or cropping images, or drawing on the screenshot in the write screen. Answers build up
 * in voiceFiles, pictureFiles and picturePaths. On submit, voice clips are uploaded first and
 * their URLs go into uploadedVoiceResMaps; then submitAnswer posts a JSON resource map, as a plain
 * form or as a multipart request that carries the pictures. After a successful submit,
 * restoreAnswerView rebuilds the answer area without delete buttons.
 */
package com.almevel.mumu.student.task.screenshot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.model.FormFile;
import com.almevel.mumu.student.task.R;
import com.almevel.mumu_view.view.ClassScreenPictuerView;
import com.almevel.mumu_view.view.VoiceGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.OpenTaskResMapBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskResUrlBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskStudentDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.entity.TeacherCommentBean;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.QiniuUploadTask;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.NineGridMax3Layout;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.RatingBar;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handles the clicks of its own buttons itself, sending each by view id to onClick.
 */
public class StudentScreenshotsActivity extends BaseViewActivity implements View.OnClickListener {


    /**
     * Read from the "studentModel" Intent extra. It supplies the task id and title, and
     * loadTaskDetail reads it at once, so the extra must be present.
     */
    private TaskStudentModel studentModel;
    private ScrollView detailsScrollView;
    /**
     * Null until the first successful detail load. showTaskDetail, the write button and
     * submitAnswer all dereference it.
     */
    private OpenTaskStudentDetailsBean studentDetails;
    private TextView taskTitleText;
    private TextView overTimeText;
    private TextView answerTypeText;
    private ClassScreenPictuerView questionPictureView;
    private LinearLayout answerContentLayout;
    private LinearLayout bottomLayout;
    private Button toWorkButton;
    private ImageView voiceImage;
    private ImageView pictureImage;
    private ImageView writeImage;

    /**
     * When true, the detail listener shows no error of its own, and a non-success response opens a
     * dialog that closes the screen.
     */
    private boolean fromRecord;
    private SelectImgWithCropDialog imageCropDialog;
    private TextView answerEmptyText;
    private Loading loadingDialog;
    /**
     * Filled only once the upload returns a URL for every voice file. It is cleared before each
     * refill so a second submit does not duplicate entries.
     */
    private List<OpenTaskResMapBean> uploadedVoiceResMaps = new ArrayList<>();
    /**
     * Put into the resource map under "A004" when it is non-empty.
     */
    private List<OpenTaskResMapBean> videoResMaps = new ArrayList<>();
    /**
     * Recorded clips waiting for upload. Their index matches the order of uploadedVoiceResMaps,
     * and they are all cleared when the voice player is deleted.
     */
    private List<UploadResInfo> voiceFiles = new ArrayList<>();
    /**
     * Paired with picturePaths: addImageFiles appends to both, and the delete button removes from
     * both. This list supplies the multipart files and the "A002" entries.
     */
    private List<UploadResInfo> pictureFiles = new ArrayList<>();
    /**
     * Drives the three-picture limit, the bottom-bar state and the read-only grid that is rebuilt
     * after submit.
     */
    private List<String> picturePaths = new ArrayList<>();
    /**
     * Set when the question picture finishes downloading; loadScreenshot decodes from this path.
     */
    private String localScreenshotPath;
    /**
     * Decoded question screenshot, handed to the write screen through its static field.
     */
    private Bitmap screenshotBitmap;
    private boolean studentFinished; // 标识题目是否完成
    /**
     * Once true, addImageFiles neither enforces the three-picture limit nor records new files for
     * upload.
     */
    private boolean submitted; // 标识题目作答是否提交成功

    /**
     * Rebuilt by buildFormFiles before every multipart submit and attached as the "uploadFiles"
     * part.
     */
    List<FileBinary> uploadFormFiles = new ArrayList<>();

    /**
     * 启动方法
     *
     * @param activity     Activity
     * @param studentModel 学生任务模型
     */
    public static void start(Activity activity, TaskStudentModel studentModel) {
        // This overload sends no "fromRecord" extra, so onCreate falls back to false.
        Intent intent = new Intent(activity, StudentScreenshotsActivity.class);
        intent.putExtra("studentModel", studentModel);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, TaskStudentModel studentModel, boolean fromRecord) {
        Intent intent = new Intent(activity, StudentScreenshotsActivity.class);
        intent.putExtra("fromRecord", fromRecord);
        intent.putExtra("studentModel", studentModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_screenshots);
        setTitle("任务详情");
        setBack(true);

        // The fallback is the field's initial value, false.
        fromRecord = getIntent().getBooleanExtra("fromRecord", fromRecord);
        studentModel = (TaskStudentModel) getIntent().getSerializableExtra("studentModel");
        // Views are bound before the request starts because every response callback writes to
        // them.
        initViews();
        loadTaskDetail(true);
    }

    private void initViews() {
        initCommentViews();
        detailsScrollView = (ScrollView) findView(R.id.screenshoot_task_details_layout);
        taskTitleText = (TextView) findView(R.id.screenshoot_task_title_tv);
        overTimeText = (TextView) findView(R.id.screenshoot_task_over_time_tv);
        answerTypeText = (TextView) findView(R.id.screenshoot_task_answer_type_tv);
        questionPictureView = (ClassScreenPictuerView) findView(R.id.screenshoot_task_question_content_view);
        answerContentLayout = (LinearLayout) findView(R.id.screenshoot_task_answer_content_layout);
        bottomLayout = (LinearLayout) findView(R.id.screenshoot_task_bottom_layout);

        voiceImage = (ImageView) findView(R.id.screenshoot_task_bottom_voice_img);
        pictureImage = (ImageView) findView(R.id.screenshoot_task_bottom_picture_img);
        writeImage = (ImageView) findView(R.id.screenshoot_task_bottom_write);
        answerEmptyText = (TextView) findView(R.id.screenshoot_task_answer_empty_tv);

        toWorkButton = (Button) findView(R.id.stu_screenshoot_task_to_work_btn);
        // All four buttons share this activity as listener; onClick tells them apart by id.
        toWorkButton.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        writeImage.setOnClickListener(this);

    }


    // 从已下载的本地文件解码截图
    private void loadScreenshot(OpenTaskStudentDetailsBean.PicturesBean picturesBean) {
        // Width and height stay 0 when the bean's strings do not parse. For example, "1280" and
        // "abc" give a 1280×0 request to PictureUtil.getBitmap.
        int width = 0;
        int height = 0;
        try {
            width = Integer.parseInt(picturesBean.getWidth());
        } catch (NumberFormatException ignored) {
        }
        try {
            height = Integer.parseInt(picturesBean.getHeight());
        } catch (NumberFormatException ignored) {
        }

        // Needs localScreenshotPath, which the download listener sets. onClick also calls this
        // when the bitmap is missing or recycled.
        screenshotBitmap = PictureUtil.getBitmap(localScreenshotPath, width, height);
    }


    /**
     * Each call appends a new grid, so callers start from an empty layout; restoreAnswerView calls
     * removeAllViews first.
     */
    private void showAnswerImages(final List<String> urls) {
        final NineGridMax3Layout nineGridMax3Layout = new NineGridMax3Layout(this);
        nineGridMax3Layout.setSpacing(8.0F);
        nineGridMax3Layout.setUrlList(urls);

        answerContentLayout.addView(nineGridMax3Layout);
    }

    private void loadTaskDetail(boolean showDialog) {
        // With no task id, no request is sent and the screen keeps its layout defaults.
        if (TextUtils.isEmpty(studentModel.getTaskId())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("taskId", studentModel.getTaskId());

        // A loading dialog is attached only when showDialog is true; onCreate passes true.
        PostListenner loadingListener = new PostListenner(this, showDialog ? Loading.show(null, this, "正在加载") : null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                LogUtil.d("opentask", responseResult.getResult());
                // Replaces studentDetails with the parsed result before any view is filled.
                studentDetails = JsonUtils.objectFromJson(responseResult.getResult(), OpenTaskStudentDetailsBean.class);
                // Status "003" sets studentFinished, which makes showTaskDetail skip the answer
                // and comment block.
                if ("003".equals(studentDetails.getStudentStatus())) {
                    // 任务已完成，无须作答
                    studentFinished = true;
                }
                showTaskDetail();
            }


            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);

                // Any non-success code hides the details, the bottom bar and the to-work button.
                // Only when fromRecord is true does a dialog follow, and its button finishes the
                // activity.
                bottomLayout.setVisibility(View.GONE);
                detailsScrollView.setVisibility(View.GONE);
                toWorkButton.setVisibility(View.GONE);
                if (fromRecord) {
                    DialogUtil.show("", "您不是该任务的接收对象，不可查看详情！", "知道了", StudentScreenshotsActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                }
            }

            @Override
            protected void error() {
                super.error();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        // Stops the listener's own error display, so the fromRecord dialog is the only message.
        if (fromRecord) {
            loadingListener.setShowError(false);
        }

        HttpClient.getStudentOpenTaskDetail(this, params, loadingListener);
    }

    /**
     * Chooses the transport by whether pictures are queued. Both branches treat success the same
     * way: set submitted, show a toast and rebuild the answer view.
     */
    private void submitAnswer(boolean showDialog, String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("taskId", studentDetails.getTaskId());
        // Built at call time. For voice answers, this call must therefore come after uploadVoices
        // has filled uploadedVoiceResMaps, which is why uploadVoices calls it from its success
        // callback.
        params.put("resourceMap", buildResourceMapJson());

        Loading loadingDialog = null;
        // With no pictures a plain form post tagged "anwser" is enough; otherwise the multipart
        // branch below carries the files.
        if (StringUtils.isEmpty(pictureFiles)) {
            HttpClient.saveStudentAnswerOfEmptyFile(this, params, new PostListenner(this, showDialog ?
                    Loading.show(null, this, "正在提交") : loadingDialog) {
                @Override
                protected void code2000(ResponseResult responseResult) {
                    super.code2000(responseResult);

                    // Set before restoreAnswerView so that any image added later is shown but not
                    // queued again.
                    submitted = true;
                    Toast.makeText(StudentScreenshotsActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    restoreAnswerView();
                }

                @Override
                protected void codeOther(ResponseResult responseResult) {
                    super.codeOther(responseResult);
                    // A non-success response whose message contains "附件" still rebuilds the answer
                    // view, but submitted stays false.
                    if (!TextUtils.isEmpty(responseResult.getMsg()) && responseResult.getMsg().contains("附件")) {
                        restoreAnswerView();
                    }
                }

                @Override
                protected void error() {
                    super.error();
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    // Closes the dialog that doSubmit stored in the field. The listener's own
                    // dialog is null because both callers pass showDialog false.
                    dismissLoading();
                }
            }, "anwser");
        } else {
            // Refills uploadFormFiles, which the request below attaches.
            buildFormFiles();
            Request httpRequest = new MineStringRequest(HttpClient.task + "api/task/student/open/saveAnswer");
            httpRequest.add("studentId", GlobalVariable.getInstance().getUser().getUid());
            httpRequest.add("taskId", studentDetails.getTaskId());
            httpRequest.add("resourceMap", buildResourceMapJson());
            // The double cast through the raw List turns List<FileBinary> into the List<Binary>
            // that the add overload expects; Java generics do not allow a direct cast.
            httpRequest.add("uploadFiles", (List<Binary>) (List) uploadFormFiles);

            // The 0 is the NoHttp "what" code identifying this request to its listener.
            NoHttp.getRequestQueueInstance().add(0, httpRequest, new NoHttpPostListenner(this, showDialog ?
                    Loading.show(null, this, "正在提交") : loadingDialog) {
                @Override
                protected void code2000(ResponseResult responseResult) {
                    super.code2000(responseResult);

                    submitted = true;
                    Toast.makeText(StudentScreenshotsActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    restoreAnswerView();
                }

                @Override
                protected void codeOther(ResponseResult responseResult) {
                    super.codeOther(responseResult);
                    if (!TextUtils.isEmpty(responseResult.getMsg()) && responseResult.getMsg().contains("附件")) {
                        restoreAnswerView();
                    }
                }

                @Override
                protected void error() {
                    super.error();
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });

        }
    }

    /**
     * showText true means an answer was just added; false means one was just deleted. isAddPic
     * marks picture changes. Adding voice hides the whole bar, so only one clip is allowed. Adding
     * pictures hides the voice button. Deleting shows the bar again.
     */
    private void refreshBottomButtons(boolean showText, boolean isAddPic) {
        if (showText) {
            if (isAddPic) {
                voiceImage.setVisibility(View.GONE);
                // Below three pictures the bar stays visible so more can be added: two pictures
                // return here, three fall through and hide it.
                if (picturePaths.size() < 3) {
                    return;
                }
            }
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (isAddPic) {
                // After a picture is deleted, the voice button comes back only when no pictures
                // remain; for example, deleting one of two keeps it hidden.
                if (picturePaths.size() > 0) {
                    voiceImage.setVisibility(View.GONE);
                } else {
                    voiceImage.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * doSubmit passes voiceFiles itself, so files and the voiceFiles field are the same list.
     */
    private void uploadVoices(List<UploadResInfo> files) {
        new QiniuUploadTask().uploadFiles(files, new QiniuUploadTask.UploadSuccessListener() {
            @Override
            public void onSuccess(List<String> voiceUrls) {
                // Submits only if the upload returned exactly one URL per file. A null or short
                // result shows a toast and closes the loading dialog without submitting.
                if (voiceUrls != null && voiceUrls.size() == files.size()) {

                    // 全部URL保存后才进行提交答案操作
                    uploadedVoiceResMaps.clear();
                    for (int i = 0; i < voiceUrls.size(); i++) {
                        // Pairs by index: URL i is stored with the date value of voiceFiles entry
                        // i.
                        uploadedVoiceResMaps.add(new OpenTaskResMapBean(voiceUrls.get(i),
                                voiceFiles.get(i).getDate()));
                    }
                    // No second dialog is opened, since doSubmit already shows loadingDialog.
                    submitAnswer(false, "");
                } else {
                    Toast.makeText(StudentScreenshotsActivity.this, "语音上传失败", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                }
            }
        });
    }


    /*--------------------查看批改部分-------------*/
    private LinearLayout commentLayout;
    private RatingBar commentRatingBar;  // 老师打的星
    private TextView memoText; // 老师的评语
    private NineGridMax3Layout imageGridLayout; // 老师评语的图片
    private EbagGridView voiceGridView; //老师评语的语音
    private VoiceGridAdapter voiceAdapter; //老师评语的语音


    /**
     * 初始化老师评语控件
     */
    private void initCommentViews() {
        commentLayout = (LinearLayout) findView(R.id.open_task_answer_comment_layout);
        commentRatingBar = (RatingBar) findView(R.id.home_work_comment_star);
        memoText = (TextView) findView(R.id.memo_text);
        imageGridLayout = (NineGridMax3Layout) findView(R.id.img_layout);
        voiceGridView = (EbagGridView) findView(R.id.open_task_voice_list);
    }

    /**
     * Each part of the comment (stars, text, image, voice) is hidden when its value is empty, so a
     * comment with only a score shows just the stars.
     */
    private void showTeacherComment() {
        if (studentDetails.getTeacherComment() == null) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            TeacherCommentBean teacherCommentBean = studentDetails.getTeacherComment();
            String score = teacherCommentBean.getScore();
            if (TextUtils.isEmpty(score)) {
                commentRatingBar.setStar(0.0F);
            } else {
                // The score string is read as a whole number of stars, for example "4" gives 4.
                commentRatingBar.setStar(Integer.parseInt(score));
            }
            if (TextUtils.isEmpty(teacherCommentBean.getDesc())) {
                memoText.setVisibility(View.GONE);
            } else {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(teacherCommentBean.getDesc());
            }
            if (TextUtils.isEmpty(teacherCommentBean.getImageUrl())) {
                imageGridLayout.setVisibility(View.GONE);
            } else {
                imageGridLayout.setVisibility(View.VISIBLE);
                // The comment holds a single image URL, wrapped here into a one-item list for the
                // grid.
                List<String> urls = new ArrayList<>();
                urls.add(teacherCommentBean.getImageUrl());
                imageGridLayout.setUrlList(urls);
            }
            if (TextUtils.isEmpty(teacherCommentBean.getVoice())) {
                voiceGridView.setVisibility(View.GONE);
            } else {
                // The voice URL goes in as the file path of a single UploadResInfo so
                // VoiceGridAdapter can play it in one column.
                List<UploadResInfo> uploadFilesUrls = new ArrayList<>();
                UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setFilePath(teacherCommentBean.getVoice());
                uploadResInfo.setFileName(teacherCommentBean.getVoiceName());
                uploadResInfo.setDate(teacherCommentBean.getVoiceTime());
                uploadFilesUrls.add(uploadResInfo);
                voiceAdapter = new VoiceGridAdapter(StudentScreenshotsActivity.this, uploadFilesUrls);
                voiceGridView.setAdapter(voiceAdapter);
                voiceGridView.setNumColumns(1);
            }
        }
    }


    /*--------------------------------------*/
    private void showTaskDetail() {

        // Only the first picture is used as the question, so the pictures list must be non-empty.
        final OpenTaskStudentDetailsBean.PicturesBean picturesBean = studentDetails.getPictures().get(0);
        questionPictureView.loadPicture(picturesBean.getUrl(), this);
        // When the download finishes, its local path is recorded and decoded, so the write button
        // can reuse the bitmap.
        questionPictureView.setDownloadSeccuessListener(new ClassScreenPictuerView.OnDownloadSuccessListener() {
            @Override
            public void onDownloadSuccess(File file) {
                localScreenshotPath = file.getAbsolutePath();
                loadScreenshot(picturesBean);
            }
        });

        // Copies the task id from the launch model so submitAnswer can read it from
        // studentDetails.
        studentDetails.setTaskId(studentModel.getTaskId());

        taskTitleText.setText(studentModel.getTitle());
        // Shows "无" when there is no end time.
        overTimeText.setText(TextUtils.isEmpty(studentDetails.getEndTime()) ? "无" : studentDetails.getEndTime());

        showAnswerType();

        // Runs only when the status is not "003"; that case leaves the answer area, bottom bar and
        // comment in their layout defaults.
        if (!studentFinished) {
            final List<OpenTaskResUrlBean> taskResUrlBeans = studentDetails.getStudentOpenAnswer().getVoices();
            List<OpenTaskStudentDetailsBean.PicturesBean> answerImages =
                    studentDetails.getStudentOpenAnswer().getPictures();

            answerContentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

            // Voice takes precedence over pictures, and only the first voice is shown, without a
            // delete button.
            if (!StringUtils.isEmpty(taskResUrlBeans)) {
                addVoiceView(taskResUrlBeans.get(0).getUrl(), false);
            } else if (!StringUtils.isEmpty(answerImages)) {

                List<String> imgUrls = new ArrayList<>();
                for (OpenTaskStudentDetailsBean.PicturesBean imageBean : answerImages) {
                    imgUrls.add(imageBean.getUrl());
                }
                showAnswerImages(imgUrls);

            } else {
                showEmptyAnswer();
            }

            // Also hides the to-work button, leaving the screen view-only.
            resetBottomMargin();
            showTeacherComment();
        }
    }

    private void resetBottomMargin() {
        // Zeroes the scroll view's bottom margin in its existing layout params object and hides
        // the to-work button.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailsScrollView.getLayoutParams();
        lp.bottomMargin = 0;
        toWorkButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the answer area with the empty-answer text and keeps the bottom bar hidden.
     */
    private void showEmptyAnswer() {
        answerContentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        answerEmptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Labels are appended in the fixed order A001, A002, A004, A003, each followed by "、". For
     * example, "A003,A001" gives "文字、语音、", which the trim below turns into "文字、语音".
     */
    private void showAnswerType() {
        StringBuilder stringBuilder = new StringBuilder();
        String answerType = "";

        if (!TextUtils.isEmpty(studentDetails.getAnswerType())) {
            if (studentDetails.getAnswerType().contains("A001"))
                stringBuilder.append("文字、");
            if (studentDetails.getAnswerType().contains("A002"))
                stringBuilder.append("图片、手写、");
            if (studentDetails.getAnswerType().contains("A004"))
                stringBuilder.append("视频、");
            if (studentDetails.getAnswerType().contains("A003"))
                stringBuilder.append("语音、");

            // 去除最后"、"
            answerType = stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
        }
        answerTypeText.setText(answerType);
    }

    private void createImageDialog() {
        // A new dialog is built on each picture-button click and kept in the field so
        // onActivityResult can forward results to it. Single crops and multi-selects both reach
        // addImageFiles with delete enabled.
        imageCropDialog = new SelectImgWithCropDialog(this, null, true) {
            @Override
            public void getResult(final File resizeFile) {
                super.getResult(resizeFile);
                List<File> files = new ArrayList<>();
                files.add(resizeFile);
                addImageFiles(files, true);
            }

            @Override
            public void getResult(List<File> resultFiles) {
                super.getResult(resultFiles);
                addImageFiles(resultFiles, true);
            }
        };
    }

    /**
     * Using a recording closes the dialog, shows a deletable player and queues the clip for
     * upload; closing without using it changes nothing.
     */
    private void showRecordDialog() {
        final RecordDialog dialog = new RecordDialog(this);
        dialog.setOnUseListener(new RecordControlView.OnUseListener() {

            @Override
            public void onUse(String audioPath, String audioName) {
                dialog.dismiss();
                addVoiceView(audioPath, true);
                final UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setFilePath(audioPath);
                uploadResInfo.setFileName(audioName);
                uploadResInfo.setDate(StringUtils.getFileDate(audioPath));
                // The file id is the current time in milliseconds, written as a decimal string.
                uploadResInfo.setFileId(String.format(Locale.getDefault(), "%d", System.currentTimeMillis()));
                voiceFiles.add(uploadResInfo);
            }

            @Override
            public void onCloseNoUse() {
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Sends each button to its action by id: submit, record, pick pictures, or open the write
        // screen.
        int id = v.getId();
        if (id == R.id.stu_screenshoot_task_to_work_btn) {
            confirmSubmit();
        } else if (id == R.id.screenshoot_task_bottom_voice_img) {
            showRecordDialog();
        } else if (id == R.id.screenshoot_task_bottom_picture_img) {
            createImageDialog();
        } else if (id == R.id.screenshoot_task_bottom_write) {
            Intent intent = new Intent(this, StudentScreenShotWriteActivity.class);
            intent.putExtra("canSave", true);
            // Decodes again if the bitmap was never made or has been recycled.
            if (screenshotBitmap == null || screenshotBitmap.isRecycled()) {
                loadScreenshot(studentDetails.getPictures().get(0));
            }
            // The bitmap is handed over through the write screen's static field instead of the
            // Intent.
            StudentScreenShotWriteActivity.bitmap = screenshotBitmap;
            // Request code 156 is matched in onActivityResult to read the saved drawing.
            startActivityForResult(intent, 156);
        }
    }

    /**
     * When nothing is queued, a warning dialog appears first. "继续作答" does nothing, and "确认提交"
     * submits an empty answer.
     */
    private void confirmSubmit() {
        // 未作答时先确认是否提交
        if (StringUtils.isEmpty(voiceFiles) && StringUtils.isEmpty(pictureFiles)) {
            DialogUtil.showPublicDialog(this, com.almevel.mumu_view.R.drawable.icon_dialog_student_task_nofinish, "",
                    "作答未完成,点击提交后不可修改\n是否确认提交?", "继续作答", "确认提交",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // no-op
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doSubmit();
                        }
                    });
        } else {
            doSubmit();
        }
    }

    /**
     * The loading dialog is stored in the field so the callbacks can close it. When voice clips
     * exist, the upload must finish first, and the submit then happens inside its callback.
     */
    private void doSubmit() {
        loadingDialog = Loading.show(null, this, "正在提交");
        // 提交作答
        if (StringUtils.isEmpty(voiceFiles)) {
            submitAnswer(false, studentDetails.getTaskId());
        } else {
            // 语音文件先上传到七牛
            uploadVoices(voiceFiles);
        }
    }

    /**
     * Rebuilds from the local lists, not from the server, and without delete buttons. Voice wins
     * over pictures, and only the first clip is shown.
     */
    private void restoreAnswerView() {
        answerContentLayout.removeAllViews();
        bottomLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(voiceFiles)) {
            addVoiceView(voiceFiles.get(0).getFilePath(), false);
        } else if (!StringUtils.isEmpty(picturePaths)) {
            // The local file paths are passed to the grid as its URL list.
            showAnswerImages(picturePaths);
        } else {
            showEmptyAnswer();
        }
        resetBottomMargin();
    }

    /**
     * The field is null until doSubmit has run.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 转换图片为FormFile
    private FormFile[] buildFormFiles() {
        List<FormFile> formFiles = new ArrayList<>();
        uploadFormFiles.clear();
        for (int i = 0; i < pictureFiles.size(); i++) {
            File file = new File(pictureFiles.get(i).getFilePath());
            if (file.exists()) {
                formFiles.add(new FormFile(pictureFiles.get(i).getFileName(),
                        PictureUtil.getSmallFile(file), "uploadFiles", null));
                uploadFormFiles.add(new FileBinary(PictureUtil.getSmallFile(file),
                        pictureFiles.get(i).getFileName()));
            }
        }
        FormFile[] formFilesArray = new FormFile[formFiles.size()];
        formFiles.toArray(formFilesArray);
        return formFilesArray;
    }

    /**
     * Builds a map from answer-type code to resource list and serialises it. Empty lists are left
     * out, so with nothing queued the JSON is an empty object.
     */
    public String buildResourceMapJson() {
        Map<String, List<OpenTaskResMapBean>> resourceMap = new HashMap<>();
        // 文字
        if (!TextUtils.isEmpty("")) {
            List<OpenTaskResMapBean> textResMaps = new ArrayList<>();
            textResMaps.add(new OpenTaskResMapBean("", ""));
            resourceMap.put("A001", textResMaps);
        }
        // 图片
        if (pictureFiles != null && pictureFiles.size() > 0) {
            List<OpenTaskResMapBean> photoResMaps = new ArrayList<>();
            for (int i = 0; i < pictureFiles.size(); i++) {
                // Each picture is listed by its file name, the same name the multipart part uses,
                // with an empty second field.
                photoResMaps.add(new OpenTaskResMapBean(pictureFiles.get(i).getFileName(), ""));
            }
            resourceMap.put("A002", photoResMaps);
        }
        // 语音
        if (uploadedVoiceResMaps != null && uploadedVoiceResMaps.size() > 0) {
            resourceMap.put("A003", uploadedVoiceResMaps);
        }
        // 视频
        if (videoResMaps != null && videoResMaps.size() > 0) {
            resourceMap.put("A004", videoResMaps);
        }
        return JsonUtils.jsonFromObject(resourceMap);
    }

    /**
     * 添加语音播放控件
     *
     * @param audioPath
     */
    public void addVoiceView(final String audioPath, boolean deleteVisible) {
        // Deleting the player removes it, clears every queued clip and shows the bottom bar again.
        Mp3Player mp3Player = new Mp3Player(this) {
            @Override
            public void delete() {
                super.delete();
                answerContentLayout.removeView(this);
                voiceFiles.clear();
                refreshBottomButtons(false, false);
            }
        };
        mp3Player.init(audioPath, deleteVisible);
        answerContentLayout.setVisibility(View.VISIBLE);
        answerContentLayout.addView(mp3Player);
        // Hides the bottom bar, so only one voice clip can be added.
        refreshBottomButtons(true, false);
    }

    /**
     * Adds a thumbnail for each valid file. When deleteVisible is true and no submit has happened
     * yet, each file is also queued for upload.
     */
    public void addImageFiles(List<File> resultFiles, boolean deleteVisible) {
        for (final File file : resultFiles) {
            // Missing or zero-length files are skipped with a toast; the loop moves on to the next
            // file.
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(StudentScreenshotsActivity.this,
                        "图片解析失败，请重新上传图片", Toast.LENGTH_SHORT).show();
                continue;
            }
            // The limit is checked before each file. With two pictures queued and three picked,
            // the first is added, then the count reaches 3 and the loop stops with a toast.
            if (picturePaths.size() >= 3 && !submitted) {
                Toast.makeText(this, "最多选择3张照片", Toast.LENGTH_LONG).show();
                break;
            }
            final View itemView = View.inflate(this, R.layout.item_modul_class_task_subjective_answer, null);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the 80dp thumbnail size below.
            itemParams.setMargins(10, 10, 10, 10);
            itemView.setLayoutParams(itemParams);

            answerContentLayout.setVisibility(View.VISIBLE);
            answerContentLayout.addView(itemView);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_answer);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            ivLp.width = DisplayUtil.dip2px(this, 80.0F);
            ivLp.height = DisplayUtil.dip2px(this, 80.0F);
            imageView.setLayoutParams(ivLp);

            ImageView imgDelete = (ImageView) itemView.findViewById(R.id.delete_answer);
            ImageLoader.loadFromFile(this, file, imageView);

            final UploadResInfo info = new UploadResInfo();
            // With deleteVisible false, the thumbnail only displays and nothing is queued; every
            // caller in this class passes true.
            if (!deleteVisible) {
                imgDelete.setVisibility(View.GONE);
            } else {
                // After submit, images are shown but not recorded, so they cannot be uploaded
                // again.
                if (!submitted) {
                    info.setFilePath(file.getAbsolutePath());
                    info.setFileName(file.getName());
                    picturePaths.add(file.getAbsolutePath());
                    pictureFiles.add(info);

                }
            }
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerContentLayout.removeView(itemView);
                    // Removes by path and by the same info object; if nothing was queued these
                    // calls change nothing.
                    picturePaths.remove(file.getAbsolutePath());
                    pictureFiles.remove(info);
                    refreshBottomButtons(false, true);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageData> photoList = new ArrayList<>();
                    ImageData photoEntity = new ImageData();
                    photoEntity.setBigUri(file.getAbsolutePath());
                    photoList.add(photoEntity);
                    // Opens a one-photo viewer at index 0 for the tapped image.
                    PhotosDialog dialog = new PhotosDialog(StudentScreenshotsActivity.this, photoList, 1);
                    dialog.showPhotos(0);
                }
            });
        }
        // Runs even if every file was skipped, which hides the voice button.
        refreshBottomButtons(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 156 is the write screen's result: its "savePath" extra becomes one new picture. No data
        // means nothing is added.
        if (requestCode == 156) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("savePath");
            List<File> files = new ArrayList<>();
            files.add(new File(path));
            addImageFiles(files, true);
            return;
        }

        // All other results go to the crop dialog, if one has been created.
        if (imageCropDialog != null) {
            imageCropDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the question picture view free what it holds once the screen is gone.
        questionPictureView.release();
    }
}
