/*
 * Test entry screen for the student task module. On creation it logs in with a fixed user key and
 * the MD5 of a fixed password, and stores the returned User as the global current user when the
 * listener's code2000 callback fires. A button opens StudentTaskSubjectDetailActivity; if it is
 * tapped before login answers and no user was set earlier, that screen finishes at once.
 */
package com.almevel.mumu.student.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;

public class StudentTaskTestActivity extends BaseViewActivity {
    public void login(@NonNull Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("userKey", "USER_KEY_PLACEHOLDER");
        params.put("userPassword", MD5Util.getMD5("PASSWORD_PLACEHOLDER"));

        // The loading dialog is handed to the listener together with the context; the parsed User
        // replaces any previously stored global user.
        HttpClient.login(context, params, new PostListenner(context, Loading.show(null, context, "正在登录")) {
            @Override
            protected void code2000(ResponseResult resultEntity) {
                super.code2000(resultEntity);
                User user = JsonUtils.objectFromJson(resultEntity.getResult(), User.class);
                GlobalVariable.getInstance().setUser(user);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_student_task_test);
        setTitle("学生端测试");
        login(this);

        findView(R.id.subject_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No subjectId or subjectName extras are passed, so the detail screen falls back
                // to its default title.
                startActivity(new Intent(StudentTaskTestActivity.this, StudentTaskSubjectDetailActivity.class));
            }
        });
    }
}
