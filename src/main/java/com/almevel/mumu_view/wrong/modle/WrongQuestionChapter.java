/*
 * Models the chapter filter as a two-level tree: the root holds ChapterGroup units, each unit
 * holds ChapterItem chapters, and only the items carry a selected flag. Every class is
 * Serializable, so the lists inside must be serializable too; by default they are ArrayLists.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题筛选: 章节, 按单元分组
 */
public class WrongQuestionChapter implements Serializable {

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check;
     * setGroups(null) would bring null back.
     */
    private List<ChapterGroup> groups = new ArrayList<>();

    public List<ChapterGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ChapterGroup> groups) {
        this.groups = groups;
    }

    public static class ChapterGroup implements Serializable {

        private String id;
        private String name;
        /**
         * Empty by default, like groups, so a group with no chapters gives an empty list rather
         * than null.
         */
        private List<ChapterItem> children = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChapterItem> getChildren() {
            return children;
        }

        public void setChildren(List<ChapterItem> children) {
            this.children = children;
        }

        public static class ChapterItem implements Serializable {

            private String id;
            private String name;
            /**
             * Selection is kept per chapter; a group has no flag of its own, so any group state
             * has to come from its children.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
