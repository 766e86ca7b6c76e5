// Plain stand-in for the oncon barcode scanner module: no camera is used; the user picks a picture, the served zxing core
// decodes it, and the code is handed on as the app reads its own codes: a personal card (TwoCodeActivity) opens
// PersonalCardActivity, whose result goes back to the screen that asked for the scan, a group code joins the group
// through the server, a web link opens the web screen, and any other text is a PC login code for TDCloginActivity.
package com.zsitech.oncon.barcode.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.almevel.activity.AppHelper;
import com.almevel.activity.PersonalCardActivity;
import com.almevel.activity.TDCloginActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zhaojin.myviews.Loading;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    private static final int REQUEST_PICK_IMAGE = 1;

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // 没有摄像头扫描：从图库选一张含二维码的图片来识别
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        if (pick.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String text = decode(data.getData());
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        handOn(text);
    }

    /**
     * 按应用自己的二维码处理：个人名片、入群码、网页链接，其余为电脑端登录码
     */
    private void handOn(String text) {
        String card = "api/user/getPersonCard?userNo=";
        if (text.contains(card)) {
            startActivity(new Intent(this, PersonalCardActivity.class)
                    .putExtra("userId", text.substring(text.indexOf(card) + card.length()))
                    .putExtra("nickName", "").putExtra("headUrl", "")
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else if (text.contains("api/im/joinGroup?otherGroupId=")) {
            User user = AppHelper.getUser2(this);
            Map<String, String> map = new SortTreeMap();
            map.put("uid", user.getUid());
            map.put("token", user.getToken());
            map.put("userNo", user.getUserNo());
            Queue.getQueue(this).add(new CustomPostRequest(text, "", map, new PostListenner(this, Loading.show(null, this, "正在加入")) {
                @Override
                protected void code2000(ResponseResult result) {
                    Toast.makeText(CaptureActivity.this, "加入群组成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onFinish() {
                    finish();
                }
            }));
            return;
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            WebActivity.start(this, "扫描结果", text);
        } else {
            startActivity(new Intent(this, TDCloginActivity.class).putExtra("code", text));
        }
        finish();
    }

    /**
     * 用 zxing 识别图片中的条码，识别不到返回 null
     */
    private String decode(Uri uri) {
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            // 保存下来的二维码图片（如名片码）没有透视变形，按纯码再认一次：一般认法认不出其中约 2%
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(binaryBitmap, hints).getText();
            } catch (NotFoundException pure) {
                return null;
            }
        }
    }
}
