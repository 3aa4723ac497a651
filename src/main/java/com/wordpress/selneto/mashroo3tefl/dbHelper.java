package com.wordpress.selneto.mashroo3tefl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wordpress.selneto.mashroo3tefl.dbData.Afkar;
import com.wordpress.selneto.mashroo3tefl.dbData.Quizzes;
import com.wordpress.selneto.mashroo3tefl.dbData.Topics;
import com.wordpress.selneto.mashroo3tefl.dbData.Topics_Questions;

import java.util.ArrayList;

public class dbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate every table, so all stored rows are
     * lost on that upgrade.
     */
    private static final int DATABASE_VER = 1;
    private static final String DATABASE_NAME = "parenting.db";

    //Tables definitions
    private static final String TABLE_TOPICS = "topics";
    private static final String TABLE_TOPICS_QUESTIONS = "topics_questions";
    private static final String TABLE_QUIZZES = "quizzes";
    private static final String TABLE_AFKAR = "afkar";

    //Topic Table Columns
    private static final String T_ID = "id";
    private static final String T_NAME = "name";
    private static final String T_ITEM = "item";
    private static final String T_IND = "ind";

    //Topic_Questions Table Columns
    private static final String TQ_ID = "id";
    private static final String TQ_QUESTION = "question";
    private static final String TQ_ANSWER1 = "answer1";
    private static final String TQ_ANSWER2 = "answer2";
    private static final String TQ_RESPONSE1 = "response1";
    private static final String TQ_RESPONSE2 = "response2";
    private static final String TQ_ITEM = "item";

    //Quizzes Table Columns
    private static final String Q_ID = "id";
    private static final String Q_NAME = "name";
    private static final String Q_URL = "url";
    private static final String Q_IND = "ind";

    //Afkar Table Columns
    private static final String A_ID = "id";
    private static final String A_NAME = "name";
    private static final String A_URL = "url";
    private static final String A_IND = "ind";

    public dbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        //Creating one table for storing topics
        String CREATE_TOPICS_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_TOPICS+"("+T_ID+" LONG PRIMARY KEY," +
                T_NAME+" TEXT,"+T_ITEM+" LONG,"+T_IND+" LONG)";
        db.execSQL(CREATE_TOPICS_TABLE);

        //Create the topics_questions table
        String CREATE_TOPICS_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_TOPICS_QUESTIONS+"("+TQ_ID+" LONG PRIMARY KEY,"+
                TQ_QUESTION+" TEXT,"+TQ_ANSWER1+" TEXT,"+TQ_ANSWER2+" TEXT,"+TQ_RESPONSE1+" TEXT,"
                +TQ_RESPONSE2+" TEXT,"+TQ_ITEM+" LONG)";
        db.execSQL(CREATE_TOPICS_QUESTIONS_TABLE);

        //Creating one table for storing quizzes
        String CREATE_QUIZZES_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_QUIZZES+"("+Q_ID+" LONG PRIMARY KEY," +
                "" + Q_NAME+" TEXT,"+ Q_URL+" TEXT,"+Q_IND+" LONG)";
        db.execSQL(CREATE_QUIZZES_TABLE);

        //Creating one table for storing afkar
        String CREATE_AFKAR_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_AFKAR+"("+A_ID+" LONG PRIMARY KEY," +
                "" + A_NAME+" TEXT,"+ A_URL+" TEXT,"+A_IND+" LONG)";
        db.execSQL(CREATE_AFKAR_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        //Drop all tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPICS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPICS_QUESTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZZES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AFKAR);

        //Recreate all tables
        onCreate(db);
    }
/*
    All operations on Topics
 */
    //Add topics to db
    public boolean addTopic(Topics topic){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(T_ID,topic.getId());
        values.put(T_NAME,topic.getName());
        values.put(T_ITEM,topic.getItem());
        values.put(T_IND,topic.getInd());
        // insert returns -1 on failure, for example when a row with the same id already exists. In
        // that case the existing row is left unchanged and false is returned.
        long x = db.insert(TABLE_TOPICS,null,values);
        db.close();
        return (x!=-1) ? true : false;
    }

    //Add topics_questions to db
    public boolean addTopicQuestion(Topics_Questions topicQuestion){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TQ_ID,topicQuestion.getId());
        values.put(TQ_QUESTION,topicQuestion.getQuestion());
        values.put(TQ_ANSWER1,topicQuestion.getAnswer1());
        values.put(TQ_ANSWER2,topicQuestion.getAnswer2());
        values.put(TQ_RESPONSE1,topicQuestion.getResponse1());
        values.put(TQ_RESPONSE2,topicQuestion.getResponse2());
        values.put(TQ_ITEM,topicQuestion.getItem());
        long x = db.insert(TABLE_TOPICS_QUESTIONS,null,values);
        db.close();
        return (x!=-1) ? true : false;
    }

    //Update topics in db
    public int updateTopic(Topics topic){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // id goes into the SET list as well, but it is the same value as the WHERE argument, so
        // the row's key stays as it was.
        values.put(T_ID,topic.getId());
        values.put(T_NAME,topic.getName());
        values.put(T_ITEM,topic.getItem());
        values.put(T_IND,topic.getInd());
        //update query
        int i = db.update(TABLE_TOPICS,values,T_ID+" = ?",
                new String[]{String.valueOf(topic.getId())});
        // Every method opens and closes the database itself. No caller should keep a db reference
        // or cursor from here after a call returns.
        db.close();
        return i;
    }

    //Update topics_questions in db
    public boolean updateTopicQuestion(Topics_Questions topicQuestion){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TQ_ID,topicQuestion.getId());
        values.put(TQ_QUESTION,topicQuestion.getQuestion());
        values.put(TQ_ANSWER1,topicQuestion.getAnswer1());
        values.put(TQ_ANSWER2,topicQuestion.getAnswer2());
        values.put(TQ_RESPONSE1,topicQuestion.getResponse1());
        values.put(TQ_RESPONSE2,topicQuestion.getResponse2());
        values.put(TQ_ITEM,topicQuestion.getItem());
        //update query
        int i = db.update(TABLE_TOPICS_QUESTIONS,values,TQ_ID+" =?",
                new String[]{String.valueOf(topicQuestion.getId())});
        db.close();
        return i!=0;
    }

    //Delete topic from db
    public boolean deleteTopic(Topics topic){
        SQLiteDatabase db = this.getWritableDatabase();
        //delete query
        int i = db.delete(TABLE_TOPICS,T_ID+" = ?",
                new String[]{String.valueOf(topic.getId())});
        db.close();
        return i!=0;
    }

    //Delete topic_question from db
    public boolean deleteTopicQuestion(Topics_Questions topicQuestion){
        SQLiteDatabase db = this.getWritableDatabase();
        //delete query
        int i = db.delete(TABLE_TOPICS_QUESTIONS,TQ_ID+" =?",
                new String[]{String.valueOf(topicQuestion.getId())});
        db.close();
        return i!=0;
    }

    //Get one Topic from db, by its item group (the value whatYouDo hands on)
    public Topics getTopic(long item) {
        SQLiteDatabase db = this.getReadableDatabase();
        //Returns A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
        // see the documentation for more details.
        Cursor cursor = db.query(TABLE_TOPICS,new String[]{T_ID,T_NAME,T_ITEM,T_IND},T_ITEM+" =?",
                new String[]{String.valueOf(item)},null,null,null,null);
        if (cursor == null)
            return null;
        // No row matches: both are closed and null is returned, as for no cursor.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        //before using cursor it has to be moved to one of the entries
        Topics topic = new Topics(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                Long.valueOf(cursor.getLong(2)),Long.valueOf(cursor.getLong(3)));
        cursor.close();
        db.close();
        return topic;
    }

    //Get all topics from db
    public ArrayList<Topics> getAllTopics(){
        ArrayList<Topics> topics = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * returns columns in the order onCreate declared them (id, name, item, ind).
        // Reordering that CREATE statement would shift the positional getLong/getString reads
        // below.
        final Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_TOPICS+" ORDER BY "+T_IND+" ASC",new String[]{});
        // moveToFirst returns false on an empty table, so an empty list is returned rather than
        // null.
        if (cursor.moveToFirst()){
            do {
                topics.add(new Topics(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                                Long.valueOf(cursor.getLong(2)),Long.valueOf(cursor.getLong(3))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return topics;
    }

    //Get all topics_questions from db
    public ArrayList<Topics_Questions> getAllTopicsQuestions(){
        ArrayList<Topics_Questions> topicsQuestions = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by item groups the questions belonging to the same topic together. The column
        // order must match the topics_questions CREATE statement for the reads below to line up.
        final Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_TOPICS_QUESTIONS+" ORDER BY "+TQ_ITEM+" ASC",new String[]{});
        if (cursor.moveToFirst()){
            do {
                topicsQuestions.add(new Topics_Questions(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                        cursor.getString(2),cursor.getString(3),cursor.getString(4),
                        cursor.getString(5),Long.valueOf(cursor.getLong(6))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return topicsQuestions;
    }

    //Get all topic questions
    public ArrayList<Topics_Questions> getTopicQuestions(Long item){
        ArrayList<Topics_Questions> topicQuestions = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        //Returns A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
        // see the documentation for more details.
        final Cursor cursor = db.query(TABLE_TOPICS_QUESTIONS,
                new String[]{TQ_ID,TQ_QUESTION,TQ_ANSWER1,TQ_ANSWER2,TQ_RESPONSE1,TQ_RESPONSE2,TQ_ITEM},
                TQ_ITEM+" =?",new String[]{String.valueOf(item)},
                null,null,TQ_ID+" DESC",null);
        if (cursor.moveToFirst()){
            do {
                topicQuestions.add(new Topics_Questions(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                        cursor.getString(2),cursor.getString(3),cursor.getString(4),
                        cursor.getString(5),Long.valueOf(cursor.getLong(6))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return topicQuestions;
    }

/*
    All operations on quizzes
 */
    //Add quizzes to db
    public boolean addQuiz(Quizzes quiz){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Q_ID,quiz.getId());
        values.put(Q_NAME,quiz.getName());
        values.put(Q_URL,quiz.getUrl());
        values.put(Q_IND,quiz.getInd());
        // Fails and returns false on a duplicate id, because id is the primary key.
        long x = db.insert(TABLE_QUIZZES,null,values);
        db.close();
        return (x!=-1) ? true : false;
    }

    //Update quizzes table in db
    public int updateQuiz(Quizzes quiz){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Q_ID,quiz.getId());
        values.put(Q_NAME,quiz.getName());
        values.put(Q_URL,quiz.getUrl());
        values.put(Q_IND,quiz.getInd());
        //update query
        int i = db.update(TABLE_QUIZZES,values,Q_ID+" = ?",new String[]{String.valueOf(quiz.getId())});
        db.close();
        return i;
    }

    //Delete one Quiz from db
    public boolean deleteQuiz(Quizzes quiz){
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_QUIZZES,Q_ID+" = ?",new String[]{String.valueOf(quiz.getId())});
        db.close();
        return i!=0;
    }

    //Get one Quiz from db
    public Quizzes getQuiz(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        //Returns A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
        // see the documentation for more details.
        Cursor cursor = db.query(TABLE_QUIZZES,new String[]{Q_ID,Q_NAME,Q_URL,Q_IND},Q_ID+" =?",
                new String[]{String.valueOf(id)},null,null,null,null);
        if (cursor == null)
            return null;
        // No row matches: both are closed and null is returned, as for no cursor.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        //before using cursor it has to be moved to one of the entries
        Quizzes quiz = new Quizzes(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                cursor.getString(2),Long.valueOf(cursor.getLong(3)));
        cursor.close();
        db.close();
        return quiz;
    }

    //Get all quizzes
    public ArrayList<Quizzes> getAllQuizzes(){

        ArrayList<Quizzes> quizzes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back in ascending ind order, and the reads below rely on the quizzes column
        // order id, name, url, ind.
        final Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_QUIZZES+" ORDER BY "+Q_IND+" ASC",new String[]{});
        if (cursor.moveToFirst()){
            do{
                quizzes.add(new Quizzes(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                        cursor.getString(2),Long.valueOf(cursor.getLong(3))));
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return quizzes;
    }

    /*
    All Operations on afkar
     */

    //Add afkar to db
    public boolean addAfkar(Afkar afkar){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(A_ID,afkar.getId());
        values.put(A_NAME,afkar.getName());
        values.put(A_URL,afkar.getUrl());
        values.put(A_IND,afkar.getInd());
        // Fails and returns false on a duplicate id, because id is the primary key.
        long x = db.insert(TABLE_AFKAR,null,values);
        db.close();
        return (x!=-1) ? true : false;
    }

    //Update afkar table in db
    public int updateAfkar(Afkar afkar){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(A_ID,afkar.getId());
        values.put(A_NAME,afkar.getName());
        values.put(A_URL,afkar.getUrl());
        values.put(A_IND,afkar.getInd());
        //update query
        int i = db.update(TABLE_AFKAR,values,A_ID+" = ?",new String[]{String.valueOf(afkar.getId())});
        db.close();
        return i;
    }

    //Delete one afkar from db
    public boolean deleteAfkar(Afkar afkar){
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_AFKAR,A_ID+" = ?",new String[]{String.valueOf(afkar.getId())});
        db.close();
        return i!=0;
    }

    //Get one afkar from db
    public Afkar getAfkar(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        //Returns A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
        // see the documentation for more details.
        Cursor cursor = db.query(TABLE_AFKAR,new String[]{A_ID,A_NAME,A_URL,A_IND},A_ID+" =?",
                new String[]{String.valueOf(id)},null,null,null,null);
        if (cursor == null)
            return null;
        // No row matches: both are closed and null is returned, as for no cursor.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        //before using cursor it has to be moved to one of the entries
        Afkar afkar = new Afkar(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                cursor.getString(2),Long.valueOf(cursor.getLong(3)));
        cursor.close();
        db.close();
        return afkar;
    }

    //Get all afkar
    public ArrayList<Afkar> getAllAfkar(){

        ArrayList<Afkar> afkar = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ascending ind order, with columns read by their declared position: id, name, url, ind.
        final Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_AFKAR+" ORDER BY "+A_IND+" ASC",new String[]{});
        if (cursor.moveToFirst()){
            do{
                afkar.add(new Afkar(Long.valueOf(cursor.getLong(0)),cursor.getString(1),
                        cursor.getString(2),Long.valueOf(cursor.getLong(3))));
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return afkar;
    }
}
