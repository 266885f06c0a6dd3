/*
 * A bean made only of Strings; even the numeric keys QuestionId and DataBaseType are held as text,
 * so callers compare "21" and "101" rather than ints.
 */
package com.tellenix.note;

/**
 * One row of QuestionDao.getQuestionList: a question's keys, subject texts and answer text.
 */
public class QuestionSummary {
    private String questionId;
    private String dataBaseType;
    private String subject;
    private String commonSubject;
    /**
     * Built from the answer letters, as the tests show. Each chosen option gets a trailing ';', as
     * in "B.乙;D.丁;"; an analysis question gives its analysis, and a judgement answer of an unknown
     * letter such as X gives "".
     */
    private String answerText;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getDataBaseType() {
        return dataBaseType;
    }

    public void setDataBaseType(String dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCommonSubject() {
        return commonSubject;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
