/*
 * A plain, mutable record that carries one question's keys, texts, answers and flags from loading
 * to display; its public fields are set directly, with no checks.
 */
package com.tellenix.exam;

import java.util.ArrayList;
import java.util.List;

/**
 * One question as QuestionDao.getQuestions loads it and TopicAdapter shows it.
 */
public class ExamQuestion {
    public int number;
    public int dataBaseType;
    public int questionId;
    public QuestionType type;
    public String title;
    public String rightAnswer;
    /**
     * Reads "N" until the question is answered, which is the default that the question tables give
     * MyAnswer.
     */
    public String myAnswer;
    public String analysis;
    public String myNote;
    /* 笔记, loaded by TopicAdapter */
    public String note;
    public String answerA;
    public String answerB;
    public String answerC;
    public String answerD;
    public String answerE;
    public String favoriteFlag;
    public String wrongSetFlag;
    /**
     * These are raw lists; the tests compare options with lists of option texts such as "A.甲" and
     * cast optionViews entries to CheckBox.
     */
    public List options;
    public List selectedOptions;
    /* the option widgets of the page built last */
    public List optionViews = new ArrayList();
}
