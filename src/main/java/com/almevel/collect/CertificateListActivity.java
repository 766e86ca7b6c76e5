/*
 * Lists the saved certificate records from the local database and reloads them each time the
 * screen resumes, so records added or deleted elsewhere appear. The add button opens a one-item
 * type dialog that starts CertificateActivity for a new capture. Tapping a row opens that record
 * with from set to 989 for viewing, and swiping reveals a delete control that removes the record
 * from the database and the list. The adapter reads the activity's records list directly, so that
 * list is the single source of rows.
 */
package com.almevel.collect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu_view.view.ListDividerDecoration;
import com.almevel.mumu_view.view.SwipeLayout;
import com.almevel.mumu_view.view.SwipeLayoutManager;
import com.almevel.mumuclass.lib_common.DB.DBAppBeenManager;
import com.almevel.mumuclass.lib_common.DB.dao.CertifivateLoacalBean;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class CertificateListActivity extends BaseViewActivity {
    private RecyclerView recyclerView;
    CertificateAdapter adapter;
    List<CertifivateLoacalBean> records;
    View emptyView;
    List<CInfo> cInfoList = new ArrayList<>();

    private void showTypeDialog() {
        // The indices of titles and cInfoList must line up, because the chosen index is looked up
        // in cInfoList. This template's fields are read with the type_z rules.
        cInfoList.add(new CInfo("荣誉证书", "YOUR_TEMPLATE_SIGN", CInfo.type_z));

        String[] titles = new String[]{"荣誉证书"};
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(titles, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CertificateListActivity.this, CertificateActivity.class);
                        // which is the chosen index; the chosen CInfo travels as a Serializable
                        // extra, and no from value is sent, so CertificateActivity starts a new
                        // capture.
                        intent.putExtra("cInfo", cInfoList.get(which));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        setBack(true);
        setTitle("证书录入");
        setBtn(R.id.btn1, R.drawable.add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });

        recyclerView = (RecyclerView) findView(R.id.rc_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));

        emptyView = findView(R.id.empty_layout);

        adapter = new CertificateAdapter();
        recyclerView.setAdapter(adapter);

        // 989 tells CertificateActivity to show the stored record instead of opening the camera.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(CertifivateLoacalBean record) {
                Intent intent = new Intent(CertificateListActivity.this, CertificateActivity.class);
                intent.putExtra("from", 989);
                intent.putExtra("localBean", record);
                startActivity(intent);
            }
        });

        // Closes any open swipe row at start and again whenever the user begins dragging the list,
        // so a revealed delete control does not stay open while scrolling.
        SwipeLayoutManager.getInstance().closeCurrentLayout();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SwipeLayoutManager.getInstance().closeCurrentLayout();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<CertifivateLoacalBean> cfInfos = DBAppBeenManager.getInstance().queryAllCfList();
        // records is created on the first resume and then reused; it is cleared and refilled from
        // the database each time.
        if (records == null) {
            records = new ArrayList<>();
        }
        records.clear();
        for (CertifivateLoacalBean info : cfInfos) {
            records.add(info);
        }
        adapter.notifyDataSetChanged();
        // Shows the empty view instead of the list when the database has no records.
        if (StringUtils.isEmpty(records)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public interface ItemClickListener {
        void onItemClick(CertifivateLoacalBean record);
    }

    /**
     * Reads and edits the outer activity's records list directly, so any change to that list must
     * be followed by a notify call.
     */
    class CertificateAdapter extends RecyclerView.Adapter {
        ItemClickListener listener;
        public void setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        public ItemViewHolder createHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the layout parameters on the item's root element are not
            // applied.
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_certificate_list_item, null));
            return holder;
        }

        public void bindHolder(ItemViewHolder holder, int i) {
            final CertifivateLoacalBean bean = records.get(i);
            ImageLoader.load(CertificateListActivity.this, holder.imageView, bean.getPicPath());
            holder.titleView.setText(bean.getTitle());
            holder.subtitleView.setVisibility(View.VISIBLE);
            // The subtitle joins the holder name and the date with spaces between them; a missing
            // value shows as "null".
            holder.subtitleView.setText(bean.getName() + "      " + bean.getDate());
            // The click is taken from the swipe layout rather than the item view.
            holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
                @Override
                public void onClick() {
                   if (listener != null) {
                       listener.onItemClick(bean);
                   }
                }
            });
            // Expects the swipe layout's delete view to be a LinearLayout whose first child is the
            // delete control.
            final LinearLayout parent = (LinearLayout) holder.swipeLayout.getDeleteView();
            View deleteView = parent.getChildAt(0);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the database first, then from the in-memory list, so the next
                    // onResume reload agrees with what is shown.
                    DBAppBeenManager.getInstance().deleteCfInfo(bean);
                    records.remove(bean);
                    notifyDataSetChanged();
                    // Only the switch to the empty view is needed here, because the list was
                    // visible while rows remained.
                    if (StringUtils.isEmpty(records)) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Caches the row's views once, so binding does no lookups.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;
            View rootView;
            ImageView imageView;
            TextView deleteView;
            SwipeLayout swipeLayout;
            ItemViewHolder(View view) {
                super(view);
                rootView = view;
                titleView = (TextView) view.findViewById(R.id.item_tv1);
                subtitleView = (TextView) view.findViewById(R.id.item_tv2);
                imageView = (ImageView) view.findViewById(R.id.item_img1);
                deleteView = (TextView) view.findViewById(R.id.delete_tv);
                swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
            }
        }
    }
}
