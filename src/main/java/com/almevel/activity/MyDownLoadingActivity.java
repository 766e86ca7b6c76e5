/*
 * Shows every download record stored through LitePal and keeps each row's status, progress and
 * speed current from "file_download" broadcasts, which are registered in loadDownloads and
 * unregistered in onDestroy. Tapping a row goes through onItemClick and handleDownloadAction to
 * stop, start, restart or open the file. Starts and restarts first pass the WifiUtil prompt. An
 * edit mode is toggled by the title-bar text button and tracked in its tag (0 off, 1 on). In edit
 * mode the user ticks rows into selectedList, selects all or deletes. downloadList backs the
 * adapter, so changes to it are followed by notifyDataSetChanged.
 */
package com.almevel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.FileDownloadAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.downfile.DownLoadService;
import com.almevel.mumuclass.lib_common.downfile.DownLoadUtil;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.WifiUtil;
import com.almevel.template.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述：我的下载
 */
public class MyDownLoadingActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.my_down_load_lv)
    ListView mListView;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.textbtn)
    TextView settingTv;
    @BindView(R.id.down_load_setting_ll)
    LinearLayout settingContent;
    @BindView(R.id.down_load_select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.down_load_delete_tv)
    TextView deleteTv;
    @BindView(R.id.menu_back)
    ImageButton menu_back;

    /**
     * Rows ticked in edit mode. It holds the same FileInfo objects as downloadList, so removing by
     * object keeps both lists in step.
     */
    private List<FileInfo> selectedList;
    /**
     * Backing list handed to the adapter. It is filled in place and never reassigned, because the
     * adapter was given this exact instance.
     */
    private List<FileInfo> downloadList;
    private FileDownloadAdapter adapter;
    /**
     * Time of the last accepted progress broadcast. It starts at construction, so a code-1
     * broadcast that arrives within the first second of the activity is ignored.
     */
    long startTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_loading);
        ButterKnife.bind(this);
        setTitle("我的下载");
        initViews();
        // loadDownloads fills the adapter and lists that initViews creates, so initViews must run
        // first.
        loadDownloads();
    }

    private void initViews(){
        settingTv.setVisibility(View.VISIBLE);
        settingTv.setText("编辑");
        empty_tv.setText("暂无下载");
        // The click handlers and onBackPressed read these tags back with an (Integer) cast, so
        // they must be set here before any click can arrive.
        settingTv.setTag(0);
        selectAllTv.setTag(0);
        deleteTv.setTextColor(getResources().getColor(R.color.black_26));
        deleteTv.setEnabled(false);
        downloadList = new ArrayList<>();
        selectedList = new ArrayList<>();
        // The adapter calls onItemSelected when a check box changes. The callback reads the item's
        // check flag to add it to or remove it from selectedList, then refreshes the delete and
        // select-all buttons.
        adapter = new FileDownloadAdapter(this,downloadList) {
            @Override
            public void onItemSelected(int position) {
                FileInfo item = downloadList.get(position);
                if (item.isCheck()){
                    selectedList.add(item);
                } else {
                    item.setCheck(false);
                    selectedList.remove(item);
                }
                refreshBottomBar();
            }
        };
        mListView.setAdapter(adapter);
        // With no records, the empty view reading "暂无下载" replaces the list.
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(this);
        settingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 means not editing, so a tap shows the select/delete bar and the check
                // boxes. Tag 1 leaves edit mode.
                if((Integer)settingTv.getTag()==0){
                    settingTv.setTag(1);
                    settingTv.setText("取消");
                    settingContent.setVisibility(View.VISIBLE);
                    adapter.setCheckMode(true);
                }else{
                    resetEditMode();
                }
            }
        });
    }

    /**
     * Static entry point that opens this screen from any Context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MyDownLoadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 重置编辑状态
     */
    private void resetEditMode(){
        settingTv.setText("编辑");
        settingTv.setTag(0);
        selectAllTv.setText("全选");
        selectAllTv.setTag(0);
        deleteTv.setTextColor(getResources().getColor(R.color.black_26));
        deleteTv.setEnabled(false);
        settingContent.setVisibility(View.GONE);
        // Clears every check flag and selectedList so the next edit session starts with nothing
        // selected. Turning check mode off then hides the boxes.
        for (int i=0;i<downloadList.size();i++){
            downloadList.get(i).setCheck(false);
        }
        if(selectedList != null){
            selectedList.clear();
        }
        adapter.setCheckMode(false);
    }

    /**
     * CallBack更新进度视图
     */
    private void updateDownloadInfo(FileInfo info){
        // Finds the row by resId and copies only the status code, progress and speed onto the
        // existing object, leaving the rest of the row as loaded. The first match wins, and with
        // no match the list is still redrawn unchanged.
        for (int i = 0;i<StringUtils.getListSize(downloadList);i++){
            if (downloadList.get(i).getResId().equals(info.getResId())){
                downloadList.get(i).setFinishedCode(info.getFinishedCode());
                downloadList.get(i).setProgress(info.getProgress());
                downloadList.get(i).setSpeed(info.getSpeed());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadDownloads() {
        // Reads all saved FileInfo records. A null or empty result hides the edit button, since
        // there is nothing to select.
        List<FileInfo> list = DataSupport.findAll(FileInfo.class);
        if (list != null && list.size()>0){
            settingTv.setVisibility(View.VISIBLE);
            downloadList.clear();
            downloadList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            settingTv.setVisibility(View.GONE);
        }
        // Registered once per activity, after the initial load, and released in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("file_download");
        registerReceiver(downloadReceiver, filter);
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo;
            // A missing "code" extra yields -1, which takes the else branch, so it is applied
            // without throttling.
            int finishedCode = intent.getIntExtra("code", -1);
            if (finishedCode == 1) {//每1000ms才接收一次
                fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // Only code-1 broadcasts are rate-limited. Example: with startTime at 10000 ms, a
                // broadcast at 10600 is dropped, and one at 11200 is applied and moves startTime
                // to 11200. Every other code passes through, so a status change is never skipped.
                if (System.currentTimeMillis() - startTime <= 1000) {
                    return;
                }
                startTime = System.currentTimeMillis();
            } else {
                fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            }
            updateDownloadInfo(fileInfo);
        }
    };

    /**
     * 列表Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against a click arriving while the list is empty.
        if (downloadList == null || downloadList.size() == 0){
            return;
        }
        // Declared final so the anonymous WifiUtil callback below can capture it.
        final FileInfo info = downloadList.get(position);
        switch (info.getFinishedCode()){
            // Starting (CODE_PAUSED) and restarting (CODE_FAILED) go through the WifiUtil prompt first and only
            // proceed if the user agrees. Other codes act directly.
            case DownLoadService.CODE_PAUSED:
            case DownLoadService.CODE_FAILED:
                new WifiUtil(context,"下载"){
                    @Override
                    public void promptUser(boolean isGoOn) {
                        if (isGoOn){
                            handleDownloadAction(info);
                        }
                    }
                };
                break;
            default:
                handleDownloadAction(info);
                break;
        }
    }

    /**
     * Acts on the current status: CODE_LOADING stops, CODE_PAUSED and CODE_FAILED set CODE_LOADING
     * and start, CODE_FINISHED opens the file. Only the stop and start paths redraw the list.
     */
    private void handleDownloadAction(FileInfo info) {
        switch (info.getFinishedCode()){
            case DownLoadService.CODE_LOADING://停止下载
                DownLoadUtil.stopDown(context,info.getResId());
                break;
            case DownLoadService.CODE_PAUSED://开始下载
                // The code is set to CODE_LOADING before the start call so the redraw at the end
                // shows the new state at once. The stop path leaves the local code unchanged.
                info.setFinishedCode(DownLoadService.CODE_LOADING);
                DownLoadUtil.startDown(context,info);
                break;
            case DownLoadService.CODE_FAILED://重新下载
                info.setFinishedCode(DownLoadService.CODE_LOADING);
                DownLoadUtil.startDown(context,info);
                break;
            case DownLoadService.CODE_FINISHED:
                openResource(info);
                return;
            default:
                return;
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshBottomBar(){
        // Delete is enabled only while at least one row is selected.
        if (selectedList.size() > 0){
            deleteTv.setEnabled(true);
            deleteTv.setTextColor(getResources().getColor(R.color.red_f6));
        } else {
             deleteTv.setTextColor(getResources().getColor(R.color.black_26));
            deleteTv.setEnabled(false);
        }
        // Select-all switches to "取消全选" only when every row is selected. For 3 rows with 3
        // selected the tag becomes 1; with 2 selected it stays 0. An empty list never counts as
        // all selected.
        if (selectedList.size() == downloadList.size() && downloadList.size() !=0){
            selectAllTv.setTag(1);
            selectAllTv.setText("取消全选");
        } else {
            selectAllTv.setTag(0);
            selectAllTv.setText("全选");
        }
        // Once the last row is gone, the edit bar and the edit button are hidden and the edit tag
        // is reset to 0.
        if (downloadList!=null&&downloadList.size() == 0){
            settingContent.setVisibility(View.GONE);
            settingTv.setVisibility(View.GONE);
            settingTv.setTag(0);
        }
    }

    /**
     * 资源打开
     */
    public void openResource(FileInfo info){
        // A null type would make the string switch below throw, so it is reported with a toast and
        // ignored.
        if (info.getFileType() == null){
            Toast.makeText(context, "无法识别该资源", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (info.getFileType()){
            case "T001":
            case "T002":
            case "T007":
                // Every local path here is DOWNLOAD_URL followed by the record's realName.
                FileUtil.openFile(this,DownLoadService.DOWNLOAD_URL+info.getRealName());
                break;
            case "T003":
            case "T004":
            case "T005":
                // These types open in ResPreviewActivity. A missing file is reported with a toast
                // instead of being passed on.
                File file = new File(DownLoadService.DOWNLOAD_URL+info.getRealName());
                if (!file.exists()){
                    Toast.makeText(context, "文件不存在，请手动删除后进行重新下载", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview takes a list of DataBean, so a one-item list holding this file's
                // local path, name and type is built.
                DataBean dataBean = new DataBean();
                List<String> urlList = new ArrayList<>();
                urlList.add(DownLoadService.DOWNLOAD_URL+info.getRealName());
                dataBean.setLocationUrl(urlList);
                dataBean.setName(info.getFileName());
                dataBean.setFileType(info.getFileType());
                List<DataBean> dataBeanList = new ArrayList<>();
                dataBeanList.add(dataBean);
                ResPreviewActivity.start(this,0,dataBeanList,0);
                break;
            default:
                FileUtil.openFile(this,DownLoadService.DOWNLOAD_URL+info.getRealName());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of closing the screen. The menu_back button
        // behaves the same way.
        if ((Integer)settingTv.getTag() == 0){
            super.onBackPressed();
        } else {
            resetEditMode();
        }
    }

    @OnClick({R.id.down_load_select_all_tv,R.id.down_load_delete_tv,R.id.menu_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.menu_back:
                if ((Integer)settingTv.getTag() == 0){
                    finish();
                } else {
                    resetEditMode();
                }
                break;
            case R.id.down_load_delete_tv:
                // Each pass takes the head of selectedList, cancels its download, deletes its file
                // if present, and removes it from both lists. The loop runs until nothing is
                // selected.
                while(selectedList.size()>0){
                    FileInfo info = selectedList.get(0);
                    String path = DownLoadService.DOWNLOAD_URL + info.getRealName(); //获取文件路径
                    DownLoadUtil.cancelDown(context,info);
                    File file = new File(path);
                    if (file.exists()) {
                        LogUtil.e("删除:" + info.getFileName());
                        file.delete();
                    }
                    downloadList.remove(info);
                    selectedList.remove(info);
                    adapter.notifyDataSetChanged();
                }
                // Updates the buttons and hides the edit controls if the list is now empty.
                refreshBottomBar();
                break;
            case R.id.down_load_select_all_tv:
                // Tag 0 checks every row and adds it unless selectedList already contains it, so
                // no row is added twice. Tag 1 clears all checks and the selection.
                if ((Integer)selectAllTv.getTag()==0){
                    for (int i=0;i<downloadList.size();i++){
                        FileInfo item = downloadList.get(i);
                        item.setCheck(true);
                        if (!selectedList.contains(item)){
                            selectedList.add(item);
                        }
                    }
                } else {
                    for (int i=0;i<downloadList.size();i++){
                        FileInfo item = downloadList.get(i);
                        item.setCheck(false);
                    }
                    selectedList.clear();
                }
                refreshBottomBar();
                // Only check flags changed, not the list itself, so the adapter must be told to
                // redraw.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in loadDownloads.
        unregisterReceiver(downloadReceiver);
    }
}
