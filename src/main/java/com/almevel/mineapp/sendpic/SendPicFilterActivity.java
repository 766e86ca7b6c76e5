/*
 * Shows a two-level visibility picker and returns the chosen permission codes to the caller.
 * initData builds four fixed groups, gives the second one children that depend on the logged-in
 * user's identity, and pre-checks entries from the incoming "permType" extra. onCreate then binds
 * the groups to SendPicAuthFilterAdapter. The group and child click listeners change the beans'
 * checked flags in place and call notifyDataSetChanged to redraw. The confirm button turns the
 * first checked group and its checked children into a comma-separated code, sets that with the
 * group name as the result and finishes.
 */
package com.almevel.mineapp.sendpic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.SendPicAuthBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class SendPicFilterActivity extends Activity {
    /**
     * Group order is fixed by initData: index 1 is the only group with children, and onCreate's
     * expandGroup(1) relies on that.
     */
    private  List<SendPicAuthBean> mData = new ArrayList<>();
    private View leftView;
    private Button sure_btn;
    private ExpandableListView contentListView;
    private String permType;
    private SendPicAuthFilterAdapter authFilterAdapter;
    /**
     * True until the first group click, so only that click can restore the children pre-checked
     * from permType.
     */
    private boolean isFirst;

    private void initData() {
        SendPicAuthBean onlyself = new SendPicAuthBean("仅自己可见", "2", "-1")
                ;
        SendPicAuthBean authBean = new SendPicAuthBean("限机构可见", "3", "-1");
        List<SendPicAuthBean> children = new ArrayList<>();

        // The child set depends on identity: 1 gets codes 4, 8 and 16; 2 gets 8 and 16; 5 gets 4,
        // 8 and 32; any other value gets all four.
        int identity = GlobalVariable.getInstance().getUser().getIdentity().getIdentity();
        if (identity == 1){
            SendPicAuthBean departBean = new SendPicAuthBean("本部门", "4", "2");
            SendPicAuthBean gbBean = new SendPicAuthBean("本机构", "8", "2");
            SendPicAuthBean sjBean = new SendPicAuthBean("上级机构", "16", "2");
            children.add(departBean);
            children.add(gbBean);
            children.add(sjBean);
        }else if (identity == 2){
            SendPicAuthBean engbBean = new SendPicAuthBean("本机构", "8", "2");
            SendPicAuthBean ensjBean = new SendPicAuthBean("上级机构", "16", "2");
            children.add(engbBean);
            children.add(ensjBean);
        }else if (identity == 5){
            SendPicAuthBean enbmBean = new SendPicAuthBean("本部门", "4", "2");
            SendPicAuthBean engbBean = new SendPicAuthBean("本机构", "8", "2");
            SendPicAuthBean ensjBean = new SendPicAuthBean("下级机构", "32", "2");
            children.add(enbmBean);
            children.add(engbBean);
            children.add(ensjBean);
        }else {
            SendPicAuthBean departBean = new SendPicAuthBean("本部门", "4", "2");
            SendPicAuthBean gbBean = new SendPicAuthBean("本机构", "8", "2");
            SendPicAuthBean sjBean = new SendPicAuthBean("上级机构", "16", "2");
            SendPicAuthBean xjBean = new SendPicAuthBean("下级机构", "32", "2");
            children.add(departBean);
            children.add(gbBean);
            children.add(sjBean);
            children.add(xjBean);
        }

        authBean.setChildren(children);

        SendPicAuthBean platformUserBean = new SendPicAuthBean("平台用户可见","1","-1");
        SendPicAuthBean allPersonBean = new SendPicAuthBean("所有人可见", "0", "-1");

        mData.add(onlyself);
        mData.add(authBean);
        mData.add(platformUserBean);
        mData.add(allPersonBean);

        // Set before the preselection below so that the first group click can reuse the incoming
        // child choices.
        isFirst = true;
        if (!TextUtils.isEmpty(permType)) {
            for (SendPicAuthBean authOrgBean:mData){
                String groupCode = authOrgBean.getPermType();
                // Groups match whole comma-separated tokens, so with permType "4,8,3," only the
                // group with code "3" is checked.
                String[] split = this.permType.split(",");
                for (String s :split){
                    if (s.equals(groupCode)) {
                        authOrgBean.setChecked(true);
                        break;
                    }
                }

                if (! StringUtils.isEmpty(authOrgBean.getChildren())){
                    for (SendPicAuthBean childBean:authOrgBean.getChildren()){
                        // Children match by substring of the whole string rather than by token;
                        // with "4,8,3," the children with codes 4 and 8 are checked.
                        if (this.permType.contains(childBean.getPermType())){
                           childBean.setChecked(true);
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pic_filter);
        // Comma-separated codes in the format the confirm button produces; getStringExtra returns
        // null when the extra is absent.
        permType = getIntent().getStringExtra("permType");

        contentListView = (ExpandableListView) findViewById(R.id.content_list);
        leftView = findViewById(R.id.left_view);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        initData();

        authFilterAdapter = new SendPicAuthFilterAdapter(mData);
        contentListView.setAdapter(authFilterAdapter);
        // Removes the default expand arrow, so rows show only the shared item layout.
        contentListView.setGroupIndicator(null);

        // Reopens the child group when the incoming codes contain "3", the code of the second
        // group.
        if (permType.contains("3")) {
            contentListView.expandGroup(1);
        }


        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values stay empty if no group is checked, and the caller still gets
                // RESULT_OK with empty extras.
                String selectedPermType = "";
                String  authName = "";
                for (SendPicAuthBean bean:mData){
                    if (bean.isChecked()){
                        selectedPermType = bean.getPermType();
                        authName = bean.getAuthName();
                        // Children are written first, each followed by a comma, then the group
                        // code and a final comma. Group "3" with children 4 and 8 checked gives
                        // "4,8,3,", while group "0" on its own gives just "0".
                        if (StringUtils.getListSize(bean.getChildren()) > 0){
                            StringBuilder stringBuilder = new StringBuilder();
                            for (SendPicAuthBean childBean:bean.getChildren()){
                                if (childBean.isChecked()){
                                    stringBuilder.append(childBean.getPermType()).append(",");
                                }
                            }
                            selectedPermType = stringBuilder.append(selectedPermType).append(",").toString();
                        }
                        // Only the first checked group is reported. After any group or child
                        // click, exactly one group is checked.
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("permType",selectedPermType );
                intent.putExtra("auth",authName );
                SendPicFilterActivity.this.setResult(RESULT_OK,intent );
                finish();
            }
        });

        contentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Makes the clicked group the only checked one and resets every child list.
                for (int p =0;p<mData.size();p++){
                    SendPicAuthBean sendPicAuthBean = mData.get(p);
                    sendPicAuthBean.setChecked(groupPosition == p);

                    int childSize = StringUtils.getListSize(sendPicAuthBean.getChildren());

                    if (childSize > 0){
                        // only the first group click keeps the child selection passed in
                        for (int c = 0;c<childSize;c++){
                            SendPicAuthBean cBean = sendPicAuthBean.getChildren().get(c);
                            // After the first click isFirst is false, so switching groups later
                            // clears all children.
                            cBean.setChecked(permType.contains(cBean.getPermType()) && isFirst );
                        }
                    }
                }
                isFirst = false;
                authFilterAdapter.notifyDataSetChanged();
               // Returning false lets the list carry on with its own expand or collapse of the
               // clicked group.
               return false;
            }
        });

        contentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child click also checks its own group and unchecks the others, so picking a
                // child selects its parent for the confirm button.
                for (int p =0;p<mData.size();p++){
                    SendPicAuthBean sendPicAuthBean = mData.get(p);
                    sendPicAuthBean.setChecked(groupPosition == p);

                    int childSize = StringUtils.getListSize(sendPicAuthBean.getChildren());

                    if (childSize > 0){
                        for (int c = 0;c<childSize;c++){
                            // Matches on child index alone in each group that has children. Only
                            // the second group has any, so just its row at childPosition toggles.
                            if (childPosition == c){
                                SendPicAuthBean cBean = sendPicAuthBean.getChildren().get(c);
                                cBean.setChecked(! cBean.isChecked());
                            }
                        }
                    }
                }
                authFilterAdapter.notifyDataSetChanged();
                // Returning false again leaves the list's default child click handling in place.
                return false;
            }
        });
    }
}
