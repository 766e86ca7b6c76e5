/*
 * Shows an open task in a flexible layout: student or teacher text, voice clips, teacher pictures,
 * one video and attached resources, each in a section inflated from one layout. The caller fills
 * each section through its setter, and empty input hides that section. Pictures and resources are
 * copied into lists this view owns. Each grid's adapter is built on the first non-empty call, and
 * later calls clear, refill and refresh it. Pictures switch between a single large image and a
 * grid of two or three columns depending on their count. Tapping a picture opens a photo dialog,
 * and tapping a resource routes to a one-item preview.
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
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.task.open.adapter.ResourceAdapter;
import com.almevel.mumu.task.open.adapter.UploadImageAdapter;
import com.almevel.mumu.task.open.adapter.VoiceListAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.BitmapUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.mumuclass.lib_common.view.LinkTextView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

/**
 * Only a (Context, AttributeSet) constructor is declared, so the view is created when Android
 * inflates it from XML.
 */
public class OpenTaskFlexibelLayout extends FrameLayout {

    /**
     * Kept from the constructor and used by the click listeners for the video player and the photo
     * dialog, which cast it to an Activity.
     */
    Context context;

    FrameLayout rootLayout;
    TextView contentView;
    TextView teacherContentView;
    EbagGridView audioGrid;
    EbagGridView teacherPicGrid;
    FrameLayout videoLayout;
    ImageView  videoImage;
    ImageView videoPlayImage;
    ImageView onePicImage;
    EbagGridView resGrid;
    /**
     * View.inflate with this as root returns this view, with the layout's children attached.
     */
    private View inflatedView;
    private boolean hasContent, hasVoice, hasTeacherPic, hasVideo, hasRes;


    private VoiceListAdapter voiceAdapter;
    private ResourceAdapter resAdapter;
    private UploadImageAdapter pictureAdapter;

    /**
     * The picture adapter and its click listener hold this same instance, so setTeacherPic clears
     * and refills it instead of replacing it.
     */
    private List<UploadResInfo> picList = new ArrayList<>();
    /**
     * Same ownership rule as picList: the resource adapter and its click listener both read from
     * this instance.
     */
    private List<DataBean> resList = new ArrayList<>();

    private List<UploadResInfo> voiceList = new ArrayList<>();
    private List<Object> objectList = new ArrayList<>();

    public OpenTaskFlexibelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }


    /**
     * Runs after inflation, because findViewById only finds children that are already attached.
     */
    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        contentView = (LinkTextView) findViewById(R.id.stu_open_task_content_tv);
        teacherContentView = (TextView) findViewById(R.id.teacher_open_task_content_tv);
        audioGrid = (EbagGridView) findViewById(R.id.stu_open_task_audio_gridview);
        teacherPicGrid = (EbagGridView) findViewById(R.id.tea_open_task_pic_gridview);
        videoLayout = (FrameLayout) findViewById(R.id.stu_open_task_video_layout);
        videoImage = (ImageView) findViewById(R.id.stu_open_task_video_img);
        videoPlayImage = (ImageView) findViewById(R.id.stu_open_task_video_play_img);
        onePicImage = (ImageView) findViewById(R.id.one_pic_imageview);
        resGrid= (EbagGridView) findViewById(R.id.stu_open_task_res_listView);
    }

    private void init(AttributeSet attrs, int defStyle) {


        inflatedView = View.inflate(getContext(), R.layout.layout_open_task_question_flexible, this);
        initViews();
    }



    /**
     * The overridden getVideoBitmap callback puts the bitmap into videoImage and skips a null one.
     * The Activity cast requires this view's context to be an Activity.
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
     * The configuration is not read, so the resource grid gets one column on tablets in every
     * orientation, the same as on phones.
     */
    private void setResGridNum(Configuration newConfig) {

        //设置ListView 每行展现的Item条目
        resGrid.setNumColumns(1);
    }

    /**
     * The voice grid likewise stays at one column on tablets, whatever the orientation.
     */
    private void setVoiceGridNum(Configuration newConfig) {

        //设置ListView 每行展现的Item条目
        audioGrid.setNumColumns(1);
    }


    public void setViewLine(int visibility){
    }



    /**
     * Empty or null text hides the view, but the text is still set, so an empty call also clears
     * what was shown.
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
            // The adapter is built from the list of the first non-empty call; later calls only
            // notify it and do not pass it the new list.
            if(voiceAdapter == null){
               voiceAdapter = new VoiceListAdapter(voices);
                audioGrid.setAdapter(voiceAdapter);
            }else{
                voiceAdapter.notifyDataSetChanged();
            }

            if(StringUtils.isPad(getContext())){//pad时，转屏处理
                setVoiceGridNum(getResources().getConfiguration());
            }
            else {
                audioGrid.setNumColumns(1);
            }
        }else {
            audioGrid.setVisibility(View.GONE);
        }
        // Triggers a new measure pass, because the voice grid's visibility may have changed its
        // height.
        requestLayout();
    }


    public void setPic(List<UploadResInfo> dataList) {
        setTeacherPic(dataList);
    }

    /**
     * Chooses the layout by count: one picture uses the large single image. Two or four pictures
     * use two columns, giving rows of 1x2 or 2x2. Any other count uses three columns, so five
     * pictures fill a row of three and a row of two.
     */
    public void setTeacherPic(final List<UploadResInfo> dataList) {
        hasTeacherPic = !StringUtils.isEmpty(dataList);
        if(hasTeacherPic){
            teacherPicGrid.setVisibility(View.VISIBLE);
            if (dataList.size()==2||dataList.size()==4) {

                teacherPicGrid.setNumColumns(2);
                teacherPicGrid.setVisibility(View.VISIBLE);
                onePicImage.setVisibility(View.GONE);
            } else if (dataList.size()==1) {

                teacherPicGrid.setVisibility(View.GONE);
                onePicImage.setVisibility(View.VISIBLE);
                // The single picture loads straight into onePicImage, and its tap opens the dialog
                // at index 0 of the list from this call.
                ImageLoader.load(context,onePicImage,dataList.get(0).getFilePath());

                onePicImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PhotosDialog((Activity) context,dataList)
                                .showPhotos(0);
                    }
                });

            } else {
                teacherPicGrid.setNumColumns(3);
                teacherPicGrid.setVisibility(View.VISIBLE);
                onePicImage.setVisibility(View.GONE);
            }

            // The adapter is built even in single-picture mode, so a later call with more pictures
            // only refreshes it. It shows the list from the latest call.
            picList.clear();
            picList.addAll(dataList);
            if(pictureAdapter==null) {
                pictureAdapter = new UploadImageAdapter(getContext(), picList);
                pictureAdapter.setWrapLayout(true);
                teacherPicGrid.setAdapter(pictureAdapter);
                teacherPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Opens the dialog at the tapped cell's index within the list from the
                        // latest call.
                        new PhotosDialog((Activity) context, picList).showPhotos(i);
                    }
                });
            }
            else
            {
                pictureAdapter.notifyDataSetChanged();
            }
        }
        else{
            teacherPicGrid.setVisibility(View.GONE);
            onePicImage.setVisibility(View.GONE);
        }
    }




    public void setHasVideo(final List<UploadResInfo> videos) {
        hasVideo=!StringUtils.isEmpty(videos);
        if(hasVideo){
            videoLayout.setVisibility(View.VISIBLE);
            // Only the first video's file path is used, for both the thumbnail and the full-screen
            // player.
            final String url=videos.get(0).getFilePath();
            // Each call replaces the play button's listener, so a tap always plays the latest
            // video.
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


    public void setRes(final List<DataBean> dataList) {
        hasRes = !StringUtils.isEmpty(dataList);
        if(hasRes){
            resGrid.setVisibility(View.VISIBLE);
            // Clearing and refilling keeps the instance that the adapter and the click listener
            // share, so both see the new items.
            resList.clear();
            resList.addAll(dataList);
            if(resAdapter == null){
                resAdapter = new ResourceAdapter(resList);
                resGrid.setAdapter(resAdapter);
                resGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Skips the preview when the current list is empty.
                        if (resList.size() == 0) {
                            return;
                        }
                        // Sends only the tapped item, in a new list at position 0; type 32 is
                        // passed on as is.
                        List<DataBean> list = new ArrayList<>();
                        list.add(resList.get(position));
                        ARouter.getInstance().build("/mumu/resPreview")
                            .withInt("position", 0)
                            .withSerializable("dataBeans", (Serializable) list)
                            .withInt("type", 32)
                            .navigation();
                    }
                });
            }else{
                resAdapter.notifyDataSetChanged();
            }

            // On tablets setResGridNum also sets one column, so both branches give a single
            // column.
            if(StringUtils.isPad(getContext())) {//pad时，转屏处理
                setResGridNum(getResources().getConfiguration());
            }
            else
            {
                resGrid.setNumColumns(1);
            }
        }else {
            resGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows teacherContentView in place of contentView: the student text view is always hidden
     * here, and the teacher view is hidden when the text is empty or null. It shares the
     * hasContent flag with setContent, so whichever of the two runs last sets that flag.
     */
    public void setTeacherContent(String content) {
        hasContent=!TextUtils.isEmpty(content);

        contentView.setVisibility(View.GONE);
        teacherContentView.setVisibility(View.VISIBLE);

        teacherContentView.setVisibility(hasContent?View.VISIBLE:View.GONE);

        teacherContentView.setText(content);
        requestLayout();
    }
}
