/*
 * Lets a user pick installed apps for a start blacklist kept by DeviceManagerPolicy and shows the
 * current picks. onCreate first builds selectedList from the stored package names with a
 * placeholder icon. It then fills allList from every installed application, swaps in launcher
 * icons for the stored picks, and only then binds the selected list. Tapping a row of the full
 * list copies that entry into selectedList and sends its package name to the policy with true. A
 * row's button in the selected list removes it and sends the name with false. Both adapters read
 * the two shared lists directly, so each later change to them is followed by notifyDataSetChanged.
 */
package com.almevel.android.samsung.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.android.knoxlibray.R;
import com.almevel.android.samsung.mdm.DeviceManagerPolicy;

import java.util.ArrayList;
import java.util.List;

public class SetAppBlackListActivity extends Activity {
    /**
     * Every installed application, in the order getInstalledApplications returns them; row
     * positions in allListView index straight into it.
     */
    List<CustomAppInfo> allList = new ArrayList<>();
    /**
     * Packages currently shown as blacklisted. Entries added by a tap are the same objects held in
     * allList, not copies.
     */
    List<CustomAppInfo> selectedList = new ArrayList<>();
    private ListView selectedListView;
    private ListView allListView;
    /**
     * Kept as a field because the click listener on the full list must refresh the selected list
     * after an add.
     */
    private ListViewSelectedAdapter selectedAdapter;
    private static final String TAG = "SetAppBlackListActivity";

    private void getAllAppInfo() {
        PackageManager pm = this.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // One entry per installed application, launcher activity or not, carrying both the icon
        // resource id and the loaded drawable; the rows only draw the drawable.
        for(ApplicationInfo applicationInfo : apps){
            allList.add(new CustomAppInfo(applicationInfo.packageName,applicationInfo.icon,applicationInfo.loadIcon(getPackageManager())));
        }
        // The adapter is set after the loop, so the first bind already sees the whole list.
        allListView.setAdapter(new ListViewAdapter());
    }

    /**
     * Gives each selected entry of a stored package name the icon of its launcher activity.
     * Entries whose package has no launcher activity keep the placeholder icon, and no entry is
     * added here.
     */
    private void getBlackAppInfo() {
        // A null result means nothing is stored, and the method then leaves every entry untouched.
        List<String> blackList = DeviceManagerPolicy.getLocalAppBlackList(this);
        if (blackList != null){
            PackageManager pm = this.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for(String blockedPackage: blackList){
                Log.d(TAG,"*****" + blockedPackage);
                // Every launcher activity is checked for each stored name, so a package with two
                // launcher activities is updated twice and keeps the icon of the last one matched.
                for(ResolveInfo info:resolveInfos){
                    String packagename = info.activityInfo.packageName;
                    if (packagename.equals(blockedPackage)){
                        int icon = info.activityInfo.icon;
                        Drawable d = info.loadIcon(getPackageManager());
                        // Matching runs over all of selectedList, so a name stored twice gets both
                        // of its entries updated.
                        for (CustomAppInfo ci : selectedList) {
                            if (packagename.equals(ci.getPackagename())) {
                                ci.setIcon(icon);
                                ci.setD(d);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one selectedList entry per stored package name, duplicates included, each with
     * ic_launcher as both icon id and drawable until getBlackAppInfo replaces them.
     */
    private void initdata(){
        List<String> blackList = DeviceManagerPolicy.getLocalAppBlackList(this);
        if (blackList != null){
            Log.d(TAG,"*************blackList*****************");
            for(String s:blackList){
                Log.d(TAG,"*****" + s);
                CustomAppInfo cai = new CustomAppInfo();
                cai.setPackagename(s);
                cai.setIcon(R.drawable.ic_launcher);
                cai.setD(getResources().getDrawable(R.drawable.ic_launcher));
                selectedList.add(cai);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knox_blackapp_layout);
        selectedListView = (ListView) findViewById(R.id.install_white_listview);
        allListView = (ListView) findViewById(R.id.install_white_app_listview);
        // initdata fills selectedList and getBlackAppInfo updates its icons before its adapter
        // exists, so the first bind shows each stored package once.
        initdata();
        getAllAppInfo();
        getBlackAppInfo();
        selectedAdapter = new ListViewSelectedAdapter();
        selectedListView.setAdapter(selectedAdapter);
        allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allList because the full list's adapter serves rows in that
                // list's order.
                CustomAppInfo customAppInfo = allList.get(position);
                // A package equal to DeviceManagerPolicy.PACKAGE_NAME is refused before any
                // duplicate check or policy call.
                if (DeviceManagerPolicy.PACKAGE_NAME.equals(customAppInfo.getPackagename())){
                    Toast.makeText(SetAppBlackListActivity.this,"Not allowed to add",Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean alreadyAdded = false;
                // Duplicates are found by package name, so a stored entry still carrying the
                // placeholder icon blocks adding the same app again.
                for(CustomAppInfo ci :selectedList){
                    if (ci.getPackagename().equals(customAppInfo.getPackagename())){
                        alreadyAdded = true;
                        break;
                    }
                }
                if (alreadyAdded) {
                    Toast.makeText(SetAppBlackListActivity.this,"this app already add",Toast.LENGTH_SHORT).show();
                }else{
                    // The list shows the new row before the policy call; the call gets a
                    // one-element list with true to add it to the stored blacklist.
                    selectedList.add(customAppInfo);
                    selectedAdapter.notifyDataSetChanged();
                    List<String> packs = new ArrayList<String >();
                    packs.add(customAppInfo.getPackagename());
                    DeviceManagerPolicy.addOrRemovePackagesToPreventStartBlackList(SetAppBlackListActivity.this, packs,true);
                }
            }
        });
    }

    @SuppressLint("ViewHolder")
    class ListViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row stores its ViewHolder as tag so recycled rows skip findViewById; both
            // branches then rebind text and icon for the current position.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SetAppBlackListActivity.this).inflate(R.layout.activity_knox_app_black_list_item,null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.enable_img);
                viewHolder.tv  = (TextView) convertView.findViewById(R.id.enable_tv);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CustomAppInfo cai = allList.get(position);
            viewHolder.tv.setText(cai.getPackagename());
            viewHolder.img.setImageDrawable(cai.getD());
            return convertView;
        }
        private class ViewHolder{
            ImageView img;
            TextView tv ;
        }
    }

    @SuppressLint("ViewHolder")
    class ListViewSelectedAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return selectedList.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SetAppBlackListActivity.this).inflate(R.layout.activity_knox_app_black_list_item,null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.enable_img);
                viewHolder.tv  = (TextView) convertView.findViewById(R.id.enable_tv);
                viewHolder.btn = (Button) convertView.findViewById(R.id.enable_btn);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CustomAppInfo cai = selectedList.get(position);
            viewHolder.tv.setText(cai.getPackagename());
            viewHolder.img.setImageDrawable(cai.getD());
            viewHolder.btn.setVisibility(View.VISIBLE);
            // A new listener is set at each bind with the position of that bind;
            // notifyDataSetChanged after a removal rebinds the visible rows, giving their buttons
            // the shifted positions.
            viewHolder.btn.setOnClickListener(new BtnClickListener(position));
            return convertView;
        }

        private class ViewHolder{
            ImageView img;
            TextView tv ;
            Button btn;
        }
        /**
         * Removes the selected entry at the position captured when its row was bound.
         */
        class BtnClickListener implements View.OnClickListener {

            private int pos;
            public BtnClickListener(int pos){
                this.pos = pos;
            }
            @Override
            public void onClick(View v) {
                List<String> packs = new ArrayList<String>();
                // The name is read before remove, which shifts later entries down by one; removing
                // position 1 of [a, b, c] sends b and leaves [a, c].
                packs.add(selectedList.get(pos).getPackagename());
                selectedList.remove(pos);
                ListViewSelectedAdapter.this.notifyDataSetChanged();
                // False asks the policy to drop the name from the stored blacklist, after the row
                // is already gone from the view.
                DeviceManagerPolicy.addOrRemovePackagesToPreventStartBlackList(SetAppBlackListActivity.this, packs, false);
            }
        }
    }

}
