/*
 * Creates the SQLite schema when the database file is first opened and hands out connections to
 * it. SQLiteOpenHelper runs onCreate only when the file has no schema yet. Installed databases
 * therefore see schema changes only through a higher DATABASE_VERSION handled in onUpgrade.
 */
package com.tellenix.note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the question database and makes its schema: the four test tables DataBaseTest,
 * EmulateTest, PastYearTest and PreGuessTest (one shape), MyRanking, MemCurIndex and UserInfo.
 * Column names are the values of QuestionDao's column-name constants.
 */
public class QuestionDbHelper extends SQLiteOpenHelper {
    /**
     * Every QuestionDbHelper instance opens this same file, which is why the tests can read
     * columns directly that QuestionDao wrote.
     */
    static final String DATABASE_NAME = "question.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file to decide between
     * onCreate and onUpgrade.
     */
    static final int DATABASE_VERSION = 1;

    // MyAnswer 'N' is the unanswered marker; MyNote stays NULL until a note is written.
    static final String TEST_COLUMNS = "(TestID integer primary key autoincrement, "
            + "QuestionId integer, QuestionSubId integer, QuestionMaxNum integer, DataBaseType integer, "
            + "QuestionType text, PreTestSubject text default '', TestSubject text, "
            + "CommonTestSubject text default '', AnswerA text, AnswerB text, AnswerC text, "
            + "AnswerD text, AnswerE text, QuestionAnswer text, Analysis text, "
            + "MyAnswer text default 'N', LastMyAnswer text, MyNote text, "
            + "MyNoteFlag integer default 0, FavoriteFlag integer default 0, "
            + "WrongSetFlag integer default 0, populateFavorite integer default 0, "
            + "populateWrongSet integer default 0, DoFlag integer default 0, LastTime text, "
            + "Points text, PointsFlag integer default 0, Backup_1 text, Backup_2 text, "
            + "Backup_3 text, Backup_4 text, Backup_5 text, Backup_6 text)";

    public QuestionDbHelper(Context context) {
        // The null CursorFactory gives default cursors; the file itself is opened only on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These are tables 1 to 4 of ExamUtils.getTableIndex; a DataBaseType outside 100-499 has
        // no table here.
        db.execSQL("create table DataBaseTest " + TEST_COLUMNS);
        db.execSQL("create table EmulateTest " + TEST_COLUMNS);
        db.execSQL("create table PastYearTest " + TEST_COLUMNS);
        db.execSQL("create table PreGuessTest " + TEST_COLUMNS);
        // There is no key, so every insert adds a row; the tests count rows per DataBaseType.
        db.execSQL("create table MyRanking (DataBaseType integer, Credit integer, DoTestTime text)");
        // Nothing makes DataBaseType unique. The seven Credit/CreditTime pairs hold scores, and
        // CreditPosition is the slot that the next saved credit goes into; QuestionDao.getCurIndex
        // chooses between CurIndex and evenCredit.
        db.execSQL("create table MemCurIndex (MemID integer primary key, DataBaseType integer, "
                + "CurIndex integer, CreditOne integer, CreditTimeOne text, CreditTwo integer, "
                + "CreditTimeTwo text, CreditThree integer, CreditTimeThree text, CreditFour integer, "
                + "CreditTimeFour text, CreditFive integer, CreditTimeFive text, CreditSix integer, "
                + "CreditTimeSix text, CreditSeven integer, CreditTimeSeven text, "
                + "NetWorkingRanking text, LearningProgress text, MyAnswer text, MyNote text, "
                + "ElapseTime integer, CreditPosition integer, lastCredit integer, evenCredit integer, "
                + "MemBackup_2 text, MemBackup_3 text, MemBackup_4 text, MemBackup_5 text, "
                + "MemBackup_6 text, heapTime integer)");
        // UserId is the primary key; the name, password and level are plain text columns.
        db.execSQL("create table UserInfo (UserId integer primary key, UserName text, "
                + "PassWord text, VIPLevel text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
