/*
 * Shows a dialog of actions for one resource: favorite or unfavorite it, like or unlike it, open
 * its comment list, write or edit an evaluation, and download, pause or open its file. The
 * constructor builds the layout from the passed ResPreviewBean and DataBean and from a download
 * record it finds or creates, so each row's label shows the current state. A row click dismisses
 * the dialog, then onClick sends a network request, starts an ARouter navigation, or runs the
 * download-state switch in initDownLoadData. Successful requests write the new favorite or like
 * state back into mData.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.downfile.DownLoadService;
import com.almevel.mumuclass.lib_common.downfile.DownLoadUtil;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.entity.ResPreviewBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.WifiUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 *资源详情顶部资源操作
 */

public class ResMorePopWindow extends Dialog implements View.OnClickListener {

    /**
     * Resource record whose uid, sharedId, name, creator and file type feed the visibility checks,
     * request parameters and route extras.
     */
    private DataBean bean;
    Context context;

    /**
     * Preview state, which may be null. Success callbacks change it in place, so the next click on
     * the same row picks the opposite action.
     */
    private ResPreviewBean mData;
    /**
     * Download record for the resource. It stays null for file type "T010", and its finishedCode
     * picks both the download row's label and the action a click on that row takes.
     */
    private FileInfo downLoadInfo;

    public ResMorePopWindow(Context context, ResPreviewBean previewBean, final DataBean bean, int fromType) {
        super(context, R.style.Transparent2);
        this.context = context;
        this.mData = previewBean;
        this.bean = bean;

        View contentView = View.inflate(context, R.layout.layout_respreview_pop, null);
        View layout = contentView.findViewById(R.id.res_content_ll);
        View download = contentView.findViewById(R.id.lin5);
        // A fromType of 32 hides the res_content_ll block; any other value shows it.
        if (fromType == 32) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        // When the current user's uid equals the resource creator, the lin1 row (favorite) is
        // hidden.
        if (bean != null){
            if (GlobalVariable.getInstance().getUser().getUid().equals(bean.getCreator())){
                LinearLayout lin1 = (LinearLayout) contentView.findViewById(R.id.lin1);
                lin1.setVisibility(View.GONE);
            }
        }

        // Any file type other than "T010" gets the download row. A stored record found by resource
        // uid is reused; otherwise a new one is built from the global ResourceId's subject name
        // and content, or from empty strings when no ResourceId is set.
        if (!bean.getFileType().equals("T010")) {
            download.setVisibility(View.VISIBLE);
            downLoadInfo = DownLoadUtil.findSQLFileInfo(bean.getUid());
            if (downLoadInfo == null) {
                String subjectName = "";
                String resNo = "";
                ResourceId resourceId = GlobalVariable.getInstance().getResourceId();
                if (resourceId != null) {
                    subjectName = resourceId.getSubjectName();
                    resNo = resourceId.getContent();
                }
                downLoadInfo = DownLoadUtil.setNewFileInfo(context, bean, subjectName, resNo);
            }
        } else {
            download.setVisibility(View.GONE);
        }

        setContentView(contentView);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.lin_content);
        TextView collectionTv = (TextView) contentView.findViewById(R.id.res_preview_collection_tv);
        TextView likeTv = (TextView) contentView.findViewById(R.id.res_preview_like_tv);
        TextView evaluateTv = (TextView) contentView.findViewById(R.id.res_preview_evaluate_tv);
        TextView downLoadTV = (TextView) contentView.findViewById(R.id.res_down_load_tv);
        Resources res = context.getResources();

        // The label follows finishedCode. 1 shows pause, 2 shows continue, 3 shows view original
        // file only if the file exists, and 4 or 5 show download source file. Any other code keeps
        // the layout's own text.
        if (downLoadInfo != null) {
            downLoadTV.setVisibility(View.VISIBLE);
            switch (downLoadInfo.getFinishedCode()) {
                case 1:
                    downLoadTV.setText("暂停下载");
                    Drawable drawable = res.getDrawable(R.drawable.down_load_pause);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
                    downLoadTV.setCompoundDrawables(drawable, null, null, null);   // 画在左边
                    break;
                case 2:
                    downLoadTV.setText("继续下载");
                    // 获取资源
                    drawable = res.getDrawable(R.drawable.down_load_local);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
                    downLoadTV.setCompoundDrawables(drawable, null, null, null);   // 画在左边
                    break;
                // The break sits inside the if. When the downloaded file is missing from
                // DOWNLOAD_URL plus realName, control falls through to the "download source file"
                // label.
                case 3:
                    if (FileUtil.isFileExists(DownLoadService.DOWNLOAD_URL + downLoadInfo.getRealName())) {
                        downLoadTV.setText("查看原文件");
                        break;
                    }
                case 4:
                case 5:
                    downLoadTV.setText("下载源文件");
                    break;
            }
        } else {
            downLoadTV.setVisibility(View.GONE);
        }

        // Each label switches to its undo form only for a matching state: favorites equal to "1",
        // likeTime equal to 1, or an existing own comment.
        if (previewBean != null) {
            if ("1".equals(previewBean.getFavorites())) {
                setTextViewDrawable(collectionTv);
            }
            if (previewBean.getLikeTime() == 1) {
                setTextViewDrawable(likeTv);
            }
            if (previewBean.getMyComment() != null) {
                evaluateTv.setText("修改评价");
            }
        }


        Animation fadeScale = AnimationUtils.loadAnimation(context, R.anim.fade_scale);
        fadeScale.setInterpolator(new DecelerateInterpolator());
        // A tap on the root outside the rows closes the dialog; the animation runs only on the
        // inner content.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.startAnimation(fadeScale);
        contentView.findViewById(R.id.lin1).setOnClickListener(this);
        contentView.findViewById(R.id.lin2).setOnClickListener(this);
        contentView.findViewById(R.id.lin3).setOnClickListener(this);
        contentView.findViewById(R.id.lin4).setOnClickListener(this);
        contentView.findViewById(R.id.lin5).setOnClickListener(this);

    }

    /**
     * The dialog is dismissed before any work starts. Requests and navigation use the stored
     * context, not the dialog.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
        int id = v.getId();
        // A null mData counts as not favorited, so the favorite request is sent.
        if (id == R.id.lin1) {
            // 收藏
            if (mData != null && "1".equals(mData.getFavorites()))
                deleteFavorites();
            else
                postFavorites();
        } else if (id == R.id.lin2) {
            // 点赞
            if (mData == null)
                return;
            // likeTime 1 sends "0" to undo the like; any other value sends "1".
            if (mData.getLikeTime() == 1)
                postPraise("0", false);
            else
                postPraise("1", true);
        } else if (id == R.id.lin3) {
            //评论列表
            ARouter.getInstance().build("/res/resCommentList")
                    .withString("userId", GlobalVariable.getInstance().getUser().getUid())
                    .withString("sharedId", bean.getSharedId())
                    .withString("resId", bean.getUid())
                    .withString("name", bean.getName())
                    .withSerializable("data", bean).navigation();
        } else if (id == R.id.lin4) {
            //评价
            ARouter.getInstance().build("/res/resComment")
                    .withString("userId", GlobalVariable.getInstance().getUser().getUid())
                    .withString("sharedId", bean.getSharedId())
                    .withString("resId", bean.getUid())
                    .withString("resName", bean.getName())
                    .withSerializable("data", bean)
                    .withSerializable("bean", mData == null ? null : mData.getMyComment())
                    .navigation((BaseViewActivity) context, 0);
        } else if (id == R.id.lin5) {
            //下载
            initDownLoadData();
        }
    }

    /**
     * 删除收藏
     */
    private void deleteFavorites() {
        // Needs mData to hold the faId saved by an earlier favorite request or preview load. On
        // success the favorites flag becomes "0".
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("faId", mData.getFaId());

        // PostListenner receives the loading dialog; code2000 is the success path and calls super
        // before updating local state.
        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "取消收藏中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                mData.setFavorites("0");
            }
        };
        HttpClient.deleteFaveriteResource(context, map, postListenner);
    }

    /**
     * 点赞
     */
    private void postPraise(final String like, final boolean isLike) {
        // like is "1" or "0". On success it is parsed into likeTime, so the check in onClick sees
        // 1 after a like and 0 after an unlike.
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("sharedId", bean.getSharedId());
        map.put("resId", bean.getUid());
        map.put("like", like);

        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, isLike ? "点赞中..." : "取消点赞中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                mData.setLikeTime(Integer.valueOf(like));
                Toast.makeText(context, isLike ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT).show();
            }
        };
        HttpClient.praiseSharedFile(context, map, postListenner);
    }

    /**
     * 收藏
     */
    private void postFavorites() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("resourceId", bean.getUid());

        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "收藏中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                mData.setFavorites("1");
                // The faId from the response's result JSON is kept so a later deleteFavorites call
                // can send it.
                Map<?, ?> resultMap = JsonUtils.mapFromJson(responseResult.getResult());
                mData.setFaId((String) resultMap.get("faId"));
            }
        };
        HttpClient.addFavorites(context, map, postListenner);
    }

    /**
     * Switches the favorite or like TextView to its undo text and icon; views with any other id
     * are left unchanged.
     */
    private void setTextViewDrawable(TextView textView) {
        Resources res = context.getResources();
        int id = textView.getId();
        if (id == R.id.res_preview_collection_tv) {
            textView.setText("取消收藏");
            // 获取资源
            Drawable drawable = res.getDrawable(R.drawable.icon_res_qxsc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            textView.setCompoundDrawables(drawable, null, null, null);   // 画在左边
        } else if (id == R.id.res_preview_like_tv) {
            textView.setText("取消点赞");
            // 获取资源
            Drawable drawable = res.getDrawable(R.drawable.icon_res_qxdz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            textView.setCompoundDrawables(drawable, null, null, null);   // 画在左边
        }
    }

    /**
     * 下载
     */
    private void initDownLoadData() {
        // With no download record (file type "T010"), the method only dismisses.
        if (downLoadInfo == null) {
            this.dismiss();
            return;
        }
        // The actions match the labels set in the constructor: 1 stops the download, 2 and 4 start
        // it, 3 opens the file if it exists, and 5 starts the download again.
        switch (downLoadInfo.getFinishedCode()) {
            case 1:
                // 点击了暂停
                startOrStopDownLoadService(downLoadInfo, "STOP_CODE", 1);
                break;
            case 2:
                // 点击了继续下载
                startOrStopDownLoadService(downLoadInfo, "START_CODE", 2);
                break;
            case 3:
                // 点击了查看原文件
                if (FileUtil.isFileExists(DownLoadService.DOWNLOAD_URL + downLoadInfo.getRealName())) {
                    // 已下载，打开文件
                    openFile(downLoadInfo);
                    return;
                }
            // Case 3 falls through to here when its file is missing, so a "finished" record whose
            // file was deleted downloads again.
            case 5:
                startOrStopDownLoadService(downLoadInfo, "START_CODE", 5);
                break;
            case 4:
                // 点击了下载源文件
                startOrStopDownLoadService(downLoadInfo, "START_CODE", 4);
                break;
        }
    }

    /**
     * 是否开始下载
     */
    private void startOrStopDownLoadService(final FileInfo fileInfo, final String msg, final int finishedCode) {
        // A start first passes through the WifiUtil prompt: a confirm starts the download and a
        // decline dismisses. Any other msg stops the download by resource id.
        if (msg.equals("START_CODE")) {
            // 开始下载
            new WifiUtil(context, "下载") {
                @Override
                public void promptUser(boolean isConfirm) {
                    if (isConfirm) {
                        DownLoadUtil.startDown(context, fileInfo);
                    } else {
                        ResMorePopWindow.this.dismiss();
                        return;
                    }
                }
            };
        } else {
            // 停止下载
            DownLoadUtil.stopDown(context, fileInfo.getResId());
        }
    }

    /**
     * Needs context to be an Activity. It opens the same path that the existence checks test.
     */
    public void openFile(FileInfo fileInfo) {
        FileUtil.openFile((Activity) context, DownLoadService.DOWNLOAD_URL + fileInfo.getRealName());
    }

}
