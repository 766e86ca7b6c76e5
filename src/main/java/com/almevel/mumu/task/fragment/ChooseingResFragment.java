/*
 * Shows the resource files of one directory as a paged list with pull-to-refresh, filtered by the
 * category picked in the type view, and lets the user upload pictures from a dialog opened by the
 * camera button. initView must run before loadData, because loadData reads listView and
 * chooseTypeView, which initView looks up. Loading, refreshing and uploading all share pageIndex,
 * the dataBeans list that the adapter displays, and resourceId. A finished upload marks the new
 * items as selected in the adapter, reports them to itemAddListener and reloads page 1. Tapping a
 * row opens the preview route with only that item.
 */
package com.almevel.mumu.task.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.task.ChoosingResActivity;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.adapter.ChooseResAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ResChooseTypeView;
import com.almevel.mumuclass.lib_common.view.SelectImgDialog;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handles the camera button click, list row taps and category changes from ResChooseTypeView
 * itself, so initView registers this instance as the listener for each of them.
 */
public final class ChooseingResFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResChooseTypeView.OnChangeListener {
    PullToRefreshListView listView;

    RelativeLayout emptyView;

    ResChooseTypeView chooseTypeView;

    ImageButton cameraButton;

    /**
     * Receives one call for each uploaded item with that item and true, then one more call with
     * null and true once the whole batch has been handled.
     */
    public interface ItemAddListener {
        void onItemAdded(DataBean dataBean, boolean added);
    }

    /**
     * Public and optional; every call site checks it for null first.
     */
    public ItemAddListener itemAddListener = null;

    /**
     * The adapter is built on this same list instance, so code changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    ArrayList<DataBean> dataBeans = new ArrayList<>();
    private ChooseResAdapter adapter;

    private ResourceId resourceId;
    /**
     * pageIndex starts at 1 and is sent as the page parameter; each request asks for pageSize
     * rows.
     */
    private int pageIndex = 1, pageSize = 10;
    private SelectImgDialog selectImgDialog;


    public ChooseingResFragment(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * This constructor leaves resourceId null, and loadData does nothing until a ResourceId is
     * supplied through setResource.
     */
    public ChooseingResFragment() {
    }

    /**
     * Sends each file after passing it through PictureUtil.getSmallFile, along with a comma-joined
     * list of the sent sizes; for example, sizes 100 and 200 give fileSizeStr "100,200". If the
     * list is empty, storage stays empty and the request carries no files.
     */
    private void uploadFiles(List<File> fileList) {
        User user = GlobalVariable.getInstance().getUser();

        FormFile[] formFiles = new FormFile[fileList.size()];
        List<Binary> uploadFiles = new ArrayList<>();
        String storage = "";
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            File smallFile = PictureUtil.getSmallFile(file);
            formFiles[i] = new FormFile(file.getName(), smallFile, "uploadFile", null);
            uploadFiles.add(new FileBinary(smallFile, file.getName()));
            storage = storage + (i == fileList.size() - 1 ? smallFile.length() + "" : smallFile.length() + ",");
        }

        final Map<String, String> params = new HashMap<>();
        params.put("userId", user.getUid());
        params.put("dirId", resourceId.getDirId());
        // When the type view has no category chosen, the upload falls back to the fixed category
        // "C004".
        params.put("category", TextUtils.isEmpty(chooseTypeView.getChooseType()) ? "C004" : chooseTypeView.getChooseType());
        params.put("fileSizeStr", storage);

        Request request = new MineStringRequest(HttpClient.interfase + "api/resource/uploadResourceFile");
        request.add("userId", user.getUid());
        request.add("dirId", resourceId.getDirId());
        request.add("category", TextUtils.isEmpty(chooseTypeView.getChooseType()) ? "C004" : chooseTypeView.getChooseType());
        request.add("fileSizeStr", storage)
                .add("uploadFile", uploadFiles);

        // The loading dialog passed here is shown while the upload runs; all follow-up work
        // happens in the code2000 override below.
        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(getActivity(), Loading.show(null, getActivity(), "正在上传")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // Each returned item goes into adapter.selectedMap keyed by its uid, so an uid
                // that is already present is replaced instead of added twice.
                List<DataBean> dataBeans = JsonUtils.listFromJson(result.getResult(), DataBean.class);
                if (dataBeans == null || dataBeans.size() == 0) {
                    LogUtil.e("相册素材为空");
                } else {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        DataBean dataBean = dataBeans.get(i);
                        adapter.selectedMap.put(dataBean.getUid(), dataBean);
                        if (itemAddListener != null) {
                            itemAddListener.onItemAdded(dataBean, true);
                        }
                    }
                    Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                    // Resets to page 1 and reloads so that the list includes the new files; the
                    // selection was already recorded above, so the reload does not lose it.
                    pageIndex = 1;
                    loadData(true);

                    if (getActivity() instanceof ChoosingResActivity) {
                        ((ChoosingResActivity) getActivity()).updateCountText();
                    }

                    // This null call is the end-of-batch signal, sent after the per-item calls and
                    // the count update.
                    if (itemAddListener != null) {
                        itemAddListener.onItemAdded(null, true);
                    }
                }
            }
        });
    }

    public void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Changing the directory always restarts at page 1 and shows the loading dialog.
     */
    public void setResource(ResourceId resourceId) {
        this.resourceId = resourceId;
        this.pageIndex = 1;
        loadData(true);
    }

    /**
     * If resourceId is null, it only ends the pull-to-refresh animation, so a pull gesture never
     * stays stuck spinning.
     */
    public void loadData(boolean showLoading) {
        if (resourceId == null) {
            listView.onRefreshComplete();
            return;
        }
        User user = GlobalVariable.getInstance().getUser();
        TreeMap<String, String> params = new SortTreeMap();
        params.put("userId", user.getUid());
        params.put("dirId", resourceId.getDirId());
        params.put("category", chooseTypeView.getChooseType());
        params.put("page", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // The page number is captured because pageIndex can change through another pull or a
        // category change before this response arrives.
        final int requestedPage = pageIndex;
        PostListenner listener = new PostListenner(getActivity(), showLoading ? Loading.show(null, getActivity(), "正在加载...") : null) {
            private boolean gotItems = false;

            // The default also calls onFinish() before code2000, which would roll every later page back.
            @Override
            protected void onSuccess(String s) {
            }

            @Override
            protected void code2000(ResponseResult result) {

                List<DataBean> dataBeans = JsonUtils.listFromJson(result.getResult(), DataBean.class);

                // Page 1 replaces the list and later pages append to it. An empty later page
                // shows a toast and leaves the list as it is.
                if (requestedPage == 1) {
                    ChooseingResFragment.this.dataBeans.clear();
                } else if (StringUtils.isEmpty(dataBeans)) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                ChooseingResFragment.this.dataBeans.addAll(dataBeans);
                // Records whether the page had rows, so onFinish can decide whether to undo the
                // page increment.
                gotItems = !dataBeans.isEmpty();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // For example, if pulling up from page 2 requests page 3 and it comes back empty,
                // pageIndex returns to 2 and the next pull asks for page 3 again. The equality
                // check leaves pageIndex alone when a newer request, such as a pull-down reset to
                // 1, has already changed it.
                if (!gotItems && requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                listView.onRefreshComplete();
            }
        };
        HttpClient.findResourceFilePage(getActivity(), params, listener);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_res_choose;
    }

    @Override
    public void initView() {
        emptyView = (RelativeLayout) findView(R.id.empty);
        chooseTypeView = (ResChooseTypeView) findView(R.id.chooseType);
        cameraButton = (ImageButton) findView(R.id.btn_camare);
        listView = (PullToRefreshListView) findView(R.id.res_choose_listView);


        cameraButton.setOnClickListener(this);
        chooseTypeView.setOnChangeListener(this);
        // The margin is 220 scaled by the screen scale factor, so it stays in proportion on
        // different screens.
        chooseTypeView.setMagin((int) (220 * BaseViewActivity.getScreenScale(getActivity())));
        adapter = new ChooseResAdapter(this, dataBeans);


        // BOTH enables both gestures: pulling down reloads page 1 and pulling up fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.black_12)));
        listView.getRefreshableView().setDividerHeight(1);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before loading; the load's onFinish undoes this when the page turns
                // out empty.
                pageIndex++;
                loadData(false);
            }
        });
        listView.setAdapter(adapter);

        // The first load starts only after the adapter and refresh listener are in place, so its
        // result has somewhere to go.
        loadData(true);
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog exists only after the camera button has been pressed; until then, results are
        // not forwarded.
        if (selectImgDialog != null) {
            selectImgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The new type is not read from the argument; loadData reads it from chooseTypeView again, and
     * paging restarts at 1.
     */
    @Override
    public void onChange(String chooseType) {
        pageIndex = 1;
        loadData(true);
    }

    private void openImgDialog() {
        // Both result overloads end in uploadFiles; a single file is wrapped in a one-element list
        // first.
        selectImgDialog = new SelectImgDialog(getActivity(), null, 1) {

            @Override
            public void getResult(File result) {
                super.getResult(result);
                List<File> files = new ArrayList<>();
                files.add(result);
                uploadFiles(files);
            }

            @Override
            public void getResult(List<File> results) {
                super.getResult(results);
                uploadFiles(results);
            }
        };
    }

    /**
     * Only cameraButton registers this listener in initView, so every click here opens the picture
     * dialog.
     */
    @Override
    public void onClick(View v) {
        openImgDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<DataBean> dataBeen = new ArrayList<>();
        // 列表位置包含下拉刷新的头部，需减一
        dataBeen.add(dataBeans.get(position - 1));
        // Passes a list holding only the tapped item, so position 0 points at it.
        ARouter.getInstance().build("/mumu/resPreview")
                .withInt("position", 0)
                .withSerializable("dataBeans", (Serializable) dataBeen)
                .withInt("type", 0)
                .navigation();

    }

}
