/*
 * Lets the user pick a book and directory, then tick resources in a single paged fragment, keeping
 * the ticked items in a map keyed by uid. The map is the static
 * TaskCreateActivity.selectedResources when that is non-null, so ticks are written straight into
 * it; otherwise it is a new LinkedHashMap. The fragment is built only on the first directory pick,
 * and later picks of a different directory point that same fragment at the new directory. The next
 * button is enabled only while the map has entries; it sets RESULT_OK and finishes, so the chosen
 * items travel through the shared map rather than the result intent.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.task.fragment.ChooseingResFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChoosingResActivity extends BaseViewActivity implements View.OnClickListener{
  private int yearType;
  /**
   * Static, so it outlives this screen; onDestroy puts it back to Integer.MAX_VALUE so a limit set
   * for one opening does not carry into the next.
   */
  public static int maxSelectCount = Integer.MAX_VALUE;
  private Map<String, DataBean> selectedBeans;

  public TextView countText;
  private ImageView cameraIcon;
  Button nextButton;
  public List<Fragment> fragments = new ArrayList<>();
  MyFragmentLayout_line fragmentLayout;
  public SelectBookAndDirView dirView;
  /**
   * Last directory reported by dirView; it is null until the first pick, and that null is what
   * triggers setupFragment.
   */
  private ResourceId selectedRes;

  private void initViews() {
    countText = (TextView) findViewById(R.id.chooseCount);
    nextButton = (Button) findViewById(R.id.next);
    cameraIcon = (ImageView) findViewById(R.id.icon_camera);
    dirView = (SelectBookAndDirView) findViewById(R.id.dirView);
    dirView.init();
    fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout);

    nextButton.setOnClickListener(this);
  }

  private void initListeners() {
    dirView.setListener(new SelectBookAndDirView.OnChangeListener() {
      @Override public void onSelectDir(ResourceId resourceId) {

        // First pick: build the single fragment once, so later picks never add a second one to
        // fragments.
        if(selectedRes == null){
          selectedRes = resourceId;
          setupFragment();
          return;
        }

        // Retarget only when the directory id differs or the stored id is null. Example: pick A
        // (fragment built), pick A again (nothing happens), then pick B (fragment 0 gets B).
        if (selectedRes.getDirId() == null || !selectedRes.getDirId().equals(resourceId.getDirId())) {
          selectedRes = resourceId;
          if(!fragments.isEmpty()){
            ChooseingResFragment fragment = (ChooseingResFragment) fragments.get(0);
            fragment.setResource(selectedRes);
          }
        }
      }
    });
  }

  private void setupFragment() {
    updateNextButton();
    // Shows the size of a possibly preloaded map, so earlier selections are counted before any
    // tick.
    countText.setText(String.format(Locale.getDefault(), "已选择%d个", selectedBeans.size()));

    final int blueColor = getResources().getColor(R.color.btn_blue_normal);
    final int grayColor = getResources().getColor(R.color.black_54);
    Fragment fragment = new ChooseingResFragment(selectedRes);
    ((ChooseingResFragment) fragment).itemAddListener = new ChooseingResFragment.ItemAddListener() {
      @Override public void onItemAdded(DataBean data, boolean added) {
        if (data != null) {
          if (added) {
            // Keyed by uid, so ticking the same uid twice keeps one entry, and unticking removes
            // it whatever object is passed.
            selectedBeans.put(data.getUid(), data);
          } else {
            selectedBeans.remove(data.getUid());
          }
          countText.setText(String.format(Locale.getDefault(), "已选择%d个", selectedBeans.size()));
        }
        // Runs even for a null item, so the button state always matches the map.
        updateNextButton();
      }
    };

    fragments.add(fragment);
    fragmentLayout.setScorllToNext(true);
    fragmentLayout.setScorll(true);
    fragmentLayout.setWhereTab(1);
    fragmentLayout.setTabHeight(8, getResources().getColor(R.color.btn_blue_normal), true);
    fragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
      // Recolours tab labels: the tab being left turns gray and the new one turns blue.
      @Override public void change(int old, int position, View tabold, View tabnew) {
        TextView vw = (TextView) tabold.findViewById(R.id.tab_text);
        vw.setTextColor(grayColor);

        vw = (TextView) tabnew.findViewById(R.id.tab_text);
        vw.setTextColor(blueColor);
      }
    });
    fragmentLayout.setAdapter(fragments, R.layout.tablayout_choose_res, 513);
    // Hides the root view once the fragment pager is in place.
    findViewById(R.id.root).setVisibility(View.GONE);
  }

  public void updateNextButton(){
    if(selectedBeans!=null&&!selectedBeans.isEmpty()){
      nextButton.setEnabled(true);
    }else {
      nextButton.setEnabled(false);
    }
  }

  public void updateCountText(){
    countText.setText(String.format(Locale.getDefault(), "已选择%d个", selectedBeans.size()));
    updateNextButton();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the first fragment and to dirView; the fragment step is skipped before
    // any directory has been picked.
    if(fragments.size()>0){
      Fragment fragment = fragments.get(0);
      fragment.onActivityResult(requestCode, resultCode, data);
    }
    dirView.onActivityResult(requestCode,data);
  }


  @Override
  public void onClick(View v) {
    if(v.getId()==R.id.next){
      // Guards with a toast even though updateNextButton disables the button while the map is
      // empty.
      if(selectedBeans.isEmpty()){
        Toast.makeText(this, "请至少选择一个资源", Toast.LENGTH_SHORT).show();
      }else {
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_res_choosing_new);
    setBack(true);
    setTitle("选择资源");

    Intent intent = getIntent();
    yearType = intent.getIntExtra("yearType",0);

    // Shares the reference rather than copying it, so every put and remove below changes the
    // static map.
    selectedBeans = TaskCreateActivity.selectedResources;

    if(selectedBeans == null){
      selectedBeans = new LinkedHashMap<>();
    }

    initViews();
    initListeners();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    maxSelectCount = Integer.MAX_VALUE;
  }

}
