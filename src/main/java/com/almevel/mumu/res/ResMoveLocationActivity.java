package com.almevel.mumu.res;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 把选中的资源 (extra "beans") 移动到当前教材 (extra "resourceId") 的另一个章节
 */
public class ResMoveLocationActivity extends BaseViewActivity implements View.OnClickListener {

    private DirAndPointView dirAndPointView;
    private Button submitButton;
    private final List<DirOrPointBean> dirList = new ArrayList<>();
    private List<DataBean> beans;
    private ResourceId resourceId;
    private String selectedChapterId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesion_move);
        setBack(true);
        setTitle("移动到");
        dirAndPointView = (DirAndPointView) findViewById(R.id.res_move_location_dir_view);
        Button cancelButton = (Button) findViewById(R.id.res_move_cancel);
        submitButton = (Button) findViewById(R.id.res_move_submit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        beans = (List<DataBean>) getIntent().getSerializableExtra("beans");
        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");

        dirAndPointView.setOnChangListener(new DirAndPointView.OnChangedListener() {
            @Override
            public void onChang(DirOrPointBean bean) {
                selectedChapterId = bean.getNodeId();
                updateSubmitState();
            }

            @Override
            public void onBackClick() {
                selectedChapterId = "";
                updateSubmitState();
            }
        });
        updateSubmitState();
        if (resourceId != null) {
            loadChapters(resourceId.getBookId());
        }
    }

    private void updateSubmitState() {
        submitButton.setEnabled(!TextUtils.isEmpty(selectedChapterId));
    }

    private void loadChapters(String bookId) {
        TreeMap<String, String> map = new SortTreeMap<>();
        map.put("bookId", bookId);
        HttpClient.chapterTree(this, map, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                dirList.clear();
                List<DirOrPointBean> list = JsonUtils.listFromJson(result.getResult(), DirOrPointBean.class);
                if (list != null && list.size() > 0) {
                    dirList.addAll(list);
                    dirAndPointView.setData(dirList);
                    dirAndPointView.setTitle(resourceId.getBookName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.res_move_cancel) {
            finish();
        } else if (v.getId() == R.id.res_move_submit) {
            submitMove();
        }
    }

    private void submitMove() {
        if (beans == null || beans.isEmpty()) {
            finish();
            return;
        }
        StringBuilder resIds = new StringBuilder();
        for (DataBean bean : beans) {
            if (resIds.length() > 0) {
                resIds.append(",");
            }
            resIds.append(bean.getUid());
        }
        Map<String, String> map = new TreeMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("resIds", resIds.toString());
        map.put("dirId", selectedChapterId);
        Queue.getQueue(this).add(new CustomPostRequest(HttpClient.interfase, "api/moveResource", map,
                new PostListenner(this, Loading.show(null, this, "")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        Toast.makeText(ResMoveLocationActivity.this, "移动成功", Toast.LENGTH_SHORT).show();
                        // 资源列表重新加载, 与删除、重命名、置顶之后一样
                        EventBus.getDefault().post(new UploadResInfo());
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
