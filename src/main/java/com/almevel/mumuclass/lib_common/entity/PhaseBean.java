/*
 * Read-only code and display name of one study phase; nothing here sets them.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学段.
 */
public class PhaseBean {

    private String phaseCode;
    private String phaseName;

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

}
