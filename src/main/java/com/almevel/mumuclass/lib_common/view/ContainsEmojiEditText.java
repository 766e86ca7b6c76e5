/*
 * Makes sure that every filter array set on this EditText also contains one emoji-stripping
 * filter. setFilters appends that filter unless it is already there, and each constructor calls
 * setFilters after the super constructor so the filter is added on top of whatever the base class
 * set up. The filter removes matching chars from each insertion and shows a toast when it removed
 * any.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框. setFilters设置的过滤器之外总会带上表情过滤.
 */
public class ContainsEmojiEditText extends EditText {

    /**
     * Returning null accepts the input as it is. The builder is created only at the first emoji
     * and is seeded with the chars before it. Example: "ab☀c" gives "abc" plus a toast.
     */
    private final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmojiChar(c)) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(c);
                }
            }
            if (sb == null) {
                return null;
            }
            Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
            return sb.toString();
        }
    };

    public ContainsEmojiEditText(Context context) {
        super(context);
        // With no attributes there are no filters worth keeping, so only the emoji filter is
        // installed.
        setFilters(new InputFilter[0]);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing getFilters() keeps filters built from XML attributes, such as a LengthFilter
        // from maxLength, and adds the emoji filter to them.
        setFilters(getFilters());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (emojiFilter == null) {
            // called by the super constructor before this class is set up
            super.setFilters(filters);
            return;
        }
        // This skips adding the filter twice when a caller passes back an array that already
        // contains it, as getFilters() does.
        for (InputFilter f : filters) {
            if (f == emojiFilter) {
                super.setFilters(filters);
                return;
            }
        }
        // Appended last, so the emoji filter runs after the caller's filters.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = emojiFilter;
        super.setFilters(all);
    }

    /**
     * Surrogate halves (most emoji), the misc symbols/dingbats blocks and variation selectors.
     */
    private static boolean isEmojiChar(char c) {
        // The surrogate check covers every char outside the Basic Multilingual Plane, so non-emoji
        // characters there, such as rare Han ideographs, are removed too. 0x200D is the zero-width
        // joiner and 0x20E3 is the combining keycap.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }
}
