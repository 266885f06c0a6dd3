package com.tellenix.exam;

/**
 * Decides which answer widget TopicAdapter builds for a question.
 */
public enum QuestionType {
    /*单选*/
    SINGLE_CHOICE,
    /*多选*/
    MULTIPLE_CHOICE,
    /*分析题*/
    ANALYSIS
}
