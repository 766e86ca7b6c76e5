package com.almevel.acfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.PersonCardBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

/**
 * 联系人个人详情页 教师用
 */

public class InfoFragmentAT extends BaseFragment {

    @BindView(R.id.identity)
    TextView mIdentity;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.birth)
    TextView mBirth;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.tv_teach_info)
    TextView mTvTeachInfo;
    @BindView(R.id.tv_teach_grade)
    TextView mTvTeachGrade;

    private PersonCardBean personCard;

    public InfoFragmentAT() {
    }

    public InfoFragmentAT(PersonCardBean personCard) {
        this.personCard = personCard;
    }

    private void showInfo() {
        if (personCard == null) {
            return;
        }
        mIdentity.setText(personCard.getIdentityName());
        if (!StringUtils.isEmpty(personCard.getTeachSubject())) {
            String str = "";
            for (int i = 0; i < StringUtils.getListSize(personCard.getTeachSubject()); i++) {
                if (i == personCard.getTeachSubject().size() - 1) {
                    str = str + personCard.getTeachSubject().get(i).getSubjectName();
                } else {
                    str = str + personCard.getTeachSubject().get(i).getSubjectName() + "、";
                }
            }
            mTvTeachInfo.setText(str);
        }

        if (!StringUtils.isEmpty(personCard.getTeachClass())) {
            String str = "";
            for (int i = 0; i < StringUtils.getListSize(personCard.getTeachClass()); i++) {
                if (i == personCard.getTeachClass().size() - 1) {
                    str = str + personCard.getTeachClass().get(i).getClassName();
                } else {
                    str = str + personCard.getTeachClass().get(i).getClassName() + "、";
                }
            }
            mTvTeachGrade.setText(str);
        }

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
        View view = inflater.inflate(R.layout.layout_info1, null);
        unbinder = ButterKnife.bind(this, view);
        showInfo();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
