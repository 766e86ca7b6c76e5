/*
 * Moves one question into a chapter of its textbook. onCreate reads the question and its
 * ResourceId from the intent, keeps the current dir id as a fallback, blanks it on the ResourceId,
 * and loads the book's chapter tree into a DirAndPointView. Picking a node enables submit and
 * going back disables it. submitMove sends the chosen chapter id, or the fallback when none is
 * chosen; on success it posts an event, drops the question from the exercise basket and closes the
 * page.
 */
package com.almevel.mumu.question.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import com.almevel.template.R;

public class QuestionMoveLocationActivity extends BaseViewActivity implements View.OnClickListener {
    DirAndPointView dirAndPointView;
    LinearLayout contentLayout;
    Button cancelButton;
    Button submitButton;
    private List<DirOrPointBean> dirList;
    private ResourceId resourceId;
    private ResQuestionListBean questionBean;
    private String selectedChapterId;
    /**
     * Chapter recorded on the ResourceId when the page opened; it is sent when no node has been
     * picked.
     */
    private String defaultDirId;

    private void initViews() {
        dirAndPointView = (DirAndPointView) findView(R.id.res_move_location_dir_view);
        contentLayout = (LinearLayout) findView(R.id.res_move_content_layout);
        cancelButton = (Button) findView(R.id.res_move_cancel);
        submitButton = (Button) findView(R.id.res_move_submit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Loads the chapter tree. An empty result clears dirList but pushes nothing to the view, so
     * the view keeps its previous data and title.
     */
    private void loadChapters(String bookId) {
        TreeMap<String, String> map = new SortTreeMap<>();
        map.put("bookId", bookId);
        HttpClient.chapterTree(this, map, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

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

    private void setupListeners() {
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
        // Called once here so the button starts disabled, because selectedChapterId is still null
        // at this point.
        updateSubmitState();
    }

    private void updateSubmitState() {
        if (TextUtils.isEmpty(selectedChapterId)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesion_move);
        initViews();
        questionBean = (ResQuestionListBean) getIntent().getSerializableExtra("bean");
        setBack(true);
        setTitle("移动到");
        dirList = new ArrayList<>();
        setupListeners();
        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");

        if (resourceId != null) {
            defaultDirId = resourceId.getDirId();
            // Blanked after being copied, so from here on only defaultDirId carries the old
            // location.
            resourceId.setDirId("");
            loadChapters(resourceId.getBookId());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.res_move_cancel) {
            finish();
        } else if (id == R.id.res_move_submit) {
            submitMove();
        }
    }

    private void submitMove() {
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("questionId", questionBean.getQuestionId());
        // Falls back to defaultDirId when selectedChapterId is empty; defaultDirId stays null if
        // the intent carried no ResourceId.
        map.put("chapterId", TextUtils.isEmpty(selectedChapterId) ? defaultDirId  : selectedChapterId);
        HttpClient.questionMoveTo(this, map, new PostJsonListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Subscribers on the default EventBus receive QuestionActionMsg(1); the question
                // is then removed from the shared exercise basket before the page closes.
                EventBus.getDefault().post(new QuestionActionMsg(1));
                ExercisesGroupingUtils.getInstence().removeFromBasket(questionBean);
                finish();
            }
        });
    }
}
