/*
 * Shows the settings list and routes each tapped row through one onClick switch keyed on the view
 * id. Most rows open another screen. Changing the phone first asks for the login password in a
 * dialog and checks it with the server, showing the dialog again after each rejected attempt. The
 * version row fetches version data and compares it with the installed version code. The clear row
 * deletes local records and cache files and refreshes the shown cache size. user and context are
 * set in onCreate and used by the password check.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StuErExData;
import com.almevel.mumuclass.lib_common.entity.TableExerciseChooseRecord;
import com.almevel.mumuclass.lib_common.entity.TeaCorrectedCache;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.VersionBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.LogoutUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.UpDataUtils;
import com.almevel.mumuclass.lib_common.utils.VersionUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 设置页面
 * <p/>
 * 更换手机号
 * 修改密码
 * 消息通知
 * 关于
 * 检查版本
 * 清除缓存
 * 退出当前帐号
 */
public class ConfigMainActivity extends BaseViewActivity
{
    @BindView(R.id.changePhone) LinearLayout changePhone;
    @BindView(R.id.msgNotify) LinearLayout   msgNotify;
    @BindView(R.id.about) LinearLayout       about;
    @BindView(R.id.loginout) Button          loginout;
    @BindView(R.id.changePWD) LinearLayout   changePWD;
    @BindView(R.id.tv_version) TextView      tvVersion;
    @BindView(R.id.version) LinearLayout     version;
    @BindView(R.id.tv_clear) TextView        tvClear;
    @BindView(R.id.clear) LinearLayout       clear;

    private User    user;
    private Context context;

    /** 检查版本更新 */
    private void checkUpdate()
    {
        UpDataUtils updataUtils = new UpDataUtils(this)
        {

            @Override
            public void onVersionBean(Context context, VersionBean versionBean, String f)
            {
                handleVersion(versionBean);
            }
        };
        // The fetched VersionBean comes back through onVersionBean above, which passes it on to
        // handleVersion.
        updataUtils.checkUpData(this, "");
    }

    /** 检测更新业务处理 */
    private void handleVersion(VersionBean versionBean)
    {
        int versionCode = VersionUtil.getVersionCode(this);
        // There are three outcomes, chosen by installed version code. Below getVersionMixno takes
        // the first update path; otherwise, below getVersionNo takes the second; otherwise the
        // user is told the app is current. For example, installed 5 with Mixno 6 takes the first
        // path, installed 7 with Mixno 6 and No 8 takes the second, and installed 8 with No 8
        // shows the toast.
        if (versionCode < versionBean.getVersionMixno())
        {
            UpDataUtils mUpDataUtils = new UpDataUtils(this);
            mUpDataUtils.isUpdata(17, versionBean);
        }
        else if (versionCode < versionBean.getVersionNo())
        {
            UpDataUtils mUpDataUtils = new UpDataUtils(this);
            mUpDataUtils.isUpdata(18, versionBean);
        }
        else
        {
            Toast.makeText(this, "您已经是最新版本啦!", Toast.LENGTH_SHORT).show();
        }
    }

    /** 验证登录密码，验证通过进入更换手机号页面 */
    private void verifyPassword(String password)
    {
        Map map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        // The password is not sent as typed: a fixed string is prepended and the result is passed
        // to StringUtils.base64.
        map.put("password", StringUtils.base64("PASSWORD_SALT" + password));
        PostListenner listenner = new PostListenner(context, Loading.show(null, this, "正在验证"))
        {
            @Override
            protected void code2000(ResponseResult result)
            {
                super.code2000(result);
                // Only a 2000 reply opens the phone-change screen, so that screen is reached only
                // after the password was accepted.
                Intent intent = new Intent(context, ConfigChangePhoneActivity.class);
                startActivity(intent);
            }

            @Override
            protected void codeOther(ResponseResult result)
            {
                super.codeOther(result);
                // Any other reply shows the same password dialog again, and its result re-enters
                // verifyPassword, so retries loop through this method.
                EditTextDialog editTextDialog = new EditTextDialog(context, "验证登录密码", "请输入密码", 2)
                {
                    @Override
                    public void result(String msg)
                    {
                        verifyPassword(msg);
                    }
                };
                editTextDialog.show();
            }
        };
        HttpClient.verifyPWD(context, map, listenner);
    }

    @OnClick({ R.id.changePhone, R.id.msgNotify, R.id.about, R.id.loginout, R.id.changePWD, R.id.version, R.id.clear })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePhone:
                // Tapping change phone never opens the phone screen directly; it first collects a
                // password for verifyPassword.
                EditTextDialog editTextDialog = new EditTextDialog(context, "验证登录密码", "请输入密码", 2) {
                    @Override
                    public void result(String msg) {
                        verifyPassword(msg);
                    }
                };
                editTextDialog.show();
                break;
            case R.id.changePWD:
                startActivity(new Intent(this, ConfigChangePWDActivity.class));
                break;

            case R.id.msgNotify:
                startActivity(new Intent(this, ConfigNotifyActivity.class));
                break;

            case R.id.about:
                startActivity(new Intent(this, WebTestActivity.class));
                break;
            case R.id.version:
                checkUpdate();
                break;

            case R.id.loginout:
                LogoutUtils.logout(this);
                break;
            case R.id.clear:
                // Clearing removes the stored exercise records and empties the storage folder,
                // then measures the folder again so the label shows what remains.
                TableExerciseChooseRecord.deleteAll(TableExerciseChooseRecord.class);
                StuErExData.deleteAll(StuErExData.class);
                FileUtil.deleteFolderFile(AppHelper.storageDir, false);
                File file1 = new File(AppHelper.storageDir);
                tvClear.setText(FileUtil.FormetFileSize("" + FileUtil.getFolderSize(file1)));

                // Also resets the flag stored through setStuWriteToast and deletes the saved
                // ResourceId and TeaCorrectedCache rows, then refreshes the gallery for the
                // storage folder.
                SaveDate.getInstence(context).setStuWriteToast(false);

                DataSupport.deleteAll(ResourceId.class);
                DataSupport.deleteAll(TeaCorrectedCache.class);
                FileUtil.updateGallery(this, AppHelper.storageDir);
                Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_main);
        ButterKnife.bind(this);
        context = this;
        // user is read once here. verifyPassword uses its uid and token, so it must be set before
        // any row can be tapped.
        user = AppHelper.getUser2(context);

        setBack(true);
        setTitle("设置");

        tvVersion.setText(String.format("V%s", VersionUtil.getVersion(this)));
        File file = new File(AppHelper.storageDir);
        // The cache label is the storage folder's size formatted by FileUtil, and it is computed
        // again after a clear.
        tvClear.setText(FileUtil.FormetFileSize("" + FileUtil.getFolderSize(file)));
    }
}
