/*
 * Lists the device's video files for the current subject and lets the user pick some to upload,
 * with a combined size limit just under 50 MB. A background thread scans the files, and on the UI
 * thread filterVideos fills resList, the list the adapter renders. Tapping a video toggles it in
 * the base class's selected list, and each toggle recomputes the total size, the adapter's select
 * mode and the upload button. Becoming visible with an empty list starts a load, and the else
 * branch of setUserVisibleHint cancels it.
 */
package com.almevel.mumu.res.uploadres;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumu.res.uploadres.adapter.UploadResVideoAdapter;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseSelectedResFragment {
    public ListView listView;
    public TextView countText;
    public RelativeLayout uploadLayout;
    private UploadResVideoAdapter adapter;
    private List<UploadResInfo> resList = new ArrayList<>();
    private Loading loading;
    /**
     * The worker checks this flag before scanning, and the UI thread checks it again before
     * showing results.
     */
    private boolean cancelLoad;
    /**
     * Each load increments this value. A result whose captured id no longer matches belongs to an
     * older load and is dropped.
     */
    private int loadId;

    public VideoFragment() {
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.select_res_upload_video_list);
        uploadLayout = (RelativeLayout) view.findViewById(R.id.select_res_video_upload_layout);
        countText = (TextView) view.findViewById(R.id.select_res_video_upload_count_tv);
    }

    /**
     * Keeps a record only if its suffix, dot included and compared ignoring case, is one of the
     * eight listed and its file still exists. For example, ".MP4" on an existing path is appended,
     * while ".mp3" is skipped.
     */
    private void filterVideos(List<UploadResInfo> allVideos) {
        for (UploadResInfo resInfo : allVideos) {
            String suffix = resInfo.getSuffix();
            if (suffix.equalsIgnoreCase(".mov")
                    || suffix.equalsIgnoreCase(".rmvb")
                    || suffix.equalsIgnoreCase(".mp4")
                    || suffix.equalsIgnoreCase(".mkv")
                    || suffix.equalsIgnoreCase(".flv")
                    || suffix.equalsIgnoreCase(".wmv")
                    || suffix.equalsIgnoreCase(".avi")
                    || suffix.equalsIgnoreCase(".mpg")){
                if(FileUtil.isFileExists(resInfo.getFilePath())){
                    resList.add(resInfo);
                }
            }
        }
    }

    /**
     * Has three outcomes. With a selection under the limit, it shows "(size/50.M)" and enables the
     * button. With nothing selected, it hides the count and disables the button. When the limit is
     * reached, it keeps the count visible but disables the button.
     */
    private void updateUploadButton(boolean isClickable) {
        if (hasSelection() && isClickable) {
            countText.setVisibility(View.VISIBLE);
            String format = "(" + FileUtil.FormetFileSize("" + getTotalSize()) + "/50.M)";
            countText.setText(format);
            uploadLayout.setBackgroundResource(R.color.app_list_item_btn_open_color);
            uploadLayout.setClickable(true);
            uploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startUpload();
                }
            });
        } else {
            if (isClickable) {
                countText.setVisibility(View.GONE);
                countText.setText("");
            } else {
                countText.setVisibility(View.VISIBLE);
                String format = "(" + FileUtil.FormetFileSize("" + getTotalSize()) + "/50.M)";
                countText.setText(format);
            }
            uploadLayout.setBackgroundResource(R.color.can_not_click);
            uploadLayout.setClickable(false);
            uploadLayout.setOnClickListener(null);
        }
    }

    private void openFile(UploadResInfo resInfo) {
        FileUtil.openFile(getActivity(), resInfo.getFilePath());
    }

    private void loadVideos() {
        cancelLoad = false;
        final int id = ++loadId;
        if (this.resList != null) {
            // The list is cleared up front because filterVideos only appends, so each load
            // replaces the earlier rows.
            resList.clear();
        }
        loading = Loading.show(null, getActivity(), "");
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (cancelLoad) {
                    dismissLoading();
                    return;
                }
                final List<UploadResInfo> allVideos = FileUtil.findAllVideo(getContext(), subjectId);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result whose id is stale is ignored without touching the dialog
                            // that the newer load still owns.
                            if (id != loadId) {
                                return;
                            }
                            dismissLoading();
                            // This check comes after dismissLoading so the dialog closes even when
                            // the result is discarded.
                            if (cancelLoad) {
                                return;
                            }
                            filterVideos(allVideos);
                            if (resList != null && resList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no matching videos, the list shows the empty view that
                                // onCreateView placed beside it.
                                listView.setEmptyView(emptyView);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The limit is 50*1024*1024-1 = 52428799 bytes. A video can be selected only while the current
     * total is within the limit, and canUpload is then recomputed from the new total. For example,
     * 40 MB selected plus a 20 MB video gives 60 MB, so the adapter leaves select mode and the
     * button disables while showing the count. Removing a video can bring the total back under the
     * limit.
     */
    private void toggleSelect(UploadResInfo resInfo) {
        boolean canUpload = false;
        if (resInfo.isSelected()) {
            resInfo.setSelected(false);
            removeResource(resInfo);
            canUpload = getTotalSize() <= 50 * 1024 * 1024 - 1;
        } else {
            if (getTotalSize() <= 50 * 1024 * 1024 - 1) {
                resInfo.setSelected(true);
                addResource(resInfo);
                canUpload = getTotalSize() <= 50 * 1024 * 1024 - 1;
            }
        }
        adapter.setSelectMode(canUpload);
        updateUploadButton(canUpload);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap opens the file, and selection changes only through the adapter's own
                // video click callback.
                UploadResInfo resInfo = resList.get(i);
                openFile(resInfo);
            }
        });
        adapter.setOnVideoClickListener(new UploadResVideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                UploadResInfo resInfo = resList.get(position);
                toggleSelect(resInfo);
            }
        });
    }

    private long getTotalSize() {
        long totalSize = 0;
        for (UploadResInfo resInfo : selectedList) {
            // Sizes are parsed as decimal byte counts, and an empty size counts as zero.
            totalSize += TextUtils.isEmpty(resInfo.getSize()) ? 0 : Long.parseLong(resInfo.getSize());
        }
        return totalSize;
    }

    @Override
    public void startUpload() {
        // After the base class starts the upload, the selection and the row flags are reset so the
        // list is ready for a new pick.
        super.startUpload();
        clearSelection();
        deselectAll();
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Clears the flag on every displayed record and returns the adapter and the button to the
     * no-selection state.
     */
    private void deselectAll() {
        for (UploadResInfo resInfo : resList) {
            resInfo.setSelected(false);
        }
        adapter.setSelectMode(true);
        updateUploadButton(true);
    }

    @Override
    public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        // Switching position drops any selection made on the previous page.
        deselectAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initViews(view);
        emptyView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
        adapter = new UploadResVideoAdapter(getActivity(), resList, true);
        listView.setAdapter(adapter);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The adapter must exist before this call, because setListeners registers the video click
        // listener on it.
        setListeners();
        // Starts with nothing selected, so the count is hidden and the button is disabled.
        updateUploadButton(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the dialog on stop keeps it from outliving the visible fragment while a scan is
        // still running.
        dismissLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment becomes visible with an empty list. Every other case,
        // including becoming visible with rows already loaded, sets the cancel flag and closes the
        // dialog.
        if (isVisibleToUser && StringUtils.isEmpty(resList)) {
            loadVideos();
        } else {
            cancelLoad = true;
            dismissLoading();
        }
    }
}
