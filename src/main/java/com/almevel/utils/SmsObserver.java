/*
 * On each change it is told about, reads the newest inbox message. If that message mentions 验证码,
 * it copies the first standalone run of 4 to 6 digits into an EditText. The handler passed to the
 * constructor both delivers the change callbacks and applies the text, so the EditText update runs
 * on that handler's thread.
 */
package com.almevel.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听收件箱: 收到含验证码的短信时把 4~6 位验证码填进输入框
 */
public class SmsObserver extends ContentObserver {

    /**
     * Lookarounds stop matches inside longer numbers: in '编号1234567验证码8812' the seven digits are
     * skipped and 8812 is found.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private Activity activity;
    private Handler handler;
    private EditText codeEdit;

    public SmsObserver(Activity activity, Handler handler, EditText codeEdit) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            // Only the first row of the date-descending query is examined.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String body = cursor.getString(cursor.getColumnIndex("body"));
            if (body == null || !body.contains("验证码")) {
                return;
            }
            Matcher matcher = CODE.matcher(body);
            if (matcher.find()) {
                final String code = matcher.group(1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        codeEdit.setText(code);
                        // Puts the cursor after the inserted code.
                        codeEdit.setSelection(code.length());
                    }
                });
            }
        } catch (SecurityException e) {
            // 没有读短信权限时不自动填写
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
