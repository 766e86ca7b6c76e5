/*
 * Backs a courseware grid in which the last two entries of the list are placeholder tiles and
 * every earlier entry is real content. Deleting happens through each row's cancel icon, reordering
 * through moveItem, and highlighting through selectedPosition and the post-drag state. In edit
 * mode the placeholders show as add tiles; outside edit mode they are hidden. List changes set the
 * shared PrepareLessonsDetailsNewConstant.isPost flag, and deletions also set isDelete.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.ConstInterface.PrepareLessonsDetailsNewConstant;
import com.almevel.mumuclass.lib_common.entity.CoursewareBean;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;

public class CoursewareAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The caller's list is kept as is. Its last two positions are treated as placeholders
	 * everywhere in getView.
	 */
	public List<CoursewareBean> coursewares;

	/**
	 * -1 means nothing is selected. removeSelectedItem needs a valid index here.
	 */
	public int selectedPosition = -1;

	/**
	 * Static, so it is shared by all instances. It is assigned in the constructor and again after
	 * each removal.
	 */
	public static int lastContentIndex;

	/**
	 * Target index of the last move. getView reads it to draw that cell once in the just-dropped
	 * style.
	 */
	private int newPosition;

	private boolean firstSelected = false;// 是否刚拖动到新位置

	private boolean keepSelected = false;// 为true时，拖动后不高亮新位置
	private boolean editMode = false;

	private ImageView ivAppsIcon;
	private TextView tvAppsName;
	private ImageView ivCancel;
	private ImageView ivAdd;
	private TextView titleView;


	public CoursewareAdapter(Context context, List<CoursewareBean> coursewares, TextView titleView) {
		this.context = context;
		this.coursewares = coursewares;
		lastContentIndex = coursewares.size() - 2;
		this.titleView = titleView;
	}

	public CoursewareBean getCourseware(int position) {
		// Returns null only for a null or empty list. Any other out-of-range position throws from
		// List.get.
		if (coursewares == null || coursewares.size() == 0) {
			return null;
		}
		return coursewares.get(position);
	}

	/**
	 * 删除选中的item
	 */
	public void removeSelectedItem() {
		PrepareLessonsDetailsNewConstant.isPost = true;
		// Removes by index, so calling this while selectedPosition is -1 throws
		// IndexOutOfBoundsException.
		coursewares.remove(selectedPosition);
		selectedPosition = -1;
		CoursewareAdapter.lastContentIndex = coursewares.size() - 1;
		notifyDataSetChanged();

	}

	/**
	 * 拖动更新
	 */
	public void moveItem(int oldPosition, int newPosition) {
		this.newPosition = newPosition;
		CoursewareBean file = getCourseware(oldPosition);
		// Inserting before removing keeps the indices consistent. Moving 0→2 in [A,B,C,D] gives
		// [A,B,C,A,D] and then [B,C,A,D]. Moving 3→1 gives [A,D,B,C,D] and then [A,D,B,C].
		if (oldPosition < newPosition) {
			coursewares.add(newPosition + 1, file);
			coursewares.remove(oldPosition);
		} else {
			coursewares.add(newPosition, file);
			coursewares.remove(oldPosition + 1);
		}
		// Consumed by getView on the first bind of newPosition.
		firstSelected = true;
		PrepareLessonsDetailsNewConstant.isPost = true;

		notifyDataSetChanged();
	}


	public void setKeepSelected(boolean keepSelected){
		this.keepSelected = keepSelected;
	}

	public void setSelectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode){
		// Does not refresh the list; the caller must call notifyDataSetChanged.
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return coursewares == null ? 0 : coursewares.size();
	}

	@Override
	public Object getItem(int position) {
		return getCourseware(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change after every move or removal.
		return (long) position;
	}

	/**
	 * 是否启用添加"+"号
	 */
	boolean addEnabled = true;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored. The view fields
		// therefore point to the most recently built row.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
		tvAppsName = (TextView) view.findViewById(R.id.tvAppsName);
		ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
		ivAdd = (ImageView) view.findViewById(R.id.apps_add_iv);
		ImageView addImg = (ImageView) view.findViewById(R.id.apps_add_img_iv);
		ivAppsIcon = (ImageView) view.findViewById(R.id.ivAppsIcon);

		CoursewareBean item = getCourseware(position);
		// 当setEnable为false的时候
		if (position == coursewares.size() - 1 || position == coursewares.size() - 2) {
			tvAppsName.setEnabled(false);
		}

		if (position == coursewares.size() - 1 ||position == coursewares.size() - 2) {
			tvAppsName.setText("");
			ivAppsIcon.setBackgroundResource(R.drawable.shape_r4_stoke_black);
		}else {
			tvAppsName.setText(item.getName()==null?"":item.getName());
		}

		// The icon key is the category when it equals "C007" and the file type otherwise.
		// Placeholders keep the bordered background set above.
		if (!TextUtils.isEmpty(item.getCategory()) && position != coursewares.size() - 1 && position != coursewares.size() - 2) {
			ivAppsIcon.setImageResource(Utils.getDrawableId("C007".equals(item.getCategory())?item.getCategory():item.getFileType()));
		}

		// In edit mode the placeholders appear as add tiles and content shows its cancel icon.
		// Otherwise the placeholders are GONE and the cancel icon is INVISIBLE, so it still takes
		// up space.
		if (editMode) {
			if (position == coursewares.size() - 2) {
				view.setVisibility(View.VISIBLE);
				ivAdd.setVisibility(View.VISIBLE);
			}
			if (position == coursewares.size() - 1) {
				view.setVisibility(View.VISIBLE);
				addImg.setVisibility(View.VISIBLE);
			}
			ivCancel.setVisibility(View.VISIBLE);
		} else {
			if (position == coursewares.size() - 2) {
				view.setVisibility(View.GONE);
				ivAdd.setVisibility(View.GONE);
			}
			if (position == coursewares.size() - 1) {
				view.setVisibility(View.GONE);
				addImg.setVisibility(View.GONE);
			}
			ivCancel.setVisibility(View.INVISIBLE);
		}

		// 如果是刚刚拖动到新位置
		if (firstSelected && (position == newPosition) && !keepSelected) {
			tvAppsName.setText("");
			tvAppsName.setSelected(true);
			tvAppsName.setEnabled(true);
			firstSelected = false;
			ivCancel.setVisibility(View.GONE);
		}

		/**
		 * 如果不是添加图，显示图标
		 */
		if (position == coursewares.size()-1 || position == coursewares.size()-2) {
			ivCancel.setVisibility(View.GONE);
			ivAppsIcon.setVisibility(View.INVISIBLE);
		} else {
			ivAppsIcon.setVisibility(View.VISIBLE);
		}

		if (!addEnabled) {
			if (position == coursewares.size() - 1) {
				tvAppsName.setText("");
				tvAppsName.setSelected(true);
				tvAppsName.setEnabled(true);
			}
		}

		if (selectedPosition == position) {
			tvAppsName.setText("");
		}

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The last tile never deletes anything.
				if (position == coursewares.size() - 1){
					return;
				}
				//只剩一个资源时不能再删除
				if (coursewares.size() == 3) {
					Toast.makeText(context, "至少保留一个资源", Toast.LENGTH_SHORT).show();
					return;
				}

				// The deletion runs 50 ms later, using the position captured when this row was
				// bound, and only if that position still holds the same item.
				final CoursewareBean target = getCourseware(position);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// Checks again after the delay, because the list may have changed in
							// the meantime. It skips the delete if the list is down to the
							// minimum, if the position is now a placeholder, or if a different
							// object sits there.
							if (coursewares.size() == 3 || position >= coursewares.size() - 2
									|| coursewares.get(position) != target) {
								return;
							}
							// Selects and then removes, which resets selectedPosition to -1 and
							// recalculates lastContentIndex.
							setSelectedPosition(position);
							removeSelectedItem();
							notifyDataSetChanged();
							// Placeholders are excluded from the count: a list that shrinks to 4
							// entries shows "课件内容    2".
							titleView.setText("课件内容    " + (coursewares.size() - 2));
							PrepareLessonsDetailsNewConstant.isDelete = true;
						} catch (Exception e) {
							Log.e("CoursewareAdapter", "remove courseware failed", e);
						}
					}
				},50);
			}
		});

		return view;
	}


}
