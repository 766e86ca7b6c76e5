/*
 * Shows a RecyclerView of plain color swatches, one per entry of the int array given at
 * construction, and reports taps to an optional OnItemClickListener. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createCustomViewHolder and bindColor.
 */
package com.almevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

public class ColorsAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private int[] colors;
    private OnItemClickListener itemClickListener;

    public ColorsAdapter(Context context, int[] colors) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.colors = colors;
    }

    public CustomViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item's root element are not applied from
        // a parent.
        return new CustomViewHolder(inflater.inflate(R.layout.item_colors, null));
    }

    public void bindColor(CustomViewHolder holder, int position) {
        // Each entry is used directly as a color value, not as a resource id.
        holder.colorView.setBackgroundColor(colors[position]);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.colorView)
        View colorView;


        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are dropped; the listener gets the row's current
            // layout position.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getLayoutPosition(), view);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColor((CustomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

}
