/*
 * Static helpers for null-safe list checks, regex input checks, number and file-time formatting,
 * file-type checks on URLs, and conversion between the entity lists used by the upload and subject
 * screens. Each list converter returns a new ArrayList, possibly empty, and never null. The
 * image-bean converter passes its URLs through the string converter, so both build UploadResInfo
 * objects the same way and skip empty URLs the same way.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;

import com.almevel.mumuclass.lib_common.entity.ImgUrlBean;
import com.almevel.mumuclass.lib_common.entity.SubjectsBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串、列表的常用判断与转换
 */
public class StringUtils {

    /** 手机号: 1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 密码: 6-20 位, 不含空白 */
    private static final Pattern GOOD_PWD = Pattern.compile("^\\S{6,20}$");
    /** 可以在线预览的文件后缀 */
    private static final String[] OPEN_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "mp3", "wav", "amr",
            "aac", "m4a", "mp4", "3gp", "avi", "mov", "flv", "mkv", "rmvb", "wmv", "doc", "docx", "ppt", "pptx",
            "xls", "xlsx", "pdf", "txt", "htm", "html"};

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 列表长度, null 为 0
     */
    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 平板: 屏幕尺寸为 large 及以上
     */
    public static boolean isPad(Context context) {
        // screenLayout packs several fields into one int; the mask keeps only the size bits, so
        // both large and xlarge count as tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 文件的修改时间, 文件不存在时为当前时间
     */
    public static String getFileDate(String path) {
        // The time starts as now, so a null, empty or missing path still gives a formatted time
        // instead of failing.
        long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                time = file.lastModified();
            }
        }
        // Each call creates its own SimpleDateFormat, so no formatter is shared between threads;
        // the time is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * null、空串或只有空白(以及字符串 "null")
     */
    public static boolean isNullOrBlanK(String str) {
        // The text is trimmed before the comparison, so " NULL " also counts as blank.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isNullOrBlanK(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 分数显示: 最多一位小数, 去掉末尾的 0 (3.0 -> "3", 2.5 -> "2.5")
     */
    public static String formatFloat(float value) {
        // Float.toString gives the shortest decimal form of the float, so 0.35f becomes "0.35" and
        // rounds half-up to 0.4. Building from the exact binary value, 0.3499999940…, would round
        // to 0.3.
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP);
        decimal = decimal.stripTrailingZeros();
        // After stripping, 10.0 becomes 1E+1 with scale -1; setting the scale back to 0 keeps it a
        // plain integer.
        if (decimal.scale() < 0) {
            decimal = decimal.setScale(0);
        }
        return decimal.toPlainString();
    }

    /**
     * UTF-8 字节的 Base64 (不换行)
     */
    public static String base64(String str) {
        if (str == null) {
            return "";
        }
        try {
            // NO_WRAP keeps the output on one line with no line breaks and no trailing newline.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset Java always supports; this branch exists only to satisfy the
            // checked exception and would use the platform charset.
            return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * 月、日补足两位: 3 -> "03"
     */
    public static String formatIntTime(int value) {
        // Only values 0 to 9 get a leading zero; -3 stays "-3", and 10 and above are unchanged.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 该地址的文件类型能否在线预览
     */
    public static boolean isOpen(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        // The query string is cut off first, so "a.pdf?x=1.1" is judged by "pdf" and not by "1".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return false;
        }
        // The extension is lowercased so that "PDF" matches "pdf".
        String ext = path.substring(dot + 1).toLowerCase(Locale.getDefault());
        for (String type : OPEN_TYPES) {
            if (type.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhone(String phone) {
        // The value is trimmed first, so leading or trailing spaces are allowed around the eleven
        // digits.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isGoodPWD(String pwd) {
        // The password is not trimmed, so a space anywhere, even at the ends, breaks the
        // no-whitespace rule.
        return pwd != null && GOOD_PWD.matcher(pwd).matches();
    }

    /**
     * 取出各资源的本地文件
     */
    public static List<File> getFilesByUploadResInfo(List<UploadResInfo> infos) {
        List<File> files = new ArrayList<>();
        if (infos == null) {
            return files;
        }
        for (UploadResInfo info : infos) {
            // Null entries and empty paths are dropped, so the file list can be shorter than the
            // input and its indexes may not line up with it.
            if (info != null && !TextUtils.isEmpty(info.getFilePath())) {
                files.add(new File(info.getFilePath()));
            }
        }
        return files;
    }

    /**
     * 授课信息转为科目列表, 同一科目只留一个
     */
    public static List<SubjectsBean> getSubjectBeanByTeaGiveLessons(List<TeaGiveLessons> lessons) {
        List<SubjectsBean> subjects = new ArrayList<>();
        if (lessons == null) {
            return subjects;
        }
        List<String> ids = new ArrayList<>();
        for (TeaGiveLessons lesson : lessons) {
            // ids remembers the subjects already seen, in order, and the first lesson of each
            // subjectId supplies the name. A null subjectId is tracked as well, so only the first
            // lesson with a null id is kept.
            if (lesson == null || ids.contains(lesson.getSubjectId())) {
                continue;
            }
            ids.add(lesson.getSubjectId());
            SubjectsBean bean = new SubjectsBean();
            bean.setSubjectId(lesson.getSubjectId());
            bean.setSubjectName(lesson.getSubjectName());
            subjects.add(bean);
        }
        return subjects;
    }

    /**
     * 科目名称列表
     */
    public static List<String> getStringBySubjectsBean(List<SubjectsBean> subjects) {
        List<String> names = new ArrayList<>();
        if (subjects == null) {
            return names;
        }
        for (SubjectsBean bean : subjects) {
            // Beans are not checked for null, so a null element throws NullPointerException.
            names.add(bean.getSubjectName());
        }
        return names;
    }

    /**
     * 答案中的空数: 每个答案至少一空, 用 "/separator" 连接的答案按段计
     */
    public static int getSpaceNumByAnswerList(List<String> answers) {
        if (answers == null) {
            return 0;
        }
        int count = 0;
        for (String answer : answers) {
            if (answer == null) {
                continue;
            }
            // Putting spaces around each separator stops split from dropping an empty last part.
            // "a/separator" becomes "a /separator ", which splits into "a " and " ", giving 2
            // blanks; without the spaces it would give 1. An empty answer still counts as 1.
            count += answer.replaceAll("/separator", " /separator ").split("/separator").length;
        }
        return count;
    }

    public static String getIntegerString(int value) {
        return String.valueOf(value);
    }

    /**
     * 网络地址列表转为资源列表 (语音、视频)
     */
    public static List<UploadResInfo> getUploadResInfoByString(List<String> urls) {
        List<UploadResInfo> infos = new ArrayList<>();
        if (urls == null) {
            return infos;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            UploadResInfo info = new UploadResInfo();
            info.setFilePath(url);
            // The file name is the text after the last '/'; with no slash, lastIndexOf gives -1,
            // so the whole URL is used.
            info.setFileName(url.substring(url.lastIndexOf('/') + 1));
            infos.add(info);
        }
        return infos;
    }

    /**
     * 图片地址列表转为资源列表
     */
    public static List<UploadResInfo> getUploadResInfoByImgUrlBean(List<ImgUrlBean> beans) {
        List<String> urls = new ArrayList<>();
        if (beans != null) {
            for (ImgUrlBean bean : beans) {
                if (bean != null) {
                    // Beans whose URL is null are still added here; getUploadResInfoByString then
                    // skips them with its empty check.
                    urls.add(bean.getUrl());
                }
            }
        }
        return getUploadResInfoByString(urls);
    }
}
