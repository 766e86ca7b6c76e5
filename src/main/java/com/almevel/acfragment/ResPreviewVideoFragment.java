/*
 * Plays one video from a URL in a custom player view and keeps the playback position when the view
 * is recreated. On one device model with an http URL, the player is hidden while a background
 * thread opens a connection with a two-second timeout. That thread reports back through
 * messageHandler, which either shows and starts the player or shows a toast and finishes the
 * activity. In every other case onCreateView calls playVideo directly. The URL survives state
 * saves under the "url" key, and savedPosition, taken in onDestroyView, is passed to the player on
 * the next play.
 */
package com.almevel.acfragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.view.MyVideoPlayer;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频预览
 */
public class ResPreviewVideoFragment extends BaseFragment {

    @BindView(R.id.myVideoPlayer)
    MyVideoPlayer myVideoPlayer;

    /**
     * Empty by default; set by the one-argument constructor or restored from the saved-state
     * bundle in onCreateView.
     */
    String videoUrl = "";
    Loading loadingDialog;
    private int savedPosition = 0;

    public ResPreviewVideoFragment() {
    }

    public ResPreviewVideoFragment(String url) {
        super();
        this.videoUrl = url;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the worker thread only
     * sends code 1 (connected) or 2 (failed) and all view work happens here.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed before the activity check, so it closes whatever the
            // outcome.
            loadingDialog.dismiss();
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    if (myVideoPlayer != null) {
                        myVideoPlayer.setVisibility(View.VISIBLE);
                        playVideo();
                    }
                    break;
                case 2:
                    Toast.makeText(getActivity(), "连接视频服务器失败", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    break;
            }
        }
    };

    public void checkServerConnection() {
        loadingDialog = Loading.show(loadingDialog, getActivity(), "正在加载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(videoUrl); // 连接视频服务器地址
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the connect step has a timeout: an unreachable host fails after 2000 ms
                    // and the catch sends code 2.
                    conn.setConnectTimeout(2000);
                    conn.connect();
                    messageHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public void playVideo() {
        myVideoPlayer.setType(2);
        // Backslashes become forward slashes, so a path such as a\b.mp4 reaches the player as
        // a/b.mp4.
        videoUrl = videoUrl.replace("\\", "/");
        myVideoPlayer.setUrl(videoUrl);

        // Seeks to savedPosition and starts the video 500 ms later on the current thread's looper;
        // any exception here is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    myVideoPlayer.setmPositionWhenPaused(savedPosition);
                    myVideoPlayer.startPlay(Uri.parse(videoUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        myVideoPlayer.onPrepared(myVideoPlayer.mVideoView.getMediaPlayer());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoUrl = savedInstanceState.getString("url");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_respreview_video, null);
        unbinder = ButterKnife.bind(this, view);

        if ("SM-P550".equals(Build.MODEL) && videoUrl.startsWith("http")) {
            myVideoPlayer.setVisibility(View.GONE);
            checkServerConnection();
        } else {
            playVideo();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The position is read before onFinish and destroy tear the player down, so a later
        // onCreateView on this same instance resumes from it.
        savedPosition = myVideoPlayer.getmPositionWhenPaused();
        myVideoPlayer.onFinish();
        myVideoPlayer.destroy();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        myVideoPlayer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        myVideoPlayer.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Pairs with the read in onCreateView, so a fragment rebuilt with the no-argument
        // constructor still gets its URL back.
        out.putString("url", videoUrl);
    }
}
