/*
 * Lists downloadable applications for the current user, omitting those with mobileType 2. Each row
 * shows the app's logo and name, plus a button labelled 打开 when the package is installed and 下载
 * otherwise. Tapping an installed app launches it with the session token, phone and password as
 * extras. Tapping an app that is not installed asks for confirmation, then opens DialogDownloadAPP
 * with the app's url and name. The request callback appends to datas, which MyAppAdapter reads
 * directly.
 */
package com.almevel.mineapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.DialogDownloadAPP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DownloadAppCenterActivity extends BaseViewActivity {
    /**
     * Set in onCreate before initData runs, because the request listener, the adapter and the
     * click handlers all use it.
     */
    private Activity context;
    private MyAppAdapter appAdapter;
    private View empty_view;
    /**
     * Backing list for MyAppAdapter; the request callback appends to it in place.
     */
    private List<ApplicationsBean> datas = new ArrayList<>();

    /**
     * Requests the user's applications with mobileType "1" and keeps every entry whose own
     * mobileType is not 2.
     */
    private void initData() {

        Map<String, String> map = new TreeMap<>();

        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("mobileType", "1");

        PostListenner postListenner = new PostListenner(context) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ApplicationsBean> listBean = JsonUtils.listFromJson(result.getResult(), ApplicationsBean.class);
                // Example: a response with types 1, 2 and 1 yields two rows.
                for (int i = 0; i < StringUtils.getListSize(listBean); i++) {
                    ApplicationsBean bean = listBean.get(i);
                    if(2 != bean.getMobileType()){
                        datas.add(bean);
                    }
                }

                appAdapter.notifyDataSetChanged();
            }
        };
        HttpClient.getApplications(context, map, postListenner);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_app_center);

        // Assigned before initData, because the PostListenner there is built with this reference.
        context = this;
        setBack(true);
        setTitle("下载中心");
        ListView listView = (ListView) findViewById(R.id.app_list_view);
        appAdapter = new MyAppAdapter();
        listView.setAdapter(appAdapter);

        empty_view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        // The empty view shows while datas has no entries, for example before the response arrives
        // or when every returned app has type 2.
        listView.setEmptyView(empty_view);

        initData();
    }

    class MyAppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a fresh row is inflated only when convertView is null, and otherwise
         * its cached ViewHolder is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_download_applications, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ApplicationsBean bean = datas.get(position);

            ImageLoader.load(context, holder.imageview, bean.getLogo(), R.drawable.default_img);

            holder.name_tv.setText(bean.getName());

            // 隐藏版本号
            holder.version_tv.setVisibility(View.GONE);

            // The label reflects install state at bind time; an install afterwards changes the
            // label only once the row is bound again.
            holder.open_btn.setText(Utils.isPackageExist(bean.getPackageName()) ? "打开" : "下载");

            holder.open_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开对应应用
                    String packageName = bean.getPackageName();
                    // Install state is checked again at tap time, so the action matches the
                    // current state even if the label is stale.
                    if (Utils.isPackageExist(packageName)) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        // The launched app receives the session token, the saved phone and the
                        // saved password as string extras.
                        intent.putExtra("accessToken", GlobalVariable.getInstance().getUser().getToken());
                        intent.putExtra("userName", SaveDate.getInstence(context).getPhone());
                        intent.putExtra("passWord", SaveDate.getInstence(context).getPWD());
                        context.startActivity(intent);

                    } else {               //应用未安装, 提示用户安装
                        // Only the positive button has a listener; the negative button passes
                        // null.
                        DialogUtil.show("提示", "请先下载安装此应用", "下载", "取消", context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // xaizai anzhuang
                                new DialogDownloadAPP(context, bean.getUrl(), bean.getName()).show();
                            }
                        }, null);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the row's child views so that recycled rows skip repeated findViewById lookups.
         */
        class ViewHolder {
            ImageView imageview;
            TextView name_tv;
            TextView version_tv;
            Button open_btn;

            ViewHolder(View convertView) {
                imageview = (ImageView) convertView.findViewById(R.id.imageview);
                name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                version_tv = (TextView) convertView.findViewById(R.id.version_tv);
                open_btn = (Button) convertView.findViewById(R.id.open_btn);
            }
        }
    }

}
