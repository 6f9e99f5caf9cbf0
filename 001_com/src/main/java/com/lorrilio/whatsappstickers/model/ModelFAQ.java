/*
 * Holds a question and its answer, both set once by the constructor; there are no setters, so an
 * entry never changes after it is built.
 */
package com.lorrilio.whatsappstickers.model;

/**
 * One FAQ entry; question and answer are HTML text (Adapter_FAQ renders them with Html.fromHtml).
 */
public class ModelFAQ {

    private String faqQuestion;
    private String faqAnswer;

    public ModelFAQ(String faqQuestion, String faqAnswer) {
        this.faqQuestion = faqQuestion;
        this.faqAnswer = faqAnswer;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public String getFaqAnswer() {
        return faqAnswer;
    }
}
