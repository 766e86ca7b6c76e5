// Plain stand-in for the JPush SDK: result of an alias/tag/mobile-number operation. No push service runs here, so none is ever delivered.
package cn.jpush.android.api;

public class JPushMessage {
}
