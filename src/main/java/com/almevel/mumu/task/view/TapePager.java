/*
 * Plays one audio file inside a pager page with a single image button that toggles play and stop,
 * a seek bar, and current and total time labels. The button's tag holds the state: 0 means stopped
 * and 1 means playing. Tapping play sets the data source and prepares asynchronously. Once
 * prepared, playback starts at the last seek bar position and two loops begin: a 500 ms handler
 * refresh of the labels and bar, and a one-second countdown timer that stops playback when the
 * button leaves the screen. Every stop path resets the player so the next tap can set the data
 * source again, and detaching the page releases the player.
 */
package com.almevel.mumu.task.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * The Class TapePager.
 *
 */
public class TapePager extends AnswerView implements View.OnClickListener {

    /** The player. 音频播放器; released when the page leaves the window and made again if it comes back */
    MediaPlayer player = new MediaPlayer();

    /** The pager view. */
    private final View pagerView;

    /** The filepath. 音频路径 */
    private String filePath;

    /** The progress timer. */
    CountDownTimer progressTimer;

    /** The seek bar. 播放进度条 */
    private final SeekBar seekBar;

    /** The seek position. */
    private int seekPosition;

    /** The current time view. 已播放时长显示 */
    private final TextView currentTimeView;

    /** The total time view. 总时长显示 */
    private final TextView totalTimeView;

    private Context context;

    /**
     * Instantiates a new tape pager.
     *
     * @param context the context
     * @param filepath the filepath
     */
    public TapePager(Context context, String filepath) {
        super(context, filepath);
        this.filePath = filepath;
        this.context = context;
        // Inflated with no parent; the host gets it through getPagerView.
        pagerView = View.inflate(context, R.layout.layout_tape_pager, null);
        ImageView playButton = (ImageView)pagerView.findViewById(R.id.tape_pager_stop_iv);
        currentTimeView = (TextView)pagerView.findViewById(R.id.time_current_tv);
        totalTimeView = (TextView)pagerView.findViewById(R.id.time_total_tv);
        seekBar = (SeekBar)pagerView.findViewById(R.id.tape_pager_seek_bar);
        // onClick casts the tag to Integer, so it must be set before the first tap.
        playButton.setTag(0);
        playButton.setOnClickListener(this);
        initSeekBar();
        pagerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // After a detach released and nulled the player, onClick uses it directly, so it
                // has to be rebuilt here before any tap.
                if (player == null) {
                    player = new MediaPlayer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 页面移除 (翻走或关闭) 时停止播放, 停掉进度刷新并释放播放器
                playButton.setTag(0);
                playButton.setImageResource(R.drawable.icon_play);
                // Ends the refresh loop, which would otherwise keep calling getCurrentPosition on
                // the released player.
                progressHandler.removeMessages(0);
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                player.release();
                player = null;
            }
        });
    }

    /**
     * Sets the timetext.
     *
     * @param tv the tv
     * @param time the time
     */
    private void setTimetext(TextView tv, int time) {
        // Example: 3725000 ms gives 3725 s, so hour 1, minute 2 and second 5, shown as "01:02:05".
        // 65000 ms has hour 0 and shows "01:05".
        time /= 1000; // 总秒数
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        String text = hour == 0 ? String.format("%02d:%02d", minute, second)
            : String.format("%02d:%02d:%02d", hour, minute, second);
        tv.setText(text);
    }

    /**
     * Inits the seek bar.
     */
    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag during playback seeks the player, and restarting the timer
                // resets its countdown to the full duration.
                if (fromUser) {
                    if (player != null && player.isPlaying()) {
                        player.seekTo(progress);
                        progressTimer.cancel();
                        progressTimer.start();
                    }
                }
                // Stored for every change, including handler updates, so a later play resumes from
                // wherever the bar stands.
                seekPosition = progress;

            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.almevel.mumu.task.view.AnswerView#getPagerView()
     */
    @Override
    public View getPagerView() {
        return pagerView;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        ImageView playButton = (ImageView)v;
        // Tag 0 takes the start path; anything else stops playback.
        if ((Integer)playButton.getTag() == 0) {
            playButton.setImageResource(R.drawable.icon_pause);
            playButton.setTag(1);
            try {
                // setDataSource needs a freshly reset player, which is why every stop and error
                // path calls reset.
                player.setDataSource(filePath);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The bar's range is in milliseconds, matching seekTo and
                        // getCurrentPosition.
                        seekBar.setMax(mp.getDuration());
                        player.start();
                        // Resumes from the bar position, which is 0 after a completion or an
                        // off-screen stop.
                        player.seekTo(seekPosition);
                        progressHandler.sendEmptyMessage(0);
                        // Lasts the clip's length and ticks each second; it is used only for the
                        // visibility check below.
                        progressTimer = new CountDownTimer(player.getDuration(), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // 播放按钮移出屏幕范围时停止播放
                                int[] location = new int[2];
                                playButton.getLocationOnScreen(location);
                                // Only the button's left edge on the x axis is tested, and an edge
                                // at exactly 0 counts as off-screen. The cast requires the
                                // button's context to be an Activity.
                                boolean visible = location[0] > 0 && location[0] < BaseViewActivity.getScreenWidth((Activity)playButton.getContext());
                                if (!visible) {
                                    cancel();
                                    playButton.setTag(0);
                                    playButton.setImageResource(R.drawable.icon_play);
                                    progressHandler.removeMessages(0);
                                    try {
                                        // Stop and reset run only while playing, so the stored
                                        // position survives if playback was already halted.
                                        if (player.isPlaying()) {
                                            player.stop();
                                            player.reset();
                                            seekPosition =0;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }

                            @Override
                            public void onFinish() {
                            }
                        }.start();
                    }
                });
                // 播放结束恢复播放状态
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (playButton == null) {
                            return;
                        }
                        // Returns the button to its stopped state so the next tap takes the start
                        // path.
                        playButton.setTag(0);
                        playButton.setImageResource(R.drawable.icon_play);
                        progressHandler.removeMessages(0);
                        // Reset returns the player to idle, so a replay can set the data source
                        // again.
                        player.reset();
                        seekPosition = 0;
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                    }
                });
            } catch (Exception e1) {
                // On failure the button is rolled back to stopped and the player reset, so the
                // next tap can retry.
                e1.printStackTrace();
                playButton.setTag(0);
                playButton.setImageResource(R.drawable.icon_play);
                player.reset();
            }
        } else {
            playButton.setTag(0);
            playButton.setImageResource(R.drawable.icon_play);
            progressHandler.removeMessages(0);
            try {
                // Stop is valid only while playing. Reset runs in either case, so a tap during
                // async preparation also clears the player.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    /** The progress handler. */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 drives a refresh loop that reposts itself every 500 ms until
            // removeMessages(0) is called on a stop path. Its setProgress fires onProgressChanged
            // with fromUser false, which keeps seekPosition current.
            if (msg.what == 0) {
                int currentPosition = player.getCurrentPosition();
                int duration = player.getDuration();
                setTimetext(currentTimeView, currentPosition);
                setTimetext(totalTimeView, duration);
                // The maximum is set again on each tick, keeping the bar range equal to the
                // duration reported by the player.
                seekBar.setMax(duration);
                seekBar.setProgress(currentPosition);
                progressHandler.sendEmptyMessageDelayed(0, 500);
            }
        }

    };
}
