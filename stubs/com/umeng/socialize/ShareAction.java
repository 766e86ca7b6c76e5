// Plain stand-in for the Umeng share SDK: the share board is a plain list dialog; sharing answers as when the platform app is not installed (onError with code 2008). Nothing is launched or sent.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private final List<SnsPlatform> boardItems = new ArrayList<>();
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            boardItems.add(new SnsPlatform(p.getShowWord(), p.getName(), p));
        }
        return this;
    }

    /**
     * 在面板上加一个自定义按钮。showWord 是字符串资源名，找不到时显示 keyword。
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icon and grayIcon arguments are ignored here, while the library shows them on the
        // board button.
        int id = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        String word = id != 0 ? activity.getString(id) : keyword;
        boardItems.add(new SnsPlatform(word, keyword, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 分享到 setPlatform 指定的平台：客户端不在，回调 onStart 后回调 onError。
     */
    public void share() {
        // Without a callback nothing happens. With one, onStart is always followed at once by
        // onError, where the library would hand the share to the platform app.
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
    }

    /**
     * 打开分享面板：点一项即关闭面板并回调 ShareBoardlistener（自定义按钮的平台为 null）。
     */
    public void open(ShareBoardConfig config) {
        String[] words = new String[boardItems.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = boardItems.get(i).mShowWord;
        }
        final ShareBoardConfig boardConfig = config;
        board = new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform item = boardItems.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(item, item.mPlatform);
                        }
                    }
                })
                .create();
        board.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (boardConfig != null && boardConfig.getOnDismissListener() != null) {
                    boardConfig.getOnDismissListener().onDismiss();
                }
            }
        });
        board.show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }
}
