/*
 * Lists the applications returned by the server for the current user and opens the one the user
 * taps. A tapped web app (mobileType 2) opens in WebActivity with the user's access token added to
 * its URL. Any other app is launched by package name with the token as an intent extra. If that
 * launch throws, a dialog offers to download the app. The title bar can be hidden either before or
 * after the view exists, through the titleHidden flag.
 */
package com.almevel.acfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.almevel.adapter.MainApplicationsAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.template.R;
import com.almevel.views.DialogDownloadAPP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainFragmentApplications extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Null until onCreateView runs, which is why hideTitleLayout checks it.
     */
    RelativeLayout titleLayout;
    private ListView listView;
    private View emptyView;
    private MainApplicationsAdapter adapter;
    /**
     * Records a hide request that arrived before the view was built; onCreateView applies it.
     */
    private boolean titleHidden;

    /**
     * The same list object is given to the adapter, and responses change its contents in place
     * instead of replacing it.
     */
    private List<ApplicationsBean> applications = new ArrayList<>();


    private void loadApplications() {
        // TreeMap keeps the parameters sorted by key, so "mobileType" comes before "uid".
        Map<String, String> params = new TreeMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("mobileType", "1");

        PostListenner postListenner = new PostListenner(getActivity()) {

            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // On the code2000 response the result JSON is parsed into beans and replaces the
                // whole list, so repeated loads don't accumulate duplicates.
                List<ApplicationsBean> applicationsBeanList = JsonUtils.listFromJson(responseResult.getResult(), ApplicationsBean.class);
                applications.clear();
                applications.addAll(applicationsBeanList);
                // The empty view is attached only after a response, so the "no data" placeholder
                // isn't shown while the first request is still pending.
                listView.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }
        };
        HttpClient.getApplications(getActivity(), params, postListenner);
    }


    /**
     * Can be called at any point; if the view is not built yet, the request is kept for
     * onCreateView.
     */
    public void hideTitleLayout() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleHidden = true;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_applications, null);
        titleLayout = view.findViewById(R.id.title_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same header padding as the other main tabs: 25 times the screen scale, e.g. 2.0
            // gives 50 px.
            titleLayout.setPadding(0, (int) (BaseViewActivity.getScreenScale(getActivity()) * 25), 0, 0);
        }
        if (titleHidden) {
            titleLayout.setVisibility(View.GONE);
        }
        listView = view.findViewById(R.id.application_listview);
        emptyView = view.findViewById(R.id.empty);
        // Starts empty; loadApplications fills the shared list when the server answers.
        adapter = new MainApplicationsAdapter(getActivity(), applications);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadApplications();
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final ApplicationsBean application = applications.get(position);
        if (2 == application.getMobileType()) {


            String url;

            // The token is added with the right separator: "a/b" becomes "a/b?accessToken=T",
            // while "a/b?x=1" becomes "a/b?x=1&accessToken=T".
            if (application.getUrl().contains("?")) {
                url = application.getUrl() + "&accessToken=" + GlobalVariable.getInstance().getUser().getToken();
            } else {
                url = application.getUrl() + "?accessToken=" + GlobalVariable.getInstance().getUser().getToken();
            }
            WebActivity.start(getActivity(), application.getName(), url);
        } else {
            //打开app
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, so putExtra throws and control reaches the download prompt
                // below.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                intent.putExtra("accessToken", GlobalVariable.getInstance().getUser().getToken());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtil.show("提示", "请先下载安装此应用", "下载", "取消", getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For native apps the bean's url is used as the download source, together
                        // with the app's name.
                        DialogDownloadAPP dialogDownloadAPP = new DialogDownloadAPP(getActivity(), application.getUrl(), application.getName());
                        dialogDownloadAPP.show();
                    }
                }, null);
            }

        }
    }
}
