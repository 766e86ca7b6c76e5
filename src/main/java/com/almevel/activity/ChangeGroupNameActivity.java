/*
 * Lets the user enter a new group name and sends it to the server with their uid and token. Blank
 * input gets a prompt and no request. On a 2000 response it shows a toast and sets result code 321
 * with the new name in a Bundle under the "bundle" extra, which
 * ChatConfigForGroupActivity.onActivityResult reads. It then finishes.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Map;

public class ChangeGroupNameActivity extends BaseViewActivity {

	@BindView(R.id.et_new_group_name) ContainsEmojiEditText mNewName;
	@BindView(R.id.textbtn) TextView mTextbtn;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_group_name);
		ButterKnife.bind(this);
		// The request uses the otherGroupId of the static ChatConfigForGroupActivity.groupDetail
		// when it is set, and falls back to this groupId when it is null.
		groupId = getIntent().getStringExtra("groupId");
		initView();
	}

	private void initView() {
		setBack(true);
		setTitle(getResources().getString(R.string.change_group_name));
		mTextbtn.setText(getResources().getString(R.string.to_save));
		mTextbtn.setVisibility(View.VISIBLE);
	}

	private void changeGroupName(final String newName) {
		User user = AppHelper.getUser2(this);
		Map param = new SortTreeMap();
		param.put("uid", user.getUserNo());
		param.put("token", user.getToken());
		param.put("otherGroupId", ChatConfigForGroupActivity.groupDetail != null
				? ChatConfigForGroupActivity.groupDetail.getOtherGroupId() : groupId);
		param.put("newGroupName", newName);
		// The loading dialog is created here and handed to the listener, so it appears as soon as
		// the request is sent.
		HttpClient.changeGroupName(this, param, new PostListenner(this, Loading.show(null, this)){
			@Override
			protected void code2000(ResponseResult responseResult) {
				// The base handler runs before the success steps below, so anything it does with
				// the loading dialog or response comes first.
				super.code2000(responseResult);
				Toast.makeText(ChangeGroupNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				onGroupNameChanged(newName);
				Intent intent = new Intent(ChangeGroupNameActivity.this , ChatConfigForGroupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("newName", newName);
				intent.putExtra("bundle", bundle);
				// 321 is the result code ChatConfigForGroupActivity tests for; with any other code
				// it would ignore the new name.
				setResult(321, intent);
				finish();
			}
		});
	}

	private void onGroupNameChanged(String newName) {
	}

	@OnClick({R.id.textbtn})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textbtn:
				// Trimming makes an all-space entry such as "   " become "", so it gets the prompt
				// below instead of being sent.
				String groupName = mNewName.getText().toString().trim();
				if (TextUtils.isEmpty(groupName)) {
					Toast.makeText(this, "请输入群名称", Toast.LENGTH_LONG).show();
				} else {
					changeGroupName(groupName);
				}
				break;
			default:
				break;
		}
	}
}
