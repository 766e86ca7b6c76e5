/*
 * Checks StringUtils and DateUtils on fixed inputs: password length and space rules with a Base64
 * round trip, score formatting to at most one decimal, and how formatHHmm shortens a message time
 * by its age.
 */
package com.almevel.mumuclass.lib_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;

/** The text rules the screens rest on: password, its encoding, scores and message times. */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void passwordsAreSixToTwentyCharactersWithoutSpaces() {
        // Length limits are inclusive: 5 characters fail, 6 and 20 pass, 21 fail; a space fails
        // even within length.
        assertFalse(StringUtils.isGoodPWD("12345"));
        assertTrue(StringUtils.isGoodPWD("123456"));
        assertTrue(StringUtils.isGoodPWD("abcdefghij0123456789"));
        assertFalse(StringUtils.isGoodPWD("abcdefghij01234567890"));
        assertFalse(StringUtils.isGoodPWD("123 456"));
        // Decoding the output as UTF-8 gives back the input, Chinese characters included.
        assertEquals("acmeedu密码123", new String(Base64.getDecoder().decode(StringUtils.base64("acmeedu密码123")),
                StandardCharsets.UTF_8));
    }

    @Test
    public void scoresShowAtMostOneDecimal() {
        assertEquals("3", StringUtils.formatFloat(3.0f));
        assertEquals("2.5", StringUtils.formatFloat(2.5f));
        // 2.25 becomes 2.3, so a trailing half rounds up; whole values such as 3.0 and 0 lose the
        // decimal.
        assertEquals("2.3", StringUtils.formatFloat(2.25f));
        assertEquals("0", StringUtils.formatFloat(0f));
    }

    @Test
    public void messageTimesShortenByAge() {
        // Today at 00:05 keeps the output in the plain time-only form.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        assertEquals("00:05", DateUtils.formatHHmm(time.getTimeInMillis()));
        // The string form holds whole seconds, so the milliseconds are divided by 1000.
        assertEquals("00:05", DateUtils.formatHHmm(String.valueOf(time.getTimeInMillis() / 1000)));
        time.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 00:05", DateUtils.formatHHmm(time.getTimeInMillis()));
        // One more year back, the output becomes the date alone, in yyyy-MM-dd form.
        time.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time.getTime()),
                DateUtils.formatHHmm(time.getTimeInMillis()));
        // An empty string gives an empty result.
        assertEquals("", DateUtils.formatHHmm(""));
    }
}
