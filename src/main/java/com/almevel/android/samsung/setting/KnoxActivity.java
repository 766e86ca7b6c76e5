package com.almevel.android.samsung.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.almevel.android.session.UserSession;
import com.almevel.android.knoxlibray.R;
import com.almevel.android.samsung.mdm.DeviceManagerPolicy;
import com.almevel.android.samsung.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings screen showing each device policy as a toggle backed by a shared preference; changes
 * are applied through DeviceManagerPolicy.
 */
@SuppressWarnings({"deprecation","NewApi"})
public class KnoxActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private static final String TAG = "KnoxActivity";
	private ToggleButton toggle_setLockScreenState;
	private ToggleButton toggle_setappswitch;
	private ToggleButton toggle_launcher;
	private ToggleButton toggle_usb_transfer;
	private ToggleButton toggle_factoryreset;
	private ToggleButton toggle_bluetooth;
	private ToggleButton toggle_usb_debug;
	private ToggleButton toggle_firmwarerecovery;
	private ToggleButton toggle_otaupgrade;
	private Button toggle_poweroff;
	private Button toggle_restart;
	private Button toggle_defaultpolicy;
	
	private Context context;
	private ToggleButton toggle_installlist;
	private ToggleButton toggle_startlist;
	private ToggleButton toggle_urllist;
	
	
	private TextView knox_title_tv;
	// State for the hidden title-tap gesture: titleCount counts taps within a 10-second window
	// starting at firstClickTime.
	private int titleCount = 0;
	private long firstClickTime = 0;
	private boolean isFirstClick = true;
	// Same preference key that SundataAdmin resets to false when the admin is disabled.
	public static final String ALLOW_DISABLE_ADMIN = "allowDisableAdmin";
	private ToggleButton toggle_allowmultipleusers;
	private ToggleButton toggle_allowdevelopermode;
	private ToggleButton toggle_setadminremovable;
	private Button install_w_btn;//安装白名单
	private Button starte_b_btn;//启动黑名单
	private Button browser_w_btn;//浏览器白名单

	/****按钮初始化**/
	private void initBtn(){
		
		install_w_btn=(Button) findViewById(R.id.set_install_whitelist_btn);
		starte_b_btn=(Button) findViewById(R.id.set_app_start_blacklist_btn);
		browser_w_btn=(Button) findViewById(R.id.set_browser_whitelsit_btn);
		install_w_btn.setOnClickListener(this);
		starte_b_btn.setOnClickListener(this);
		browser_w_btn.setOnClickListener(this);
		
		
	}
	
	
	// initBtn must run before setChecked, because setChecked sets the visibility of the three list
	// buttons.
	private void initView() {
		knox_title_tv=(TextView) findViewById(R.id.knox_title_tv);
		//按钮初始化
		initBtn();
		toggle_setLockScreenState = (ToggleButton) findViewById(R.id.toggle_setLockScreenState);
		toggle_setLockScreenState.setOnCheckedChangeListener(this);
		toggle_setappswitch = (ToggleButton) findViewById(R.id.toggle_setappswitch);
		toggle_setappswitch.setOnCheckedChangeListener(this);
		toggle_launcher = (ToggleButton) findViewById(R.id.toggle_launcher);
		toggle_launcher.setOnCheckedChangeListener(this);
		toggle_usb_transfer = (ToggleButton) findViewById(R.id.toggle_usb_transfer);
		toggle_usb_transfer.setOnCheckedChangeListener(this);
		toggle_factoryreset = (ToggleButton) findViewById(R.id.toggle_factoryreset);
		toggle_factoryreset.setOnCheckedChangeListener(this);
		toggle_bluetooth = (ToggleButton) findViewById(R.id.toggle_bluetooth);
		toggle_bluetooth.setOnCheckedChangeListener(this);
		toggle_usb_debug = (ToggleButton) findViewById(R.id.toggle_usb_debug);
		toggle_usb_debug.setOnCheckedChangeListener(this);
		toggle_firmwarerecovery = (ToggleButton) findViewById(R.id.toggle_firmwarerecovery);
		toggle_firmwarerecovery.setOnCheckedChangeListener(this);
		toggle_otaupgrade = (ToggleButton) findViewById(R.id.toggle_otaupgrade);
		toggle_otaupgrade.setOnCheckedChangeListener(this);
		toggle_poweroff = (Button) findViewById(R.id.toggle_poweroff);
		toggle_poweroff.setOnClickListener(this);
		toggle_restart = (Button) findViewById(R.id.toggle_restart);
		toggle_restart.setOnClickListener(this);
		toggle_defaultpolicy = (Button) findViewById(R.id.toggle_defaultpolicy);
		toggle_defaultpolicy.setOnClickListener(this);
		
		toggle_installlist = (ToggleButton) findViewById(R.id.toggle_installlist);
		toggle_installlist.setOnCheckedChangeListener(this);
		toggle_startlist = (ToggleButton) findViewById(R.id.toggle_startlist);
		toggle_startlist.setOnCheckedChangeListener(this);
		toggle_urllist = (ToggleButton) findViewById(R.id.toggle_urllist);
		toggle_urllist.setOnCheckedChangeListener(this);
		
		toggle_allowmultipleusers = (ToggleButton) findViewById(R.id.toggle_allowmultipleusers);
		toggle_allowmultipleusers.setOnCheckedChangeListener(this);
		
		toggle_allowdevelopermode = (ToggleButton) findViewById(R.id.toggle_allowdevelopermode);
		toggle_allowdevelopermode.setOnCheckedChangeListener(this);
		
		toggle_setadminremovable = (ToggleButton) findViewById(R.id.toggle_setadminremovable);
		toggle_setadminremovable.setOnCheckedChangeListener(this);
		
		// Runs after every listener is attached, so each toggle whose restored state differs from
		// its current one fires onCheckedChanged and applies its policy again. A toggle restored
		// to its current state stays silent.
		setChecked();
		
		
		knox_title_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isFirstClick){
					firstClickTime = System.currentTimeMillis();
					isFirstClick = false;
				}
				
				long currentTime = System.currentTimeMillis();
				
				// Taps count only within 10000 ms of the first tap. A later tap resets the window
				// and is not counted itself, so the next tap starts a new window.
				if((firstClickTime+10000)>currentTime){
					titleCount++;
				}else{
					titleCount = 0;
					firstClickTime = 0;
					isFirstClick = true;
				}
				
				// The sixth tap inside one window (count 6 > 5) flips allowDisableAdmin and
				// restarts the gesture. For example, six taps between t=0 and t=9s flip it once.
				if(titleCount>5){
					boolean allowDisableAdmin = SPUtils.getSharedBooleanData(KnoxActivity.this,ALLOW_DISABLE_ADMIN);
					if(allowDisableAdmin){
						SPUtils.setSharedBooleanData(KnoxActivity.this, ALLOW_DISABLE_ADMIN, !allowDisableAdmin);
						Toast.makeText(KnoxActivity.this, "Unallow disable admin", Toast.LENGTH_SHORT).show();
					}else{
						SPUtils.setSharedBooleanData(KnoxActivity.this, ALLOW_DISABLE_ADMIN, !allowDisableAdmin);
						Toast.makeText(KnoxActivity.this, "allow disable admin", Toast.LENGTH_SHORT).show();
					}
					titleCount = 0;
					firstClickTime = 0;
					isFirstClick = true;
				}
			}
		});
		
		
	}

	private void setChecked() {
		// Defaults are written once: only while "sp_is_first_default_KNox" is unset and "web_knox"
		// is not set. Setting the first flag keeps later calls from overwriting user choices.
		if(!SPUtils.getSharedBooleanData(context, "sp_is_first_default_KNox")&&!SPUtils.getSharedBooleanData(context, "web_knox")){
			SPUtils.setSharedBooleanData(context, "sp_is_first_default_KNox", true);
			SPUtils.setSharedBooleanData(context, "setLockScreenState", true);
			SPUtils.setSharedBooleanData(context, "allowUsbTransferFile", true);
			SPUtils.setSharedBooleanData(context, "allowFactoryReset", true);
			SPUtils.setSharedBooleanData(context, "allowBluetooth", true);
			SPUtils.setSharedBooleanData(context, "allowUsbDebug", true);
			SPUtils.setSharedBooleanData(context, "allowFirmwareRecovery", true);
			SPUtils.setSharedBooleanData(context, "allowOTAUpgrade", true);
			SPUtils.setSharedBooleanData(context, "allowmultipleusers", true);
			SPUtils.setSharedBooleanData(context, "allowdevelopermode", true);
			SPUtils.setSharedBooleanData(context, "setadminremovable", true);
			SPUtils.setSharedBooleanData(context, "setappswitch", true);
		}
		
		toggle_setappswitch.setChecked(SPUtils.getSharedBooleanData(context, "setappswitch")); // 是否允许应用切换键
		toggle_setLockScreenState.setChecked(SPUtils.getSharedBooleanData(context, "setLockScreenState")); // 是否禁用锁屏
		toggle_launcher.setChecked(SPUtils.getSharedBooleanData(context, "defaultLauncher")); //是否是默认launcher
		toggle_usb_transfer.setChecked(SPUtils.getSharedBooleanData(context, "allowUsbTransferFile")); //是否允许usb传输文件
		toggle_factoryreset.setChecked(SPUtils.getSharedBooleanData(context, "allowFactoryReset")); //是否允许恢复出厂设置
		toggle_bluetooth.setChecked(SPUtils.getSharedBooleanData(context, "allowBluetooth"));// 是否允许蓝牙
		toggle_usb_debug.setChecked(SPUtils.getSharedBooleanData(context,"allowUsbDebug"));// 是否允许usb调试
		toggle_firmwarerecovery.setChecked(SPUtils.getSharedBooleanData(context, "allowFirmwareRecovery"));
		toggle_otaupgrade.setChecked(SPUtils.getSharedBooleanData(context,"allowOTAUpgrade"));
		toggle_allowmultipleusers.setChecked(SPUtils.getSharedBooleanData(context, "allowmultipleusers"));
		toggle_allowdevelopermode.setChecked(SPUtils.getSharedBooleanData(context, "allowdevelopermode"));
		toggle_setadminremovable.setChecked(SPUtils.getSharedBooleanData(context, "setadminremovable"));
		
		// Each list's edit button is visible only while its list flag is on. Visibility is set
		// before the toggle, and onCheckedChanged keeps the two consistent.
		boolean installlist = SPUtils.getSharedBooleanData(context, "enableappinstallwhitelist");
		if(installlist){
			install_w_btn.setVisibility(View.VISIBLE);
		}else {
			install_w_btn.setVisibility(View.GONE);
		}
		toggle_installlist.setChecked(installlist);
		
		boolean startlist = SPUtils.getSharedBooleanData(context, "isenableappstartblacklist");
		if(startlist){
			starte_b_btn.setVisibility(View.VISIBLE);
		}else{
			starte_b_btn.setVisibility(View.GONE);
		}
		toggle_startlist.setChecked(startlist);
		
		boolean urllist = SPUtils.getSharedBooleanData(context, "getenablebrowserwhitelist");
		if(urllist){
			browser_w_btn.setVisibility(View.VISIBLE);
		}else{
			browser_w_btn.setVisibility(View.GONE);
		}
		toggle_urllist.setChecked(urllist);
		
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All toggles share this handler, dispatched by view id; the plain policy toggles pass
		// isChecked straight to DeviceManagerPolicy.
		int id = buttonView.getId();
		if (id == R.id.toggle_setLockScreenState) {
			DeviceManagerPolicy.setLockScreenState(context, isChecked);
		} else if (id == R.id.toggle_setappswitch) {
			DeviceManagerPolicy.allowAppSwitchKey(context, isChecked);
		} else if (id == R.id.toggle_launcher) {
			Log.d(TAG, "change launcher.");
			DeviceManagerPolicy.setDefaultLauncher(context, isChecked);
		} else if (id == R.id.toggle_usb_transfer) {
			DeviceManagerPolicy.allowUsbTransferFile(context, isChecked);
		} else if (id == R.id.toggle_factoryreset) {
			DeviceManagerPolicy.allowFactoryReset(context, isChecked);
		} else if (id == R.id.toggle_bluetooth) {
			DeviceManagerPolicy.allowBluetooth(context, isChecked);
		} else if (id == R.id.toggle_usb_debug) {
			DeviceManagerPolicy.allowUsbDebug(context, isChecked);
		} else if (id == R.id.toggle_firmwarerecovery) {
			DeviceManagerPolicy.allowFirmwareRecovery(context, isChecked);
		} else if (id == R.id.toggle_otaupgrade) {
			DeviceManagerPolicy.allowOTAUpgrade(context, isChecked);
		} else if (id == R.id.toggle_allowmultipleusers) {
			DeviceManagerPolicy.allowMultipleUsers(context, isChecked);
		} else if (id == R.id.toggle_allowdevelopermode) {
			DeviceManagerPolicy.allowDeveloperMode(context, isChecked);
		} else if (id == R.id.toggle_setadminremovable) {
			DeviceManagerPolicy.setAdminRemovable(context, isChecked);
		} else if(id == R.id.toggle_installlist) {
			// Checking only stores the flag and shows the editor. Unchecking clears the list
			// through DeviceManagerPolicy and writes no flag in this class.
			if(isChecked){
				install_w_btn.setVisibility(View.VISIBLE);
				SPUtils.setSharedBooleanData(context, "enableappinstallwhitelist", true);
			}else{
				DeviceManagerPolicy.clearAppPackageNameFromList(context);
				install_w_btn.setVisibility(View.GONE);
			}
			
		}else if(id == R.id.toggle_startlist) {
			if(isChecked){
				starte_b_btn.setVisibility(View.VISIBLE);
				SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", true);
			}else{
				// Copies the stored blacklist so the whole set can be passed back with false; a
				// missing set gives an empty list.
				List<String> list = new ArrayList<String>();
				Set<String> blacklist = SPUtils.getSharedStringSetData(context, "appstartblacklist");
				if(blacklist!=null){
					for(String pkg:blacklist){
						list.add(pkg);
					}
				}
				DeviceManagerPolicy.addOrRemovePackagesToPreventStartBlackList(context, list, false);
				starte_b_btn.setVisibility(View.GONE);
			}
		}else if(id == R.id.toggle_urllist) {
			if(isChecked){
				browser_w_btn.setVisibility(View.VISIBLE);
				SPUtils.setSharedBooleanData(context, "getenablebrowserwhitelist", true);
			}else{
				DeviceManagerPolicy.cleanBrowserList(context);
				browser_w_btn.setVisibility(View.GONE);
			}
		} 
		
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Clears the session and reapplies the default policy; setChecked then refreshes the
		// toggles, and each toggle that changes state fires onCheckedChanged.
		if (viewId == R.id.toggle_defaultpolicy) {
			UserSession.getInstance().clear();
			DeviceManagerPolicy.setDefaultKnoxPolicy(context);
			setChecked();
			
		} else if (viewId == R.id.toggle_poweroff) {
			DeviceManagerPolicy.powerOffDevice(context);
		} else if (viewId == R.id.toggle_restart) {
			DeviceManagerPolicy.rebootDevice(context);
		}else if(viewId == R.id.set_install_whitelist_btn){
			startActivity(new Intent(KnoxActivity.this, SetInstallWhiteListActivity.class));
		}else if(viewId == R.id.set_app_start_blacklist_btn){
			startActivity(new Intent(KnoxActivity.this, SetAppBlackListActivity.class));
		}else if(viewId == R.id.set_browser_whitelsit_btn){
			startActivity(new Intent(KnoxActivity.this, SetBrowserWhiteListActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initView so findViewById can find the views.
		setContentView(R.layout.activity_knox_setting);
		// context must be set before initView, because setChecked and the listeners read
		// preferences through it.
		this.context = this;
		initView();
	}
}
