/*
 * Shows chat images grouped under fixed date labels in an expandable tree list, where each group's
 * pictures sit in a square-cell grid and tapping one opens a photo viewer. The date array and the
 * URL array are parallel: group i takes its label from groupDates[i] and its pictures from row i
 * of imageUrls. Each group has exactly one child row, and getChildView fills that row through
 * loadGridImages. The pinned-header callbacks of IphoneTreeView reuse the same date labels.
 * getGroupView expands every group as it is drawn.
 */
package com.almevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatImagesAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter{
    private Context context;
    private IphoneTreeView treeView;
    /**
     * One label per group; getGroupCount reads this length, so it must have as many entries as
     * imageUrls has rows (three here).
     */
    private String[] groupDates={"8月10日","8月9日","8月8日"};

    /**
     * Row i lists the URLs for group i, and the rows differ in length (three, four and five
     * entries). loadGridImages lays out a whole row as one grid.
     */
    private String[][] imageUrls={{PropertiesUtil.CHAT_IMAGE_HOST + "it/u=379938209,2151832394&fm=21&gp=0.jpg",
            PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3371955128,1487142859&fm=21&gp=0.jpg",
            PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3713253999,2120535983&fm=21&gp=0.jpg"},
            {PropertiesUtil.CHAT_IMAGE_HOST + "it/u=379938209,2151832394&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3371955128,1487142859&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3713253999,2120535983&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=515718728,1932037291&fm=21&gp=0.jpg"},
            {PropertiesUtil.CHAT_IMAGE_HOST + "it/u=379938209,2151832394&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3371955128,1487142859&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=3713253999,2120535983&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=515718728,1932037291&fm=21&gp=0.jpg",
                    PropertiesUtil.CHAT_IMAGE_HOST + "it/u=1970526176,3661328244&fm=21&gp=0.jpg"}};


    public ChatImagesAdapter(Context context, IphoneTreeView treeView){
        this.context = context;
        this.treeView = treeView;
    }


    /**
     * Per-group header status keyed by group position; getHeadViewClickStatus reads it.
     */
    private HashMap<Integer,Integer> headClickStates = new HashMap<Integer,Integer>();

    @Override
    public int getHeadViewClickStatus(int groupPosition){
        if(headClickStates.containsKey(groupPosition)){
            return headClickStates.get(groupPosition);
        }else{
            return 0;
        }
    }
    @Override
    public void onHeadViewClick(int groupPosition) {
        // Tapping a pinned header only shows the group position as toast text.
        TabToast.makeText(groupPosition+"",context);
    }

    @Override
    public void configureTreeHeader(View view, int groupPosition, int childPosition, int alpha) {
        // Gives the pinned header the same date label that getGroupView puts on the group row.
        TextView tv = (TextView)view.findViewById(R.id.group_name);
        tv.setText(groupDates[groupPosition]);

    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Every group has one child, so childCount - 1 is 0. Child 0 returns 2, position -1 on a
        // collapsed group returns 0, and anything else returns 1.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }








    /* 返回孩子的个数 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's images all live in a single grid row, so each group reports one child rather
        // than one child per image.
        return 1;
    }

    /* 返回孩子 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildrenCount is 1, so only childPosition 0 is asked for; that yields the group's
        // first URL.
        return imageUrls[groupPosition][childPosition];
    }

    /* 返回Id */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*返回孩子View的控件*/
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        // Holder pattern: the grid is looked up once at inflation and then recovered from the tag
        // when the view is recycled.
        if(convertView==null){
            holder=new ImageGridHolder();
            convertView = View.inflate(context, R.layout.item_chatimages_child, null);
            holder.gridLayout= (GridLayout) convertView.findViewById(R.id.gridlayout);
            convertView.setTag(holder);
        }else{
            holder= (ImageGridHolder) convertView.getTag();
        }
        // The grid is rebuilt on every bind because a recycled row may still hold another group's
        // images.
        loadGridImages(holder.gridLayout,groupPosition);
        return convertView;
    }




    static class ImageGridHolder{
        GridLayout gridLayout;
    }



    private void loadGridImages(GridLayout gl,int position){
        // Without this clear, a recycled grid would keep its old image views and the new ones
        // would be appended after them.
        gl.removeAllViews();
        for(int i=0;i<imageUrls[position].length;++i){
            ImageView imageView=new ImageView(context);
            // The cell is square, with a side of one third of the screen width minus 16 scaled
            // units. For example, width 1080 and scale 3 give (1080 - 48) / 3 = 344 px. The
            // context must be an Activity because of these casts.
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int)((BaseViewActivity.getScreenWidth((Activity) context)-16*BaseViewActivity.getScreenScale((Activity) context))/3),
                    (int)((BaseViewActivity.getScreenWidth((Activity) context)-16*BaseViewActivity.getScreenScale((Activity) context))/3)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2,2,2,2);
            imageView.setClickable(true);
            // A final copy of the loop index, so each listener knows which image it belongs to.
            final int index=i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is built at click time from every URL in the group, so the dialog
                    // can page through the whole group and starts at the tapped index.
                    List<ImageData> imageDatas=new ArrayList<>();
                    for(int j=0;j<imageUrls[position].length;++j){
                        ImageData imageData=new ImageData();
                        imageData.setUrl(imageUrls[position][j]);
                        imageDatas.add(imageData);
                    }
                    new PhotosDialog(treeView.getContext(),true,false,imageDatas).showPhotos(index);
                }
            });
            gl.addView(imageView);
            // Glide loads the image asynchronously into the cell that was just added, and
            // DiskCacheStrategy.ALL keeps it on disk for later binds.
            Glide.with(context).load(imageUrls[position][i]).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /* 返回组的个数 */
    @Override
    public int getGroupCount() {
        return groupDates.length;
    }

    /* 返回日期 */
    @Override
    public Object getGroup(int groupPosition) {
        return groupDates[groupPosition];
    }

    /* 返回Id */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*返回组的View*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_chatimages_head, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.group_name);
        tv.setText(groupDates[groupPosition]);
        // Expanding each collapsed group as it is drawn keeps every group open, so the grids
        // always show.
        if(!isExpanded){
            treeView.expandGroup(groupPosition);
        }
        return convertView;
    }

    /*孩子是否可选*/
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /* ID是否稳定*/
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }
}
