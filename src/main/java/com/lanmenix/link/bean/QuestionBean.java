package com.lanmenix.link.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A help-centre topic (LOG api/catalog/question/query): its title and language and the questions
 * under it, each with its answer. Both travel in intents, so both are Serializable.
 */
public class QuestionBean implements Serializable {
    private String title;
    private String language;
    private List<SubQuestionsBean> subQuestions;

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public List<SubQuestionsBean> getSubQuestions() {
        return subQuestions;
    }

    public static class SubQuestionsBean implements Serializable {
        private String title;
        private String answer;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
