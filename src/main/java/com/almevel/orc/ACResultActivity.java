/*
 * Takes a household-register photo with the camera, sends it to an OCR endpoint, fills the
 * on-screen fields from the recognized words, and lets the user submit those fields to a records
 * service. onCreate reads the access token from the launching intent and opens the camera at once;
 * onActivityResult then either discards the photo or hands it to uploadImg. uploadImg encodes the
 * image on a worker thread and stores the raw reply in resultContent, which a UI-thread callback
 * parses into AcBean. On a failed recognition a dialog offers to call takePhoto again, and the
 * upload button reads the TextViews back, validates them and posts them to an endpoint chosen by
 * the user's identity.
 */
package com.almevel.orc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.Base64Util;
import com.almevel.mumuclass.lib_common.utils.BitmapUtils;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PhotoUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ACResultActivity extends BaseViewActivity {

    private TextView name_tv;
    private TextView sex_tv;
    private TextView clan_tv;
    private TextView birthday_tv;
    private TextView address_tv;
    private TextView ic_num_tv;
    private TextView birthplace_tv;
    private TextView ms_tv;
    private TextView hometown_tv;
    private Button upload_result_btn;
    private Uri imageUri;
    /**
     * Raw OCR reply, written by the worker thread in uploadImg and read by the callback it posts
     * to the UI thread from its finally block.
     */
    private String resultContent;
    /**
     * Progress dialog shown while recognition runs; dismissLoading closes it.
     */
    private Loading loading;
    private File photoFile;

    /**
     * Taken from the "accessToken" intent extra and appended by HttpUtil to the OCR URL as a query
     * parameter.
     */
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_result);
        accessToken = getIntent().getStringExtra("accessToken");
        setBack(true);
        setTitle("户口本识别");
        initView();
        // The camera opens as soon as the screen is built, so the fields stay empty until a
        // recognition succeeds.
        takePhoto();
    }

    private void initView() {
        name_tv = (TextView) findView(R.id.name_tv);
        sex_tv = (TextView) findView(R.id.sex_tv);
        clan_tv = (TextView) findView(R.id.clan_tv);
        birthday_tv = (TextView) findView(R.id.birthday_tv);
        address_tv = (TextView) findView(R.id.address_tv);
        ic_num_tv = (TextView) findView(R.id.ic_num_tv);
        birthplace_tv = (TextView) findView(R.id.birthplace_tv);
        ms_tv = (TextView) findView(R.id.ms_tv);
        hometown_tv = (TextView) findView(R.id.hometown_tv);
        upload_result_btn = (Button) findView(R.id.upload_result_btn);

        // Submits whatever the TextViews currently show, whether it came from OCR or not.
        upload_result_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadResult();
            }
        });
    }

    /**
     * Confirm starts a new capture with a fresh photoFile; cancel only closes the dialog and
     * leaves the fields as they were.
     */
    private void resultFieldDialog(){

        DialogUtil.show("识别失败", "户口本识别失败，是否再试一次?", "确定", "取消", this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takePhoto();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    private void takePhoto() {

        // The camera writes to imageUri, but uploadImg later reads the photo back through the
        // photoFile field, so both must describe the same file.
        photoFile = new File(Environment.getExternalStorageDirectory().getPath()
                + "/"
                + SystemClock.currentThreadTimeMillis()
                + ".jpg");
        imageUri = Uri.fromFile(photoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, PropertiesUtil.PROCESS_NAME + ".fileprovider", photoFile);
        }

        // The camera's result comes back to onActivityResult under PHOTO_REQUEST.
        PhotoUtils.takePicture(ACResultActivity.this, imageUri, PHOTO_REQUEST);

    }

    /**
     * Ties the camera result to this activity's handler; the switch ignores any other request
     * code.
     */
    private static final int PHOTO_REQUEST = 987;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // On cancel the file reserved for the shot is removed and no recognition runs;
                // every other result code, RESULT_OK included, goes on to uploadImg.
                if (resultCode == RESULT_CANCELED) {
                    photoFile.delete();
                    return;
                }
                uploadImg();
                break;
        }
    }

    private void uploadImg() {

        // Shown before the thread starts and dismissed in the UI callback, so it covers the whole
        // round trip.
        loading = Loading.show(null, this, "识别中");

        // Decoding and the network call run off the main thread, where Android rejects network
        // I/O.
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {

                    // Decodes the photo with 600 by 600 as the size arguments, then re-saves it
                    // under the same name in the app's save directory, so the bytes sent are the
                    // re-encoded image rather than the camera file.
                    Bitmap bitmap = BitmapUtils.compressImageFromFile(photoFile.getAbsolutePath(),
                            600, 600);

                    File file = FileUtil.saveBitmap(FileUtil.getSaveFile(ACResultActivity.this).getAbsolutePath(),
                            photoFile.getName(), bitmap);
                    byte[] imgData = FileUtil.readFileByBytes(file);
                    // The temporary copy is removed once its bytes are in memory.
                    file.delete();
                    String imgStr = Base64Util.encode(imgData);
                    // Base64 output can contain +, / and =, which a form-encoded body would
                    // misread (+ becomes a space), so it is percent-encoded; for example "a+b="
                    // becomes "a%2Bb%3D".
                    String imgParam = URLEncoder.encode(imgStr, "UTF-8");

                    String param = "&image=" + imgParam;

                    // The URL contains no "nlp", so HttpUtil encodes the body and decodes the
                    // reply as UTF-8.
                    resultContent = HttpUtil.post(PropertiesUtil.OCR_HOST + "rest/2.0/ocr/v1/household_register", accessToken, param);

                } catch (Exception e) {
                    // The exception is only printed; the finally block still runs, and if
                    // resultContent was never set the failure dialog appears.
                    e.printStackTrace();
                } finally {
                    // The camera original is removed whether or not recognition succeeded.
                    photoFile.delete();
                    // TextViews and dialogs may only be touched on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("户口本信息" + resultContent);
                            dismissLoading();
                            // A null or empty reply, or any reply containing "error_code", counts
                            // as a failed recognition.
                            if (TextUtils.isEmpty(resultContent) || resultContent.contains("error_code")) {
                                //识别失败
                                resultFieldDialog();
                                return;
                            }
                            AcBean acBean = JsonUtils.objectFromJson(resultContent, AcBean.class);
                            AcBean.WordsResultBean wordsResult = acBean.getWords_result();
                            // A name is required for success; the other fields are optional, and
                            // each is set only when present, so a missing one keeps its previous
                            // text.
                            if (wordsResult == null || wordsResult.getName() == null) {

                                resultFieldDialog();
                                return;
                            }

                            if (wordsResult.getName() != null)
                                name_tv.setText(wordsResult.getName().getWords());

                            if (wordsResult.getSex() != null)
                                sex_tv.setText(wordsResult.getSex().getWords());

                            if (wordsResult.getNation() != null)
                                clan_tv.setText(wordsResult.getNation().getWords());

                            if (wordsResult.getBirthday() != null)
                                birthday_tv.setText(wordsResult.getBirthday().getWords());

                            if (wordsResult.getAddress() != null)
                                address_tv.setText(wordsResult.getAddress().getWords());

                            if (wordsResult.getCardNo() != null)
                                ic_num_tv.setText(wordsResult.getCardNo().getWords());

                            if (wordsResult.getBirthAddress() != null)
                                birthplace_tv.setText(wordsResult.getBirthAddress().getWords());

                            if (wordsResult.getMaritalStatus() != null)
                                ms_tv.setText(wordsResult.getMaritalStatus().getWords());

                            if (wordsResult.getHometown() != null)
                                hometown_tv.setText(wordsResult.getHometown().getWords());
                        }
                    });
                }
            }
        };
        thread.start();


    }

    private void dismissLoading() {
        // Dismissing while the activity is finishing is skipped, since the dialog's window may no
        // longer be live.
        if (loading != null && loading.isShowing() && !isFinishing()) {
            loading.dismiss();
        }
    }


    /**
     * Checks run in a fixed order and stop at the first empty field, so if both the birthday and
     * the name are empty only the birthday toast appears.
     */
    private void uploadResult() {

        User user = GlobalVariable.getInstance().getUser();
        int identity = user.getIdentity().getIdentity();

        String url = "";
        String path = "";
        Map<String, String> params = new HashMap<>();
        String sex = sex_tv.getText().toString();
        String idCard = ic_num_tv.getText().toString();
        String name = name_tv.getText().toString();
        String birthday = birthday_tv.getText().toString();
        String national = clan_tv.getText().toString();
        // Holds the address text; teachers send it as "nationlity", students send it as both
        // "nationality" and "address".
        String nationality = address_tv.getText().toString();
        String birthAddr = birthplace_tv.getText().toString();
        String marry = ms_tv.getText().toString();
        String nativeAddr = hometown_tv.getText().toString();

        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShortToast("出生日期不能为空");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showShortToast("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showShortToast("性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(national)) {
            ToastUtils.showShortToast("名族不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthAddr)) {
            ToastUtils.showShortToast("出生地不能为空");
            return;
        }
        if (TextUtils.isEmpty(marry)) {
            ToastUtils.showShortToast("婚姻状况不能为空");
            return;
        }
        if (TextUtils.isEmpty(nativeAddr)) {
            ToastUtils.showShortToast("籍贯不能为空");
            return;
        }
        if (TextUtils.isEmpty(nationality)) {
            ToastUtils.showShortToast("地址不能为空");
            return;
        }


        // Teachers send the raw field text to the RECORDS_HOST teacher endpoint.
        if (identity == 1) {
            params.put("userId", user.getUid());
            params.put("idCard", idCard);
            params.put("name", name);
            params.put("gender", sex);
            params.put("birth", birthday);
            params.put("nation", national);
            params.put("birthaddr", birthAddr);
            params.put("marry", marry);
            params.put("nativeAddr", nativeAddr);
            params.put("nationlity", nationality);
            url = PropertiesUtil.RECORDS_HOST;
            path = "api/teacher/input";
        } else if (identity == 2) {
            params.put("studentId", user.getUid());
            params.put("idCard", idCard);
            params.put("studentName", name);

            if (TextUtils.isEmpty(sex)) {
                ToastUtils.showShortToast("性别不能为空");
                return;
            }

            String sexCodeStr;
            // "女" maps to "2" and "男" to "1"; any other text aborts with a toast and nothing is
            // sent.
            if ("女".equals(sex)) {
                sexCodeStr = "2";
            } else if ("男".equals(sex)) {
                sexCodeStr = "1";
            } else {
                ToastUtils.showShortToast("性别输入错误");
                return;
            }

            // The pattern arguments are yyyyMMdd and yyyy-MM-dd; the conversion itself is done by
            // DateUtils.
            String birthdayStr = DateUtils.format("yyyyMMdd", "yyyy-MM-dd", birthday);
            // Appends "族" to the OCR text, so "汉" is sent as "汉族"; the teacher branch sends the
            // text unchanged.
            national = national + "族";

            params.put("gender", sexCodeStr);
            params.put("birthday", birthdayStr);
            params.put("nationality", nationality);
            params.put("nation", national);
            params.put("birthaddr", birthAddr);
            params.put("marry", marry);
            params.put("nativeAddr", nativeAddr);
            params.put("address", nationality);

            url = PropertiesUtil.GROWTH_HOST;
            path = "api/student/scan";
        }

        // The listener shows an "上传中" dialog, and both the success path and the non-success-code
        // path pass a ResponseResult to the overload below.
        CustomPostRequest request = new CustomPostRequest(url, path, params, new PostListenner(context,
                Loading.show(null, context, "上传中")) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                ResponseResult fromJson = JsonUtils.objectFromJson(s, ResponseResult.class);
                uploadResult(fromJson);
            }

            @Override
            protected void codeOther(ResponseResult fromJson) {
                super.codeOther(fromJson);
                uploadResult(fromJson);
            }
        });


        // The request is queued and sent asynchronously; this method returns at once.
        Queue.getQueue(context).add(request);


    }

    private void uploadResult(ResponseResult fromJson) {

        String code = fromJson.getCode();
        String msg = fromJson.getMsg();

        // Success is the string code "200"; any other code shows the server's msg in the toast.
        if ("200".equals(code)) {
            ToastUtils.showShortToast("上传成功");
        } else {
            ToastUtils.showShortToast("上传失败：" + msg);

        }

    }
}
