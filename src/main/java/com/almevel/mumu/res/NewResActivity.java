/*
 * Runs the course-resource screen: a directory picker, three filter bars and a stack of fragments,
 * one of which is shown at a time inside myFragmentLayout. Picking a directory rebuilds every
 * fragment for the new directory id and shows the current tab again. The location bar picks the
 * tab index, and the type and share bars pass filter codes to the visible fragment. When a
 * fragment reports a multi-selection through setSelection, the selection bars replace the upload
 * bar, and the action buttons send share, move, delete, rename, pin, unfavorite, unshare and like
 * requests through HttpClient. Successful requests post an UploadResInfo event on EventBus so
 * listeners can reload.
 */
package com.almevel.mumu.res;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumu.res.fragment.ResMineFragment;
import com.almevel.mumu.res.fragment.ResOfficialFragment;
import com.almevel.mumu.res.fragment.ResRegionFragment;
import com.almevel.mumu.res.fragment.ResSchoolBookFragment;
import com.almevel.mumu.res.fragment.ResShareFragment;
import com.almevel.mumu.res.uploadres.SelectedResActivity;
import com.almevel.mumu.res.view.ResChooseMostView;
import com.almevel.mumu.res.view.ResChooseResLocationView;
import com.almevel.mumu.res.view.ResMorePopup;
import com.almevel.mumu.res.view.ShareResDialog;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.ScreenSizeUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.mumuclass.lib_common.view.PublicMenuDialog;
import com.almevel.mumuclass.lib_common.view.ResChooseTypeView;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.mumuclass.lib_common.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 课程资源
 */

@Route(path = "/res/reslist")
public class NewResActivity extends BaseViewActivity implements View.OnClickListener, ResChooseMostView
        .OnChangeListener, ResChooseResLocationView.OnChangeListener, ResChooseTypeView.OnChangeListener {


    ErrorView errorView;

    SelectBookAndDirView dirView;

    /**
     * Read from the "canChange" intent extra (default true) in onCreate before initViews, which
     * passes it to the directory view to allow or block changing the directory.
     */
    private boolean canChange;


    // 三个选择。资源类型，资源位置，分享分类
    public ResChooseResLocationView locationView;
    ResChooseTypeView typeView;
    ResChooseMostView shareSelectView;

    // 内容显示的布局
    FrameLayout fragmentLayout;

    /**
     * Rebuilt by setupFragments; the entry at currentTabIndex is the one shown and the one that
     * receives filter changes. Several leading slots hold the same mineFragment instance.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    /**
     * The one personal-resources fragment, reused for every leading slot of fragments; select-all,
     * cancel and the T010 share path act on it directly.
     */
    private ResMineFragment mineFragment;
    /**
     * Position in fragments of the visible tab, set from the location bar label; setSelection and
     * the share button also use it to pick which action set applies.
     */
    public int currentTabIndex = 0;
    /**
     * Static so it outlives the instance until onDestroy clears it; it mirrors the resource id
     * held in GlobalVariable and supplies the directory id for new fragments, uploads and moves.
     */
    public static ResourceId currentResourceId;


    // 选择状态显示的布局控件
    TextView allSelectText;              // 全选
    TextView cancelText;                // 取消
    Button selectCountButton;           // 选择中文本
    RelativeLayout selectCountLayout;   // 选择布局

    ///选择行为的布局空间
    TextView shareText;  // 分享
    TextView moveText;   // 搬移
    TextView deleteText; // 删除
    TextView moreText;   // 更多

    // 其他操作按钮
    TextView renameText; // 重命名
    TextView topText;  // 置顶
    TextView zanText; // 赞
    TextView evaluationText; // 评价
    /**
     * Holds the action buttons shown for the favorites tab; selectedBeans, declared next, is the
     * fragment's own selection map, handed over through setSelection.
     */
    TextView cancelFlowText; // 取消收藏
    // 记录选中的文件
    Map<String, DataBean> selectedBeans;

    // 选择的布局
    LinearLayout selectActionLayout;

    /// 上传布局和按钮
    LinearLayout bottomLayout;
    Button uploadButton;
    Button wkjButton;

    /**
     * Replace (not add) means only one fragment is attached at a time. When the slot holds
     * mineFragment, it is put in mode 1 and refreshed with the slot index, so the same instance
     * can serve slots 0, 1 and 2 with different content.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = fragments.get(index);
        fragmentTransaction.replace(R.id.myFragmentLayout, fragment);
        fragmentTransaction.commit();
        if (fragments.get(index) == mineFragment) {
            mineFragment.mode = 1;
            mineFragment.refresh(true, index);
        }
    }

    /**
     * Must run after setContentView and after canChange is read. It also has to seed
     * currentResourceId before refreshAll builds fragments from its directory id.
     */
    private void initViews() {
        errorView = findView(R.id.res_error_view);
        fragmentLayout = findView(R.id.myFragmentLayout);
        dirView = findViewById(R.id.new_res_dir_view);

        // init runs before getDir so the directory view can restore its last choice before that
        // choice is read.
        dirView.init();

        dirView.setCanChange(canChange);//默认可点击

        // A missing directory falls back to an empty ResourceId so later getDirId calls have an
        // object to work on.
        currentResourceId = dirView.getDir();
        if (currentResourceId == null) {
            currentResourceId = new ResourceId();
        }
        GlobalVariable.getInstance().setResourceId(currentResourceId);
        // 选择的菜单栏控件

        shareSelectView = findView(R.id.res_share_select_tv);
        locationView = findView(R.id.res_locaiton_tv);
        typeView = findView(R.id.res_type_tv);
        allSelectText = findView(R.id.allSelectTv);
        cancelText = findView(R.id.cancelTv);

        selectCountButton = findView(R.id.selectCountTv);
        selectCountLayout = findView(R.id.selectCount_layout);

        shareText = findView(R.id.shareTv);
        moveText = findView(R.id.moveTv);
        deleteText = findView(R.id.deleteTv);
        moreText = findView(R.id.moreTv);

        renameText = findView(R.id.renameTv);
        topText = findView(R.id.topTv);

        zanText = findView(R.id.zanTv);
        evaluationText = findView(R.id.evaluationTv);

        cancelFlowText = findView(R.id.cancelFlowTv);


        selectActionLayout = findView(R.id.selectAction_layout);
        uploadButton = findView(R.id.res_upload_btn);
        wkjButton = findView(R.id.res_wkj_btn);
        bottomLayout = findView(R.id.res_bottom_layout);
        // A new directory invalidates every fragment built for the old one, so the whole fragment
        // list is rebuilt and the current tab shown again.
        dirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId resourceId) {
                errorView.setVisibility(View.GONE);
                currentResourceId = resourceId;
                GlobalVariable.getInstance().setResourceId(resourceId);
                refreshAll();

            }
        });
        // 身份为2时隐藏底部的上传布局

        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2) {

            // Users with identity 2 never get the upload/micro-lesson bar; updateUploadVisibility
            // keeps the same rule later.
            bottomLayout.setVisibility(View.GONE);


        }

        // Every button routes to onClick, which dispatches on the view id.
        setClickListeners();
    }

    private void setClickListeners() {
        allSelectText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        shareText.setOnClickListener(this);
        moveText.setOnClickListener(this);

        deleteText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        renameText.setOnClickListener(this);
        topText.setOnClickListener(this);

        cancelFlowText.setOnClickListener(this);

        zanText.setOnClickListener(this);
        evaluationText.setOnClickListener(this);

        uploadButton.setOnClickListener(this);
        wkjButton.setOnClickListener(this);
    }

    /**
     * Order matters: the fragments must exist before showFragment indexes into them with
     * currentTabIndex.
     */
    private void refreshAll() {
        setupFragments();
        setupChooseViews();
        showFragment(currentTabIndex);
    }

    /**
     * 设置Fragment
     */
    private void setupFragments() {
        // Cleared first so repeated calls (one per directory change) do not stack old fragments.
        fragments.clear();

        mineFragment = new ResMineFragment(currentResourceId.getDirId());

        // Identity 2 gets one fewer leading mineFragment slot. Other users get indexes 0-2 as
        // mineFragment and 3-6 as official, share, school-book and region; identity 2 gets 0-1 as
        // mineFragment and 2-5 for the same four.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() != 2) {
            fragments.add(mineFragment);
        } else {
            // Identity 2 users on tab 0 do not see the type filter; onChange2 applies the same
            // rule when the tab changes.
            if (currentTabIndex == 0) {
                typeView.setVisibility(View.GONE);
            }
        }

        fragments.add(mineFragment);
        fragments.add(mineFragment);


        fragments.add(new ResOfficialFragment(currentResourceId.getDirId()));

        fragments.add(new ResShareFragment(currentResourceId.getDirId()));


        fragments.add(new ResSchoolBookFragment(currentResourceId.getDirId()));

        fragments.add(new ResRegionFragment(currentResourceId.getDirId()));

    }

    /**
     * 选择的布局的初始化
     */
    private void setupChooseViews() {

        // The same 191dp offset, converted to pixels for this screen's density, is given to all
        // three filter bars.
        int magin = DisplayUtil.dip2px(this, 191);
        typeView.setOnChangeListener(this);
        typeView.setMagin(magin);

        locationView.setOnChangeListener(this);
        locationView.setMagin(magin);

        shareSelectView.setOnChangeListener(this);
        shareSelectView.setMagin(magin);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_res);
        // Must come before initViews, which hands this flag to the directory view.
        canChange = getIntent().getBooleanExtra("canChange", true);
        initViews();
        setTitle("课程资源");
        setBack(true);
        errorView.setVisibility(View.GONE);
        // Builds the fragments and shows tab 0 for the directory seeded in initViews.
        refreshAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the static copy and the global copy so a later screen does not see this
        // screen's directory.
        currentResourceId = null;
        GlobalVariable.getInstance().setResourceId(null);
    }

    @Override
    public void onChange(String mag) {
        // Filter kind 0 carries the resource-type code; onChange3 sends kind 1 for the share
        // category.
        fragments.get(currentTabIndex).changeFilter(0, typeView.getChooseType());

    }

    @Override
    public void onChange2(String location) {
        //选中位置
        for (int i = 0; i < ResChooseResLocationView.typeLabels.length; i++) {
            // The label's position in typeLabels becomes the fragment index. A label not found
            // leaves currentTabIndex unchanged.
            if (location.equals(ResChooseResLocationView.typeLabels[i])) {
                currentTabIndex = i;
                break;
            }
        }
        // Switching tabs drops any selection from the previous tab; the map is created lazily
        // because no fragment may have reported one yet.
        showFragment(currentTabIndex);
        //初始化已选择的文件为空
        if (selectedBeans == null) {
            selectedBeans = new HashMap<>();
        }
        selectedBeans.clear();//清空
        //获得当前用户身份
        int identity = GlobalVariable.getInstance().getUser().getIdentity().getIdentity();
        // dd is the last mineFragment index for this identity (2, or 1 for identity 2), so any
        // index above it is a shared-resource tab, matching the slot layout from setupFragments.
        int dd = 2;
        if (identity == 2) {
            dd = 1;
        }
        // Shared tabs show both filter bars, reset the share category and hide the upload bar; the
        // fragment then fills the parent with no margins.
        if (currentTabIndex > dd) {//共享资源
            typeView.setVisibility(View.VISIBLE);
            shareSelectView.setVisibility(View.VISIBLE);
            shareSelectView.setType(0);//重置选择
            bottomLayout.setVisibility(View.GONE);

            //全屏显示
            fragmentLayout.getLayoutParams();
            // A new LayoutParams object replaces the old one so the margins start from zero rather
            // than from what the other branch set.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            fragmentLayout.setLayoutParams(params);

        } else {
            typeView.setVisibility(View.VISIBLE);
            if (identity == 2) {
                if (currentTabIndex == 0) {
                    typeView.setVisibility(View.GONE);
                }
            }

            shareSelectView.setVisibility(View.GONE);

            updateUploadVisibility();
            //设置margin

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Personal tabs keep a 48dp bottom margin so the fragment does not reach the bottom
            // edge, where the upload bar can appear.
            params.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 48));

            fragmentLayout.setLayoutParams(params);

        }

        // Leaves the screen in its idle state: no selection bars, select-all label restored.
        selectActionLayout.setVisibility(View.GONE);
        resetSelectionUi();

    }

    /**
     * 重置选择栏的UI
     */
    public void resetSelectionUi() {
        // Restores the idle labels so the select-all toggle in onClick starts from "全选" again, and
        // disables More until setSelection enables it.
        allSelectText.setText("全选");
        selectCountButton.setText("已选择0个文件");
        moreText.setEnabled(false);

        selectCountLayout.setVisibility(View.GONE);
        selectActionLayout.setVisibility(View.GONE);

        // Leaving selection mode may need to bring the upload bar back, so its rule is
        // re-evaluated here.
        updateUploadVisibility();
    }

    /**
     * 显示上传的布局
     */
    private void updateUploadVisibility() {
        // The bottom bar shows only when the user's identity is not 2 and tab 0 is visible; every
        // other case hides it.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() != 2) {
            if (currentTabIndex == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示选择布局
     *
     * @param mineMultiFiles
     * @param isDelete
     */
    public void setSelection(Map<String, DataBean> mineMultiFiles, boolean isDelete) {
        // Keeps the fragment's map itself, so later actions see the fragment's current contents.
        // The upload bar is hidden while the selection bars are up.
        selectedBeans = mineMultiFiles;

        selectCountLayout.setVisibility(View.VISIBLE);
        selectActionLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        // For example, a map of 3 entries shows "已选择3个文件".
        selectCountButton.setText("已选择" + mineMultiFiles.size() + "个文件");

        // Only indexes 0, 1 and 2 get an action set; on higher indexes the bars appear but no
        // button state is changed.
        if (currentTabIndex == 0) {
            updateTabZeroActions(isDelete);

        } else if (currentTabIndex == 1) {
            updateTabOneActions(isDelete);
        } else if (currentTabIndex == 2) {

            updateTabTwoActions(isDelete);
        }
    }


    /**
     * 更新分享、移动、删除、置顶、重命名按钮的状态
     */
    private void updateTabZeroActions(boolean isDelete) {

        zanText.setVisibility(View.GONE);
        evaluationText.setVisibility(View.GONE);
        cancelFlowText.setVisibility(View.GONE);


        shareText.setVisibility(View.VISIBLE);
        moveText.setVisibility(View.VISIBLE);
        deleteText.setVisibility(View.VISIBLE);
        topText.setVisibility(View.VISIBLE);
        renameText.setVisibility(View.VISIBLE);
        shareText.setText("分享");
        // Rename and pin act on a single bean, so they are enabled only for exactly one selection;
        // share, move and delete also accept several.
        if (selectedBeans.size() == 1) {

            shareText.setEnabled(true);
            moveText.setEnabled(true);
            deleteText.setEnabled(true);
            topText.setEnabled(true);
            renameText.setEnabled(true);
            //"1".equals(getTop(),"1"是置顶，其他是未置顶
            if ("1".equals(selectedBeans.values().iterator().next().getTop())) {
                // The label shows the action that will happen: an already-pinned bean (top "1")
                // offers unpinning.
                topText.setText("取消置顶");
            } else {
                topText.setText("置顶");
            }

        } else if (selectedBeans.isEmpty()) {

            // With nothing selected every action is disabled. Unless the selection emptied through
            // a delete, the whole selection UI is reset to idle.
            shareText.setEnabled(false);
            moveText.setEnabled(false);
            deleteText.setEnabled(false);
            topText.setEnabled(false);
            renameText.setEnabled(false);
            if (!isDelete) {
                resetSelectionUi();
            }

            cancelFlowText.setVisibility(View.GONE);
        } else {

            // Two or more beans: only the actions that handle a list stay enabled.
            topText.setEnabled(false);
            renameText.setEnabled(false);
            shareText.setEnabled(true);
            moveText.setEnabled(true);
            deleteText.setEnabled(true);

        }
    }

    /**
     * 更新取消收藏按钮的状态
     */
    private void updateTabOneActions(boolean isDelete) {


        // This tab shows only the unfavorite button. The hidden buttons still get enabled states
        // below, but only cancelFlowText and moreText are visible to the user.
        zanText.setVisibility(View.GONE);
        evaluationText.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);
        moveText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        topText.setVisibility(View.GONE);
        renameText.setVisibility(View.GONE);
        cancelFlowText.setVisibility(View.VISIBLE);


        // More reads the first selected bean, so it is enabled only when exactly one is selected.
        if (selectedBeans.size() == 1) {
            moreText.setEnabled(true);

            shareText.setEnabled(true);
            moveText.setEnabled(true);
            deleteText.setEnabled(true);
            topText.setEnabled(true);
            renameText.setEnabled(true);
            cancelFlowText.setEnabled(true);

            if ("1".equals(selectedBeans.values().iterator().next().getTop())) {
                topText.setText("取消置顶");
            } else {
                topText.setText("置顶");
            }

        } else if (selectedBeans.isEmpty()) {
            // An empty selection disables everything, including unfavorite, and resets the bars
            // unless the emptying came from a delete.
            moreText.setEnabled(false);

            shareText.setEnabled(false);
            moveText.setEnabled(false);
            deleteText.setEnabled(false);
            topText.setEnabled(false);
            renameText.setEnabled(false);
            cancelFlowText.setEnabled(false);

            if (!isDelete) {
                resetSelectionUi();
            }

        } else {


            // Several beans: unfavorite stays enabled because cancelFavorite joins every selected
            // faId.
            topText.setEnabled(false);
            renameText.setEnabled(false);

            moreText.setEnabled(false);


            shareText.setEnabled(true);
            moveText.setEnabled(true);
            deleteText.setEnabled(true);

            cancelFlowText.setEnabled(true);

        }

    }

    /**
     * 更新取消分享按钮的状态
     */
    private void updateTabTwoActions(boolean isDelete) {
        zanText.setVisibility(View.GONE);
        evaluationText.setVisibility(View.GONE);
        cancelFlowText.setVisibility(View.GONE);
        shareText.setVisibility(View.VISIBLE);
        moveText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        topText.setVisibility(View.GONE);
        renameText.setVisibility(View.GONE);
        // The share button is relabelled here, and onClick sends it to cancelShare instead of
        // share while index 2 is shown.
        shareText.setText("取消分享");
        // Like and evaluation stay hidden on this tab; their enabled flags follow the same
        // one-item rule as the other tabs.
        if (selectedBeans.size() == 1) {

            zanText.setEnabled(true);
            shareText.setEnabled(true);
            evaluationText.setEnabled(true);

        } else if (selectedBeans.isEmpty()) {

            zanText.setEnabled(false);
            shareText.setEnabled(false);
            evaluationText.setEnabled(false);

            if (!isDelete) {
                resetSelectionUi();
            }

            cancelFlowText.setVisibility(View.GONE);
        } else {
            // With several beans, only unshare stays enabled, since cancelShare handles a list of
            // uids.
            zanText.setEnabled(false);
            shareText.setEnabled(true);
            evaluationText.setEnabled(false);

        }
    }

    public void showShareDialog() {
        // The dialog takes a list, so the map's values are copied into one in iteration order.
        List<DataBean> beans = new ArrayList<>();
        beans.addAll(selectedBeans.values());
        new ShareResDialog(this, "分享到：", beans).show();
    }

    @Override
    public void onChange3(String newTypeCode) {
        // Filter kind 1 carries the share-category code chosen in shareSelectView.
        fragments.get(currentTabIndex).changeFilter(
                1, shareSelectView.getChooseType());
    }

    public void moveFile() {

        // An absent or empty selection does nothing.
        if (selectedBeans == null || selectedBeans.size() == 0) {
            return;
        }
        List<DataBean> beans = new ArrayList<>();
        beans.addAll(selectedBeans.values());

        // The selected beans go as a serializable list, together with the current directory id, to
        // the activity that picks the target location.
        Intent intent = new Intent(context, ResMoveLocationActivity.class);
        intent.putExtra("beans", (Serializable) beans);
        intent.putExtra("resourceId", currentResourceId);
        context.startActivity(intent);
    }

    public void deleteFiles() {
        // The request is sent only after the user confirms in the dialog; the cancel button has no
        // listener.
        DialogUtil.show("提醒", "确认删除选中的文件？", "删除", "取消", (Activity) context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the selected uids with commas, e.g. beans "a" and "b" give "a,b" once the
                // trailing comma is cut.
                StringBuilder builder = new StringBuilder();
                for (DataBean bean : selectedBeans.values()) {
                    builder.append(bean.getUid());
                    builder.append(",");
                }
                // The length check avoids deleting from an empty builder when nothing is selected.
                if (builder.length() != 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }

                // A sorted map keeps the request parameters in key order.
                TreeMap map = new SortTreeMap();
                map.put("resId", builder.toString());
                map.put("userId", GlobalVariable.getInstance().getUser().getUid());
                PostListenner listenner = new PostListenner(context, Loading.show(null, context, "正在删除")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        super.code2000(result);
                        Toast.makeText(NewResActivity.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                        UploadResInfo uploadResInfo = new UploadResInfo();
                        // The -1 id goes out with the refresh event after a delete; cancelFavorite
                        // posts the same event.
                        uploadResInfo.setId(-1);

                        EventBus.getDefault().post(uploadResInfo);
                    }
                };
                HttpClient.deleteResource(context, map, listenner);
            }
        }, null);

    }

    public void rename() {
        // Uses the first selected bean; the rename button is enabled only when exactly one bean is
        // selected.
        final DataBean bean = selectedBeans.values().iterator().next();
        if (bean == null) {
            return;
        }
        final String oldName = bean.getName();
        EditTextDialog dialog = new EditTextDialog(this, "重命名", "", 2) {
            @Override
            public void result(final String newName) {
                // Submitting the old name sends no request.
                if (newName.equals(oldName)) {
                    return;
                }

                Map<String, String> map = new TreeMap<>();
                map.put("uid", GlobalVariable.getInstance().getUser().getUid());
                map.put("name", newName);
                map.put("resId", bean.getUid());
                map.put("faId", bean.getFaId());

                PostListenner listenner = new PostListenner(NewResActivity.this, Loading.show(null, NewResActivity.this, "")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        super.code2000(result);
                        //发送资源更新事件
                        EventBus.getDefault().post(new UploadResInfo());
                        // The local bean takes the new name only after the server returns code
                        // 2000, so a failed rename leaves it unchanged.
                        bean.setName(newName);
                    }
                };
                HttpClient.reName(NewResActivity.this, map, listenner);
            }
        };
        // Length is capped at 99 characters. The old name is filled in after show(), and the input
        // type is forced to plain single-line text.
        dialog.setMaxLenght(99);
        dialog.show();
        dialog.setText(oldName);
        dialog.editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 置顶
     */
    public void toggleTop() {
        // Works on the single selected bean; pin is enabled only for a one-item selection.
        DataBean bean = selectedBeans.values().iterator().next();
        if (bean == null) {
            return;
        }

        final String top = bean.getTop();
        final DataBean returnBean = bean;

        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("resId", bean.getUid());
        map.put("faId", bean.getFaId());
        // The flag asks for the opposite of the current state: top "1" sends "0" (unpin), anything
        // else sends "1" (pin).
        map.put("flag", "1".equals(top) ? "0" : "1");
        PostListenner listenner = new PostListenner(NewResActivity.this, Loading.show(
                null, NewResActivity.this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);


                // On success the local bean's top value is flipped to match the request, then a
                // refresh event is posted.
                if (!"1".equals(top)) {
                    returnBean.setTop("1");
                    EventBus.getDefault().post(new UploadResInfo());
                } else {
                    returnBean.setTop("0");
                    EventBus.getDefault().post(new UploadResInfo());
                }
            }
        };
        HttpClient.toTop(this, map, listenner);
    }

    /**
     * 取消收藏
     */
    public void cancelFavorite() {
        // Nothing selected means no request.
        if (selectedBeans.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (DataBean bean : selectedBeans.values()) {
            // Favorites are identified by faId rather than uid, e.g. faIds "7" and "9" are sent as
            // "7,9".
            builder.append(bean.getFaId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            //删除后面的逗号
            builder.delete(builder.length() - 1, builder.length());
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        // All selected favorites are removed in one request.
        map.put("faId", builder.toString());


        PostListenner listenner = new PostListenner(NewResActivity.this, Loading.show(null, NewResActivity.this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(NewResActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();

                UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setId(-1);
                EventBus.getDefault().post(uploadResInfo);

            }
        };
        HttpClient.deleteFaveriteResource(NewResActivity.this, map, listenner);
    }

    /**
     * 显示更多的布局
     */
    private void showMoreMenu() {
        // Shows a popup for the first selected bean; More is enabled only when one bean is
        // selected.
        DataBean dataBean = selectedBeans.values().iterator().next();
        ResMorePopup popup = new ResMorePopup(this, dataBean);
        // Anchored at the bottom-right, lifted by the title height plus the bottom status-bar
        // height.
        popup.showAtLocation(fragmentLayout, Gravity.BOTTOM | Gravity.RIGHT, 0,
                getResources().getDimensionPixelSize(R.dimen.title_height) + ScreenSizeUtil.getBottomStatusHeight(this)
        );
    }

    public void cancelShare() {
        if (selectedBeans.isEmpty()) {
            return;
        }
        // Shared entries are sent by uid, joined with commas the same way as in deleteFiles.
        StringBuilder builder = new StringBuilder();
        for (DataBean bean : selectedBeans.values()) {
            builder.append(bean.getUid());
            builder.append(",");
        }
        if (builder.length() > 0) {
            //删除后面的逗号
            builder.delete(builder.length() - 1, builder.length());
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("resId", builder.toString());


        PostListenner listenner = new PostListenner(NewResActivity.this, Loading.show(null, NewResActivity.this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(NewResActivity.this, "取消分享成功", Toast.LENGTH_SHORT).show();
                // On success each selected bean's sharedId is blanked locally so it no longer
                // reads as shared before the reload event.
                for (DataBean d : selectedBeans.values()) {
                    d.setSharedId("");//置空
                }
                UploadResInfo uploadResInfo = new UploadResInfo();
                EventBus.getDefault().post(uploadResInfo);

            }
        };
        HttpClient.cancelUserSharedResource(NewResActivity.this, map, listenner);
    }

    /**
     * 分享功能
     */
    private void share() {

        // A null map means no fragment has reported a selection yet.
        if (selectedBeans == null) {
            return;
        }
        for (final DataBean bean : selectedBeans.values()) {
            // If any selected bean is a favorite ("1"), the whole share is refused with a toast.
            if ("1".equals(bean.getIsFavorite())) {

                ToastUtils.makeText(NewResActivity.this, "收藏的资源无法分享", Toast.LENGTH_LONG);
                return;
            }
            // Only a one-item selection whose file type is T010 gets the two-choice menu; every
            // other selection goes straight to showShareDialog.
            if (selectedBeans.size() == 1) {
                if ("T010".equals(bean.getFileType())) {

                    final String appName = PropertiesUtil.appName;

                    // Option 0 opens the in-app resource share dialog; the other option uses the
                    // external share dialog.
                    PublicMenuDialog dialog = new PublicMenuDialog(context, "分享到" + appName) {
                        @Override
                        public void textClick(int position) {

                            if (position == 0) {
                                showShareDialog();
                            } else {
                                String content = "这是我在" + appName + "上制作的微课,大家快来学习吧!";
                                // The external share uses the bean's name, a fixed message naming
                                // the app, the first location URL as the link, and the bean uid.
                                ShareDialog.show1(NewResActivity.this.context,
                                        bean.getName(),
                                        content,
                                        "",
                                        bean.getLocationUrl().get(0),
                                        R.drawable.icon_share_img, bean.getUid());
                                // After the external share the selection in mineFragment is
                                // cleared and the bars return to idle.
                                mineFragment.setAllSelected(false);
                                resetSelectionUi();
                            }
                        }
                    };
                    dialog.show();
                    return;
                }
            }

        }

        // Reached when the loop did not return: no favorites, and not the single-T010 case.
        showShareDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to the UMeng share API first, since the share dialogs may have
        // started another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 交给目录选择控件处理
        if (requestCode == SelectBookAndDirView.REQUESTCODE) {
            // The directory picker's own request code goes back to dirView; any old selection is
            // then cleared from the bars.
            dirView.onActivityResult(requestCode,data);
            resetSelectionUi();
        }


    }

    @Override
    public void onClick(View v) {

        // The select-all button keeps its state in its own text: "全选" selects all, anything else
        // deselects all.
        if (v.getId() == R.id.allSelectTv) {
            // 全选或取消全选
            if (allSelectText.getText().toString().equals("全选")) {
                allSelectText.setText("取消全选");
                mineFragment.setAllSelected(true);
            } else {
                allSelectText.setText("全选");
                mineFragment.setAllSelected(false);
            }
        } else if (v.getId() == R.id.cancelTv) {

            // Cancel clears the fragment's selection and then hides the selection bars.
            mineFragment.setAllSelected(false);
            resetSelectionUi();
        } else if (v.getId() == R.id.shareTv) {


            // On tab 2 the share button is labelled "取消分享", so it removes the shares instead of
            // creating one.
            if (currentTabIndex == 2) {
                //取消分享
                cancelShare();
            } else {
                share();
            }

        } else if (v.getId() == R.id.moveTv) {
            moveFile();
        } else if (v.getId() == R.id.deleteTv) {
            deleteFiles();
        } else if (v.getId() == R.id.moreTv) {
            showMoreMenu();
        } else if (v.getId() == R.id.renameTv) {
            rename();
        } else if (v.getId() == R.id.topTv) {
            toggleTop();
        } else if (v.getId() == R.id.cancelFlowTv) {

            cancelFavorite();
        } else if (v.getId() == R.id.zanTv) {

            praise("1", true);
        } else if (v.getId() == R.id.evaluationTv) {
            // Evaluation opens the comment list for the first selected bean, passing its ids, name
            // and the bean itself.
            final DataBean bean = selectedBeans.values().iterator().next();
            if (bean == null) {
                return;
            }
            ARouter.getInstance().build("/res/resCommentList")
                    .withString("userId", GlobalVariable.getInstance().getUser().getUid())
                    .withString("sharedId", bean.getSharedId())
                    .withString("resId", bean.getUid())
                    .withString("name", bean.getName())
                    .withSerializable("data", bean)
                    .navigation();

        } else if (v.getId() == R.id.res_wkj_btn) {

            // Opens the micro-lesson screen for the current directory with type 1.
            ARouter.getInstance().build("/mumu/wkj")
                    .withSerializable("resourceId", currentResourceId)
                    .withInt("type", 1)
                    .navigation();

        } else if (v.getId() == R.id.res_upload_btn) {
            // Upload starts from the chosen resource type and the current directory id.
            SelectedResActivity.start(this, typeView.getChooseType(), currentResourceId.getDirId());

        }
    }

    private void praise(final String like, final boolean isAdd) {
        // Likes the first selected shared bean; onClick always passes like "1" with isAdd true.
        DataBean bean = selectedBeans.values().iterator().next();
        if (bean == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("sharedId", bean.getSharedId());
        map.put("resId", bean.getUid());
        map.put("like", like);

        // isAdd picks both the loading text and the success toast, e.g. true gives "点赞中..." then
        // "点赞成功".
        PostListenner listenner = new PostListenner(context, Loading.show(null, context,
                isAdd ? "点赞中..." : "取消点赞中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(NewResActivity.this.context,
                        isAdd ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT).show();
            }
        };

        HttpClient.praiseSharedFile(context, map, listenner);

    }
}
