/*
 * Turns taps on a TextView's text into link clicks. On press or release it maps the touch point to
 * a character offset in the text. If a ClickableSpan covers that offset, a press selects the
 * span's text and a release calls the span's onClick. Touches that miss a link clear the
 * selection, still scroll through Touch, and are reported as unhandled. getInstance hands out one
 * shared instance.
 */
package com.almevel.mumuclass.lib_common.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LocalLinkMovementMethod extends LinkMovementMethod {
    static LocalLinkMovementMethod sInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static LocalLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new LocalLinkMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so the lookup finds the text actually under the finger; e.g. y=50 with top
            // padding 10 and scrollY 200 gives layout y 240.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range off..off returns every ClickableSpan that contains the offset; only
            // the first is acted on.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Flags an HtmlTextView that this touch landed on a link.
                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).linkHit=true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        // Moves and other actions only scroll, whether or not they are over a link.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
