/*
 * Opens a Umeng share board with QQ, QZone, WeChat, WeChat Moments and an extra copy-link button,
 * and reports successful shares to the server so the user earns score. The three entry points
 * differ in what follows a choice. The Activity overload only closes the action after a successful
 * share. The seven-argument show adds score on success, broadcasts "wk_finish" and finishes the
 * host Activity on dismiss, copy, success, error and cancel. show1 adds score on success but
 * leaves the Activity open. Both Context overloads cast context to Activity, so callers must pass
 * one.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class ShareDialog {
    Context context;


    private static void startRes() {
    }


    /**
     * 增加积分
     *
     * @param context
     * @param resId    积分资源
     */
    public static void addScore(Context context, String resId) {
        // A TreeMap keeps the request parameters sorted by key, so they iterate as resId, type,
        // userId whatever order they are put in.
        Map<String, String> paramBean = new TreeMap<>();
        // The uid is read straight through the global user object, so a user must already be set
        // in GlobalVariable before a share can score.
        paramBean.put("userId", GlobalVariable.getInstance().getUser().getUid());
        paramBean.put("resId", resId);
        // The fixed type "shared" tags this score request as coming from a share, as opposed to
        // another scoring reason.
        paramBean.put("type", "shared");
        PostListenner postListenner = new PostListenner(context) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
            }
        };
        // Error display is turned off on this listener, so a failed scoring request does not
        // interrupt the share flow with a message.
        postListenner.setShowError(false);
        HttpClient.addScroeAfterDown(context, paramBean, postListenner);
    }


    /**
     * Shares the imgPath argument as the text, always with the bundled icon_share_img drawable as
     * the image; no score is added on this path.
     */
    public static void show(final Activity context, final String username, String imgPath, String url) {

        UMImage image = new UMImage(context, R.drawable.icon_share_img);
        ShareBoardConfig config = new ShareBoardConfig();

        final ShareAction sa = new ShareAction(context);
        sa.withText(imgPath);
        sa.withMedia(image);

        // The custom button is reported to the click callback with a null SHARE_MEDIA, which is
        // how onclick tells it apart from the four platforms.
        sa.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("umeng_sharebutton_copy", "copy_url", "icon_copy", "icon_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null platform means the copy button was tapped, so the url is copied
                        // instead of starting a share.
                        if (share_media == null) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(url);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                        } else {
                            // The same ShareAction is reused: the chosen platform and a fresh
                            // callback are set on it just before share() is called.
                            sa.setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                    // Only a successful result closes the action; error and cancel
                                    // leave it as it is.
                                    sa.close();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    String message = throwable.getMessage();
                                    // A message containing "2008" is replaced with a prompt saying
                                    // the target app is not installed; any other message is shown
                                    // as given.
                                    if (throwable.getMessage().contains("2008")) {
                                        message = "没有安装此应用";
                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            }).share();
                        }
                    }
                });
        // The default config has no dismiss listener, so closing the board leaves the calling
        // Activity running.
        sa.open(config);
    }

    /**
     * @param context
     * @param title
     * @param des
     * @param iconPath
     * @param url
     * @param imgRes
     * @param resId
     */
    public static void show(final Context context, String title, String des, String iconPath,
                            String url, int imgRes, final String resId) {
        UMImage image;
        if (iconPath.startsWith("http")) {
            image = new UMImage(context, iconPath);//网络图片
        } else if (!TextUtils.isEmpty(iconPath)) {
            image = new UMImage(context, new File(iconPath));//本地文件
        } else {
            image = new UMImage(context, imgRes);
        }
        ShareBoardConfig config = new ShareBoardConfig();
        // Closing the board by any means ends the share screen: a "wk_finish" broadcast is sent
        // for other listeners, then the hosting Activity finishes.
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startRes();
                context.sendBroadcast(new Intent("wk_finish"));
                ((Activity) context).finish();
            }
        });
        // The cast throws a ClassCastException if context is not an Activity.
        final ShareAction sa = new ShareAction((Activity) context);
        sa.withText(des);
        sa.withMedia(image);

        sa.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("umeng_sharebutton_copy", "copy_url", "icon_copy", "icon_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Copying the link also counts as finishing the share, so the screen
                        // closes right after the toast, without adding score.
                        if (share_media == null) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(url);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                            startRes();
                            context.sendBroadcast(new Intent("wk_finish"));
                            ((Activity) context).finish();
                        } else {
                            sa.setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // Score is requested only on a successful share, before the
                                    // screen closes; the request carries on in the background.
                                    addScore(context, resId);
                                    startRes();
                                    context.sendBroadcast(new Intent("wk_finish"));
                                    ((Activity) context).finish();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    // Errors close the screen like every other outcome, after
                                    // showing the message, with "2008" mapped to the not-installed
                                    // prompt.
                                    String message = throwable.getMessage();
                                    if (throwable.getMessage().contains("2008")) {
                                        message = "没有安装此应用";
                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    startRes();
                                    context.sendBroadcast(new Intent("wk_finish"));
                                    ((Activity) context).finish();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    // Cancelling also closes the screen, so the user never comes
                                    // back to this Activity after opening the board.
                                    startRes();
                                    context.sendBroadcast(new Intent("wk_finish"));
                                    ((Activity) context).finish();
                                }
                            }).share();
                        }
                    }
                });
        sa.open(config);
    }

    /**
     * @param context
     * @param title
     * @param des
     * @param localImg
     * @param url
     * @param imgRes
     * @param resId
     */
    public static void show1(final Context context, String title, String des, String localImg,
                             String url, int imgRes, final String resId) {
        // The image is chosen by the same three-way rule as in show: an "http" prefix gives a
        // network image, any other non-empty path gives a local file, and an empty path gives the
        // imgRes drawable.
        UMImage image;
        if (localImg.startsWith("http")) {
            image = new UMImage(context, localImg);//网络图片
        } else if (!TextUtils.isEmpty(localImg)) {
            image = new UMImage(context, new File(localImg));//本地文件
        } else {
            image = new UMImage(context, imgRes);
        }
        // Unlike show, no dismiss listener is set, so the board closes without finishing or
        // broadcasting.
        ShareBoardConfig config = new ShareBoardConfig();

        final ShareAction sa = new ShareAction((Activity) context);
        sa.withText(des);
        sa.withMedia(image);

        sa.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("umeng_sharebutton_copy", "copy_url", "icon_copy", "icon_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Copy only writes the url and shows a toast; the Activity stays open.
                        if (share_media == null) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(url);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                        } else {
                            sa.setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // A successful share adds score for resId and nothing else;
                                    // the board is not closed here.
                                    addScore(context, resId);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    String message = throwable.getMessage();
                                    if (throwable.getMessage().contains("2008")) {
                                        message = "没有安装此应用";
                                    }
                                    // Share errors only show a toast, so the user stays on the
                                    // board's host screen and can retry.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            }).share();
                        }
                    }
                });
        // The board opens with the plain config, and each outcome above is handled only by the
        // callbacks.
        sa.open(config);
    }
}
