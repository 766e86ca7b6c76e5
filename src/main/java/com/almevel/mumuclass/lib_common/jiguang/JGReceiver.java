/*
 * Receives JPush SDK callbacks by extending JPushMessageReceiver, covering connection,
 * registration, alias and tag results, notifications, in-app messages and geofence messages. Every
 * override passes its arguments straight to the superclass and returns its result unchanged, so
 * the SDK's default behaviour is kept. Only onMessage and getNotification add anything, a debug
 * log through LogUtil written before delegating. New handling can go into any of these methods;
 * keep the super call wherever the default behaviour is still wanted.
 */
package com.almevel.mumuclass.lib_common.jiguang;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.almevel.mumuclass.lib_common.utils.LogUtil;

public class JGReceiver extends JPushMessageReceiver {

    /**
     * Log tag shared by the two callbacks that log.
     */
    private final String TAG = "JGReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public byte onCheckInAppMessageState(Context context, String msg) {
        // The superclass's byte result is returned as is; nothing here changes the in-app message
        // state.
        return super.onCheckInAppMessageState(context, msg);
    }

    @Override
    public byte onCheckSspNotificationState(Context context, String msg) {
        return super.onCheckSspNotificationState(context, msg);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
    }

    @Override
    public void onGeofenceReceived(Context context, String msg) {
        super.onGeofenceReceived(context, msg);
    }

    @Override
    public void onGeofenceRegion(Context context, String msg, double longitude, double latitude) {
        super.onGeofenceRegion(context, msg, longitude, latitude);
    }

    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage inAppMessage) {
        super.onInAppMessageArrived(context, inAppMessage);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage inAppMessage) {
        super.onInAppMessageClick(context, inAppMessage);
    }

    @Override
    public void onInAppMessageDismiss(Context context, NotificationMessage inAppMessage) {
        super.onInAppMessageDismiss(context, inAppMessage);
    }

    @Override
    public void onInAppMessageUnShow(Context context, NotificationMessage inAppMessage) {
        super.onInAppMessageUnShow(context, inAppMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // String concatenation calls the message's toString, so the log shows whatever that class
        // prints. Logging comes before super, so it is written before any default handling runs.
        LogUtil.d(TAG, "onMessage: " + customMessage);
        super.onMessage(context, customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
        super.onPullInAppResult(context, jPushMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration ID is neither stored nor logged here; it reaches only the superclass.
        super.onRegister(context, registrationId);
    }

    @Override
    public boolean onSspNotificationWillShow(Context context, NotificationMessage notificationMessage, String msg) {
        return super.onSspNotificationWillShow(context, notificationMessage, msg);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public boolean isNeedShowInAppMessage(Context context, NotificationMessage notificationMessage, String msg) {
        // Whether an in-app message is shown stays the SDK's own choice, because super's answer is
        // returned unchanged.
        return super.isNeedShowInAppMessage(context, notificationMessage, msg);
    }

    @Override
    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String msg) {
        // Returning super's value leaves the decision to show a notification with the SDK.
        return super.isNeedShowNotification(context, notificationMessage, msg);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        // Logs each notification before it is built. The Notification returned is exactly the
        // superclass's, so what is displayed does not change.
        LogUtil.d(TAG, "getNotification: " + notificationMessage);
        return super.getNotification(context, notificationMessage);
    }
}
