/*
 * Holds one pushed message as a type tag plus an optional challenge string and an optional result,
 * and the result nests a list of typed values. Which of these fields is filled depends on the
 * type, so callers should check getType before they read the challenge or the result.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 公式识别服务推送的一条消息: type is "hmacChallenge" (with challenge), "mathResult" (with
 * result) or "error".
 */
public class MessageBean {

    private String type;
    private String challenge;
    private ResultBean result;

    public String getType() {
        return type;
    }

    public String getChallenge() {
        return challenge;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }
    }

    public static class ResultsBean {

        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
