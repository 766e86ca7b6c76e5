/*
 * Runs a full-screen camera screen that another activity starts for a result, and hands back
 * either a photo or a video. onCreate reads the "features" extra, sets up the JCameraView and
 * wires its listeners. Each capture, record or error callback sets a result code and finishes,
 * while the left button finishes without setting a result. While alive, the activity is registered
 * with EventBus and stored in GlobalVariable under CommUtils.CAMERA_ACTIVITY, so a posted
 * CloseUploadPicEvent can close it from elsewhere.
 */
package com.almevel.mumuclass.lib_common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.signalr.bean.CommUtils;
import com.almevel.mumuclass.lib_common.signalr.event.CloseUploadPicEvent;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraActivity extends AppCompatActivity {
    private JCameraView jCameraView;
    /**
     * Result code for a saved photo. Video uses VID_CODE (2) and a camera error uses 103, so
     * callers tell the outcomes apart by the code alone.
     */
    public static final int IMG_CODE = 1;
    public static final int VID_CODE = 2;

    /**
     * Runs on the main thread for any posted CloseUploadPicEvent, but only while registered, that
     * is between onCreate and onDestroy. Finishing here sets no result, so the caller receives
     * RESULT_CANCELED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseUploadPicEvent closeUploadPicEvent) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //平板横屏，手机竖屏
        if(StringUtils.isPad(this))
        {   //设置为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_camera);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Stores this activity under CommUtils.CAMERA_ACTIVITY, and onDestroy removes the same
        // key.
        GlobalVariable.getInstance().putActivity(CommUtils.CAMERA_ACTIVITY, this);
        GlobalVariable.getInstance().setActivity(this);
        // A missing extra gives -1, which still reaches setFeatures and falls through to the empty
        // tip below.
        int features = getIntent().getIntExtra("features", -1);//全部类型的标识
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(BaseApplication.CACHEPATH);
        jCameraView.setFeatures(features);
        // Only 259 and the two single-button states get a tip. The value goes to setFeatures unchanged either way.
        if (features == 259) {
            jCameraView.setTip("轻触拍照,长按录像");
        } else if (features == JCameraView.BUTTON_STATE_ONLY_RECORDER) {
            jCameraView.setTip("长按录像");
        } else if (features == JCameraView.BUTTON_STATE_ONLY_CAPTURE) {
            jCameraView.setTip("轻触拍照");
        } else {
            jCameraView.setTip("");
        }

        // Pads pass 5*1024*1024 = 5242880 to setMediaQuality and phones pass 1600*1000 = 1600000.
        // It is the same isPad check that chose the orientation above.
        if(StringUtils.isPad(this))
            jCameraView.setMediaQuality(5*1024 * 1024);
        else
            jCameraView.setMediaQuality(1600 * 1000);
        jCameraView.setErrorLisenter( new com.cjt2325.cameralibrary.listener.ErrorListener() {
            @Override
            public void onError() {
                // Result code 103 comes with an empty intent, so the caller must check the code
                // before reading extras, because none are set.
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // Only a toast is shown here. The activity stays open and no result is set.
                Toast.makeText(CameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                LogUtil.e("JCameraView", "bitmap = " + bitmap.getWidth());
               // The returned path feeds both the media-scanner broadcast, which asks the system
               // to index the new file, and the result sent back to the caller.
               String path = FileUtil.saveBitmap("sundata",bitmap);
                File file = new File(path);
                CameraActivity.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // The photo result carries only the path and file name, with no date, unlike the
                // video result below.
                UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setFilePath(path);
                uploadResInfo.setFileName(file.getName());
                Intent data = new Intent();
                data.putExtra("UploadResInfo",uploadResInfo);
                setResult(IMG_CODE,data);
                finish();
            }

            @Override
            public void recordSuccess(String interfase, Bitmap bitmap) {
                LogUtil.e("CJT", "interfase = " + interfase);
                // The cover name is only the current millisecond count plus ".tmp", a bare file
                // name with no directory; for example, a count of 1234 gives "1234.tmp".
                // PictureUtil.getFile receives it together with the callback's bitmap.
                String coverPath = System.currentTimeMillis() + ".tmp";
                PictureUtil.getFile(bitmap, coverPath);
                File file = new File(interfase);
                CameraActivity.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setFilePath(interfase);
                uploadResInfo.setFileName(file.getName());
                uploadResInfo.setDate(StringUtils.getFileDate(interfase));
                // Three extras go back: "coverPath" holds the .tmp name, "time" holds getDuration
                // from the view, and "UploadResInfo" holds the path, the name and the date that
                // StringUtils.getFileDate derives from the video path.
                Intent data = new Intent();
                data.putExtra("coverPath",coverPath);
                data.putExtra("time",jCameraView.getDuration());
                data.putExtra("UploadResInfo",uploadResInfo);
                setResult(VID_CODE,data);
                finish();
            }
        });

        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Closing this way sets no result, so the caller gets RESULT_CANCELED with no
                // data.
                CameraActivity.this.finish();
            }
        });

        //右边按钮点击事件
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Shows only a "Right" toast, with no result and no navigation.
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry put in onCreate, so GlobalVariable stops holding this finished
        // activity.
        GlobalVariable.getInstance().removeByKey(CommUtils.CAMERA_ACTIVITY);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with jCameraView.onResume() in onResume; keep both calls together.
        jCameraView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // API 19 and up get sticky immersive mode, which hides both the status bar and the
        // navigation bar; older versions hide only the status bar. Because this runs on every
        // start, returning to the screen applies it again.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
