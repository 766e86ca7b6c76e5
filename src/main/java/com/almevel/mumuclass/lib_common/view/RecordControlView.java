/*
 * Records audio inside the layout and lets the user play, use or discard the take. The record
 * button starts a MediaRecorder that writes a timestamped .m4a file, or stops it. While recording,
 * a Runnable on the main-thread Handler reposts itself each second to advance the mm:ss counter
 * and stops at maxTime. The public status field and recordFile together hold the state: recordFile
 * is non-null only after a successful stop. use() hands that file to OnUseListener.onUse, while
 * close() deletes it and calls onCloseNoUse. Starting a new take deletes the unused previous file,
 * and detaching from the window stops recording and playback.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.template.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音控制: 开始/停止录音, 试听, 使用录音, 关闭
 */
public class RecordControlView extends FrameLayout implements View.OnClickListener {

    /**
     * 未录音
     */
    public static final int STATUS_READY = 151;
    /**
     * 录音中
     */
    public static final int STATUS_RECORDING = 152;
    /**
     * 已录完, 等待使用
     */
    public static final int STATUS_RECORDED = 153;

    /**
     * Public so hosts can read it; it always holds one of the three STATUS_ constants.
     */
    public int status = STATUS_READY;
    /**
     * 关闭按钮, 默认隐藏
     */
    public View closeBtn;

    private View rootView;
    private TextView timeText;
    private TextView recordBtn;
    private TextView playBtn;
    private TextView useBtn;

    /**
     * 最长录音秒数, 到时自动停止; 0为不限
     */
    private int maxTime;
    /**
     * Whole seconds shown by showTime; only tick increments it and reset or startRecord zero it.
     */
    private int seconds;
    /**
     * The current take; null when there is none, when stop failed, or after use() handed it over.
     */
    private File recordFile;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private OnUseListener onUseListener;
    private Handler handler = new Handler();

    /**
     * Example: with maxTime 60, the 60th run makes seconds 60, which is >= 60, so it stops instead
     * of reposting; with maxTime 0 it reposts until stopRecord removes it.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (maxTime > 0 && seconds >= maxTime) {
                stopRecord();
                Toast.makeText(getContext(), "已达到最长录音时间", Toast.LENGTH_SHORT).show();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordControlView(Context context) {
        this(context, null);
    }

    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added, so rootView is the inflated root that
        // setRecordBackgroundColor colors.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_record_control, this, false);
        addView(rootView);
        closeBtn = rootView.findViewById(R.id.view_record_control_close);
        timeText = (TextView) rootView.findViewById(R.id.view_record_control_time);
        recordBtn = (TextView) rootView.findViewById(R.id.view_record_control_record);
        playBtn = (TextView) rootView.findViewById(R.id.view_record_control_play);
        useBtn = (TextView) rootView.findViewById(R.id.view_record_control_use);
        closeBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        useBtn.setOnClickListener(this);
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setRecordBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setOnUseListener(OnUseListener onUseListener) {
        this.onUseListener = onUseListener;
    }

    /**
     * 正在录音时询问是否放弃录音
     *
     * @return true while recording (the question is then shown), false otherwise
     */
    public boolean isRecordingAndAsk() {
        // In the ready or recorded state nothing can be lost, so the caller may close straight
        // away.
        if (status != STATUS_RECORDING) {
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("正在录音, 是否放弃本次录音?")
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // close() stops the recorder, deletes the partial file, resets and hides
                        // this view.
                        close();
                    }
                })
                .setNegativeButton("继续录音", null)
                .show();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == recordBtn) {
            // After a stop the same button reads 重新录音, and pressing it starts a new take that
            // discards the previous file.
            if (status == STATUS_RECORDING) {
                stopRecord();
            } else {
                startRecord();
            }
        } else if (v == playBtn) {
            play();
        } else if (v == useBtn) {
            use();
        } else if (v == closeBtn) {
            close();
        }
    }

    private void startRecord() {
        // Playback is released before deleteUnused removes the file the player was reading.
        stopPlay();
        deleteUnused();
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files dir is used instead.
        File dir = getContext().getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has second resolution, so two takes started within the same second get the same
        // file name.
        String name = "录音" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".m4a";
        recordFile = new File(dir, name);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            recordFile = null;
            Toast.makeText(getContext(), "录音失败, 请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        status = STATUS_RECORDING;
        seconds = 0;
        showTime();
        recordBtn.setText("停止");
        playBtn.setVisibility(INVISIBLE);
        useBtn.setVisibility(INVISIBLE);
        // The first tick runs one second after start, so the counter reads 00:01 after one second.
        handler.postDelayed(tick, 1000);
    }

    private void stopRecord() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop right after start has no data; the file is unusable then
                e.printStackTrace();
                // With recordFile null, the branch below returns the status to READY rather than
                // RECORDED.
                recordFile = null;
            }
            recorder.release();
            recorder = null;
        }
        if (recordFile != null) {
            status = STATUS_RECORDED;
            playBtn.setVisibility(VISIBLE);
            useBtn.setVisibility(VISIBLE);
        } else {
            status = STATUS_READY;
        }
        // Set in both outcomes, so the next press always starts a fresh take.
        recordBtn.setText("重新录音");
    }

    private void play() {
        if (recordFile == null) {
            return;
        }
        // Releasing any earlier player makes a repeated tap restart playback instead of
        // overlapping it.
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(recordFile.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void use() {
        // A second tap, or a tap before a take exists, does nothing.
        if (status != STATUS_RECORDED || recordFile == null) {
            return;
        }
        stopPlay();
        File used = recordFile;
        // The used file belongs to the caller now and is not deleted on reset.
        recordFile = null;
        // reset() runs before the callback, so the listener sees the view already back in the
        // ready state.
        reset();
        if (onUseListener != null) {
            onUseListener.onUse(used.getAbsolutePath(), used.getName());
        }
    }

    /**
     * 放弃录音并隐藏
     */
    private void close() {
        // The recorder is stopped first so the file is closed before deleteUnused removes it.
        if (status == STATUS_RECORDING) {
            stopRecord();
        }
        stopPlay();
        deleteUnused();
        reset();
        // The view hides itself; RecordDialog.show makes it visible again.
        setVisibility(GONE);
        if (onUseListener != null) {
            onUseListener.onCloseNoUse();
        }
    }

    private void deleteUnused() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
        recordFile = null;
    }

    private void reset() {
        status = STATUS_READY;
        seconds = 0;
        showTime();
        recordBtn.setText("开始录音");
        playBtn.setVisibility(INVISIBLE);
        useBtn.setVisibility(INVISIBLE);
    }

    private void showTime() {
        // Example: seconds 75 gives 01:15; minutes are not capped at 59.
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here releases the microphone and removes the pending tick when the view leaves
        // the screen.
        if (status == STATUS_RECORDING) {
            stopRecord();
        }
        stopPlay();
    }

    public interface OnUseListener {
        /**
         * 关闭且未使用录音
         */
        void onCloseNoUse();

        /**
         * @param path 录音文件路径
         * @param name 录音文件名
         */
        void onUse(String path, String name);
    }
}
