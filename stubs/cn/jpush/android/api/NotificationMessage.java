// Plain stand-in for the JPush SDK: a notification or in-app message. No push service runs here, so none is ever delivered.
package cn.jpush.android.api;

public class NotificationMessage {
}
