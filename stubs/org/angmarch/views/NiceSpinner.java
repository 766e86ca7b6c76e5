// Replacement for org.angmarch.views.NiceSpinner, written from the callers: a TextView showing the selected item with
// an arrow at its end; a tap opens a ListPopupWindow of the items, and picking one selects it and calls the
// OnItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private Drawable arrowDrawable;
    private boolean arrowHidden;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Unlike the library's NiceSpinner, whose drop-down leaves out the item that is already
     * selected, the popup built in showDropDown lists every item, the selected one included, and
     * the position given to the listener is the item's own index in the data.
     */
    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine(true);
        setClickable(true);
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        arrowDrawable = new ArrowDrawable();
        updateArrow();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && !items.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    /** 设置数据, 显示第一项 */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /** 隐藏箭头 */
    public void hideArrow() {
        arrowHidden = true;
        updateArrow();
    }

    public void setArrowDrawable(Drawable drawable) {
        arrowDrawable = drawable;
        updateArrow();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 选中第 position 项 (不回调监听) */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            setText(String.valueOf(items.get(position)));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void updateArrow() {
        Drawable arrow = arrowHidden ? null : arrowDrawable;
        if (arrow != null && (arrow.getIntrinsicWidth() <= 0 || arrow.getIntrinsicHeight() <= 0)) {
            // 没有固有大小的图片 (如 ColorDrawable) 占 0 宽度
            arrow.setBounds(0, 0, 0, 0);
            setCompoundDrawables(null, null, arrow, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }
    }

    private void showDropDown() {
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setAnchorView(this);
            popupWindow.setModal(true);
            popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedIndex(position);
                    popupWindow.dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            });
        }
        popupWindow.setWidth(Math.max(getWidth(), (int) (120 * getResources().getDisplayMetrics().density)));
        popupWindow.show();
        if (popupWindow.getListView() != null) {
            popupWindow.getListView().setSelection(selectedIndex);
        }
    }

    /** 朝下的小三角, 颜色同文字 */
    private class ArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size = (int) (10 * getResources().getDisplayMetrics().density);

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(getCurrentTextColor());
            float left = getBounds().left;
            float top = getBounds().top + getBounds().height() / 4f;
            float width = getBounds().width();
            Path path = new Path();
            path.moveTo(left, top);
            path.lineTo(left + width, top);
            path.lineTo(left + width / 2f, top + getBounds().height() / 2f);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
