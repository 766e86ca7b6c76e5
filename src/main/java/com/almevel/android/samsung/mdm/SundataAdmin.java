package com.almevel.android.samsung.mdm;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.almevel.android.samsung.util.LogHelper;
import com.almevel.android.samsung.util.SPUtils;

/**
 * Keeps the activation state in shared preferences under the key spelled "adbminIsActive"; readers
 * must use that exact spelling.
 */
public class SundataAdmin extends DeviceAdminReceiver {

	void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		boolean allowDisableAdmin = SPUtils
				.getSharedBooleanData(context,
						"allowDisableAdmin");
		// The returned text is shown to the user as a warning before deactivation is confirmed.
		return "设备管理器，取消激活可能导致云书包异常.";
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		showToast(context, "Brightleaf Device Admin: disabled");
		SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
		// Disabling also clears allowDisableAdmin, so the title-tap toggle in KnoxActivity has to
		// be used again after the next activation.
		SPUtils.setSharedBooleanData(context, "allowDisableAdmin", false);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		showToast(context, "Brightleaf Device Admin: enabled");
		SPUtils.setSharedBooleanData(context, "adbminIsActive", true);
		// The policy service starts only when the "LICENSE_CODE" flag is stored as true; otherwise
		// activation only records the state.
		if (SPUtils.getSharedBooleanData(context, "LICENSE_CODE")) {
			LogHelper.write("Brightleaf Device Admin: enabled");
			Intent msgIntent = new Intent(context,
					KnoxPolicyIntentService.class);
			context.startService(msgIntent);
		}
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		showToast(context, "Brightleaf Device Admin: pw changed");
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		showToast(context, "Brightleaf Device Admin: pw failed");
	}

	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		showToast(context, "Brightleaf Device Admin: pw succeeded");
	}

	private void preventOnDisabled(final Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				"com.android.settings");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams.alpha = 0.6f;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		final Button contentView = new Button(context);
		mWindowManager.addView(contentView, wmParams);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mWindowManager.removeView(contentView);
			}
		}).start();

	}
	private void preventOnDisabled1(final Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				"com.android.settings");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		dpm.lockNow();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				// an interrupted sleep does not count towards the 70 locks
				while (i < 70) {
					dpm.lockNow();
					try {
						Thread.sleep(100);
						i++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
