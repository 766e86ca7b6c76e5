// Plain stand-in for the JPush SDK: receiver base class. No push service runs here; a delivered custom message (the
// cn.jpush.android.intent.RECEIVE_MESSAGE broadcast with the SDK's cn.jpush.android.* extras) is handed to onMessage;
// the other callbacks do nothing.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the custom-message broadcast reaches a callback here. In the JPush SDK this base
        // class also passes registration, connection, notification, alias and tag events to the
        // matching methods.
        if (!"cn.jpush.android.intent.RECEIVE_MESSAGE".equals(intent.getAction())
                || !intent.hasExtra("cn.jpush.android.MESSAGE")) {
            return;
        }
        CustomMessage message = new CustomMessage();
        message.messageId = intent.getStringExtra("cn.jpush.android.MSG_ID");
        message.title = intent.getStringExtra("cn.jpush.android.TITLE");
        message.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
        message.contentType = intent.getStringExtra("cn.jpush.android.CONTENT_TYPE");
        message.extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        onMessage(context, message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public byte onCheckInAppMessageState(Context context, String msg) {
        return 0;
    }

    public byte onCheckSspNotificationState(Context context, String msg) {
        return 0;
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onGeofenceReceived(Context context, String msg) {
    }

    public void onGeofenceRegion(Context context, String msg, double longitude, double latitude) {
    }

    public void onInAppMessageArrived(Context context, NotificationMessage inAppMessage) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage inAppMessage) {
    }

    public void onInAppMessageDismiss(Context context, NotificationMessage inAppMessage) {
    }

    public void onInAppMessageUnShow(Context context, NotificationMessage inAppMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public boolean onSspNotificationWillShow(Context context, NotificationMessage notificationMessage, String msg) {
        return false;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public boolean isNeedShowInAppMessage(Context context, NotificationMessage notificationMessage, String msg) {
        return true;
    }

    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String msg) {
        return true;
    }

    /**
     * null：不替换默认通知样式
     */
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return null;
    }
}
