/*
 * Grid of the device's gallery images that lets the user pick some of them. paths holds every
 * image path found, newest first, filled by a background MediaStore query. chosen holds the picked
 * paths in pick order. A tap toggles a path in chosen, redraws the grid and calls the
 * ChangeListener, and each cell shows its position in chosen as a numbered badge. getChooseList
 * turns chosen into ImageData objects for the host.
 */
package com.almevel.mumuclass.lib_common.testpic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片的网格, 可多选 (单选模式下点一张即选中一张); 选择变化时回调 ChangeListener
 */
public class ImageSelectFragment1 extends Fragment {

    /**
     * 选择变化的回调
     */
    public interface ChangeListener {
        void changeSelect();
    }

    private ChangeListener changeListener;
    /**
     * All image paths, indexed by grid position; replaced only on the main thread after loading.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Picked paths in pick order; a path's index plus one is its badge number.
     */
    private final List<String> chosen = new ArrayList<>();
    private boolean single;
    private GridAdapter adapter;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /** 单选: 每次只保留最后点的一张 */
    void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * 已选的图片, bigUri 为本地路径, 顺序同选择顺序
     */
    public List<ImageData> getChooseList() {
        // A new list of new ImageData objects is built on each call, with bigUri and url both set
        // to the local path; an empty selection gives an empty list.
        List<ImageData> list = new ArrayList<>();
        for (String path : chosen) {
            ImageData data = new ImageData();
            data.setBigUri(path);
            data.setUrl(path);
            list.add(data);
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        GridView gridView = new GridView(context);
        int space = DisplayUtil.dip2px(context, 4);
        // The column count is computed once here; getView divides the grid width by the same count
        // to size cell height.
        gridView.setNumColumns(columns(context));
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, space, space, space);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(paths.get(position));
            }
        });
        loadImages(context);
        return gridView;
    }

    private void toggle(String path) {
        // Tapping a picked image unpicks it in either mode, so single mode can end with nothing
        // picked.
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else {
            // In single mode the earlier pick is dropped before adding, so chosen never holds more
            // than one path there.
            if (single) {
                chosen.clear();
            }
            chosen.add(path);
        }
        // All cells are redrawn because removing a pick shifts the badge numbers of later picks:
        // with a, b, c picked, unpicking a makes b show 1 and c show 2.
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.changeSelect();
        }
    }

    /** 在子线程中读媒体库的图片, 新的在前 */
    private void loadImages(final Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only the file path column is read, sorted by modification time with the
                    // newest first.
                    cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with no path, or whose file no longer exists, are skipped.
                        if (path != null && new File(path).exists()) {
                            list.add(path);
                        }
                    }
                } catch (Exception e) {
                    // Any failure of the query is printed and leaves whatever was gathered so far,
                    // possibly nothing.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Activity activity = getActivity();
                // A fragment that is no longer attached has no activity, and the results are
                // dropped.
                if (activity == null) {
                    return;
                }
                // paths and the adapter are only touched on the main thread, where the grid reads
                // them; the whole list is replaced, not appended to.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.clear();
                        paths.addAll(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /** 列数: 平板 5 列, 手机 3 列 */
    private static int columns(Context context) {
        return StringUtils.isPad(context) ? 5 : 3;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell;
            ImageView imageView;
            TextView mark;
            if (convertView == null) {
                cell = new FrameLayout(context);
                // Cell height is the grid width divided by the column count, so 1080 px over 3
                // columns gives 360 px; before the grid is measured, 110 dp is used.
                int width = parent.getWidth() > 0 ? parent.getWidth() / columns(context)
                        : DisplayUtil.dip2px(context, 110);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                mark = new TextView(context);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                int size = DisplayUtil.dip2px(context, 24);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                cell.addView(mark, params);
            } else {
                cell = (FrameLayout) convertView;
                // Recycled cells are read by child order, image first and badge second, matching
                // how new cells are built.
                imageView = (ImageView) cell.getChildAt(0);
                mark = (TextView) cell.getChildAt(1);
            }
            String path = paths.get(position);
            // Glide is tied to this fragment, and every bind reloads the image, so a recycled cell
            // shows the new path.
            Glide.with(ImageSelectFragment1.this).load(new File(path)).centerCrop().into(imageView);
            // The badge shows the one-based pick order for picked images and is blank for the
            // others, with a different background in each case.
            int index = chosen.indexOf(path);
            if (index >= 0) {
                mark.setText(String.valueOf(index + 1));
                mark.setBackgroundColor(Color.parseColor("#CC1E88E5"));
            } else {
                mark.setText("");
                mark.setBackgroundColor(Color.parseColor("#66000000"));
            }
            return cell;
        }
    }
}
