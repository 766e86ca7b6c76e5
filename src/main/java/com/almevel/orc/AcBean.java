/*
 * Holds household-register recognition output as nested objects. The words_result object maps each
 * field, such as name, sex, birthday and card number, to a WordsBean carrying the recognized text.
 * There are no setters, so values can arrive only by reflection, such as a JSON mapper, with the
 * field names serving as the keys.
 */
package com.almevel.orc;

/**
 * 户口本识别结果: words_result 下每个字段的识别文字
 */
public class AcBean {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {

        /**
         * A key absent from the data leaves its field null, so callers check for null before
         * calling getWords().
         */
        private WordsBean name;
        private WordsBean sex;
        private WordsBean nation;
        private WordsBean birthday;
        private WordsBean birthAddress;
        private WordsBean cardNo;
        private WordsBean maritalStatus;
        private WordsBean hometown;
        private WordsBean address;

        public WordsBean getName() {
            return name;
        }

        public WordsBean getSex() {
            return sex;
        }

        public WordsBean getNation() {
            return nation;
        }

        public WordsBean getBirthday() {
            return birthday;
        }

        public WordsBean getBirthAddress() {
            return birthAddress;
        }

        public WordsBean getCardNo() {
            return cardNo;
        }

        public WordsBean getMaritalStatus() {
            return maritalStatus;
        }

        public WordsBean getHometown() {
            return hometown;
        }

        public WordsBean getAddress() {
            return address;
        }

    }

    /**
     * 一个字段的识别文字
     */
    public static class WordsBean {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
