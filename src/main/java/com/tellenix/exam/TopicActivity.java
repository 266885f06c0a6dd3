/*
 * The screen for answering a test. It records the requested test in ExamUtils, builds the flipper
 * and the adapter as shared statics, loads the questions and shows the first page; the adapter
 * must exist before prepareTopic, and refreshAdapter must come after loading.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 做题界面: shows the test named by the Intent's dataBaseType and operationFlag, one page per
 * question.
 */
public class TopicActivity extends Activity {
    public static int currentIndex = 0;
    public static TopicFlipper flipper;
    public static TopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, table 1 as a whole (QuestionDao.getQuestions takes 1 as a table number).
        ExamUtils.dataBaseType = getIntent().getIntExtra("dataBaseType", 1);
        ExamUtils.operationFlag = getIntent().getIntExtra("operationFlag", 0);
        flipper = new TopicFlipper(this);
        setContentView(flipper);
        adapter = new TopicAdapter(this);
        // Reset because currentIndex is static and would otherwise keep the page of an earlier
        // launch.
        currentIndex = 0;
        ExamUtils.prepareTopic(this, 0);
        flipper.refreshAdapter(adapter);
    }
}
