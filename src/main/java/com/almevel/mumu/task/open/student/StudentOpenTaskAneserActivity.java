/*
 * Lets a student compose and submit an answer to an open task as text, pictures, one video and up
 * to six voice clips. `start` passes the task details and the student model as extras, and
 * `onCreate` reads them before `initAdapters`, because `initAnswerType` needs the details to
 * choose which input buttons to show. The camera, album and recorder callbacks fill the shared
 * lists `selectedImages`, `videoList` and `voiceList`, and each change calls `updateUploadButton`.
 * On upload, `uploadAndSubmit` sends voice clips first and then the video through
 * `QiniuUploadTask`, collecting their URLs. `submitAnswer` then posts the resource map JSON,
 * attaching image files as multipart data when there are any.
 */
package com.almevel.mumu.task.open.student;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.almevel.mumu.task.R;
import com.almevel.mumu.task.SelectImgActivity;
import com.almevel.mumu.task.open.OnResItemActionListener;
import com.almevel.mumu.task.open.adapter.UploadPicAdapter;
import com.almevel.mumu.task.open.adapter.VoiceListAdapter;
import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.OpenTaskResMapBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskStudentDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.QiniuUploadTask;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.NineGridLayout;
import com.almevel.mumuclass.lib_common.view.NineGridMax3Layout;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 开放任务作答
 */
public class StudentOpenTaskAneserActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Stores the details under "data1" and the student model under "data2". `onCreate` reads both
     * back with `getSerializableExtra` and casts them, so the same keys must be used on both
     * sides.
     */
    public static void start(Context context, OpenTaskStudentDetailsBean data, TaskStudentModel studentModel) {
        Intent intent = new Intent(context, StudentOpenTaskAneserActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", studentModel);
        context.startActivity(intent);
    }

    /**
     * Chooses the column count from orientation and the `isLand` flag: portrait gives 2 (or 4 when
     * `isLand`), landscape gives 3 (or 6). Callers here pass false, so a pad shows 2 columns
     * upright and 3 sideways. A null grid is ignored.
     */
    private void setGridColumns(Configuration newConfig, EbagGridView gridView, boolean isLand) {
        if (gridView == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int columns = isLand ? 4 : 2;
            gridView.setNumColumns(columns);
        } else {
            int columns = isLand ? 6 : 3;
            gridView.setNumColumns(columns);
        }
    }

    /**
     * Set to true by the picture button and to false by the camera button before the permission
     * check; `openCamera` reads it to choose photo or video capture.
     */
    private boolean isPicMode;
    private OpenTaskStudentDetailsBean taskDetails;

    private TaskStudentModel studentModel;

    /**
     * `selectImgRequestCode` and `cameraRequestCode` are matched in `onActivityResult` to tell
     * album results from camera results.
     */
    private final int permissionRequestCode = 100;
    private final int selectImgRequestCode = 1893;
    private final int cameraRequestCode = 837;
    /**
     * Created in `uploadAndSubmit`, handed to the multipart listener in `submitAnswer`, and closed
     * through `dismissLoading`.
     */
    private Loading loadingDialog;
    private QiniuUploadTask uploadTask;  // 用于取消上传
    /**
     * File paths copied from `selectedImages` in the same order by `refreshImageUrls`, then given
     * to `picLayout` for display.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Flipped by each tap on the voice button; set back to false when the recorder is closed or a
     * clip is used.
     */
    private boolean isVoiceRecording = false;

    // 主要内容布局
    ImageView resBtn;                    // 资源按钮图标
    TextView cameraBtn;                  // 拍摄按钮 (图标和文字)
    TextView picBtn;                     // 图片选择按钮 (图标和文字)
    TextView voiceBtn;                   // 语音录制按钮 (图标和文字)
    FrameLayout videoLayout;             // 视频当前布局容器
    ImageView videoImg;                  // 视频缩略图
    ImageView videoPlayImg;              // 视频播放按钮图标
    NineGridMax3Layout picLayout;        // 图片网格布局
    EbagGridView voiceGridView;          // 录音文件网格视图
    EditText wordEditText;               // 文字输入框
    RecordControlView recordLayout;      // 录音控制视图
    LinearLayout answerLayout;           // 作答布局
    Button uploadButton;                 // 上传按钮

    // 适配器
    private UploadPicAdapter imageAdapter;    // 图片适配器
    private VoiceListAdapter voiceAdapter;    // 语音适配器

    /**
     * Holds at most one item: the camera result clears it before adding, and the camera button
     * refuses when it is non-empty.
     */
    private List<UploadResInfo> videoList;           // 视频资源列表
    private List<UploadResInfo> voiceList;           // 语音资源列表

    /**
     * Reused buffer of image file parts for the multipart request; `submitAnswer` clears it before
     * refilling, so items never accumulate across submits.
     */
    private List<FileBinary> uploadFiles = new ArrayList<>();

    // 上传成功後的資源
    private List<OpenTaskResMapBean> voiceResults = new ArrayList<>();
    /**
     * Filled by the upload callbacks in the same index order as `voiceList` and `videoList`, and
     * cleared at the start of every `uploadAndSubmit`, so a retry does not send duplicate entries.
     */
    private List<OpenTaskResMapBean> videoResults = new ArrayList<>();

    /**
     * Set to this in `onCreate` after `initViews`; used as the context for permission requests,
     * the camera intent and toasts.
     */
    private Activity activity;

    /**
     * Static, so every instance of this screen shares one list and other classes can reach it.
     * `initAdapters` replaces it with a new empty list on each `onCreate`, and the picture grid,
     * the adapter and `buildResourceMapJson` all read this list.
     */
    public static List<UploadResInfo> selectedImages;

    // 初始化视图
    private void initViews() {
        // Must run after `setContentView` so the ids resolve; it also registers this activity as
        // the click listener for every action button.
        answerLayout = (LinearLayout) findViewById(R.id.stu_open_task_anwser_layout);
        wordEditText = (EditText) findViewById(R.id.stu_open_task_anwser_word_et);
        voiceGridView = (EbagGridView) findViewById(R.id.stu_open_task_anwser_voice_gridview);
        picLayout = (NineGridMax3Layout) findView(R.id.stu_open_task_anwser_pic_layout);
        videoLayout = (FrameLayout) findViewById(R.id.stu_open_task_anwser_video_layout);
        videoImg = (ImageView) findViewById(R.id.stu_open_task_anwser_video_img);
        videoPlayImg = (ImageView) findViewById(R.id.stu_open_task_anwser_video_play_img);
        videoDeleteIv = (ImageView) findViewById(R.id.video_delete_iv);
        recordLayout = (RecordControlView) findViewById(R.id.record_layout);
        voiceBtn = (TextView) findViewById(R.id.stu_open_task_anwser_voice_btn);
        picBtn = (TextView) findViewById(R.id.stu_open_task_anwser_pic_btn);
        cameraBtn = (TextView) findViewById(R.id.stu_open_task_anwser_camera_btn);
        resBtn = (ImageView) findViewById(R.id.stu_open_task_anwser_res_btn);
        uploadButton = (Button) findView(R.id.open_task_upload_btn);
        // The grid's delete callback removes by position, which matches an index in
        // `selectedImages` only because `refreshImageUrls` feeds the grid in list order.
        picLayout.setCandelete(true);
        picLayout.setShowDefualt(true);
        picLayout.setDeleteImgListener(new NineGridLayout.DeleteImageListener() {
            @Override
            public void delete(int position) {
                selectedImages.remove(position);
                updateUploadButton();
            }
        });
        cameraBtn.setOnClickListener(this);
        picBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        videoDeleteIv.setOnClickListener(this);
        findView(R.id.textbtn).setOnClickListener(this);

        if (StringUtils.isPad(this)) {
            // On a pad the video thumbnail is sized to three fifths of the screen width and is
            // five-thirds as wide as tall; for a 1000px screen that gives 600 by 360.
            int w = 3 * DisplayUtil.getScreenWidth(this) / 5;
            int h = 3 * w / 5;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            videoImg.setLayoutParams(params);
        }
    }

    /**
     * Removes the first clip whose non-null `fileId` equals the given one, refreshes the voice
     * adapter and the button, and stops. Clips without an id never match, and when nothing matches
     * the list stays unchanged.
     */
    private void removeVoice(UploadResInfo info) {
        if (!StringUtils.isEmpty(voiceList)) {
            for (int i = 0; i < voiceList.size(); i++) {
                UploadResInfo uploadResInfo = voiceList.get(i);
                if (uploadResInfo.getFileId() != null && uploadResInfo.getFileId().equals(info.getFileId())) {
                    voiceList.remove(i);
                    voiceAdapter.notifyDataSetChanged();
                    updateUploadButton();
                    return;
                }
            }
        }
    }

    /**
     * Same id-matching removal as `removeVoice`, applied to `selectedImages` and `imageAdapter`.
     */
    private void removeImage(UploadResInfo info) {
        if (!StringUtils.isEmpty(selectedImages)) {
            for (int i = 0; i < selectedImages.size(); i++) {
                UploadResInfo uploadResInfo = selectedImages.get(i);
                if (uploadResInfo.getFileId() != null && uploadResInfo.getFileId().equals(info.getFileId())) {
                    selectedImages.remove(i);
                    imageAdapter.notifyDataSetChanged();
                    updateUploadButton();
                    return;
                }
            }
        }
    }

    // 初始化适配器
    private void initAdapters() {
        // Creates fresh lists and builds the adapters from them; later changes to these lists are
        // followed by `notifyDataSetChanged` on the matching adapter.
        selectedImages = new ArrayList<>();
        videoList = new ArrayList<>();
        voiceList = new ArrayList<>();

        imageAdapter = new UploadPicAdapter(selectedImages);

        voiceAdapter = new VoiceListAdapter(voiceList);

        voiceAdapter.setListener(new OnResItemActionListener() {
            @Override
            public void onItemDelete(UploadResInfo data) {
                removeVoice(data);
            }
        });

        imageAdapter.setListener(new OnResItemActionListener() {
            @Override
            public void onItemDelete(UploadResInfo data) {
                removeImage(data);
            }
        });

        voiceAdapter.setDeletable(true);
        imageAdapter.setShowDeleteButton(true);
        voiceGridView.setAdapter(voiceAdapter);

        // A pad gets an orientation-based column count and a phone always gets a single column;
        // `onConfigurationChanged` repeats this choice.
        if (StringUtils.isPad(this)) {
            setGridColumns(getResources().getConfiguration(), voiceGridView, false);
        } else {
            voiceGridView.setNumColumns(1);
        }

        // These run last: `initAnswerType` reads `taskDetails`, which `onCreate` assigns before
        // calling this method.
        addTextWatcher();
        initAnswerType();
    }

    // 添加文本监听器
    private void addTextWatcher() {
        wordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a warning at 300 characters or more on every change but does not block
                // input itself. Every edit refreshes the upload button.
                if (s.length() >= 300) {
                    TabToast.showTopMsg(StudentOpenTaskAneserActivity.this, "最多只能输入300个文字");
                }
                updateUploadButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 初始化作答类型
    private void initAnswerType() {
        // Each code found anywhere in the string reveals one input: A001 text, A002 pictures, A004
        // video, A003 voice. These are the same keys `buildResourceMapJson` writes. A null type
        // leaves every control as the layout set it.
        String answerType = taskDetails.getAnswerType();
        StringBuilder answerTypeStr = new StringBuilder();

        if (answerType != null) {
            if (answerType.contains("A001")) {
                wordEditText.setVisibility(View.VISIBLE);
                answerTypeStr.append("文字、");
            }
            if (answerType.contains("A002")) {
                picBtn.setVisibility(View.VISIBLE);
                answerTypeStr.append("图片、");
            }
            if (answerType.contains("A004")) {
                cameraBtn.setVisibility(View.VISIBLE);
                answerTypeStr.append("视频、");
            }
            if (answerType.contains("A003")) {
                voiceBtn.setVisibility(View.VISIBLE);
                answerTypeStr.append("语音、");
            }
        }

        // Drops the trailing separator: "A001,A003" builds "文字、语音、", which becomes "文字、语音". An
        // empty builder is left as is.
        if (answerTypeStr.length() > 0) {
            answerTypeStr.delete(answerTypeStr.length() - 1, answerTypeStr.length());
        }

    }

    // 检查答案是否为空
    private boolean isAnswerEmpty() {
        // True only when the text and all three lists are empty. It checks the raw text length, so
        // a lone space counts as content, even though `buildResourceMapJson` trims the text.
        return wordEditText.getText().length() < 1
                && StringUtils.isEmpty(selectedImages)
                && StringUtils.isEmpty(voiceList)
                && StringUtils.isEmpty(videoList);
    }

    // 更新上传按钮
    private void updateUploadButton() {
        // Changes only the background, grey when empty and green otherwise; the button stays
        // clickable, so `onUploadClick` checks emptiness again.
        uploadButton.setBackgroundResource(
                isAnswerEmpty() ? R.drawable.shape_open_task_upload_grey_bg
                        : R.drawable.shape_open_task_upload_green_bg
        );
    }

    // 处理上传点击事件
    private void onUploadClick() {
        // An empty answer only re-greys the button; any content starts the upload chain.
        if (isAnswerEmpty()) {
            uploadButton.setBackgroundResource(R.drawable.shape_open_task_upload_grey_bg);
        } else {
            uploadAndSubmit();
        }
    }

    // 显示选择对话框
    private void showSelectDialog() {
        // Tapping the dialog's root view closes it. The camera option goes through the permission
        // check, and the album option hands over the current selection. Results return in
        // `onActivityResult`.
        final Dialog dialog = new Dialog(context, R.style.Transparent2);
        dialog.setCanceledOnTouchOutside(true);

        View dialogView = View.inflate(context, R.layout.layout_selectheader, null);
        dialogView.setOnClickListener(view -> dialog.dismiss());

        // 拍照按钮
        dialogView.findViewById(R.id.camare).setOnClickListener(v -> {
            checkCameraPermission();
            dialog.dismiss();
        });

        // 从相册选择按钮
        dialogView.findViewById(R.id.select).setOnClickListener(v -> {
            Intent intent = new Intent(context, SelectImgActivity.class);
            // The runtime list is the `ArrayList` created in `initAdapters`, which makes this cast
            // hold.
            intent.putExtra("datas", (Serializable) selectedImages);
            startActivityForResult(intent, selectImgRequestCode);
            dialog.dismiss();
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    // 检查相机权限
    private void checkCameraPermission() {
        // Below Android M the camera opens directly. From M on, storage, audio and camera must all
        // be granted; if any is missing, all three are requested and the camera is not opened in
        // this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionsGranted =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (!permissionsGranted) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                        }, permissionRequestCode);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    // 打开相机，257 拍照，258 录像
    private void openCamera() {
        Intent intent = new Intent(activity, CameraActivity.class);

        // A picture request under 9 images asks for photo-only capture, and a video request with
        // no video yet asks for record-only; otherwise no "features" extra is set.
        if (isPicMode) {
            if (selectedImages.size() < 9) {
                intent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_CAPTURE);
            }
        } else {
            if (videoList.size() < 1) {
                intent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_RECORDER);
            }
        }
        startActivityForResult(intent, cameraRequestCode);
    }

    // 显示录音控制
    private void showRecordControl() {
        // Six clips is the cap: at six or more the recorder is hidden. Otherwise the upload button
        // is hidden while recording, and the listener is set again on every call.
        int maxRecordVoiceCount = 6;
        if (voiceList.size() >= maxRecordVoiceCount) {
            recordLayout.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            recordLayout.setMaxTime(300);

            recordLayout.setOnUseListener(new RecordControlView.OnUseListener() {
                @Override
                public void onCloseNoUse() {
                    answerLayout.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);
                    isVoiceRecording = false;

                }

                @Override
                public void onUse(String path, String fileName) {
                    // The recorded file becomes a list item whose id is the current time in
                    // milliseconds; `removeVoice` matches on this id, and the date is later sent
                    // alongside the uploaded URL.
                    UploadResInfo voiceInfo = new UploadResInfo();
                    voiceInfo.setFilePath(path);
                    voiceInfo.setFileName(fileName);
                    voiceInfo.setDate(StringUtils.getFileDate(path));
                    voiceInfo.setFileId(String.format(Locale.getDefault(), "%d", System.currentTimeMillis()));

                    voiceList.add(voiceInfo);
                    voiceAdapter.notifyDataSetChanged();

                    // Closing the recorder and showing the upload button again reverses what
                    // `showRecordControl` hid.
                    recordLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.VISIBLE);
                    isVoiceRecording = false;

                    updateUploadButton();
                    uploadButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager imi = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // `getSystemService` may return null, so the keyboard is hidden only when the service
        // exists.
        if(imi != null){
            imi.hideSoftInputFromWindow(wordEditText.getWindowToken(), 0);
        }
    }

    // 确认退出
    private void confirmExit() {
        // Asks before leaving only when something has been entered. "放弃" finishes the screen; the
        // cancel button has a null listener, so it just closes the dialog.
        if (wordEditText.getText().length() > 0 ||
                (!StringUtils.isEmpty(selectedImages) && selectedImages.size() > 0) ||
                (!StringUtils.isEmpty(voiceList) && voiceList.size() > 0) ||
                (!StringUtils.isEmpty(videoList) && videoList.size() > 0)) {
            DialogUtil.show("提醒", "放弃提交任务?", "放弃", "取消", this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null);
        } else {
            finish();
        }
    }

    // 先上传语音、视频，再提交作答
    private void uploadAndSubmit() {
        // Picks one of four paths: voice only, video only, voice then video, or neither, which
        // submits at once. Image files are not uploaded here; `submitAnswer` attaches them to its
        // own request.
        loadingDialog = Loading.show(null, this, "正在提交");

        if(!StringUtils.isEmpty(voiceResults)){
            voiceResults.clear();
        }
        if(!StringUtils.isEmpty(videoResults)){
            videoResults.clear();
        }

        // Kept in a field so the back key on the loading dialog and `onDestroy` can cancel it.
        uploadTask = new QiniuUploadTask();

        if(!StringUtils.isEmpty(voiceList) && StringUtils.isEmpty(videoList)){
            uploadResources(uploadTask, voiceList, true);
        }else if(!StringUtils.isEmpty(videoList) && StringUtils.isEmpty(voiceList)){
            uploadResources(uploadTask, videoList, false);
        }else if(!StringUtils.isEmpty(videoList) && !StringUtils.isEmpty(voiceList)){
            uploadTask.uploadFiles(voiceList, new QiniuUploadTask.UploadSuccessListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    // The voice upload counts as successful only when one URL came back per clip.
                    // Only then is the video uploaded, reusing the same task, so video follows
                    // voice in order.
                    if(urls != null && urls.size() == voiceList.size()){
                        for (int i = 0; i < urls.size(); i++) {
                            voiceResults.add(new OpenTaskResMapBean(urls.get(i), voiceList.get(i).getDate()));
                        }
                        uploadResources(uploadTask, videoList, false);
                    }else{
                        dismissLoading();
                        Toast.makeText(activity, "语音上传失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else if(StringUtils.isEmpty(videoList) && StringUtils.isEmpty(voiceList)){
            submitAnswer(false);
        }


        // The first back press (repeat count 0) cancels the upload and every queued request tagged
        // "anwser", the tag the text-only submit uses. Returning false lets the dialog still
        // handle the key normally.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    if (uploadTask != null) {
                        uploadTask.cancel();
                        Queue.getQueue(context).cancelAll("anwser");
                    }
                }
                return false;
            }
        });
    }

    // 上传资源
    private void uploadResources(final QiniuUploadTask uploadTask, final List<UploadResInfo> uploadList, final boolean isVoice) {
        // Pairs the i-th URL with the date of the i-th clip or video, so it assumes URLs come back
        // in list order. A count mismatch is treated as failure. On success it submits with
        // `isLoading` false, so the existing dialog stays up.
        uploadTask.uploadFiles(uploadList, new QiniuUploadTask.UploadSuccessListener() {
            @Override
            public void onSuccess(List<String> urls) {
                if (urls != null && urls.size() == uploadList.size()) {
                    if (isVoice) {
                        for (int i = 0; i < urls.size(); i++) {
                            voiceResults.add(new OpenTaskResMapBean(urls.get(i), voiceList.get(i).getDate()));
                        }
                    } else {
                        for (int i = 0; i < urls.size(); i++) {
                            videoResults.add(new OpenTaskResMapBean(urls.get(i), videoList.get(i).getDate()));
                        }
                    }
                    submitAnswer(false);
                } else {
                    dismissLoading();
                    String message = isVoice ? "语音上传失败" : "视频上传失败";
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 提交作答
    private void submitAnswer(boolean isLoading) {
        // Without images, form parameters go through `saveStudentAnswerOfEmptyFile` tagged
        // "anwser", and `onFinish` closes the dialog. With images, a multipart request to
        // `publishedOpen` carries one file part per image. Every caller shown passes false, which
        // reuses `loadingDialog` rather than opening a new one.
        Map<String, String> params = new HashMap<>();

        if (StringUtils.isEmpty(selectedImages)) {
            // The student id comes from the logged-in user held by `GlobalVariable`, and the task
            // id comes from the student model passed in through `start`.
            params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
            params.put("taskId", studentModel.getTaskId());
            params.put("resourceMap", buildResourceMapJson());

            HttpClient.saveStudentAnswerOfEmptyFile(this, params,
                    new PostListenner(this,
                            isLoading ? Loading.show(null, this, "正在提交") : null) {
                        @Override
                        protected void code2000(ResponseResult result) {
                            super.code2000(result);
                            onSubmitSuccess(result);
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                            dismissLoading();
                        }
                    }, "anwser");
        } else {
            String url = HttpClient.task + "api/task/teacher/open/publishedOpen";

            Request request = new MineStringRequest(url);
            request.add("studentId", GlobalVariable.getInstance().getUser().getUid());
            request.add("taskId", studentModel.getTaskId());
            request.add("resourceMap", buildResourceMapJson());

            uploadFiles.clear();
            // Builds each part from the local file path, in selection order; the JSON lists the
            // same images by file name.
            for (UploadResInfo info : selectedImages) {
                uploadFiles.add(new FileBinary(new File(info.getFilePath())));
            }
            // The raw cast converts the list so NoHttp's `add` accepts it; each element is a
            // `FileBinary`, which is a NoHttp `Binary`.
            request.add("uploadFiles", (List<Binary>) (List) uploadFiles);

            NoHttp.getRequestQueueInstance().add(0, request,
                    new NoHttpPostListenner(this,
                            isLoading ? Loading.show(null, this, "") : loadingDialog) {
                        @Override
                        protected void code2000(ResponseResult result) {
                            super.code2000(result);
                            onSubmitSuccess(result);
                        }
                    });
        }
    }

    // 统一的提交成功处理
    private void onSubmitSuccess(ResponseResult result) {
        // Broadcasts "taskStatusChange" so listeners can refresh, then opens the task detail
        // screen and closes this one.
        LogUtil.d("opentask", result.getResult());
        Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
        sendBroadcast(new Intent("taskStatusChange"));
        StudentOpenTaskDetailActivity.start(StudentOpenTaskAneserActivity.this, studentModel);
        finish();
    }

    // 关闭loading对话框的统一方法
    private void dismissLoading() {
        // Skips when the activity is finishing or the dialog is absent or already hidden, so late
        // callbacks can call it freely.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps each answer type code to a list of pairs. Text is trimmed and stored with an empty
     * second field. Images are stored by file name, while voice and video use their uploaded URLs
     * and dates. Empty categories are left out; for example, text "hi" plus image "a.jpg" gives
     * only the keys A001 and A002.
     */
    public String buildResourceMapJson() {
        Map<String, List<OpenTaskResMapBean>> resourceMap = new HashMap<>();

        String text = wordEditText.getText().toString().trim();
        try {
            // Encodes with the platform default charset and decodes as UTF-8; where the default is
            // UTF-8, as on Android, the text comes back unchanged.
            text = new String(text.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(text)) {
            List<OpenTaskResMapBean> wordList = new ArrayList<>();
            wordList.add(new OpenTaskResMapBean(text, ""));
            resourceMap.put("A001", wordList);
        }

        if (selectedImages != null && selectedImages.size() > 0) {
            List<OpenTaskResMapBean> picList = new ArrayList<>();
            for (int i = 0; i < selectedImages.size(); i++) {
                picList.add(new OpenTaskResMapBean(selectedImages.get(i).getFileName(), ""));
            }
            resourceMap.put("A002", picList);
        }

        if (voiceResults != null && voiceResults.size() > 0) {
            resourceMap.put("A003", voiceResults);
        }

        if (videoResults != null && videoResults.size() > 0) {
            resourceMap.put("A004", videoResults);
        }

        return JsonUtils.jsonFromObject(resourceMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends only picked items not already in the list, using `UploadResInfo` equality, and
        // keeps their order, then rebuilds the grid paths. The adapter is notified even when
        // nothing was picked.
        if (requestCode == selectImgRequestCode && resultCode == RESULT_OK) {
            List<UploadResInfo> pickedImages = (List<UploadResInfo>) data.getSerializableExtra("imgs");

            if (!StringUtils.isEmpty(pickedImages)) {
                for (UploadResInfo info : pickedImages) {
                    if (selectedImages.contains(info)) {
                        continue;
                    }
                    selectedImages.add(info);
                }
                refreshImageUrls(selectedImages);
            }
            LogUtil.e("数量:" + selectedImages.size());

            imageAdapter.notifyDataSetChanged();

        }

        // 相机返回 1 为照片
        if (requestCode == cameraRequestCode && resultCode == CameraActivity.IMG_CODE) {
            // A photo is added only while there are fewer than 9 images. It gets a time-based id
            // when it has none, so `removeImage` can match it later.
            UploadResInfo picInfo = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
            if (selectedImages.size() < 9) {
                picInfo.setSelected(true);
                if (TextUtils.isEmpty(picInfo.getFileId())) {
                    picInfo.setFileId(System.currentTimeMillis() + "");
                }
                selectedImages.add(picInfo);
                refreshImageUrls(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }
        }
        // 相机返回 2 为视频
        if (requestCode == cameraRequestCode && resultCode == CameraActivity.VID_CODE) {
            // A new video replaces any earlier one, so `videoList` never holds more than one item,
            // and the thumbnail is loaded from the local file.
            videoLayout.setVisibility(View.VISIBLE);
            if (videoList != null) {
                videoList.clear();
            }
            UploadResInfo videoInfo = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
            videoList.add(videoInfo);
            ImageLoader.loadFromFile(context, new File(videoInfo.getFilePath()), videoImg);
        }
        // Runs for every result, including a cancelled one, so the button colour always matches
        // the current content.
        updateUploadButton();
    }

    /**
     * Rebuilds the path list from scratch so grid positions match indexes in `selectedImages`.
     */
    private void refreshImageUrls(List<UploadResInfo> selectedImages) {
        this.imageUrls.clear();
        for (UploadResInfo info : selectedImages) {
            imageUrls.add(info.getFilePath());
        }
        picLayout.setUrlList(this.imageUrls);
    }


    @Override
    public void onBackPressed() {
        // Order matters: a fullscreen player consumes the back press first, then the recorder
        // check (a true result stops here), and only then the discard prompt.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        if (recordLayout.isRecordingAndAsk()) {
            return;
        }
        confirmExit();
    }

    ImageView videoDeleteIv;

    @Override
    public void onClick(View v) {
        // Posted on every click, as `onPause` also does, before the button is identified.
        EventBus.getDefault().post(new Mp3PlayerNoSeek(this));
        if (v.getId() == R.id.stu_open_task_anwser_camera_btn) {//视频
            isPicMode = false;
            // Opens the camera only while no video exists, keeping the one-video limit.
            if (StringUtils.isEmpty(videoList) || videoList.size() <= 0) {
                checkCameraPermission();
            } else {
                TabToast.showTopMsg(this, "最多只能上传1个视频");
            }
        } else if (v.getId() == R.id.stu_open_task_anwser_pic_btn) {//图片
            isPicMode = true;
            // Allowed while 8 or fewer images are selected, so the ninth can still be added.
            if (StringUtils.isEmpty(selectedImages) || selectedImages.size() <= 8) {
                showSelectDialog();
            } else {
                TabToast.showTopMsg(this, "最多只能选择9张图片");
            }
        } else if (v.getId() == R.id.stu_open_task_anwser_voice_btn) {//语音
            // Allowed while 5 or fewer clips exist. Each tap toggles the flag; the first tap opens
            // the recorder and the next shows the answer layout again.
            if (StringUtils.isEmpty(voiceList) || voiceList.size() <= 5) {
                isVoiceRecording = !isVoiceRecording;
                hideKeyboard();
                if (isVoiceRecording) {
                    showRecordControl();
                } else {
                    answerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                TabToast.showTopMsg(this, "最多只能上传6段语音");
            }
        } else if (v.getId() == R.id.stu_open_task_anwser_video_play_img) {//播放视频
            // With no video the player gets an empty URL.
            String url = "";
            if (videoList != null && videoList.size() > 0) {
                url = videoList.get(0).getFilePath();
            }
            JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class,
                    url, "");
        } else if (v.getId() == R.id.video_delete_iv) {//删除视频
            // Hides the preview and empties the list; the button is refreshed only when the list
            // exists.
            videoLayout.setVisibility(View.GONE);
            if (videoList != null) {
                videoList.clear();
                updateUploadButton();
            }
        } else if (v.getId() == R.id.open_task_upload_btn) {//上传
            // A true result from the recorder check stops the upload.
            if (recordLayout.isRecordingAndAsk()) {
                return;
            }
            onUploadClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the voice columns from the current resource configuration, using the same
        // rule as `initAdapters`.
        if (StringUtils.isPad(this)) {
            setGridColumns(getResources().getConfiguration(), voiceGridView, false);
        } else {
            voiceGridView.setNumColumns(1);
        }
        picLayout.setCandelete(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before `initViews`, and both extras must be read before
        // `initAdapters`, whose `initAnswerType` uses `taskDetails`.
        setContentView(R.layout.activity_student_open_task_answer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        activity = this;
        taskDetails = (OpenTaskStudentDetailsBean) getIntent().getSerializableExtra("data1");
        studentModel = (TaskStudentModel) getIntent().getSerializableExtra("data2");
        setBack(true);
        setTitle("任务作答");
        recordLayout.setRecordBackgroundColor(getResources().getColor(R.color.white));
        recordLayout.closeBtn.setVisibility(View.VISIBLE);

        initAdapters();
    }

    @Override
    protected void onDestroy() {
        // Cancels any upload still running and drops the reference, so the back-key handler's null
        // check also sees it gone.
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new Mp3PlayerNoSeek(this));
    }

    @Override
    public void setBack(boolean isShowGoBackIcon) {
        // Ignores the flag and rewires the title bar's back button to the same recorder check and
        // discard prompt used by `onBackPressed`. Any exception during the lookup or the cast is
        // caught and printed.
        try {
            ImageButton back = (ImageButton) findViewById(R.id.menu_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!recordLayout.isRecordingAndAsk()) {
                        confirmExit();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
