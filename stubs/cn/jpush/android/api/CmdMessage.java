// Plain stand-in for the JPush SDK: result of an SDK command. No push service runs here, so none is ever delivered.
package cn.jpush.android.api;

public class CmdMessage {
}
