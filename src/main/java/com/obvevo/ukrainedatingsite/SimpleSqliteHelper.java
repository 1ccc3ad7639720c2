/*
 * Defines the local SQLite store with three tables: messages, conversations and name/value
 * configs. SQLiteOpenHelper calls onCreate the first time the database file is opened, and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. The upgrade drops everything
 * and recreates it. insertMessage relies on column defaults for everything it does not set.
 */
package com.obvevo.ukrainedatingsite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleSqliteHelper extends SQLiteOpenHelper {

    public static final String TABLE_MESSAGES = "messages";
    public static final String TABLE_CONVERSATIONS = "conversations";
    public static final String TABLE_CONFIGS = "configs";
    /**
     * All three tables name their key "_id", the column Android cursor adapters expect.
     */
    public static final String MESSAGE_ID = "_id";
    public static final String MESSAGE_FROM_USER = "from_user";
    public static final String MESSAGE_TEXT = "text";
    public static final String MESSAGE_UNIX_TIME = "unix_time";
    public static final String MESSAGE_CONVERSATION_WITH = "conversation_with";
    public static final String MESSAGE_CONVERSATION_ID = "conversation_id";
    public static final String MESSAGE_UUID = "uuid";
    public static final String MESSAGE_IS_SEEN_BY_SERVER = "is_seen_by_server";
    public static final String MESSAGE_IS_SEEN_BY_PERSON = "is_seen_by_person";

    public static final String CONVERSATION_ID = "_id";
    public static final String CONVERSATION_WITH_USER = "with_user";
    public static final String CONVERSATION_UPDATED_AT = "updated_at";
    public static final String CONVERSATION_IS_SEEN = "is_seen";

    public static final String CONFIG_ID = "_id";
    public static final String CONFIG_NAME = "name";
    public static final String CONFIG_VALUE = "value";

    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes onUpgrade wipe every table on devices that already have the
     * database.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * unix_time defaults to seconds since the Unix epoch at insert time, so rows inserted without
     * it, as insertMessage does, are stamped automatically. text is the only column here that
     * rejects null.
     */
    private static final String TABLE_CREATE_MESSAGES =
            "create table "
                    + TABLE_MESSAGES
                    + "("
                    + MESSAGE_ID + " integer primary key autoincrement, "
                    + MESSAGE_FROM_USER + " text,"
                    + MESSAGE_TEXT  + " text not null,"
                    + MESSAGE_CONVERSATION_WITH  + " text,"
                    + MESSAGE_UNIX_TIME  + " timestamp default (strftime('%s', 'now')),"
                    + MESSAGE_CONVERSATION_ID  + " integer,"
                    + MESSAGE_UUID + " text,"
                    + MESSAGE_IS_SEEN_BY_SERVER + " text,"
                    + MESSAGE_IS_SEEN_BY_PERSON + " text "
                    + ");";

    /**
     * is_seen starts at 0 for conversation rows that do not set it.
     */
    private static final String TABLE_CREATE_CONVERSATIONS =
            "create table "
                    + TABLE_CONVERSATIONS
                    + "("
                    + CONVERSATION_ID + " integer primary key autoincrement, "
                    + CONVERSATION_WITH_USER + " text,"
                    + CONVERSATION_UPDATED_AT + " integer, "
                    + CONVERSATION_IS_SEEN + " integer default 0 "
                    + " );";

    private static final String TABLE_CREATE_CONFIGS =
            "create table "
                    + TABLE_CONFIGS
                    + "("
                    + CONFIG_ID + " integer primary key autoincrement, "
                    + CONFIG_NAME + " text not null,"
                    + CONFIG_VALUE + " text "
                    + " );";

    public SimpleSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE_MESSAGES);
        database.execSQL(TABLE_CREATE_CONVERSATIONS);
        database.execSQL(TABLE_CREATE_CONFIGS);
        // The unique index allows at most one row per config name; inserting a second row with the
        // same name fails with a constraint error.
        database.execSQL("CREATE UNIQUE INDEX index_config " + " on " + TABLE_CONFIGS + " (" + CONFIG_NAME + ");");
        // This composite index serves lookups by conversation partner that also filter or sort on
        // unix_time. The uuid index below serves lookups of single messages by uuid.
        database.execSQL("CREATE INDEX common_index_on_messages " + " on " + TABLE_MESSAGES + " (" + MESSAGE_CONVERSATION_WITH + "," + MESSAGE_UNIX_TIME + ");");
        database.execSQL("CREATE INDEX uuid_index_on_messages " + " on " + TABLE_MESSAGES + " (" + MESSAGE_UUID + ");");
        database.execSQL("CREATE INDEX common_index_on_conversations " + " on " + TABLE_CONVERSATIONS + " (" + CONVERSATION_WITH_USER + "," + CONVERSATION_UPDATED_AT + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SimpleSqliteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data"
        );
        // IF EXISTS lets each drop succeed even when the table is missing, so onCreate can then
        // rebuild the whole schema. All stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
        onCreate(db);
    }

    /**
     * Stores one message with sender, text and conversation partner. _id and unix_time come from
     * defaults, while conversation_id, uuid and both seen flags stay null.
     */
    public void insertMessage(String fromUser, String text, String conversationWith) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_FROM_USER, fromUser);
        values.put(MESSAGE_TEXT, text);
        values.put(MESSAGE_CONVERSATION_WITH, conversationWith);
        // getWritableDatabase opens the database, creating or upgrading it first when needed. A
        // null text violates the not-null constraint, so insert returns -1 and writes no row.
        getWritableDatabase().insert(TABLE_MESSAGES, null, values);
    }


}
