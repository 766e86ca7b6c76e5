/*
 * Shows one person's card screen. onCreate reads the userId, nickName and headUrl extras and binds
 * the views. initView shows the passed name and head right away and loads the signed-in user.
 * loadPersonCard then asks the server for the card; on success showPersonCard fills in personCard,
 * replaces the placeholders, picks which bottom buttons to show and puts an info fragment in
 * place. Clicks are routed through onClick to the add-friend dialog, the remove-friend
 * confirmation, the details screen or the large head image. personCard stays null until the card
 * loads, so handlers that read it check for that first.
 */
package com.almevel.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.acfragment.InfoFragmentAT;
import com.almevel.acfragment.InfoFragmentS;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.PersonCardBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.template.R;
import com.almevel.utils.UserHeadCache;
import com.almevel.views.HeadView;
import com.zhaojin.myviews.Loading;

import java.util.Map;

public class PersonalCardActivity extends BaseViewActivity implements View.OnClickListener {
    @BindView(R.id.btn_add_friends)
    Button            btnAddFriends;
    @BindView(R.id.btn_sendMsg)
    Button            btnSendMsg;
    @BindView(R.id.btn_del_friends)
    Button            mBtnDelFriends;
    @BindView(R.id.title)
    TextView          title;
    @BindView(R.id.add)
    ImageButton       add;
    @BindView(R.id.personal_header)
    HeadView          personalHeader;
    @BindView(R.id.personal_name)
    TextView          personalName;
    @BindView(R.id.btn1)
    ImageButton       mBtn1;
    @BindView(R.id.bottom_btn)
    LinearLayout      mBottomBtn;
    @BindView(R.id.btn_wait)
    Button            mBtnWaitAgree;
    @BindView(R.id.school_name_text_view)
    TextView          schoolNameTv;
    /**
     * Set in initView from AppHelper; its uid, token and userNo go into every request this screen
     * sends, so it must be set before any request starts.
     */
    private User             currentUser;
    /**
     * Taken from the "userId" extra. It is sent as personNo when loading the card and as friendNo
     * when adding or removing a friend.
     */
    private String           friendNo;
    private String           nickName;
    private String           headUrl;
    /**
     * Null until loadPersonCard succeeds and the JSON parses; stays null if parsing fails.
     */
    private PersonCardBean   personCard;

    private void initView() {
        setBack(true);
        setTitle(getResources().getString(R.string.personal_card));
        // onCreate calls initView before loadPersonCard, which keeps currentUser non-null when the
        // request map is built.
        currentUser = AppHelper.getUser2(this);
        // The caller's name and head are shown only as placeholders; showPersonCard overwrites
        // them with the server's realName and headPath.
        personalName.setText(nickName);
        personalHeader.setUserHead(friendNo, nickName, headUrl);

    }

    /**
     * The extra keys must match the ones onCreate reads; note that friendNo travels under the key
     * "userId".
     */
    public static void start(Context context, String friendNo, String nickName, String headUrl) {
        Intent intent = new Intent(context, PersonalCardActivity.class);
        intent.putExtra("userId", friendNo);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headUrl", headUrl);
        context.startActivity(intent);
    }

    private void showPersonCard(ResponseResult result) {
        personCard = JsonUtils.objectFromJson(result.getResult(), PersonCardBean.class);
        // If parsing yields null, the screen keeps its placeholders and no buttons or fragment are
        // set up.
        if (personCard == null) return;
        if (!TextUtils.isEmpty(personCard.getOrgName())) {
            schoolNameTv.setText(personCard.getOrgName());
        }
        // On your own card the whole bottom bar is hidden; on anyone else's the buttons follow the
        // isFriend state.
        if (personCard.getUserNo().equals(currentUser.getUserNo())) {
            mBottomBtn.setVisibility(View.GONE);//如果是自己的名片隐藏底部工具栏
        } else {
            updateFriendButtons();//设置与此人的好友关系
        }
        personalName.setText(personCard.getRealName());
        personalHeader.setUserHead(personCard.getUserNo(), personCard.getRealName(), personCard.getHeadPath());
        // Only other people's heads are cached; the signed-in user is read again from AppHelper
        // for this check.
        if(!AppHelper.getUser2(PersonalCardActivity.this).getUserNo().equals(personCard.getUserNo())){
            //缓存用户头像信息
            UserHeadCache.saveHead(PersonalCardActivity.this, personCard.getUserNo(), personCard.getRealName(), personCard.getHeadPath(), 1);
        }
        // Runs last because it reads personCard, which the null check above has already confirmed.
        showInfoFragment();
    }


    /**
     * msg is the text the user typed in the add-friend dialog. Only the code2000 success response
     * is overridden here: it shows a toast and closes the screen, and other responses are left to
     * PostListenner.
     */
    private void sendFriendRequest(String msg) {
        Map<String, String> map = new SortTreeMap<>();
        map.put("uid", currentUser.getUid());
        map.put("token", currentUser.getToken());
        map.put("userNo", currentUser.getUserNo());
        map.put("personName", currentUser.getRealName());
        map.put("friendNo", friendNo);
        map.put("msg", msg);
        HttpClient.sendAddFriendReques(this, map, new PostListenner(this, Loading.show(null, this)) {

            @Override
            protected void code2000(ResponseResult s) {
                super.code2000(s);
                Toast.makeText(PersonalCardActivity.this, "发送好友申请成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 加载个人名片
     */
    private void loadPersonCard() {
        Map<String, String> map = new SortTreeMap<>();
        map.put("uid", currentUser.getUid());
        map.put("token", currentUser.getToken());
        map.put("userNo", currentUser.getUserNo());
        map.put("personNo", friendNo);
        HttpClient.getPersonCard(this, map, new PostListenner(this, Loading.show(null, this,"正在加载...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null or zero-length result counts as a failed load: a toast is shown and the
                // screen closes instead of parsing.
                if (result.getResult() == null || result.getResult().length() == 0) {
                    Toast.makeText(PersonalCardActivity.this, "获取个人名片失败", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showPersonCard(result);
                }
            }
        });
    }

    /**
     * 显示个人信息
     */
    private void showInfoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // An empty stuClass picks InfoFragmentAT, otherwise InfoFragmentS is used. replace keeps a
        // single fragment in person_fragment_layout.
        if (StringUtils.isEmpty(personCard.getStuClass())) {
            FragmentTransaction ft0 = fm.beginTransaction();
            ft0.replace(R.id.person_fragment_layout, new InfoFragmentAT(personCard)).commit();
        } else {
            FragmentTransaction ft0 = fm.beginTransaction();
            ft0.replace(R.id.person_fragment_layout, new InfoFragmentS(0,personCard)).commit();
        }
        // Viewers whose identity is not 1 get no bottom bar on a card that has a class. For
        // example, identity 2 looking at stuClass "3" hides it.
        if (currentUser.getIdentity().getIdentity() != 1 && !StringUtils.isEmpty(personCard.getStuClass())) {
            mBottomBtn.setVisibility(View.GONE);
        }
        if (currentUser.getIdentity().getIdentity() != 1 && !StringUtils.isEmpty(personCard.getStuClass())) {
            mBottomBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 更新与此人好友按钮的状态
     */
    private void updateFriendButtons() {

        // isFriend values: "1" shows delete, "0" shows add, "2" shows the waiting-for-approval
        // button. Any other value changes none of the three. The send-message button is made
        // visible in every case.
        if (personCard.getIsFriend().equals("1")) {//是自己的好友,显示删除好友和发消息按钮
            mBtnDelFriends.setVisibility(View.VISIBLE);
        } else if (personCard.getIsFriend().equals("0")) {//不是自己的好友,显示加好友和发消息按钮
            btnAddFriends.setVisibility(View.VISIBLE);
        } else if (personCard.getIsFriend().equals("2")) {//发送好友申请,显示等待验证按钮和发消息按钮
            mBtnWaitAgree.setVisibility(View.VISIBLE);
        }
        btnSendMsg.setVisibility(View.VISIBLE);
    }

    private void showAddFriendDialog() {
        // The dialog's result callback passes the entered text straight to sendFriendRequest.
        EditTextDialog editTextDialog = new EditTextDialog(this, "好友请求", "请输入好友姓名", 1) {
            @Override
            public void result(String content) {
                sendFriendRequest(content);
            }
        };
        // Input is capped at 30 characters.
        editTextDialog.setMaxLenght(30);
        editTextDialog.show();
        String userName = AppHelper.getUser2(this).getRealName();
        // Prefills the message as "我是" plus the current user's real name, which the user can edit
        // before sending.
        editTextDialog.editText.setText("我是" + userName);
    }

    /**
     * 解除好友关系
     */
    private void removeFriend() {
        Map<String, String> params = new SortTreeMap<>();
        params.put("uid", currentUser.getUid());
        params.put("token", currentUser.getToken());
        params.put("userNo", currentUser.getUserNo());
        params.put("friendNo", friendNo);
        // On success the screen sets result code 103 before finishing, so a caller that started it
        // for a result can tell the friendship was removed.
        HttpClient.removeFriend(this, params, new PostListenner(this, Loading.show(null, this, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult s) {
                super.code2000(s);
                Toast.makeText(PersonalCardActivity.this, "解除好友关系成功", Toast.LENGTH_SHORT).show();
                setResult(103);
                finish();
            }
        });
    }

    /**
     * Reached through the debounced listeners set up in the view binding for these five ids.
     */
    @OnClick({R.id.btn_add_friends, R.id.btn_del_friends, R.id.btn_sendMsg, R.id.people_details_layout, R.id.personal_header})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_friends://加好友
                showAddFriendDialog();
                break;

            case R.id.btn_del_friends://删除好友
                // removeFriend runs only when the confirm button is pressed; the cancel listener
                // is null.
                DialogUtil.show("删除好友", "确定要解除好友关系?", "确定", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFriend();
                    }
                }, null);
                break;

            case R.id.btn_sendMsg://发消息
                break;

            case R.id.personal_header:
                openHeadImage();
                break;

            case R.id.people_details_layout:
                // Before the card loads, the values from the intent are passed; after it loads,
                // the card's head path and real name are passed. friendNo is used in both cases.
                if (personCard == null) {
                    TwoCodeActivity.start2(this, friendNo, headUrl,nickName, 1);
                } else TwoCodeActivity.start2(this, friendNo, personCard.getHeadPath(),personCard.getRealName(), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        // A missing extra gives null here, and initView then shows that null name and head.
        friendNo = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        headUrl = getIntent().getStringExtra("headUrl");
        initView();
        // Fires the network load after the views are bound and currentUser is set.
        loadPersonCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openHeadImage() {
        // Clicks on the head do nothing until the card has loaded.
        if(personCard==null){
            return;
        }

        // From Lollipop on, the head view is passed as a shared element named "userIcon". The
        // receiving view needs the same transition name for the animation to join up. Older
        // devices use the plain start helper with the same four values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair pair = new Pair<>(personalHeader, "userIcon");
            Intent intent = new Intent(this, BigHeadImgActivity.class);
            intent.putExtra("userNo", personCard.getUserNo());
            intent.putExtra("url", personCard.getHeadPath());
            intent.putExtra("nickName", personCard.getRealName());
            intent.putExtra("type", 1);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, pair);
            startActivity(intent, options.toBundle());
        } else {
            BigHeadImgActivity.start(this, personCard.getUserNo(), personCard.getHeadPath(), personCard.getRealName(), 1);
        }
    }
}
