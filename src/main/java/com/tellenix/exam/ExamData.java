/*
 * Parallel arrays, filled by ExamUtils.prepareTopic, that map each page index to its question's
 * keys.
 */
package com.tellenix.exam;

/**
 * Per page of the loaded test: the question's DataBaseType and QuestionId.
 */
public class ExamData {
    public static int[] typeIds;
    public static int[] subIds;
}
