/*
 * Hosts five resource tabs built around one directory chosen in SelectBookAndDirView, plus a
 * selection bar that acts on the items in selectedBeans. The tabs are only created once the
 * directory view reports its first chosen directory, and the error view stays visible until then.
 * The bar's share, move, delete and more actions all read selectedBeans, while select-all and
 * cancel go through the first tab, cast to ResMineFragment. The chosen directory lives in the
 * static currentResource, is mirrored into GlobalVariable, and both are cleared when the activity
 * is destroyed. Activity results go first to the share SDK and then either to the directory view
 * or to the first tab.
 */
package com.almevel.mumu.res;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumu.res.fragment.ResMineFragment;
import com.almevel.mumu.res.fragment.ResOfficialFragment;
import com.almevel.mumu.res.fragment.ResRegionFragment;
import com.almevel.mumu.res.fragment.ResSchoolBookFragment;
import com.almevel.mumu.res.fragment.ResShareFragment;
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
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.ScreenSizeUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.mumuclass.lib_common.view.PublicMenuDialog;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.mumuclass.lib_common.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.MyFragmentLayout_line;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 课件资源
 */
public class OldResActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; onSelectDir mirrors it into GlobalVariable and
     * onDestroy resets both to null.
     */
    public static ResourceId currentResource;
    MyFragmentLayout_line fragmentLayout;

    /**
     * Order matches tabTitles by index, and index 0 must be a ResMineFragment because several
     * handlers cast it directly.
     */
    public List<Fragment> fragments = new ArrayList<>();
    SelectBookAndDirView dirView;
    /**
     * Indexed by tab position in the change listener, so it must keep the same length and order as
     * fragments.
     */
    String[] tabTitles = new String[]{"我的资源", "官网资源", "共享资源","校本资源", "区域资源"};
    ErrorView errorView;

    //选中项对应的view
    TextView allSelectTv;
    TextView cancelTv;
    Button selectCountTv;
    RelativeLayout selectCountLayout;
    TextView shareTv;
    TextView moveTv;
    TextView deleteTv;
    TextView moreTv;
    LinearLayout selectActionLayout;
    /**
     * Selected items keyed by string; share and moveSelected treat null as an empty selection.
     */
    Map<String, DataBean> selectedBeans;
    /**
     * Makes initFragments run only on the first directory pick, so the tabs keep the dirId they
     * were built with.
     */
    private boolean fragmentsLoaded = false;

    private void initViews() {
        fragmentLayout = (MyFragmentLayout_line) findView(R.id.myFragmentLayouts);
        dirView = (SelectBookAndDirView) findViewById(R.id.new_res_dir_view);
        dirView.init();
        dirView.setListener(new SelectBookAndDirView.OnChangeListener() {

            @Override
            public void onSelectDir(ResourceId resourceId) {
                // A chosen directory means there is something to show, so the placeholder error
                // view is hidden.
                errorView.setVisibility(View.GONE);
                currentResource = resourceId;
                GlobalVariable.getInstance().setResourceId(currentResource);
                // If the user picks directory A and then directory B, all five tabs are built with
                // A's dirId. The second pick only updates currentResource and GlobalVariable.
                if (!fragmentsLoaded) {
                    initFragments();
                    fragmentsLoaded = true;
                }
            }
        });
        errorView = (ErrorView) findView(R.id.res_error_view);
        allSelectTv = (TextView) findView(R.id.allSelectTv);
        cancelTv = (TextView) findView(R.id.cancelTv);
        selectCountTv = (Button) findView(R.id.selectCountTv);
        selectCountLayout = (RelativeLayout) findView(R.id.selectCount_layout);
        shareTv = (TextView) findView(R.id.shareTv);
        moveTv = (TextView) findView(R.id.moveTv);
        deleteTv = (TextView) findView(R.id.deleteTv);
        moreTv = (TextView) findView(R.id.moreTv);
        selectActionLayout = (LinearLayout) findView(R.id.selectAction_layout);
        shareTv.setOnClickListener(this);
        moveTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        allSelectTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    private void initFragments() {
        // Clearing first keeps the list at exactly five entries if this method ever runs again.
        fragments.clear();
        final int mainColor = getResources().getColor(R.color.maincolor);
        final int grayColor = getResources().getColor(R.color.text_gray2);

        // Each tab gets the directory through its constructor. That needs currentResource to be
        // non-null, which onSelectDir guarantees by assigning it just before the call.
        fragments.add(new ResMineFragment(currentResource.getDirId()));
        fragments.add(new ResOfficialFragment(currentResource.getDirId()));
        fragments.add(new ResShareFragment(currentResource.getDirId()));
        fragments.add(new ResSchoolBookFragment(currentResource.getDirId()));
        fragments.add(new ResRegionFragment(currentResource.getDirId()));

        fragmentLayout.setScorllToNext(false);
        fragmentLayout.setScorll(false);
        fragmentLayout.setWhereTab(0);
        fragmentLayout.setTabHeight(7, getResources().getColor(R.color.maincolor), false, Gravity.TOP);
        fragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {

            // On a tab switch, the old tab label turns gray and the new one turns the main color,
            // and the new fragment is told it is selected.
            @Override
            public void change(int oldPosition, int newPosition, View oldView, View newView) {
                ((TextView) oldView.findViewById(R.id.tab_text)).setTextColor(grayColor);
                ((TextView) newView.findViewById(R.id.tab_text)).setTextColor(mainColor);
                ((BaseFragment) fragments.get(newPosition)).onTabSelected();
                // For example, moving to position 2 sets the title to tabTitles[2], "共享资源".
                setTitle(tabTitles[newPosition]);
            }
        });
        fragmentLayout.setAdapter(fragments, R.layout.tablayout_tea_res, 261);
        fragmentLayout.setOffscreenPageLimit(4);
    }


    /**
     * The loop stops at the first favorite item, shows a toast and shares nothing. With exactly
     * one item of file type T010, a two-option menu is shown instead. Every other case falls
     * through to showShareDialog; two T010 items, for instance, go to the plain dialog because the
     * size is 2.
     */
    private void share() {
        if (selectedBeans == null) {
            return;
        }
        for (DataBean bean : selectedBeans.values()) {
            if ("1".equals(bean.getIsFavorite())) {
                ToastUtils.makeText(this, "收藏的资源无法分享", Toast.LENGTH_LONG);
                return;
            }
            if (selectedBeans.size() == 1 && "T010".equals(bean.getFileType())) {
                final String appName = PropertiesUtil.appName;
                // Option 0 opens the in-app share dialog. Any other option shares the item's first
                // location URL to third-party apps, then clears the first tab's selection and the
                // bar.
                new PublicMenuDialog(context, "分享到" + appName, "分享到第三方应用平台") {
                    @Override
                    public void textClick(int i) {
                        if (i == 0) {
                            showShareDialog();
                        } else {
                            ShareDialog.show1(OldResActivity.this.context, bean.getName(), "这是我在" + appName + "上制作的微课," +
                                    "大家快来学习吧!", "", bean.getLocationUrl().get(0),
                                    R.drawable.icon_share_img, bean.getUid());
                            ((ResMineFragment)fragments.get(0)).setAllSelected(false);
                            resetSelectionBar();
                        }
                    }
                }.show();
                return;
            }
        }
        showShareDialog();
    }

    private void showMoreMenu() {
        // Uses whichever item the map yields first; no particular ordering is applied.
        DataBean item = selectedBeans.values().iterator().next();

        ResMorePopup popup = new ResMorePopup(this, item);
        // The popup sits at the bottom-right of the pager, lifted by the title height plus the
        // bottom status height so it clears both.
        popup.showAtLocation(fragmentLayout.getViewPager(), Gravity.BOTTOM | Gravity.RIGHT, 0,
                getResources().getDimensionPixelSize(R.dimen.title_height)
                        + ScreenSizeUtil.getBottomStatusHeight(this));
    }

    /**
     * Only resets the bar's labels and visibility; selectedBeans itself is left as it is.
     */
    public void resetSelectionBar() {
        allSelectTv.setText("全选");
        selectCountTv.setText("已选择0个文件");
        moreTv.setEnabled(false);
        selectCountLayout.setVisibility(View.GONE);
        selectActionLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the selected values into a list for ShareResDialog. selectedBeans must be non-null
     * here, which share checks before calling.
     */
    public void showShareDialog() {
        List<DataBean> list = new ArrayList<>();
        list.addAll(selectedBeans.values());
        new ShareResDialog(OldResActivity.this, "分享到：", list).show();
    }

    /**
     * Does nothing for a null or empty selection. Otherwise it passes the items as the
     * Serializable extra "beans" and the current directory as "resourceId" to
     * ResMoveLocationActivity.
     */
    public void moveSelected() {
        if (selectedBeans == null || selectedBeans.size() == 0) {
            return;
        }
        List<DataBean> list = new ArrayList<>();
        list.addAll(selectedBeans.values());
        Intent intent = new Intent(context, ResMoveLocationActivity.class);
        intent.putExtra("beans", (Serializable) list);
        intent.putExtra("resourceId", currentResource);
        context.startActivity(intent);
    }

    /**
     * Nothing is sent until the confirmation dialog's listener fires; only then are the request
     * fields built.
     */
    public void deleteSelected() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the uids with commas. For uids 12 and 15 the builder holds "12,15," and
                // the trailing comma is removed to give "12,15".
                StringBuilder builder = new StringBuilder();
                for (DataBean bean : selectedBeans.values()) {
                    builder.append(bean.getUid());
                    builder.append(",");
                }

                // With no items the builder is empty, and deleting index -1 would throw, so the
                // trim is skipped.
                if (builder.length()!=0) {
                    builder.delete(builder.length() - 1, builder.length());
                }

                TreeMap tree = new SortTreeMap();
                tree.put("resId", builder.toString());
                // Needs a logged-in user in GlobalVariable, such as the one set by
                // ModuleResMainActivity.login.
                tree.put("userId", GlobalVariable.getInstance().getUser().getUid());
                PostListenner postListenner = new PostListenner(OldResActivity.this.context,
                        Loading.show(null, OldResActivity.this.context, "正在删除")) {
                    @Override
                    protected void code2000(ResponseResult info) {
                        super.code2000(info);
                        Toast.makeText(OldResActivity.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                        // After a successful delete, an UploadResInfo with id -1 is posted on the
                        // default EventBus so registered subscribers can react.
                        UploadResInfo duploadResInfo=new UploadResInfo();
                        duploadResInfo.setId(-1L);
                        EventBus.getDefault().post(duploadResInfo);
                    }
                };
                HttpClient.deleteResource(OldResActivity.this.context, tree, postListenner);

            }
        };
        DialogUtil.show("提醒", "确认删除选中的文件？", "删除", "取消", (Activity) context, listener, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever the request code, so share callbacks
        // still complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // For request SelectBookAndDirView.REQUESTCODE with RESULT_OK, the result goes to the
        // directory view, the visible tab refreshes and the selection clears. Other results go
        // only to the first fragment.
        if (requestCode == SelectBookAndDirView.REQUESTCODE && resultCode == RESULT_OK) {
            dirView.onActivityResult(requestCode, data);
            ((BaseFragment) fragments.get(fragmentLayout.getCurrentPosition())).refresh();
            ((ResMineFragment)fragments.get(0)).setAllSelected(false);
            resetSelectionBar();
        } else if (fragments.size() > 0) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * For the select-all button, its label is the state: "全选" switches to "取消全选" and selects
     * everything in the first tab, and the reverse clears it. resetSelectionBar puts the label
     * back to "全选".
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.allSelectTv) {
            if (allSelectTv.getText().toString().equals("全选")) {
                allSelectTv.setText("取消全选");
                ((ResMineFragment)fragments.get(0)).setAllSelected(true);
            } else {
                allSelectTv.setText("全选");
                ((ResMineFragment)fragments.get(0)).setAllSelected(false);
            }
        } else if (id == R.id.cancelTv) {
            ((ResMineFragment)fragments.get(0)).setAllSelected(false);
            resetSelectionBar();
        } else if (id == R.id.shareTv) {
            share();
        } else if (id == R.id.moveTv) {
            moveSelected();
        } else if (id == R.id.deleteTv) {
            deleteSelected();
        } else if (id == R.id.moreTv) {
            showMoreMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_res);
        initViews();
        setTitle("课程资源");
        setBack(true);
        // The error view shows until onSelectDir hides it on the first directory pick.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static resource and its GlobalVariable copy so a later screen does not pick
        // up this screen's directory.
        fragments.clear();
        currentResource = null;
        GlobalVariable.getInstance().setResourceId(currentResource);
    }
}
