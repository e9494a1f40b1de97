/*
 * Keeps cached thread content in the bs_threads table, keyed by save_threads_id, through a
 * DatabaseHelper opened at version 1. Each public method calls open(), does its work, and closes
 * the shared db before returning, so callers never hold the connection between calls.
 */
package com.welrozo.bbs.core.module.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.bbs.core.module.group.model.SaveContextModel;
import com.welrozo.framework.android.database.DatabaseHelper;

public class SaveOpts {

    Context context;
    SQLiteDatabase db;

    private DatabaseHelper dbHelper;

    public SaveOpts(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context, 1);
    }

    /**
     * Reuses db while it is open, otherwise asks for a writable database; if that throws, the
     * error is printed and db keeps its previous value.
     */
    public SQLiteDatabase open() {
        if (db != null && db.isOpen())
            return db;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public SaveContextModel getThreadsReplies(int tid) {
        open();

        SaveContextModel cacheModels = null;
        // The tid is an int joined into the SQL text.
        Cursor cursor = db.rawQuery("select * from bs_threads where save_threads_id = " + tid, null);
        try {
            // Columns are read by position 0 to 3, so the result depends on the column order of
            // bs_threads. With several matching rows the last one's values win, and with none the
            // method returns null.
            if (cursor.getCount() > 0) {
                cacheModels = new SaveContextModel();
                while (cursor.moveToNext()) {
                    cacheModels.gropid = cursor.getInt(0);
                    cacheModels.content = cursor.getString(1);
                    cacheModels.date = cursor.getString(2);
                    cacheModels.title = cursor.getString(3);
                }
            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }

        close();

        return cacheModels;
    }

    /**
     * Inserts a new row without looking for an existing one for this tid; updateThreads is the
     * variant that replaces an existing row.
     */
    public void saveThreads(int tid, String fileContent, String date, String title) {
        open();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("save_threads_id", tid);
        cv.put("threads_content", fileContent);
        cv.put("threads_date", date);
        cv.put("save_threads_title", title);
        db.insert("bs_threads", null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 修改缓存文件
     *
     * @param tid
     * @param fileContent
     * @param date
     * @param title
     */
    public void updateThreads(int tid, String fileContent, String date, String title) {

        open();
        db.beginTransaction();

        // The existence check runs inside the transaction, so the update or insert that follows is
        // committed together with it.
        Cursor cursor = db.rawQuery("select * from bs_threads where save_threads_id = " + tid, null);
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("threads_content", fileContent);
            cv.put("threads_date", date);
            cv.put("save_threads_title", title);
            // Updates every row stored under this tid, passing the tid as a bound string argument.
            db.update("bs_threads", cv, "save_threads_id=?", new String[]{"" + tid});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("save_threads_id", tid);
            cv.put("threads_content", fileContent);
            cv.put("threads_date", date);
            cv.put("save_threads_title", title);
            db.insert("bs_threads", null, cv);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public void deleteThreads(int tid) {
        open();
        db.beginTransaction();
        // Removes every row stored under this tid.
        db.delete("bs_threads", "save_threads_id=?", new String[]{"" + tid});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

}
