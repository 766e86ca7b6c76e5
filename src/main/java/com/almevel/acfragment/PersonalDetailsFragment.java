/*
 * Shows and edits the signed-in user's profile. The views are filled first from the locally cached
 * User, then overwritten by showDetails once the server's UserDetails arrives. Teachers get an
 * expandable list of their school's classes, and students get a one-item list of their own school
 * entry. Each editable row opens a dialog whose result is posted through HttpClient. Only on a
 * 2000 result code does the handler update the label, the cached User and, where it applies, the
 * persisted user JSON or userDetails. The avatar picker is kept in a field so onActivityResult can
 * hand results back to it.
 */
package com.almevel.acfragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almevel.activity.AppHelper;
import com.almevel.activity.ConfigChangePhoneActivity;
import com.almevel.adapter.GroupedClassAdapter;
import com.almevel.adapter.SchoolDetailsAdapter;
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
import com.almevel.template.R;
import com.almevel.views.BirthdayPickerDialog;
import com.almevel.views.HeadView;
import com.almevel.views.ListViewForExpand;
import com.almevel.views.NoScrollListView;
import com.almevel.views.PhotoPicker;
import com.almevel.views.SexSelectDialog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.StringRequest;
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

/**
 * 个人信息
 */
public class PersonalDetailsFragment extends com.almevel.mumuclass.lib_common.base.BaseFragment {

    @BindView(R.id.person_iv)
    HeadView person_iv;

    @BindView(R.id.person_login_name_tv)
    TextView person_login_name_tv;

    @BindView(R.id.person_user_name_tv)
    TextView person_user_name_tv;

    @BindView(R.id.person_sex_tv)
    TextView person_sex_tv;

    @BindView(R.id.person_phone_tv)
    TextView person_phone_tv;

    @BindView(R.id.person_account_tv)
    TextView person_account_tv;

    @BindView(R.id.person_birthday_tv)
    TextView person_birthday_tv;

    @BindView(R.id.exp_listview)
    ListViewForExpand exp_listview;

    @BindView(R.id.person_student_list)
    NoScrollListView listView;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.person_user_name_ll)
    View nameLayout;
    @BindView(R.id.person_sex_ll)
    View sexLayout;
    @BindView(R.id.sl)
    ScrollView sl;

    /**
     * Only created for students; it wraps a one-item list holding the student's school info.
     */
    private SchoolDetailsAdapter schoolAdapter;
    /**
     * Server-side profile. It stays null until a loadUserDetails reply with code 2000 parses, so
     * showDetails, the sex dialog and the birthday row all check it first.
     */
    private UserDetails userDetails;

    private Context context;
    /**
     * Cached login user read in initView. Its uid and token go with every request, and the edit
     * handlers change it in place.
     */
    private User user;
    /**
     * Set only when the avatar row is tapped on a non-tablet device, and kept so onActivityResult
     * can pass activity results to it.
     */
    private PhotoPicker callBackFragment;

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Requests the server profile each time the lazy-load hook fires. This is separate from
        // the request made at the end of initView, and each one sends its own call.
        loadUserDetails();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_modul_personal_details;
    }

    @Override
    protected void initView() {
        // Views must be bound before any of the setText calls below.
        unbinder = ButterKnife.bind(this, mRootView);
        context = getActivity();
        user = AppHelper.getUser(getActivity());

        // Fills the header from the cached user so the screen has content before the network
        // reply; showDetails later replaces most of these values.
        person_account_tv.setText(user.getUserNo());
        person_login_name_tv.setText(user.getUserName());
        person_phone_tv.setText(TextUtils.isEmpty(user.getMobile()) ? "未绑定" : user.getMobile());
        person_user_name_tv.setText(user.getRealName());
        person_iv.setUserHead(user.getUserNo(), user.getRealName(), user.getHead());
        // The cached user carries no gender, so male is shown until showGender runs with the
        // server value.
        person_sex_tv.setText("男");

        // Identity 1 shows the expandable class list and identity 2 the plain list. Any other
        // value leaves both lists as laid out and skips this setup.
        if (user.getIdentity().getIdentity() == 1) {/**老师登录*/
            exp_listview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadSchoolClasses();

        } else if (user.getIdentity().getIdentity() == 2) {//学生登录
            exp_listview.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<UserInfoBean> list = new ArrayList<UserInfoBean>();
            list.add(user.getStudentInfo());
            schoolAdapter = new SchoolDetailsAdapter(mActivity, list);
            listView.setAdapter(schoolAdapter);

            // Clearing the compound drawables and disabling the name row keep students from
            // editing their real name, while the sex row stays clickable.
            person_user_name_tv.setCompoundDrawables(null, null, null, null);
            person_sex_tv.setCompoundDrawables(null, null, null, null);

            sexLayout.setEnabled(true);
            nameLayout.setEnabled(false);

            // A student with no classes gets no list at all rather than an empty one.
            if (StringUtils.isEmpty(user.getStudentInfo().getClasses())) {
                listView.setVisibility(View.GONE);
            }
        }

        // Sent after the role-specific views are set up, so showDetails writes over the final
        // state.
        loadUserDetails();
    }

    /**
     * A value that already contains a dash is returned unchanged; anything else goes through
     * DateUtils.formatTime for display.
     */
    private String formatBirthday(String from) {
        if (from.contains("-")) {
            return from;
        } else {
            return DateUtils.formatTime(from);
        }
    }

    /**
     * Builds the two parallel lists the grouped adapter needs. The group list holds school names,
     * and children holds that school's class names at the same index. For example, one teacher
     * info with two classes yields one group name and one child list of two names.
     */
    private void loadSchoolClasses() {
        //数据整理
        List<UserInfoBean> listSchool = new ArrayList<>();
        listSchool.add(user.getTeacherInfo());
        List<String> list = new ArrayList<>();
        List<List<String>> children = new ArrayList<List<String>>();
        // listSchool always holds one entry here, so the outer loop runs once and keeps list and
        // children the same length.
        for (int i = 0; i < StringUtils.getListSize(listSchool); i++) {
            list.add(listSchool.get(i).getSchoolName());
            List<ClassesBean> listClass = listSchool.get(i).getClasses();
            List<String> lists = new ArrayList<String>();
            for (int j = 0; j < StringUtils.getListSize(listClass); j++) {
                ClassesBean classesBean = listClass.get(j);
                lists.add(classesBean.getClassName());
            }
            children.add(lists);
        }
        GroupedClassAdapter infoAdapter = new GroupedClassAdapter(mActivity, children, list);
        exp_listview.setAdapter(infoAdapter);
        for (int i = 0; i < infoAdapter.getGroupCount(); i++) {
            exp_listview.expandGroup(i); //初始化时，将ExpandableListView以展开的方式显示
        }
    }

    /**
     * Writes the server profile onto the views. The avatar still comes from the cached user,
     * because no head field is read from details.
     */
    private void showDetails(UserDetails details) {
        person_account_tv.setText(details.getUserNo());
        person_login_name_tv.setText(details.getUserName());

        // The phone falls back in order: the server mobile, then the cached user's mobile, then
        // the unbound placeholder. An empty server value with a cached number therefore shows the
        // cached number.
        person_phone_tv.setText(TextUtils.isEmpty(details.getMobile()) ? TextUtils.isEmpty(user.getMobile()) ? "未绑定" : user.getMobile() : details.getMobile());
        person_user_name_tv.setText(details.getRealName());
        // An empty birthday shows the not-set text; otherwise formatBirthday prepares it.
        person_birthday_tv.setText(TextUtils.isEmpty(details.getBirthday()) ? "未设置" : formatBirthday(details.getBirthday()));
        person_iv.setUserHead(user.getUserNo(), user.getRealName(), user.getHead());
        showGender(details.getGender());
    }

    /**
     * 请求一次个人信息
     */
    private void loadUserDetails() {
        // Only uid and token are sent. Unlike the edit requests below, no Loading instance is
        // passed to the PostListenner here.
        Map<String, String> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());

        PostListenner postListenner = new PostListenner(mActivity, null) {

            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A result that does not parse leaves userDetails null, and the views keep the
                // cached data.
                userDetails = JsonUtils.objectFromJson(responseResult.getResult(), UserDetails.class);
                if (userDetails != null) {
                    showDetails(userDetails);
                }
            }
        };
        HttpClient.getUserDetails(mActivity, map, postListenner);
    }

    private void showGender(String gender) {

        // Only the exact string "2" shows female. "1", null, empty or any other value such as "0"
        // shows male.
        if ("1".equals(gender) || !"2".equals(gender)) {
            person_sex_tv.setText("男");
        } else {
            person_sex_tv.setText("女");
        }
    }

    @OnClick({R.id.head_layout, R.id.person_user_name_ll, R.id.person_sex_ll, R.id.person_birthday_ll,
            R.id.person_account_ll, R.id.person_login_name_ll, R.id.person_phone_ll})
    public void onClick(View view) {
        // Only the text-entry cases assign this, and it is shown once after the switch. The sex
        // and birthday dialogs show themselves, and the avatar case shows no dialog here.
        EditTextDialog dialog = null;
        switch (view.getId()) {

            case R.id.head_layout:
                // On tablets, tapping the avatar does nothing.
                if (!StringUtils.isPad(getContext())) {//判断是否是平板
                    // The picker gets the head view. When showImage receives the chosen file, this
                    // override uploads it.
                    callBackFragment = new PhotoPicker(mActivity, person_iv.head) {
                        @Override
                        public void showImage(File file) {
                            super.showImage(file);

                            // Multipart POST of token, uid and the image file. The new path is
                            // read back from data.newHeadPath in the reply.
                            Request request = new StringRequest(HttpClient.interfase+"api/user/modifyUserHead", RequestMethod.POST);

                            request.add("token", user.getToken());
                            request.add("uid", user.getUid());
                            request.add("headFile", new FileBinary(file));

                            NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
                                @Override
                                public void onStart(int i) {

                                }

                                @Override
                                public void onSucceed(int i, Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.get());
                                        // The data field is read as a string and parsed again as
                                        // its own JSON object. A missing key or malformed JSON
                                        // lands in the catch and shows the failure toast.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String newHeadPath = data.getString("newHeadPath");
                                        // The new head path goes to the cached user, the global
                                        // user and the persisted user JSON, so all three stay in
                                        // step.
                                        user.setHead(newHeadPath);
                                        person_iv.setUserHead(user.getUserNo(), user.getRealName(), user.getHead());
                                        GlobalVariable.getInstance().setUser(user);
                                        String jsonFromObject = JsonUtils.jsonFromObject(user);
                                        SaveDate.getInstence(context).setUser(jsonFromObject);
                                        showSaveSuccess();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailed(int i, Response<String> response) {
                                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish(int i) {
                                }
                            });
                        }
                    };
                }
                break;
            case R.id.person_login_name_ll://修改登录名
                dialog = new EditTextDialog(context, "登录名", "可用来登录,请牢记哦", 1) {
                    @Override
                    public void result(final String text) {

                        // A digits-only name such as "123456" is rejected and the dialog is shown
                        // again, while "abc123" passes. An empty string does not match the pattern
                        // and is sent.
                        if (text.matches("[0-9]+")) {
                            Toast.makeText(mActivity, "登录名不能为纯数字", Toast.LENGTH_SHORT).show();
                            show();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("uid", user.getUid());
                            map.put("newUserName", text);

                            PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {

                                @Override
                                protected void code2000(ResponseResult responseResult) {
                                    // The label, cached user and persisted JSON change only after
                                    // the server accepts the new name.
                                    super.code2000(responseResult);
                                    showSaveSuccess();
                                    person_login_name_tv.setText(text);
                                    user.setUserName(text);
                                    String jsonFromObject = JsonUtils.jsonFromObject(user);
                                    SaveDate.getInstence(context).setUser(jsonFromObject);
                                }
                            };
                            HttpClient.setModifyLoginName(context, map, postListenner);
                        }
                    }
                };
                // Passes 20 to the dialog as its maximum length.
                dialog.setMaxLenght(20);
                break;
            case R.id.person_user_name_ll://修改姓名
                dialog = new EditTextDialog(context, "姓名", "请输入姓名", 1) {
                    @Override
                    public void result(final String text) {
                        // Sends uid, token and personName to setModifyUser, the same call the
                        // gender and birthday edits use with different keys.
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("token", user.getToken());
                        map.put("personName", text);

                        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {

                            @Override
                            protected void code2000(ResponseResult responseResult) {
                                super.code2000(responseResult);
                                showSaveSuccess();
                                person_user_name_tv.setText(text);
                                user.setRealName(text);
                                String jsonFromObject = JsonUtils.jsonFromObject(user);
                                SaveDate.getInstence(context).setUser(jsonFromObject);
                                // After saving, a ChangeName message is posted on the default
                                // EventBus for any subscriber.
                                EventBus.getDefault().post(new EventBusMsg.ChangeName());
                            }
                        };
                        HttpClient.setModifyUser(context, map, postListenner);
                    }
                };
                dialog.isChina(true);
                break;
            case R.id.person_sex_ll://修改性别
                // The dialog preselects the server gender when it is known and non-empty, and "1"
                // otherwise.
                String gender = "1";
                if (userDetails != null) {
                    if (!TextUtils.isEmpty(userDetails.getGender())) {
                        gender = userDetails.getGender();
                    }
                }
                SexSelectDialog sexSelectDialog = new SexSelectDialog(context, gender) {
                    @Override
                    public void onSexSelected(final boolean isMan) {
                        if (userDetails != null) {
                            //相同不修改
                            if (!(userDetails == null || userDetails.getGender() == null || !userDetails.getGender().equals(isMan ? "1" : "2"))) {
                                return;
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("uid", user.getUid());
                        map.put("token", user.getToken());
                        map.put("gender", isMan ? "1" : "2");

                        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {

                            @Override
                            protected void code2000(ResponseResult responseResult) {
                                super.code2000(responseResult);
                                // Only the label and userDetails change. Gender is kept in
                                // userDetails, not in the cached user.
                                person_sex_tv.setText(isMan ? "男" : "女");
                                if (userDetails != null) {
                                    userDetails.setGender(isMan ? "1" : "2");
                                }
                                showSaveSuccess();
                            }
                        };
                        HttpClient.setModifyUser(context, map, postListenner);
                    }
                };
                sexSelectDialog.showDialog();
                break;
            case R.id.person_birthday_ll://修改生日
                // Without server details there is nothing to prefill or compare, so the tap is
                // ignored.
                if (userDetails == null) {
                    return;
                }
                // The picker starts at today in yyyy-MM-dd form when no birthday is stored, and at
                // the formatted stored value otherwise.
                String date = TextUtils.isEmpty(userDetails.getBirthday()) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) : formatBirthday(userDetails.getBirthday());
                BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(context, date) {

                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        // The picked parts are joined with dashes after formatIntTime.
                        final String date = year + "-" + StringUtils.formatIntTime(monthOfYear) + "-" + StringUtils.formatIntTime(dayOfMonth);

                        // The stored birthday is compared with DateUtils.getLong of the picked
                        // date, the same form that is sent and stored, so re-picking the saved day
                        // sends nothing.
                        if (TextUtils.isEmpty(userDetails.getBirthday())
                                || !userDetails.getBirthday().equals(DateUtils.getLong(date))) {
                            Map<String, String> map = new HashMap<>();
                            map.put("uid", user.getUid());
                            map.put("token", user.getToken());
                            map.put("birthday", DateUtils.getLong(date));

                            PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在修改中...")) {

                                @Override
                                protected void code2000(ResponseResult responseResult) {
                                    super.code2000(responseResult);
                                    showSaveSuccess();
                                    // The label shows the dashed string, while userDetails keeps
                                    // the getLong form that was sent to the server.
                                    person_birthday_tv.setText(date);
                                    userDetails.setBirthday(DateUtils.getLong(date));
                                }
                            };
                            HttpClient.setModifyUser(context, map, postListenner);
                        }
                    }
                };
                birthdayPickerDialog.showDialog();
                break;
            case R.id.person_phone_ll://修改手机号

                // With no bound mobile the change-phone screen opens directly; with one, the login
                // password must be checked first.
                if (TextUtils.isEmpty(user.getMobile())) {
                    startActivity(new Intent(context, ConfigChangePhoneActivity.class));
                } else {
                    dialog = new EditTextDialog(context, "验证登录密码", "请输入密码", 2) {
                        @Override
                        public void result(final String text) {
                            verifyPassword(text);
                        }
                    };
                }
                break;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private void showSaveSuccess() {
        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the login password before a phone change. The typed text is prefixed with a fixed
     * string, passed through StringUtils.base64, and sent with uid and token.
     */
    private void verifyPassword(String text) {

        Map<String, String> params = new SortTreeMap();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("password", StringUtils.base64("brightcore" + text));

        PostListenner listenner = new PostListenner(context, Loading.show(null, mActivity, "正在验证")) {

            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A successful check opens the same change-phone screen used when no mobile is
                // bound.
                Intent intent = new Intent(context, ConfigChangePhoneActivity.class);
                startActivity(intent);
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                EditTextDialog dialog = new EditTextDialog(context, "验证登录密码", "请输入密码", 2) {
                    @Override
                    public void result(final String text) {
                        verifyPassword(text);
                    }
                };
                dialog.show();
            }
        };
        HttpClient.verifyPWD(context, params, listenner);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the avatar row was tapped, the picker gets the result first; otherwise only super
        // handles it.
        if (callBackFragment != null) {
            callBackFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
