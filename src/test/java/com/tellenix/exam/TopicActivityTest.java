/*
 * Robolectric tests that drive TopicActivity end to end. Each test seeds questions through
 * QuestionDaoTest.insertQuestion, launches the activity for one DataBaseType, then clicks, types
 * and flings on the single page the flipper shows. The activity, flipper, adapter and ExamUtils
 * settings are all statics, so setUp restores the display flags before every test. The helpers
 * look the page up afresh on each call because every move rebuilds it.
 */
package com.tellenix.exam;

import static com.tellenix.note.QuestionDaoTest.insertQuestion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.chujikuaiji.R;
import com.tellenix.note.QuestionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Statics outlive a test, so every flag is set back to the value the assertions assume.
        ExamUtils.examMode = 1;
        ExamUtils.showAnswer = false;
        ExamUtils.showNote = true;
        ExamUtils.nightMode = false;
        ExamUtils.autoFlip = false;
        // Question 11 is a single choice (type A) with right answer B and four options; 12 is an
        // analysis question (E) with no options; 13 is a multiple choice (D) with right answer AC
        // and three options.
        insertQuestion(context, 101, 11, "A", "第一题", "B", "解析一", "A.甲", "B.乙", "C.丙", "D.丁");
        insertQuestion(context, 101, 12, "E", "第二题", "x", "解析二");
        insertQuestion(context, 101, 13, "D", "第三题", "AC", "解析三", "A.一", "B.二", "C.三");
    }

    /**
     * setup() takes the activity through create, start and resume, so the first page is built
     * before this returns.
     */
    private void start(int dataBaseType) {
        Intent intent = new Intent(context, TopicActivity.class)
                .putExtra("dataBaseType", dataBaseType).putExtra("operationFlag", 0);
        Robolectric.buildActivity(TopicActivity.class, intent).setup();
    }

    /**
     * The flipper holds only one child, and it is replaced on every move, so a reference kept
     * across a fling would point at the old page.
     */
    private View page() {
        return TopicActivity.flipper.getChildAt(0);
    }

    private TextView text(int id) {
        return (TextView) page().findViewById(id);
    }

    /**
     * Reads the adapter's question at the current index, which is where a submitted answer is
     * recorded.
     */
    private ExamQuestion topic() {
        return (ExamQuestion) TopicActivity.adapter.getItem(TopicActivity.currentIndex);
    }

    /**
     * Three synthetic events 20 ms apart over a 280 px horizontal stroke make a fast, flat fling.
     * fromX greater than toX is a left fling, which goes to the next question.
     */
    private void fling(float fromX, float toX) {
        TopicActivity.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        TopicActivity.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        TopicActivity.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private void click(int id) {
        page().findViewById(id).performClick();
    }

    @Test
    public void openingATestShowsTheFirstQuestionAndFlingsMove() {
        start(101);
        // Titles start with a newline and then the number, exactly as QuestionDao builds them.
        assertEquals("\n1. 第一题", text(R.id.paperTitle).getText().toString());
        // Four option texts give four radio buttons.
        assertEquals(4, ((RadioGroup) page().findViewById(R.id.RadioGroup1)).getChildCount());
        fling(300, 20);
        assertEquals(1, TopicActivity.currentIndex);
        assertEquals("\n2. 第二题", text(R.id.paperTitle).getText().toString());
        // The analysis question's page has an input field instead of options.
        assertTrue(page().findViewById(R.id.analysis_fillin) != null);
        fling(20, 300);
        assertEquals("\n1. 第一题", text(R.id.paperTitle).getText().toString());
        // A right fling on the first page is ignored, so the index stays 0.
        fling(20, 300);
        assertEquals(0, TopicActivity.currentIndex);
    }

    @Test
    public void singleChoiceRecordsTheLetterAndMarksTheOptions() {
        start(101);
        // The answer line stays hidden until the question is answered, because showAnswer is
        // false.
        assertEquals(View.GONE, text(R.id.check).getVisibility());
        ((RadioGroup) page().findViewById(R.id.RadioGroup1)).getChildAt(2).performClick();
        // Button index 2 is option C. With examMode 1, answering at once shows the answer line and
        // the analysis, turns the right option B green and the chosen wrong option C red.
        assertEquals("C", topic().myAnswer);
        assertEquals("答案：B", text(R.id.check).getText().toString());
        assertEquals("解析：", text(R.id.analyse).getText().toString());
        assertEquals("解析一", text(R.id.analyseinfo).getText().toString());
        RadioGroup group = (RadioGroup) page().findViewById(R.id.RadioGroup1);
        assertEquals(Color.GREEN, ((TextView) group.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) group.getChildAt(2)).getCurrentTextColor());
        assertTrue(((CompoundButton) group.getChildAt(2)).isChecked());
    }

    @Test
    public void autoFlipMovesOnAfterAnAnswer() {
        // With autoFlip on, an answer moves to question 2 without a fling, and the answer stays on
        // item 0.
        ExamUtils.autoFlip = true;
        start(101);
        ((RadioGroup) page().findViewById(R.id.RadioGroup1)).getChildAt(2).performClick();
        assertEquals("C", ((ExamQuestion) TopicActivity.adapter.getItem(0)).myAnswer);
        assertEquals(1, TopicActivity.currentIndex);
        assertEquals("\n2. 第二题", text(R.id.paperTitle).getText().toString());
    }

    /**
     * Checkboxes come from the current question's optionViews rather than from a view id; index i
     * is option A+i.
     */
    private CheckBox checkBox(int i) {
        return (CheckBox) topic().optionViews.get(i);
    }

    @Test
    public void multipleChoiceSortsTheCheckedLetters() {
        // DataBaseType 201 lies in the EmulateTest range; a second question is added so that the
        // first is not the last.
        insertQuestion(context, 201, 1, "D", "多选", "AC", "解析", "A.一", "B.二", "C.三");
        insertQuestion(context, 201, 2, "A", "单选", "A", "解析", "A.一", "B.二");
        start(201);
        // Submitting with nothing checked only shows a toast and leaves myAnswer at "N".
        click(R.id.submit_button);
        assertEquals("您尚未选择任何答案", ShadowToast.getTextOfLatestToast());
        assertEquals("N", topic().myAnswer);
        // The boxes are checked C first and then A, yet the stored answer comes out sorted as
        // "AC".
        checkBox(2).performClick();
        checkBox(0).performClick();
        click(R.id.submit_button);
        assertEquals("AC", topic().myAnswer);
        assertEquals("答案：AC", text(R.id.check).getText().toString());
        assertTrue(checkBox(0).isChecked());
        assertFalse(checkBox(1).isChecked());
    }

    @Test
    public void analysisAnswerIsRecordedAndBlankIsRefused() {
        start(101);
        fling(300, 20);
        EditText input = (EditText) page().findViewById(R.id.analysis_fillin);
        // Whitespace alone counts as no answer; a real answer is trimmed before it is stored and
        // shown back in the field.
        input.setText("   ");
        click(R.id.analysis_btnSubmit);
        assertEquals("您尚未作答", ShadowToast.getTextOfLatestToast());
        input.setText(" 我的分析 ");
        click(R.id.analysis_btnSubmit);
        assertEquals("我的分析", topic().myAnswer);
        assertEquals("我的分析", ((EditText) page().findViewById(R.id.analysis_fillin)).getText().toString());
        // The answer line shows rightAnswer, which QuestionDao replaces with one fixed text for
        // every analysis question.
        assertEquals("答案：见解析", text(R.id.check).getText().toString());
    }

    @Test
    public void answeringTheLastQuestionSaysSo() {
        start(101);
        fling(300, 20);
        // Two left flings reach index 2, the multiple choice question, where box B alone is
        // checked and submitted.
        fling(300, 20);
        assertEquals(2, TopicActivity.currentIndex);
        checkBox(1).performClick();
        click(R.id.submit_button);
        assertEquals("B", topic().myAnswer);
        assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());

        // A test of DataBaseType 301 with only one question, so that question is also the last.
        insertQuestion(context, 301, 1, "E", "分析", "x", "解析");
        // Starting again rebuilds the statics for the new test.
        start(301);
        ((EditText) page().findViewById(R.id.analysis_fillin)).setText("答");
        click(R.id.analysis_btnSubmit);
        assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nightModeTakesTheDarkBackgroundAndWhiteOptions() {
        // Night mode is read while the page is built, so it has to be set before start.
        ExamUtils.nightMode = true;
        start(101);
        assertEquals(R.drawable.gn_theme_bg_black, shadowOf(page().getBackground()).getCreatedFromResId());
        RadioGroup group = (RadioGroup) page().findViewById(R.id.RadioGroup1);
        assertEquals(Color.WHITE, ((TextView) group.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, text(R.id.noteContent).getCurrentTextColor());
    }

    @Test
    public void writingANoteSavesAndShowsIt() {
        // The note is stored before start so that the page shows it when it is first built.
        QuestionDao.updateMyNote(context, 101, 11, "旧笔记");
        start(101);
        assertEquals("旧笔记", text(R.id.noteContent).getText().toString());
        click(R.id.btnNoteEdit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.note_input);
        assertEquals("旧笔记", input.getText().toString());
        // The counter shows characters used out of 1000 and follows every edit: three characters,
        // then four.
        assertEquals("3/1000", ((TextView) dialog.findViewById(R.id.note_word_left)).getText().toString());
        input.setText("新的笔记");
        assertEquals("4/1000", ((TextView) dialog.findViewById(R.id.note_word_left)).getText().toString());

        input.setText("  ");
        // A blank note is refused with a toast and the dialog stays open; a valid note is saved,
        // closes the dialog and refreshes the note on the page.
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写笔记内容再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("新的笔记");
        dialog.findViewById(R.id.save_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("新的笔记", QuestionDao.getMyNote(101, 11, context));
        assertEquals("新的笔记", text(R.id.noteContent).getText().toString());

        click(R.id.btnNoteEdit);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and saves nothing.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingANoteAsksThenClearsIt() {
        start(101);
        // Without a note the page shows a placeholder, and delete only shows a toast.
        assertEquals("未添加笔记", text(R.id.noteContent).getText().toString());
        click(R.id.btnNoteDel);
        assertEquals("笔记己为空", ShadowToast.getTextOfLatestToast());

        QuestionDao.updateMyNote(context, 101, 11, "要删的笔记");
        // The page is rebuilt by hand so it reads the note that was written straight to the
        // database.
        TopicActivity.flipper.refreshAdapter(TopicActivity.adapter);
        click(R.id.btnNoteDel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除该笔记吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button confirms the deletion; idling the main looper runs the work posted
        // to it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(QuestionDao.getMyNote(101, 11, context));
        assertEquals("未添加笔记", text(R.id.noteContent).getText().toString());
    }
}
