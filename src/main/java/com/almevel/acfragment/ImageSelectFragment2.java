/*
 * A paged, pull-to-refresh image grid for the directory chosen in a book-and-directory picker,
 * with per-image selection kept by the adapter. Picking a directory resets to page 1 and loads
 * with a loading dialog; pull-down reloads page 1 and pull-up asks for the next page. The response
 * replaces the data on page 1 and appends otherwise, and a failed request steps the page counter
 * back. The root view is kept across view recreation, so initView, and with it the adapter, is
 * built once. Tapping an image opens a preview of that single image.
 */
package com.almevel.acfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.almevel.activity.AppHelper;
import com.almevel.activity.ResPreviewActivity;
import com.almevel.adapter.WK_ResGridViewAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.testpic.ImageSelectFragment1;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.mumuclass.lib_common.view.SelectImgDialog;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ImageSelectFragment2 extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	@BindView(R.id.newResDirView)
	SelectBookAndDirView newResDirView;
	@BindView(R.id.gridview)
	PullToRefreshGridView gridview;

	/**
	 * Captured by the adapter when initView runs, so it must be set before the view is first
	 * created.
	 */
	private ImageSelectFragment1.ChangeListener changeListener;
	private WK_ResGridViewAdapter adapter;
	/**
	 * Null until the picker reports a directory; until then both pull actions only end the
	 * refresh.
	 */
	private ResourceId selectedDir;
	@BindView(R.id.empty)
	RelativeLayout empty;
	/**
	 * Kept after onDestroyView; a later onCreateView rebinds it instead of inflating again.
	 */
	private View rootView;

	private SelectImgDialog imgDialog;

	/**
	 * Shared with the adapter; changed in place so the adapter sees each load.
	 */
	ArrayList<DataBean> dataList = new ArrayList<>();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A reused view is rebound only, so initView and its listeners are not set up a second
		// time.
		if (rootView != null) {
			unbinder = ButterKnife.bind(this, rootView);
		} else {
			rootView = View.inflate(getActivity(), R.layout.fragment_imageselect2, null);
			unbinder = ButterKnife.bind(this, rootView);
			initView();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result intents are forwarded to both the image dialog and the directory picker, each
		// guarded for null.
		if (imgDialog != null) {
			imgDialog.onActivityResult(requestCode, resultCode, data);
		}

		if (newResDirView != null) {
			newResDirView.onActivityResult(requestCode, data);
		}
	}

	private int offset = 0;
	/**
	 * One-based page number; pull-up increments it before the request and failures roll it back.
	 */
	private int page = 1;
	private int pageSize = 20;

	private void loadImages(String dirId, boolean showLoading) {
		User user = AppHelper.getUser2(getActivity());
		TreeMap<String, String> params = new SortTreeMap();
		params.put("userId", user.getUid());
		params.put("dirId", dirId);
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		PostListenner res = new PostListenner(getActivity(),
				showLoading ? Loading.show(null, getActivity(), "正在加载") : null) {
			@Override
			protected void code2000(ResponseResult result) {
				List<DataBean> list = JsonUtils.listFromJson(result.getResult(), DataBean.class);
				// An empty page shows the no-more-data toast, but on page 1 the grid is still
				// cleared below.
				if (StringUtils.isEmpty(list)){
					Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
				}
				// Example: page 1 replaces the data, page 3 appends to what pages 1 and 2 loaded.
				if (page == 1)
					dataList.clear();

				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				if (gridview != null) {
					gridview.setEmptyView(empty);
				}
			}

			@Override
			protected void codeOther(ResponseResult result) {
				super.codeOther(result);
				// Example: pull-up moves page from 2 to 3; a failure here sets it back to 2, so
				// the next pull-up asks for 3 again.
				if (page > 1) {
					page--;
				}
			}

			@Override
			protected void error() {
				super.error();
				// Same rollback for transport errors, so a failed page is retried rather than
				// skipped.
				if (page > 1) {
					page--;
				}
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				// The grid may already be unbound when the response arrives, hence the null check
				// before ending the refresh.
				if (gridview != null) {
					gridview.onRefreshComplete();
				}
			}

		};
		HttpClient.findResourceImagePage(getActivity(), params, res);
	}

	private void initView() {
		newResDirView.init();
		newResDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
			@Override
			public void onSelectDir(ResourceId dir) {
				// Resets paging so the new directory's first page replaces the grid rather than
				// appending to it.
				page = 1;
				selectedDir = dir;
				loadImages(dir.getDirId(), true);
			}
		});

		// BOTH enables pull-down refresh and pull-up paging.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		gridview.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		gridview.setAdapter(adapter);
		gridview.setEmptyView(empty);

		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				if (selectedDir != null) {
					loadImages(selectedDir.getDirId(), false);
				} else {
					gridview.onRefreshComplete();
					gridview.setEmptyView(empty);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (selectedDir != null) {
					page++;
					loadImages(selectedDir.getDirId(), false);
				} else {
					gridview.onRefreshComplete();
					gridview.setEmptyView(empty);
				}
			}
		});

		// Created after the listeners and set on the grid again below, passing the change listener
		// as it stands now.
		adapter = new WK_ResGridViewAdapter(getActivity(), dataList, changeListener);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(this);
	}

	/**
	 * Returns an empty map when initView has not run yet.
	 */
	public Map<String, DataBean> getSelectedImages() {
		if (adapter == null) {
			return new HashMap<>();
		}
		// Hands out the adapter's own map, so callers see later selection changes.
		return adapter.selectedBeans;
	}

	public void setChangeListener(ImageSelectFragment1.ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<DataBean> tappedImages = new ArrayList<>();
		// The preview gets a one-element list holding only the tapped image.
		tappedImages.add(dataList.get(position));

		ResPreviewActivity.start(getActivity(),0,tappedImages,0);

	}

}
