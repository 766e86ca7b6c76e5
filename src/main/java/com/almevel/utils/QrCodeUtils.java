/*
 * Renders a string as a square-module QR code bitmap using ZXing, and can put a centred logo on
 * top. createQrCode encodes the text with UTF-8, error-correction level H and a margin of 2. It
 * then paints each matrix cell as an opaque black or white ARGB pixel and builds a bitmap from
 * that array. When a logo is given, overlayLogo draws a new bitmap: the code first, then the logo
 * scaled around the centre. An empty or null message, a WriterException, or a failed overlay all
 * yield null.
 */
package com.almevel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码的生成
 */
public class QrCodeUtils {
    /**
     * Returns the input unchanged when the logo is null or has a zero dimension, and returns null
     * for a null or zero-sized code.
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logo) {
        if (qrBitmap == null) {
            return null;
        }
        if (logo == null) {
            return qrBitmap;
        }
        // 获取图片的宽高
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        // logo大小约占二维码整体大小的1/5
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the centre before drawing keeps the logo's midpoint at the code's
            // midpoint, because it is drawn centred in unscaled coordinates.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2,
                    qrBitmapHeight / 2);
            canvas.drawBitmap(logo, (qrBitmapWidth - logoWidth) / 2,
                    (qrBitmapHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createQrCode(String msg, int qrcodeWidth, int qrcodeHeight, Bitmap logo) {
        try {
            if (msg == null || "".equals(msg)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符转码格式
            // H is the highest QR error-correction level, so the most code words can be lost under
            // the centred logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);  //设置二维码容错率
            hints.put(EncodeHintType.MARGIN, 2);

            BitMatrix bitMatrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, qrcodeWidth, qrcodeHeight, hints);
            // Row-major layout: pixel (x, y) is at y * width + x. For example, width 300 gives
            // index 610 for (10, 2).
            int[] pixel = new int[qrcodeWidth * qrcodeHeight];
            for (int y = 0; y < qrcodeHeight; y++) {
                for (int x = 0; x < qrcodeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixel[y * qrcodeWidth + x] = 0xff000000;
                    } else {
                        pixel[y * qrcodeWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(qrcodeWidth, qrcodeHeight, Bitmap.Config.ARGB_8888);

            bmp.setPixels(pixel, 0, qrcodeWidth, 0, 0, qrcodeWidth, qrcodeHeight);
            if (logo != null) {
                bmp = overlayLogo(bmp, logo);
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
