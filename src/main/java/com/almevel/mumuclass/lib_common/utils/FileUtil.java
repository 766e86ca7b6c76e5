/*
 * Handles files under the app's folder on external storage and queries the media library.
 * cacheDir() builds on CACHEPATH and holds merged images, rendered views and video thumbnails,
 * while getDownLoadPath serves downloads. Media queries run through query() or a Files query, and
 * newInfo turns each row into an UploadResInfo with name, suffix, sizes, date, location and
 * category. findAllVideo then adds cached thumbnails. saveBitmap writes images after creating
 * parent folders, and close() shuts streams while ignoring errors.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.entity.TextModel;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;

import com.almevel.views.ZoomTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具: 应用存储目录、文件打开、大小、媒体库查询
 */
public class FileUtil {

    /** 应用存储目录, 以 "/" 结尾 */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sundata/";
    /** 缓存目录 (拍照等临时文件), 以 "/" 结尾 */
    public static String CACHEPATH = ROOT + "cache/";

    /** 资源类别: 1 视频, 2 音频 (走七牛上传), 3 文档, 4 图片 */
    private static final int CATEGORY_VIDEO = 1;
    private static final int CATEGORY_AUDIO = 2;
    private static final int CATEGORY_DOC = 3;
    private static final int CATEGORY_IMG = 4;

    /**
     * 下载目录 (不存在时创建), 不以 "/" 结尾
     */
    public static String getDownLoadPath() {
        // The mkdirs result is ignored, so the returned path may not exist when storage cannot be
        // written.
        File dir = new File(Environment.getExternalStorageDirectory(), "sundata/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 地址或路径中的文件名 (去掉 ? 后的参数)
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // The query is cut first so a slash inside it is not taken as the last separator:
        // a/b.mp4?x=c/d gives b.mp4.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole string is the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名 (不带点), 没有时为 ""
     */
    public static String getNameExt(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // No dot or a trailing dot means no extension; a leading dot, as in .nomedia, gives
        // nomedia.
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void openFile(Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        openFile(activity, new File(path));
    }

    /**
     * 用外部应用打开文件
     */
    public static void openFile(Activity activity, File file) {
        // Null arguments return quietly with no toast.
        if (activity == null || file == null) {
            return;
        }
        if (!file.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 a file Uri handed to another app throws FileUriExposedException. A
        // FileProvider content Uri with a read grant is used instead, and its authority must match
        // the provider this app declares.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, PropertiesUtil.PROCESS_NAME + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMimeType(String name) {
        // MimeTypeMap expects a lower-case extension without the dot, which getNameExt plus
        // toLowerCase provide.
        String ext = getNameExt(name).toLowerCase(Locale.getDefault());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /**
     * 通知媒体库扫描该文件或目录
     */
    public static void updateGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        List<String> paths = new ArrayList<>();
        // Only direct children that are files get scanned; subfolders are not entered.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        paths.add(child.getAbsolutePath());
                    }
                }
            }
        } else {
            paths.add(file.getAbsolutePath());
        }
        if (!paths.isEmpty()) {
            // The application context is handed over so the scan does not hold on to an activity.
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
        }
    }

    /**
     * 目录 (或文件) 的总字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursion follows nested folders to any depth.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的全部文件; deleteThisPath 为 true 时连同目录本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted with deleteThisPath true so whole subfolders go, since
                    // File.delete removes a folder only once it is empty.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // With deleteThisPath false a folder is emptied but kept, while a plain file path is still
        // deleted.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * 字节数转为 B/KB/MB/GB
     */
    public static String FormetFileSize(String size) {
        long bytes;
        try {
            // Null, blank or non-numeric text counts as 0 bytes and prints 0B.
            bytes = Long.parseLong(size.trim());
        } catch (Exception e) {
            bytes = 0;
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        // Steps are powers of 1024: 1536 gives 1.50KB and 1048576 gives 1.00MB.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 把多张图片自上而下拼成一张 jpg, 宽度取最宽的一张; 没有可读的图片时为 null
     */
    public static File mergeBitmap(List<File> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = 0;
        int height = 0;
        // Missing or undecodable files are skipped, so the result can hold fewer images than the
        // list.
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                continue;
            }
            bitmaps.add(bitmap);
            // The width is the widest image and the height the sum: 800x600 and 1000x400 give
            // 1000x1000, with narrower images at the left edge.
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fill matters because JPEG has no alpha; uncovered or transparent areas would
        // otherwise come out black.
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
            // Each source bitmap is recycled as soon as it is drawn, so it must not be used
            // afterwards.
            bitmap.recycle();
        }
        File out = new File(cacheDir(), System.currentTimeMillis() + ".jpg");
        boolean saved = saveBitmap(result, out, Bitmap.CompressFormat.JPEG);
        result.recycle();
        // A failed save returns null and leaves nothing usable on disk.
        return saved ? out : null;
    }

    /**
     * 把页面视图画成 png 存到 path (为空时存到缓存目录), 返回保存的路径; resource 为已加载的图片时先放进视图中的第一个 ImageView,
     * model 的文字框加在视图上一起画出
     */
    public static String viewToFileNotShow(Activity activity, View view, String path, Object resource, WK_MainModel model) {
        // A null view gives back path exactly as passed, which may be empty or null.
        if (view == null) {
            return path;
        }
        // Only a Drawable is applied, and only to the first ImageView found depth-first; other
        // resource types are ignored.
        if (resource instanceof Drawable) {
            ImageView imageView = findImageView(view);
            if (imageView != null) {
                imageView.setImageDrawable((Drawable) resource);
            }
        }
        // The text views are added to the view itself and stay there after this call; getMlist()
        // must return a non-null list.
        if (model != null && view instanceof ViewGroup) {
            for (TextModel text : model.getMlist()) {
                ZoomTextView textView = new ZoomTextView(activity);
                textView.bindModel(text);
                ((ViewGroup) view).addView(textView);
            }
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that was never laid out has zero size. It is measured at screen width with
        // unbounded height and laid out before drawing, and kept at least 1 px high because
        // createBitmap rejects 0.
        if (width <= 0 || height <= 0) {
            width = DisplayUtil.getScreenWidth(activity);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // A save failure is not reported; the absolute path is returned either way.
        File file = TextUtils.isEmpty(path) ? new File(cacheDir(), System.currentTimeMillis() + ".png") : new File(path);
        saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    /**
     * Depth-first search that returns the first ImageView, the view itself included.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView child = findImageView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 把图片资源写成文件
     */
    public static File resources2File(Context context, int resId, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Decodable images are re-encoded, as PNG for a .png path and JPEG otherwise. Resources
        // that decodeResource cannot read are copied byte for byte from the raw stream.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            saveBitmap(bitmap, file, path.toLowerCase(Locale.getDefault()).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            return file;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(resId);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, and only len bytes of each buffer are
            // written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        // The file is returned even when copying failed part way.
        return file;
    }

    private static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 affects JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Errors from close are dropped so cleanup in finally cannot replace the outcome of the work
     * before it.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * CACHEPATH is read on each call, so reassigning that public field redirects later cache
     * files.
     */
    private static File cacheDir() {
        File dir = new File(CACHEPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 媒体库中的图片; searchPath 不为空时只取该目录下的
     */
    public static List<UploadResInfo> findAllImg(Context context, String searchPath) {
        // Images get an empty location. The folder filter runs in memory on the full result by
        // path prefix, so /a/b also matches /a/bc/x.jpg.
        List<UploadResInfo> list = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "", CATEGORY_IMG);
        if (!TextUtils.isEmpty(searchPath)) {
            List<UploadResInfo> inPath = new ArrayList<>();
            for (UploadResInfo info : list) {
                // getFilePath is non-empty here, because newInfo drops rows with empty paths.
                if (info.getFilePath().startsWith(searchPath)) {
                    inPath.add(info);
                }
            }
            return inPath;
        }
        return list;
    }

    /**
     * 媒体库中的音频, location 为上传的资源类别
     */
    public static List<UploadResInfo> findAllAudio(Context context, String location) {
        return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, location, CATEGORY_AUDIO);
    }

    /**
     * 媒体库中的视频 (带缩略图), location 为上传的资源类别
     */
    public static List<UploadResInfo> findAllVideo(Context context, String location) {
        List<UploadResInfo> list = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, location, CATEGORY_VIDEO);
        for (UploadResInfo info : list) {
            // Thumbnails are made one by one on the calling thread; the first run for each video
            // decodes a frame, and later runs reuse the cached file.
            info.setThumbnails(videoThumbnail(context, info.getFilePath()));
        }
        return list;
    }

    /**
     * 媒体库中的文档: word、ppt、excel、pdf、txt, 类型记在 fileType
     */
    public static List<UploadResInfo> findAllDocFiles(Context context, String location) {
        // Eight LIKE clauses, one for each pattern in args, match file path endings. SQLite LIKE
        // ignores ASCII case, so .PDF matches too.
        String selection = MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ?";
        String[] args = {"%.doc", "%.docx", "%.ppt", "%.pptx", "%.xls", "%.xlsx", "%.pdf", "%.txt"};
        List<UploadResInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA},
                    selection, args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is _ID and column 1 is DATA, following the projection order.
                UploadResInfo info = newInfo(cursor.getLong(0), cursor.getString(1), location, CATEGORY_DOC);
                if (info != null) {
                    // The suffix keeps its dot and is lower-cased in docType, so .DOCX gives word
                    // and any unlisted suffix gives txt.
                    info.setFileType(docType(info.getSuffix()));
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static String docType(String suffix) {
        switch (suffix.toLowerCase(Locale.getDefault())) {
            case ".doc":
            case ".docx":
                return "word";
            case ".ppt":
            case ".pptx":
                return "ppt";
            case ".xls":
            case ".xlsx":
                return "excel";
            case ".pdf":
                return "pdf";
            default:
                return "txt";
        }
    }

    /**
     * Results come newest first by modification date. Each call in this class passes a null
     * selection, so every row of the collection is returned.
     */
    private static List<UploadResInfo> query(Context context, Uri uri, String selection, String location, int category) {
        List<UploadResInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                    selection, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            // A null cursor ends the loop at once and gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                UploadResInfo info = newInfo(cursor.getLong(0), cursor.getString(1), location, category);
                if (info != null) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            // Failures such as a missing storage permission are printed, and whatever rows were
            // read so far are kept.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** 媒体库的一行转为资源; 路径为空时为 null */
    private static UploadResInfo newInfo(long id, String path, String location, int category) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        UploadResInfo info = new UploadResInfo();
        info.setId(id);
        info.setFilePath(path);
        info.setFileName(name);
        // The suffix keeps its dot, as in .mp4, which docType depends on; a name with no dot gets
        // an empty suffix.
        info.setSuffix(dot >= 0 ? name.substring(dot) : "");
        // File.length() is 0 for a listed path that no longer exists on disk.
        info.setSize(String.valueOf(file.length()));
        info.setFileSize(FormetFileSize(String.valueOf(file.length())));
        info.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        info.setLocation(location);
        info.setFileCategory(category);
        // Documents receive their fileType later in findAllDocFiles; images use their own path as
        // the thumbnail.
        if (category == CATEGORY_VIDEO) {
            info.setFileType("video");
        } else if (category == CATEGORY_AUDIO) {
            info.setFileType("audio");
        } else if (category == CATEGORY_IMG) {
            info.setFileType("img");
            info.setThumbnails(path);
        }
        return info;
    }

    /** 视频第一帧存到缓存目录, 返回路径; 取不到时为视频路径本身 */
    private static String videoThumbnail(Context context, String videoPath) {
        // The cache name comes from the path's hash. Once saved, the file is reused on later calls
        // without decoding the video again.
        File thumb = new File(cacheDir(), "thumb_" + Math.abs(videoPath.hashCode()) + ".jpg");
        if (thumb.exists()) {
            return thumb.getAbsolutePath();
        }
        Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        // Returning the video path covers both an unreadable frame and a failed save.
        if (bitmap != null && saveBitmap(bitmap, thumb, Bitmap.CompressFormat.JPEG)) {
            return thumb.getAbsolutePath();
        }
        return videoPath;
    }
}
