/*
 * Models one node of a chapter directory or knowledge-point tree. A node nests its children in
 * subTreeList and also carries level and pid, so it can be reached by descending from the root or
 * matched by pid in a flat list. hide and hideChild are separate flags, so a node itself and its
 * children can be hidden independently; sort has a setter but no getter here.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 章节目录或知识点树的一个节点.
 */
public class DirOrPointBean {

    /**
     * The children can only be read here: there is no setter, and the list is returned by
     * reference.
     */
    private List<DirOrPointBean> subTreeList;
    private String nodeName;
    private String nodeId;
    private int level;
    private String pid;
    private int sort;
    private boolean hideChild;
    private boolean hide;

    public List<DirOrPointBean> getSubTreeList() {
        return subTreeList;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isHideChild() {
        return hideChild;
    }

    public void setHideChild(boolean hideChild) {
        this.hideChild = hideChild;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

}
