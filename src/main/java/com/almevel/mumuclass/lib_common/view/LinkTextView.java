/*
 * A TextView that turns web addresses, phone numbers and email addresses in its text into links
 * and uses link movement so tapping one opens it.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字中的网址、电话、邮箱可点击打开
 */
public class LinkTextView extends TextView {

    public LinkTextView(Context context) {
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
