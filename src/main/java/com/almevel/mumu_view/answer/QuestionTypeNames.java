/*
 * Holds a public, mutable table from question type codes to display names. resetTypeNames writes
 * all five default entries back, and fillTypeName writes back one of them, so other code's changes
 * to the shared map are undone.
 */
package com.almevel.mumu_view.answer;

import java.util.HashMap;
import java.util.Map;

public class QuestionTypeNames {
    /**
     * Double-brace initialization fills an anonymous HashMap subclass when the class loads; any
     * code can change it through this public field.
     */
    public static Map<String, String> TYPE_NAMES = new HashMap<String, String>() {
        {
            put("QT001", "单选题");
            put("QT002", "多选题");
            put("QT004", "判断题");
            put("QT003", "填空题");
            put("QT005", "解答题");
        }
    };

    public static void resetTypeNames() {
        TYPE_NAMES.put("QT001", "单选题");
        TYPE_NAMES.put("QT002", "多选题");
        TYPE_NAMES.put("QT004", "判断题");
        TYPE_NAMES.put("QT003", "填空题");
        TYPE_NAMES.put("QT005", "解答题");
    }

    /**
     * An unknown code reaches the empty default and leaves the map unchanged; a null code throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public static void fillTypeName(String typeCode) {
        switch (typeCode) {
            case "QT001":
                TYPE_NAMES.put("QT001", "单选题");
                break;
            case "QT002":
                TYPE_NAMES.put("QT002", "多选题");
                break;
            case "QT004":
                TYPE_NAMES.put("QT004", "判断题");
                break;
            case "QT003":
                TYPE_NAMES.put("QT003", "填空题");
                break;
            case "QT005":
                TYPE_NAMES.put("QT005", "解答题");
                break;
            default:
        }
    }
}
