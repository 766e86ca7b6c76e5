/*
 * Settings screen for one group chat, keyed by the group id passed in the "userName" extra. After
 * setting up the pin and mute switches, it fetches the group details into the static groupDetail.
 * It then draws the header, name, member count and a row of member avatars from them. Pin state
 * lives in MainFragment1.makeTopMap and is saved as JSON per user. Mute state is rows in
 * TableNoticeFilter. Renaming, member add/delete and avatar upload hand off to other screens or
 * requests and reload or redraw on return. groupDetail is shared with ChangeGroupNameActivity and
 * cleared in onDestroy.
 */
package com.almevel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.model.FormFile;
import com.almevel.acfragment.MainFragment1;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.GroupDetail;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableNoticeFilter;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.HeadView;
import com.almevel.views.MemberAvatarView;
import com.almevel.views.PhotoPicker;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ChatConfigForGroupActivity extends BaseViewActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Static so ChangeGroupNameActivity can read the group's otherGroupId. It is null until
	 * loadGroupInfo succeeds and again after onDestroy.
	 */
	public static GroupDetail groupDetail;
	@BindView(R.id.exit_group) RelativeLayout mExitGroup;
	@BindView(R.id.rel_users) RelativeLayout mRelUsers;
	@BindView(R.id.head_img) HeadView headImg;
	@BindView(R.id.groupName_txt) TextView groupNameTxt;

	@BindView(R.id.switch_maketop) SwitchCompat switchMaketop;
	@BindView(R.id.switch_notice) SwitchCompat switchNotice;
	@BindView(R.id.clear_layout) RelativeLayout clearLayout;

	@BindView(R.id.count_txt) TextView countTxt;
	@BindView(R.id.headLayout) LinearLayout headLayout;

	@BindView(R.id.rl_group_name)
	ImageView rl_group_name;

	private String groupId;
	private User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_group);
		ButterKnife.bind(this);
		setBack(true);
		currentUser = AppHelper.getUser2(this);
		// The group id arrives under the "userName" extra and is the key for pinning, muting and
		// every request here.
		groupId = getIntent().getStringExtra("userName");
		setTitle(getResources().getString(R.string.config_for_group));
		initViews();
		loadGroupInfo();
	}

	private void initViews() {
		// A chat counts as pinned when its id is a key in makeTopMap, read from where it is saved, as
		// the 消息 tab does: that tab may not have been shown yet.
		MainFragment1.loadMakeTopMap(currentUser.getUid());
		switchMaketop.setChecked(MainFragment1.makeTopMap.containsKey(groupId));
		// The chat counts as muted when at least one TableNoticeFilter row has this id as userId.
		int count = DataSupport.where("userId = ?", groupId).count(TableNoticeFilter.class);
		switchNotice.setChecked(count != 0);
		mExitGroup.setOnClickListener(this);
		mRelUsers.setOnClickListener(this);

		// The listeners are attached after the switches get their saved state, so setting that
		// state does not itself save or delete anything.
		switchMaketop.setOnCheckedChangeListener(this);
		switchNotice.setOnCheckedChangeListener(this);
		// initViews runs before loadGroupInfo, so this sees groupDetail only if the static field
		// still holds a value. Otherwise the rename icon stays visible and the owner check in
		// onClick decides.
		if (groupDetail != null && !currentUser.getUserNo().equals(groupDetail.getGroupOwnerId())) {
			rl_group_name.setVisibility( View.GONE);
		}
	}

    private PhotoPicker headPicker;
	/**
	 * The picker's showImage override uploads the chosen file as form field "groupHead". On a 2000
	 * response it reads newHeadPath from the JSON result, stores it in groupDetail and redraws the
	 * header with it. A malformed result is only printed.
	 */
	private void initHeadPicker(){
		headPicker = new PhotoPicker(this ,headImg.head){
			@Override
			public void showImage(File file) {
				super.showImage(file);
				FormFile formFile = new FormFile("groupHead",file, "groupHead",null);

				Map param = new SortTreeMap();
				User user = AppHelper.getUser2(ChatConfigForGroupActivity.this);
				param.put("uid", user.getUserNo());
				param.put("token", user.getToken());
				// groupDetail is read when an image is chosen, not when the picker is made, so it
				// must still be set at that moment.
				param.put("otherGroupId", groupDetail.getOtherGroupId());
				PostListenner listenner =new PostListenner(ChatConfigForGroupActivity.this ,
						Loading.show(null, ChatConfigForGroupActivity.this, "正在提交...")){
					@Override
					protected void code2000(ResponseResult responseResult) {
						super.code2000(responseResult);
						try {
							JSONObject object = new JSONObject(responseResult.getResult());
							String newHeadPath=object.getString("newHeadPath");
							groupDetail.setGroupIcon(newHeadPath);
							headImg.setGroupHead(groupDetail.getOtherGroupId(), groupDetail.getGroupNickName(),newHeadPath );
							// The literal 0 is Toast.LENGTH_SHORT.
							Toast.makeText(ChatConfigForGroupActivity.this ,"群头像修改成功" ,0).show();
						} catch (JSONException e) {
                            e.printStackTrace();
						}
					}
				};
				HttpClient.changeGroupHead(ChatConfigForGroupActivity.this, param,  new FormFile[]{formFile}, listenner);
			}
		};
	}

	/**
	 * Posts the user number and group id. A non-empty result replaces the static groupDetail and
	 * redraws the screen; an empty result leaves the old value and view as they were.
	 */
	private void loadGroupInfo() {
		TreeMap param = new SortTreeMap();
		param.put("userNo", currentUser.getUserNo());
		param.put("otherGroupId", groupId);
		HttpClient.getGroupInfo(this, param, new PostListenner(this ,Loading.show(null, this)){
			@Override
			protected void code2000(ResponseResult responseResult) {
				super.code2000(responseResult);
				if (!responseResult.getResult().isEmpty()) {
                    groupDetail = JsonUtils.objectFromJson(responseResult.getResult(), GroupDetail.class);
                    refreshGroupInfo();
                }
			}
		});
	}

	private void refreshGroupInfo() {
		if (groupDetail == null) {
            return;
        }
		headImg.setGroupHead(groupDetail.getOtherGroupId(), groupDetail.getGroupNickName(), groupDetail.getGroupIcon());
		groupNameTxt.setText(groupDetail.getGroupName());
		// The count shows the full member list size, even though fewer avatars are drawn below.
		countTxt.setText(groupDetail.getMembers().size() + "人");
		refreshMembers();
	}

	/**
	 * Rebuilds the avatar row from scratch each time. The owner sees at most 3 members plus add
	 * and delete icons, 5 cells in all. Others see at most 5 members, and the two icons are added
	 * but set GONE.
	 */
	private void refreshMembers() {
		int len = 5;
		if (groupDetail.getGroupOwnerId().equals(AppHelper.getUser2(this).getUserNo())) {
			len = 3;
		}
		headLayout.removeAllViews();
		// Caps the cell count at the real member count; for example, an owner with 2 members gets
		// len = min(3, 2) = 2.
		len = len > groupDetail.getMembers().size() ? groupDetail.getMembers().size() : len;
		// Splits the screen into 5 equal cells after a margin of 5 × 19.2 scaled units. For
		// example, a width of 1080 with a scale of 3 gives (1080 − 288) / 5 = 158.4, cut to 158.
		int wd = (int) ((getScreenWidth(this) - getScreenScale(this) * (5 * 19.2f)) / 5.0f);
		for (int i = 0; i < len; i++) {
			GroupDetail.MembersBean membersBean = groupDetail.getMembers().get(i);
			MemberAvatarView imageView = new MemberAvatarView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(wd, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setData(membersBean);
			headLayout.addView(imageView);
		}
		MemberAvatarView addIcon = new MemberAvatarView(this);
		addIcon.setLayoutParams(new ViewGroup.LayoutParams(wd, ViewGroup.LayoutParams.WRAP_CONTENT));
		addIcon.setImageResource(R.drawable.icon_group_mem_add);
		MemberAvatarView deleteIcon = new MemberAvatarView(this);
		deleteIcon.setLayoutParams(new ViewGroup.LayoutParams(wd, ViewGroup.LayoutParams.WRAP_CONTENT));
		deleteIcon.setImageResource(R.drawable.icon_group_mem_delete);
		addIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChatConfigForGroupActivity.this, ChoosingMemActivity.class);
				i.putExtra("in_type", "ADD");
				// onActivityResult reloads the group when the result code, not the request code,
				// is 72 or 93, so the refresh depends on what the started screen returns.
				startActivityForResult(i, 72);
			}
		});
		deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChatConfigForGroupActivity.this, GroupMemberListActivity.class);
				i.putExtra("type", "DELETE");
				startActivityForResult(i, 93);
			}
		});
		headLayout.addView(addIcon);
		headLayout.addView(deleteIcon);
		if (groupDetail.getGroupOwnerId().equals(AppHelper.getUser2(this).getUserNo())) {
			addIcon.setVisibility(View.VISIBLE);
			deleteIcon.setVisibility(View.VISIBLE);
		} else {
			addIcon.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.GONE);
		}
	}

	private void quitGroup() {
		Map map = new SortTreeMap();
		map.put("uid", currentUser.getUid());
		map.put("token", currentUser.getToken());
		map.put("otherGroupId", groupId);
		map.put("userNo", currentUser.getUserNo());
		// Unlike the other requests here, uid is taken from getUid, and userNo is sent as well.
		HttpClient.quitFromGroup(this, map, new PostListenner(this, Loading.show(null, this, "")) {
			@Override
			protected void code2000(ResponseResult responseResult) {
				super.code2000(responseResult);
				//退群
				sendBroadcast(new Intent("getMsg"));
				setResult(492);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int any, int resultCode, Intent data) {
		if (resultCode == 72 || resultCode == 93) {
			loadGroupInfo();
		}else if(resultCode ==321){
			// For 321 the new name is shown at once from the returned bundle, and then the whole
			// group is reloaded from the server.
			Bundle bundle = data.getBundleExtra("bundle");
			String newName = bundle.getString("newName");
			groupNameTxt.setText(newName);
			loadGroupInfo();
		}
		if(headPicker !=null){
			headPicker.onActivityResult(any , resultCode , data);
		}
	}

	/**
	 * Muting saves one more TableNoticeFilter row on each check. Unmuting deletes every row for
	 * the id, so repeated toggles cannot leave a stray row.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.switch_notice:
				if (isChecked) {
					TableNoticeFilter filter = new TableNoticeFilter();
					filter.setUserId(groupId);
					filter.save();
				} else {
					DataSupport.deleteAll(TableNoticeFilter.class, "userId = ?", groupId);
				}
				break;
			case R.id.switch_maketop:
				if (isChecked) {
					// The key's presence marks the chat as pinned; its value is the current time
					// in milliseconds as a string.
					MainFragment1.makeTopMap.put(groupId, System.currentTimeMillis()+"");
				} else {
					MainFragment1.makeTopMap.remove(groupId);
				}
				// The whole map is written back as JSON under the user's uid, so the 消息 tab reads
				// the same state when it reloads.
				SaveDate.getInstence(AppHelper.getAppContext()).setMakeTop(AppHelper.getUser2(this).getUid(), JsonUtils.jsonFromObject(MainFragment1.makeTopMap));
				sendBroadcast(new Intent("getMsg"));
				break;
			default:
				break;
		}
	}

	/**
	 * rel_users is not in this list; its clicks come from the setOnClickListener(this) in
	 * initViews. That call also replaces the binding's listener on exit_group, because
	 * ButterKnife.bind runs first.
	 */
	@OnClick({R.id.clear_layout, R.id.exit_group, R.id.rl_group_name,R.id.group_qr,R.id.head_img})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.exit_group:
				quitGroup();
				break;
			case R.id.rel_users:
				if (groupDetail == null) {
                    return;
                }
				GroupMemberListActivity.start(this, "LOOK");
				break;
			case R.id.clear_layout:
				DialogUtil.show("", "确定删除该群的聊天记录吗?", "清空", "取消", this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				break;
			case R.id.rl_group_name:
				// Every later branch needs the fetched group. Until loadGroupInfo has succeeded,
				// taps on these views do nothing.
				if (groupDetail==null||currentUser == null||groupId == null){
					return;
				}
				//只有群主能修改群名称
				if (currentUser.getUserNo().equals(groupDetail.getGroupOwnerId())) {

					Intent intent = new Intent(this, ChangeGroupNameActivity.class);
					intent.putExtra("groupId",groupId);
					// Started with request code 321; ChangeGroupNameActivity also returns 321 as
					// its result code, which is what onActivityResult checks.
					startActivityForResult(intent,321);
				} else {
					TabToast.showTopMsg(context, "群主才能修改群名称");
				}
				break;
			case R.id.group_qr:
				if (groupDetail==null){
					return;
				}
				TwoCodeActivity.start2(this,
						groupDetail.getOtherGroupId(),groupDetail.getGroupIcon(),
						groupDetail.getGroupName(),2);
				break;
			case R.id.head_img:
				if (groupDetail==null||currentUser == null){
					return;
				}
				//只有群主能修改群头像
				if (currentUser.getUserNo().equals(groupDetail.getGroupOwnerId())) {
					// Each owner tap builds a new picker and stores it, so onActivityResult
					// forwards results to the most recent one.
					initHeadPicker();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static stops a later screen, or ChangeGroupNameActivity, from using this
		// group's details. ChangeGroupNameActivity then falls back to its groupId extra.
		groupDetail = null;
	}
}
