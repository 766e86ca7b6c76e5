/*
 * Lets a teacher select students of a class and then lock, unlock, reset the passwords of, or copy
 * the account details of that selection. onCreate reads classId, binds the views, attaches the
 * adapter to the students list and loads the members. Each load refills that list in place and
 * updates the count. The adapter's selectedUsers list holds the selection that every action reads.
 * Each action's success path clears the selection, sets the select-all label back to 全选 and
 * redraws the list. A password reset asks for confirmation first and reloads the members
 * afterwards.
 */
package com.almevel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.adapter.ClassManageStudentAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ClassUserAndGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TeacherClassManageActivity extends BaseViewActivity implements View.OnClickListener {
    private String classId;
    /**
     * Passed to the adapter in setupAdapter; applyClassUsers refills this same list and then
     * notifies the adapter.
     */
    private List<TableUserInfo> students = new ArrayList<>();
    /**
     * Package-visible; its selectedUsers list is the selection that all four actions work on.
     */
    ClassManageStudentAdapter adapter;
    private ListView listView;
    private TextView studentCountText;
    private TextView selectAllButton;
    private LinearLayout selectActionLayout;
    private TextView unlockTv;
    private TextView lockTv;
    private TextView resetTv;
    private TextView copyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_manage);
        setBack(true);
        setTitle("班级管理");

        classId = getIntent().getStringExtra("classId");

        bindViews();
        setupAdapter();
        loadStudents();
    }

    private void bindViews() {
        listView = findViewById(R.id.mListView);
        selectActionLayout = findViewById(R.id.selectAction_layout);
        unlockTv = findViewById(R.id.unlock_tv);
        lockTv = findViewById(R.id.lock_tv);
        resetTv = findViewById(R.id.reset_tv);
        selectAllButton = findViewById(R.id.textbtn);
        copyTv = findViewById(R.id.copy_tv);
        studentCountText = findViewById(R.id.studentCount_tv);

        // Shows 共0人 at this point because the list is still empty; applyClassUsers updates the
        // count after loading.
        studentCountText.setText(String.format("共%d人", students.size()));

        // The button's text doubles as its state. onClick compares it with 全选 to decide between
        // selecting all and clearing, so every path that clears the selection also resets the text
        // to 全选.
        selectAllButton.setText("全选");
        selectAllButton.setVisibility(View.VISIBLE);
        selectAllButton.setOnClickListener(this);
        lockTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        unlockTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);
    }

    /**
     * Clears and then refills students so reloads do not duplicate rows, notifies the adapter, and
     * updates the count; 28 students shows 共28人.
     */
    private void applyClassUsers(ResponseResult response) {
        ClassUserAndGroupBean classUserAndGroupBean = JsonUtils.objectFromJson(response.getResult(), ClassUserAndGroupBean.class);

        students.clear();
        students.addAll(classUserAndGroupBean.getStudents());
        adapter.notifyDataSetChanged();

        studentCountText.setText(String.format("共%d人", students.size()));
    }

    /**
     * Must run after bindViews, which sets listView, and before loadStudents, because
     * applyClassUsers notifies this adapter.
     */
    private void setupAdapter() {
        adapter = new ClassManageStudentAdapter(this, students);
        listView.setAdapter(adapter);
    }

    /**
     * Sends uid, token, identity and classId in a SortTreeMap. A null or empty result returns
     * without changing the list or the count.
     */
    private void loadStudents() {
        User user = AppHelper.getUser2(this);
        Map<String, String> par = new SortTreeMap();
        par.put("uid", user.getUid());
        par.put("token", user.getToken());
        par.put("identity", user.getIdentity().getIdentity() + "");
        par.put("classId", classId);

        HttpClient.getClassUserAndGroupList(this, par, new PostListenner(this, Loading.show(null, this, "正在加载")) {
                    @Override
                    protected void code2000(ResponseResult response) {
                        super.code2000(response);
                        if (response.getResult() == null || response.getResult().length() == 0) {
                            return;
                        }
                        applyClassUsers(response);
                    }
                }
        );
    }

    /**
     * Returns with a top message when nothing is selected; otherwise it joins the selected uids
     * with commas and sends them as userIds.
     */
    private void lockSelectedStudents() {
        if (adapter.selectedUsers.isEmpty()) {
            TabToast.showTopMsg(this, "请先选择学生");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < adapter.selectedUsers.size(); i++) {
            stringBuilder.append(adapter.selectedUsers.get(i).getUid());
            stringBuilder.append(",");
        }
        // Drops the trailing comma: uids 11 and 12 build 11,12, followed by a comma, and become
        // 11,12. The length check keeps delete from running on an empty builder.
        if (stringBuilder.length() != 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        // A plain TreeMap holding only userIds, unlike the member request, which sends uid, token
        // and identity.
        Map<String, String> par = new TreeMap<>();
        par.put("userIds", stringBuilder.toString());

        HttpClient.lockStudents(this, par,
                new PostListenner(this, Loading.show(null, this, "")) {
                    @Override
                    protected void code2000(ResponseResult response) {
                        super.code2000(response);
                        ToastUtils.showLongToast("账号已锁定");
                        // Sets status 0 on each selected student object in place, then clears the
                        // selection and redraws; no reload follows.
                        for (int i = 0; i < adapter.selectedUsers.size(); i++) {
                            adapter.selectedUsers.get(i).setStatu(0);
                        }
                        adapter.selectedUsers.clear();
                        selectAllButton.setText("全选");
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Follows the same steps as lockSelectedStudents against the unlock endpoint; on success each
     * selected student gets status 1.
     */
    private void unlockSelectedStudents() {
        if (adapter.selectedUsers.isEmpty()) {
            TabToast.showTopMsg(this, "请先选择学生");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < adapter.selectedUsers.size(); i++) {
            stringBuilder.append(adapter.selectedUsers.get(i).getUid());
            stringBuilder.append(",");
        }

        if (stringBuilder.length() != 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        Map<String, String> par = new TreeMap<>();
        par.put("userIds", stringBuilder.toString());

        HttpClient.unlockStudents(this, par, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                ToastUtils.showLongToast("解锁成功");
                for (int i = 0; i < adapter.selectedUsers.size(); i++) {
                    adapter.selectedUsers.get(i).setStatu(1);
                }
                adapter.selectedUsers.clear();
                selectAllButton.setText("全选");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Expects a non-empty selection; onClick checks for that before showing the confirmation
     * dialog that calls this method.
     */
    private void resetSelectedPasswords() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < adapter.selectedUsers.size(); i++) {
            stringBuilder.append(adapter.selectedUsers.get(i).getUid());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() != 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        Map<String, String> par = new TreeMap<>();
        par.put("userIds", stringBuilder.toString());

        HttpClient.resetPWD(this, par,
                new PostListenner(this, Loading.show(null, this, "")) {
                    @Override
                    protected void code2000(ResponseResult response) {
                        super.code2000(response);
                        ToastUtils.showLongToast("已重置为随机密码");
                        adapter.selectedUsers.clear();
                        selectAllButton.setText("全选");
                        adapter.notifyDataSetChanged();
                        // Reloads the members after the reset, whereas lock and unlock edit status
                        // on the existing objects.
                        loadStudents();
                    }
                });
    }

    /**
     * Writes one line per selected student, made of real name, user number and password separated
     * by commas. A name A, number 1001 and password p gives A,1001,p followed by a newline.
     */
    private void copySelectedAccounts() {
        if (adapter.selectedUsers.isEmpty()) {
            TabToast.showTopMsg(this, "请先选择学生");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < adapter.selectedUsers.size(); i++) {
            stringBuilder.append(adapter.selectedUsers.get(i).getRealName());
            stringBuilder.append(",");
            stringBuilder.append(adapter.selectedUsers.get(i).getUserNo());
            stringBuilder.append(",");
            stringBuilder.append(adapter.selectedUsers.get(i).getPassword());
            stringBuilder.append("\n");
        }

        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);// 获取剪贴板管理器
        // android.text.ClipboardManager's setText replaces the clipboard content with the whole
        // built text.
        clip.setText(stringBuilder.toString()); // 复制
        TabToast.showTopMsg(this, "账号信息已复制");
        adapter.selectedUsers.clear();
        selectAllButton.setText("全选");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textbtn: //全选
                // When the text is 全选, it switches to 全不选 and selects every loaded student;
                // otherwise it clears the selection. Clearing before addAll keeps selectedUsers
                // free of duplicates.
                if (selectAllButton.getText().toString().equals("全选")) {
                    selectAllButton.setText("全不选");
                    adapter.selectedUsers.clear();
                    adapter.selectedUsers.addAll(students);
                } else {
                    selectAllButton.setText("全选");
                    adapter.selectedUsers.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.lock_tv: //锁定
                lockSelectedStudents();
                break;
            case R.id.unlock_tv: //解锁
                unlockSelectedStudents();
                break;
            case R.id.reset_tv: //重置
                // Checked before any dialog appears. The dialog text states the count, so 3
                // selected students gives a question about 3 students.
                if (adapter.selectedUsers.isEmpty()) {
                    TabToast.showTopMsg(this, "请先选择学生");
                    return;
                }
                // The cancel button gets no listener; only the 确认 button runs
                // resetSelectedPasswords.
                DialogUtil.show("提示", "是否重置这" + adapter.selectedUsers.size() + "名学生为随机密码？", "确认", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetSelectedPasswords();
                    }
                }, null);
                break;
            case R.id.copy_tv: //复制
                copySelectedAccounts();
                break;
        }
    }
}
