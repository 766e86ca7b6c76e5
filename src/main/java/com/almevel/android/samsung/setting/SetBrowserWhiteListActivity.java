/*
 * Edits the browser domain whitelist stored through DeviceManagerPolicy. onCreate only wires the
 * add button, while onResume reads the stored whitelist into rulesListAllow and binds a fresh
 * adapter, so the list is re-read each time the screen returns. Both an add and a row's remove
 * button first change the policy, then refill rulesListAllow from getBrowserWhiteList. The rows
 * therefore show what the policy returns rather than a locally kept copy.
 */
package com.almevel.android.samsung.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.android.knoxlibray.R;
import com.almevel.android.samsung.mdm.DeviceManagerPolicy;

import java.util.ArrayList;
import java.util.List;

public class SetBrowserWhiteListActivity extends Activity {

    /**
     * Rows of the list view; replaced in onResume and refilled after every add or remove.
     */
    private List<String> rulesListAllow = new ArrayList<>();

    /**
     * Local deny list; a domain being allowed is taken out of it first.
     */
    private List<String> rulesListDeny = new ArrayList<>();
    private ListView installWhiteListview;
    private Button   white_btn;
    private EditText white_et;
    private static final String TAG = "SetBrowserWhiteListActivity";
    /**
     * Created in onResume, which always runs after onCreate and before any click, so the add
     * listener finds it set.
     */
    private WhiteListAdapter adapter;

    private void initUI(){
        installWhiteListview = (ListView) findViewById(R.id.install_withbrower_listview);
        white_btn = (Button) findViewById(R.id.install_withbrower_add_btn);
        white_et = (EditText) findViewById(R.id.install_withbrower_edite);
        white_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before validation, so a rejected entry is not kept for
                // editing.
                String s = white_et.getText().toString().trim();
                white_et.setText("");
                if (TextUtils.isEmpty(s)){
                    Toast.makeText(SetBrowserWhiteListActivity.this,"The domain cannot be empty ",Toast.LENGTH_SHORT).show();
                }else{
                    if (rulesListDeny.contains(s)){
                        rulesListDeny.remove(s);
                    }
                    // The duplicate check uses the current rows, which hold the last list read
                    // from the policy; "a.com" and " a.com " count as the same because input is
                    // trimmed.
                    if (!rulesListAllow.contains(s)){
                        List<String> tempList  = new ArrayList<>();
                        tempList.add(s);
                        DeviceManagerPolicy.addBrowserWhiteList(SetBrowserWhiteListActivity.this,tempList);
                        // The rows are rebuilt from the stored whitelist instead of appending s,
                        // so any change the policy applies shows here.
                        rulesListAllow.clear();
                        rulesListAllow.addAll(DeviceManagerPolicy.getBrowserWhiteList(SetBrowserWhiteListActivity.this));
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(SetBrowserWhiteListActivity.this,"The domain already add",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knox_wihtebrower_layout);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rulesListAllow = DeviceManagerPolicy.getBrowserWhiteList(this);
        adapter = new WhiteListAdapter();
        installWhiteListview.setAdapter(adapter);

    }

    /**
     * Shows each allowed domain with a button that removes it.
     */
    class WhiteListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return rulesListAllow.size();
        }

        @Override
        public Object getItem(int position) {
            return rulesListAllow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView ==null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SetBrowserWhiteListActivity.this).inflate(R.layout.activity_knox_wihteinstall_list_item,null);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.whiteList_tv);
                viewHolder.btn = (Button) convertView.findViewById(R.id.whiteList_btn);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setText(rulesListAllow.get(position));
            // Each bind sets a listener holding that bind's position, refreshed whenever the
            // adapter notifies a change.
            viewHolder.btn.setOnClickListener(new BtnClickListener(position));
            return convertView;
        }
        private class ViewHolder{
            TextView tv;
            Button btn;
        }
        class BtnClickListener implements View.OnClickListener {

            private int pos;
            public BtnClickListener(int pos){
                this.pos = pos;
            }
            @Override
            public void onClick(View v) {
                List<String> tempList = new ArrayList<>();
                // remove returns the removed domain, which becomes the single element passed to
                // removeBrowserWhiteList.
                tempList.add(rulesListAllow.remove(pos));
                DeviceManagerPolicy.removeBrowserWhiteList(SetBrowserWhiteListActivity.this, tempList);
                // Refilled from the policy as after an add, so the rows match the stored list.
                rulesListAllow.clear();
                rulesListAllow.addAll(DeviceManagerPolicy.getBrowserWhiteList(SetBrowserWhiteListActivity.this));
                adapter.notifyDataSetChanged();
                WhiteListAdapter.this.notifyDataSetChanged();
            }
        }
    }


}
