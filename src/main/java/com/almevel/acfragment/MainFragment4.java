/*
 * Builds the personal ("个人") page. It shows the user's name, school and head image, and picks
 * which menu rows to show from the user's identity code. onCreateView binds the views, pads the
 * header and sets row visibility. onStart fills in the user details each time the fragment starts.
 * Every row and icon click goes through one onClick, which ButterKnife wires up and which opens
 * the matching activity. The user field is shared state: loadUserInfo and setUserVisibleHint
 * refresh it, and the QR-code click reads it.
 */
package com.almevel.acfragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.activity.ConfigMainActivity;
import com.almevel.activity.MyClassActivity;
import com.almevel.activity.MyDownLoadingActivity;
import com.almevel.activity.PersonalDetailsActivity;
import com.almevel.activity.TeacherSetSubjectActivity;
import com.almevel.activity.TwoCodeActivity;
import com.almevel.activity.AppHelper;
import com.almevel.activity.score.ScoreDetailActivity;
import com.almevel.collect.CertificateListActivity;
import com.almevel.face.FaceDetectActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.orc.OrcMainActivity;
import com.almevel.orc.question.SelectedAddQuestionActivity;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/**
 * 个人
 *
 */
public class MainFragment4 extends BaseFragment {

    @BindView(R.id.fragment_mine_integral_tv)
    TextView integralTv;
    @BindView(R.id.fragment_mine_integral_layout)
    LinearLayout integralLayout;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.user_icon)
    HeadView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_location)
    TextView userLocation;
    @BindView(R.id.setting)
    LinearLayout setting;
    @BindView(R.id.myClass)
    LinearLayout myClass;
    @BindView(R.id.teaching_setting)
    LinearLayout teachingSetting;
    @BindView(R.id.student_down_load)
    LinearLayout down_load_ll;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.info_layout)
    LinearLayout info_layout;
    @BindView(R.id.face_layout)
    LinearLayout face_layout;
    @BindView(R.id.certificate_layout)
    LinearLayout certificate_layout;
    @BindView(R.id.qustion_layout)
    LinearLayout qustion_layout;

    /**
     * Set in onCreateView; loadUserInfo and the pre-Lollipop branch of openPersonalDetails read
     * it, so both depend on onCreateView having run first.
     */
    private Context context;
    /**
     * Refreshed in onStart and whenever the fragment becomes visible; the QR-code click returns
     * early while it is null.
     */
    private User user;

    /**
     * Sent to ScoreDetailActivity under the "score" extra, with its value read at click time.
     */
    private String score;

    /**
     * 根据用户类型显示布局
     */
    private void updateLayoutsByIdentity() {
        // A local lookup used only for the null check; the identity below is fetched again from
        // AppHelper.
        User user = AppHelper.getUser2(getActivity());

        if (user == null) {
            return;
        }
        int identity = AppHelper.getUser2(getActivity()).getIdentity().getIdentity();
        // These four rows are made visible for every identity before the switch. Identity 1 shows
        // teaching settings and downloads and hides myClass. Identity 2 hides the question row and
        // teaching settings and shows downloads and myClass. Any other value leaves those three
        // rows as the layout defines them.
        info_layout.setVisibility(View.VISIBLE);
        face_layout.setVisibility(View.VISIBLE);
        certificate_layout.setVisibility(View.VISIBLE);
        qustion_layout.setVisibility(View.VISIBLE);
        switch (identity) {
            case 1:
                teachingSetting.setVisibility(View.VISIBLE);
                down_load_ll.setVisibility(View.VISIBLE);
                myClass.setVisibility(View.GONE);
                break;
            case 2:
                qustion_layout.setVisibility(View.GONE);
                teachingSetting.setVisibility(View.GONE);
                down_load_ll.setVisibility(View.VISIBLE);
                myClass.setVisibility(View.VISIBLE);
                break;
        }

        // Runs for every identity, so the integral row ends up hidden whatever the switch chose.
        hideIntegralLayout(identity);

    }

    private void hideIntegralLayout(int identity) {

        // The row is hidden whatever identity is passed, but its click listener is still attached.
        integralLayout.setVisibility(View.GONE);
        setIntegralClickListener();
    }
    private void setIntegralClickListener(){
        integralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the score detail screen with whatever score holds when the row is tapped.
                Intent intent=new Intent(getActivity(), ScoreDetailActivity.class);
                intent.putExtra("score",score);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示用户信息
     */
    private void loadUserInfo(){
        // Runs from onStart, so name, school and head are refreshed each time the fragment starts.
        // The name is only overwritten and shown when non-empty, so an empty realName leaves the
        // previous text and visibility.
        user = AppHelper.getUser2(context);
        if(user==null)return;
        if (!TextUtils.isEmpty(user.getRealName())) {
            userName.setText(user.getRealName());
            userName.setVisibility(View.VISIBLE);
        }
        // Identity 1 takes the school from teacher info, identity 2 from student info; other
        // identities, or a missing or empty school name, leave userLocation unchanged.
        switch (user.getIdentity().getIdentity()) {
            case 1:
                if (user.getTeacherInfo() != null && !TextUtils.isEmpty(user.getTeacherInfo().getSchoolName())) {
                    userLocation.setText(user.getTeacherInfo().getSchoolName());
                }
                break;
            case 2:
                if (user.getStudentInfo() != null && !TextUtils.isEmpty(user.getStudentInfo().getSchoolName())) {
                    userLocation.setText(user.getStudentInfo().getSchoolName());
                }
                break;
            default:
                break;
        }

        userIcon.setUserHead(user.getUserNo(),user.getRealName(),user.getHead());
    }
    /**
     * Cases that build an intent break to the shared startActivity below; cases that launch
     * through a helper return at once. The default returns, so startActivity never gets a null
     * intent.
     */
    @OnClick({R.id.setting, R.id.user_icon, R.id.myClass, R.id.teaching_setting, R.id.student_down_load,
            R.id.fragment_qr_code_iv, R.id.info_layout, R.id.face_layout, R.id.certificate_layout, R.id.qustion_layout})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.setting://更多设置
                intent = new Intent(getActivity(), ConfigMainActivity.class);
                break;
            case R.id.user_icon:
                openPersonalDetails();
                return;
            case R.id.myClass:
                intent = new Intent(getActivity(), MyClassActivity.class);
                break;

            case R.id.teaching_setting://教学设置

                TeacherSetSubjectActivity.start(getActivity(), null);
                return;

            case R.id.student_down_load:
                MyDownLoadingActivity.start(getActivity());
                return;
            case R.id.fragment_qr_code_iv:
                // The user is loaded asynchronously to the click, so a tap before onStart or while
                // no user is signed in does nothing.
                if (user == null) return;
                TwoCodeActivity.start2(getActivity(), user.getUserNo(), user.getHead(), user.getRealName(), 1);
                return;
            case R.id.info_layout:
                intent = new Intent(getActivity(), OrcMainActivity.class);
                break;
            case R.id.face_layout:
                intent = new Intent(getActivity(), FaceDetectActivity.class);
                break;
            case R.id.certificate_layout:
                intent = new Intent(getActivity(), CertificateListActivity.class);
                break;

            case R.id.qustion_layout:
                intent = new Intent(getActivity(), SelectedAddQuestionActivity.class);
                break;
            default:
                return;
        }

        startActivity(intent);
    }

    private void openPersonalDetails() {
        // From Lollipop on, the head view is passed as a shared element named "userIcon" so the
        // transition can animate it into PersonalDetailsActivity; older versions just launch the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //包含一个转场后的View
            Pair pair = new Pair(userIcon, "userIcon");

            Intent intent = new Intent(getActivity(), PersonalDetailsActivity.class);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), pair);
            startActivity(intent, options.toBundle());
        } else {
            PersonalDetailsActivity.launch(context, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main4_1, null);
        unbinder = ButterKnife.bind(this, v);
        // Adds a top padding of 25 times the screen scale; a scale of 2.75 gives 68.75, truncated
        // to 68 px by the int cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setPadding(0, (int) (BaseViewActivity.getScreenScale(getActivity()) * 25), 0, 0);
        }
        // Kept for loadUserInfo in onStart, which runs after onCreateView; updateLayoutsByIdentity
        // reads getActivity() directly.
        context = getActivity();
        updateLayoutsByIdentity();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the user field is refreshed here; the visible name, school and head are not updated
        // until loadUserInfo runs again in onStart.
        if(isVisibleToUser){
            user = AppHelper.getUser2(context);
        }
    }
}
