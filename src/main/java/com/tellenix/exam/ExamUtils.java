/*
 * Holds the static settings and current-test state that the exam screens read, maps a DataBaseType
 * to its table number, and loads a test once into TopicActivity's adapter. prepareTopic needs
 * TopicActivity.adapter to exist and reads dataBaseType and operationFlag, so TopicActivity
 * assigns those first. prepareTopic then fills totalTopics and ExamData's arrays, and TopicFlipper
 * uses totalTopics to bound paging.
 */
package com.tellenix.exam;

import android.content.Context;

import com.tellenix.note.QuestionDao;

import java.util.List;

/**
 * Shared exam state and settings, and the table and hex helpers of QuestionDao.
 */
public class ExamUtils {
    /* 1: an answer shows the right answer and marks the options */
    public static int examMode = 1;
    public static boolean showAnswer = false;
    public static boolean showNote = true;
    public static boolean nightMode = false;
    public static boolean autoFlip = false;
    /* 0 reads CurIndex, 1 evenCredit (QuestionDao.getCurIndex) */
    public static int indexMode = 0;
    public static int totalTopics = 0;
    public static int currentTypeId;
    public static int currentSubId;
    /* the test to show, set by TopicActivity from its Intent */
    public static int dataBaseType;
    public static int operationFlag;

    /**
     * DataBaseTypes 100-199 are table 1 (DataBaseTest), 200-299 table 2 (EmulateTest), 300-399
     * table 3 (PastYearTest) and 400-499 table 4 (PreGuessTest); any other value gives -1.
     */
    public static int getTableIndex(int dataBaseType) {
        // Integer division drops the last two digits: 101 gives 1, 250 gives 2 and 499 gives 4,
        // while 99 and 500 fall through to -1.
        if (dataBaseType >= 100 && dataBaseType < 500)
            return dataBaseType / 100;
        return -1;
    }

    // the value 0-15 of one hex digit
    public static int hexValue(char c) {
        // Takes upper and lower case alike, so 'a' and 'A' both give 10; a character that is not a
        // hex digit gives -1.
        return Character.digit(c, 16);
    }

    // high and low hex digit into one byte value
    public static int combineHex(int high, int low) {
        // Example: high 0xE and low 0x4 give (14 << 4) | 4 = 228.
        return (high << 4) | low;
    }

    /**
     * Loads the test into TopicActivity.adapter when it holds no question yet and returns true;
     * returns false when it is loaded already.
     */
    public static boolean prepareTopic(Context context, int index) {
        // A non-empty adapter means the test is already loaded, so nothing is queried and no state
        // is reset.
        if (TopicActivity.adapter.getCount() > 0)
            return false;
        // The last argument is the number that question numbering continues from, so with 0 the
        // titles count from 1.
        List questions = new QuestionDao(context).getQuestions(dataBaseType, operationFlag, 0);
        totalTopics = questions.size();
        // The arrays are sized afresh to the question count, so an empty test leaves zero-length
        // arrays and totalTopics at 0.
        ExamData.typeIds = new int[totalTopics];
        ExamData.subIds = new int[totalTopics];
        for (int i = 0; i < totalTopics; i++) {
            ExamQuestion question = (ExamQuestion) questions.get(i);
            ExamData.typeIds[i] = question.dataBaseType;
            ExamData.subIds[i] = question.questionId;
        }
        TopicActivity.adapter.update(questions);
        return true;
    }
}
