/*
 * Requests a textbook's chapter tree as soon as an instance is built. It then walks down the first
 * child at each level to the first leaf chapter and hands both the whole tree and that leaf to
 * onCallBack. The request goes through HttpClient.chapterTree with a PostJsonListenner that shows
 * a loading dialog. Results reach the caller only through an overridden onCallBack.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.List;
import java.util.TreeMap;

/**
 * 取教材的章节树, 沿第一个子节点找到第一个末级章节, 在 onCallBack 中交给调用者
 */
public class GetFirstDirUtils {

    /**
     * Used both to build the listener with its loading dialog and to send the request itself.
     */
    private Context context;

    /**
     * 创建即开始请求 bookId 的章节树
     */
    public GetFirstDirUtils(Context context, String bookId) {
        this.context = context;
        // The request starts inside the constructor, so a subclass gets results only through
        // onCallBack, which it should override where it is created, for example as an anonymous
        // class.
        loadChapterTree(bookId);
    }

    private void loadChapterTree(String bookId) {
        TreeMap params = new SortTreeMap();
        params.put("bookId", bookId);
        PostJsonListenner listenner = new PostJsonListenner(context, Loading.show(null, context, "正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                List<DirOrPointBean> list = JsonUtils.listFromJson(responseResult.getResult(), DirOrPointBean.class);
                // An empty or unparsable result, or a first node that is null, produces no
                // callback at all.
                if (list != null && list.size() > 0) {
                    DirOrPointBean first = getFirstLeaf(list.get(0));
                    if (first != null) {
                        onCallBack(list, first);
                    }
                }
            }
        };
        HttpClient.chapterTree(context, params, listenner);
    }

    /** 沿第一个子节点往下, 直到没有子节点的章节 */
    private DirOrPointBean getFirstLeaf(DirOrPointBean bean) {
        // Example: root A has children [B, C], B has children [D] and D has none; A moves to B, B
        // moves to D, and D is returned. A node whose list is null or empty counts as a leaf.
        while (bean != null && bean.getSubTreeList() != null && bean.getSubTreeList().size() > 0) {
            bean = bean.getSubTreeList().get(0);
        }
        return bean;
    }

    /**
     * 章节树取到后回调: allList 为整棵树, firstData 为第一个末级章节
     */
    protected void onCallBack(List<DirOrPointBean> allList, DirOrPointBean firstData) {
    }
}
