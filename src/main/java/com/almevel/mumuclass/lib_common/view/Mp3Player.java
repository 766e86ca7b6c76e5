/*
 * A compound view that plays one audio file from path, with a play/stop button, a seek bar and an
 * elapsed/total time label. init must run before any click, because it inflates the layout, binds
 * the views and sets the button tag to 0. The tag holds the state: 0 is stopped and 1 is started,
 * and playClick switches between them. Once playback starts, the player posts itself on the
 * default EventBus and then registers, so other registered players that are playing stop. A
 * CountDownTimer ticks every second to advance currentTime, refresh the bar and label, and stop
 * playback when the button leaves the screen.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Mp3Player extends RelativeLayout implements View.OnClickListener {
    Context context;
    /**
     * One MediaPlayer is reused for every play; each stop path calls reset, which returns it to
     * idle so setDataSource can be called again.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    public ImageView deleteAnswer;
    ImageButton mediacontrollerPause;
    SeekBar mediacontrollerProgress;
    TextView mediacontrollerTime;

    String path;
    LinearLayout mediacontrollerBar;
    CountDownTimer timer;
    /**
     * Playback position in milliseconds, used as the resume point and as the seek bar progress.
     * Ticks add 1000 to it instead of reading the position back from the player.
     */
    int currentTime = 0;
    /**
     * 0 selects the subjective-answer layout and the plain icons; any other value selects the
     * attachment layout and the _black icons.
     */
    int type = 1;

    public Mp3Player(Context context) {
        this(context, null, 1);
    }

    public Mp3Player(Context context, int viewtype) {
        this(context, null, viewtype);
    }

    public Mp3Player(Context context, AttributeSet attrs, int viewtype) {
        super(context, attrs);
        this.context = context;
        this.type = viewtype;
    }

    public void delete(){

    }

    /**
     * Uses the single-argument initView, which is the only place mediacontrollerBar gets bound.
     */
    public void init(String str) {
        path = str;
        View view;
        if (type == 0) {
            view = View.inflate(context, R.layout.item_subjective_answer_mp3, null);
        } else {
            view = View.inflate(context, R.layout.item_attachs__mp3, null);
        }
        initView(view);
        addView(view);
        mediacontrollerPause.setTag(0);
        initSeekBar();
    }

    /**
     * Always inflates layout_attachs_mp3 whatever type is, and close decides whether the delete
     * button is shown. type still picks the icon set.
     */
    public void init(String str, boolean close) {
        path = str;
        View view = View.inflate(context, R.layout.layout_attachs_mp3, null);
        addView(view);
        initView(view, close);
        mediacontrollerPause.setTag(0);
        initSeekBar();
    }

    private void initSeekBar() {
        mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The timer's own setProgress calls arrive with fromUser
                // false, so they do not feed back into the player. A drag while stopped is
                // ignored. Dragging to 30000 seeks there, sets currentTime to 30000 and restarts
                // the timer, so the next tick shows 30000 and counts on from it.
                if (fromUser) {
                    //改变播放进度
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(progress);
                        currentTime = progress;
                        timer.cancel();
                        timer.start();
                    }
                }
            }
        });
    }

    private void initView(View view) {
        deleteAnswer = (ImageView) view.findViewById(R.id.delete_answer);

        mediacontrollerPause = (ImageButton) view.findViewById(R.id.mediacontroller_pause);
        mediacontrollerProgress = (SeekBar) view.findViewById(R.id.mediacontroller_progress);
        mediacontrollerTime = (TextView) view.findViewById(R.id.mediacontroller_time);
        mediacontrollerBar = (LinearLayout) view.findViewById(R.id.mediacontroller_bar);

        mediacontrollerPause.setOnClickListener(this);
        deleteAnswer.setOnClickListener(this);
    }

    private void initView(View view, boolean close) {
        deleteAnswer = (ImageView) view.findViewById(R.id.delete_answer);
        deleteAnswer.setVisibility(close ? View.VISIBLE : View.GONE);
        mediacontrollerPause = (ImageButton) view.findViewById(R.id.mediacontroller_pause);
        mediacontrollerProgress = (SeekBar) view.findViewById(R.id.mediacontroller_progress);
        mediacontrollerTime = (TextView) view.findViewById(R.id.mediacontroller_time);
        deleteAnswer.setOnClickListener(this);
        mediacontrollerPause.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so the same listener serves both the play button and the delete
        // button.
        int i = v.getId();
        if (i == R.id.mediacontroller_pause) {
            playClick();
        } else if (i == R.id.delete_answer) {
            delete();
        }
    }

    private void playClick() {
        // The tag is the Integer 0 or 1 set by init, playClick and showStopped; it is unboxed
        // here.
        if ((int) mediacontrollerPause.getTag() == 0) {
            mediacontrollerPause.setImageResource(R.drawable.icon_media_pause);
            mediacontrollerPause.setImageResource(type == 0 ? R.drawable.icon_media_pause : R.drawable.icon_media_pause_black);
            mediacontrollerPause.setTag(1);

            try {
                //使用MediaPlayer加载指定的声音文件。
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The bar's maximum is the duration in milliseconds, so progress, seekTo
                        // and currentTime all share one unit.
                        mediacontrollerProgress.setMax(mp.getDuration());
                        mediaPlayer.start();//播放音频
                        // Posting happens before registering, and the handler also ignores itself,
                        // so only other players react and stop.
                        EventBus.getDefault().post(Mp3Player.this);
                        EventBus.getDefault().register(Mp3Player.this);
                        mediaPlayer.setVolume(1, 1);
                        // Resumes from currentTime. A pause keeps that position, while completion,
                        // scrolling off screen, another player starting or detaching set it back to 0.
                        mediaPlayer.seekTo(currentTime);
                        mediacontrollerTime.setText("00:00/" + DateUtils.getStringss(mp.getDuration()));
                        // Runs for the full duration in 1000 ms steps. onFinish is empty because
                        // the completion listener resets the view at the end.
                        timer = new CountDownTimer(mediaPlayer.getDuration(), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows currentTime first and adds 1000 afterwards, so the first
                                // tick, which fires right at start, shows the resume point.
                                mediacontrollerProgress.setProgress(currentTime);
                                mediacontrollerTime.setText(DateUtils.getStringss(currentTime) + "/" + DateUtils.getStringss(mp.getDuration()));
                                currentTime = currentTime + 1000;
                                int[] locations = new int[2];
                                mediacontrollerPause.getLocationOnScreen(locations);
                                // Playback continues only while the button's left edge is strictly
                                // between 0 and the screen width. At x ≤ 0 or x ≥ width the timer
                                // cancels itself and the player stops.
                                if (locations[0] > 0 && locations[0] < BaseViewActivity.getScreenWidth(Utils.getActivity(mediacontrollerPause))) {
                                } else {
                                    cancel();
                                    showStopped();
                                    try {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                            stopEventBus();
                                            mediaPlayer.reset();
                                            currentTime = 0;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        timer.start();
                    }
                });


                // At natural end, fills the bar, shows the play icon, resets the player and
                // rewinds to 0, so the next click reloads from the start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Returns early when the button was never bound, because nothing else here
                        // could update.
                        if (mediacontrollerPause == null) {
                            return;
                        }
                        mediacontrollerProgress.setProgress(mediacontrollerProgress.getMax());
                        showStopped();
                        mediaPlayer.reset();
                        currentTime = 0;
                        stopEventBus();
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                });


            } catch (Exception e) {
                // If loading fails, for example on a bad path, the player is reset and the button
                // is shown as stopped, so the next click retries from scratch.
                e.printStackTrace();
                mediaPlayer.reset();
                showStopped();
            }

        } else {
            // A second click stops the player instead of pausing it. The reset means the next
            // click loads the file again and then seeks to currentTime.
            showStopped();
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();//停止播放音频
                    stopEventBus();
                    timer.cancel();
                }
                // Resets even when the player is not playing, for example while it is still
                // preparing, so the next click can call setDataSource again.
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the main thread, and only while this player is registered, which is from start
     * until it stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Mp3Player result) {
        // Ignores its own post.
        if (result == Mp3Player.this) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopEventBus();
            showStopped();
            mediacontrollerProgress.setProgress(0);
            mediaPlayer.reset();
            currentTime = 0;
            timer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer and unregisters, so a detached view gets no further ticks or stop
        // events. It unregisters only when actually registered.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            stopEventBus();
        }
        mediaPlayer.reset();
        currentTime = 0;
        // The button is null when init never ran, and showStopped would then fail.
        if (mediacontrollerPause != null) {
            showStopped();
        }
    }

    /** Shows the play icon and marks the button as stopped (tag 0); the two always change together. */
    private void showStopped() {
        mediacontrollerPause.setTag(0);
        mediacontrollerPause.setImageResource(type == 0 ? R.drawable.icon_media_play : R.drawable.icon_media_play_black);
    }

    private void stopEventBus() {
        EventBus.getDefault().unregister(this);
    }

}
