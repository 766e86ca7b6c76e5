// Plain stand-in for the JPush SDK: a custom (in-app) message. No push service runs here, so none is ever delivered.
package cn.jpush.android.api;

public class CustomMessage {
}
