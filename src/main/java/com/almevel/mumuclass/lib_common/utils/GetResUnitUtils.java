/*
 * Looks up the stored ResourceId record, requests the chapter tree for its book, walks the tree's
 * first branch down to a leaf node and saves that leaf as the record's directory.
 * getResUnitDetails starts the chain and copies the subject, book and study-phase values into
 * fields. initUnitdata runs asynchronously, so saveUnit reads those fields only after the network
 * reply arrives. The saved record is handed to getResourceId, which does nothing here and can be
 * overridden by a subclass to receive it.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.List;
import java.util.TreeMap;

public class GetResUnitUtils {
    private Context context;
    private List<TeaGiveLessons> datas;
    private String subjectId;
    private String subjectName;
    private String bookId;
    private String bookName;
    private User user;
    List<DirOrPointBean> chapterTree;
    private String studyPhase;

    /**
     * Recurses into child 0 at each level until a node has an empty subtree list, so only the
     * leftmost leaf is saved; e.g. unit A → lesson A1 → section A1a saves A1a.
     */
    private void getBottomBean(DirOrPointBean bean) {
        if (bean == null) {
            return;
        }
        List<DirOrPointBean> subTreeList = bean.getSubTreeList();
        if (subTreeList.size() > 0) {
            getBottomBean(subTreeList.get(0));
        } else {
            getResourceId(saveUnit(bean));
        }
    }

    public void getResourceId(ResourceId resourceId) {
    }

    private void initUnitdata() {
        user = GlobalVariable.getInstance().getUser();
        TreeMap params = new SortTreeMap();
        params.put("bookId", bookId);
        PostJsonListenner listenner = new PostJsonListenner(context, Loading.show(null, context, "正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                GetResUnitUtils.this.chapterTree = JsonUtils.listFromJson(responseResult.getResult(), DirOrPointBean.class);
                // An empty or unparsable reply gives an empty list, so nothing is saved and
                // getResourceId is not called.
                if (GetResUnitUtils.this.chapterTree != null && GetResUnitUtils.this.chapterTree.size() > 0) {
                    getBottomBean(GetResUnitUtils.this.chapterTree.get(0));
                }
            }
        };
        HttpClient.chapterTree(context, params, listenner);
    }

    public void getResUnitDetails() {
        ResourceId resourceId = ResourceId.findByBookId("");
        // Without a stored record no request is made and the fields keep their earlier values.
        if (null != resourceId) {
            subjectId = resourceId.getSubjectId();
            subjectName = resourceId.getSubjectName();
            bookId = resourceId.getBookId();
            bookName = resourceId.getBookName();
            studyPhase = resourceId.getStudyPhase();
            initUnitdata();
        }
    }

    //存资源地址id
    public ResourceId saveUnit(DirOrPointBean bean) {
        // Updates the existing record in place when one is found, otherwise starts a new one; only
        // content and dirId come from the leaf node.
        ResourceId resourceId = ResourceId.findByBookId("");
        if (null == resourceId) {
            resourceId = new ResourceId();
        }
        resourceId.setSubjectName(subjectName);
        resourceId.setSubjectId(subjectId);
        resourceId.setBookId(bookId);
        resourceId.setBookName(bookName);
        resourceId.setContent(bean.getNodeName());
        resourceId.setDirId(bean.getNodeId());
        resourceId.setStudyPhase(studyPhase);
        ResourceId.saveResourceId(resourceId);
        return resourceId;
    }

    public GetResUnitUtils(Context context) {
        this.context = context;
    }
}
