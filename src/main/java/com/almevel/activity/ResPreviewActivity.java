/*
 * Shows a list of resources one at a time: each item is routed by its file type or category to an
 * image pager, web view, video or exercise fragment placed in the content frame, and previous/next
 * buttons walk the list. The list, start index and mode integer arrive as intent extras. position
 * and currentBean hold the current item, and refreshViews rebuilds the bottom action row from
 * them, the user's identity and previewBean. previewBean is filled from the server by
 * loadMyComment and is updated in place by the favorite and like requests. Download state comes
 * from a FileInfo looked up or created per item, and the static DownLoadUtil listener pushes
 * progress back to the download label until onDestroy clears it.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.ResPreviewExercisesPageFragment;
import com.almevel.acfragment.ResPreviewHtmlFragment;
import com.almevel.acfragment.ResPreviewImgPagerFragment;
import com.almevel.acfragment.ResPreviewVideoFragment;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.downfile.DownListener;
import com.almevel.mumuclass.lib_common.downfile.DownLoadService;
import com.almevel.mumuclass.lib_common.downfile.DownLoadUtil;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.entity.ResPreviewBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.WifiUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The ARouter path lets the screen be opened by route as well as by start(). Either way onCreate
 * reads the extras dataBeans, resPosition, type, name, info and shareType, and start() fills only
 * the first three.
 */
@Route(path = "/mumu/resPreview")
public class ResPreviewActivity extends BaseViewActivity implements View.OnClickListener {

    @BindView(com.almevel.template.R.id.content)
    FrameLayout content;
    @BindView(com.almevel.template.R.id.btn3)
    ImageButton btn3;
    /**
     * Set in onCreate before the first loadFragment, which needs it for every transaction.
     */
    FragmentManager fragmentManager;
    /**
     * The fragment last committed to the content frame. Both loadFragment and the exercise-pack
     * callback assign it.
     */
    BaseFragment currentFragment;
    @BindView(com.almevel.template.R.id.rel)
    RelativeLayout rel;
    @BindView(com.almevel.template.R.id.last_tv)
    TextView lastTv;
    @BindView(com.almevel.template.R.id.next_tv)
    TextView nextTv;
    @BindView(com.almevel.template.R.id.startBtn)
    Button startBtn;
    @BindView(com.almevel.template.R.id.selectAction_layout)
    LinearLayout selectAction_layout;
    @BindView(com.almevel.template.R.id.flowTv)
    TextView flowTv;
    @BindView(com.almevel.template.R.id.zanTv)
    TextView zanTv;
    @BindView(com.almevel.template.R.id.viewTv)
    TextView viewTv;
    @BindView(com.almevel.template.R.id.evaluationTv)
    TextView evaluationTv;
    @BindView(com.almevel.template.R.id.downloadTv)
    TextView downloadTv;
    /**
     * Comes from the "info" extra. When it is null, the exercise branch fetches a pack and stores
     * it here, so later exercise items reuse that first pack.
     */
    ExercisesPageInfo exercisesPageInfo;
    private Context context;
    private List<DataBean> dataBeans;
    /**
     * Drives the action row: 48 hides it, 16 shows the social buttons, and any non-zero value
     * makes onCreate resolve the first item and load previewBean.
     */
    private int type;
    private String name;
    /**
     * Stays null until a loadMyComment response parses. Most readers null-check it before use.
     */
    private ResPreviewBean previewBean; //评论信息
    private DataBean currentBean;   //当前位置的信息
    private String shareType;   //分享类型
    /**
     * Index into dataBeans. The previous and next buttons only show when a step stays in range, so
     * the clicks keep it between 0 and size - 1.
     */
    private int position = 0;   //当前位置
    /**
     * Rebuilt by updateDownloadState for the item on screen and read by toggleDownload.
     */
    private FileInfo fileInfo;  //下载信息

    /**
     * The list goes in as a Serializable extra, so callers must pass an ArrayList (the cast fails
     * otherwise) of Serializable DataBean items.
     */
    public static void start(Context context, int position, List<DataBean> dataBeans, int type) {
        Intent intent = new Intent(context, ResPreviewActivity.class);
        intent.putExtra("resPosition", position);
        intent.putExtra("dataBeans", (ArrayList<DataBean>) dataBeans);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The order of steps matters. Views are bound before anything reads them, and fragmentManager
     * must exist before loadFragment. refreshViews sets currentBean, which updateDownloadState
     * relies on, and updatePageButtons reads position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation follows the sensor, and onConfigurationChanged then reshapes the chrome for
        // landscape or portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(com.almevel.template.R.layout.activity_res_preview);
        ButterKnife.bind(this);
        setBack(true);
        context = this;

        // Without the extra, the first item is shown.
        position = getIntent().getIntExtra("resPosition", 0);
        dataBeans = (List<DataBean>) getIntent().getSerializableExtra("dataBeans");
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        exercisesPageInfo = (ExercisesPageInfo) getIntent().getSerializableExtra("info");
        shareType = getIntent().getStringExtra("shareType");

        if (type != 0) {
            // Only item 0 is resolved, and this call also starts the first loadMyComment. With
            // type 0, previewBean stays null until a favorite or comment result reloads it.
            resolveFileLocation(dataBeans.get(0));
        }

        if (dataBeans.size() <= 1) {
            // A single item has nowhere to page to, so the previous/next row is hidden from the
            // start.
            rel.setVisibility(View.GONE);
        }

        fragmentManager = getSupportFragmentManager();
        loadFragment(dataBeans.get(position));
        refreshViews();
        updatePageButtons();
    }

    /**
     * Clearing the static listener stops later download callbacks from writing to this finished
     * activity's label.
     */
    @Override
    protected void onDestroy() {
        DownLoadUtil.downloadListener = null;
        super.onDestroy();
    }

    /**
     * Tablets keep their layout. On phones, landscape hides the nav bar and the paging row for the
     * content. Portrait brings the row back only when one of its three controls is visible, so an
     * empty row stays hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (StringUtils.isPad(this)) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            findViewById(com.almevel.template.R.id.nav_bar).setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
        } else {
            findViewById(com.almevel.template.R.id.nav_bar).setVisibility(View.VISIBLE);
            if (lastTv.getVisibility() == View.VISIBLE || nextTv.getVisibility() == View.VISIBLE || startBtn.getVisibility() == View.VISIBLE) {
                rel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sets the title first, then picks a fragment by checking the image type, the exercise
     * category, the web-view types, the video types and finally everything else. Each early return
     * leaves the previous fragment in the frame under the new item's title.
     */
    private void loadFragment(DataBean dataBean) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setTitle(dataBean.getName());
        // Every URL in the list goes to the pager, but only the first one is checked for online
        // preview support.
        if ("T005".equals(dataBean.getFileType())) {//图片

            if (StringUtils.isEmpty(dataBean.getLocationUrl())) {
                Toast.makeText(ResPreviewActivity.this, "获取资源失败", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!checkPreviewSupported(dataBean.getLocationUrl().get(0))) {
                return;
            }

            ResPreviewImgPagerFragment fragment = new ResPreviewImgPagerFragment(dataBean.getLocationUrl());
            currentFragment = fragment;

        } else if (!TextUtils.isEmpty(dataBean.getCategory()) && "C007".equals(dataBean.getCategory())) {//习题
            // This category test runs after the image test, so an image-typed item goes to the
            // pager even if its category is exercises. With no page info yet, the pack is fetched
            // asynchronously, and its callback commits the fragment and sets the title itself.
            if (exercisesPageInfo == null) {
                loadExercisesPack(dataBean);
                return;
            }
            setTitle(String.format("答题详情%s", (TextUtils.isEmpty(name) ? "" : "-" + name)));
            // Mode 2 is used with page info that is already present. The fetched-pack path uses
            // mode 3.
            ResPreviewExercisesPageFragment fg = new ResPreviewExercisesPageFragment(2, exercisesPageInfo);
            currentFragment = fg;

        } else if ("T002".equals(dataBean.getFileType()) || "T001".equals(dataBean.getFileType()) || "T007".equals(dataBean.getFileType())||
                "T009".equals(dataBean.getFileType()) || "T010".equals(dataBean.getFileType()) || "T008".equals(dataBean.getFileType())) {

            // These types open straight in the web fragment without the preview-support check. For
            // T010, the boolean argument is true.
            if (StringUtils.isEmpty(dataBean.getLocationUrl())) {
                Toast.makeText(ResPreviewActivity.this, "获取资源失败", Toast.LENGTH_SHORT).show();
                return;
            }

            String url = dataBean.getLocationUrl().get(0);
            ResPreviewHtmlFragment fg = new ResPreviewHtmlFragment(url,"T010".equals(dataBean.getFileType()));
            currentFragment = fg;
        } else if ("T003".equals(dataBean.getFileType()) || "T004".equals(dataBean.getFileType())) {//视频,音频

            // A missing or empty URL list ends with the failure toast for both of these types.
            if (StringUtils.isEmpty(dataBean.getLocationUrl())) {
                Toast.makeText(ResPreviewActivity.this, "获取资源失败", Toast.LENGTH_SHORT).show();
                return;
            }

            ResPreviewVideoFragment fg;
            String url;
//            如果本地有，则播放本地
            if (FileUtil.isFileExists(DownLoadService.DOWNLOAD_URL + dataBean.getFileName())) {
                // A downloaded copy at DOWNLOAD_URL plus the file name is played before any
                // network URL.
                url = DownLoadService.DOWNLOAD_URL + dataBean.getFileName();
                fg = new ResPreviewVideoFragment(url);
            } else {
//                否则播放网络地址
                url = (StringUtils.getListSize(dataBean.getLocationUrl()) == 2) ? dataBean.getLocationUrl().get(1) : dataBean.getLocationUrl().get(0);
                // With exactly two URLs the second one plays, and otherwise the first. For
                // example, [a, b] plays b, [a] plays a, and [a, b, c] plays a.
                fg = new ResPreviewVideoFragment(url);
            }

            currentFragment = fg;
        } else {
            // Any other file type opens in the web fragment only after checkPreviewSupported
            // passes. When it fails, the external-app dialog is shown instead.
            if (StringUtils.isEmpty(dataBean.getLocationUrl())) {
                Toast.makeText(ResPreviewActivity.this, "获取资源失败", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!checkPreviewSupported(dataBean.getLocationUrl().get(0))) {
                return;
            }

            String url = dataBean.getLocationUrl().get(0);
            ResPreviewHtmlFragment fg = new ResPreviewHtmlFragment(url);
            currentFragment = fg;
        }
        transaction.replace(com.almevel.template.R.id.content, currentFragment);
        transaction.commit();
    }

    /**
     * 更新下载相关状态
     */
    private void updateDownloadState() {
        // Runs from refreshViews after currentBean is set. T010 items never get a download record,
        // and the label is hidden for them.
        if (!currentBean.getFileType().equals("T010")) {
            downloadTv.setVisibility(View.VISIBLE);

//            相关拦截信息
            if (TextUtils.isEmpty(currentBean.getUid())) {
                // Without a uid there is no record to look up, so the whole action row is hidden,
                // including the social buttons.
                selectAction_layout.setVisibility(View.GONE);
                return;
            }

            // A stored record is looked up by uid first. Only when none exists is a new one built,
            // using the global subject name and content, or empty strings when there is no global
            // resource id.
            fileInfo = DownLoadUtil.findSQLFileInfo(currentBean.getUid());
            if (fileInfo == null) {
                String subjectName = "";
                String content = "";
                ResourceId resourceId = GlobalVariable.getInstance().getResourceId();
                if(resourceId != null){
                    subjectName = resourceId.getSubjectName();
                    content = resourceId.getContent();
                }
                fileInfo = DownLoadUtil.setNewFileInfo(context, currentBean, subjectName, content);
            }
        } else {
            downloadTv.setVisibility(View.GONE);
            fileInfo = null;
        }

        final Resources resources = context.getResources();

        // If lookup and creation both yield nothing, the label is hidden even though an earlier
        // branch showed it.
        if (fileInfo != null) {
            downloadTv.setVisibility(View.VISIBLE);
            // CODE_LOADING shows the pause label and CODE_PAUSED the continue label. CODE_FINISHED
            // shows view only if the file is still on disk, and CODE_FAILED and CODE_NEW show the
            // plain download label. Any other code leaves the text as it was.
            switch (fileInfo.getFinishedCode()) {
                case DownLoadService.CODE_NEW:
                    downloadTv.setText("下载");
                    break;
                case DownLoadService.CODE_LOADING:
                    showPauseDownload(resources);
                    break;
                case DownLoadService.CODE_PAUSED:
                    showContinueDownload(resources);
                    break;
                case DownLoadService.CODE_FINISHED:
                    if (FileUtil.isFileExists(DownLoadService.DOWNLOAD_URL + fileInfo.getRealName())) {
                        downloadTv.setText("查看");
                    } else {
                        downloadTv.setText("下载");
                    }
                    break;
                case DownLoadService.CODE_FAILED:
                    downloadTv.setText("下载");
                    break;
            }
        } else {
            downloadTv.setVisibility(View.GONE);
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum size
     * first. The next method does the same.
     */
    private void showContinueDownload(Resources resources) {
        downloadTv.setText("继续");
        Drawable drawable = resources.getDrawable(R.drawable.icon_download);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        downloadTv.setCompoundDrawables(null, drawable, null, null);
    }

    private void showPauseDownload(Resources resources) {
        downloadTv.setText("暂停");
        Drawable drawable = resources.getDrawable(R.drawable.icon_download_pause);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        downloadTv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Each call replaces the static listener, so only the latest call's callbacks update the
     * label. A start first goes through the WifiUtil prompt, and any other code stops the
     * download.
     */
    private void handleDownload(final FileInfo info, final String code, final int state) {

        final Resources resources = context.getResources();

        DownLoadUtil.downloadListener = new DownListener.DownloadListener() {
            @Override
            public void completed() {
                downloadTv.setText("查看");
            }

            @Override
            public void error() {
                downloadTv.setText("下载");
                ToastUtils.makeText("下载失败", ResPreviewActivity.this);
            }

            @Override
            public void paused() {
                showContinueDownload(resources);
            }
        };

        // Only the exact string "START_CODE" starts a download. toggleDownload passes "STOP_CODE"
        // for the stop case.
        if (code.equals("START_CODE")) {
//            下载先判断不在wifi状态下
            new WifiUtil(context, "下载") {
                @Override
                public void promptUser(boolean isNext) {
                    // The download starts and the pause label shows only when promptUser gets
                    // true. On false, nothing starts and the label keeps its text.
                    if (isNext) {
                        DownLoadUtil.startDown(context, info);
                        showPauseDownload(resources);
                    }
                }
            };
        } else {
            // The stop is keyed by resource id, and the continue label shows at once without
            // waiting for the paused callback.
            DownLoadUtil.stopDown(context, info.getResId());
            showContinueDownload(resources);
        }
    }

    /**
     * 更新上下页按钮
     */
    private void updatePageButtons() {
        // Previous shows whenever the index is above 0. Next shows while an item follows, and its
        // label depends on that following item. For example, at position 0 of three items where
        // item 1 has category C007, it reads as the exercise label.
        if (this.position != 0) {
            lastTv.setVisibility(View.VISIBLE);
        } else {
            lastTv.setVisibility(View.GONE);
        }
        if (position < dataBeans.size() - 1) {

            if ("C007".equals(dataBeans.get(position + 1).getCategory())) {//习题
                nextTv.setText("查看习题");
            } else {
                nextTv.setText("下一个资源");
            }

            nextTv.setVisibility(View.VISIBLE);
        } else {
            nextTv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({com.almevel.template.R.id.last_tv, com.almevel.template.R.id.next_tv, com.almevel.template.R.id.startBtn,
            com.almevel.template.R.id.flowTv, com.almevel.template.R.id.zanTv, com.almevel.template.R.id.viewTv,
            com.almevel.template.R.id.evaluationTv, com.almevel.template.R.id.downloadTv})
    public void onClick(View v) {
        // Previous and next change position before reloading. This is safe only because
        // updatePageButtons hides each button at the matching end of the list.
        int id = v.getId();
        if (id == com.almevel.template.R.id.last_tv) {
            position--;
            updatePageButtons();
            loadFragment(dataBeans.get(position));
            refreshViews();
        } else if (id == com.almevel.template.R.id.next_tv) {
            position++;
            updatePageButtons();
            loadFragment(dataBeans.get(position));
            refreshViews();
        } else if (id == com.almevel.template.R.id.flowTv) {

            // With no previewBean loaded, a tap always tries to add a favorite.
            if (previewBean != null && "1".equals(previewBean.getFavorites())) {
                cancelFavorite();
            } else {
                addFavorite();
            }
        } else if (id == com.almevel.template.R.id.zanTv) {

            if (previewBean != null) {
                // A like time of 1 is the liked state, so a tap sends "0" to undo it. Any other
                // value sends "1". Taps do nothing until previewBean has loaded.
                if (previewBean.getLikeTime() == 1) {
                    praise("0", false);
                } else {
                    praise("1", true);
                }
            }
        } else if (id == com.almevel.template.R.id.viewTv) {
            ARouter.getInstance().build("/res/resCommentList")
                    .withString("userId", GlobalVariable.getInstance().getUser().getUid())
                    .withString("sharedId", currentBean.getSharedId())
                    .withString("resId", currentBean.getUid())
                    .withString("name", currentBean.getName())
                    .withString("shareType", shareType)
                    .withSerializable("data", currentBean)
                    .navigation();
        } else if (id == com.almevel.template.R.id.evaluationTv) {
            // Request code 0 is the one onActivityResult checks to reload previewBean after the
            // comment editor returns OK. The user's existing comment, if any, is passed along for
            // editing.
            ARouter.getInstance().build("/res/resComment")
                    .withString("userId", GlobalVariable.getInstance().getUser().getUid())
                    .withString("sharedId", currentBean.getSharedId())
                    .withString("resId", currentBean.getUid())
                    .withString("resName", currentBean.getName())
                    .withSerializable("data", currentBean)
                    .withString("shareType", shareType)
                    .withSerializable("bean", previewBean == null ? null : previewBean.getMyComment())
                    .navigation((BaseViewActivity) context, 0);
        } else if (id == com.almevel.template.R.id.downloadTv) {

            toggleDownload();

        }
    }

    /**
     * 刷新界面按钮状态
     */
    private void refreshViews() {

        // Syncs currentBean with position, then sets which buttons show. Type 48 hides the row,
        // identity 2 gets only favorite and download, and other users see the social buttons only
        // when type is 16.
        DataBean beann = dataBeans.get(position);
        this.currentBean = beann;
        int identity = GlobalVariable.getInstance().getUser().getIdentity().getIdentity();

        if (48 == type) {
            selectAction_layout.setVisibility(View.GONE);
        } else {
            selectAction_layout.setVisibility(View.VISIBLE);
        }

        // This path returns early, so the like, view and evaluation buttons keep whatever
        // visibility they already had.
        if (2 == identity) {
            flowTv.setVisibility(View.VISIBLE);
            downloadTv.setVisibility(View.VISIBLE);
            hideFlowIfOwner();
            updateDownloadState();

            // updateActionButton returns at once for a null bean, so this is harmless before the
            // first load.
            updateActionButton(flowTv, previewBean);
            return;
        }

        if (16 == type) {
            flowTv.setVisibility(View.VISIBLE);
            zanTv.setVisibility(View.VISIBLE);
            viewTv.setVisibility(View.VISIBLE);
            evaluationTv.setVisibility(View.VISIBLE);
        } else {
            flowTv.setVisibility(View.GONE);
            zanTv.setVisibility(View.GONE);
            viewTv.setVisibility(View.GONE);
            evaluationTv.setVisibility(View.GONE);
        }
        // Shown here, but updateDownloadState may hide it again for T010 items or when no record
        // exists.
        downloadTv.setVisibility(View.VISIBLE);
        hideFlowIfOwner();
        updateDownloadState();

        // The like button only gets its state on this path. The evaluation label switches to its
        // edit text once a comment exists and is not reset here.
        if (previewBean != null) {
            updateActionButton(flowTv, previewBean);
            updateActionButton(zanTv, previewBean);
            if (previewBean.getMyComment() != null) {
                evaluationTv.setText("修改评价");
            }
        }
    }

    /**
     * 更新收藏、点赞按钮
     */
    private void updateActionButton(TextView v, ResPreviewBean bean) {

        // Only the favorite and like views are styled. Any other view returns without changes. A
        // favorites value of "1" or a like time of 1 selects the undo label, the main color and
        // the undo icon.
        final Resources resources = context.getResources();

        if (bean == null) {
            return;
        }

        Drawable drawable;

        int id = v.getId();
        if (id == com.almevel.template.R.id.flowTv) {//收藏
            if ("1".equals(bean.getFavorites())) {
                v.setText("取消收藏");
                v.setTextColor(getResources().getColor(com.almevel.template.R.color.maincolor));
                drawable = resources.getDrawable(R.drawable.icon_res_qxsc);

            } else {
                v.setText("收藏");
                v.setTextColor(getResources().getColor(com.almevel.template.R.color.white));
                drawable = resources.getDrawable(R.drawable.icon_flow);
            }
        } else if (id == com.almevel.template.R.id.zanTv) {//点赞
            if (bean.getLikeTime() == 1) {
                v.setText("取消点赞");
                v.setTextColor(getResources().getColor(com.almevel.template.R.color.maincolor));
                drawable = resources.getDrawable(R.drawable.icon_res_qxdz);
            } else {
                v.setText("点赞");
                v.setTextColor(getResources().getColor(com.almevel.template.R.color.white));
                drawable = resources.getDrawable(R.drawable.icon_incense);
            }
        } else {
            return;
        }

        // As in the download labels, the bounds must be set for setCompoundDrawables to draw the
        // icon above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        v.setCompoundDrawables(null, drawable, null, null); // 设置图片显示在TextView上方
    }

    /**
     * 解析fileLocation
     */
    private void resolveFileLocation(DataBean dataBean) {
        // Only T003 and T004 items with URLs get their first URL copied into fileLocation. Every
        // call then requests previewBean.
        if (("T003".equals(dataBean.getFileType()) || "T004".equals(dataBean.getFileType())) && !StringUtils.isEmpty(dataBean.getLocationUrl())) {
            dataBean.setFileLocation(dataBean.getLocationUrl().get(0));
        }
        loadMyComment();
    }

    /**
     * 检查文件是否支持在线预览
     *
     * @return 支持时返回true
     */
    private boolean checkPreviewSupported(final String url) {
        // When StringUtils.isOpen rejects the URL, the fallback text view and a toast appear, and
        // a dialog offers to open the raw URL with ACTION_VIEW. The caller gets false and commits
        // no fragment.
        if (!StringUtils.isOpen(url)) {
            findViewById(com.almevel.template.R.id.text).setVisibility(View.VISIBLE);
            Toast.makeText(ResPreviewActivity.this, "不支持此类型文件在线预览", Toast.LENGTH_SHORT).show();
            DialogUtil.show("提示", "不支持在线预览的类型，是否用外部应用打开？", "确定", "取消", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }, null);
            return false;
        }
        return true;
    }

    /**
     * 资源创建者隐藏收藏按钮
     */
    private void hideFlowIfOwner() {
        // Compares the logged-in uid against the creator. A null creator never matches, so the
        // favorite button stays visible.
        if (currentBean != null && GlobalVariable.getInstance().getUser().getUid().equals(currentBean.getCreator())) {
            flowTv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取活动结果时调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when opening the comment editor. Only an OK result
        // triggers a reload.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                loadMyComment();
            }
        }
    }

    /**
     * 加载习题包
     */
    private void loadExercisesPack(DataBean bean) {

        // Requests the pack by the item's uid, with a loading dialog. Only a response with at
        // least one question commits a fragment. An empty or unparsable one shows the failure
        // toast and leaves the content as it was.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("packId", bean.getUid());

        HttpClient.packDetail(this, params, new PostJsonListenner(ResPreviewActivity.this, Loading.show(null, ResPreviewActivity.this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                String json = result.getResult();

                ExercisesNewDetail detail = JsonUtils.objectFromJson(json, ExercisesNewDetail.class);
                if (detail != null && detail.getQuestions() != null && detail.getQuestions().size() > 0) {
                    // Cached in the field, so later visits to exercise items take the mode 2
                    // branch in loadFragment instead of fetching again.
                    exercisesPageInfo = new ExercisesPageInfo();
                    exercisesPageInfo.setResQuestionList(detail.getQuestions());
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    currentFragment = new ResPreviewExercisesPageFragment(3, exercisesPageInfo);
                    transaction.replace(com.almevel.template.R.id.content, currentFragment);
                    transaction.commit();

                    // The title always uses the first item's name, whatever the current position.
                    // For example, a pack named "Unit 1" with 12 questions and a total score of
                    // 99 shows "Unit 1(共12题,99分)".
                    DataBean dataBean = dataBeans.get(0);
                    setTitle(dataBean.getName() + "(共" + StringUtils.getListSize(exercisesPageInfo.getResQuestionList()) + "题" + "," + detail.getTotalScore() + "分)");
                } else {
                    Toast.makeText(ResPreviewActivity.this, "获取习题失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点赞或取消点赞分享文件
     * <p/>
     * like  1表示点赞，0表示取消点赞
     */
    private void praise(final String like, final boolean isClick) {

        // The like value is "1" or "0", and isClick only picks the loading and toast text. On
        // success, the same string is parsed into the like time, so the button flips between its
        // two states without another fetch.
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("sharedId", currentBean.getSharedId());
        params.put("resId", currentBean.getUid());
        params.put("shareType", shareType);
        params.put("like", like);

        HttpClient.praiseSharedFile(context, params, new PostListenner(ResPreviewActivity.this, Loading.show(null, ResPreviewActivity.this, isClick ? "点赞中..." : "取消点赞中...")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                previewBean.setLikeTime(Integer.valueOf(like));
                updateActionButton(zanTv, previewBean);
                Toast.makeText(context, isClick ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 添加收藏资源
     * <p/>
     * userId  用户id
     * resourceId  收藏资源id
     */
    private void addFavorite() {

        // An item without a shared id is refused before any request is made.
        if (TextUtils.isEmpty(currentBean.getSharedId())) {
            TabToast.showTopMsg(this, "无权限收藏此资源");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("resourceId", currentBean.getUid());

        HttpClient.addFavorites(context, params, new PostListenner(context, Loading.show(null, context, "收藏中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                // If previewBean was never loaded, it is fetched from the server instead of being
                // patched locally.
                if (previewBean == null) {
                    loadMyComment();
                    return;
                }
                previewBean.setFavorites("1");

                // The favorite id from the response is stored because cancelFavorite sends it to
                // remove this favorite.
                Map<String, String> map = JsonUtils.mapFromJson(result.getResult());
                previewBean.setFaId(map.get("faId"));
                updateActionButton(flowTv, previewBean);
            }
        });
    }

    /**
     * 删除收藏资源
     * <p/>
     * userId  用户id
     * faId  收藏id
     */
    private void cancelFavorite() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        // onClick reaches this only when previewBean is loaded and marked as a favorite, so the
        // stored faId comes from a previous add or load.
        params.put("faId", previewBean.getFaId());

        HttpClient.deleteFaveriteResource(context, params, new PostListenner(context, Loading.show(null, context, "取消收藏中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                previewBean.setFavorites("0");

                updateActionButton(flowTv, previewBean);
            }
        });
    }

    /**
     * 查询分享文件评论  预览
     * <p/>
     * sharedId  分享文件Id
     * userId  用户Id
     */
    private void loadMyComment() {
        // Always queries with the first item's uid and shared id, whatever the current position.
        // There is no loading dialog. A parsed bean replaces previewBean and re-runs refreshViews,
        // and a null parse keeps the old state.
        DataBean dataBean = dataBeans.get(0);

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppHelper.getUser2(context).getUid());
        params.put("sharedId", dataBean.getSharedId());
        params.put("shareType", shareType);
        params.put("resId", dataBean.getUid());

        LogUtil.e(dataBean.getUid() + "---" + dataBean.getSharedId());
        HttpClient.getMyCommentMsg(context, params, new PostListenner(context, null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                ResPreviewBean bean = JsonUtils.objectFromJson(result.getResult(), ResPreviewBean.class);
                if (bean != null) {
                    previewBean = bean;
                    refreshViews();
                }
            }
        });
    }

    /**
     * 打开已下载到DownLoadService目录下的文件
     */
    public void openFile(FileInfo fileInfo) {
        // The path is built the same way as the existence checks in updateDownloadState and
        // toggleDownload.
        FileUtil.openFile(((Activity) context), DownLoadService.DOWNLOAD_URL + fileInfo.getRealName());
    }

    /**
     * 切换下载状态
     */
    private void toggleDownload() {
        // Acts on the record that updateDownloadState last built for the item on screen.
        if (fileInfo == null) {
            return;
        }
        // This uses the same codes as updateDownloadState: CODE_LOADING stops, while CODE_PAUSED,
        // CODE_FAILED and CODE_NEW start. CODE_FINISHED opens the file if it is on disk and
        // otherwise starts again. A null fileInfo or an unknown code does nothing.
        switch (fileInfo.getFinishedCode()) {
            case DownLoadService.CODE_LOADING:
                handleDownload(fileInfo, "STOP_CODE", 1);
                break;
            case DownLoadService.CODE_PAUSED:
                handleDownload(fileInfo, "START_CODE", 2);
                break;
            case DownLoadService.CODE_FINISHED:
                if (FileUtil.isFileExists(DownLoadService.DOWNLOAD_URL + fileInfo.getRealName())) {
                    openFile(fileInfo);
                } else {
                    handleDownload(fileInfo, "START_CODE", 5);
                }
                break;
            case DownLoadService.CODE_FAILED:
                handleDownload(fileInfo, "START_CODE", 4);
                break;
            case DownLoadService.CODE_NEW:
                handleDownload(fileInfo, "START_CODE", 5);
                break;
        }
    }
}
