/*
 * Serializable holder of a certificate title, an OCR template sign and a type code, passed between
 * screens as an Intent extra. The type constants choose which field rules CertificateActivity
 * applies when deriving a record's title, date and holder name.
 */
package com.almevel.collect;

import java.io.Serializable;

public class CInfo implements Serializable {
    public static final int type_j = 1;
    public static final int type_i = 2;
    public static final int type_h = 3;
    public static final int type_c = 4;
    public static final int type_z = 5;

    private String title;
    private String sign;
    private int type;

    /**
     * Leaves type at 0, which matches none of the type constants, so a record built this way gets
     * no derived title, date or name.
     */
    public CInfo(String title, String sign) {
        this.title = title;
        this.sign = sign;
    }

    public CInfo(String title, String sign, int type) {
        this.title = title;
        this.sign = sign;
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
