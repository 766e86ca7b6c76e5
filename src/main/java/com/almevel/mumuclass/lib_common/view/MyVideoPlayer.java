/*
 * Stacks a MyVideoView under an inflated controller overlay (cover image, big play icon, pause
 * toggle, seek bar, time labels, loading view, full-screen button) and drives playback through
 * them. startPlay checks the Uri and, for http addresses, waits for WifiUtil's consent before
 * play() hides the cover and starts the video. onPrepared then starts seekRun, a one-second
 * Handler loop that refreshes times, progress and buffering, while runnable hides the controller
 * after a delay that touches reset. Completion and errors call destroy(), which returns to the
 * cover state and stops both loops; the host context must be an Activity.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.WifiUtil;

public class MyVideoPlayer extends RelativeLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * 全屏按钮
     */
    private ImageView screen_btn;


    /**
     * 大图播放按钮
     */
    private ImageView play;

    /**
     * 标题
     */
    private TextView title;

    /**
     * 加载进度
     */
    private View progress;

    /**
     * 封面图
     */
    private ImageView deafult;


    /**
     * 播放进度
     */
    private SeekBar seek;


    /**
     * 最大播放时间
     */
    private TextView maxTime;


    /**
     * 当前播放时间
     */
    private TextView currentTime;


    /**
     * Set by casting the constructor's context, so building this view from a non-Activity context
     * throws ClassCastException.
     */
    private Activity context;


    /**
     * 暂停按钮
     */
    private ImageButton pause;


    boolean isReset = false;


    public MyVideoView mVideoView;

    /**
     * 控制条
     */
    private View mMediaController;

    /**
     * 视频播放路径
     */
    private Uri mUri;


    /**
     * 暂停时的播放时间
     */
    private int mPositionWhenPaused = 0;

    /**
     * Created without a Looper argument, so runnable and seekRun run on the thread that built the
     * view.
     */
    private Handler hd = new Handler();

    /**
     * Milliseconds before the controller auto-hides during playback; a touch waits twice as long,
     * 4000 ms.
     */
    private int time_delay = 2000;


    /**
     * The uri must be non-null since toString is called on it. Hiding the big play icon here is
     * what lets onPrepared start the progress loop, and selecting the pause button marks the
     * player as playing.
     */
    private void play(Uri uri) {
        if (StringUtils.isNullOrBlanK(uri.toString())) {
            Toast.makeText(mVideoView.getContext(), "无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        mUri = uri;
        deafult.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        pause.setSelected(true);
        mVideoView.setVideoURI(mUri);
        // A zero saved position means nothing was cached, so playback starts from the beginning;
        // otherwise it resumes at the saved millisecond.
        if (mPositionWhenPaused != 0) {
            mVideoView.start();
            mVideoView.seekTo(mPositionWhenPaused);
        } else {
            mVideoView.start();
        }
    }

    /**
     * Clears both loop flags so the next touch and the next onPrepared can schedule their
     * runnables again, and zeroes the saved position so the next play starts over.
     */
    public void destroy() {
        mVideoView.setVideoURI(null);
        mPositionWhenPaused = 0;
        mMediaController.setVisibility(View.VISIBLE);
        deafult.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        mVideoView.stopPlayback();
        hd.removeCallbacks(runnable);
        isRun = false;
        hd.removeCallbacks(seekRun);

        isSeekRun = false;

    }

    /**
     * True once a controller hide has been scheduled; seekRun schedules the auto-hide only while
     * this is false.
     */
    private boolean isRun;

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        init();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the cover image shows, touches go straight to the children without
                // revealing the controller.
                if (deafult.getVisibility() != GONE) {
                    return super.dispatchTouchEvent(ev);

                }
                // Any pending hide is cancelled first, so repeated taps keep the controller up for
                // a full 4000 ms after the last one.
                hd.removeCallbacks(runnable);
                mMediaController.setVisibility(View.VISIBLE);
                hd.postDelayed(runnable, time_delay * 2);
                isRun = true;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public int getmPositionWhenPaused() {
        return mPositionWhenPaused;
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mMediaController.setVisibility(View.GONE);
        }
    };
    /**
     * Position seen on the previous tick; an unchanged value means playback is stalled or paused.
     */
    private int lastPosition;

    private Runnable seekRun = new Runnable() {
        // 时长为0时保留上一次的进度
        int time;

        @Override
        public void run() {
            if (!isSeekRun) return;
            int currentPosition = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            try {
                // Progress is a whole percentage: 30000 ms of 120000 ms gives 25. A zero duration
                // throws ArithmeticException, which is swallowed so time keeps the previous tick's
                // value.
                time = currentPosition * 100 / duration;
            } catch (Exception e) {
            }
            currentTime.setText(DateUtils.getStringss(currentPosition));
            maxTime.setText((DateUtils.getStringss(duration)));
            // Once the video is really advancing, the loading view is hidden and the controller's
            // auto-hide is scheduled if none is pending.
            if (currentPosition != 0 && mVideoView.isPlaying()) {
                progress.setVisibility(View.GONE);
                if (!isRun) {
                    hd.removeCallbacks(runnable);
                    hd.postDelayed(runnable, time_delay);
                    isRun = true;
                }
            }
            // No movement since the last tick brings the controller back, and the loading view too
            // unless the user paused.
            if (currentPosition == lastPosition) {
                mMediaController.setVisibility(View.VISIBLE);
                if (!isPause)
                    progress.setVisibility(View.VISIBLE);
            }
            seek.setProgress(time);
            // The buffer percentage is on the same 0 to 100 scale as time.
            int bufferingTime = mVideoView.getBufferPercentage();
            seek.setSecondaryProgress(bufferingTime);
            lastPosition = currentPosition;
            // Re-posts itself every 1000 ms; destroy clears the flag and removes the pending post
            // to end the loop.
            if (isSeekRun) {
                hd.postDelayed(this, 1000);
            }
        }
    };

    public void init() {
        mVideoView = new MyVideoView(getContext());
        // The video view is added before the controller, so the controller is drawn on top of it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(layoutParams);
        addView(mVideoView);


        mMediaController = View.inflate(getContext(), R.layout.media_controller_portrait, null);
        addView(mMediaController);
        pause = (ImageButton) mMediaController.findViewById(R.id.mediacontroller_pause);
        play = (ImageView) mMediaController.findViewById(R.id.video_fragment_media_play_icon);
        seek = (SeekBar) mMediaController.findViewById(R.id.mediacontroller_progress);
        currentTime = (TextView) mMediaController.findViewById(R.id.mediacontroller_time_current);
        maxTime = (TextView) mMediaController.findViewById(R.id.mediacontroller_time_total);
        title = (TextView) mMediaController.findViewById(R.id.textView_title);
        progress = mMediaController.findViewById(R.id.mediacontroller_progress_layout);
        deafult = (ImageView) mMediaController.findViewById(R.id.mediacontroller_deafultImage);


        screen_btn = (ImageView) mMediaController.findViewById(R.id.btn_sceen);
        screen_btn.setOnClickListener(this);

        mVideoView.requestFocus();
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        pause.setOnClickListener(this);
        play.setOnClickListener(this);
        seek.setOnSeekBarChangeListener(this);
    }

    /**
     * 是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }


    /**
     * 检查屏幕方向
     *
     * @return true 是横屏
     */
    public boolean isScreenChange() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_fragment_media_play_icon) {
            // The big play icon starts playback only when type is 2; for other types it does
            // nothing.
            if (type != 2) {
                return;
            }
            startPlay(mUri);
        } else if (id == R.id.mediacontroller_pause) {
            // The button's selected state means playing: after the toggle, unselected pauses and
            // saves the position, while selected resumes from a cached position or else starts
            // mUri from the beginning.
            pause.setSelected(!pause.isSelected());
            if (!pause.isSelected()) {
                onPause();
                return;
            }
            isPause = false;
            if (mPositionWhenPaused != 0) {//如果缓存了播放时间则从缓存时间的开始播放
                mVideoView.seekTo(mPositionWhenPaused);
                mVideoView.start();
                return;
            }
            startPlay(mUri);
        } else if (id == R.id.btn_sceen) {
            // Only requests the other orientation; the icon and full-screen flags change in
            // onConfigurationChanged when the new configuration arrives.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //切换为横屏
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                //切换为竖屏
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playing to the end resets the view to the cover with a zero position.
        destroy();
    }

    public void onFinish() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets FLAG_FULLSCREEN and shows the shrink icon; portrait clears the
        // full-screen bit and FLAG_LAYOUT_NO_LIMITS and shows the expand icon.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            ((Activity) getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screen_btn.setImageResource(R.drawable.icon_sceensmall);
        } else {
            //切换为竖屏
            WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) getContext()).getWindow().setAttributes(attrs);
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            screen_btn.setImageResource(R.drawable.icon_screenfull);
        }
    }


    /**
     * 显示全屏按钮
     */
    public void showBigBtn(boolean show) {
        screen_btn.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(mUri, "video/*");
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(mVideoView.getContext(), "无法播放", Toast.LENGTH_SHORT).show();
        }
        progress.setVisibility(View.GONE);
        destroy();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    /**
     * True while seekRun is scheduled; onPause and onResume do nothing until it is set.
     */
    private boolean isSeekRun;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放已开始（大图播放按钮已隐藏）时启动进度刷新
        if (!isSeekRun && play.getVisibility() == GONE) {
            // The loop starts only if play() ran, which is what hides the big play icon, and only
            // once until destroy clears the flag.
            hd.post(seekRun);
            isSeekRun = true;
        }
        if (mp == null || context == null) return;

        // Zero height means no video size yet, so the layout is left unchanged.
        if (mp.getVideoHeight() == 0) return;
        float videoRatioHeightByWidth = mp.getVideoHeight() / (float) mp.getVideoWidth();
        int screeWidthtPx = BaseViewActivity.getScreenWidth(context);
        float screenHeightPx = BaseViewActivity.getScreenHeigth(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Fits the video inside the screen by aspect ratio. For a 1920x1080 video (ratio 0.5625)
        // on a 1080x2340 portrait screen (2.17), the width fills and the height becomes
        // 1080*0.5625 = 607. On a 2340x1080 landscape screen (0.46), the height fills and the
        // width becomes 1080/0.5625 = 1920.
        if (videoRatioHeightByWidth > screenHeightPx / (float) screeWidthtPx) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = (int) (screenHeightPx / videoRatioHeightByWidth);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (screeWidthtPx * videoRatioHeightByWidth);
        }
        mVideoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from seekRun arrive with fromUser false. The
        // percent maps back to milliseconds: 25 of a 120000 ms video seeks to 30000.
        if (fromUser) {
            int duration = mVideoView.getDuration();
            progress = progress * duration / 100;
            mVideoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * 封面图
     *
     * @param resId
     */
    public void setDeafultImageId(int resId) {
        deafult.setImageResource(resId);
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }


    /**
     * 1 hides the seek bar and times and restarts through startPlay on resume; 2 enables the big
     * play icon and only seeks on resume.
     */
    private int type;

    /**
     * 设置视频类型，类型1隐藏进度条和时间
     */
    public void setType(int type) {
        this.type = type;
        this.seek.setVisibility(type == 1 ? GONE : VISIBLE);
        currentTime.setVisibility(type == 1 ? GONE : VISIBLE);
        maxTime.setVisibility(type == 1 ? GONE : VISIBLE);
    }

    /**
     * 设置视频
     * Uri
     *
     * @param url
     */
    public void setUrl(String url) {
        mUri = Uri.parse(url);
    }

    /**
     * 开始播放
     */
    public void startPlay(final Uri video) {
        if (video == null || StringUtils.isNullOrBlanK(video.toString())) {
            Toast.makeText(mVideoView.getContext(), "无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        // Local, content or file Uris play at once; any address starting with http, including
        // https, plays only when WifiUtil's promptUser reports allow as true.
        if (!video.toString().startsWith("http")) {
            play(video);
        } else {

            new WifiUtil(context, "观看") {
                @Override
                public void promptUser(boolean allow) {
                    if (allow) {
                        play(video);
                    }
                }
            };
        }
    }

    /**
     * Set by onPause and cleared when the pause button resumes; it keeps seekRun from showing the
     * loading view while the user has paused.
     */
    private boolean isPause = false;


    /**
     * 暂停时调用
     */
    public void onPause() {
        if (!isSeekRun) return;
        isPause = true;
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        pause.setSelected(false);
        mVideoView.pause();
    }

    public void onResume() {
        if (!isSeekRun) return;
        // Type 1 goes through startPlay, whose play() reloads the Uri and seeks to the saved
        // position; type 2 only seeks, leaving the video paused until the button is pressed.
        if (type == 1 && mPositionWhenPaused != 0) {
            startPlay(mUri);
        } else if (type == 2 && mPositionWhenPaused != 0) {
            mVideoView.seekTo(mPositionWhenPaused);
        }
    }


    public void setmPositionWhenPaused(int mPositionWhenPaused) {
        this.mPositionWhenPaused = mPositionWhenPaused;
    }

}
