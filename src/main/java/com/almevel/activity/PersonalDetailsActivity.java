/*
 * Shows the signed-in user's profile and lets them edit it. onCreate binds the views. It first
 * fills them from the locally held user through loadUserInfo, then asks the server for fuller
 * details in loadUserDetails, whose reply overwrites the same views and sets the userDetails
 * field. Tapping a profile row opens a dialog whose callback posts the change. On a success code
 * the callback updates the row, plus the user object or userDetails, and for some fields the saved
 * JSON copy of the user. Changing a bound phone number first goes through password verification,
 * which opens the change-phone screen only on success.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.model.FormFile;
import com.almevel.adapter.GroupedClassAdapter;
import com.almevel.adapter.SchoolDetailsAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.EventBusMsg;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserDetails;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;
import com.almevel.template.R;
import com.almevel.views.BirthdayPickerDialog;
import com.almevel.views.HeadView;
import com.almevel.views.ListViewForExpand;
import com.almevel.views.NoScrollListView;
import com.almevel.views.SexSelectDialog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PersonalDetailsActivity extends BaseViewActivity {

    @BindView(R.id.person_login_name_tv) TextView person_login_name_tv;
    @BindView(R.id.person_user_name_tv) TextView person_user_name_tv;// 姓名
    @BindView(R.id.person_sex_tv) TextView person_sex_tv;
    @BindView(R.id.person_birthday_tv) TextView person_birthday_tv;
    @BindView(R.id.person_account_tv) TextView person_account_tv;
    @BindView(R.id.person_phone_tv) TextView person_phone_tv;
    @BindView(R.id.person_iv) HeadView person_iv;

    @BindView(R.id.person_student_list) NoScrollListView listView;// 学生信息
    @BindView(R.id.exp_listview) ListViewForExpand exp_listview;
    @BindView(R.id.person_user_name_ll) View nameLayout;
    @BindView(R.id.person_sex_ll) View sexLayout;
    @BindView(R.id.sl) ScrollView sl;
    /**
     * Assigned in onCreate before any request or dialog is built; all dialogs, loaders and toasts
     * below take this value as their context.
     */
    private Context context;
    /**
     * Set by loadUserInfo; every request in this screen reads uid and token from it, and the name,
     * login name and head edits write back into it.
     */
    private User user;
    private SchoolDetailsAdapter adapter;
    /**
     * Stays null until the details reply arrives and parses. The sex handler falls back when it is
     * null, and the birthday row does nothing while it is null.
     */
    private UserDetails userDetails;
    /**
     * Kept in a field only so onActivityResult can hand image-picker and crop results back to it;
     * it is null until the head row is first tapped.
     */
    private SelectImgWithCropDialog cropDialog;

    /**
     * 显示当前用户的基本信息
     */
    private void loadUserInfo() {
        // Every later line calls methods on this user without a null check, so the screen depends
        // on a user being available here.
        user = AppHelper.getUser2(this);
        person_account_tv.setText(user.getUserNo());
        person_login_name_tv.setText(user.getUserName());
        person_phone_tv.setText(TextUtils.isEmpty(user.getMobile()) ? "未绑定" : user.getMobile());

        person_user_name_tv.setText(user.getRealName());
        person_iv.setUserHead(user.getUserNo(), user.getRealName(), user
                .getHead());
        // Placeholder until the details reply calls showGender with the stored gender.
        person_sex_tv.setText("男");
        // Identity 1 gets the grouped, expandable school and class list; identity 2 gets a flat
        // list with one student entry. Any other value leaves both lists as the layout declares
        // them.
        if (user.getIdentity().getIdentity() == 1) {// 老师
            exp_listview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showTeacherInfo();
        } else if (user.getIdentity().getIdentity() == 2) {// 学生
            exp_listview.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<UserInfoBean> userInfoBeans = new ArrayList<>();
            userInfoBeans.add(user.getStudentInfo());
            adapter = new SchoolDetailsAdapter(this, userInfoBeans);
            listView.setAdapter(adapter);
            // For students the edit arrows are removed from the name and sex rows, the sex row
            // stays tappable and the name row is disabled, so a student cannot open the name
            // dialog.
            person_user_name_tv.setCompoundDrawables(null, null, null, null);
            person_sex_tv.setCompoundDrawables(null, null, null, null);
            sexLayout.setEnabled(true);
            nameLayout.setEnabled(false);
            // A student with no classes gets no list at all instead of an entry without class
            // rows.
            if (StringUtils.isEmpty(user.getStudentInfo().getClasses())) listView.setVisibility(View.GONE);
        }

    }

    /**
     * Copies all extras from the given intent onto a fresh intent aimed at this screen; a null
     * intent simply starts the screen with no extras.
     */
    public static void launch(Context context, Intent intent) {
        Intent nIntent = new Intent(context, PersonalDetailsActivity.class);
        if (intent != null) nIntent.putExtras(intent);
        context.startActivity(nIntent);
    }

    /**
     * 显示个人信息
     */
    private void showUserDetails(UserDetails userDetails) {
        person_account_tv.setText(userDetails.getUserNo());
        person_login_name_tv.setText(userDetails.getUserName());
        // Falls back in order: the server's mobile, then the cached user's mobile, then "未绑定". For
        // example, an empty server value and a cached "13800000000" shows the cached number.
        person_phone_tv.setText(TextUtils.isEmpty(userDetails.getMobile()) ? TextUtils.isEmpty(user.getMobile()) ? "未绑定" : user.getMobile() :
                userDetails.getMobile());
        person_user_name_tv.setText(userDetails.getRealName());
        // An empty birthday shows "未设置"; otherwise formatBirthday turns the stored value into
        // display text.
        person_birthday_tv.setText(TextUtils.isEmpty(userDetails.getBirthday()) ? "未设置" : formatBirthday(userDetails.getBirthday()));
        // The avatar is drawn from the cached user rather than from the details object, so it
        // reflects the head saved on that user.
        person_iv.setUserHead(user.getUserNo(), user.getRealName(), user.getHead());
        showGender(userDetails.getGender());
    }

    /**
     * Builds one group per info entry (here only the teacher's own), with the school name as the
     * group title and that entry's class names as its children. It then expands every group so all
     * classes show without a tap.
     */
    private void showTeacherInfo() {
        List<UserInfoBean> userInfoBeans = new ArrayList<>();
        userInfoBeans.add(user.getTeacherInfo());
        List<String> schoolNameList = new ArrayList<>();
        List<List<String>> classNameList = new ArrayList<>();
        for (int i = 0; i < StringUtils.getListSize(userInfoBeans); i++) {
            UserInfoBean userInfoBean = userInfoBeans.get(i);
            schoolNameList.add(userInfoBean.getSchoolName());
            List<ClassesBean> classesBeanList = userInfoBean.getClasses();
            List<String> classNameList2 = new ArrayList<>();
            for (int j = 0; j < StringUtils.getListSize(classesBeanList); j++) {
                classNameList2.add(classesBeanList.get(j).getClassName());
            }
            classNameList.add(classNameList2);
        }
        GroupedClassAdapter groupedClassAdapter = new GroupedClassAdapter(this, classNameList, schoolNameList);
        exp_listview.setAdapter(groupedClassAdapter);
        for (int i = 0; i < groupedClassAdapter.getGroupCount(); i++) {
            exp_listview.expandGroup(i);
        }
    }

    /**
     * The literal is on the left so a null gender does not throw. "1" shows male, "2" shows
     * female, and anything else, null included, also shows male.
     */
    private void showGender(String gender) {
        if (("1").equals(gender)) {
            person_sex_tv.setText("男");
        } else if (("2").equals(gender)) {
            person_sex_tv.setText("女");
        } else {
            person_sex_tv.setText("男");
        }
    }

    /**
     * 从后台加载 个人信息
     */
    private void loadUserDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        HttpClient.getUserDetails(this, params, new PostListenner(this, null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // If the result cannot be parsed into UserDetails, the method returns and the
                // views keep the values loadUserInfo put there.
                userDetails = JsonUtils.objectFromJson(result.getResult(), UserDetails.class);
                if (userDetails == null) return;
                // Copies the server's head path onto the user held by GlobalVariable before
                // refreshing the views.
                GlobalVariable.getInstance().getUser().setHead(userDetails.getUserHead());
                showUserDetails(userDetails);
            }
        });
    }

    /**
     * 验证密码
     *
     * @param password 输入的密码
     */
    private void verifyPassword(String password) {
        // The password is not sent as typed: a fixed prefix is added in front of it and the whole
        // string is base64-encoded through StringUtils.base64.
        Map param = new SortTreeMap();
        param.put("uid", user.getUid());
        param.put("token", user.getToken());
        param.put("password", StringUtils.base64("examplecorp" + password));
        // A loading indicator with "正在验证" is passed to the listener for the length of the request.
        PostListenner response2 = new PostListenner(context, Loading.show(null, this, "正在验证")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Intent intent = new Intent(context, ConfigChangePhoneActivity.class);
                startActivity(intent);
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                new EditTextDialog(context, "验证登录密码", "请输入密码", 2) {
                    @Override
                    public void result(String pass) {
                        verifyPassword(pass);
                    }
                }.show();
            }
        };
        HttpClient.verifyPWD(context, param, response2);
    }

    private void showSuccessToast() {
        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * A value that already contains "-" is taken as formatted and returned as is, for example
     * "1990-05-01". Anything else is handed to DateUtils.formatTime for conversion.
     */
    private String formatBirthday(String birthday) {
        if (birthday.contains("-")) return birthday;
        return DateUtils.formatTime(birthday);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("个人信息");
        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        context = this;
        // The order matters: loadUserInfo sets the user field, which loadUserDetails reads for uid
        // and token.
        loadUserInfo();
        loadUserDetails();

        // Transition APIs exist only from Lollipop on. The head view gets the shared-element name
        // "userIcon", and the window slides in from the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            person_iv.setTransitionName("userIcon");
            postponeEnterTransition();
            startPostponedEnterTransition();
            getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the crop dialog so it can handle the picked or cropped image; before
        // the head row is tapped there is no dialog to forward to.
        if (cropDialog != null) cropDialog.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * On Lollipop and later, finishAfterTransition lets the exit transitions run before the screen
     * closes; older versions just finish.
     */
    private void goBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @OnClick({R.id.person_login_name_ll, R.id.person_user_name_ll, R.id.person_sex_ll, R.id.person_birthday_ll, R.id.person_account_ll, R.id
            .person_phone_ll, R.id.head_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:// 换头像
                // The dialog is given the head image view and calls getResult with the chosen file
                // once picking and cropping finish.
                cropDialog = new SelectImgWithCropDialog(PersonalDetailsActivity.this, person_iv.head, true) {
                    @Override
                    public void getResult(File headFile) {
                        super.getResult(headFile);
                        FormFile[] formFiles = new FormFile[1];
                        formFiles[0] = new FormFile("headFile", headFile, "headFile", null);

                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("token", user.getToken());
                        // The upload is a NoHttp multipart POST to api/user/modifyUserHead
                        // carrying token, uid and the image as headFile.
                        Request request = new StringRequest(HttpClient.interfase + "api/user/modifyUserHead", RequestMethod.POST);
                        request.add("token", user.getToken());
                        request.add("uid", user.getUid());
                        request.add("headFile",new FileBinary(headFile));
                        NoHttp.getRequestQueueInstance().add(0,request,new OnResponseListener<String>() {
                            @Override
                            public void onStart(int what) {

                            }

                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                try {
                                    // The response's "data" field is itself a JSON string, so it
                                    // is parsed a second time before "newHeadPath" is read. Any
                                    // parse or lookup exception is printed and the screen stays as
                                    // it was.
                                    JSONObject jsonObject = new JSONObject(response.get());
                                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                    String head = jsonObject2.getString("newHeadPath");
                                    // The new path goes into the local user, then the avatar is
                                    // redrawn, the global user is replaced and the user's JSON is
                                    // saved, so other screens and later launches see the new head.
                                    user.setHead(head);
                                    person_iv.setUserHead(user.getUserNo(), user.getRealName(), user
                                            .getHead());
                                    GlobalVariable.getInstance().setUser(user);
                                    String saveUser =JsonUtils.jsonFromObject(user);
                                    SaveDate.getInstence(context).setUser(saveUser);
                                    showSuccessToast();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {

                            }

                            @Override
                            public void onFinish(int what) {

                            }
                        });
                    }
                };
                break;
            case R.id.person_login_name_ll:// 登录名修改
                EditTextDialog editTextDialog = new EditTextDialog(context, "登录名", "可用来登录,请牢记哦", 1) {
                    @Override
                    public void result(final String s) {
                        // Names made only of digits are refused, the toast explains why, and the
                        // same dialog is shown again. For example, "12345" is refused while
                        // "ab123" goes through.
                        if (s.matches("[0-9]+")) {
                            Toast.makeText(PersonalDetailsActivity.this, "登录名不能为纯数字", Toast.LENGTH_SHORT).show();
                            show();
                            return;
                        }

                        // The request map carries uid and the new name only.
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("newUserName", s);
                        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {
                            @Override
                            protected void code2000(ResponseResult result) {
                                super.code2000(result);
                                showSuccessToast();
                                person_login_name_tv.setText(s);
                                // After success the cached user gets the new login name and is
                                // saved again as JSON, so the change survives a restart.
                                user.setUserName(s);
                                String userStr = JsonUtils.jsonFromObject(user);
                                SaveDate.getInstence(context).setUser(userStr);
                            }
                        };
                        HttpClient.setModifyLoginName(context, map, postListenner);
                    }
                };
                // The login-name input is limited to 20 characters.
                editTextDialog.setMaxLenght(20);
                editTextDialog.show();
                break;
            case R.id.person_user_name_ll:// 姓名
                EditTextDialog editTextDialog12 = new EditTextDialog(context, "姓名", "请输入姓名", 1) {
                    @Override
                    public void result(final String s) {
                        // 修改姓名
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", user.getUid());
                        params.put("token", user.getToken());
                        params.put("personName", s);
                        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {
                            @Override
                            protected void code2000(ResponseResult result) {
                                super.code2000(result);
                                showSuccessToast();
                                person_user_name_tv.setText(s);
                                // The new real name is written into the user, persisted, and
                                // announced with a ChangeName event so any subscriber can refresh
                                // its display of the name.
                                user.setRealName(s);
                                String userStr = JsonUtils.jsonFromObject(user);
                                SaveDate.getInstence(context).setUser(userStr);
                                EventBus.getDefault().post(new EventBusMsg.ChangeName());
                            }
                        };
                        HttpClient.setModifyUser(context, params, postListenner);
                    }
                };
                editTextDialog12.isChina(true);
                editTextDialog12.show();
                break;
            case R.id.person_sex_ll:// 性别
                // Defaults to "1" when details have not arrived or carry no gender, so the dialog
                // always gets a preselected value.
                String gender = "1";
                if (userDetails != null && !TextUtils.isEmpty(userDetails.getGender())) {
                    gender = userDetails.getGender();
                }
                new SexSelectDialog(context, gender) {
                    @Override
                    public void onSexSelected(final boolean sex) {
                        // Choosing the gender already stored sends no request; true maps to "1"
                        // and false to "2".
                        if (userDetails != null && userDetails.getGender() != null && userDetails.getGender().equals(sex ? "1" : "2"))
                            return;
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("token", user.getToken());
                        map.put("gender", sex ? "1" : "2");
                        PostListenner listenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {
                            @Override
                            protected void code2000(ResponseResult result) {
                                super.code2000(result);
                                person_sex_tv.setText(sex ? "男" : "女");
                                // userDetails is kept in step with the server, so the next time
                                // the dialog opens it preselects the new gender.
                                if (userDetails != null) userDetails.setGender(sex ? "1" : "2");
                                showSuccessToast();
                            }
                        };
                        HttpClient.setModifyUser(context, map, listenner);
                    }
                }.showDialog();
                break;
            case R.id.person_birthday_ll:
                // The birthday row does nothing until the details reply has set userDetails.
                if (userDetails == null) return;
                // With no stored birthday, the picker starts at today's date in yyyy-MM-dd form;
                // otherwise it starts at the formatted stored value.
                String birthday = TextUtils.isEmpty(userDetails.getBirthday()) ? new SimpleDateFormat
                        ("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) : formatBirthday(userDetails.getBirthday());
                new BirthdayPickerDialog(context, birthday) {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // The picked date is built as year-month-day text, with month and day each
                        // passed through StringUtils.formatIntTime.
                        String newBirthDay = year + "-" + StringUtils.formatIntTime(month) + "-" + StringUtils.formatIntTime(day);
                        // The stored birthday is compared with the converted form of the picked
                        // date, and no request is sent when they match.
                        if (!TextUtils.isEmpty(userDetails.getBirthday()) && userDetails.getBirthday().equals(DateUtils.getLong(newBirthDay)))
                            return;
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("token", user.getToken());
                        // The server receives the value produced by DateUtils.getLong, not the
                        // dashed text.
                        map.put("birthday", DateUtils.getLong(newBirthDay));
                        PostListenner listenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {
                            @Override
                            protected void code2000(ResponseResult result) {
                                super.code2000(result);
                                showSuccessToast();
                                // The row shows the dashed text, while userDetails keeps the
                                // converted form, the same form the check above compares against.
                                person_birthday_tv.setText(newBirthDay);
                                userDetails.setBirthday(DateUtils.getLong(newBirthDay));
                            }
                        };
                        HttpClient.setModifyUser(context, map, listenner);
                    }
                }.showDialog();
                break;
            case R.id.person_phone_ll:// 手机号修改
                // With no mobile bound there is nothing to protect, so the change-phone screen
                // opens straight away without asking for the password.
                if (TextUtils.isEmpty(user.getMobile())) {
                    Intent intent = new Intent(context, ConfigChangePhoneActivity.class);
                    startActivity(intent);
                    return;
                }
                // A bound number must first pass the password check in verifyPassword, which opens
                // the change-phone screen only on a success reply.
                EditTextDialog editTextDialog1 = new EditTextDialog(context, "验证登录密码", "请输入密码", 2) {
                    @Override
                    public void result(String s) {
                        verifyPassword(s);
                    }
                };
                editTextDialog1.show();
                break;
        }
    }
}
