/*
 * Lets a teacher score and comment on one student's finished open task with a star rating, text,
 * at most one recorded voice clip and at most one image. onCreate reads the student bean and ids
 * from the intent, fillCommentData preloads any earlier comment, and refreshImages draws the image
 * row. On submit, when voiceChanged is true, the voice list is uploaded through QiniuUploadTask
 * first and the returned paths feed submitComment; otherwise submitComment runs at once.
 * submitComment posts a JSON commentInfo plus image files, stores the server's comment on the
 * bean, posts the bean on EventBus and closes the screen.
 */
package com.almevel.mumu.task.open.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.model.FormFile;
import com.almevel.mumu.task.open.adapter.VoiceAdapter;
import com.almevel.mumu.task.view.CreateTaskDialog;
import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.OpenTaskFinishedStudentBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeacherCommentBean;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.QiniuUploadTask;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.RatingBar;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgDialog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.almevel.template.R;

public class TeacherOpenTaskCommentActivity extends BaseActivity implements
    View.OnClickListener {

  RatingBar ratingBar;
  EditText commentEdit;
  ImageButton speechButton;
  EbagGridView voiceGridView;
  Button submitButton;
  private VoiceAdapter voiceAdapter;
  /**
   * Voice clips shown in the grid and handed to the uploader; startRecord refuses a second entry,
   * so submitComment only ever reads index 0.
   */
  private List<UploadResInfo> uploadResInfos;
  private QiniuUploadTask uploadTask;
  // true when the voice list must be uploaded before the comment is submitted
  private boolean voiceChanged;
  private Loading loading;
  private OpenTaskFinishedStudentBean studentBean;
  /**
   * Remote paths from the latest voice upload; submit clears it first, so a retried submit does
   * not append to paths from an earlier attempt.
   */
  private List<String> uploadedVoicePaths = new ArrayList<>();
  private String taskId;
  private String classId;
  private SelectImgDialog selectImgDialog;
  /**
   * Local image paths picked by the teacher; the image button only opens the picker while this is
   * empty and no earlier teacher image exists, so it holds at most one path.
   */
  private List<String> imagePaths = new ArrayList<>();
  private LinearLayout imageLayout;
  /**
   * Rebuilt by buildFormFiles right before each request and attached as the "uploadFiles" part.
   */
  List<FileBinary> formFileList = new ArrayList<>();

  /**
   * Uploads every entry and treats the result as success only when the number of returned paths
   * equals the number of entries (one clip gives one path). On success submitComment runs without
   * its own loading, because submit already shows one. On a null or short result the loading is
   * dismissed, a toast is shown and nothing is submitted.
   */
  private void uploadVoice(QiniuUploadTask uploadTask,
      final List<UploadResInfo> resInfos) {
    uploadTask.uploadFiles(resInfos,
        new QiniuUploadTask.UploadSuccessListener() {
          @Override
          public void onSuccess(List<String> paths) {
            if (paths != null && paths.size() == resInfos.size()) {
              uploadedVoicePaths.addAll(paths);

              submitComment(false);
            } else {
              dismissLoading();
              Toast.makeText(TeacherOpenTaskCommentActivity.this, "语音上传失败",
                  Toast.LENGTH_LONG)
                  .show();
            }
          }
        });
  }

  /**
   * needLoading is true only on the direct path from onClick, where a fresh Loading is handed to
   * the listener. After an upload it is false, and the Loading stored by submit is dismissed in
   * onFinish instead.
   */
  private void submitComment(boolean needLoading) {
    Map<String, String> params = new HashMap<>();
    // The earlier image path is sent only while its URL is non-empty; deleting that image in
    // refreshImages blanks the URL, so the path is left out.
    if (hasTeacherImage()) {
      params.put("imagePath", studentBean.getTeacherComment().getImagePath());
    }
    params.put("taskId", taskId);
    params.put("classId", studentBean.getClassId());
    params.put("studentId", studentBean.getStudentId());
    params.put("desc", commentEdit.getText().toString().trim());
    // The star value is cast to int, so a rating of 4.5 would be sent as "4".
    params.put("score", "" + (int) ratingBar.getStar());

    String voiceTime = "";
    // There are three cases. A fresh upload is used only when voiceChanged is set. An unchanged
    // earlier comment keeps its stored voice name and time. Anything else sends an empty voice;
    // for example, deleting the only clip sets voiceChanged, submit uploads nothing, and "" is
    // sent.
    if (uploadedVoicePaths != null && uploadedVoicePaths.size() > 0
        && voiceChanged) {
      params.put("voice", uploadedVoicePaths.get(0));
      // The duration comes from the local entry at the same index as the uploaded path; the count
      // check in uploadVoice keeps the two lists the same length.
      voiceTime = uploadResInfos.get(0).getDate();
    } else if (studentBean.getTeacherComment() != null && !voiceChanged) {
      params.put("voice", studentBean.getTeacherComment().getVoiceName());
      voiceTime = studentBean.getTeacherComment().getVoiceTime();

    } else {
      params.put("voice", "");
    }
    params.put("voiceTime", voiceTime);

    Map<String, String> mapParam = new HashMap<>();
    mapParam.put("commentInfo", JsonUtils.jsonFromObject(params));

    // Refreshes formFileList from imagePaths so the request carries the images currently picked,
    // in compressed form.
    buildFormFiles();
    Request request = new MineStringRequest(HttpClient.task
        + "api/task/teacher/open/markByStudent");
    ((Request) request.add("commentInfo", JsonUtils.jsonFromObject(params))).add("uploadFiles", formFileList);

    // On result code 2000 the server's result is parsed into a TeacherCommentBean, set on the
    // student bean and posted over EventBus so subscribers get the updated student, then the
    // screen closes.
    NoHttp.getRequestQueueInstance().add(0, request,
        new NoHttpPostListenner(TeacherOpenTaskCommentActivity.this,
            needLoading ? Loading.show(null, this, "正在提交") : null) {
          @Override
          protected void code2000(ResponseResult respDto) {
            super.code2000(respDto);
            TeacherCommentBean teacherCommentBean = JsonUtils.objectFromJson(
                respDto.getResult(), TeacherCommentBean.class);
            studentBean.setTeacherComment(teacherCommentBean);
            EventBus.getDefault().post(studentBean);
            finish();
          }

          @Override
          protected void onFinish() {
            super.onFinish();
            // Dismisses the Loading created in submit; on that path the listener was given null,
            // so nothing else closes it.
            if (TeacherOpenTaskCommentActivity.this.loading != null) {
              TeacherOpenTaskCommentActivity.this.loading.dismiss();
            }
          }
        });
  }

  /**
   * Needs uploadResInfos created and the views bound, so onCreate calls it after initViews. It
   * returns early without a bean.
   */
  private void fillCommentData() {
    if (studentBean == null) {
      return;
    }

    if (studentBean.getTeacherComment() != null) {
      if(!TextUtils.isEmpty(studentBean.getTeacherComment().getScore())) {
        // The stored score is parsed as an integer, e.g. "4" gives four stars; a non-integer
        // string would throw NumberFormatException.
        ratingBar.setStar(Integer.parseInt(studentBean.getTeacherComment().getScore()));
      }

      if (!TextUtils.isEmpty(studentBean.getTeacherComment().getDesc())) {
        commentEdit.setText(studentBean.getTeacherComment().getDesc());
      }

      // An earlier voice is loaded as an entry holding its remote path, with voiceChanged false,
      // so a plain submit reuses the stored voice name without uploading. An earlier comment
      // without voice sets it to true.
      if (!TextUtils.isEmpty(studentBean.getTeacherComment().getVoice())) {
        UploadResInfo info = new UploadResInfo();
        info.setFilePath(studentBean.getTeacherComment().getVoice());
        info.setDate(studentBean.getTeacherComment().getVoiceTime());
        uploadResInfos.add(info);
        voiceChanged = false;
      } else {
        voiceChanged = true;
      }
    }

    voiceAdapter = new VoiceAdapter(this, uploadResInfos);
    voiceAdapter.setDeletable(true);
    // Deleting the clip sets voiceChanged, so the next submit goes through submit, which sends an
    // empty voice if nothing new was recorded.
    voiceAdapter.setDeleteListener(new VoiceAdapter.OnVoiceDeleteListener() {
      @Override
      public void onDelete(int position) {
        voiceChanged = true;
        uploadResInfos.remove(position);
        voiceAdapter.notifyDataSetChanged();
      }
    });
    voiceGridView.setAdapter(voiceAdapter);
  }

  /**
   * Checks the earlier image URL. It gates both the image button and the imagePath field in
   * submitComment.
   */
  private boolean hasTeacherImage() {
    return studentBean != null && studentBean.getTeacherComment() != null
        && !TextUtils.isEmpty(studentBean.getTeacherComment().getImageUrl());
  }

  /**
   * Only one clip is allowed, and the recorder limit is set to 5 * 60 = 300. A used recording
   * becomes the single entry, with the date from StringUtils.getFileDate, and sets voiceChanged so
   * it gets uploaded.
   */
  private void startRecord() {
    if (uploadResInfos.size() > 0) {
      Toast.makeText(this, "最多1个语音", Toast.LENGTH_SHORT).show();
      return;
    }
    final RecordDialog dialog = new RecordDialog(this);
    dialog.recordLayout.setMaxTime(5 * 60);
    dialog.setOnUseListener(new RecordControlView.OnUseListener() {
      @Override
      public void onUse(String path, String name) {
        voiceChanged = true;
        UploadResInfo info = new UploadResInfo();
        info.setFilePath(path);
        info.setFileName(name);
        info.setDate(StringUtils.getFileDate(path));
        uploadResInfos.add(info);
        voiceAdapter.notifyDataSetChanged();
        dialog.dismiss();
      }

      @Override
      public void onCloseNoUse() {

      }
    });
    dialog.show();
  }

  /**
   * Stores the Loading in the field so uploadVoice failure or the request's onFinish can dismiss
   * it. It builds a new upload task on each call. With an empty voice list it skips uploading and
   * submits directly.
   */
  private void submit() {
    loading = Loading.show(null, this, "正在提交");
    if (!StringUtils.isEmpty(uploadedVoicePaths)) {
      uploadedVoicePaths.clear();
    }
    uploadTask = new QiniuUploadTask();
    if (!StringUtils.isEmpty(uploadResInfos)) {
      uploadVoice(uploadTask, uploadResInfos);
    } else {
      submitComment(false);
    }
  }

  /**
   * Paths whose file no longer exists are skipped. Each kept file is compressed with
   * PictureUtil.getSmallFile but sent under the original file name. With no paths, formFileList
   * ends up empty.
   */
  private FormFile[] buildFormFiles() {
    formFileList.clear();
    final List<FormFile> files = new ArrayList<>();
    FormFile f;
    for (int i = 0; i < imagePaths.size(); i++) {
      File file = new File(imagePaths.get(i));
      if (file.exists()) {
        File smallFile = PictureUtil.getSmallFile(file);
        f = new FormFile(file.getName(), smallFile, "uploadFiles", null);
        FileBinary fileBinary = new FileBinary(smallFile, file.getName());
        files.add(f);
        formFileList.add(fileBinary);
      }
    }
    final FormFile resultFiles[] = new FormFile[files.size()];
    files.toArray(resultFiles);
    return resultFiles;
  }

  private void dismissLoading() {
    if (loading != null) {
      loading.dismiss();
    }
  }

  /**
   * Offers five fixed comment phrases; choosing one replaces the whole text field, and the empty
   * category values play no part.
   */
  private void showTemplateDialog() {
    List<DataBean> list = new ArrayList<>();
    DataBean data = new DataBean();
    data.setCategory("");
    data.setCategoryName("非常不错，有些小失误，望以后改正！");
    list.add(data);

    data = new DataBean();
    data.setCategory("");
    data.setCategoryName("非常好，请继续保持！");
    list.add(data);

    data = new DataBean();
    data.setCategory("");
    data.setCategoryName("你真棒，本次进步很大，请再接再厉！");
    list.add(data);

    data = new DataBean();
    data.setCategory("");
    data.setCategoryName("请按时完成任务，你会得到进步！");
    list.add(data);

    data = new DataBean();
    data.setCategory("");
    data.setCategoryName("请再细心和努力一点，相信你能取得进步！");
    list.add(data);

    new CreateTaskDialog(this, list) {
      @Override
      public void onCategorySelected(String categoryName, String category) {
        super.onCategorySelected(categoryName, category);
        commentEdit.setText(categoryName);
      }
    }.show();

  }

  /**
   * The picker is created with a limit of 1. Both the single-file and list callbacks add only one
   * file and then redraw the row. Results reach it through onActivityResult.
   */
  private void showImageDialog() {
    selectImgDialog = new SelectImgDialog(this, null, 1) {
      @Override
      public void getResult(File file) {
        super.getResult(file);
        imagePaths.add(file.getAbsolutePath());
        refreshImages();
      }

      @Override
      public void getResult(List<File> list) {
        super.getResult(list);
        if (!StringUtils.isEmpty(list)) {
          imagePaths.add(list.get(0).getAbsolutePath());
          refreshImages();
        }

      }
    };
  }

  /**
   * Rebuilds the row from scratch on every call. An earlier teacher image takes precedence over
   * local picks; deleting it blanks the URL and redraws, after which any local picks show. The
   * local delete handlers capture their index, which stays valid because each removal redraws the
   * row and recreates the handlers.
   */
  private void refreshImages() {
    imageLayout.removeAllViews();

    if (studentBean != null && studentBean.getTeacherComment() != null
        && !TextUtils.isEmpty(studentBean.getTeacherComment().getImageUrl())) {
      View view = View.inflate(this,
          R.layout.mumu_task_item_subjective_answer, null);
      imageLayout.addView(view);

      ImageView answerIV = (ImageView) view
          .findViewById(R.id.imageView_answer);
      ImageView delete = (ImageView) view
          .findViewById(R.id.delete_answer);
      ImageLoader.load(this, answerIV,
          studentBean.getTeacherComment().getImageUrl());
      delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          studentBean.getTeacherComment().setImageUrl("");
          refreshImages();
        }
      });
      answerIV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<ImageData> images = new ArrayList<>();
          ImageData image = new ImageData();
          image.setUrl(studentBean.getTeacherComment().getImageUrl());
          images.add(image);
          PhotosDialog dialog = new PhotosDialog(TeacherOpenTaskCommentActivity.this,
              false, false, images);
          dialog.showPhotos(0);
        }
      });
    } else {
      for (int i = 0; i < imagePaths.size(); i++) {
        final int position = i;
        View view = View.inflate(this,
            R.layout.mumu_task_item_subjective_answer, null);
        imageLayout.addView(view);

        ImageView answerIV = (ImageView) view
            .findViewById(R.id.imageView_answer);
        ImageView delete = (ImageView) view
            .findViewById(R.id.delete_answer);
        ImageLoader.loadFromFile(this, new File(imagePaths.get(position)),
            answerIV);
        delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            imagePaths.remove(position);
            refreshImages();
          }
        });
        answerIV.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ArrayList<ImageData> images = new ArrayList<>();
            ImageData image = new ImageData();
            image.setBigUri(imagePaths.get(position));
            images.add(image);
            PhotosDialog dialog = new PhotosDialog(TeacherOpenTaskCommentActivity.this,
                false, false, images);
            dialog.showPhotos(0);
          }
        });
      }
    }
  }

  protected void initViews() {
    imageLayout = (LinearLayout) findView(R.id.img_layout);
    ratingBar = (RatingBar) findView(R.id.home_work_comment_star);
    // The rating defaults to five stars; fillCommentData may overwrite it with a stored score.
    ratingBar.setStar(5f);
    commentEdit = (EditText) findView(R.id.memo_text);
    voiceGridView = (EbagGridView) findView(R.id.open_task_voice_list);
    speechButton = (ImageButton) findView(R.id.bt_speech);
    submitButton = (Button) findView(R.id.submit_bt);

    speechButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    findView(R.id.temlate_btn).setOnClickListener(this);
    findView(R.id.bt_img).setOnClickListener(this);
  }

  /**
   * Forwards results to the pending image picker, which would otherwise never receive the chosen
   * file.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (selectImgDialog != null) {
      selectImgDialog.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    // Any click first stops voice playback so a clip does not keep playing across recording or
    // submitting.
    Mp3PlayerNoSeek.stopPlayer(this);
    int id = v.getId();
    if (id == R.id.bt_speech) {
      startRecord();

    } else if (id == R.id.bt_img) {
      if (imagePaths.size() <= 0 && !hasTeacherImage()) {
        showImageDialog();
      } else {
        Toast.makeText(this, "最多1张图片", Toast.LENGTH_SHORT).show();
      }

    } else if (id == R.id.submit_bt) {
      // Submit is blocked only when there is no clip, no text and zero stars; since the rating
      // starts at five, this check passes unless the stars are cleared.
      if (uploadResInfos.size() == 0 && TextUtils.isEmpty(commentEdit.getText().toString().trim())
          && ratingBar.getStar() == 0) {
        Toast.makeText(this, "点评内容不能为空", Toast.LENGTH_SHORT).show();
        return;
      }

      // A changed voice list must go through submit for uploading; otherwise the stored or empty
      // voice is sent directly.
      if (voiceChanged) {
        submit();
      } else {
        submitComment(true);
      }

    } else if (id == R.id.temlate_btn) {
      showTemplateDialog();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_task_teacher_comment);

    ((TextView) findViewById(R.id.title)).setTextSize(20f);
    setTitle("点评");
    showBack(true);

    // Reads the student from the "bean" extra, with "taskId" and "classId" as strings.
    // uploadResInfos must exist before initViews and fillCommentData run.
    studentBean = (OpenTaskFinishedStudentBean) getIntent()
        .getSerializableExtra("bean");
    taskId = getIntent().getStringExtra("taskId");
    classId = getIntent().getStringExtra("classId");
    uploadResInfos = new ArrayList<>();
    initViews();

    fillCommentData();

    refreshImages();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops any playing clip when the screen is destroyed.
    Mp3PlayerNoSeek.stopPlayer(this);
  }
}
