package com.telvoto.baselibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local records, kept in one SQLite database on the device (name and version from
 * {@link BaseAppDatabase}):
 * <ul>
 * <li>exam answer scripts: the answer given to each question of an exam attempt (eid), kept until
 * the attempt is handed in, so that an unsubmitted attempt can be sent later;</li>
 * <li>the time spent on an exam attempt, counted up by the exam timer;</li>
 * <li>calendar reminders added for an exam or task, one per id;</li>
 * <li>the play position of a task video, so that playback resumes where it stopped;</li>
 * <li>how far (in percent) a downloaded video file has been watched.</li>
 * </ul>
 * Every method opens the database through the application context the first time; a later call
 * may pass a null Context (some callers hand in a fragment's context). Values always go into the
 * SQL as bound arguments.
 */
public final class DBFlowHelper {

    private static final String T_SCRIPT = "examination_script";
    private static final String T_SCRIPT_PAPER = "examination_script_paper";
    private static final String T_CALENDAR = "calendar_reminder";
    private static final String T_VIDEO_POSITION = "video_play_position";
    private static final String T_LOCAL_VIDEO = "local_record_video";

    private static OpenHelper sHelper;

    private DBFlowHelper() {
    }

    /**
     * One saved answer of an exam attempt: option_id is the question id (Problem's
     * title_serial_number) and option_name the answer text as the answer screens store it
     * (fill-in answers joined with "$$").
     */
    public static class Examination_script {
        public String eid = "";
        public String option_id = "";
        public String option_name = "";
    }

    /**
     * The time record of an exam attempt: datetiem_count is the number of seconds the exam timer
     * has counted for it (0 when nothing was recorded), datetiem the last text given with a tick.
     */
    public static class Examination_script_paper {
        public String eid = "";
        public String datetiem = "";
        public int datetiem_count = 0;
    }

    /**
     * A calendar reminder added for an exam or task (pid). id is the record's own number, -1 when
     * no reminder is stored for that pid; event_id and uri identify the calendar event.
     */
    public static class CalendarReminder {
        public int id = -1;
        public String pid = "";
        public String event_id = "";
        public String uri = "";
    }

    /**
     * The stored play position (milliseconds) of a task video, under the key the player builds.
     */
    public static class VideoPlayPosition {
        public String main_key = "";
        public long position = 0L;
    }

    // ---------------------------------------------------------------- exam answer scripts

    /**
     * Stores the answer to question qid of attempt eid, replacing an earlier answer to it.
     */
    public static void saveExamination_script(Context context, String eid, String qid, String answer) {
        ContentValues values = new ContentValues();
        values.put("eid", nn(eid));
        values.put("option_id", nn(qid));
        values.put("option_name", nn(answer));
        upsert(db(context), T_SCRIPT, values, "eid = ? AND option_id = ?", nn(eid), nn(qid));
    }

    /**
     * All stored answers of attempt eid, in the order they were first saved; an empty list when
     * there are none.
     */
    public static List<Examination_script> findExamination_script_All(Context context, String eid) {
        List<Examination_script> list = new ArrayList<>();
        try (Cursor c = db(context).query(T_SCRIPT, new String[]{"eid", "option_id", "option_name"},
                "eid = ?", new String[]{nn(eid)}, null, null, "rowid")) {
            while (c.moveToNext()) {
                Examination_script row = new Examination_script();
                row.eid = c.getString(0);
                row.option_id = c.getString(1);
                row.option_name = c.getString(2);
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Removes the stored answer to question optionId of attempt eid.
     */
    public static void deleteExamination_scriptALL(Context context, String eid, String optionId) {
        db(context).delete(T_SCRIPT, "eid = ? AND option_id = ?", new String[]{nn(eid), nn(optionId)});
    }

    /**
     * Records a tick of the exam timer for attempt eid: adds count seconds to its time record
     * (starting it at 0 when there is none) and keeps datetiem as the latest text.
     */
    public static void saveExamination_script_paper(Context context, String eid, String datetiem, int count) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("eid", nn(eid));
            values.put("datetiem", nn(datetiem));
            values.put("datetiem_count", 0);
            db.insertWithOnConflict(T_SCRIPT_PAPER, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.execSQL("UPDATE " + T_SCRIPT_PAPER + " SET datetiem = ?, datetiem_count = datetiem_count + ? WHERE eid = ?",
                    new Object[]{nn(datetiem), count, nn(eid)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The time record of attempt eid; one with datetiem_count 0 when nothing was recorded.
     */
    public static Examination_script_paper findExamination_script_paper(Context context, String eid) {
        Examination_script_paper paper = new Examination_script_paper();
        paper.eid = nn(eid);
        try (Cursor c = db(context).query(T_SCRIPT_PAPER, new String[]{"datetiem", "datetiem_count"},
                "eid = ?", new String[]{nn(eid)}, null, null, null)) {
            if (c.moveToFirst()) {
                paper.datetiem = c.getString(0);
                paper.datetiem_count = c.getInt(1);
            }
        }
        return paper;
    }

    // ---------------------------------------------------------------- calendar reminders

    /**
     * The reminder stored for pid; never null: without one (or with a null pid) the result has
     * id -1.
     */
    public static CalendarReminder findCalendarReminder(Context context, String pid) {
        CalendarReminder reminder = new CalendarReminder();
        if (pid == null) {
            return reminder;
        }
        reminder.pid = pid;
        try (Cursor c = db(context).query(T_CALENDAR, new String[]{"id", "event_id", "uri"},
                "pid = ?", new String[]{pid}, null, null, null)) {
            if (c.moveToFirst()) {
                reminder.id = c.getInt(0);
                reminder.event_id = c.getString(1);
                reminder.uri = c.getString(2);
            }
        }
        return reminder;
    }

    /**
     * Stores the calendar event (its id and uri) added for pid, replacing an earlier one.
     */
    public static void saveCalendarReminder(Context context, String pid, String eventId, String uri) {
        ContentValues values = new ContentValues();
        values.put("pid", nn(pid));
        values.put("event_id", nn(eventId));
        values.put("uri", nn(uri));
        upsert(db(context), T_CALENDAR, values, "pid = ?", nn(pid));
    }

    // ---------------------------------------------------------------- video play positions

    /**
     * The position stored under key, or null when none is.
     */
    public static VideoPlayPosition queryVideoPlayPosition(Context context, String key) {
        try (Cursor c = db(context).query(T_VIDEO_POSITION, new String[]{"position"},
                "main_key = ?", new String[]{nn(key)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            VideoPlayPosition row = new VideoPlayPosition();
            row.main_key = nn(key);
            row.position = c.getLong(0);
            return row;
        }
    }

    /**
     * Stores position (milliseconds) under key, replacing an earlier one.
     */
    public static void saveVideoPlayPosition(Context context, String key, long position) {
        ContentValues values = new ContentValues();
        values.put("main_key", nn(key));
        values.put("position", position);
        upsert(db(context), T_VIDEO_POSITION, values, "main_key = ?", nn(key));
    }

    // ---------------------------------------------------------------- downloaded videos

    /**
     * Stores how far (percent) the video file at path has been watched, replacing an earlier value.
     */
    public static void updateLocalRecordVideo(Context context, String path, long percent) {
        ContentValues values = new ContentValues();
        values.put("path", nn(path));
        values.put("percent", percent);
        upsert(db(context), T_LOCAL_VIDEO, values, "path = ?", nn(path));
    }

    /**
     * How far (percent) the video file at path has been watched; 0 when nothing is stored.
     */
    public static long findLocalRecordVideo(Context context, String path) {
        try (Cursor c = db(context).query(T_LOCAL_VIDEO, new String[]{"percent"},
                "path = ?", new String[]{nn(path)}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    // ---------------------------------------------------------------- database

    /**
     * Updates the row that where/whereArgs select, or inserts values when there is none; an
     * updated row keeps its place (rowid) and its own id.
     */
    private static void upsert(SQLiteDatabase db, String table, ContentValues values, String where,
                               String... whereArgs) {
        db.beginTransaction();
        try {
            if (db.update(table, values, where, whereArgs) == 0) {
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String nn(String value) {
        return value == null ? "" : value;
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            if (context == null) {
                throw new IllegalStateException("DBFlowHelper: the database is not open yet and no Context was given");
            }
            sHelper = new OpenHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sHelper.getWritableDatabase();
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, BaseAppDatabase.NAME + ".db", null, BaseAppDatabase.VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_SCRIPT + " (eid TEXT NOT NULL, option_id TEXT NOT NULL,"
                    + " option_name TEXT NOT NULL, PRIMARY KEY (eid, option_id))");
            db.execSQL("CREATE TABLE " + T_SCRIPT_PAPER + " (eid TEXT PRIMARY KEY NOT NULL,"
                    + " datetiem TEXT NOT NULL, datetiem_count INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE " + T_CALENDAR + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " pid TEXT NOT NULL UNIQUE, event_id TEXT NOT NULL, uri TEXT NOT NULL)");
            db.execSQL("CREATE TABLE " + T_VIDEO_POSITION + " (main_key TEXT PRIMARY KEY NOT NULL,"
                    + " position INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE " + T_LOCAL_VIDEO + " (path TEXT PRIMARY KEY NOT NULL,"
                    + " percent INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only version so far.
        }
    }
}
