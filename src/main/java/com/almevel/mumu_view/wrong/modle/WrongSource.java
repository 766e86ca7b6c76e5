/*
 * A filter option for where a wrong question came from: source holds the value and sourceName the
 * text to show.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;

/**
 * 错题筛选: 错题来源
 */
public class WrongSource implements Serializable {

    private String source;
    private String sourceName;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
