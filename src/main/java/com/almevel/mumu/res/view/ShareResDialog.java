/*
 * Dialog for sharing a list of resources to one or more scopes. Three scope rows, all checked at
 * the start, are shown through ShareTypeAdapter over a list of maps, and taps flip each map's
 * isChecked flag. Submit joins the checked scope codes, closes the dialog and calls share, which
 * joins the resource uids and sends both in one request. On code2000, every resource's sharedId is
 * set to "1" and an UploadResInfo is posted.
 */
package com.almevel.mumu.res.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享范围选择框
 */
public class ShareResDialog extends Dialog {
    private Context context;
    private String title;
    private ListView listView;
    /**
     * One map per scope, with the keys name, isChecked and code. Both the adapter and the submit
     * handler read it, so isChecked is the only record of the selection.
     */
    private List<Map<String, Object>> items = new ArrayList<>();
    private Button submitButton;
    /**
     * Parallel arrays: index i gives a scope's label and its code.
     */
    private String typeNames[] = new String[]{"共享资源", "校本资源", "区域资源"};
    private String typeCodes[] = new String[]{"COMMON", "JIAOBEN", "QUYU"};
    List<DataBean> resources;

    public ShareResDialog(Context context, String title, List<DataBean> dataBeans) {
        super(context, R.style.DialogNoTitle);
        this.resources = dataBeans;
        this.context = context;
        this.title = title;

        // The count is fixed at three, matching the length of both arrays.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", typeNames[i]);
            map.put("isChecked", true);
            map.put("code", typeCodes[i]);
            items.add(map);
        }
    }

    //网络请求 分享资源到共享库
    private void share(String type) {

        // Joins the uids with commas and then drops the trailing one, so uids a and b give "a,b,"
        // and then "a,b". With no resources the string stays empty.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < StringUtils.getListSize(resources); i++) {
            sb.append(resources.get(i).getUid());
            sb.append(",");
        }

        if (sb.length() != 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("resId", sb.toString());
        params.put("shareType", type);

        HttpClient.sharedUserResource(getContext(), params, new PostListenner(getContext(), Loading.show(null, getContext(), "正在分享中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(ShareResDialog.this.getContext(), "分享成功", Toast.LENGTH_SHORT).show();

                //分享成功後修改資源的狀態
                for (int i = 0; i < resources.size(); i++) {
                    // Marks each shared resource in the caller's own list, so ResMorePopup's
                    // bindState would offer cancel-share for it unless it is a favorite.
                    resources.get(i).setSharedId("1");//1表示为被分享
                }
                EventBus.getDefault().post(new UploadResInfo());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.dialog_module_list_text, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = (TextView) view.findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        listView = (ListView) view.findViewById(R.id.dialog_lv);
        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the scope list in row order, adding a comma before every entry except the
                // first; with the first and third rows checked this gives "COMMON,QUYU".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < StringUtils.getListSize(items); i++) {
                    if ((boolean) items.get(i).get("isChecked")) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(items.get(i).get("code"));
                    }
                }
                // With nothing checked, a toast asks for at least one scope and the dialog stays
                // open.
                if (sb.length() == 0) {
                    Toast.makeText(context, "请至少选择一个区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request is sent; share takes its context from
                // getContext.
                ShareResDialog.this.dismiss();
                share(sb.toString());
            }
        });
        listView.setAdapter(new ShareTypeAdapter());
        setContentView(view);
    }

    TextView titleText;

    class ShareTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return StringUtils.getListSize(items);
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row reuses its ViewHolder through the view's tag.
            final ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_module_add_class, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String name = (String) items.get(position).get("name");
            final boolean isChecked = (boolean) items.get(position).get("isChecked");
            viewHolder.nameText.setText(name);
            viewHolder.checkBox.setChecked(isChecked);
            // The click listener is replaced on every bind, so a recycled row toggles the map at
            // its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map is flipped first and the checkbox only mirrors it, so a row that is
                    // rebound later shows the stored state.
                    boolean isChecked = !(boolean) items.get(position).get("isChecked");
                    items.get(position).put("isChecked", isChecked);
                    viewHolder.checkBox.setChecked(isChecked);
                }
            });
            return view;
        }
    }

    /**
     * Caches the name text and the checkbox of one row.
     */
    static class ViewHolder {
        TextView nameText;
        CheckBox checkBox;

        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }

    }
}
