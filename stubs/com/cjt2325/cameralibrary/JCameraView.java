// Plain stand-in for the CJT camera view library: there is no camera on this host. A tap (shutter) hands the app the newest picture in the folder DCIM/Camera of external storage, which a run can fill (else a plain grey frame), through JCameraListener.captureSuccess; a long press hands it the newest .mp4 video there through recordSuccess (without one, the error listener is told, as when a camera cannot record).
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

public class JCameraView extends FrameLayout {

    /** 只拍照 */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    /** 只录像 */
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;

    private final TextView tipView;
    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private long duration;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (features != BUTTON_STATE_ONLY_RECORDER && jCameraListener != null) {
                    File picture = newest(".jpg", ".jpeg", ".png");
                    Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture.getAbsolutePath());
                    if (bitmap == null) {
                        bitmap = plainFrame();
                    }
                    jCameraListener.captureSuccess(bitmap);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                File video = newest(".mp4");
                if (video == null) {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                } else if (jCameraListener != null) {
                    // Fixed at one second here. The library's getDuration reports the length
                    // actually recorded.
                    duration = 1000;
                    jCameraListener.recordSuccess(video.getAbsolutePath(), plainFrame());
                }
                return true;
            }
        });
    }

    /** 相机替身取图的文件夹 */
    public static File inputFolder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    private static File newest(String... suffixes) {
        File[] files = inputFolder().listFiles();
        File found = null;
        if (files != null) {
            for (File f : files) {
                for (String suffix : suffixes) {
                    if (f.getName().toLowerCase().endsWith(suffix) && (found == null || f.lastModified() > found.lastModified())) {
                        found = f;
                    }
                }
            }
        }
        return found;
    }

    private static Bitmap plainFrame() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    /**
     * Only stored here. The library writes its recordings under this path, but this stub hands
     * back an existing file from inputFolder.
     */
    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    /**
     * Never called back in this stub. The library fires these from its left and right buttons.
     */
    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    /**
     * 录像时长（毫秒）
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Empty here. The library's view starts the camera preview on resume and releases the camera
     * on pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
