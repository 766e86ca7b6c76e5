/*
 * Builds one new classroom comment type from an icon, a name, a help category and a score, then
 * uploads it as a multipart request. Every input path (icon picker result, score dialog, category
 * dialog, name field) writes into the shared AddCommentModel, and refreshViews redraws the widgets
 * from that model alone. onClick is the single entry for taps and sends each one to the picker,
 * one of the two dialogs or submitComment. The category list is fetched from the server on the
 * first tap and the dialog built from it is reused afterwards. After a success response the
 * attached file is deleted, RESULT_OK is set and the screen closes.
 */
package com.almevel.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.model.FormFile;
import com.almevel.activity.AppHelper;
import com.almevel.comment.model.AddCommentModel;
import com.almevel.comment.view.ScoreSelectDialog;
import com.almevel.mumu_view.dialog.CommentHelpDialog;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassroomCommentCategorysBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.template.R;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherClassCommentAddActivity extends BaseViewActivity implements View.OnClickListener{

    private CircleImageView headImg;
    private TextView helpTv;
    private TextView scoreTv;
    private Button commitBtn;
    private EditText nameEdit;

    /**
     * Holds the form state; it is created in onCreate before initViews because the name watcher
     * and every dialog callback write into it.
     */
    private AddCommentModel commentModel;

    private ScoreSelectDialog scoreDialog;
    private CommentHelpDialog helpDialog;

    /**
     * Passed in by the caller and forwarded to both the score dialog and the upload; the title
     * uses one label for "001" and the other for every other value.
     */
    private String commentType;
    private String classId;
    private String subjectId;
    /**
     * Filled from the category response and handed to the help dialog; it is only appended to,
     * never cleared.
     */
    private List<CommentHelpDialog.CommentHelpCategory> categories = new ArrayList<CommentHelpDialog.CommentHelpCategory>();

    private void initViews() {
        headImg = (CircleImageView)  findViewById(R.id.comment_head_img);
        helpTv = (TextView) findViewById(R.id.comment_help_tv);
        scoreTv = (TextView) findViewById(R.id.comment_score_tv);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        nameEdit = (EditText) findViewById(R.id.coment_name_edit);

        commitBtn.setOnClickListener(this);
        headImg.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        scoreTv.setOnClickListener(this);

        // Copies the whole text into the model after each edit, so submitComment reads the latest
        // name without touching the EditText.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                commentModel.setCommentName(nameEdit.getText().toString());
            }
        });
    }

    /**
     * A picked file path wins over a built-in resource id, and with neither set the icon keeps its
     * current image. Help and score text are only overwritten when non-empty, so an empty value in
     * the model leaves the old text on screen.
     */
    private void refreshViews(){
        if (!TextUtils.isEmpty(commentModel.getCommentIconPath())){
            ImageLoader.loadFromFile(this,new File(commentModel.getCommentIconPath()),headImg);
        }else if (commentModel.getPathId() != 0){
            headImg.setImageResource(commentModel.getPathId());
        }
        if (!TextUtils.isEmpty(commentModel.getCommentHelp())){
            helpTv.setText(commentModel.getCommentHelp());
        }
        if (!TextUtils.isEmpty(commentModel.getCommentScore())){
            scoreTv.setText(commentModel.getCommentScore());
        }
    }

    /**
     * The dialog is built once with the commentType from the intent, and later taps reuse that
     * instance.
     */
    private void showScoreDialog(){
        if (scoreDialog == null) {
            scoreDialog = new ScoreSelectDialog(this,commentType) {
                @Override
                public void onScoreSelected(String score) {
                    super.onScoreSelected(score);
                    // Stores the score string as selected, including any minus sign; submitComment
                    // strips the sign before sending.
                    commentModel.setCommentScore(score);
                    refreshViews();
                }
            };
        }
        scoreDialog.show();
    }

    private void showHelpDialog(){
        // The dialog exists only after the first success response, so each tap before that sends
        // another request and shows another loading indicator.
        if (helpDialog == null){
            Map<String,String> param = new HashMap<>();
            param.put("teacherId", GlobalVariable.getInstance().getUser().getUid());

            HttpClient.getCommentParents(this,param,new PostListenner(this, Loading.show(null,this,"")){
                @Override
                protected void code2000(ResponseResult result) {
                    super.code2000(result);
                    List<ClassroomCommentCategorysBean> data = JsonUtils.listFromJson(result.getResult(),ClassroomCommentCategorysBean.class);

                    for (int i = 0; i < StringUtils.getListSize(data); i++){
                        categories.add(new CommentHelpDialog.CommentHelpCategory(data.get(i).getCategoryId(),data.get(i).getCategoryName()));
                    }

                    // Built with the context field from BaseViewActivity and shown at once, so the
                    // tap that triggered the fetch still opens it.
                    helpDialog = new CommentHelpDialog(TeacherClassCommentAddActivity.this.context,categories) {
                        @Override
                        public void onCategorySelected(String name,String id) {
                            super.onCategorySelected(name,id);
                            commentModel.setCommentHelp(name);
                            // The id is what submitComment checks and sends as categoryId; the
                            // name is only displayed.
                            commentModel.setCommentHelpId(id);
                            refreshViews();
                        }
                    };
                    helpDialog.show();
                }
            });
        }else {
            helpDialog.show();
        }
    }

    /**
     * Checks run in the order icon, name, category, score; the first missing one shows its prompt
     * and returns, so at most one toast appears per tap.
     */
    private void submitComment() {

        if (commentModel.getPathId() == 0 && TextUtils.isEmpty(commentModel.getCommentIconPath())){
            ToastUtils.showLongToast("请选择图标");
            return;
        }
        if (TextUtils.isEmpty(commentModel.getCommentName())){
            ToastUtils.showLongToast("请输入名称");
            return;
        }
        if (TextUtils.isEmpty(commentModel.getCommentHelpId())){
            ToastUtils.showLongToast("请选择评价要点");
            return;
        }
        if (TextUtils.isEmpty(commentModel.getCommentScore())){
            ToastUtils.showLongToast("请选择分值");
            return;
        }

        final List<FormFile> fileList = new ArrayList<FormFile>();
        List<Binary> binaryList = new ArrayList<>();

        File file = null;

        if (!TextUtils.isEmpty(commentModel.getCommentIconPath())){
            file = new File(commentModel.getCommentIconPath());
        }else {
            // A built-in icon has no file, so the resource is written to a new PNG under
            // AppHelper.storageDir named with the current milliseconds, giving each submission its
            // own file.
            file = FileUtil.resources2File(this,commentModel.getPathId(), AppHelper.storageDir + System.currentTimeMillis()  + ".png" );
        }

        final File finalFile = file;

        // If the file does not exist the request is still sent, only without an upload part.
        if (file.exists()) {
            fileList.add(new FormFile(file.getName(), file, "uploadFile", null));
            binaryList.add(new FileBinary(file,file.getName()));
        }

        FormFile[] files = new FormFile[fileList.size()];
        files = fileList.toArray(files);

        Map<String,String> map = new HashMap<>();
        map.put("commentName",commentModel.getCommentName());
        map.put("commentType",commentType);
        map.put("categoryId",commentModel.getCommentHelpId());
        // The server receives the score without any minus sign, e.g. a selected "-2" is sent as
        // "2".
        map.put("score",commentModel.getCommentScore().replace("-",""));
        map.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        map.put("classId",classId);
        map.put("subjectId",subjectId);

        Map<String,String> param = new HashMap<>();
        param.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        param.put("commentInfo", JsonUtils.jsonFromObject(map));

        // The comment fields travel as one JSON string under commentInfo, next to teacherId and
        // the file list under uploadFile.
        Request request = new MineStringRequest(HttpClient.evaluate +"evaluate/api/teacher/createComment");
        request.add("teacherId",GlobalVariable.getInstance().getUser().getUid());
        request.add("commentInfo", JsonUtils.jsonFromObject(map));
        request.add("uploadFile",binaryList);


        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(this, Loading.show(null,this,"")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Removes the attached file, whether it was the picked path or the generated copy;
                // this runs only on a success response, so after a failure the file stays on disk.
                finalFile.delete();
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the icon picker's request code is handled; both icon fields are replaced, a missing
        // pathId becoming 0, so the result fully overrides the earlier choice.
        if (requestCode == 773 && resultCode == RESULT_OK){
            commentModel.setCommentIconPath(null);
            commentModel.setPathId(0);
            String path = data.getStringExtra("path");
            int pathId = data.getIntExtra("pathId",0);

            commentModel.setCommentIconPath(path);
            commentModel.setPathId(pathId);
            refreshViews();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == headImg){
            Intent intent = new Intent(this,TeacherClassCommentSelectHeadActivity.class);
            startActivityForResult(intent,773);
        }else if (v == scoreTv){
            showScoreDialog();
        }else if (v == helpTv){
            showHelpDialog();
        }else if (v == commitBtn){
            submitComment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_comment_add);

        commentType = getIntent().getStringExtra("commentType");
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");

        setBack(true);
        // The label depends only on whether commentType equals "001"; null or any other value gets
        // the second label.
        setTitle(String.format("添加%s类型", "001".equals(commentType)? "表扬" : "待改进"));

        commentModel = new AddCommentModel();

        initViews();
    }
}
