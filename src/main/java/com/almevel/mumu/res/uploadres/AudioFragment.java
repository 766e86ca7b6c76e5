/*
 * Lists the audio files found for the current subject and lets the user select some of them for
 * upload, keeping the selected total under 30 MiB, or record a new clip. A background thread in
 * loadAudioFiles finds the files. On the UI thread they are filtered to existing .mp3, .ape, .ogg
 * and .wav files and shown through the adapter. Loading starts when the page becomes visible with
 * an empty list. Taps on an item's select control go through toggleSelection, which updates the
 * inherited selectedList, then the adapter mode and the upload bar. Uploading hands selectedList
 * to the base class, then clears the list and every item's selected flag.
 */
package com.almevel.mumu.res.uploadres;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumu.res.uploadres.adapter.UploadDocListAdapter;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述： 音频
 */
public class AudioFragment extends BaseSelectedResFragment {

    public ListView listView;
    private UploadDocListAdapter adapter;

    /**
     * Host activity captured in onCreateView; the record dialog and the player are built with it.
     */
    private Context context;
    /**
     * Backing list given to the adapter; positions from both click listeners are looked up in it.
     */
    private List<UploadResInfo> resList = new ArrayList<>();

    private Loading loading;                    //加载
    /**
     * Set by setUserVisibleHint when the page is hidden. The loading thread checks it before
     * scanning, and the UI step checks it before touching the adapter.
     */
    private boolean loadCancelled = false;      //取消装载

    public RelativeLayout uploadLayout;
    public TextView countText;
    public Button recordButton;

    public AudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_audio, container, false);

        initViews(view);

        // The empty view is added to the list's parent here, but it is attached to the list only
        // when a load finds no audio.
        emptyView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
        adapter = new UploadDocListAdapter(getActivity(), resList, true);
        listView.setAdapter(adapter);

        ((ViewGroup) listView.getParent()).addView(emptyView);

        setListeners();

        // Nothing is selected yet, so this hides the count and disables the upload bar.
        updateUploadState(true);

        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.select_res_upload_audio_list);
        uploadLayout = (RelativeLayout) view.findViewById(R.id.select_res_audio_upload_layout);
        countText = (TextView) view.findViewById(R.id.select_res_audio_upload_count_tv);
        recordButton = (Button) view.findViewById(R.id.select_res_audio_record_btn);
    }

    /**
     * Appends to resList without clearing it. An entry is kept only if its suffix is one of four
     * audio extensions (case ignored) and its file still exists.
     */
    private void filterAudioFiles(List<UploadResInfo> fileInfos) {
        for (UploadResInfo info : fileInfos) {
            String suffix = info.getSuffix();
            if (suffix.equalsIgnoreCase(".mp3") || suffix.equalsIgnoreCase(".ape")
                    || suffix.equalsIgnoreCase(".ogg") || suffix.equalsIgnoreCase(".wav")) {
                if (FileUtil.isFileExists(info.getFilePath())) {  //过滤掉不存在的文件
                    resList.add(info);
                }
            }
        }
    }

    /**
     * isSingle true means the selection is within the 30 MiB limit. A non-empty selection within
     * the limit shows the formatted total against 30.M and enables the bar. Within the limit with
     * nothing selected, the count is hidden. Over the limit, the total is shown but the bar stays
     * disabled.
     */
    private void updateUploadState(boolean isSingle) {
        if (hasSelection() && isSingle) {
            countText.setVisibility(View.VISIBLE);
            String size = "(" + FileUtil.FormetFileSize("" + getTotalSize()) + "/30.M)";
            countText.setText(size);
            uploadLayout.setBackgroundResource(R.color.app_list_item_btn_open_color);
            uploadLayout.setClickable(true);
            uploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpload();
                }
            });
        } else {
            if (isSingle) {
                countText.setVisibility(View.GONE);
                countText.setText("");
            } else {
                countText.setVisibility(View.VISIBLE);
                String size = "(" + FileUtil.FormetFileSize("" + getTotalSize()) + "/30.M)";
                countText.setText(size);
            }
            uploadLayout.setBackgroundResource(R.color.can_not_click);
            uploadLayout.setClickable(false);
            // The listener is removed as well as clickable being cleared, so a disabled bar cannot
            // start an upload.
            uploadLayout.setOnClickListener(null);
        }
    }

    private void openFile(UploadResInfo resInfo) {
        FileUtil.openFile(getActivity(), resInfo.getFilePath());
    }

    /**
     * Runs the scan off the UI thread and posts the result back. The Loading dialog shown here is
     * dismissed by the thread, by onStop or when the page is hidden.
     */
    private void loadAudioFiles() {
        loadCancelled = false;
        if (null != resList) resList.clear();

        loading = Loading.show(null, getActivity(), "");
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (loadCancelled) {            //取消操作
                    dismissLoading();
                    return;
                }

                try {
                    // Fixed half-second pause before scanning; an interrupt only cuts it short,
                    // and the scan still runs.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final List<UploadResInfo> fileInfos = FileUtil.findAllAudio(getContext(), subjectId);

                // If the fragment has no activity by now, the result is dropped.
                if (null != getActivity()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // Clearing here as well means each finished load replaces the list
                            // instead of adding to it.
                            resList.clear();
                            filterAudioFiles(fileInfos);
                            // A cancel noticed at this point still leaves resList refilled, but
                            // the adapter and the empty view are left untouched.
                            if (loadCancelled) return;
                            if (null != resList && resList.size() > 0) {
                                adapter.setItems(resList);
                            } else {
                                listView.setEmptyView(emptyView);
                            }
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * The limit is 30 * 1024 * 1024 - 1 = 31457279 bytes. Deselecting always succeeds. Selecting
     * happens only while the current total is at or below the limit, so one file can push the
     * total over. For example, with 20 MiB selected, adding 15 MiB gives 35 MiB and isSingle stays
     * false: the adapter mode switches and the size shows with the bar disabled. Further taps on
     * unselected files then change nothing until enough is deselected.
     */
    private void toggleSelection(UploadResInfo info) {
        boolean isSingle = false;
        if (info.isSelected()) {
            info.setSelected(false);
            removeResource(info);
            if (getTotalSize() <= 30 * 1024 * 1024 - 1) {
                isSingle = true;
            }
        } else {
            if (getTotalSize() <= 30 * 1024 * 1024 - 1) {
                info.setSelected(true);
                addResource(info);
                if (getTotalSize() <= 30 * 1024 * 1024 - 1) {
                    isSingle = true;
                }
            }
        }
        adapter.setSelectMode(isSingle);
        updateUploadState(isSingle);
    }

    private void setListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row opens the file through FileUtil instead of selecting it;
                // selection comes from the adapter's own listener below.
                UploadResInfo info = resList.get(position);
                openFile(info);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user chooses to use a recording, the dialog closes, the file at path s
                // is scanned into the media library, and the whole list is reloaded.
                final RecordDialog dialog = new RecordDialog(context);
                dialog.setOnUseListener(new RecordControlView.OnUseListener() {
                    @Override
                    public void onUse(String s, String mStrTempFile) {
                        dialog.dismiss();
                        try {
                            // 300 ms pause after dismissing the dialog and before the player is
                            // set up; an interrupt only shortens it.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The delete override only calls super.
                        Mp3Player mp3Player = new Mp3Player(context) {
                            @Override
                            public void delete() {
                                super.delete();
                            }
                        };
                        mp3Player.init(s);

                        scanMediaFile(s);   // 刷新媒体库
                        loadAudioFiles();

                    }

                    @Override
                    public void onCloseNoUse() {
                    }
                });
                dialog.show();
            }
        });


        // Selection taps arrive from the adapter as a position into resList.
        adapter.setOnDocClickListener(new UploadDocListAdapter.OnDocClickListener() {
            @Override
            public void onItemClick(int position) {
                UploadResInfo info = resList.get(position);
                toggleSelection(info);
            }
        });
    }

    /**
     * Sums the size strings of selectedList; toggleSelection compares the result against a byte
     * limit. A null or empty size counts as 0, and a non-numeric one makes Long.parseLong throw.
     * For example, sizes "1048576" and "" give 1048576.
     */
    private long getTotalSize() {
        long size = 0;
        for (UploadResInfo info : selectedList) {
            String s = info.getSize();
            long temp = !TextUtils.isEmpty(s) ? Long.parseLong(s) : 0;
            size += temp;
        }
        return size;
    }

    private void dismissLoading() {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Clears only the flags of the shown items. Callers empty selectedList first (startUpload
     * directly, onPositionChanged through the base class), so updateUploadState(true) then hides
     * the count and disables the bar.
     */
    private void resetSelection() {
        for (UploadResInfo resInfo : resList) {
            resInfo.setSelected(false);
        }
        adapter.setSelectMode(true);
        updateUploadState(true);
    }

    @Override
    public void startUpload() {
        // The base class uploads selectedList, so it must run before clearSelection empties it.
        super.startUpload();
        clearSelection();
        resetSelection();
    }

    @Override
    public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        resetSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the dialog is closed; a running load thread keeps going.
        dismissLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any other call, including becoming visible with items already loaded, sets loadCancelled
        // and closes the dialog.
        if (isVisibleToUser && StringUtils.isEmpty(resList)) {
            loadAudioFiles();
        } else {
            loadCancelled = true;
            dismissLoading();
        }
    }
}
