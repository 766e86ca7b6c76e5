/*
 * Row with a play/stop glyph, a label and an optional delete mark. The MediaPlayer and the view
 * that owns it are static, so at most one voice plays across all instances. stopPlaying releases
 * that player and returns its view to the idle label. Playing starts a one-second ticker that
 * shows elapsed seconds until stopPlaying runs, called on completion, error, a second tap, a new
 * voice, deletion, detachment or an EventBus stop event.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 语音条: 点击播放/停止 (没有进度条), 显示日期或播放秒数, 可带删除按钮.
 * 同一时间只播放一条语音; 在 EventBus 上发一个 Mp3PlayerNoSeek 对象会让所有语音条停止播放.
 */
public class Mp3PlayerNoSeek extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by all instances; null when nothing is playing.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The view whose label shows the running counter; cleared in the same steps as mediaPlayer.
     */
    private static Mp3PlayerNoSeek playingView;

    public String voicePath;
    private String date;
    private boolean deletable;
    private OnDeleteVoiceListener deleteVoiceListener;

    private final TextView playView;
    private final TextView textView;
    private final TextView deleteView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playedSeconds;

    /**
     * Runs on the main looper once per second and reschedules itself until showIdle removes it.
     * Example: after three ticks the label reads 3".
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            playedSeconds++;
            textView.setText(String.format(Locale.getDefault(), "%d\"", playedSeconds));
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnDeleteVoiceListener {
        void onDeleteVoice();
    }

    public Mp3PlayerNoSeek(Context context) {
        this(context, null);
    }

    public Mp3PlayerNoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        playView = new TextView(context);
        playView.setTextColor(Color.parseColor("#02C7AF"));
        playView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        playView.setText("▶");
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(8), 0, dp(8), 0);
        textView.setText("语音");
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        deleteView = new TextView(context);
        deleteView.setTextColor(Color.parseColor("#999999"));
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        deleteView.setText("×");
        deleteView.setVisibility(GONE);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops first so a deleted voice does not keep playing or leave its counter
                // running.
                if (playingView == Mp3PlayerNoSeek.this) {
                    stopPlaying(getContext());
                }
                if (deleteVoiceListener != null) {
                    deleteVoiceListener.onDeleteVoice();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setVoice(String path) {
        setVoice(path, null);
    }

    public void setVoice(String path, String date) {
        // A playing voice is stopped before its path changes, so the counter never belongs to a
        // different file.
        if (playingView == this) {
            stopPlaying(getContext());
        }
        this.voicePath = path;
        this.date = date;
        showIdle();
    }

    public void setDelete(boolean deletable) {
        this.deletable = deletable;
        deleteView.setVisibility(deletable ? VISIBLE : GONE);
    }

    public void setDeleteVoiceListener(OnDeleteVoiceListener listener) {
        this.deleteVoiceListener = listener;
    }

    private void showIdle() {
        // Cancels the ticker so the counter stops. The label returns to the date, or to "语音" when
        // no date is set.
        handler.removeCallbacks(ticker);
        playView.setText("▶");
        textView.setText(TextUtils.isEmpty(date) ? "语音" : date);
    }

    @Override
    public void onClick(View v) {
        // A tap on the playing row stops it; a tap on any other row starts that one.
        if (playingView == this) {
            stopPlaying(getContext());
            return;
        }
        play();
    }

    private void play() {
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        // Stops whichever voice is playing, including one on another view.
        stopPlaying(getContext());
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(voicePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying(getContext());
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlaying(getContext());
                    // Returning true marks the error as handled, so MediaPlayer does not follow it
                    // with onCompletion.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player that was replaced or stopped before preparation finished no longer
                    // matches the static field and is not started.
                    if (mediaPlayer == mp) {
                        mp.start();
                    }
                }
            });
            // State and the counter are set before prepareAsync, so the ticker counts from the tap
            // rather than from the start of playback.
            mediaPlayer = player;
            playingView = this;
            playedSeconds = 0;
            playView.setText("■");
            textView.setText("0\"");
            handler.postDelayed(ticker, 1000);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            mediaPlayer = null;
            playingView = null;
            showIdle();
            Toast.makeText(getContext(), "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止正在播放的语音 (任何一条)
     */
    public static void stopPlaying(Context context) {
        MediaPlayer player = mediaPlayer;
        // The static field is cleared before stopping, so callbacks from this player see it as
        // stale.
        mediaPlayer = null;
        if (player != null) {
            try {
                // stop can throw if the player was never prepared; release still runs either way.
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
        }
        // playingView is cleared before showIdle, so the view no longer reads as playing.
        Mp3PlayerNoSeek view = playingView;
        playingView = null;
        if (view != null) {
            view.showIdle();
        }
    }

    public static void stopPlayer(Context context) {
        stopPlaying(context);
    }

    public static void stop(Context context) {
        stopPlaying(context);
    }

    /**
     * 收到 EventBus 上发出的 Mp3PlayerNoSeek: 停止播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(Mp3PlayerNoSeek event) {
        // Every attached instance receives the event, but only the playing one stops.
        if (playingView == this) {
            stopPlaying(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and stops its own playback, so neither the audio nor the ticker outlives the
        // view.
        EventBus.getDefault().unregister(this);
        if (playingView == this) {
            stopPlaying(getContext());
        }
    }
}
