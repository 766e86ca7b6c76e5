/*
 * Shows a list of image paths as square cells in rows, and subclasses set the column count through
 * getMaxColumns. setUrlList copies the paths, and refresh rebuilds one FrameLayout cell per path,
 * loaded with Glide. onMeasure sizes the cells and onLayout places them, and both use the same
 * cellSize formula. Tapping a cell opens PhotosDialog over all paths, starting at that cell. When
 * deletion is on, each cell's corner button removes its path, rebuilds the cells and passes the
 * old index to DeleteImageListener.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: 图片按格子排成行, 点击看大图; 可删除时每格右上角有删除按钮
 */
public abstract class NineGridLayout extends ViewGroup {

    /**
     * Shared by refresh, the click handlers and measuring; refresh rebuilds every cell after a
     * change, so the cell at index i shows urlList.get(i).
     */
    protected List<String> urlList = new ArrayList<String>();
    private float spacing;
    private boolean candelete;
    /**
     * Read only in createCell, so a change shows up at the next refresh through setUrlList or
     * setCandelete.
     */
    private boolean showDefualt;
    private DeleteImageListener deleteImgListener;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default gap of 4dp, converted to pixels.
        spacing = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 每行最多的格数
     */
    protected abstract int getMaxColumns();

    /**
     * 格子间距(px)
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setCandelete(boolean candelete) {
        this.candelete = candelete;
        // Rebuilds the cells so delete buttons appear or vanish on the images already shown.
        refresh();
    }

    /**
     * true: 图片加载完成前显示灰色底图
     */
    public void setShowDefualt(boolean showDefualt) {
        this.showDefualt = showDefualt;
    }

    public void setDeleteImgListener(DeleteImageListener deleteImgListener) {
        this.deleteImgListener = deleteImgListener;
    }

    /**
     * @param urlList 网址或本地路径; 列表被复制, 之后改动原列表不影响显示
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = new ArrayList<String>();
        if (urlList != null) {
            this.urlList.addAll(urlList);
        }
        refresh();
    }

    private void refresh() {
        // Every cell is rebuilt, so the position each cell's listeners captured matches its index
        // again after a removal.
        removeAllViews();
        for (int i = 0; i < urlList.size(); i++) {
            addView(createCell(i));
        }
        requestLayout();
    }

    private View createCell(final int position) {
        Context context = getContext();
        FrameLayout cell = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String path = urlList.get(position);
        // A non-http path that exists on disk is loaded as a File; anything else, including a
        // missing local file, goes to Glide as the string.
        Object model = path != null && !path.startsWith("http") && new File(path).exists() ? new File(path) : path;
        // Glide is given the application context, which ties these requests to the application's
        // lifetime rather than to one screen.
        DrawableRequestBuilder<Object> request = Glide.with(context.getApplicationContext()).load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        if (showDefualt) {
            request = request.placeholder(new ColorDrawable(0xFFE0E0E0));
        }
        request.into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from urlList at tap time, so the viewer pages through the current list.
                ArrayList<ImageData> images = new ArrayList<ImageData>();
                for (String url : urlList) {
                    ImageData imageData = new ImageData();
                    imageData.setUrl(url);
                    images.add(imageData);
                }
                new PhotosDialog(getContext(), images, 0).showPhotos(position);
            }
        });
        if (candelete) {
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(0x99000000);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with [a, b, c], deleting b at position 1 leaves [a, c], and refresh
                    // gives c's new cell position 1.
                    urlList.remove(position);
                    refresh();
                    if (deleteImgListener != null) {
                        // The listener receives the index the image had before it was removed.
                        deleteImgListener.delete(position);
                    }
                }
            });
        }
        return cell;
    }

    private int cellSize(int width) {
        int columns = getMaxColumns();
        // Example: width 320, no padding, spacing 8 and 3 columns give (320 - 16) / 3 = 101 px per
        // cell.
        return (int) ((width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1)) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // An empty list collapses the height to zero.
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        // Rounds up: 4 cells in 3 columns give (4 - 1) / 3 + 1 = 2 rows, while 3 cells give 1.
        int rows = (count - 1) / getMaxColumns() + 1;
        // Clamped to 0 for the case where padding and spacing take up the whole width.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // Example: 2 rows of 101 px with spacing 8 give 210 px plus vertical padding.
        int height = (int) (rows * cell + (rows - 1) * spacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, the same value onMeasure received, so the positions agree with
        // the measured cells.
        int cell = cellSize(r - l);
        int columns = getMaxColumns();
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            // spacing is a float, so each offset is truncated only after multiplying.
            int left = (int) (getPaddingLeft() + column * (cell + spacing));
            int top = (int) (getPaddingTop() + row * (cell + spacing));
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * 删除了第position张图片(已从显示中移除)
     */
    public interface DeleteImageListener {
        void delete(int position);
    }
}
