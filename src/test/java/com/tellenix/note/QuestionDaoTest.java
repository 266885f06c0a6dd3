/*
 * Robolectric tests for QuestionDao against the SQLite file that QuestionDbHelper creates.
 * Questions go in as ContentValues, with texts hex-encoded the way the tables store them. They are
 * read back through getQuestions and getQuestionList and through the note, answer, flag, progress,
 * ranking and user-info methods. The static helpers hex and insertQuestion are shared with
 * TopicActivityTest. A few tests open the database directly to check columns that QuestionDao does
 * not return, and the last test checks how DataBaseTypes without a table behave.
 */
package com.tellenix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.tellenix.exam.ExamQuestion;
import com.tellenix.exam.ExamUtils;
import com.tellenix.exam.QuestionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(RobolectricTestRunner.class)
public class QuestionDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // indexMode is static and progressIsKeptInMemCurIndex changes it, so it is reset before
        // every test.
        ExamUtils.indexMode = 0;
    }

    /** Hex text as the question tables store it; lower case on purpose, decodeHex takes both. */
    public static String hex(String s) {
        // Each UTF-8 byte becomes two digits: 'A' gives "41", and a CJK character, which takes
        // three bytes, gives six digits.
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            // x & 0xff turns the signed byte into 0-255, so %02x never prints a sign-extended
            // value.
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    /** Puts one question in through QuestionDao.insertTest; answers are options A.. in order. */
    public static void insertQuestion(Context context, int dataBaseType, int questionId, String type,
            String subject, String answer, String analysis, String... options) {
        // The question goes into the table that its own DataBaseType selects.
        QuestionDao.insertTest(questionValues(dataBaseType, questionId, type, subject, answer, analysis, options),
                dataBaseType, context);
    }

    private static ContentValues questionValues(int dataBaseType, int questionId, String type,
            String subject, String answer, String analysis, String... options) {
        // At most five options fit, one per column A-E; unused columns stay NULL. Subject,
        // analysis and options are hex-encoded, while the type and the answer letters are stored
        // as given.
        ContentValues values = new ContentValues();
        values.put("DataBaseType", dataBaseType);
        values.put("QuestionId", questionId);
        values.put("QuestionType", type);
        values.put("TestSubject", hex(subject));
        values.put("QuestionAnswer", answer);
        values.put("Analysis", hex(analysis));
        String[] columns = {"AnswerA", "AnswerB", "AnswerC", "AnswerD", "AnswerE"};
        for (int i = 0; i < options.length; i++) {
            values.put(columns[i], hex(options[i]));
        }
        return values;
    }

    private List questions(int dataBaseType, int operationFlag) {
        return new QuestionDao(context).getQuestions(dataBaseType, operationFlag, 0);
    }

    private ExamQuestion question(int dataBaseType, int n) {
        return (ExamQuestion) questions(dataBaseType, 0).get(n);
    }

    /**
     * Needs a row with that QuestionId in the table; only questionId is bound, and the table and
     * column names are put into the SQL as text.
     */
    private String column(String table, String column, int questionId) {
        SQLiteDatabase db = new QuestionDbHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("select " + column + " from " + table + " where QuestionId=?",
                new String[] {String.valueOf(questionId)});
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        db.close();
        return value;
    }

    private void insertTyped(int questionId, String type, String pre, String common, String subject,
            String answer, String answerA) {
        // Like questionValues, but also sets PreTestSubject and CommonTestSubject as given.
        // Callers pass pre as plain text and common already hex-encoded, or empty.
        ContentValues values = questionValues(101, questionId, type, subject, answer, "解析" + questionId, answerA);
        values.put("PreTestSubject", pre);
        values.put("CommonTestSubject", common);
        QuestionDao.insertTest(values, 101, context);
    }

    @Test
    public void getQuestionsBuildsEachQuestionType() {
        // The option texts "C.none" and "E.none" are dropped, so three options are left.
        insertQuestion(context, 101, 11, "A", "单选题", "B", "单选解析", "A.甲", "B.乙", "C.none", "D.丁", "E.none");
        // Questions 12 and 13 differ in both pre text and shared stem, and the asserted titles
        // show the two layouts a type B question can take.
        insertTyped(12, "B", "一", hex("共用题干"), "配伍题", "A", "A.一");
        insertTyped(13, "B", "二", hex("短"), "配伍短", "A", "A.一");
        insertTyped(14, "C", "前言", hex("共用题干"), "案例", "A", "A.一");
        // An empty option and "none" are dropped as well, which leaves A to C.
        insertQuestion(context, 101, 15, "D", "多选题", "AC", "多选解析", "A.一", "B.二", "C.三", "", "none");
        // The stored answer of an analysis question is not the one returned.
        insertQuestion(context, 101, 16, "E", "分析题", "原答案", "分析解析");
        // Type F returns two fixed option texts, whatever was stored.
        insertQuestion(context, 101, 17, "F", "判断题", "A", "判断解析", "A.x", "B.y");
        // Type V packs a stem and its options into AnswerA as '@'-separated parts; with the answer
        // AC it loads as a multiple choice.
        insertTyped(18, "V", "甲", "", "案例分析", "AC", "题@A.一@B.二@C.三");

        List list = questions(101, 0);
        // All eight rows come back in insertion order and are numbered 1 to 8 in their titles.
        assertEquals(8, list.size());
        ExamQuestion single = (ExamQuestion) list.get(0);
        assertEquals(QuestionType.SINGLE_CHOICE, single.type);
        assertEquals("\n1. 单选题", single.title);
        assertEquals(Arrays.asList("A.甲", "B.乙", "D.丁"), single.options);
        assertEquals(101, single.dataBaseType);
        assertEquals(11, single.questionId);
        assertEquals("B", single.rightAnswer);
        assertEquals("单选解析", single.analysis);
        // A new row reads MyAnswer "N" and MyNote null, which are the column defaults.
        assertEquals("N", single.myAnswer);
        assertNull(single.myNote);

        assertEquals("【配伍选择题】\n2. 共用题干\n一. 配伍题", ((ExamQuestion) list.get(1)).title);
        assertEquals(QuestionType.SINGLE_CHOICE, ((ExamQuestion) list.get(1)).type);
        assertEquals("【配伍选择题二】\n3. 配伍短", ((ExamQuestion) list.get(2)).title);
        assertEquals("前言\n4. 共用题干\n案例", ((ExamQuestion) list.get(3)).title);

        ExamQuestion multiple = (ExamQuestion) list.get(4);
        assertEquals(QuestionType.MULTIPLE_CHOICE, multiple.type);
        assertEquals(Arrays.asList("A.一", "B.二", "C.三"), multiple.options);

        ExamQuestion analysis = (ExamQuestion) list.get(5);
        assertEquals(QuestionType.ANALYSIS, analysis.type);
        assertEquals("见解析", analysis.rightAnswer);

        assertEquals(Arrays.asList("A.对", "B.错"), ((ExamQuestion) list.get(6)).options);

        ExamQuestion caseQuestion = (ExamQuestion) list.get(7);
        assertEquals(QuestionType.MULTIPLE_CHOICE, caseQuestion.type);
        assertEquals(Arrays.asList("A.一", "B.二", "C.三"), caseQuestion.options);
        assertEquals("【案例分析题甲】\n8. 案例分析", caseQuestion.title);

        // numbering goes on from questionNum
        ExamQuestion numbered = (ExamQuestion) new QuestionDao(context).getQuestions(101, 0, 20).get(0);
        assertEquals("\n21. 单选题", numbered.title);
    }

    @Test
    public void getQuestionListGivesSummariesWithAnswerText() {
        insertTyped(21, "V", "", hex("共用"), "案例", "AC", "题@A.一@B.二@C.三");
        insertQuestion(context, 101, 22, "E", "分析", "x", "分析的解析");
        insertQuestion(context, 101, 23, "F", "判断对", "A", "");
        insertQuestion(context, 101, 24, "F", "判断其他", "X", "");
        insertQuestion(context, 101, 25, "A", "多项", "BD", "", "A.甲", "B.乙", "C.丙", "D.丁");

        // The second argument is the table number (1 is DataBaseTest) and the third selects the
        // list: 0 gives every row, and 1 gives favorites only.
        List list = QuestionDao.getQuestionList(context, 1, 0);
        assertEquals(5, list.size());
        QuestionSummary first = (QuestionSummary) list.get(0);
        assertEquals("21", first.getQuestionId());
        assertEquals("101", first.getDataBaseType());
        assertEquals("案例", first.getSubject());
        assertEquals("共用", first.getCommonSubject());
        // The letters A and C select the first and third '@' options, each followed by ';'.
        assertEquals("A.一;C.三;", first.getAnswerText());
        assertEquals("分析的解析", ((QuestionSummary) list.get(1)).getAnswerText());
        assertEquals("A.对", ((QuestionSummary) list.get(2)).getAnswerText());
        // A judgement answer that is neither A nor B gives an empty answer text.
        assertEquals("", ((QuestionSummary) list.get(3)).getAnswerText());
        assertEquals("B.乙;D.丁;", ((QuestionSummary) list.get(4)).getAnswerText());

        // The arguments here are question id, flag, then DataBaseType, which is a different order
        // from updateMyNote, where the DataBaseType comes first.
        QuestionDao.updateFavoriteFlag(context, 25, "1", 101);
        List favorites = QuestionDao.getQuestionList(context, 1, 1);
        assertEquals(1, favorites.size());
        assertEquals("25", ((QuestionSummary) favorites.get(0)).getQuestionId());
    }

    @Test
    public void notesAreWrittenReadAndCleared() {
        insertQuestion(context, 201, 1, "A", "题", "A", "", "A.一", "B.二");
        assertNull(QuestionDao.getMyNote(201, 1, context));
        QuestionDao.updateMyNote(context, 201, 1, "我的笔记");
        assertEquals("我的笔记", QuestionDao.getMyNote(201, 1, context));
        // Writing a note also sets MyNoteFlag to 1, which is what operationFlag 5 selects.
        assertEquals("1", column("EmulateTest", "MyNoteFlag", 1));
        assertEquals(1, questions(201, 5).size());

        QuestionDao.clearMyNote(context, 201, 1);
        assertNull(QuestionDao.getMyNote(201, 1, context));
        // Clearing resets the flag as well, so the question drops out of list 5.
        assertEquals(0, questions(201, 5).size());
        // a missing row reads as ""
        assertEquals("", QuestionDao.getMyNote(201, 2, context));
    }

    @Test
    public void answersAreRecordedAndCleared() {
        insertQuestion(context, 301, 1, "A", "题", "A", "", "A.一", "B.二");
        insertQuestion(context, 301, 2, "A", "题", "A", "", "A.一", "B.二");
        // The last argument chooses what is written: 0 sets MyAnswer and LastMyAnswer, while 1
        // leaves MyAnswer alone, sets LastMyAnswer and leaves DoFlag at 1.
        QuestionDao.updateMyAnswer(context, 1, "B", 301, 0);
        assertEquals("B", question(301, 0).myAnswer);
        assertEquals("B", column("PastYearTest", "LastMyAnswer", 1));

        QuestionDao.updateMyAnswer(context, 1, "A", 301, 1);
        assertEquals("B", question(301, 0).myAnswer);
        assertEquals("A", column("PastYearTest", "LastMyAnswer", 1));
        assertEquals("1", column("PastYearTest", "DoFlag", 1));

        // getTestCount with 0 counts all questions of that type and with 1 only those with DoFlag
        // set; 302 was never inserted, so its count is 0.
        assertEquals(2, QuestionDao.getTestCount(context, 301, 0));
        assertEquals(1, QuestionDao.getTestCount(context, 301, 1));
        assertEquals(2, QuestionDao.getTestCountByType(301, context));
        assertEquals(0, QuestionDao.getTestCountByType(302, context));

        // clearMyAnswer takes the DataBaseType and puts "N" back.
        QuestionDao.clearMyAnswer(context, 301);
        assertEquals("N", question(301, 0).myAnswer);
    }

    @Test
    public void flagsSelectAndReset() {
        for (int id = 1; id <= 3; id++) {
            insertQuestion(context, 401, id, "A", "题" + id, "A", "", "A.一", "B.二");
        }
        QuestionDao.updateFavoriteFlag(context, 1, "1", 401);
        // The last argument picks the flag: 1 marks question 2 for the wrong set, and 0 marks
        // question 3 like a favorite, since list 1 returns questions 1 and 3.
        QuestionDao.updateQuestionFlag(context, 401, 2, "1", 1);
        QuestionDao.updateQuestionFlag(context, 401, 3, "1", 0);
        QuestionDao.setPopulateFavorite(401, 1, context);
        QuestionDao.setPopulateWrongSet(401, 2, context);
        QuestionDao.updateMyNote(context, 401, 3, "笔记");

        // operationFlag selects the list: 1 favorites, 2 the wrong set, 3 populateFavorite, 4
        // populateWrongSet, and 5 questions with a note.
        assertEquals(2, questions(401, 1).size());
        assertEquals(2, ((ExamQuestion) questions(401, 2).get(0)).questionId);
        assertEquals(1, ((ExamQuestion) questions(401, 3).get(0)).questionId);
        assertEquals(2, ((ExamQuestion) questions(401, 4).get(0)).questionId);
        assertEquals(3, ((ExamQuestion) questions(401, 5).get(0)).questionId);

        // Flag kind 2 with "0" clears the note to "" rather than NULL and removes the question
        // from list 5.
        QuestionDao.updateQuestionFlag(context, 401, 3, "0", 2);
        assertEquals("", QuestionDao.getMyNote(401, 3, context));
        assertEquals(0, questions(401, 5).size());

        // resetQuestionFlags takes the table number (4 for 401) and a flag kind: 1 clears the
        // wrong set, 3 favorites and 2 notes.
        QuestionDao.resetQuestionFlags(context, 4, 1);
        assertEquals(0, questions(401, 2).size());
        QuestionDao.resetQuestionFlags(context, 4, 3);
        assertEquals(0, questions(401, 1).size());
        QuestionDao.updateMyNote(context, 401, 1, "再记");
        QuestionDao.resetQuestionFlags(context, 4, 2);
        assertEquals("", QuestionDao.getMyNote(401, 1, context));

        // The populate resets take no type, and they empty lists 3 and 4.
        QuestionDao.resetPopulateFlags(context);
        assertEquals(0, questions(401, 3).size());
        QuestionDao.resetPopulateWrongSet(context);
        assertEquals(0, questions(401, 4).size());
    }

    @Test
    public void updateAnalysisChangesAnswerAndAnalysis() {
        insertQuestion(context, 102, 7, "A", "题", "A", "旧解析", "A.一", "B.二");
        // The new answer letters go in plain, while the analysis goes in already hex-encoded,
        // matching how the table stores them.
        QuestionDao.updateAnalysis(context, 102, 7, "B", hex("新解析"));
        ExamQuestion q = question(102, 0);
        assertEquals("B", q.rightAnswer);
        assertEquals("新解析", q.analysis);
    }

    /**
     * Builds a MemCurIndex row with CurIndex 5, evenCredit 9 and CreditPosition 3; any credit not
     * given is filled with 999, which getAverageCredit leaves out.
     */
    private void insertMem(int dataBaseType, int... credits) {
        ContentValues values = new ContentValues();
        values.put("DataBaseType", dataBaseType);
        values.put("CurIndex", 5);
        values.put("evenCredit", 9);
        values.put("CreditPosition", 3);
        String[] names = {"One", "Two", "Three", "Four", "Five", "Six", "Seven"};
        for (int i = 0; i < 7; i++) {
            values.put("Credit" + names[i], i < credits.length ? credits[i] : 999);
        }
        QuestionDao.insertMemCurIndex(context, values);
    }

    @Test
    public void progressIsKeptInMemCurIndex() {
        // With no MemCurIndex row the getters fall back to index 1, average 0, an empty record and
        // credit position 1.
        assertEquals(1, QuestionDao.getCurIndex(context, 101));
        assertEquals(0, QuestionDao.getAverageCredit(context, 101));
        assertEquals("", QuestionDao.getMemRecord(context, 101));
        assertEquals(1, new QuestionDao(context).getCreditPosition(context, 101));

        insertMem(101, 80, 80, 82);
        insertMem(102, 80, 85);
        insertMem(103);
        assertEquals(3, QuestionDao.getMemCurIndexCount(context));
        // An average rounds up only when the remainder is more than half the count. 242 / 3 is 80
        // remainder 2, which gives 81; 165 / 2 is 82 remainder 1, which stays 82; all 999 gives 0.
        assertEquals(81, QuestionDao.getAverageCredit(context, 101));
        assertEquals(82, QuestionDao.getAverageCredit(context, 102));
        assertEquals(0, QuestionDao.getAverageCredit(context, 103));

        assertEquals(5, QuestionDao.getCurIndex(context, 101));
        // indexMode 1 reads evenCredit (9), and mode 2 matches neither column, so it gives the
        // default 1.
        ExamUtils.indexMode = 1;
        assertEquals(9, QuestionDao.getCurIndex(context, 101));
        ExamUtils.indexMode = 2;
        assertEquals(1, QuestionDao.getCurIndex(context, 101));
        ExamUtils.indexMode = 0;
        // The second argument numbers the column: 0 writes CurIndex and 10 ElapseTime, while 13 is
        // refused with false.
        assertTrue(QuestionDao.updateMemField(context, 101, 0, "7"));
        assertEquals(7, QuestionDao.getCurIndex(context, 101));
        assertFalse(QuestionDao.updateMemField(context, 101, 13, "7"));

        QuestionDao dao = new QuestionDao(context);
        // The score 90 replaces CreditThree, the slot at position 3, gets a timestamp, and moves
        // the position on to 4. The record joins fields with '#', so field 5 is CreditThree, field
        // 6 its time, and field 15 also reads 90.
        dao.saveLastCredit(101, "90");
        assertEquals(4, dao.getCreditPosition(context, 101));
        String[] record = QuestionDao.getMemRecord(context, 101).split("#");
        assertEquals("80", record[1]);
        assertEquals("90", record[5]);
        assertEquals("90", record[15]);
        assertTrue(record[6].startsWith(Calendar.getInstance().get(Calendar.YEAR) + "年"));
        // CreditTimeOne was never set, so it reads as the text "null" until updateCreditTimeOne
        // stamps it.
        assertEquals("null", record[2]);
        QuestionDao.updateCreditTimeOne(context, 101);
        assertFalse("null".equals(QuestionDao.getMemRecord(context, 101).split("#")[2]));

        // After field 11 is set to 7, the next save goes into slot 7 and the position wraps to 1,
        // leaving the credits 80, 80, 90 and 60.
        QuestionDao.updateMemField(context, 101, 11, "7");
        dao.saveLastCredit(101, "60");
        assertEquals(1, dao.getCreditPosition(context, 101));
        // 80, 80, 90 and 60 over four: 310 % 4 = 2 is not above 2
        assertEquals(77, QuestionDao.getAverageCredit(context, 101));

        // ElapseTime and heapTime read 0 until they are written, and both are written as decimal
        // strings.
        assertEquals(0, QuestionDao.getElapseTime(context, 101));
        QuestionDao.updateMemField(context, 101, 10, "3600");
        assertEquals(3600L, QuestionDao.getElapseTime(context, 101));
        assertEquals(0, QuestionDao.getHeapTime(context, 101));
        QuestionDao.updateHeapTime(context, 101, "12");
        assertEquals(12, QuestionDao.getHeapTime(context, 101));
    }

    @Test
    public void rankingsAreInsertedUpdatedAndListed() {
        // An empty MyRanking gives null rather than an empty list.
        assertNull(QuestionDao.getRankingList(context));
        ContentValues values = new ContentValues();
        values.put("DataBaseType", 201);
        values.put("Credit", 70);
        values.put("DoTestTime", "t1");
        QuestionDao.insertRanking(values, context);
        values.put("DataBaseType", 101);
        values.put("Credit", 60);
        QuestionDao.insertRanking(values, context);
        // Each row is listed as "#type#credit#time", and 101 comes before 201 even though it was
        // inserted after it.
        assertEquals(Arrays.asList("#101#60#t1", "#201#70#t1"), QuestionDao.getRankingList(context));

        // updateMyRanking replaces both the credit and the time, so the time no longer reads t1.
        QuestionDao.updateMyRanking(201, 95, context);
        String updated = (String) QuestionDao.getRankingList(context).get(1);
        assertTrue(updated.startsWith("#201#95#"));
        assertFalse(updated.endsWith("#t1"));
        assertEquals(1, QuestionDao.getRankingCount(201, context));
        assertEquals(0, QuestionDao.getRankingCount(301, context));
    }

    @Test
    public void userInfoIsReadAndUpdated() {
        // Field numbers are 1 for name, 2 for password and 3 for level; an empty table or any
        // other number gives null.
        assertNull(QuestionDao.getUserInfoField(context, 1));
        ContentValues values = new ContentValues();
        values.put("UserId", 1);
        values.put("UserName", "张三");
        values.put("PassWord", "secret");
        values.put("VIPLevel", "0");
        QuestionDao.insertUserInfo(values, context);
        assertEquals("张三", QuestionDao.getUserInfoField(context, 1));
        assertEquals("secret", QuestionDao.getUserInfoField(context, 2));
        assertEquals("0", QuestionDao.getUserInfoField(context, 3));
        assertNull(QuestionDao.getUserInfoField(context, 4));

        // updateUserPassword finds the row by user name, and updateUserInfo changes the name,
        // password and level of the stored row.
        QuestionDao.updateUserPassword("张三", "changed", context);
        assertEquals("changed", QuestionDao.getUserInfoField(context, 2));
        QuestionDao.updateUserInfo("李四", "pw", "2", context);
        assertEquals("李四", QuestionDao.getUserInfoField(context, 1));
        assertEquals("2", QuestionDao.getUserInfoField(context, 3));
    }

    @Test
    public void unknownTypesMapToNoTable() {
        insertQuestion(context, 101, 1, "A", "题", "A", "", "A.一", "B.二");
        ContentValues values = new ContentValues();
        values.put("DataBaseType", 999);
        values.put("Credit", 50);
        // DataBaseTypes outside 100-499 map to table -1: a ranking for 999 is not counted, lookups
        // give null or 0, and getQuestions returns an empty list.
        QuestionDao.insertRanking(values, context);
        assertEquals(0, QuestionDao.getRankingCount(999, context));
        assertNull(QuestionDao.getMyNote(999, 1, context));
        assertEquals(0, QuestionDao.getTestCount(context, 50, 0));
        assertEquals(0, QuestionDao.getTestCountByType(500, context));
        assertTrue(questions(500, 0).isEmpty());
        // Every early return for an unknown type leaves dbLock released on this thread.
        assertFalse(((ReentrantLock) QuestionDao.dbLock).isHeldByCurrentThread());
        // an unknown type updates nothing
        QuestionDao.updateMyNote(context, 1, 1, "x");
        // 1 is below 100, so the write reaches no table, and question 1 of type 101 keeps its null
        // note.
        assertNull(QuestionDao.getMyNote(101, 1, context));
    }
}
