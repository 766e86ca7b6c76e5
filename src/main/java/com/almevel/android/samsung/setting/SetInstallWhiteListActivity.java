/*
 * Manages a whitelist of package names allowed to install, pushing every add and removal to
 * DeviceManagerPolicy.addOrRemoveAppToWhiteList. onCreate merges the set stored under
 * "appinstallwhitelist" with three default packages, registers each with the policy and fills
 * whiteList before initUI binds the adapter. The add button accepts a trimmed name made of
 * letters, digits, underscores and dots and adds it once. A row's button removes its name unless
 * it is DEFUALTE_WHITE. whiteList is the only local state, and the adapter reads it directly.
 */
package com.almevel.android.samsung.setting;

import android.app.Activity;
import android.content.Context;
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
import com.almevel.android.samsung.util.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetInstallWhiteListActivity extends Activity {

    private static final String TAG = "SetInstallWhiteListActivity";
    private ListView installWhiteListview;
    private Button whiteBtn;
    private EditText whiteEt;
    /**
     * Rows of the list; holds each package name at most once because every add checks contains
     * first.
     */
    private List<String> whiteList = new ArrayList<>();
    private WhiteListAdapter adapter;
    /**
     * Always added to whiteList on create, whatever is stored; only this one is protected from
     * removal.
     */
    public static final String DEFUALTE_WHITE = "com.almevel.android.ebaghome";
    public static final String DEFUALTE_WHITE2 = "com.almevel.android.home";
    public static final String DEFUALTE_WHITE3 = "com.almevel.template";
    private Context context;
    private void initUI(){
        installWhiteListview = (ListView) findViewById(R.id.install_white_listview);
        whiteBtn = (Button) findViewById(R.id.install_withList_add_btn);
        whiteEt = (EditText) findViewById(R.id.install_white_edite);
        // Built after onCreate has filled whiteList, so the first bind shows the stored and
        // default names.
        adapter = new WhiteListAdapter();
        installWhiteListview.setAdapter(adapter);
        whiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = whiteEt.getText().toString().trim();
                whiteEt.setText("");
                if (TextUtils.isEmpty(s)){
                    Toast.makeText(SetInstallWhiteListActivity.this,"The package name cannot be empty ",Toast.LENGTH_SHORT).show();
                }else {
                    // Letters, digits, underscores and dots are accepted. "com.example.app",
                    // "com.app2" and "com.my_app" all match.
                    Pattern r = Pattern.compile("[A-Za-z0-9_.]+");
                    Matcher m = r.matcher(s);
                    // matches() requires the whole string to fit, so "com.app!" is rejected, while
                    // only the character set is checked, so "123" or ".." pass.
                    if(!m.matches()){
                        Toast.makeText(SetInstallWhiteListActivity.this,"The is wrong package name",Toast.LENGTH_SHORT).show();
                    }else{
                        // Exact comparison: "Com.App" and "com.app" are two separate entries.
                        if (!whiteList.contains(s)){
                            whiteList.add(s);
                            // The row appears before the policy call; both booleans are true, as
                            // on every add.
                            adapter.notifyDataSetChanged();
                            DeviceManagerPolicy.addOrRemoveAppToWhiteList(SetInstallWhiteListActivity.this, s, true, true);
                        }else{
                            Toast.makeText(SetInstallWhiteListActivity.this,"The package already add",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knox_wihteinstall_layout);
        context = this;
        Set<String> defaultList = new HashSet<>();
        // A null set means nothing is stored under that key, and the else branch adds only the
        // three defaults.
        Set<String> storedList = SPUtils.getSharedStringSetData(context,"appinstallwhitelist");
        if (storedList != null){
            // Adding the defaults into the set lists each once even if it is already stored.
            storedList.add(DEFUALTE_WHITE);
            storedList.add(DEFUALTE_WHITE2);
            storedList.add(DEFUALTE_WHITE3);
            // Row order follows the set's iteration, and every name is re-sent to the policy on
            // each create.
            for(String s : storedList){
                if (!whiteList.contains(s)){
                    whiteList.add(s);
                    DeviceManagerPolicy.addOrRemoveAppToWhiteList(this, s, true, true);
                }
            }
        }else{
            whiteList.add(DEFUALTE_WHITE);
            whiteList.add(DEFUALTE_WHITE2);
            whiteList.add(DEFUALTE_WHITE3);
            DeviceManagerPolicy.addOrRemoveAppToWhiteList(this, DEFUALTE_WHITE, true, true);
            DeviceManagerPolicy.addOrRemoveAppToWhiteList(this, DEFUALTE_WHITE2, true, true);
            DeviceManagerPolicy.addOrRemoveAppToWhiteList(this, DEFUALTE_WHITE3, true, true);
        }


        initUI();

    }
    class WhiteListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return whiteList.size();
        }

        @Override
        public Object getItem(int position) {
            return whiteList.get(position);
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
                convertView = LayoutInflater.from(SetInstallWhiteListActivity.this).inflate(R.layout.activity_knox_wihteinstall_list_item,null);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.whiteList_tv);
                viewHolder.btn = (Button) convertView.findViewById(R.id.whiteList_btn);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setText(whiteList.get(position));
            viewHolder.btn.setOnClickListener(new BtnClickListener(position));
            return convertView;
        }
        private class ViewHolder{
            TextView tv;
            Button btn;
        }
        /**
         * Removes the row at the position captured when it was bound.
         */
        class BtnClickListener implements View.OnClickListener {

            private int pos;
            public BtnClickListener(int pos){
                this.pos = pos;
            }
            @Override
            public void onClick(View v) {
                // Only DEFUALTE_WHITE is guarded; DEFUALTE_WHITE2 and DEFUALTE_WHITE3 go through
                // the normal removal.
                if (DEFUALTE_WHITE.equals(whiteList.get(pos))){
                    Toast.makeText(SetInstallWhiteListActivity.this,"This is default white",Toast.LENGTH_SHORT).show();
                }else{
                    // The policy is called before remove because get(pos) needs the entry still in
                    // place; both booleans are false here.
                    DeviceManagerPolicy.addOrRemoveAppToWhiteList(SetInstallWhiteListActivity.this, whiteList.get(pos), false, false);
                    whiteList.remove(pos);
                    // Rebinding the rows hands each button its shifted position after the removal.
                    WhiteListAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

}
