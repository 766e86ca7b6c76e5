/*
 * Previews a local file inside this layout, choosing by lower-cased extension. Images go to a
 * zoomable PhotoView loaded by Glide, pdf pages are rendered one per list row by PdfRenderer, and
 * common text formats are read into a scrolling TextView. Anything else becomes a message with a
 * button that hands the file to another app. show() only asks OnGetFilePathListener for the file,
 * and the caller answers by calling displayFile. Each displayFile first calls onStopDisplay, which
 * closes the renderer and its descriptor and removes all child views, so one preview is open at a
 * time. A pdf that cannot be opened or has no pages falls back to scanning its raw bytes for
 * text-show operators.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoView;

/**
 * 文件预览: 图片、pdf、文本直接显示; 其他类型提示用其他应用打开
 */
public class SuperFileView extends FrameLayout {

    /**
     * Text files are shown up to this many characters.
     */
    private static final int MAX_TEXT = 512 * 1024;

    private OnGetFilePathListener onGetFilePathListener;
    /**
     * Both stay open while a pdf is shown, because list rows render pages from them lazily as they
     * scroll in.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;

    public SuperFileView(Context context) {
        super(context);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    /**
     * 请求要显示的文件: 由listener取得文件后调用displayFile
     */
    public void show() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        onStopDisplay();
        // A null or missing file still clears the previous preview before showing the message.
        if (file == null || !file.exists()) {
            showMessage("文件不存在", null);
            return;
        }
        String ext = getExtension(file.getName());
        // matches tests the whole string, so a name without a dot gives "" and falls through to
        // the message.
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            PhotoView photoView = new PhotoView(getContext());
            addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The application context ties the load to the app's lifetime; with no disk cache, the
            // file is decoded fresh each time.
            Glide.with(getContext().getApplicationContext()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter().into(photoView);
        } else if ("pdf".equals(ext)) {
            showPdf(file);
        } else if (ext.matches("txt|text|log|csv|json|xml|html|htm|md")) {
            showText(file);
        } else {
            showMessage("该类型文件不能直接预览: " + file.getName(), file);
        }
    }

    /**
     * 结束显示并释放打开的文件
     */
    public void onStopDisplay() {
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileDescriptor = null;
        }
        removeAllViews();
    }

    private void showPdf(File file) {
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            e.printStackTrace();
            onStopDisplay();
            showPdfText(file);
            return;
        }
        if (pdfRenderer.getPageCount() == 0) {
            onStopDisplay();
            showPdfText(file);
            return;
        }
        // Before the first layout getWidth() is 0, so the screen width is used.
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        final int pageCount = pdfRenderer.getPageCount();
        ListView listView = new ListView(getContext());
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(4);
        ViewCompat.setNestedScrollingEnabled(listView, true);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView instanceof ImageView) {
                    imageView = (ImageView) convertView;
                } else {
                    imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // PdfRenderer allows only one open page at a time, so each page is closed right
                // after rendering.
                PdfRenderer.Page page = pdfRenderer.openPage(position);
                // Example: width 1080 and a 612×792 page give 1080 × 792 / 612 = 1397; the long
                // math avoids int overflow and max(1, …) avoids dividing by zero.
                int height = (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                // Pages render onto a transparent bitmap, so it is filled white first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showText(File file) {
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            char[] buf = new char[8192];
            int n;
            // The limit is checked before appending, so up to one buffer (8192 chars) more than
            // MAX_TEXT can be read; read returns -1 at the end.
            while ((n = reader.read(buf)) > 0 && sb.length() < MAX_TEXT) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showMessage("文件无法打开: " + file.getName(), file);
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        showTextContent(sb);
    }

    /**
     * 主机没有 pdf 渲染 (打不开或没有页) 时: 显示 pdf 内容流里写出的文字 (未压缩的 "(...) Tj" 或 "<十六进制> Tj")
     */
    private void showPdfText(File file) {
        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // ISO-8859-1 maps each byte to one char, so raw bytes survive; group 1 captures a
            // literal string with its escapes, group 2 a hex string.
            Matcher m = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj|<([0-9A-Fa-f\\s]*)>\\s*Tj").matcher(out.toString("ISO-8859-1"));
            while (m.find()) {
                // Each match becomes one line; a backslash is dropped before any char, e.g. \)
                // becomes ).
                sb.append(m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : utf16(m.group(2))).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty result, whether from no matches or a read error, shows the message with the
        // open-elsewhere button.
        if (sb.length() == 0) {
            showMessage("文件无法打开: " + file.getName(), file);
        } else {
            showTextContent(sb);
        }
    }

    /**
     * 十六进制串按 UTF-16BE 读 (双字节的 Unicode 字体编码, 如 UniGB-UTF16-H)
     */
    private static String utf16(String hex) throws IOException {
        // Whitespace is removed first; with an odd digit count the last digit is ignored by the
        // integer division.
        hex = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Each pair of bytes becomes one UTF-16 code unit.
        return new String(bytes, "UTF-16BE");
    }

    private void showTextContent(CharSequence text) {
        ScrollView scrollView = new ScrollView(getContext());
        TextView textView = new TextView(getContext());
        // 12 dp padding, converted to pixels with the screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(0xFF333333);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param openFile 不为空时显示"用其他应用打开"
     */
    private void showMessage(String message, final File openFile) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView msgView = new TextView(getContext());
        msgView.setText(message);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(0xFF666666);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layout.addView(msgView);
        // Only a file that exists gets the button, so 文件不存在 shows text alone.
        if (openFile != null) {
            TextView openView = new TextView(getContext());
            openView.setText("用其他应用打开");
            openView.setTextColor(0xFF2E9BF0);
            openView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            openView.setPadding(padding, padding, padding, padding);
            openView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWithOtherApp(openFile);
                }
            });
            layout.addView(openView);
        }
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void openWithOtherApp(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), PropertiesUtil.PROCESS_NAME + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // NEW_TASK is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app able to handle the intent, a toast is shown instead of a crash.
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Example: "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and a name without a dot gives
        // "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.getDefault());
    }

    /**
     * show()时回调, 由调用方取得(下载)文件后调用displayFile
     */
    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView superFileView);
    }
}
