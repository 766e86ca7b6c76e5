package com.almevel.acfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.PersonCardGroupInfoAdapter;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.entity.PersonCardBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.ListViewForScollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoFragmentS extends BaseFragment {

    List<ClassGroupBean> groups = new ArrayList<>();

    @BindView(R.id.identity)
    TextView mIdentity;

    @BindView(R.id.tv_teach_info)
    TextView mTvClassInfo;

    @BindView(R.id.sex)
    TextView mSex;

    @BindView(R.id.birth)
    TextView mBirth;

    @BindView(R.id.email)
    TextView mEmail;

    @BindView(R.id.groupLayout)
    LinearLayout groupLayout;

    @BindView(R.id.groupList)
    ListViewForScollView groupList;

    private PersonCardBean personCard;
    private PersonCardGroupInfoAdapter groupAdapter;
    private int classIndex;

    public InfoFragmentS() {
    }

    public InfoFragmentS(int classIndex, PersonCardBean personCard) {
        this.classIndex = classIndex;
        this.personCard = personCard;
    }

    private void loadGroups() {
        Map<String, String> params = new SortTreeMap<>();
        params.put("studentId", personCard.getUserId());

        params.put("studyYear", SaveDate.getInstence(getActivity()).getStudyYear());
        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult reports) {
                super.code2000(reports);
                List<ClassGroupBean> list = JsonUtils.listFromJson(reports.getResult(), ClassGroupBean.class);
                groups.clear();
                groups.addAll(list);
                groupAdapter.notifyDataSetChanged();
                if (groups.isEmpty()) groupLayout.setVisibility(View.GONE);
            }
        };
        HttpClient.getStudentContactsGroup(getActivity(), params, listenner);
    }

    private void bindInfo() {
        groupAdapter = new PersonCardGroupInfoAdapter(getActivity(), groups);
        groupList.setAdapter(groupAdapter);
        mIdentity.setText(personCard.getIdentityName());
        mTvClassInfo.setText(personCard.getStuClass().get(classIndex).getClassName());

        if (!TextUtils.isEmpty(personCard.getGender())) {
            mSex.setText(personCard.getGender().equals("1") ? "男" : "女");
        }
        if (!TextUtils.isEmpty(personCard.getBirthday())) {
            mBirth.setText(DateUtils.formatTime(personCard.getBirthday()));
        }
        if (!TextUtils.isEmpty(personCard.getEmail())) {
            mEmail.setText(personCard.getEmail());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_info2, null);
        unbinder = ButterKnife.bind(this, view);
        if (personCard == null) {
            return view;
        }
        bindInfo();
        loadGroups();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
