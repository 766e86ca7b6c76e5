// Plain stand-in for the JiaoZi video player (with the fork members the app uses): a frame over the framework VideoView with a start button, a sound button and a fullscreen button; fullscreen play is a fullscreen Dialog.
package cn.jzvd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class JZVideoPlayerStandard extends FrameLayout {

    /** 播放完成回调 */
    public interface OnCompleteListener {
        void onComplete();
    }

    private static Dialog fullscreenDialog;

    /** 点击开始播放 */
    public ImageView startButton;
    /** 静音开关 */
    public ImageView soundButton;
    /** 为 false 时不能进入全屏 */
    public boolean canFullscreen = true;

    private final VideoView videoView;
    private final ImageView fullscreenButton;
    private String url;
    private MediaPlayer mediaPlayer;
    private boolean muted;
    private OnCompleteListener completeListener;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts play at once. In JiaoZi's JZVideoPlayerStandard, a tap on a network
                // address while off Wi-Fi first shows a warning dialog.
                startVideo();
            }
        });

        soundButton = new ImageView(context);
        soundButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        addView(soundButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        soundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!muted);
            }
        });

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canFullscreen && url != null) {
                    stop();
                    startFullscreen(getContext(), JZVideoPlayerStandard.class, url);
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                setMuted(muted);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startButton.setVisibility(VISIBLE);
                JZVideoPlayerManager.clearCurrent(JZVideoPlayerStandard.this);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startButton.setVisibility(VISIBLE);
                JZVideoPlayerManager.clearCurrent(JZVideoPlayerStandard.this);
                return true;
            }
        });
    }

    /**
     * @param screen  显示方式（窗口/全屏），这里只记录地址
     * @param objects 标题等附加信息（不显示）
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        videoView.setVideoURI(Uri.parse(url));
        startButton.setVisibility(VISIBLE);
    }

    public void startVideo() {
        if (url == null) {
            return;
        }
        JZVideoPlayerManager.setCurrent(this);
        startButton.setVisibility(GONE);
        videoView.start();
    }

    public void setCompleteLisenter(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    void stop() {
        videoView.stopPlayback();
        mediaPlayer = null;
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
        startButton.setVisibility(VISIBLE);
    }

    private void setMuted(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        soundButton.setImageResource(mute ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    /**
     * 全屏播放 url：在一个全屏 Dialog 里放一个新的播放器并开始播放。
     */
    public static void startFullscreen(Context context, Class playerClass, String url, Object... objects) {
        backPress();
        final JZVideoPlayerStandard player = new JZVideoPlayerStandard(context);
        player.canFullscreen = false;
        player.setUp(url, 0, objects);
        // Fullscreen here is a Dialog, and the screen orientation stays as it is. JiaoZi instead
        // adds the fullscreen player to the Activity's content view and turns the screen to
        // landscape through JZUtils.setRequestedOrientation.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(player);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                player.stop();
                JZVideoPlayerManager.clearCurrent(player);
                if (fullscreenDialog == d) {
                    fullscreenDialog = null;
                }
            }
        });
        fullscreenDialog = dialog;
        dialog.show();
        player.startVideo();
    }

    /**
     * 退出全屏播放。
     *
     * @return 有全屏播放并已关闭时为 true
     */
    public static boolean backPress() {
        if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
            fullscreenDialog.dismiss();
            fullscreenDialog = null;
            return true;
        }
        return false;
    }
}
