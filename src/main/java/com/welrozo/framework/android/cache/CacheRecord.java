/*
 * Holds one cache entry row, with id, key, file path, size, status, time and expiry. fromCursor
 * fills it from the current row of a database Cursor, and the getters and setters expose each
 * field.
 */
package com.welrozo.framework.android.cache;

import android.database.Cursor;

import java.io.File;
import java.text.ParseException;

/**
 * Cache Record
 */
public class CacheRecord {

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static int DEFAULT_SIZE = 2 * 1024 * 1024;

    private long id;
    private String key;
    private File file;
    private long size;
    private int status;
    private long time;
    private long expireTime;

    /**
     * Columns are found by name; getColumnIndex gives -1 for a column missing from the query, so
     * every named column must be selected.
     */
    public void fromCursor(Cursor cur) throws ParseException {
        setId(cur.getLong(cur.getColumnIndex("id")));
        // key, file and size are set only when their column is non-null, so otherwise they keep
        // their earlier values.
        if (cur.getString(cur.getColumnIndex("key")) != null) {
            setKey(cur.getString(cur.getColumnIndex("key")));
        }
        if (cur.getString(cur.getColumnIndex("file")) != null) {
            setFile(new File(cur.getString(cur.getColumnIndex("file"))));
        }
        // size is null-checked as a string and then read as a long.
        if (cur.getString(cur.getColumnIndex("size")) != null) {
            setSize(cur.getLong(cur.getColumnIndex("size")));
        }
        setStatus(cur.getInt(cur.getColumnIndex("status")));
        setTime(cur.getLong(cur.getColumnIndex("time")));
        // The column named "expire" fills expireTime.
        setExpireTime(cur.getLong(cur.getColumnIndex("expire")));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

}
