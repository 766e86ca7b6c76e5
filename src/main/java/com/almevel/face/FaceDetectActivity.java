/*
 * Face enrolment screen, also the base for face login. On create it opens CameraActivity in
 * capture-only mode; the returned photo is decoded and checked on-device with the face SDK's
 * tracker before any network call. If a face is found it is shown and handed to onFace, which here
 * asks APIService to detect a face in the cloud and then registers it under the current user's uid
 * with the real name as user info. Subclasses change the title and onFace while reusing the
 * capture and local check.
 */
package com.almevel.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.face.exception.FaceError;
import com.almevel.face.model.FaceCheckBean;
import com.almevel.face.model.RegResult;
import com.almevel.face.utils.OnResultListener;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.template.R;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.cjt2325.cameralibrary.JCameraView;

import java.io.File;

/**
 * 人脸采集(录入刷脸登录用的人脸): 拍一张脸的照片, 本机的人脸跟踪器找到人脸后, 经云端检测,
 * 注册为当前登录用户的人脸
 */
public class FaceDetectActivity extends BaseViewActivity {

    /**
     * Request code that ties onActivityResult to the camera launched by takePhoto.
     */
    private static final int PHOTO_REQUEST = 988;

    protected ImageView faceImage;
    protected TextView msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        setBack(true);
        setTitle(getScreenTitle());
        faceImage = (ImageView) findViewById(R.id.face_iv);
        msgText = (TextView) findViewById(R.id.face_msg_tv);
        msgText.setText("请正对镜头拍一张清晰的正脸照片");
        findViewById(R.id.face_take_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // The camera opens as soon as the screen is created; the button only retakes.
        takePhoto();
    }

    protected String getScreenTitle() {
        return "人脸采集";
    }

    private void takePhoto() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled captures and results without data; the camera must
        // return IMG_CODE with an UploadResInfo extra.
        if (requestCode != PHOTO_REQUEST || resultCode != CameraActivity.IMG_CODE || data == null) {
            return;
        }
        UploadResInfo info = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
        File file = new File(info.getFilePath());
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for an unreadable file, and that case shares the "no face"
        // message.
        if (bitmap == null || !hasFace(bitmap)) {
            showMessage("没有检测到人脸，请重新拍照");
            return;
        }
        faceImage.setImageBitmap(bitmap);
        onFace(file);
    }

    /**
     * 本机的人脸跟踪器在照片中找人脸
     */
    private boolean hasFace(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080×1920 photo needs 2,073,600 ints, about 8 MB, on the UI thread.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        // Both the tracker's return code and a non-empty face list must hold.
        return tracker.prepare_max_face_data_for_verify(argb, height, width) == FaceTracker.ErrCode.OK
                && tracker.get_TrackedFaceInfo().length > 0;
    }

    /**
     * 云端检测到人脸后, 注册为当前用户的人脸
     */
    protected void onFace(final File file) {
        showMessage("正在录入人脸…");
        APIService.getInstance().detect(new OnResultListener<FaceCheckBean>() {
            @Override
            public void onResult(FaceCheckBean result) {
                // A null result or a face count below 1 stops before registration.
                if (result.getResult() == null || result.getResult().getFace_num() < 1) {
                    showMessage("没有检测到人脸，请重新拍照");
                    return;
                }
                // The uid becomes the service user_id, the same key DetectLoginActivity uses to
                // look up saved login data.
                User user = GlobalVariable.getInstance().getUser();
                APIService.getInstance().reg(new OnResultListener<RegResult>() {
                    @Override
                    public void onResult(RegResult result) {
                        showMessage("人脸录入成功，可以在登录页刷脸登录");
                    }

                    @Override
                    public void onError(FaceError error) {
                        showMessage("人脸录入失败：" + error.getMessage());
                    }
                }, file, user.getUid(), user.getRealName());
            }

            @Override
            public void onError(FaceError error) {
                showMessage("人脸检测失败：" + error.getMessage());
            }
        }, file);
    }

    /**
     * Every status goes both to the on-screen text and to a short toast.
     */
    protected void showMessage(String message) {
        msgText.setText(message);
        ToastUtils.showShortToast(message);
    }
}
