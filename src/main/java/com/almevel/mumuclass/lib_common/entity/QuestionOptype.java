package com.almevel.mumuclass.lib_common.entity;

/**
 * 组卷题型分组: type is the comma-joined question type codes of the group, sort its fixed
 * position, typeName its title.
 */
public enum QuestionOptype {

    SINGlE("QT001", 1, "单选题"),
    MULTI("QT002", 2, "多选题"),
    JUDGB("QT004", 3, "判断题"),
    BLANK("QT003,QT007", 4, "填空题"),
    MATCHING("QT009,QT010", 5, "匹配题"),
    CLOZEFILLING("QT006", 6, "完形填空"),
    COMPLEX("QT008", 7, "复合题"),
    SUBJECTIVE("QT005", 8, "解答题");

    private final String type;
    private final int sort;
    private final String typeName;

    QuestionOptype(String type, int sort, String typeName) {
        this.type = type;
        this.sort = sort;
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The group holding the given question type code (e.g. "QT007" gives BLANK), or the group
     * whose type equals it; null when none does.
     */
    public static QuestionOptype fromType(String type) {
        if (type == null) {
            return null;
        }
        for (QuestionOptype optype : values()) {
            if (optype.type.equals(type)) {
                return optype;
            }
            for (String code : optype.type.split(",")) {
                if (code.equals(type)) {
                    return optype;
                }
            }
        }
        return null;
    }
}
