/*
 * Models a certificate recognition response that nests as data, then a ret list of name and
 * content pairs. RetBean orders entries by word_name, so a list of them can be sorted with
 * Collections.sort or List.sort.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 证件识别结果: 识别出的字段名 word_name 和内容 word.
 */
public class CertificateBean {

    private CertificateBean.DataBean data;

    public CertificateBean.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CertificateBean.DataBean.RetBean> ret;

        public List<CertificateBean.DataBean.RetBean> getRet() {
            return ret;
        }

        public static class RetBean implements Comparable<RetBean> {

            private String word_name;
            private String word;

            public String getWord_name() {
                return word_name;
            }

            public String getWord() {
                return word;
            }

            /**
             * Results are listed by field name.
             */
            @Override
            public int compareTo(RetBean other) {
                // A null name is mapped to the empty string, so a missing field never makes the
                // comparison throw; null against "name" gives a negative result, so unnamed
                // entries sort first.
                String left = word_name == null ? "" : word_name;
                String right = other.word_name == null ? "" : other.word_name;
                return left.compareTo(right);
            }

        }

    }

}
