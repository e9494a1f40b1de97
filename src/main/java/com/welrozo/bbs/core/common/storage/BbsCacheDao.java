/*
 * Keeps small records for the forum in a local SQLite database from DatabaseHelper (version 1):
 * saved reply counts per thread in t_threads, advert tags in bss_advertes, popup records in
 * bss_popup, and a capped history of read threads in bbs_already. Each public method calls
 * getDatabase, works on the shared database field, and closes the handle before it returns, so the
 * next call opens it again. Writes run inside a transaction that is always marked successful once
 * its statements have run.
 */
package com.welrozo.bbs.core.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.framework.android.database.DatabaseHelper;
import com.welrozo.framework.android.util.LogUtil;

public class BbsCacheDao {
    /**
     * Cached handle, filled in by getDatabase; the methods below read this field directly after
     * calling getDatabase, rather than using its return value.
     */
    SQLiteDatabase database;
    Context context;
    private DatabaseHelper helper;

    public BbsCacheDao(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context, 1);
    }

    public SQLiteDatabase getDatabase() {
        // A closed handle is replaced as well as a null one, which is what lets every method close
        // the database at its end.
        if (database == null || !database.isOpen()) {
            try {
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                // On failure the field keeps its old value, which may be null or a closed handle,
                // and callers go on to use it.
                e.printStackTrace();
            }
        }
        return database;
    }

    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * 查询thread和亮了回复
     */
    public LightsCommentViewModel queryLightsComment(int threadId, int lightNum) {
        getDatabase();
        LightsCommentViewModel entity = null;
        // Only column index 1 of the matching rows is read; with several rows, the last one the
        // cursor visits sets oldLightsNum.
        Cursor cursor = database.rawQuery("select * from t_threads where threads_id = " + threadId, null);
        try {

            if (cursor.getCount() > 0) {
                entity = new LightsCommentViewModel();
                while (cursor.moveToNext()) {
                    entity.oldLightsNum = cursor.getInt(1);
                }
            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        closeDatabase();
        // No stored row means the method returns null. Example: stored 5 and lightNum 8 gives
        // isShowNew true; lightNum 5 gives false, because equal counts are not treated as new.
        if (entity != null) {
            entity.newLightNum = lightNum;
            if (entity.newLightNum > entity.oldLightsNum) {
                entity.isShowNew = true;
            } else {
                entity.isShowNew = false;
            }
        }
        return entity;
    }

    /**
     * 保存回复thread
     */
    public void saveThreadReplies(int threadId, int numReplies) {
        getDatabase();
        database.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("threads_id", threadId);
        cv.put("threads_replies", numReplies);
        // Unlike saveAdvert and savePopup, no lookup comes before this insert, so nothing here
        // updates an existing row for the same thread.
        database.insert("t_threads", null, cv);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 查询广告的标记是否为1
     */
    public int hasAdvertTypeOne(int aid) {
        // Returns 1 when any row for this aid has 1 in column index 1, otherwise 0;
        // hasAdvertTypeTwo does the same check for the value 2 but returns a boolean.
        int result = 0;
        getDatabase();
        Cursor cursor = database.rawQuery("select * from bss_advertes where aid = " + aid, null);
        try {

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(1) == 1) {
                        result = 1;
                        cursor.close();
                        break;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        closeDatabase();
        return result;
    }

    /**
     * 查询广告的标记是否为2
     */
    public boolean hasAdvertTypeTwo(int aid) {
        boolean result = false;
        getDatabase();
        Cursor cursor = database.rawQuery("select * from bss_advertes where aid = " + aid, null);
        try {

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(1) == 2) {
                        result = true;
                        cursor.close();
                        break;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        closeDatabase();
        return result;
    }

    /**
     * 保存广告
     */
    public void saveAdvert(int aid, int tag) {
        getDatabase();
        database.beginTransaction();
        Cursor cursor = database.rawQuery("select * from bss_advertes where aid = " + aid, null);
        try {

            // Upsert: an existing aid gets its tag updated, otherwise a new row is inserted; the
            // select runs inside the same transaction as the write.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("aid", aid);
                cv.put("aid_tag", tag);
                database.update("bss_advertes", cv, "aid=?", new String[]{"" + aid});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("aid", aid);
                cv.put("aid_tag", tag);
                database.insert("bss_advertes", null, cv);

            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 查询弹窗是否已记录
     */
    public int hasPopup(int popid) {
        int result = 0;
        getDatabase();
        Cursor cursor = database.rawQuery("select * from bss_popup where popid = " + popid, null);
        try {

            // Any row with this popid counts as recorded, whatever its popid_tag value.
            if (cursor.getCount() > 0) {
                result = 1;
                cursor.close();
                closeDatabase();
            } else {
                cursor.close();
                closeDatabase();
            }
        } catch (Exception e) {
            cursor.close();
            closeDatabase();
        }
        return result;
    }

    /**
     * 保存弹窗
     */
    public void savePopup(int popid, int tag) {
        getDatabase();
        database.beginTransaction();
        Cursor cursor = database.rawQuery("select * from bss_popup where popid = " + popid, null);
        try {

            if (cursor != null && cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("popid", popid);
                cv.put("popid_tag", tag);
                database.update("bss_popup", cv, "popid=?", new String[]{"" + popid});

            } else {
                ContentValues cv = new ContentValues();
                cv.put("popid", popid);
                cv.put("popid_tag", tag);
                database.insert("bss_popup", null, cv);

            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 清除所有广告的本地存储
     */
    public void clearAdverts() {
        getDatabase();
        database.beginTransaction();
        // Null where-clause arguments delete every row in the table.
        database.delete("bss_advertes", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 清空弹窗
     */
    public void clearPopups() {
        getDatabase();
        database.beginTransaction();
        database.delete("bss_popup", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    // ========================================================================
    // 帖子已经跳转过并阅读过的方法

    public void saveBbsAlready(BbsAlreadyEntity entity) {

        getDatabase();
        // On first use the table is created before this entry is saved.
        if (!helper.isTableExists(database, "bbs_already")) {

            database.execSQL("create table  IF NOT EXISTS bbs_already ( tid INTEGER, title VARCHAR(25), puid INTEGER,"
                         + " fid INTEGER, replies INTEGER, userName VARCHAR(25), lightReply INTEGER, nps VARCHAR(25), type VARCHAR(25),"
                         + " forum VARCHAR(25), time LONG, backup1 VARCHAR(25), backup2 VARCHAR(25), PRIMARY KEY(tid))");
        }
        database.beginTransaction();
        // History cap: 25 entries when BbsCore.noPic is set, otherwise 200.
        int maxNum = BbsCore.noPic ? 25 : 200;
        // 如果查出当前表的条目达到最大值,则删除时间最小的条目
        if (countBbsAlready(database) >= maxNum) {
            // 0,1 表示以行位标0为开始从第一行开始算再数了1行就是从第一行取1个
            String sql = "delete from bbs_already where time in (select time from bbs_already order by time limit 0,1)";
            LogUtil.error("DBOps", "sql = " + sql);
            database.execSQL(sql);
        }
        // Removing any earlier row for this tid first keeps the insert from hitting the primary
        // key, and it gives a revisited thread a fresh time so it is not the next one evicted.
        database.execSQL("DELETE " + " FROM bbs_already where tid = " + entity.tid);
        ContentValues extraValues = new ContentValues();
        extraValues.put("tid", entity.tid);
        extraValues.put("title", entity.title);
        extraValues.put("fid", entity.fid);
        extraValues.put("replies", entity.replies);
        // The puid and type columns are never filled, so they stay null.
        extraValues.put("userName", entity.username);
        extraValues.put("lightReply", entity.lights);
        extraValues.put("nps", entity.nps);
        extraValues.put("forum", entity.forum);
        // The insertion time is the ordering key that the eviction above uses.
        extraValues.put("time", System.currentTimeMillis());
        extraValues.put("backup1", "");
        extraValues.put("backup2", "");

        database.insert("bbs_already", null, extraValues);

        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    private long countBbsAlready(SQLiteDatabase db) {
        long result = 0;
        String sql = "select count(*)" + "from bbs_already";
        // Uses the handle passed in, so the count runs inside the caller's open transaction;
        // count(*) always returns exactly one row, so moveToFirst lands on it.
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        result = Long.valueOf(cursor.getLong(0));
        cursor.close();
        return result;
    }

}
