/*
 * Lets a teacher compose and publish an open task made of memo text, photos, voice clips, one
 * video and library resources, sent to whole classes or to chosen students of one subject.
 * onCreate binds views, seeds the answer types and loads the teacher's subjects, then the classes
 * of the chosen subject. When TeacherOpenTaskDetailActivity.currentTask is set, it prefills the
 * form from that task. After most edits, updateSubmitState shows or hides the attachment area and
 * enables the submit button. Submitting runs checkAndSubmit, then buildClassMaps, then
 * startUpload, which uploads voices and then the video before submitTask posts the form. The
 * static photoList and the shared TaskCreateActivity.selectedResources map are reset in onCreate
 * and cleared in onDestroy.
 */
package com.almevel.mumu.task.open.teacher;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.almevel.mumu.task.ChoosingResActivity;
import com.almevel.activity.ClassGroupChooseActivity;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.SelectImgActivity;
import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumu.task.TaskListActivity;
import com.almevel.mumu.task.adapter.ClassListAdapter;
import com.almevel.mumu.task.adapter.SelectedResAdapter;
import com.almevel.mumu.task.open.adapter.UploadImageAdapter;
import com.almevel.mumu.task.open.adapter.VoiceAdapter;
import com.almevel.mumu.task.view.BottomListDialog;
import com.almevel.mumu.task.view.SelectAnswerModeDialog;
import com.almevel.mumu_view.view.DateTimePickerDialog;
import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskResMapBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskTeacherDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SubjectsBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.BeanUtil;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.QiniuUploadTask;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Supports: text, images, audio, video, resources, subject, class.
 */
@Route(path = "/task/creatTaskOpen")
public class TaskCreateOpenActivity extends BaseViewActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request codes let onActivityResult tell apart album selection, camera capture, resource
     * choice and group choice, so they only need to differ from one another. The camera code
     * serves both photo and video capture; the result code tells the two apart.
     */
    private final int permissionRequestCode = 100;
    private final int photoRequestCode = 1893;
    private final int cameraRequestCode = 837;
    private final int resRequestCode = 293;
    private final int groupRequestCode = 309;
    /**
     * The category codes key the resourceMap JSON in buildResourceMapJson and tag the answer-type
     * entries built in initDefaultData.
     */
    private final String textCategory = "A001";
    private final String imageCategory = "A002";
    private final String audioCategory = "A003";
    private final String videoCategory = "A004";
    private final String resourceCategory = "A005";
    /**
     * Comma-joined answer categories, by default all four, matching the all-checked list in
     * initDefaultData. SelectAnswerModeDialog or an edited task replaces it. fillTimeParams sends
     * it only when the online section is visible.
     */
    private String answerType = "A001,A002,A003,A004";

    /**
     * Static, so it belongs to the class rather than to one instance. initDefaultData gives each
     * activity a fresh list, the photo adapter and PhotosDialog get this same list object, and
     * onDestroy sets it to null.
     */
    public static List<UploadResInfo> photoList;
    /**
     * Holds at most one entry, because recordVideo refuses to record while the list is non-empty.
     */
    private List<UploadResInfo> videoList;
    /**
     * Capped at six clips by the check in recordVoice.
     */
    private List<UploadResInfo> voiceList;
    /**
     * Rebuilt from TaskCreateActivity.selectedResources each time the resource chooser returns
     * RESULT_OK.
     */
    private List<DataBean> resList;
    private List<SubjectsBean> subjectList;
    private List<DataBean> answerTypeList;
    private User user;
    private String studyYear;

    private UploadImageAdapter photoAdapter;
    private VoiceAdapter voiceAdapter;
    private SelectedResAdapter resAdapter;
    private ClassListAdapter classAdapter;

    private QiniuUploadTask uploadTask;
    private Loading loading;

    /**
     * Row of the class whose group chooser is open, so the groupRequestCode result is applied to
     * that same row.
     */
    private int currentClassIndex;
    private List<ClassesBean> classList;
    /**
     * Built once in checkAndSubmit and read by submitTask. submitTask may run only after
     * asynchronous uploads finish, so the value is fixed at the moment of confirmation.
     */
    private List<Map<String, Object>> classMaps;
    /**
     * Distinct non-empty grade ids of the classes that will receive the task, refilled by
     * buildClassMaps. More than one entry triggers a confirmation dialog before upload.
     */
    private List<String> gradeIds = new ArrayList<>();
    /**
     * Remote URLs and dates of uploaded voices and videos, filled by the upload callbacks.
     * startUpload empties both first, so a second attempt does not append duplicates.
     */
    private List<OpenTaskResMapBean> uploadedVoices = new ArrayList<>();
    private List<OpenTaskResMapBean> uploadedVideos = new ArrayList<>();
    /**
     * Photo binaries for the multipart request, rebuilt by buildUploadFiles just before each photo
     * submission.
     */
    private List<FileBinary> uploadFileList = new ArrayList<>();

    private LinearLayout answerRightLayout;
    private LinearLayout answerRightCLayout;
    private TextView sendTimeText;
    private LinearLayout sendTimeLayout;
    private TextView subjectText;
    TextView receiverCountText;
    EbagListView classListView;
    EditText memoText;
    EbagGridView voiceGrid;
    EbagGridView imgGrid;
    RelativeLayout videoLayout;
    ImageView videoImage;
    ImageView videoPlayIcon;
    ImageView videoDeleteIcon;
    EbagGridView resGrid;
    private LinearLayout resButtonLayout;
    LinearLayout resContainerLayout;
    private ImageButton speechButton;
    private ImageButton imgButton;
    private ImageButton cameraButton;
    private ImageButton resButton;
    SwitchCompat showAnswerSwitch;
    LinearLayout onlineLayout;
    private LinearLayout answerModeLayout;
    TextView answerModeText;
    private LinearLayout closeTimeLayout;
    TextView closeTimeText;
    Button submitButton;

    /**
     * The order of steps matters. Lists must exist before initViews wraps them in adapters, user
     * must be set before loadTeachingSubjects reads its uid, and views must be bound before any
     * step touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_create_open_task);
        studyYear = SaveDate.getInstence(context).getStudyYear();
        // Starts with an empty shared selection map, which the resource-choice result later
        // converts into resList.
        TaskCreateActivity.selectedResources = new LinkedHashMap<>();
        bindViews();
        initDefaultData();
        setTitle("发布开放任务");
        user = GlobalVariable.getInstance().getUser();
        initViews();
        loadTeachingSubjects();
        fillEditData();
        // classList is still null here, so this leaves submit disabled until subjects and classes
        // have loaded.
        updateSubmitState();
    }

    private void bindViews() {
        answerRightLayout = (LinearLayout) findView(R.id.open_task_answer_right_layout);
        answerRightCLayout = (LinearLayout) findView(R.id.open_task_answer_right_c_layout);
        sendTimeText = (TextView) findViewById(R.id.send_time);
        sendTimeLayout = (LinearLayout) findViewById(R.id.sendTime_layout);
        subjectText = (TextView) findView(R.id.open_task_select_subject_tv);
        receiverCountText = (TextView) findViewById(R.id.receiver_count);
        classListView = (EbagListView) findViewById(R.id.open_task_classListView);
        memoText = (EditText) findViewById(R.id.memo_text);
        resContainerLayout = (LinearLayout) findViewById(R.id.open_task_resouce_container_layout);
        voiceGrid = (EbagGridView) findViewById(R.id.open_task_voice_list);
        imgGrid = (EbagGridView) findViewById(R.id.open_task_img_list);
        videoLayout = (RelativeLayout) findViewById(R.id.open_task_vid_layout);
        videoImage = (ImageView) findViewById(R.id.open_task_vid);
        videoPlayIcon = (ImageView) findViewById(R.id.open_task_vid_start_iv);
        videoDeleteIcon = (ImageView) findViewById(R.id.res_detele_vid);
        resGrid = (EbagGridView) findViewById(R.id.open_task_res_list);
        resButtonLayout = (LinearLayout) findViewById(R.id.open_task_resouce_btn_layout);

        speechButton = (ImageButton) findViewById(R.id.bt_speech);
        imgButton = (ImageButton) findViewById(R.id.bt_img);
        cameraButton = (ImageButton) findViewById(R.id.bt_camera);
        resButton = (ImageButton) findViewById(R.id.bt_res);
        showAnswerSwitch = (SwitchCompat) findViewById(R.id.switch_showAnser);
        onlineLayout = (LinearLayout) findViewById(R.id.online_layout);
        answerModeLayout = (LinearLayout) findViewById(R.id.open_task_select_student_answer_mode_layout);
        answerModeText = (TextView) findViewById(R.id.open_task_select_student_answer_mode_tv);
        closeTimeLayout = (LinearLayout) findViewById(R.id.closeTime_layout);
        closeTimeText = (TextView) findViewById(R.id.close_time);
        submitButton = (Button) findViewById(R.id.submit);

        // Every click below goes to this activity's onClick, which dispatches on the view id.
        findView(R.id.open_task_subject_layout).setOnClickListener(this);
        imgButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        resButton.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        answerModeLayout.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.menu_back).setOnClickListener(this);
    }

    /**
     * Creates the lists that every later size check reads. All four answer types start checked.
     * They are added in the order text, audio, image, video, which is the order
     * SelectAnswerModeDialog receives.
     */
    private void initDefaultData() {
        photoList = new ArrayList<>();
        videoList = new ArrayList<>();
        voiceList = new ArrayList<>();
        resList = new ArrayList<>();
        subjectList = new ArrayList<>();
        answerTypeList = new ArrayList<>();

        DataBean text = new DataBean();
        text.setCategory(textCategory);
        text.setCategoryName("文字");
        text.setChecked(true);
        DataBean image = new DataBean();
        image.setCategory(imageCategory);
        image.setCategoryName("图片");
        image.setChecked(true);
        DataBean audio = new DataBean();
        audio.setCategory(audioCategory);
        audio.setCategoryName("语音");
        audio.setChecked(true);
        DataBean video = new DataBean();
        video.setCategory(videoCategory);
        video.setCategoryName("视频");
        video.setChecked(true);

        answerTypeList.add(text);
        answerTypeList.add(audio);
        answerTypeList.add(image);
        answerTypeList.add(video);
    }

    private void initViews() {
        initMemoWatcher();
        // Default close time is three days ahead: 3 × 24 × 3600 × 1000 = 259,200,000 ms. The long
        // literal keeps the product in long arithmetic.
        closeTimeText.setText(DateUtils.sdf3.format(new Date(System.currentTimeMillis() + 3 * 24 * 3600L * 1000)));
        initPhotoList();
        initVoiceList();
        initResList();
        initVideo();
        initClassList();

        // The switch shows or hides the online, send-time, close-time and correct-answer rows
        // together. fillTimeParams decides isStudentDo from onlineLayout's visibility, so this
        // switch controls what is submitted.
        showAnswerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onlineLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                sendTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                closeTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                answerRightLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Starts the correct-answer section with a single blank editor.
        addBlankEditors(1);
    }

    private void initMemoWatcher() {
        memoText.setOnTouchListener(this);
        // Text alone can make the task submittable, so every edit reruns updateSubmitState.
        memoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void initPhotoList() {
        photoAdapter = new UploadImageAdapter(context, photoList);
        photoAdapter.setShowDelete(true);
        // The adapter shares photoList, so removing from the list and then notifying keeps the
        // grid in step. The submit state is rechecked because the last attachment may be gone.
        photoAdapter.setOnDeleteListener(new UploadImageAdapter.OnImageDeleteListener() {
            @Override
            public void onDelete(int position) {
                photoList.remove(position);
                photoAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        });
        imgGrid.setAdapter(photoAdapter);
        // Opens the full photo viewer at the tapped index over the same photoList.
        imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new PhotosDialog(TaskCreateOpenActivity.this, photoList).showPhotos(position);
            }
        });
    }

    private void initVoiceList() {
        voiceAdapter = new VoiceAdapter(context, voiceList);
        voiceAdapter.setDeletable(true);
        // Same pattern as photos: remove from the shared list, refresh the grid, then recheck
        // submit, since removing the last clip can disable it.
        voiceAdapter.setDeleteListener(new VoiceAdapter.OnVoiceDeleteListener() {
            @Override
            public void onDelete(int position) {
                voiceList.remove(position);
                voiceAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        });
        voiceGrid.setAdapter(voiceAdapter);
    }

    private void initVideo() {
        // Clearing videoList and hiding the preview lets recordVideo accept a new recording again.
        videoDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoList.clear();
                videoLayout.setVisibility(View.GONE);
                updateSubmitState();
            }
        });
        videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the single recorded video full-screen from its local path. The size check
                // ignores a tap that comes after deletion.
                if (videoList.size() > 0) {
                    JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, videoList.get(0).getFilePath(), "");
                }
            }
        });
    }

    private void initResList() {
        // The adapter is given a detached TextView that is never added to the layout.
        resAdapter = new SelectedResAdapter(this, resList, new TextView(this.context));
        resAdapter.setShowCancel(true);
        resGrid.setAdapter(resAdapter);
        resGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list has nothing to preview, so the handler returns before indexing.
                if (resList.size() == 0) {
                    return;
                }
                // Only the tapped resource is previewed. It is wrapped in a one-element list, so
                // the preview position is 0.
                List<DataBean> previewList = new ArrayList<>();
                previewList.add(resList.get(position));
                ARouter.getInstance().build("/mumu/resPreview")
                        .withInt("position", 0)
                        .withSerializable("dataBeans", (Serializable) previewList)
                        .withInt("type", 0)
                        .navigation();
                updateSubmitState();
            }
        });
    }

    private void initClassList() {
        // classList is still null at this point. The adapter receives the real list later through
        // setClasses in loadClassList.
        classAdapter = new ClassListAdapter(this, classList) {
            @Override
            public void onItemChecked(CompoundButton buttonView, boolean isChecked, int position, int selectedIndex) {
                super.onItemChecked(buttonView, isChecked, position, selectedIndex);
                // Checking a class selects all its students: chooseCount becomes the full student
                // count. A class with "0" students is unchecked again, its send flag reset to 0,
                // and a toast is shown.
                if (isChecked) {
                    String studentCount = classList.get(selectedIndex).getStudentCount();
                    if ("0".equals(studentCount)) {
                        classList.get(selectedIndex).setTaskSendChecked(0);
                        buttonView.setChecked(false);
                        Toast.makeText(TaskCreateOpenActivity.this.context, "班级无学生,无法发布任务", Toast.LENGTH_SHORT).show();
                    } else {
                        classList.get(selectedIndex).setChooseCount(Integer.parseInt(classList.get(selectedIndex).getStudentCount()));
                    }
                } else {
                    classList.get(selectedIndex).setChooseCount(0);
                    classList.get(selectedIndex).setGroupInfo(null);
                }
                // The receiver label and submit state both depend on the summed chooseCount, so
                // both are refreshed.
                updateReceiverCount();
                updateSubmitState();
            }
        };
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group chooser needs a subject id, so a row tap is refused until subjectText
                // carries one as its tag.
                Object subjectTag = subjectText.getTag();
                if (subjectTag == null) {
                    Toast.makeText(TaskCreateOpenActivity.this.context, "请先选择科目", Toast.LENGTH_SHORT).show();
                    return;
                }
                String studentCount = classList.get(position).getStudentCount();
                // A class with no students has no groups to choose, so it only gets a toast.
                if ("0".equals(studentCount)) {
                    Toast.makeText(TaskCreateOpenActivity.this.context, "班级无学生", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the row so onActivityResult can update it. The current checked state
                    // and any earlier group selection are passed along so the chooser can start
                    // from them.
                    currentClassIndex = position;
                    Intent intent = new Intent(TaskCreateOpenActivity.this.context, ClassGroupChooseActivity.class);
                    intent.putExtra("className", classList.get(position).getClassName());
                    intent.putExtra("classId", classList.get(position).getClassId());
                    intent.putExtra("subjectId", subjectText.getTag().toString());
                    intent.putExtra("subjectName", subjectText.getText().toString());
                    intent.putExtra("studyYear", studyYear);
                    intent.putExtra("isChecked", classList.get(position).getTaskSendChecked() == 1);
                    if (classList.get(position).getGroupInfo() != null) {
                        intent.putExtra("groups", (Serializable) classList.get(position).getGroupInfo());
                    }
                    startActivityForResult(intent, groupRequestCode);
                }
            }
        });
    }

    /**
     * Callers set subjectText's tag before calling, because its toString is the subjectId sent. On
     * success the classList field is replaced and handed to the adapter.
     */
    private void loadClassList() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", GlobalVariable.getInstance().getUser().getUid());
        data.put("subjectId", subjectText.getTag().toString());
        HttpClient.getTeachClassListBySubjectId(this, data, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult entity) {
                super.code2000(entity);
                classList = JsonUtils.listFromJson(entity.getResult(), ClassesBean.class);
                classAdapter.setClasses(classList);
                // Each class with students is checked by default as a whole class: send flag 1 and
                // chooseCount equal to its student count. Classes with "0" students stay
                // unchecked.
                for (ClassesBean bean : classList) {
                    String studentCount = bean.getStudentCount();
                    if (!"0".equals(studentCount)) {
                        bean.setTaskSendChecked(1);
                        bean.setChooseCount(Integer.parseInt(studentCount));
                    }
                }
                classAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        });
    }

    private void loadTeachingSubjects() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", user.getUid());
        // The PostListenner receives a loading indicator shown for the request.
        HttpClient.getTeachingSubjectTreeHasClass(this, data, new PostListenner(this, Loading.show(null, this.context, "")) {
            @Override
            protected void code2000(ResponseResult entity) {
                super.code2000(entity);
                List<TeaGiveLessons> teachingList = JsonUtils.listFromJson(entity.getResult(), TeaGiveLessons.class);
                // With no teaching setup there is nothing to assign, so the dialog offers the
                // configuration screen and closes this one when accepted.
                if (teachingList == null || teachingList.size() <= 0) {
                    DialogUtil.showPublicDialog(TaskCreateOpenActivity.this, 0, "授课设置未完成", "请完善您本学期的任教科目和授课班级", "去完善", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/mumu/teaching_config").navigation();
                            TaskCreateOpenActivity.this.finish();
                        }
                    }, null);
                } else {
                    // Subject precedence: the edited task's subject first, then the saved
                    // preference, otherwise the first subject, which is then saved as the
                    // preference.
                    List<SubjectsBean> subjects = StringUtils.getSubjectBeanByTeaGiveLessons(teachingList);
                    String savedSubjectId = SaveDate.getInstence(TaskCreateOpenActivity.this.context).getOpenTaskTeacherSubject();
                    if (TeacherOpenTaskDetailActivity.currentTask != null) {
                        selectSubject(subjects, TeacherOpenTaskDetailActivity.currentTask.getSubjectId());
                    } else if (TextUtils.isEmpty(savedSubjectId)) {
                        subjectText.setText(subjects.get(0).getSubjectName());
                        subjectText.setTag(subjects.get(0).getSubjectId());
                        SaveDate.getInstence(TaskCreateOpenActivity.this.context).setOpenTaskTeacherSubject(subjects.get(0).getSubjectId());
                        subjectList.addAll(subjects);
                        // With one subject, showSubjectPicker opens nothing, so the compound
                        // drawables on the subject text are removed.
                        if (subjects.size() == 1) {
                            subjectText.setCompoundDrawables(null, null, null, null);
                        }
                        loadClassList();
                    } else {
                        selectSubject(subjects, savedSubjectId);
                    }
                }
                // Runs before loadClassList responds, so submit stays disabled until the class
                // list arrives and calls updateSubmitState again.
                updateSubmitState();
            }
        });
    }

    /**
     * Sets subjectText to the subject whose id equals savedSubjectId. The caller has already
     * checked that subjects is non-empty, so get(0) below is in range.
     */
    private void selectSubject(List<SubjectsBean> subjects, String savedSubjectId) {
        for (int i = 0; i < subjects.size(); i++) {
            SubjectsBean bean = subjects.get(i);
            if (savedSubjectId.equals(bean.getSubjectId())) {
                subjectText.setText(bean.getSubjectName());
                subjectText.setTag(bean.getSubjectId());
                break;
            }
        }
        // No id matched when the text still equals the placeholder. In that case the first subject
        // is used and saved as the new preference.
        if (subjectText.getText().toString().equals("请选择科目")) {
            subjectText.setText(subjects.get(0).getSubjectName());
            subjectText.setTag(subjects.get(0).getSubjectId());
            SaveDate.getInstence(TaskCreateOpenActivity.this.context).setOpenTaskTeacherSubject(subjects.get(0).getSubjectId());
        }
        // Appends to subjectList, which updateSubmitState and showSubjectPicker read. It is then
        // followed by the class load for the chosen subject.
        subjectList.addAll(subjects);
        if (subjectList.size() == 1) {
            subjectText.setCompoundDrawables(null, null, null, null);
        }
        loadClassList();
    }

    /**
     * Has two jobs. The attachment container is visible only when at least one photo, video, voice
     * or resource exists. Submit is enabled only with subjects, classes, at least one receiver and
     * some content.
     */
    private void updateSubmitState() {
        if (photoList.size() < 1 && videoList.size() < 1 && voiceList.size() < 1 && resList.size() < 1) {
            resContainerLayout.setVisibility(View.GONE);
        } else {
            resContainerLayout.setVisibility(View.VISIBLE);
        }
        // updateReceiverCount is called here for its sum, and it also refreshes the receiver label
        // as a side effect.
        if (subjectList == null || subjectList.size() <= 0 || classList == null || classList.size() <= 0 || updateReceiverCount() < 1) {
            submitButton.setEnabled(false);
            return;
        }
        // Content means non-blank memo text or any attachment. For example, an empty memo, one
        // voice clip and 30 receivers enables submit.
        if (!TextUtils.isEmpty(memoText.getText().toString().trim())
                || photoList.size() >= 1
                || videoList.size() >= 1
                || voiceList.size() >= 1
                || resList.size() >= 1) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Send flag 1 yields a map with only classId, and flag 2 yields classId plus groupInfo. Any
     * other flag skips the class, so it is never added. gradeIds collects grades only from
     * included classes. Example: class A with flag 1 in grade g1 and class B with flag 2 in grade
     * g2 gives gradeIds of size 2.
     */
    private List<Map<String, Object>> buildClassMaps(List<ClassesBean> classList) {
        List<Map<String, Object>> result = new ArrayList<>();
        gradeIds.clear();
        for (ClassesBean bean : classList) {
            Map<String, Object> classMap;
            if (bean.getTaskSendChecked() == 1) {
                if (!TextUtils.isEmpty(bean.getGradeId()) && !gradeIds.contains(bean.getGradeId())) {
                    gradeIds.add(bean.getGradeId());
                }
                classMap = new HashMap<>();
                classMap.put("classId", bean.getClassId());
            } else if (bean.getTaskSendChecked() == 2) {
                if (!TextUtils.isEmpty(bean.getGradeId()) && !gradeIds.contains(bean.getGradeId())) {
                    gradeIds.add(bean.getGradeId());
                }
                classMap = new HashMap<>();
                classMap.put("classId", bean.getClassId());
                List<Map<String, Object>> groupList = new ArrayList<>();
                classMap.put("groupInfo", groupList);
                // For flag 2, groupInfo comes from the group chooser result stored in
                // onActivityResult.
                for (ClassGroupBean groupBean : bean.getGroupInfo()) {
                    // groupMap is created lazily on the first checked member, so a group with no
                    // checked members, or with null members, is left out of groupList.
                    Map<String, Object> groupMap = null;
                    if (groupBean.getMembers() == null) {
                        continue;
                    }
                    for (ClassGroupBean.MembersBean member : groupBean.getMembers()) {
                        if (member.isChecked()) {
                            if (groupMap == null) {
                                groupMap = new HashMap<>();
                                groupMap.put("members", new ArrayList<Map<String, String>>());
                                groupMap.put("groupId", groupBean.getGroupId());
                                groupMap.put("groupName", groupBean.getGroupName());
                            }
                            Map<String, String> memberMap = new HashMap<>();
                            memberMap.put("studentId", member.getStudentId());
                            ((ArrayList) groupMap.get("members")).add(memberMap);
                        }
                    }
                    if (groupMap != null) {
                        groupList.add(groupMap);
                    }
                }
            } else {
                continue;
            }
            result.add(classMap);
        }
        return result;
    }

    /**
     * Sums chooseCount over all classes and writes the total into the receiver label. For example,
     * 40 + 12 gives 52. When classList is null it returns 0 and leaves the label unchanged.
     */
    private int updateReceiverCount() {
        if (classList == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < StringUtils.getListSize(classList); i++) {
            total += classList.get(i).getChooseCount();
        }
        receiverCountText.setText(String.format(Locale.getDefault(), "接收人(%d人)", total));
        return total;
    }

    /**
     * Each call clears the container and inflates count rows again. Every listener captures count,
     * so delete rebuilds with count − 1 and add with count + 1.
     */
    private void addBlankEditors(final int count) {
        answerRightCLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View root = View.inflate(context, R.layout.layout_card_blanks_layout_child, null);
            EditText editText = (EditText) root.findViewById(R.id.blank_edit);
            TextView deleteView = (TextView) root.findViewById(R.id.child_delete_tv);
            TextView addView = (TextView) root.findViewById(R.id.child_add_tv);
            // Each correct-answer row accepts at most 30 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            editText.setHint("输入正确答案，最多30字");
            // Delete is hidden when only one row exists, and add is hidden at ten rows, so count
            // stays within 1 to 10.
            if (count > 1) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.INVISIBLE);
            }
            if (count < 10) {
                addView.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.INVISIBLE);
            }
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBlankEditors(count - 1);
                }
            });
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBlankEditors(count + 1);
                }
            });
            answerRightCLayout.addView(root);
        }
    }

    private void showSubjectPicker() {
        // With no subjects loaded it retries the subject load. With more than one it shows a
        // chooser. With exactly one it does nothing.
        if (StringUtils.getListSize(subjectList) == 0) {
            loadTeachingSubjects();
        } else if (StringUtils.getListSize(subjectList) > 1) {
            List<String> subjectNames = StringUtils.getStringBySubjectsBean(subjectList);
            BottomListDialog dialog = new BottomListDialog(context, subjectNames) {
                @Override
                public void onItemChosen(int position) {
                    super.onItemChosen(position);
                    subjectText.setText(subjectList.get(position).getSubjectName());
                    subjectText.setTag(subjectList.get(position).getSubjectId());
                    SaveDate.getInstence(TaskCreateOpenActivity.this.context).setOpenTaskTeacherSubject(subjectList.get(position).getSubjectId());
                    loadClassList();
                }
            };
            dialog.addItem(subjectText.getText().toString().trim());
            dialog.show();
        }
    }

    private void showAnswerModePicker() {
        new SelectAnswerModeDialog(context, answerTypeList) {
            @Override
            public void onModeSelected(String selected, String answerType) {
                answerModeText.setText(selected);
                TaskCreateOpenActivity.this.answerType = answerType;
            }
        }.show();
    }

    private void showCloseTimePicker() {
        // The earliest selectable close time is five minutes ahead: 5 × 60 × 1000 = 300,000 ms.
        // The initial value is parsed from the current close-time text as yyyy-MM-dd HH:mm.
        long minDate = new Date().getTime() + 5 * 60 * 1000;
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, minDate, DateUtils.getLong(closeTimeText.getText().toString(), "yyyy-MM-dd HH:mm")) {
            @Override
            public void onTimeSelected(String date) {
                closeTimeText.setText(date);
            }
        };
        dialog.showPicker();
    }

    /**
     * From Android M on, storage, audio and camera must be granted at runtime. If any is missing,
     * this call only requests all three, and capture starts on a later tap once they are granted.
     * Earlier versions grant them at install, so capture starts directly.
     */
    private void checkPermissionThenCapture(boolean isVideo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, permissionRequestCode);
            } else if (isVideo) {
                recordVideo();
            } else {
                takePhoto();
            }
        } else if (isVideo) {
            recordVideo();
        } else {
            takePhoto();
        }
    }

    /**
     * Rejects the picker once nine photos exist. The camera option goes through the permission
     * check in photo mode, and the album option opens SelectImgActivity for photoRequestCode.
     */
    private void showImagePicker() {
        if (TaskCreateOpenActivity.photoList.size() >= 9) {
            Toast.makeText(context, "图片最多选择9张", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent2);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(context, R.layout.layout_selectheader, null);
        // A tap on the dialog's root view dismisses it.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionThenCapture(false);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskCreateOpenActivity.this.context, SelectImgActivity.class);
                TaskCreateOpenActivity.this.startActivityForResult(intent, photoRequestCode);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void chooseResource() {
        if (subjectText.getTag() == null) {
            ToastUtils.showLongToast("请先选择科目");
            return;
        }
        // The subject is passed to the resource chooser through the static
        // BaseApplication.subjectId, which onDestroy clears.
        BaseApplication.subjectId = (String) subjectText.getTag();
        startActivityForResult(new Intent(this.context, ChoosingResActivity.class), resRequestCode);
    }

    private void recordVoice() {
        // At most six voice clips. Each accepted recording is stored with its path, name and a
        // date derived from the file.
        if (voiceList.size() >= 6) {
            Toast.makeText(context, "最多只能上传6段语音", Toast.LENGTH_SHORT).show();
        } else {
            final RecordDialog dialog = new RecordDialog(context);
            // Caps the recording with the value 300 given to setMaxTime.
            dialog.recordLayout.setMaxTime(300);
            dialog.setOnUseListener(new RecordControlView.OnUseListener() {
                @Override
                public void onUse(String filePath, String fileName) {
                    UploadResInfo info = new UploadResInfo();
                    info.setFilePath(filePath);
                    info.setFileName(fileName);
                    info.setDate(StringUtils.getFileDate(filePath));
                    voiceList.add(info);
                    voiceAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    updateSubmitState();
                }

                @Override
                public void onCloseNoUse() {
                }
            });
            dialog.show();
        }
    }

    private void recordVideo() {
        // Only one video is allowed. The camera opens in record-only mode, and onActivityResult
        // picks up the VID_CODE result.
        if (videoList.size() > 0) {
            Toast.makeText(context, "最多只能上传1个视频", Toast.LENGTH_SHORT).show();
        } else {
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            cameraIntent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_RECORDER);
            startActivityForResult(cameraIntent, cameraRequestCode);
        }
    }

    private void takePhoto() {
        // Capture-only mode on the same request code. onActivityResult tells photo from video by
        // the result code.
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        cameraIntent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Index i of fileList is assumed to match photoList, because the upload name is read from
     * photoList.get(i). Missing or null files are skipped, and existing ones are replaced by the
     * reduced file from PictureUtil.getSmallFile.
     */
    private FormFile[] buildUploadFiles() {
        uploadFileList.clear();
        List<File> fileList = StringUtils.getFilesByUploadResInfo(photoList);
        List<FormFile> formFileList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            if (file != null && file.exists()) {
                file = PictureUtil.getSmallFile(file);
                formFileList.add(new FormFile(photoList.get(i).getFileName(), file, "uploadFiles", null));
                // submitTask sends uploadFileList, so filling this list is the part of the method
                // the request relies on.
                uploadFileList.add(new FileBinary(file, photoList.get(i).getFileName()));
            }
        }
        FormFile[] result = new FormFile[formFileList.size()];
        formFileList.toArray(result);
        return result;
    }

    /**
     * The loading indicator is stored in the field so failure paths and onFinish can dismiss it.
     * Photos are not uploaded here; they go with the publish request in submitTask.
     */
    private void startUpload() {
        loading = Loading.show(null, this, "正在提交");
        if (!StringUtils.isEmpty(uploadedVoices)) {
            uploadedVoices.clear();
        }
        if (!StringUtils.isEmpty(uploadedVideos)) {
            uploadedVideos.clear();
        }
        uploadTask = new QiniuUploadTask();
        // The four branches cover which of voiceList and videoList are non-empty. With both,
        // voices upload first and the video follows from the success callback. With neither,
        // submitTask runs at once.
        if (!StringUtils.isEmpty(voiceList) && StringUtils.isEmpty(videoList)) {
            uploadResources(uploadTask, voiceList, true);
        } else if (!StringUtils.isEmpty(videoList) && StringUtils.isEmpty(voiceList)) {
            uploadResources(uploadTask, videoList, false);
        } else if (!StringUtils.isEmpty(videoList) && !StringUtils.isEmpty(voiceList)) {
            uploadTask.uploadFiles(voiceList, new QiniuUploadTask.UploadSuccessListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    // Any URL count that differs from the number of clips counts as failure.
                    // Loading is dismissed and nothing is submitted. For example, 2 clips and 1
                    // URL stop here.
                    if (urls == null || urls.size() != voiceList.size()) {
                        dismissLoading();
                        Toast.makeText(context, "语音上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    for (int i = 0; i < urls.size(); i++) {
                        // URLs are paired with voiceList entries by index, so each date follows
                        // the input order.
                        uploadedVoices.add(new OpenTaskResMapBean(urls.get(i), voiceList.get(i).getDate()));
                    }
                    uploadResources(uploadTask, videoList, false);
                }
            });
        } else if (StringUtils.isEmpty(videoList) && StringUtils.isEmpty(voiceList)) {
            submitTask(false);
        }
    }

    /**
     * isVoice chooses both the error text and the target list. Callers pass voiceList with true
     * and videoList with false, so the voiceList or videoList read for dates is the same list as
     * fileList.
     */
    private void uploadResources(QiniuUploadTask uploadTask, final List<UploadResInfo> fileList, final boolean isVoice) {
        uploadTask.uploadFiles(fileList, new QiniuUploadTask.UploadSuccessListener() {
            @Override
            public void onSuccess(List<String> urls) {
                if (urls == null || urls.size() != fileList.size()) {
                    dismissLoading();
                    String errorMsg = isVoice ? "语音上传失败" : "视频上传失败";
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    return;
                }
                if (isVoice) {
                    for (int i = 0; i < urls.size(); i++) {
                        uploadedVoices.add(new OpenTaskResMapBean(urls.get(i), voiceList.get(i).getDate()));
                    }
                } else {
                    for (int i = 0; i < urls.size(); i++) {
                        uploadedVideos.add(new OpenTaskResMapBean(urls.get(i), videoList.get(i).getDate()));
                    }
                }
                // Reached only after the last upload, and it submits with the uploaded URLs now in
                // uploadedVoices and uploadedVideos.
                submitTask(false);
            }
        });
    }

    private void fillTimeParams(Map<String, String> params) {
        // With the online section visible, the task is marked "001" with answer type, publish time
        // and end time. Otherwise only "002" is sent.
        if (onlineLayout.getVisibility() == View.VISIBLE) {
            params.put("isStudentDo", "001");
            params.put("answerType", answerType);
            // An empty send time falls back to the current time in sdf5 format.
            params.put("publishTime", !TextUtils.isEmpty(sendTimeText.getText().toString())
                    ? sendTimeText.getText().toString()
                    : DateUtils.sdf5.format(new Date(System.currentTimeMillis())));
            // The picker gives minute precision, so ":00" is appended for seconds. An empty close
            // time falls back to three days from now in sdf5 format.
            params.put("endTime", !TextUtils.isEmpty(closeTimeText.getText().toString())
                    ? closeTimeText.getText().toString() + ":00"
                    : DateUtils.sdf5.format(new Date(System.currentTimeMillis() + 3 * 24 * 3600L * 1000)));
        } else {
            params.put("isStudentDo", "002");
        }
    }

    /**
     * Every call in this class passes false for immediate. On the photo path the indicator from
     * startUpload is reused. On the other path no indicator is passed and onFinish dismisses the
     * field's indicator.
     */
    private void submitTask(boolean immediate) {
        Map<String, String> params = new HashMap<>();
        params.put("description", memoText.getText().toString().trim());
        params.put("taskType", "9");
        // classMaps must already be built by checkAndSubmit, since it is serialized here as the
        // classIds JSON.
        params.put("classIds", JsonUtils.jsonFromObject(classMaps));
        params.put("subjectId", subjectText.getTag().toString());
        params.put("publisher", user.getUid());
        params.put("resourceMap", buildResourceMapJson());
        fillTimeParams(params);
        // The request body is the params map serialized to JSON and sent under the key vos.
        String voJson = JsonUtils.jsonFromObject(params);
        Map<String, String> wrapper = new HashMap<>();
        wrapper.put("vos", voJson);
        // With photos, a multipart request carries vos plus the compressed photo files. Without
        // photos, the same vos JSON goes through createOpenTaskEmptyFile.
        if (photoList.size() > 0) {
            buildUploadFiles();
            Request request = new MineStringRequest(HttpClient.task + "api/task/teacher/open/publishedOpen");
            ((Request) request.add("vos", voJson)).add("uploadFiles", (List<Binary>) (List) uploadFileList);
            com.yanzhenjie.nohttp.NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(this, immediate ? Loading.show(null, this, "") : loading) {
                @Override
                protected void code2000(ResponseResult entity) {
                    super.code2000(entity);
                    onPublishSuccess();
                }
            });
        } else {
            HttpClient.createOpenTaskEmptyFile(this, wrapper, new PostListenner(this, immediate ? Loading.show(null, this, "") : null) {
                @Override
                protected void code2000(ResponseResult entity) {
                    super.code2000(entity);
                    onPublishSuccess();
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
     * Only categories that have content get a key. Text is a single entry with the trimmed memo.
     * Images are listed by file name, the same name buildUploadFiles gives each upload. Voices and
     * videos use their uploaded URLs, and resources use their uid.
     */
    public String buildResourceMapJson() {
        Map<String, List<OpenTaskResMapBean>> resourceMap = new HashMap<>();
        if (!TextUtils.isEmpty(memoText.getText().toString().trim())) {
            List<OpenTaskResMapBean> textList = new ArrayList<>();
            textList.add(new OpenTaskResMapBean(memoText.getText().toString().trim(), ""));
            resourceMap.put(textCategory, textList);
        }
        if (photoList.size() > 0) {
            List<OpenTaskResMapBean> imageList = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                imageList.add(new OpenTaskResMapBean(photoList.get(i).getFileName(), ""));
            }
            resourceMap.put(imageCategory, imageList);
        }
        if (uploadedVoices.size() > 0) {
            resourceMap.put(audioCategory, uploadedVoices);
        }
        if (uploadedVideos.size() > 0) {
            resourceMap.put(videoCategory, uploadedVideos);
        }
        if (resList.size() > 0) {
            List<OpenTaskResMapBean> resList1 = new ArrayList<>();
            for (int i = 0; i < resList.size(); i++) {
                resList1.add(new OpenTaskResMapBean(resList.get(i).getUid(), ""));
            }
            resourceMap.put(resourceCategory, resList1);
        }
        return JsonUtils.jsonFromObject(resourceMap);
    }

    /**
     * Repeats updateSubmitState's checks but explains each failure to the user.
     */
    private void checkAndSubmit() {
        if (subjectList == null || subjectList.size() <= 0) {
            TabToast.showTopMsg(this.context, "请选择科目");
            return;
        }
        if (classList == null || classList.size() <= 0 || updateReceiverCount() < 1) {
            TabToast.showTopMsg(this.context, "请选择发送班级");
            return;
        }
        if (!TextUtils.isEmpty(memoText.getText().toString().trim())
                || photoList.size() >= 1
                || videoList.size() >= 1
                || voiceList.size() >= 1
                || resList.size() >= 1) {
            // Class maps and gradeIds are built before any upload, so the multi-grade question is
            // asked first. Cancelling the dialog leaves the form unchanged.
            classMaps = buildClassMaps(classList);
            if (gradeIds.size() > 1) {
                DialogUtil.show("", "即将给多个年级的班级发布任务，是否确认?", "确定", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpload();
                    }
                }, null);
                return;
            }
            startUpload();
        } else {
            TabToast.showTopMsg(this.context, "请输入任务内容");
        }
    }

    /**
     * The task is published, so this sets RESULT_OK, closes the screen, posts CreatTaskEvent on
     * the default EventBus and opens the task list.
     */
    private void onPublishSuccess() {
        TabToast.showTopMsg(this.context, "任务发布成功");
        setResult(RESULT_OK);
        finish();
        EventBus.getDefault().post(new CreatTaskEvent());
        this.startActivity(new Intent(context, TaskListActivity.class));
    }

    /**
     * loading is assigned only in startUpload, so it can still be null here.
     */
    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result carries no data here. The adapter is refreshed from photoList as it now
        // stands.
        if (requestCode == photoRequestCode && resultCode == RESULT_OK) {
            LogUtil.e("数量:" + photoList.size());
            photoAdapter.notifyDataSetChanged();
        }
        // IMG_CODE carries a photo and VID_CODE a video. The nine-photo cap is enforced
        // again here because the camera path bypasses showImagePicker.
        if (requestCode == cameraRequestCode && resultCode == CameraActivity.IMG_CODE) {
            UploadResInfo info = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
            if (photoList.size() < 9) {
                info.setSelected(true);
                photoList.add(info);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, "最多只能选择9张图片,最多只能上传9张图片", Toast.LENGTH_LONG).show();
            }
        }
        // A recorded video is appended, and its thumbnail is loaded from the local file into the
        // preview image.
        if (requestCode == cameraRequestCode && resultCode == CameraActivity.VID_CODE) {
            videoLayout.setVisibility(View.VISIBLE);
            UploadResInfo info = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
            videoList.add(info);
            ImageLoader.loadFromFile(context, new File(info.getFilePath()), videoImage, 0.1F);
        }
        // Replaces resList with the converted contents of the shared selection map rather than
        // appending.
        if (requestCode == resRequestCode && resultCode == RESULT_OK) {
            resList.clear();
            resList.addAll(BeanUtil.switchDataBean(TaskCreateActivity.selectedResources));
            resAdapter.notifyDataSetChanged();
        }
        // Group chooser result: 0 students gives flag 0, all of them gives flag 1 (compared as
        // text because studentCount is a String), and anything else gives flag 2. For example, 12
        // of 40 gives flag 2 and chooseCount 12.
        if (requestCode == groupRequestCode && resultCode == 100) {
            ArrayList groupInfo = (ArrayList) data.getSerializableExtra("groups");
            int count = data.getIntExtra("count", 0);
            classList.get(currentClassIndex).setChooseCount(count);
            if (count == 0) {
                classList.get(currentClassIndex).setTaskSendChecked(0);
            } else if ((count + "").equals(classList.get(currentClassIndex).getStudentCount())) {
                classList.get(currentClassIndex).setTaskSendChecked(1);
            } else {
                classList.get(currentClassIndex).setTaskSendChecked(2);
            }
            classList.get(currentClassIndex).setGroupInfo(groupInfo);
            classAdapter.notifyDataSetChanged();
            updateReceiverCount();
        }
        // Runs for every result, including cancelled ones, so visibility and the submit state
        // match the lists.
        updateSubmitState();
    }

    /**
     * Clears the static and shared state this screen set up, and stops any audio still playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoList = null;
        TaskCreateActivity.selectedResources = null;
        videoList = null;
        voiceList = null;
        resList = null;
        subjectList = null;
        answerTypeList = null;
        Mp3PlayerNoSeek.stopPlaying(context);
        BaseApplication.bookId = null;
        BaseApplication.subjectId = null;
    }

    /**
     * Asks for confirmation only when memo text or any attachment exists. An empty form closes at
     * once.
     */
    private void confirmExit() {
        if (!TextUtils.isEmpty(memoText.getText().toString().trim())
                || StringUtils.getListSize(photoList) > 0
                || StringUtils.getListSize(voiceList) > 0
                || StringUtils.getListSize(videoList) > 0
                || StringUtils.getListSize(resList) > 0) {
            DialogUtil.show("提醒", "是否放弃发布本次任务?", "确定", "取消", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The full-screen video player gets the first chance to handle back. Only when it declines
        // does the exit check run.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Any click first stops audio playback, so a clip does not keep playing under dialogs or
        // other screens.
        Mp3PlayerNoSeek.stopPlaying(this.context);
        int id = v.getId();
        if (id == R.id.sendTime_layout) {
            // The send-time picker cannot go earlier than now, and its initial value is parsed
            // from the current text.
            DateTimePickerDialog dialog = new DateTimePickerDialog(this, System.currentTimeMillis(), DateUtils.getLong(sendTimeText.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String date) {
                    super.onTimeSelected(date);
                    sendTimeText.setText(date);
                }
            };
            dialog.showPicker();
        } else if (id == R.id.bt_speech) {
            recordVoice();
        } else if (id == R.id.bt_img) {
            showImagePicker();
        } else if (id == R.id.bt_camera) {
            checkPermissionThenCapture(true);
        } else if (id == R.id.bt_res) {
            chooseResource();
        } else if (id == R.id.open_task_select_student_answer_mode_layout) {
            showAnswerModePicker();
        } else if (id == R.id.closeTime_layout) {
            showCloseTimePicker();
        } else if (id == R.id.submit) {
            checkAndSubmit();
        } else if (id == R.id.menu_back) {
            confirmExit();
        } else if (id == R.id.open_task_subject_layout) {
            showSubjectPicker();
        }
    }

    /**
     * Prefills from the shared task being edited: the online flag, answer type and label, and the
     * description. setChecked fires the switch listener when the state changes, and setText fires
     * the memo watcher.
     */
    private void fillEditData() {
        OpenTaskTeacherDetailsBean task = TeacherOpenTaskDetailActivity.currentTask;
        if (task == null) {
            return;
        }
        if ("001".equals(task.getIsStudentDo())) {
            onlineLayout.setVisibility(View.VISIBLE);
            answerType = task.getAnswerType();
            answerModeText.setText(task.getAnswerTypeName());
            showAnswerSwitch.setChecked(true);
        } else {
            onlineLayout.setVisibility(View.GONE);
            showAnswerSwitch.setChecked(false);
        }
        memoText.setText(task.getDesc());
        onResume();
    }

    /**
     * scrollRange is the text layout height minus the visible content height. For example, layout
     * 600, view 300 and padding 20 + 20 give 340, so at scrollY 0 it returns true because 0 < 339.
     * For short text, layout 100 against an inner 260 gives −160, and scrollY 0 returns false.
     */
    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * While the memo can scroll, the parent is told not to intercept, so drags scroll the text,
     * and this is released on ACTION_UP. Returning false lets the EditText still handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.memo_text && canScrollText(memoText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
