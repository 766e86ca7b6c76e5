/*
 * Drill-down navigator for a tree of DirOrPointBean nodes, built from a breadcrumb row of
 * DirTextView items above a DirAndPointFragment list. page is the current depth, maps holds the
 * node list shown at each depth, and viewList holds one crumb per depth, with the title crumb at
 * index 0. While a non-empty tree is shown, viewList.size() - 1 equals page. Clicking a node with
 * children descends one level, and clicking a leaf reports it through OnChangedListener. Crumb
 * clicks, the title crumb and onBackPressed go back up by truncating crumbs to the chosen depth
 * and showing that depth's list.
 */
package com.almevel.mumuclass.lib_common.dirandpointview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.view.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirAndPointView extends FrameLayout implements DirAndPointFragment.updateListener {

    private DirAndPointFragment fragment;
    private View view;
    private LinearLayout linearLayout;
    private List<DirTextView> viewList;
    private DirTextView titleView;
    private List<DirOrPointBean> beans;
    private OnChangedListener listener;
    private Map<Integer, List<DirOrPointBean>> maps;
    public String dir;
    private int page = 0;

    private Context context;

    public DirAndPointView(Context context) {
        this(context, null);
    }

    public DirAndPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirAndPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Stores the node id to mark. It only takes effect if set before setData, because the fragment
     * copies dir into its adapter when initView builds it.
     */
    public void setCache(String str) {
        this.dir = str;
    }

    private void init() {
        view = View.inflate(context, R.layout.layout_dir_and_point_view, null);
        linearLayout = (LinearLayout) view.findViewById(R.id.title_content);
        beans = new ArrayList<>();
        viewList = new ArrayList<>();
        maps = new HashMap<>();
        addView(view);
    }

    /**
     * Runs on each non-empty setData and builds a fresh title crumb and fragment, replacing the
     * old fragment in the content frame.
     */
    private void initView() {
        titleView = new DirTextView(context);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single crumb means the root is already shown, so the click does nothing.
                if (viewList.size() > 1) {
                    listener.onBackClick();
                    fragment.initSelectPosition();
                    fragment.setData(maps.get(0));
                    setTextData(0);
                }
            }
        });
        titleView.setView();
        linearLayout.addView(titleView);
        viewList.add(titleView);
        fragment = new DirAndPointFragment(context, this);
        fragment.setUpdateListener(this);
        fragment.setData(beans);
        ((FrameLayout) findViewById(R.id.fragment_content)).removeAllViews();
        ((FrameLayout) findViewById(R.id.fragment_content)).addView(fragment);
    }

    @Override
    public void update(int position) {
        // maps.get(page) is the list the fragment currently displays, so position indexes into it.
        // For example, at the root (page 0), clicking a node with 3 children sets page to 1,
        // stores the children under key 1, adds a crumb and shows them; clicking a leaf there
        // reports it and highlights its row.
        DirOrPointBean bean = maps.get(page).get(position);
        if (bean != null) {
            if (bean.getSubTreeList() != null && bean.getSubTreeList().size() > 0) { //下一级有目录
                page++;
                // put overwrites any stale list left at this depth by an earlier branch, since
                // truncating crumbs does not remove deeper map entries.
                maps.put(page, bean.getSubTreeList());
                addTextView(bean);
                fragment.setData(bean.getSubTreeList());
            } else {
                listener.onChang(bean);
                fragment.setSelectPosition(position);
            }
        }
    }

    private void addTextView(DirOrPointBean bean) {
        DirTextView dirTextView = new DirTextView(context);
        // The tag records this crumb's depth so the click handler can return to it.
        dirTextView.setTag(page);
        dirTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = (int) v.getTag();
                // A click on the crumb of the level already shown is ignored.
                if (page == viewList.size() - 1) {
                    return;
                }
                fragment.initSelectPosition();
                fragment.setData(maps.get(page));
                setTextData(page);
                listener.onBackClick();
            }
        });
        dirTextView.setText(bean.getNodeName());
        linearLayout.addView(dirTextView);
        viewList.add(dirTextView);
        setTextColor();
    }

    private void setTextColor() {
        for (int i = 0; i < viewList.size(); i++) {
            // The last crumb, which is the current level, gets one colour, and every earlier crumb
            // gets gray_33.
            if (i == viewList.size() - 1) {
                viewList.get(i).setItemColor(Color.parseColor("#333333"));
            } else {
                viewList.get(i).setItemColor(getResources().getColor(R.color.gray_33));
            }
        }
    }

    /**
     * Depth 0 rebuilds from beans: maps and crumbs are reset to the root alone and the fragment is
     * given the root list. Any other depth keeps crumbs 0 to page; for example, page 1 with three
     * crumbs keeps the first two. That branch leaves the fragment's data unchanged, so callers set
     * it themselves.
     */
    private void setTextData(int page) {
        this.page = page;
        if (page == 0) {
            maps.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            maps.put(page, beans);
            viewList.add(titleView);
            linearLayout.addView(titleView);
            fragment.setData(beans);
        } else {
            List<DirTextView> list = new ArrayList<>();
            linearLayout.removeAllViews();
            for (int i = 0; i <= page; i++) {
                DirTextView textView = viewList.get(i);
                list.add(textView);
                linearLayout.addView(textView);
            }
            viewList.clear();
            viewList.addAll(list);
        }
        setTextColor();
    }

    public void setData(List<DirOrPointBean> data) {
        // Resets navigation to the root. With null or empty data nothing is rebuilt, and
        // setEmptyView will then report the view as empty.
        page = 0;
        maps.clear();
        beans.clear();
        viewList.clear();
        linearLayout.removeAllViews();
        if (data != null && data.size() > 0) {
            beans.addAll(data);
            maps.put(page, data);
            initView();
        }
    }

    public void setOnChangListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public interface OnChangedListener {

        void onChang(DirOrPointBean bean);

        void onBackClick();
    }

    /**
     * 返回上一级
     *
     * @return 已在第一级时为 true
     */
    public boolean onBackPressed() {
        // Going back from depth 1 to 0 also resets maps through setTextData(0), after which
        // maps.get(0) is the root list again.
        if (page > 0) {
            page--;
            setTextData(page);
            fragment.setData(maps.get(page));
            return false;
        }
        return true;
    }

    public void setEmptyView(ErrorView emptyView) {
        // Decides by beans, the copy kept from the last setData, so call it after setData.
        if (beans != null && beans.size() > 0) {
            emptyView.setVisibility(GONE);
            view.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            view.setVisibility(GONE);
        }
    }

    public void setTitle(String name) {
        if (titleView != null) {
            titleView.setText(name);
        }
    }
}
