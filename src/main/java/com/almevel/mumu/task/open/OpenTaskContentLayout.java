/*
 * Shows the content of an open task in one view inflated from a layout: text, voice clips,
 * pictures, one video and attached resources, each in its own section. The constructor inflates
 * the layout and finds the section views. The caller then fills each section with its setter, and
 * a setter hides its section when given empty text or an empty list. The voice and resource grids
 * keep their adapter while the same list instance is passed back, and use one column on phones and
 * two or three on tablets depending on orientation. Tapping a resource routes to a one-item
 * preview screen, and tapping play opens the video full screen.
 */
package com.almevel.mumu.task.open;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.task.open.adapter.ResourceAdapter;
import com.almevel.mumu.task.open.adapter.VoiceListAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskResUrlBean;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.BitmapUtils;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.LinkTextView;
import com.almevel.mumuclass.lib_common.view.NineGridMax3Layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

/**
 * Only a (Context, AttributeSet) constructor is declared, which is the one Android calls when it
 * inflates this view from XML.
 */
public class OpenTaskContentLayout extends FrameLayout {

    /**
     * Kept from the constructor so the play button's click listener can start the full-screen
     * player with it.
     */
    Context context;

    LinearLayout rootLayout;

    TextView contentView;

    EbagGridView audioGrid;

    NineGridMax3Layout picLayout;

    FrameLayout videoLayout;

    ImageView  videoImage;

    ImageView videoPlayImage;

    EbagGridView resGrid;

    /**
     * View.inflate with this as root attaches the layout's children to this view and returns this
     * view itself.
     */
    private View inflatedView;
    private boolean hasContent,hasVoice,hasTeacherPic,hasVideo,hasRes;
    private VoiceListAdapter voiceAdapter;
    private ResourceAdapter resAdapter;
    private List<UploadResInfo> picList = new ArrayList<>();

    /**
     * Holds the list the voice adapter was built from; setVoice compares it by reference, not by
     * contents, to choose between a new adapter and a refresh.
     */
    private List<UploadResInfo> voiceList = new ArrayList<>();
    private List<Object> objectList = new ArrayList<>();
    /**
     * Starts as null, so the first non-empty setRes call always builds an adapter.
     */
    private List<DataBean> resList;

    public OpenTaskContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }


    /**
     * Must run after the layout is inflated, because findViewById only searches children that are
     * already attached.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        contentView = (LinkTextView) findViewById(R.id.stu_open_task_content_tv);
        audioGrid = (EbagGridView) findViewById(R.id.stu_open_task_audio_gridview);
        picLayout = (NineGridMax3Layout) findViewById(R.id.stu_open_task_pic_layout);
        videoLayout = (FrameLayout) findViewById(R.id.stu_open_task_video_layout);
        videoImage = (ImageView) findViewById(R.id.stu_open_task_video_img);
        videoPlayImage = (ImageView) findViewById(R.id.stu_open_task_video_play_img);
        resGrid= (EbagGridView) findViewById(R.id.stu_open_task_res_listView);

        // On tablets the thumbnail gets a fixed size: width is three fifths of the screen width
        // and height is three fifths of that width, using integer division, so a 1600 px wide
        // screen gives 960 by 576.
        if(StringUtils.isPad(getContext())) {
            int width= (DisplayUtil.getScreenWidth(getContext())*3)/5;//pad问题布局，固定宽高比
            int height=(width*3)/5;
            // These new params replace any size or margins that the layout XML gave the thumbnail.
            FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(width,height);
            videoImage.setLayoutParams(param);
        }
    }

    private void init(AttributeSet attrs, int defStyle) {


        inflatedView = View.inflate(getContext(), R.layout.layout_open_task_content, this);
        initViews();
    }


    /**
     * Wraps the tapped item in a new single-element list, so the preview opens at position 0 and
     * shows only that item; type 48 is passed on as is.
     */
    private void openResPreview(DataBean data) {
        List<DataBean> dataList = new ArrayList<>();
        dataList.add(data);
        ARouter.getInstance().build("/mumu/resPreview")
                .withInt("position", 0)
                .withSerializable("dataBeans", (Serializable) dataList)
                .withInt("type", 48)
                .navigation();
    }

    /**
     * The thumbnail arrives through the overridden getVideoBitmap callback, which puts it into
     * videoImage; a null bitmap leaves the previous image in place. The cast requires this view's
     * context to be an Activity.
     */
    private void loadVideoThumbnail(final String videoPath) {
        BitmapUtils bu = new BitmapUtils() {
            @Override
            protected void getVideoBitmap(Bitmap bitmap) {
                super.getVideoBitmap(bitmap);
                if (bitmap != null) {
                    videoImage.setImageBitmap(bitmap);
                }
            }
        };
        bu.createVideoThumbnail((Activity) getContext(), videoPath);
    }


    /**
     * Two columns in portrait and three in any other orientation, for example landscape.
     */
    private void setResGridNum(Configuration newConfig) {

        int orientation=newConfig.orientation;
        //设置ListView 每行展现的Item条目
        if(orientation== Configuration.ORIENTATION_PORTRAIT) {
            resGrid.setNumColumns(2);
        }
        else
        {
            resGrid.setNumColumns(3);
        }
    }

    /**
     * Uses the same portrait and other-orientation rule for the voice grid.
     */
    private void setVoiceGridNum(Configuration newConfig) {

        int orientation=newConfig.orientation;
        //设置ListView 每行展现的Item条目
        if(orientation== Configuration.ORIENTATION_PORTRAIT) {
            audioGrid.setNumColumns(2);
        }
        else
        {
            audioGrid.setNumColumns(3);
        }
    }


    public void setViewLine(int visibility){
    }



    /**
     * Empty or null text hides the view, but the text is still set, so an empty call also clears
     * the text shown before.
     */
    public void setContent(String content){
        hasContent=!TextUtils.isEmpty(content);

        contentView.setVisibility(hasContent ? View.VISIBLE : View.GONE);

        contentView.setText(content);
    }

    public void setVoice(List<UploadResInfo> voices) {
        hasVoice = !StringUtils.isEmpty(voices);
        if(hasVoice){

            audioGrid.setVisibility(View.VISIBLE);
            // The adapter is built again whenever a different list is passed. Calls with the
            // same list only refresh it.
            if(voiceAdapter == null || voiceList != voices){
               voiceList = voices;
               voiceAdapter = new VoiceListAdapter(voices);
                audioGrid.setAdapter(voiceAdapter);
            }else{
                voiceAdapter.notifyDataSetChanged();
            }

            // The column count follows the configuration at the moment of this call.
            if(StringUtils.isPad(getContext())){//pad时，转屏处理
                setVoiceGridNum(getResources().getConfiguration());
            }
            else {
                audioGrid.setNumColumns(1);
            }
        }else {
            audioGrid.setVisibility(View.GONE);
        }
        // Asks for a new measure pass, because the grid's visibility and column count may have
        // changed its height.
        requestLayout();
    }


    public void setPic(List<UploadResInfo> dataList) {
        setTeacherPic(dataList);
    }

    /**
     * Collects each picture's file path in list order, so the nine-grid layout gets a fresh list
     * of paths on every call.
     */
    public void setTeacherPic(List<UploadResInfo> dataList) {
        hasTeacherPic = !StringUtils.isEmpty(dataList);
        if(hasTeacherPic){
            picLayout.setVisibility(View.VISIBLE);

            ArrayList<String> urls=new ArrayList<>() ;
            for (UploadResInfo picture : dataList) {
                urls.add(picture.getFilePath());
            }
            picLayout.setUrlList(urls);
        }
        else{
            picLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Only the first video is used; its URL feeds both the thumbnail and the click listener, which
     * replaces any listener set by an earlier call.
     */
    public void setHasVideo(final List<OpenTaskResUrlBean> videos) {
        hasVideo=!StringUtils.isEmpty(videos);
        if(hasVideo){
            videoLayout.setVisibility(View.VISIBLE);
            final String url=videos.get(0).getUrl();
            videoPlayImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, url, "");
                }
            });
            loadVideoThumbnail(url);
        }else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same reference check as setVoice: a different list instance gets a new adapter, and
     * the same instance is only refreshed in place.
     */
    public void setRes(final List<DataBean> dataList) {
        hasRes = !StringUtils.isEmpty(dataList);
        if(hasRes){
            resGrid.setVisibility(View.VISIBLE);
            if(resAdapter == null || resList != dataList){
                resList = dataList;
                resAdapter = new ResourceAdapter(dataList);
                resGrid.setAdapter(resAdapter);
                // This listener is set with each new adapter and indexes into that call's list.
                resGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DataBean dataBean= dataList.get(position);
                        if (dataList.size() == 0) {
                            return;
                        }
                        openResPreview(dataBean);
                    }
                });
            }else{
                resAdapter.notifyDataSetChanged();
            }

            if(StringUtils.isPad(getContext())) {//pad时，转屏处理
                setResGridNum(getResources().getConfiguration());
            }
            else
            {
                // On phones each resource takes a full row.
                resGrid.setNumColumns(1);
            }
        }else {
            resGrid.setVisibility(View.GONE);
        }
    }
}
