/*
 * Lists user records, showing each one's school name and the name of the first class in its class
 * list. The placeholder text "暂无信息" is shown when there is no class. Holders are stored as view
 * tags and reused.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.List;

public class SchoolDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfoBean> users;

    /**
     * The list is kept as given; getCount treats null as empty, so no rows are requested.
     */
    public SchoolDetailsAdapter(Context context, List<UserInfoBean> user) {
        this.context = context;
        users = user;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_school_details, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            // The tag was set in the ViewHolder constructor when the view was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserInfoBean userInfoBean = users.get(position);

        viewHolder.personSchoolName.setText(userInfoBean.getSchoolName());
        // Only the first class is shown even when a user belongs to several. The else branch
        // resets the text so a reused row does not keep another user's class.
        if (!StringUtils.isEmpty(userInfoBean.getClasses())) {
            viewHolder.personGrade.setText(userInfoBean.getClasses().get(0).getClassName());
        }else viewHolder.personGrade.setText("暂无信息");


        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.personGrade)
        TextView personGrade;
        @BindView(R.id.personSchoolName)
        TextView personSchoolName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

}
