/*
 * Saves bitmaps to disk as JPEG and reads whole files back into memory as byte arrays, creating
 * missing directories on demand.
 */
package com.almevel.orc;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 识别用图片的保存与读取
 */
public class FileUtil {

    /**
     * 识别图片的保存目录(应用私有目录下的 ocr), 不存在时创建
     */
    public static File getSaveFile(Context context) {
        // Returns the directory itself, not a file inside it, under the app's private files dir.
        File dir = new File(context.getFilesDir(), "ocr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 把图片按 JPEG 保存到 dir/name
     *
     * @return 保存后的文件
     */
    public static File saveBitmap(String dir, String name, Bitmap bitmap) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed in finally even if compress throws; JPEG quality is fixed at 90.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    public static byte[] readFileByBytes(String filePath) throws IOException {
        return readFileByBytes(new File(filePath));
    }

    public static byte[] readFileByBytes(File file) throws IOException {
        // A missing path fails early, with the absolute path in the message, before any stream is
        // opened.
        if (!file.exists()) {
            throw new IOException("file not found: " + file.getAbsolutePath());
        }
        // Presized to the file length; reading continues until -1, so the whole current content is
        // read, and an empty file yields an empty array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
