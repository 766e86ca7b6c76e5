/*
 * Carries one OCR result: a log id, paragraph and word counts, paragraph groups given as integer
 * index lists, and recognised text lines. Text lines may arrive under either of two fields, words
 * or words_result. getWords_result hides this from callers by falling back to words when
 * words_result is empty. Every other accessor just returns or stores its field.
 */
package com.almevel.orc.question.bean;

import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class OrcResultBean implements Serializable {

    private long log_id;

    private int paragraphs_result_num;

    private int words_result_num;

    /**
     * Each paragraph entry holds only integer positions; nothing in this class resolves them
     * against a word list.
     */
    private List<ParagraphsResultBean> paragraphs_result;

    private List<WordsResultBean> words;

    private List<WordsResultBean> words_result;

    public long getLog_id() {
        return log_id;
    }

    public List<ParagraphsResultBean> getParagraphs_result() {
        return paragraphs_result;
    }

    public int getParagraphs_result_num() {
        return paragraphs_result_num;
    }

    public List<WordsResultBean> getWords() {
        return words;
    }

    /**
     * Returns words_result when StringUtils.isEmpty reports it non-empty; otherwise falls back to
     * the words field, which may itself be null.
     */
    public List<WordsResultBean> getWords_result() {
        if (StringUtils.isEmpty(words_result)) {
            return getWords();
        }
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setParagraphs_result(List<ParagraphsResultBean> paragraphs_result) {
        this.paragraphs_result = paragraphs_result;
    }

    public void setParagraphs_result_num(int paragraphs_result_num) {
        this.paragraphs_result_num = paragraphs_result_num;
    }

    public void setWords(List<WordsResultBean> words) {
        this.words = words;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }


    public static class ParagraphsResultBean implements Serializable {

        private List<Integer> words_result_idx;

        public List<Integer> getWords_result_idx() {
            return words_result_idx;
        }

        public void setWords_result_idx(List<Integer> words_result_idx) {
            this.words_result_idx = words_result_idx;
        }
    }


    /**
     * One recognised text line; its text is held in the words string.
     */
    public static class WordsResultBean implements Serializable {
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
