/*
 * Reads and writes the exam app's SQLite store. It covers four question tables chosen per test
 * type through ExamUtils.getTableIndex, a progress row per type in MemCurIndex, score rows in
 * MyRanking and a user row in UserInfo. Apart from open and close, each method that touches the
 * database takes the static dbLock, opens a new QuestionDbHelper and writable database, does its
 * work and closes what it opened before unlocking, so threads take turns and no connection
 * outlives a call. Where clauses are built by concatenating integer ids and types. Stored question
 * text passes through decodeHex before getQuestions and getQuestionList fill ExamQuestion and
 * QuestionSummary objects.
 */
package com.tellenix.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.exam.ExamQuestion;
import com.tellenix.exam.QuestionType;
import com.tellenix.exam.ExamUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class QuestionDao {

    // Database fields
    private QuestionDbHelper helper;
    /**
     * helper and database are set only by open and released by close. Every other method opens its
     * own helper and connection, so these fields stay null unless open was called.
     */
    SQLiteDatabase database;
    /**
     * Stored by the constructor and used by saveLastCredit, open and getQuestions, which take no
     * Context argument of their own.
     */
    private Context context;
    /**
     * One lock shared by all instances and static calls in the process. Holding it from opening
     * the helper until closing it keeps two threads from working on the database through separate
     * helpers at the same time.
     */
    static Lock dbLock = new ReentrantLock();

    // table question column names
    public static String questionAnswer = "QuestionAnswer";
    public static String questionType = "QuestionType";
    public static String questionId = "QuestionId";
    public static String questionSubId = "QuestionSubId";
    public static String questionMaxNum = "QuestionMaxNum";
    public static String favoriteFlag = "FavoriteFlag";
    public static String wrongSetFlag = "WrongSetFlag";
    public static String analysis = "Analysis";
    public static String points = "Points";
    public static String pointsFlag = "PointsFlag";
    public static String populateWrongSet = "populateWrongSet";
    public static String populateFavorite = "populateFavorite";
    public static String backup1 = "Backup_1";
    public static String backup2 = "Backup_2";
    public static String backup3 = "Backup_3";
    public static String backup4 = "Backup_4";
    public static String backup5 = "Backup_5";
    public static String backup6 = "Backup_6";
    public static String lastMyAnswer = "LastMyAnswer";
    /**
     * Set to "1" by updateMyAnswer. getTestCount with a non-zero isDone counts only rows where
     * this column is 1.
     */
    public static String doFlag = "DoFlag";
    public static String myNoteFlag = "MyNoteFlag";
    /**
     * Restamped with getCurrentTime text by updateMyAnswer, updateFavoriteFlag, the favorite
     * branch of updateQuestionFlag, and both populate resets.
     */
    public static String lastTime = "LastTime";
    public static String dataBaseType = "DataBaseType";

    // table myRanking column names
    // table myRanking column dataBaseType is same with table question column
    // dataBaseType;
    public static String credit = "Credit";
    /**
     * Filled with getCurrentTime text by updateMyRanking and returned as the third field of each
     * getRankingList entry.
     */
    public static String doTestTime = "DoTestTime";

    // table memCurIndex column names
    public static String curIndex = "CurIndex";
    public static String creditOne = "CreditOne";
    public static String creditTimeOne = "CreditTimeOne";
    public static String creditTwo = "CreditTwo";
    public static String creditTimeTwo = "CreditTimeTwo";
    public static String creditThree = "CreditThree";
    public static String creditTimeThree = "CreditTimeThree";
    public static String creditFour = "CreditFour";
    public static String creditTimeFour = "CreditTimeFour";
    public static String creditFive = "CreditFive";
    public static String creditTimeFive = "CreditTimeFive";
    public static String creditSix = "CreditSix";
    public static String creditTimeSix = "CreditTimeSix";
    public static String creditSeven = "CreditSeven";
    public static String creditTimeSeven = "CreditTimeSeven";
    public static String networkingRanking = "NetWorkingRanking";
    public static String learningProgress = "LearningProgress";
    public static String myAnswer = "MyAnswer";
    public static String myNote = "MyNote";
    public static String elapseTime = "ElapseTime";
    /**
     * Holds the credit slot, 1 to 7, that saveLastCredit writes next. getCreditPosition reads it
     * and falls back to 1 when the type has no row.
     */
    public static String creditPosition = "CreditPosition";
    /**
     * Each of updateMemField's slot selectors 1 to 7 writes this column together with the slot,
     * and getMemRecord appends it as the last field.
     */
    public static String lastCredit = "lastCredit";
    /**
     * Read instead of CurIndex by getCurIndex when ExamUtils.indexMode is 1, and written by
     * updateMemField with selector 12.
     */
    public static String evenCredit = "evenCredit";
    public static String memBackup2 = "MemBackup_2";
    public static String memBackup3 = "MemBackup_3";
    public static String memBackup4 = "MemBackup_4";
    public static String memBackup5 = "MemBackup_5";
    public static String memBackup6 = "MemBackup_6";
    /**
     * Read as an int by getHeapTime and written from a String by updateHeapTime; both match the
     * MemCurIndex row by DataBaseType.
     */
    public static String heapTime = "heapTime";


    // table UserInfo column names
    public static String userId = "UserId";
    public static String userName = "UserName";
    public static String passWord = "PassWord";
    public static String vipLevel = "VIPLevel";


    /**
     * Only stores the Context; no database is opened until open is called, and the static methods
     * need no instance at all.
     */
    public QuestionDao(Context context) {
        this.context = context;
    }

    // function to get myNote of a question
    public static String getMyNote(int dataBaseType, int questionId,
                                   Context context) {
        Cursor cursor = null;
        String myNoteValue = null;
        // The lock is taken before the helper is built. Both exits below close the database and
        // helper before releasing it.
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String[] columnsName = {QuestionDao.myNote};
        // The row must match both QuestionId and DataBaseType, the same pair every per-question
        // update in this class uses.
        String whereClause = QuestionDao.questionId + "=" + questionId + " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";
        // The table follows ExamUtils.getTableIndex: 1 is DataBaseTest, 2 EmulateTest, 3
        // PastYearTest and 4 PreGuessTest. The per-question reads and updates below repeat this
        // mapping.
        if (ExamUtils.getTableIndex(dataBaseType) == 1) {
            cursor = database.query("DataBaseTest", columnsName, whereClause,null, null, null, null);
        } else if (ExamUtils.getTableIndex(dataBaseType) == 2) {
            cursor = database.query("EmulateTest", columnsName, whereClause,null, null, null, null);
        } else if (ExamUtils.getTableIndex(dataBaseType) == 3) {
            cursor = database.query("PastYearTest", columnsName, whereClause,null, null, null, null);
        } else if (ExamUtils.getTableIndex(dataBaseType) == 4) {
            cursor = database.query("PreGuessTest", columnsName, whereClause, null,null, null, null);
        } else {
            // Any other table index returns null, the initial myNoteValue, whereas a known table
            // with no matching row returns the empty string. Callers can therefore tell an unknown
            // type from a missing question.
            database.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return myNoteValue;
        }
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Only the first matching row is read; when no row matches, the result is "".
        if (cursor.getCount() != 0)
            myNoteValue = cursor.getString(cursor.getColumnIndex(myNote));
        else
            myNoteValue = "";
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return myNoteValue;
    }

    // function to get the userName (1), passWord (2) or VIPLevel (3) of current user
    public static String getUserInfoField(Context context, int columnType) {

        Cursor cursor = null;
        String userInfoValue = null;
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // All three columns are fetched in one query, and columnType then picks which one is
        // returned.
        String[] columnNames = {QuestionDao.userName, QuestionDao.passWord,QuestionDao.vipLevel};
        cursor = database.query("UserInfo", columnNames, null, null, null,null, null);

        // An empty UserInfo table returns null after the cursor, database and helper are closed.
        if (cursor.getCount() == 0) {
            database.close();
            cursor.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return userInfoValue;
        }
        // The query has no where clause, so only the first row in query order is read.
        // updateUserPassword and updateUserInfo, in contrast, write the row whose UserId is 1.
        cursor.moveToFirst();

        // A columnType other than 1, 2 or 3 matches no branch and returns null.
        if (columnType == 1) {
            userInfoValue = cursor.getString(cursor.getColumnIndex(QuestionDao.userName));
        }
        if (columnType == 2) {
            userInfoValue = cursor.getString(cursor.getColumnIndex(QuestionDao.passWord));
        }
        if (columnType == 3) {
            userInfoValue = cursor.getString(cursor.getColumnIndex(QuestionDao.vipLevel));
        }
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return userInfoValue;
    }

    // function to get the credit record from memCurIndex as a '#'-separated string
    public static String getMemRecord(Context context, int dataBaseType) {

        // Starts empty and is returned unchanged when the type has no MemCurIndex row, so callers
        // get "" rather than null.
        String dataBaseValue = "";
        Cursor cursor;
        // The query lists more columns than are read. Only the seven credits, their seven times
        // and LastCredit go into the result.
        String[] columnName = {"MemID", QuestionDao.dataBaseType,QuestionDao.curIndex, QuestionDao.creditOne,QuestionDao.creditTimeOne, QuestionDao.creditTwo,QuestionDao.creditTimeTwo, QuestionDao.creditThree,QuestionDao.creditTimeThree, QuestionDao.creditFour,QuestionDao.creditTimeFour, QuestionDao.creditFive,QuestionDao.creditTimeFive, QuestionDao.creditSix,QuestionDao.creditTimeSix, QuestionDao.creditSeven,QuestionDao.creditTimeSeven, QuestionDao.networkingRanking,QuestionDao.learningProgress, QuestionDao.elapseTime,QuestionDao.creditPosition, QuestionDao.lastCredit};
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        cursor = database.query("MemCurIndex", columnName, whereClause, null,null, null, null);

        if (cursor.getCount() == 0) {
            database.close();
            cursor.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return dataBaseValue;
        } else {
            cursor.moveToFirst();
            // Each value is prefixed with '#', and one more '#' closes the string, giving
            // "#c1#t1#c2#t2#...#c7#t7#last#" with 15 values and 16 separators. Calling split("#")
            // on it yields an empty first element, then the values at indexes 1 to 15.
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditOne));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeOne));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTwo));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeTwo));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditThree));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeThree));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditFour));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeFour));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditFive));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeFive));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditSix));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeSix));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditSeven));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.creditTimeSeven));
            dataBaseValue = dataBaseValue + "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.lastCredit));
            dataBaseValue = dataBaseValue + "#";
        }
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return dataBaseValue;
    }

    // function to get AverageCredit in current datebase;
    public static int getAverageCredit(Context context, int dataBaseType) {

        Cursor cursor;
        int averageCreditValue = 0;
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String[] columnName = {QuestionDao.creditOne, QuestionDao.creditTwo,QuestionDao.creditThree, QuestionDao.creditFour, QuestionDao.creditFive,QuestionDao.creditSix, QuestionDao.creditSeven};
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";
        cursor = database.query("MemCurIndex",columnName, whereClause, null, null, null, null);

        // With no MemCurIndex row for the type the average is 0, the same value returned when all
        // seven slots are unset.
        if (cursor.getCount() == 0) {
            database.close();
            cursor.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return averageCreditValue;
        } else {
            // The seven slots are read by name into a fixed array so the loop below can skip the
            // unset ones.
            int[] creditValue = new int[7];
            cursor.moveToFirst();
            creditValue[0] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditOne));
            creditValue[1] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditTwo));
            creditValue[2] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditThree));
            creditValue[3] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditFour));
            creditValue[4] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditFive));
            creditValue[5] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditSix));
            creditValue[6] = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditSeven));

            int averageCredit = 0;
            int creditCount = 0;

            // The sum and count cover only slots other than 999, so unset slots do not pull the
            // average down. With all seven at 999, creditCount stays 0 and the result stays 0.
            for (int i = 0; i < 7; i++) {
                if (creditValue[i] != 999) // 999 means the credit doesn't exist
                {
                    averageCredit = averageCredit + creditValue[i];
                    creditCount++;
                }
            }
            if (creditCount != 0) {
                // Integer division rounds down, and this test adds one only when the remainder
                // exceeds half the count. For 80, 82 and 83 the sum is 245, and 245 % 3 = 2 > 3 /
                // 2 = 1, giving 81 + 1 = 82. For 80 and 85 the sum is 165, and 165 % 2 = 1 is not
                // above 1, giving 82.
                if (averageCredit % creditCount > creditCount / 2) {
                    averageCredit = (averageCredit / creditCount) + 1;
                    averageCreditValue = averageCredit;
                } else {
                    averageCredit = averageCredit / creditCount;
                    averageCreditValue = averageCredit;
                }
            }
        }
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return averageCreditValue;
    }

    // function to get curIndex column value in current datebase;
    public static int getCurIndex(Context context, int dataBaseType) {

        int curIndexValue = 0;
        Cursor cursor;

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        String[] columnName = {"MemID", QuestionDao.dataBaseType,QuestionDao.curIndex, QuestionDao.creditOne,QuestionDao.creditTimeOne, QuestionDao.creditTwo,QuestionDao.creditTimeTwo, QuestionDao.creditThree,QuestionDao.creditTimeThree, QuestionDao.creditFour,QuestionDao.creditTimeFour, QuestionDao.creditFive,QuestionDao.creditTimeFive, QuestionDao.creditSix,QuestionDao.creditTimeSix, QuestionDao.creditSeven,QuestionDao.creditTimeSeven, QuestionDao.networkingRanking,QuestionDao.learningProgress, QuestionDao.elapseTime,QuestionDao.evenCredit};

        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType+ "";
        cursor = database.query("MemCurIndex", columnName, whereClause, null,null, null, null);
        // moveToFirst runs before the count check. On an empty cursor it simply does not move, and
        // the branch below never reads the cursor in that case.
        cursor.moveToFirst();

        // A type with no MemCurIndex row starts at index 1.
        if (cursor.getCount() == 0) {
            curIndexValue = 1;
        } else {
            // ExamUtils.indexMode picks the source column: mode 0 reads CurIndex, mode 1 reads
            // EvenCredit, and any other mode returns 1 even when the row exists.
            if (ExamUtils.indexMode == 0)
                curIndexValue = cursor.getInt(cursor.getColumnIndex(QuestionDao.curIndex));
            else if (ExamUtils.indexMode == 1)
                curIndexValue = cursor.getInt(cursor.getColumnIndex(QuestionDao.evenCredit));
            else
                curIndexValue = 1;
        }
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return curIndexValue;
    }

    // function to get ElapseTime column value in current datebase;
    public static long getElapseTime(Context context, int dataBaseType) {

        long elapseTimeValue = 0;
        String table = "MemCurIndex";
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String[] columnName = {QuestionDao.elapseTime};
        Cursor cursor = database.query(table, columnName, whereClause, null,null, null, null);
        cursor.moveToFirst();

        // Without a MemCurIndex row for the type the result is 0; otherwise ElapseTime of the
        // first row is read as a long.
        if (cursor.getCount() != 0) {
            elapseTimeValue = cursor.getLong(cursor.getColumnIndex(QuestionDao.elapseTime));
        }

        cursor.close();
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return elapseTimeValue;
    }

    // function to get system date and time;
    public static String getCurrentTime() {

        String currentTime = "";
        // Uses the device's current time in the default time zone. The same text goes into
        // LastTime, DoTestTime and the CreditTime columns.
        Calendar now = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so 1 is added. The hour is not padded, so 9 o'clock
        // appears as "9:" rather than "09:".
        currentTime = currentTime + now.get(Calendar.YEAR) + "年"+ (now.get(Calendar.MONTH) + 1) + "月"
            + now.get(Calendar.DAY_OF_MONTH) + "日"+ now.get(Calendar.HOUR_OF_DAY) + ":";

        // Minutes below 10 get a leading zero: minute 7 gives ":07", while minute 42 gives ":42".
        if (now.get(Calendar.MINUTE) < 10) {
            currentTime = currentTime + "0"+ now.get(Calendar.MINUTE);
        } else {
            currentTime = currentTime + now.get(Calendar.MINUTE);
        }
        return currentTime;
    }

    // function to get rankings from myRanking
    public static List getRankingList(Context context) {

        List<String> creditList = new ArrayList<String>();
        String table = "MyRanking";
        // column values which will be gotten from table myRanking
        String[] columnsName = {QuestionDao.dataBaseType,QuestionDao.credit, QuestionDao.doTestTime};
        Cursor cursor;
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Rows come back ordered by DataBaseType ascending; rows with the same type keep whatever
        // order SQLite returns.
        cursor = database.query(table, columnsName, null, null, null, null,"DataBaseType ASC");
        // An empty MyRanking table yields null rather than an empty list, so callers must check
        // for null before iterating.
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return null;
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each entry has the form "#type#credit#time", so split("#") gives an empty first
                // element followed by the three values.
                creditList.add("#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.dataBaseType))+ "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.credit))+ "#"+ cursor.getString(cursor.getColumnIndex(QuestionDao.doTestTime)));
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
            database.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return creditList;
        }
    }

    // function to get count of rankings in table myRanking
    public static int getRankingCount(int dataBaseType, Context context) {
        String table = "MyRanking";
        // column values which will be gotten from table myRanking
        String[] columnsName = { QuestionDao.credit };
        Cursor cursor;
        int creditCount = 0;
        // A negative table index returns 0 before the lock is taken, so no database is opened for
        // an unknown type.
        if (ExamUtils.getTableIndex(dataBaseType) < 0) {
            //dataBaseType is not in the index range of table
            return creditCount;
        }
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Counts the MyRanking rows for the type; only the row count is used, and the Credit
        // values are never read.
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType;
        cursor = database.query(table, columnsName, whereClause, null, null,null, null);
        creditCount = cursor.getCount();

        // make sure to close the cursor
        cursor.close();
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return creditCount;
    }

    // function to get count tests in dataBase table by special dataBaseType
    public static int getTestCountByType(int TestType, Context context) {
        int testCount = 0;
        if (ExamUtils.getTableIndex(TestType) < 0) {
            //dataBaseType is not in the index range of table
            return testCount;
        }
        Cursor cursor;

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = QuestionDao.dataBaseType + "=" + TestType + "";
        String[] columnsName = { "TestID" };

        // After the negative check, indexes 1 to 3 pick their own tables. Every other non-negative
        // index, including 0 and values above 4, is counted in PreGuessTest.
        if (ExamUtils.getTableIndex(TestType) == 1)
            cursor = database.query("DataBaseTest", columnsName, whereClause,null, null, null, null);
        else if (ExamUtils.getTableIndex(TestType) == 2)
            cursor = database.query("EmulateTest", columnsName, whereClause,null, null, null, null);
        else if (ExamUtils.getTableIndex(TestType) == 3)
            cursor = database.query("PastYearTest", columnsName, whereClause,null, null, null, null);
        else
            cursor = database.query("PreGuessTest", columnsName, whereClause,null, null, null, null);

        testCount = cursor.getCount();
        cursor.close();
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return testCount;
    }

    // function to get count tests in dataBase table by special dataBaseType
    public static int getTestCount(Context context, int TestType,int isDone) {

        int testCount = 0;
        Cursor cursor = null;
        if (ExamUtils.getTableIndex(TestType) < 0) {
            // dataBaseType is not in the index range of table
            return testCount;
        }
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = "";
        // isDone 0 counts every row of the type. Any other value adds DoFlag=1, so only questions
        // that updateMyAnswer has marked are counted.
        if (isDone == 0) {
            whereClause = QuestionDao.dataBaseType + "=" + TestType + "";
        } else {
            whereClause = QuestionDao.dataBaseType + "=" + TestType + " and "+ QuestionDao.doFlag + "=1";
        }
        String[] columnsName = { "TestID" };
        // Unlike getTestCountByType, an index of 0 or above 4 queries no table. The cursor then
        // stays null and the count is 0.
        if (ExamUtils.getTableIndex(TestType) == 2)
            cursor = database.query("EmulateTest", columnsName, whereClause,null, null, null, null);
        else if (ExamUtils.getTableIndex(TestType) == 3)
            cursor = database.query("PastYearTest", columnsName, whereClause,null, null, null, null);
        else if (ExamUtils.getTableIndex(TestType) == 4)
            cursor = database.query("PreGuessTest", columnsName, whereClause,null, null, null, null);
        else if (ExamUtils.getTableIndex(TestType) == 1)
            cursor = database.query("DataBaseTest", columnsName, whereClause,null, null, null, null);

        // The null check covers the unmatched index, and the cursor is closed only when a query
        // ran.
        if (cursor == null) {
            testCount = 0;
        } else {
            testCount = cursor.getCount();
            cursor.close();
        }
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return testCount;
    }

    // function to get heapTime in current datebase
    public static int getHeapTime(Context context, int dataBaseType) {

        int heapTimeValue = 0;
        Cursor cursor;

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";
        String[] columnNames = { QuestionDao.heapTime };
        cursor = database.query("MemCurIndex", columnNames, whereClause, null,null, null, null);
        // No MemCurIndex row for the type returns 0; otherwise HeapTime is read from the first
        // row.
        if (cursor.getCount() == 0) {
            database.close();
            cursor.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            return heapTimeValue;
        }
        cursor.moveToFirst();
        heapTimeValue = cursor.getInt(cursor.getColumnIndex(QuestionDao.heapTime));
        database.close();
        cursor.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return heapTimeValue;
    }

    // function to update myAnswer value of a question
    public static boolean updateMyAnswer(Context context, int questionKey,
                                         String newMyAnswer, int dataBaseType, int updateMyAnswer) {

        ContentValues values = new ContentValues();
        values.clear();
        // With updateMyAnswer 0 the answer goes to both MyAnswer and LastMyAnswer. Any other value
        // leaves MyAnswer as it was, and only LastMyAnswer records the attempt.
        if (updateMyAnswer == 0) {
            values.put(QuestionDao.myAnswer, newMyAnswer);
        }
        values.put(QuestionDao.lastMyAnswer, newMyAnswer);
        // DoFlag and LastTime are set on every call. getTestCount with isDone set therefore counts
        // the question as done even when MyAnswer was left untouched.
        values.put(QuestionDao.doFlag, "1");
        values.put(QuestionDao.lastTime, QuestionDao.getCurrentTime());

        String whereClause = QuestionDao.questionId + "=" + questionKey+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // A type whose table index is not 1 to 4 updates nothing, and the method still returns
        // true.
        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to clear all myAnswer values in current database
    public static boolean clearMyAnswer(Context context, int dataBaseType) {

        ContentValues values = new ContentValues();
        values.clear();
        // Every row of the type gets MyAnswer "N". LastMyAnswer, DoFlag and LastTime keep their
        // values, so done counts from getTestCount do not change.
        values.put(QuestionDao.myAnswer, "N");
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update myNote value of a question
    public static boolean updateMyNote(Context context, int dataBaseType,
                                       int questionKey, String newMyNote) {
        ContentValues values = new ContentValues();
        values.clear();
        values.put(QuestionDao.myNote, newMyNote);
        // getQuestions and getQuestionList select on MyNoteFlag=1 for operationFlag 5, so a note
        // saved here makes the question appear in that list.
        values.put(QuestionDao.myNoteFlag, "1");

        String whereClause = QuestionDao.questionId + "=" + questionKey+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to clear myNote value of a question
    public static boolean clearMyNote(Context context, int dataBaseType,
                                      int questionKey) {
        ContentValues values = new ContentValues();
        // MyNote becomes SQL NULL here, whereas updateQuestionFlag with 2 and resetQuestionFlags
        // with 2 store an empty string instead. Flag "0" drops the question from the note
        // selection.
        values.putNull(QuestionDao.myNote);
        values.put(QuestionDao.myNoteFlag, "0");
        String whereClause = QuestionDao.questionId + "=" + questionKey+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update heapTime value in memCurIndex table
    public static boolean updateHeapTime(Context context, int dataBaseType,String newHeapTime) {
        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Only the MemCurIndex row with a matching DataBaseType is changed. This method never
        // inserts, so a type with no row stays without one.
        values.put(QuestionDao.heapTime, newHeapTime);
        String table = "MemCurIndex";
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType+ "";

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update(table, values, whereClause, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update MemCurIndex field value
    public static boolean updateMemField(Context context, int type,int typesOfCredit, String newCredit) {
        ContentValues values;
        String table = "MemCurIndex";
        String whereClause = "";
        values = new ContentValues();
        // typesOfCredit picks the MemCurIndex column. 0 is CurIndex, 1 to 7 a credit slot, 8
        // NetWorkingRanking, 9 LearningProgress, 10 ElapseTime, 11 CreditPosition and 12
        // EvenCredit. Every branch matches the row by DataBaseType = type.
        if (typesOfCredit == 0) {
            values.put(QuestionDao.curIndex, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 1) {
            // Each credit slot also copies the value into LastCredit and stamps its own time
            // column with getCurrentTime. After a slot write, LastCredit therefore matches that
            // slot.
            values.put(QuestionDao.creditOne, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeOne, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 2) {
            values.put(QuestionDao.creditTwo, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeTwo, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 3) {
            values.put(QuestionDao.creditThree, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeThree, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 4) {
            values.put(QuestionDao.creditFour, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeFour, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 5) {
            values.put(QuestionDao.creditFive, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeFive, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 6) {
            values.put(QuestionDao.creditSix, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeSix, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 7) {
            values.put(QuestionDao.creditSeven, newCredit);
            values.put(QuestionDao.lastCredit, newCredit);
            values.put(QuestionDao.creditTimeSeven, QuestionDao.getCurrentTime());
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 8) {
            values.put(QuestionDao.networkingRanking, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 9) {
            values.put(QuestionDao.learningProgress, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 10) {
            values.put(QuestionDao.elapseTime, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 11)
        {
            values.put(QuestionDao.creditPosition, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else if (typesOfCredit == 12)
        {
            values.put(QuestionDao.evenCredit, newCredit);
            whereClause = QuestionDao.dataBaseType + "=" + type + "";
        } else {
            // Any other selector returns false before the lock is taken, and nothing is written.
            return false;
        }
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update(table, values, whereClause, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update MemCurIndex creditTime Field
    public static int updateCreditTimeOne(Context context, int dataBaseType) {
        String table = "MemCurIndex";
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";
        ContentValues values;
        values = new ContentValues();
        // Restamps only CreditTimeOne with the current time, leaving CreditOne unchanged. The
        // result is 0 whatever the update did.
        values.put(QuestionDao.creditTimeOne, QuestionDao.getCurrentTime());

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        database.update(table, values, whereClause, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return 0;
    }

    /**
     * Overwrites Credit and DoTestTime on every MyRanking row of the type. Rows come only from
     * insertRanking; a type with no row gets none from this method.
     */
    public static boolean updateMyRanking(int dataBaseType, int credit, Context context) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        values.put(QuestionDao.credit, credit);
        values.put(QuestionDao.doTestTime, QuestionDao.getCurrentTime());
        String table = "MyRanking";
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType + "";
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update(table, values, whereClause, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update answer and analysis value of a question
    public static boolean updateAnalysis(Context context, int dataBaseType,
                                         int questionId, String QuesAnswer, String newAnalysis) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Both values are written unchanged. The readers decode Analysis with decodeHex, but read
        // QuestionAnswer as plain answer letters.
        values.put(QuestionDao.questionAnswer, QuesAnswer);
        values.put(QuestionDao.analysis, newAnalysis);

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = QuestionDao.questionId + "=" + questionId + " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update favoriteFlag column value in table question
    public static boolean updateFavoriteFlag(Context context, int questionNumKey,String favoriteFlagValue, int dataBaseType) {

        ContentValues values;
        values = new ContentValues();
        // Also stamps LastTime. The favorite selections in getQuestions and getQuestionList test
        // FavoriteFlag=1.
        values.put(QuestionDao.favoriteFlag, favoriteFlagValue);
        values.put(QuestionDao.lastTime, QuestionDao.getCurrentTime());

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = QuestionDao.questionId + "=" + questionNumKey+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to update wrongSetFlag (1), myNoteFlag (2) or favoriteFlag (other) of a question
    public static boolean updateQuestionFlag(Context context, int dataBaseType,int questionKey, String questionFlag, int clearOrStartFlag) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // clearOrStartFlag 1 writes WrongSetFlag, and 2 writes MyNoteFlag and empties MyNote. Any
        // other value writes FavoriteFlag plus LastTime.
        if (clearOrStartFlag == 1)
        {
            values.put(QuestionDao.wrongSetFlag, questionFlag);
        } else if (clearOrStartFlag == 2) {
            // MyNote is set to "" in this branch whatever questionFlag holds.
            values.put(QuestionDao.myNoteFlag, questionFlag);
            values.put(QuestionDao.myNote, "");
        } else
        {
            values.put(QuestionDao.favoriteFlag, questionFlag);
            values.put(QuestionDao.lastTime, QuestionDao.getCurrentTime());
        }
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        String whereClause = QuestionDao.questionId + "=" + questionKey+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to reset wrongSetFlag (1), myNote (2) or favoriteFlag (3) in a whole test table
    public static boolean resetQuestionFlags(Context context, int type,
                                             int kind) {

        ContentValues values;
        values = new ContentValues();
        // kind picks one column to reset across the table: 1 clears WrongSetFlag, 2 clears
        // MyNoteFlag and empties MyNote, and 3 clears FavoriteFlag.
        if (kind == 1) {
            values.put(QuestionDao.wrongSetFlag, "0");
        } else if (kind == 2) {
            values.put(QuestionDao.myNoteFlag, "0");
            values.put(QuestionDao.myNote, "");
        } else if (kind == 3) {
            values.put(QuestionDao.favoriteFlag, "0");
        }

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // Here type is the table number itself, not passed through getTableIndex. The update has
        // no where clause, so every row of that table is reset whatever its DataBaseType; a type
        // outside 1 to 4 changes nothing.
        if (type == 1)
            database.update("DataBaseTest", values, null, null);
        else if (type == 2)
            database.update("EmulateTest", values, null, null);
        else if (type == 3)
            database.update("PastYearTest", values, null, null);
        else if (type == 4)
            database.update("PreGuessTest", values, null, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    // function to reset populateFavorite in all test tables

    public static boolean resetPopulateFlags(Context context) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Every row of all four tables gets PopulateFavorite 0 and a new LastTime. Operation flag
        // 3 in getQuestions and getQuestionList then finds nothing until setPopulateFavorite marks
        // rows again.
        values.put(QuestionDao.populateFavorite, 0);
        values.put(QuestionDao.lastTime, QuestionDao.getCurrentTime());

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        database.update("DataBaseTest", values, null, null);
        database.update("EmulateTest", values, null, null);
        database.update("PastYearTest", values, null, null);
        database.update("PreGuessTest", values, null, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return false;
    }

    // function to set populateFavorite of a question
    public static boolean setPopulateFavorite(int dataBaseType, int questionId,Context context) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Marks one question, matched by id and type, so that operationFlag 3 selects it;
        // resetPopulateFlags clears the mark.
        values.put(QuestionDao.populateFavorite, "1");

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = QuestionDao.questionId + "=" + questionId+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return false;
    }

    // function to set populateWrongSet of a question
    public static boolean setPopulateWrongSet(int dataBaseType, int questionId,Context context) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Marks one question, matched by id and type, so that operationFlag 4 selects it;
        // resetPopulateWrongSet clears the mark.
        values.put(QuestionDao.populateWrongSet, "1");

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String whereClause = QuestionDao.questionId + "=" + questionId+ " and "+ QuestionDao.dataBaseType + "="+ dataBaseType + "";

        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.update("DataBaseTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.update("EmulateTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.update("PastYearTest", values, whereClause, null);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.update("PreGuessTest", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return false;
    }

    // function to reset populateWrongSet in all test tables
    public static boolean resetPopulateWrongSet(Context context) {

        ContentValues values;
        values = new ContentValues();
        values.clear();
        // Works like resetPopulateFlags but for PopulateWrongSet: every row in all four tables is
        // set to 0 and LastTime is restamped.
        values.put(QuestionDao.populateWrongSet, 0);
        values.put(QuestionDao.lastTime, QuestionDao.getCurrentTime());

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update("DataBaseTest", values, null, null);
        database.update("EmulateTest", values, null, null);
        database.update("PastYearTest", values, null, null);
        database.update("PreGuessTest", values, null, null);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return false;
    }

    // function to insert ranking to table myRanking

    public static void insertRanking(ContentValues values, Context context) {

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Inserts the caller's values unchanged; getRankingCount, getRankingList and
        // updateMyRanking work on these rows by DataBaseType.
        database.insert("MyRanking", null, values);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
    }

    // function to insert test to tables in current database
    public static void insertTest(ContentValues values, int dataBaseType,Context context) {

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // Unlike the update methods, a type whose table index is not 1 to 4 is still inserted,
        // going into DataBaseTest.
        if (ExamUtils.getTableIndex(dataBaseType) == 1)
            database.insert("DataBaseTest", null, values);
        else if (ExamUtils.getTableIndex(dataBaseType) == 2)
            database.insert("EmulateTest", null, values);
        else if (ExamUtils.getTableIndex(dataBaseType) == 3)
            database.insert("PastYearTest", null, values);
        else if (ExamUtils.getTableIndex(dataBaseType) == 4)
            database.insert("PreGuessTest", null, values);
        else
            database.insert("DataBaseTest", null, values);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
    }

    // function to insert test to table memCurIndex in current database
    public static void insertMemCurIndex(Context context,
                                         ContentValues initialValues) {

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Adds a progress row. The MemCurIndex readers use only the first row for a type, while
        // the updates change every row with that type.
        database.insert("MemCurIndex", null, initialValues);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
    }

    // function to insert userInfo to table UserInfo

    public static void insertUserInfo(ContentValues values, Context context) {

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Inserts the caller's values unchanged; getUserInfoField later reads only the first row
        // of this table.
        database.insert("UserInfo", null, values);
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
    }

    public static boolean updateUserPassword(String userNme, String passWord,Context context) {
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.clear();
        values.put(QuestionDao.passWord, passWord);
        // Matches only the row whose UserId is 1, so with no such row nothing changes.
        String whereClause = QuestionDao.userId + "=1";
        database.update("UserInfo", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return true;
    }

    public static boolean updateUserInfo(String userNme, String passWord,String vipLevel, Context context) {
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.clear();
        // Writes name, password and VIP level to the UserId 1 row in one update. These are the
        // fields getUserInfoField returns for types 1, 2 and 3.
        values.put(QuestionDao.userName, userNme);
        values.put(QuestionDao.passWord, passWord);
        values.put(QuestionDao.vipLevel, vipLevel);
        String whereClause = QuestionDao.userId + "=1";
        database.update("UserInfo", values, whereClause, null);

        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();
        return false;
    }

    public static int getMemCurIndexCount(Context context){
        Cursor cursor;

        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        String[] columnsName = { QuestionDao.dataBaseType };
        // Counts all MemCurIndex rows across every type; only DataBaseType is fetched, and only
        // the count is used.
        cursor = database.query("MemCurIndex", columnsName, null, null, null,null, null);
        int testCount = 0;
        if (cursor != null){
            testCount = cursor.getCount();
        }
        cursor.close();
        database.close();
        helper.close();
        QuestionDao.dbLock.unlock();

        return testCount;

    }

    /**
     * An instance method that uses its context argument, not the field; saveLastCredit passes the
     * field in.
     */
    public int getCreditPosition(Context context,int dataBaseType) {
        Cursor cursor;
        int resultValue = 0;

        String[] allColumns = { "MemID", QuestionDao.dataBaseType,QuestionDao.curIndex, QuestionDao.creditOne,QuestionDao.creditTimeOne, QuestionDao.creditTwo,QuestionDao.creditTimeTwo, QuestionDao.creditThree,QuestionDao.creditTimeThree, QuestionDao.creditFour,QuestionDao.creditTimeFour, QuestionDao.creditFive,QuestionDao.creditTimeFive, QuestionDao.creditSix,QuestionDao.creditTimeSix, QuestionDao.creditSeven,QuestionDao.creditTimeSeven, QuestionDao.networkingRanking,QuestionDao.learningProgress, QuestionDao.elapseTime,QuestionDao.creditPosition, QuestionDao.lastCredit};
        QuestionDao.dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        String whereClause = QuestionDao.dataBaseType + "=" + dataBaseType+ "";

        String table = "MemCurIndex";
        cursor = database.query(table, allColumns, whereClause, null, null,null, null);
        cursor.moveToFirst();

        // No row for the type gives position 1; otherwise CreditPosition is read from the first
        // row. Both paths release the cursor, database, helper and lock before the single return.
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            helper.close();
            QuestionDao.dbLock.unlock();
            resultValue = 1;
        } else {
            resultValue = cursor.getInt(cursor.getColumnIndex(QuestionDao.creditPosition));
            cursor.close();
            database.close();
            helper.close();
            QuestionDao.dbLock.unlock();
        }
        return resultValue;
    }

    // decodes a hex string into a UTF-8 string
    public static String decodeHex(String hex) {
        // Null input returns this initial empty string without touching ExamUtils.
        String retString = "";
        byte[] arrB = null;
        int size = 0;
        if (hex != null) {
            // Holds one byte per pair of characters. With an odd length the last character is
            // dropped, so a 5-character input yields 2 bytes.
            arrB = new byte[hex.length() / 2];
            // Each pass consumes two characters, advancing once in the header and once with i++ at
            // the end. The break at the last index keeps charAt(i + 1) inside the string; for
            // length 5 the passes start at 0 and 2, and the pass at 4 breaks.
            for (int i = 0; i < hex.length(); i++) {
                if (i >= (hex.length() - 1))
                    break;
                byte tempValue = (byte) ExamUtils.combineHex(ExamUtils.hexValue(hex.charAt(i)),ExamUtils.hexValue(hex.charAt(i + 1)));
                arrB[size++] = tempValue;
                i++;
            }
            try {
                // The bytes are read as UTF-8, so one decoded character may span several pairs. If
                // decoding throws, the stack trace is printed and "" is returned.
                retString = new String(arrB, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retString;
    }

    public int saveLastCredit(int dataBaseType,  String creditValue){

        // The current slot is read before the position is advanced, so the credit lands in the
        // slot that was current. A stored position of 7 moves to 1, and the credit goes into
        // CreditSeven, LastCredit and CreditTimeSeven. The Context comes from the constructor, so
        // open need not have been called.
        int position = getCreditPosition(context,dataBaseType);
        // position % 7 + 1 maps 1..6 to 2..7 and 7 back to 1. The value is saved as text, as
        // updateMemField takes a String.
        String nextPosition = (position % 7 + 1) + "";
        updateMemField(context, dataBaseType, 11, nextPosition);

        // position is used here as the typesOfCredit selector, so slot N maps to CreditN,
        // LastCredit and CreditTimeN in one update.
        updateMemField(context, dataBaseType, position,creditValue);

        return 0;
    }

    /**
     * Stores a new helper and database in the fields. If the writable open throws, it falls back
     * to a readable database; close releases only the pair from the latest open.
     */
    public void open() {
        helper = new QuestionDbHelper(context);
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            database = helper.getReadableDatabase();
        }

    }

    /**
     * Must follow open, because database is closed without a null check, unlike helper.
     */
    public void close() {
        database.close();
        if (helper != null)
            helper.close();
    }

    // loads the questions of a test table, numbered from questionNum + 1
    public List getQuestions(int dataBaseType,int operationFlag,int questionNum) {
        List questionlist = new ArrayList();
        Cursor cursor = null;

        String questionSelect = "";
        String[] columnValue = {QuestionDao.myNote,QuestionDao.wrongSetFlag,QuestionDao.favoriteFlag,QuestionDao.myAnswer,QuestionDao.analysis,QuestionDao.dataBaseType,QuestionDao.questionAnswer,QuestionDao.questionType,"AnswerA","AnswerB","AnswerC","AnswerD","AnswerE","PreTestSubject","TestSubject","CommonTestSubject","TestID",QuestionDao.questionId,QuestionDao.populateFavorite,QuestionDao.populateWrongSet};

        // operationFlag picks the rows: 1 favorites, 2 wrong set, 3 PopulateFavorite, 4
        // PopulateWrongSet and 5 questions with a note. Any other value selects every row of
        // dataBaseType. The flag filters leave out DataBaseType, so they return flagged rows of
        // every type in the chosen table.
        if (operationFlag == 1) {
            questionSelect = QuestionDao.favoriteFlag + "=1";
        } else if (operationFlag == 2) {
            questionSelect = QuestionDao.wrongSetFlag + "=1";
        } else if (operationFlag == 5) {
            questionSelect = QuestionDao.myNoteFlag + "=1";
        } else if (operationFlag == 3) {
            questionSelect = QuestionDao.populateFavorite + "=1";
        } else if (operationFlag == 4) {
            questionSelect = QuestionDao.populateWrongSet + "=1";
        } else {
            questionSelect = QuestionDao.dataBaseType + "="+ dataBaseType + "";
        }
        dbLock.lock();
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        // A dataBaseType of 1 to 4 is accepted directly as a table number, as well as any type
        // that ExamUtils.getTableIndex maps to that table. When neither matches, no table is read
        // and the list comes back empty.
        if (dataBaseType == 1 || ExamUtils.getTableIndex(dataBaseType) == 1){
            cursor =database.query("DataBaseTest", columnValue, questionSelect, null, null,null, null);
        }
        else if (dataBaseType == 2 || ExamUtils.getTableIndex(dataBaseType) == 2){
            cursor =database.query("EmulateTest", columnValue, questionSelect, null, null,null, null);
        }
        else if (dataBaseType == 3 || ExamUtils.getTableIndex(dataBaseType) == 3){
            cursor =database.query("PastYearTest", columnValue, questionSelect, null, null,null, null);
        }
        else if (dataBaseType == 4 || ExamUtils.getTableIndex(dataBaseType) == 4){
			cursor =database.query("PreGuessTest", columnValue, questionSelect, null, null,null, null);
		}
        // cursor is null only when no table matched, and then the empty list is returned after
        // everything is released.
        if (cursor == null) {
            database.close();
            helper.close();
            dbLock.unlock();
            return questionlist;
        }
        // Numbering starts at questionNum + 1 and rises by one per row, and the title repeats the
        // same number. A caller passing 20 gets questions numbered 21, 22 and so on.
        int i = questionNum;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ExamQuestion question = new ExamQuestion();
            question.number = i + 1;
            // The type and id come from each row, so selections that span types keep each
            // question's own type.
            question.dataBaseType = cursor.getInt(cursor.getColumnIndex(QuestionDao.dataBaseType));
            question.questionId = cursor.getInt(cursor.getColumnIndex(QuestionDao.questionId));
            String newType = cursor.getString(cursor.getColumnIndex(QuestionDao.questionType));

            // TestSubject is decoded here, PreTestSubject is used raw, and CommonTestSubject is
            // decoded only when a title includes it.
            String testSubjectValue = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("TestSubject")));
            String PreTestSubjectValue = cursor.getString(cursor.getColumnIndex("PreTestSubject"));
            String CommonTestSubjectValue = cursor.getString(cursor.getColumnIndex("CommonTestSubject"));
            question.rightAnswer = cursor.getString(cursor.getColumnIndex(QuestionDao.questionAnswer));

            // Type E questions show a fixed text in place of the stored answer and become
            // QuestionType.ANALYSIS below.
            if (newType.compareTo("E") == 0) {
                question.rightAnswer = "见解析";
            }
            question.options = new ArrayList();
            question.selectedOptions = new ArrayList();

            if (newType.compareTo("V") == 0) {
                // case questions keep their options '@'-separated in AnswerA
                String answer_a = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerA")));
                String[] answer_array = answer_a.split("@");
                question.options = new ArrayList();
                // The loop starts at 1, so element 0, the text before the first '@', is not an
                // option. "stem@first@second" yields two options.
                for (int i1 = 1; i1 < answer_array.length; i1++) {
                    question.options.add(answer_array[i1]);
                }
            } else if (newType.compareTo("F") == 0) {
                // Type F gets two fixed options labelled A and B, and its stored option columns
                // are not listed.
                question.options.add("A.对");
                question.options.add("B.错");
            } else {
                question.options = new ArrayList();
                String optionA = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerA")));
                // Other types keep each decoded option A to E unless it is empty, "none", or the
                // letter-prefixed ".none" form. A question with three real options therefore lists
                // only three.
                if ((optionA.compareTo("") != 0)
                        && (optionA.compareTo("none") != 0)
                        && (optionA.compareTo("A.none") != 0))
                    question.options.add(optionA);
                String optionB = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerB")));
                if ((optionB.compareTo("") != 0)
                        && (optionB.compareTo("none") != 0)
                        && (optionB.compareTo("B.none") != 0))
                    question.options.add(optionB);
                String optionC = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerC")));
                if ((optionC.compareTo("") != 0)
                        && (optionC.compareTo("none") != 0)
                        && (optionC.compareTo("C.none") != 0))
                    question.options.add(optionC);
                String optionD = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerD")));
                if ((optionD.compareTo("") != 0)
                        && (optionD.compareTo("none") != 0)
                        && (optionD.compareTo("D.none") != 0))
                    question.options.add(optionD);
                String optionE = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerE")));
                if ((optionE.compareTo("") != 0)
                        && (optionE.compareTo("none") != 0)
                        && (optionE.compareTo("E.none") != 0))
                    question.options.add(optionE);

            }

            // The decoded option columns are also kept unfiltered, so answerA to answerE may hold
            // the "none" markers that the options list drops.
            question.answerA = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerA")));
            question.answerB = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerB")));
            question.answerC = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerC")));
            question.answerD = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerD")));
            question.answerE = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerE")));
            question.favoriteFlag = cursor.getString(cursor.getColumnIndex(QuestionDao.favoriteFlag));
            question.wrongSetFlag = cursor.getString(cursor.getColumnIndex(QuestionDao.wrongSetFlag));
            // MyAnswer and MyNote are copied raw, not decoded, just as the update methods store
            // them.
            question.myAnswer = cursor.getString(cursor.getColumnIndex(QuestionDao.myAnswer));
            question.myNote = cursor.getString(cursor.getColumnIndex(QuestionDao.myNote));
            question.analysis = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("Analysis")));
            if (newType.compareTo("B") == 0) {
                // For types B, C and V, the common stem is decoded and put into the title only
                // when its stored text is longer than 8 characters, that is more than 4 bytes.
                // Otherwise B and V put PreTestSubject inside their bracketed heading, and C shows
                // just PreTestSubject, the number and TestSubject.
                if (CommonTestSubjectValue.length() > 8) {
                    String CommonTestSubject = QuestionDao.decodeHex(CommonTestSubjectValue);
                    question.title = "【配伍选择题】\n" + (i + 1) + ". "+ CommonTestSubject + "\n" + PreTestSubjectValue+ ". " + testSubjectValue;
                } else {
                    question.title = "【配伍选择题" + PreTestSubjectValue + "】\n"+ (i + 1) + ". " + testSubjectValue;
                }
                question.type = QuestionType.SINGLE_CHOICE;
            } else if (newType.compareTo("C") == 0) {
                if (CommonTestSubjectValue.length() > 8) {
                    String CommonTestSubject = QuestionDao.decodeHex(CommonTestSubjectValue);

                    question.title = PreTestSubjectValue + "\n" + (i + 1)+ ". " + CommonTestSubject + "\n" + testSubjectValue;
                } else {
                    question.title = PreTestSubjectValue + "\n" + (i + 1)+ ". " + testSubjectValue;
                }
                question.type = QuestionType.SINGLE_CHOICE;

            } else if (newType.compareTo("V") == 0) {
                if (CommonTestSubjectValue.length() > 8) {
                    String CommonTestSubject = QuestionDao.decodeHex(CommonTestSubjectValue);
                    question.title = "【案例分析题】\n" + (i + 1) + ". "+ CommonTestSubject + "\n" + PreTestSubjectValue+ ". " + testSubjectValue;
                } else {
                    question.title = "【案例分析题" + PreTestSubjectValue + "】\n"+ (i + 1) + ". " + testSubjectValue;
                }
                question.type = QuestionType.MULTIPLE_CHOICE;
            } else if (newType.compareTo("E") == 0) {
                question.title = PreTestSubjectValue + "\n" + (i + 1)+ ". " + testSubjectValue;
                question.type = QuestionType.ANALYSIS;
            } else {
                question.title = PreTestSubjectValue + "\n" + (i + 1)+ ". " + testSubjectValue;
                question.type = QuestionType.SINGLE_CHOICE;
            }
            // D falls into the final else above, where it gets a plain title and SINGLE_CHOICE,
            // and is switched here to MULTIPLE_CHOICE. Every unlisted type stays SINGLE_CHOICE.
            if (newType.compareTo("D") == 0) {
                question.type = QuestionType.MULTIPLE_CHOICE;
            }
            questionlist.add(question);
            i++;
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        helper.close();
        dbLock.unlock();

        return questionlist;
    }

    // loads question summaries with their answer text for the given selection
    public static List getQuestionList(Context context, int dataBaseType,int operationFlag) {
        List questionlist = new ArrayList();
        QuestionSummary question;
        String questionAnswerValue;
        String testSubjectValue;
        String PreTestSubjectValue;
        String CommonTestSubjectValue;
        String questionType = "";

        String[] columnsName = { QuestionDao.myNote,QuestionDao.wrongSetFlag,QuestionDao.favoriteFlag,QuestionDao.myAnswer,QuestionDao.analysis,QuestionDao.dataBaseType,QuestionDao.questionAnswer,QuestionDao.questionType,"AnswerA","AnswerB","AnswerC","AnswerD","AnswerE","PreTestSubject","TestSubject","CommonTestSubject","TestID",QuestionDao.questionId };

        // With an operationFlag outside 1 to 5 the selection stays empty, and every row of the
        // chosen table is returned. Unlike getQuestions, this method never filters by
        // DataBaseType.
        String questionSelection = "";

        if (operationFlag == 1) {
            questionSelection = QuestionDao.favoriteFlag + "=1";
        } else if (operationFlag == 2) {
            questionSelection = QuestionDao.wrongSetFlag + "=1";
        }

        else if (operationFlag == 3)
        {
            questionSelection = QuestionDao.populateFavorite + "=1";
        }

        else if (operationFlag == 4)
        {
            questionSelection = QuestionDao.populateWrongSet + "=1";
        } else if (operationFlag == 5) // 我的笔记
        {
            questionSelection = QuestionDao.myNoteFlag + "=1";
        }

        dbLock.lock();
        Cursor cursor = null;
        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // The table is chosen from dataBaseType directly, not through getTableIndex. Values 1 to 3
        // pick their tables, and every other value reads PreGuessTest.
        if (dataBaseType == 1)
            cursor = database.query("DataBaseTest", columnsName,questionSelection, null, null, null, null);
        else if (dataBaseType == 2)
            cursor = database.query("EmulateTest", columnsName,questionSelection, null, null, null, null);
        else if (dataBaseType == 3)
            cursor = database.query("PastYearTest", columnsName,questionSelection, null, null, null, null);
        else
            cursor = database.query("PreGuessTest", columnsName,questionSelection, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            questionAnswerValue = cursor.getString(cursor.getColumnIndex(QuestionDao.questionAnswer));
            questionType = cursor.getString(cursor.getColumnIndex(QuestionDao.questionType));

            String answerTitle = "";
            // answerTitle collects the text of the correct answer, with each part followed by ';'.
            if (questionType.compareTo("V") == 0 ) {
                String answer_a = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("AnswerA")));
                String[] answer_array = answer_a.split("@");
                question = new QuestionSummary();
                for (int i1 = 0; i1 < questionAnswerValue.length(); i1++) {
                    // Letters index the '@'-split AnswerA text, with 'A' = 65. For answer "AC",
                    // 'A' gives index 1 and 'C' gives index 3, matching getQuestions, which drops
                    // element 0 and lists the rest as options; the result is part1;part3;.
                    answerTitle = answerTitle+ answer_array[questionAnswerValue.charAt(i1) - 65 + 1];
                    answerTitle += ";";
                }
            } else if (questionType.compareTo("E") == 0) {
                question = new QuestionSummary();
                answerTitle = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("Analysis")));
            } else if (questionType.compareTo("F") == 0) {
                question = new QuestionSummary();
                if (questionAnswerValue.compareTo("A") == 0) {
                    answerTitle = "A.对";
                } else if (questionAnswerValue.compareTo("B") == 0) {
                    answerTitle = "B.错";
                } else
                    answerTitle = "";
            } else {
                question = new QuestionSummary();
                for (int i1 = 0; i1 < questionAnswerValue.length(); i1++) {
                    // Codes 65 to 68 are 'A' to 'D' and pick AnswerA to AnswerD; any other
                    // character picks AnswerE. The chosen column is decoded, so answer "BD" gives
                    // the decoded AnswerB text, ';', the decoded AnswerD text and ';'.
                    answerTitle = answerTitle+ QuestionDao.decodeHex(questionAnswerValue.charAt(i1)== 65? cursor.getString(cursor.getColumnIndex("AnswerA")): (questionAnswerValue.charAt(i1) == 66 ? cursor.getString(cursor.getColumnIndex("AnswerB")): (questionAnswerValue.charAt(i1) == 67 ? cursor.getString(cursor.getColumnIndex("AnswerC")): (questionAnswerValue.charAt(i1) == 68 ? cursor.getString(cursor.getColumnIndex("AnswerD")): (cursor
                            .getString(cursor.getColumnIndex("AnswerE")))))));
                    answerTitle += ";";
                }
            }

            // QuestionSummary takes the id and type as Strings, read here with getString.
            question.setQuestionId(cursor.getString(cursor.getColumnIndex(QuestionDao.questionId)));
            question.setDataBaseType(cursor.getString(cursor.getColumnIndex(QuestionDao.dataBaseType)));
            testSubjectValue = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("TestSubject")));
            question.setSubject(testSubjectValue);

            PreTestSubjectValue = cursor.getString(cursor.getColumnIndex("PreTestSubject"));
            // CommonTestSubject is always decoded here, without the length test that getQuestions
            // applies.
            CommonTestSubjectValue = QuestionDao.decodeHex(cursor.getString(cursor.getColumnIndex("CommonTestSubject")));
            question.setCommonSubject(CommonTestSubjectValue);
            question.setAnswerText(answerTitle);
            questionlist.add(question);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        helper.close();
        dbLock.unlock();
        return questionlist;
    }
}
