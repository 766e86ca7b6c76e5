/*
 * Holds the application Context in a static field for code that has none of its own, plus
 * standalone helpers for number formatting, HTML and URL parsing, fitting text into a TextView,
 * and device and package queries. getContext fills the field from GlobalVariable if init has not
 * run, and throws if that is empty too. findSN and isPackageExist read the field directly, so
 * before init they give the fallback result instead of throwing.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.template.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局 Context 与杂项工具
 */
public class Utils {

    /**
     * init stores the application Context whenever there is one, so normally no Activity is kept
     * in this static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Group 1 captures the src value up to the first quote. Either quote style is accepted, and
     * tag and attribute names match in any case. For example, <img class="a" src='x.png'> gives
     * x.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",
            Pattern.CASE_INSENSITIVE);
    private static final String[] IMG_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private Utils() {
    }

    /**
     * 在 Application 中初始化, 保存 ApplicationContext
     */
    public static void init(Context ctx) {
        // If getApplicationContext() returns null, the given context itself is stored.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * ApplicationContext; 未调用 init 时取 GlobalVariable 中保存的
     */
    public static Context getContext() {
        // Code that runs before init can still get a context once GlobalVariable holds one, and
        // that context is then stored here.
        if (context == null && GlobalVariable.getInstance().getContext() != null) {
            init(GlobalVariable.getInstance().getContext());
        }
        if (context == null) {
            throw new NullPointerException("Utils.init(context) 未调用");
        }
        return context;
    }

    /**
     * 应用是否为 debuggable 构建
     */
    public static boolean isDebug(Context ctx) {
        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            // The debuggable flag is read from the installed app's info; any exception while
            // reading it gives false.
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设备序列号, 取不到时用 ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String findSN() {
        String sn = null;
        try {
            sn = Build.SERIAL;
        } catch (Exception ignored) {
        }
        // If the serial is empty, "unknown", or could not be read, ANDROID_ID is used instead;
        // that needs the static context. With neither available, the result is Build.UNKNOWN.
        if (TextUtils.isEmpty(sn) || Build.UNKNOWN.equals(sn)) {
            if (context != null) {
                sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return TextUtils.isEmpty(sn) ? Build.UNKNOWN : sn;
    }

    /**
     * View 所在的 Activity
     */
    public static Activity getActivity(View view) {
        Context ctx = view.getContext();
        // The loop unwraps wrapper layers through getBaseContext until it finds an Activity; it
        // returns null when it reaches a context that is not a ContextWrapper.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * html 中全部 img 标签的 src
     */
    public static List<String> getImg(String html) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            // Every match is added in document order, duplicates included.
            list.add(matcher.group(1));
        }
        return list;
    }

    /**
     * 保留一位小数, 去掉末尾的 0
     */
    public static String getFormatFloat(float value) {
        return format(value, 1);
    }

    /**
     * 保留两位小数, 去掉末尾的 0
     */
    public static String getFormatFloat2(float value) {
        return format(value, 2);
    }

    /**
     * 分数显示: 整数不带小数点, 否则一位小数
     */
    public static String getScoreString(double score) {
        return format(score, 1);
    }

    private static String format(double value, int scale) {
        // new BigDecimal would throw NumberFormatException for NaN or an infinity, so these print
        // as "0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // Rounding is half-up on the decimal text: 2.345 with scale 2 gives 2.35, and 3.0 with
        // scale 1 strips to 3.
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
        // Stripping 20.0 gives 2E+1, which has a negative scale; setScale(0) turns it back into
        // 20.
        if (decimal.scale() < 0) {
            decimal = decimal.setScale(0);
        }
        return decimal.toPlainString();
    }

    /**
     * 去掉 WebView 默认注入的 js 接口
     */
    public static void webViewRemoveApi(WebView webView) {
        if (webView == null) {
            return;
        }
        // These three interface names are removed one by one; removing a name that was never added
        // has no effect.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 地址是否为网络图片 (http/https 且为图片后缀); 本地文件路径不算
     */
    public static boolean isImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.getDefault());
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return false;
        }
        // The query string is cut off, so "a.png?w=100" still counts as an image.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String type : IMG_TYPES) {
            if (path.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 缩小字号直到文字在 maxWidth (px) 内放得下
     */
    public static void adjustTvTextSize(TextView textView, int maxWidth, String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Padding is taken out of maxWidth; if no width is left, the text size is not changed.
        int avail = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (avail <= 0) {
            return;
        }
        float size = textView.getTextSize();
        // The TextView's Paint is copied, so trial sizes are measured without changing the view
        // until the final size is set.
        Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(size);
        // The size drops 1px at a time and stops at 1px even if the text is still too wide. Text
        // 300px wide at 40px with 240px free shrinks to about 32px.
        while (size > 1 && paint.measureText(text) > avail) {
            size -= 1;
            paint.setTextSize(size);
        }
        // COMPLEX_UNIT_PX is needed because getTextSize returns pixels; the plain
        // setTextSize(float) would read the number as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 该包名的应用是否已安装
     */
    public static boolean isPackageExist(String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 资源类型对应的图标
     */
    public static int getDrawableId(String fileType) {
        // An empty or null type returns early; this also keeps null out of the string switch,
        // which would throw on null.
        if (TextUtils.isEmpty(fileType)) {
            return R.drawable.icon_res_type2_deafult;
        }
        // Each listed type code has its own icon, and any code not listed gets the default icon.
        switch (fileType) {
            case "T001":
                return R.drawable.icon_res_type2_ppt;
            case "T002":
                return R.drawable.icon_res_type2_word;
            case "T003":
                return R.drawable.icon_res_type2_mp4;
            case "T004":
                return R.drawable.icon_res_type2_mp3;
            case "T005":
                return R.drawable.icon_res_type2_img;
            case "T007":
                return R.drawable.icon_res_type2_pdf;
            case "T008":
                return R.drawable.icon_res_type2_txt;
            case "T009":
                return R.drawable.icon_res_type2_exl;
            case "T010":
                return R.drawable.icon_res_type2_wkj;
            case "C007":
                return R.drawable.modul_class_task_res_package_icon;
            default:
                return R.drawable.icon_res_type2_deafult;
        }
    }
}
