/*
 * Renders resource rows from DataBean items, each with a file-type icon, the name, a download
 * label and a studied or not-studied label with its icon. SuperBaseAdapter gets a MyHold per row
 * from getSpecialViewHolder. That holder inflates the item layout and fills it through bindItem.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.template.R;

public class EClassResListAdapter extends SuperBaseAdapter<String> {

    private Context context;
    private int mode;

    protected EClassResListAdapter(Context context) {
        super(null);
        this.context = context;
    }


    class MyHold extends BaseHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.load_status_tv)
        TextView loadStatusTv;
        @BindView(R.id.study_status_iv)
        ImageView studyStatusIv;
        @BindView(R.id.study_status_tv)
        TextView studyStatusTv;

        protected MyHold(Context context) {
            super(context);
        }


        @Override
        public View initHolderView() {
            View view = View.inflate(context, R.layout.item_eclass_res_list, null);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void refreshHolderView(Object data, int position) {
            // Row data arrives as Object and is cast, so the list must hold DataBean items.
            bindItem((DataBean) data, position);
        }

        public void bindItem(DataBean bean, int i) {
            image.setImageResource(getFileIcon(bean.getFileType()));
            nameTv.setText(bean.getName());

            // Rows of type T010 hide the download label entirely.
            loadStatusTv.setVisibility("T010".equals(bean.getFileType()) ? View.GONE : View.VISIBLE);

            // A downloaded item reads 已下载. An item not yet downloaded reads 未下载, except when mode
            // is 291, where the label is left empty.
            loadStatusTv.setText(mode == 291 ? (bean.isDowned() ? "已下载" : "") : (bean.isDowned() ? "已下载" : "未下载"));

            // Only status 005 counts as studied. Any other status, including null, shows the
            // not-studied text and icon.
            if ("005".equals(bean.getStatus())) {
                studyStatusTv.setText("已学习");
                studyStatusIv.setImageResource(R.drawable.icon_res_yixuexi);
            } else {
                studyStatusTv.setText("未学习");
                studyStatusIv.setImageResource(R.drawable.icon_res_weixuexi);
            }

        }

    }

    /**
     * Maps a file type code to its icon. A null or empty code gets the default icon, and each
     * listed code gets its own drawable. Any unlisted code falls back to the same icon as T001, so
     * T006 returns icon_res_type2_ppt.
     */
    public static int getFileIcon(String fileType) {
        if (TextUtils.isEmpty(fileType))
            return R.drawable.icon_res_type2_deafult;

        switch (fileType) {
            case "T001":
                return R.drawable.icon_res_type2_ppt;
            case "T002":
                return R.drawable.icon_res_type2_word;
            case "T003":
                return R.drawable.icon_res_type2_mp4;
            case "T004":
                return R.drawable.icon_res_type2_mp3;
            case "T005":
                return R.drawable.icon_res_type2_img;
            case "T007":
                return R.drawable.icon_res_type2_pdf;
            case "T010":
                return R.drawable.icon_res_type2_wkj;
            case "T009":
                return R.drawable.icon_res_type2_exl;
            case "T008":
                return R.drawable.icon_res_type2_txt;
            case "C007":
                return R.drawable.modul_class_task_res_package_icon;

            default:

                return R.drawable.icon_res_type2_ppt;
        }

    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new MyHold(context);
    }
}
