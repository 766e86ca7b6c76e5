/*
 * Lets the user pick background music from a server list, previewing tracks with a MediaPlayer,
 * and returns the choice to the caller. onCreate binds the views, reads the current url, starts
 * the list request and creates the player. Tapping a list item toggles or switches playback and
 * stores the selection in the adapter. The confirm button writes the selection into
 * WK_MainActivity.requestModel and returns it with result code 368, which WK_SettingActivity
 * checks for.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.MusicListAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.MusicBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WK_MusicListActivity extends BaseViewActivity implements MediaPlayer.OnPreparedListener,AdapterView.OnItemClickListener {
    @BindView(R.id.textbtn)
    TextView textbtn;
    @BindView(R.id.mListView)
    ListView mListView;
    private MusicListAdapter adapter;
    private List<MusicBean> musicList;
    private MediaPlayer mediaPlayer;
    private String url;

    /**
     * The request shows a loading dialog. The adapter and list exist only after a 2000 response,
     * so until then adapter stays null.
     */
    private void loadMusicList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AppHelper.getUser2(this).getUid());
        HttpClient.getMusicList(this, map, new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                musicList = JsonUtils.listFromJson(result.getResult(), MusicBean.class);
                MusicBean musicBean=new MusicBean();
                musicBean.setMusicName("无音乐");
                musicBean.setMusicUrl("");
                // A "no music" entry with an empty url goes at position 0, so list position n
                // shows server item n-1. Picking that entry sets an empty background url.
                musicList.add(0,musicBean);
                adapter = new MusicListAdapter(WK_MusicListActivity.this, musicList, url);
                mListView.setAdapter(adapter);
            }
        });
    }
    /**
     * The context must be an Activity or the cast throws ClassCastException. The result reaches
     * that activity's onActivityResult under request code 1.
     */
    public static void start(Context context,String url){
        Intent intent=new Intent(context,WK_MusicListActivity.class);
        intent.putExtra("url",url);
        ((Activity)context).startActivityForResult(intent,1);

    }
    public void playMusic(String url){
        // reset returns the player to the idle state that setDataSource requires, which also stops
        // any track already playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(url));
            // Preparation is asynchronous and playback starts in onPrepared. Any exception, for
            // example from an unusable url, is printed and nothing plays.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.textbtn)
    public void onClick() {
        // Before the list has loaded there is no selection, so the screen closes without setting a
        // result.
        if (adapter == null) {
            finish();
            return;
        }
        WK_MainActivity.requestModel.setBackMusicUrl(adapter.playingUrl);
        WK_MainActivity.requestModel.setBackMusicName(adapter.musicTitle);
        setResult(368, new Intent().putExtra("name", adapter.musicTitle).putExtra("url", adapter.playingUrl));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk__music_list);
        ButterKnife.bind(this);
        textbtn.setVisibility(View.VISIBLE);
        textbtn.setText("确定");
        // A missing extra becomes "", so the adapter receives an empty string rather than null.
        url=getIntent().getStringExtra("url");
        if(url==null){
            url="";
        }
        setBack(true);
        setTitle("选择背景音乐");
        loadMusicList();
        mListView.setOnItemClickListener(this);
        mediaPlayer=new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the field nulled, so onPrepared ignores a preparation that
        // completes after destruction.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer=null;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the track that is playing pauses it; tapping a different track while one plays
        // switches to that track.
        if (mediaPlayer.isPlaying()){
            if (adapter.playingUrl.equals(musicList.get(position).getMusicUrl())){
                mediaPlayer.pause();
            }else {
                playMusic(musicList.get(position).getMusicUrl());
            }
        }else {
            // When nothing is playing, a looping player is resumed; otherwise the tapped track is
            // prepared from scratch.
            if (mediaPlayer.isLooping()){
                mediaPlayer.start();
            }else {
                playMusic(musicList.get(position).getMusicUrl());
            }
        }
        // Whatever the playback branch did, the tapped item becomes the selection, and the list
        // redraws to show it.
        adapter.playingUrl=musicList.get(position).getMusicUrl();
        adapter.musicTitle=musicList.get(position).getMusicName();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // This checks the activity's field, not the parameter that shadows it, because onDestroy
        // nulls only the field.
        if(this.mediaPlayer!=null){
            mediaPlayer.start();
        }
    }
}
