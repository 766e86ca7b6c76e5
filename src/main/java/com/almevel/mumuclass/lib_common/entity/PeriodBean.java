/*
 * Read-only record of one period, all Strings: name, status, create and update times, and a term
 * code. The upper-case field names match the getter names, for example PNAME and getPNAME.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 课时.
 */
public class PeriodBean {

    private String PNAME;
    private String PSTATUS;
    private String PCREATETIME;
    private String PUPDATETIME;
    private String TERMCODE;

    public String getPNAME() {
        return PNAME;
    }

    public String getPSTATUS() {
        return PSTATUS;
    }

    public String getPCREATETIME() {
        return PCREATETIME;
    }

    public String getPUPDATETIME() {
        return PUPDATETIME;
    }

    public String getTERMCODE() {
        return TERMCODE;
    }

}
