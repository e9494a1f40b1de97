/*
 * Defines the schema of the local SQLite file hp_fb.db as CREATE TABLE strings plus table and
 * column name constants, and builds those tables when SQLiteOpenHelper first creates the file. The
 * constructor only records the file name and the caller's version; the file is opened lazily by
 * getReadableDatabase or getWritableDatabase, which call onCreate when the file is new. onCreate
 * hands each statement to createTableIfMissing, which runs them one at a time and catches SQL
 * errors, so one failing statement does not stop the rest. The two isTableExists overloads count
 * matching rows in sqlite_master; the one taking a handle is the one used during onCreate.
 */
package com.welrozo.framework.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    public static final String TEXT_COLUMN="text";
    public static final String AID_COLUMN="aid";
    public static final String AID_TAG_COLUMN="aid_tag";
    public static final String POPID_COLUMN="popid";
    public static final String POPID_TAG_COLUMN="popid_tag";
    public static final String TEAM_ID= "tId";
    public static final String PRIMARY_ID="primaryId";
    public static final String TEAM_NAME = "tName";
    public static final String GAME_ID = "gId";
    public static final String ID_COLUMN = "_ID";
    public static final String IS_FOLLOW = "isFollow";
    public static final String IS_FIRST = "isFist";
    public static final String LEAGUE_ID = "lid";
    public static final String ENGLISH_NAME = "eName";
    public static final String EN ="en";
    public static final String NAME = "name"; 
    public static final String LOGO = "logo";
    public static final String SHOW_TEMPLATE = "showTemplate";
    public static final String COLOR = "color";
    public static final String GAME_TYPE = "game_type";
    public static final String NEWS_ID="nid";
    public static final String VIDEO_ID="vid";
    public static final String IS_READ="is_read";
    public static final String CITY_NAME="cname";
    public static final String CITY_AREA="carea";
    public static final String THREADS_ID="threads_id";
    public static final int VERSION = 1;
    public static final String NPS="nps";
    public static final String TYPE="type";
    public static final String FORUM="forum";
    public static final String BACKUP1="backup1";
    public static final String BACKUP2="backup2";
    public static final String TIME="time";
    /**
     * The nid primary key allows one row per news id. Its columns are the ones named by LEAGUE
     * through NEWS_BACKUP2 plus TIME.
     */
    public static final String CREATE_NEWS_ALREADY = "create table news_already ( nid INTEGER, league VARCHAR(25), title VARCHAR(25), summary TEXT, img VARCHAR(25), type INTEGER, lights VARCHAR(25), replies INTEGER, thumb1 TEXT, thumb2 TEXT, thumb3 TEXT, time LONG, backup1 VARCHAR(25), backup2 VARCHAR(25), PRIMARY KEY(nid))";
    /**
     * IF NOT EXISTS makes this statement a no-op when bbs_already is already there. The tid
     * primary key allows one row per thread id. Its columns match TID, BBS_TITLE, PUID, FID,
     * BBS_REPLIES, USER_NAME, LIGHT_REPLY, NPS, TYPE, FORUM, BBS_TIME, BACKUP1 and BACKUP2.
     */
    public static final String CREATE_BBS_ALREADY = "create table  IF NOT EXISTS bbs_already ( tid INTEGER, title VARCHAR(25), puid INTEGER, fid INTEGER, replies INTEGER, userName VARCHAR(25), lightReply INTEGER, nps VARCHAR(25), type VARCHAR(25), forum VARCHAR(25), time LONG, backup1 VARCHAR(25), backup2 VARCHAR(25), PRIMARY KEY(tid))";
    public static final String CREATE_LOCATION_CITYS = "create table location_cititys (  cname VARCHAR(64), carea VARCHAR(64));";    
    /**
     * Without a primary key, the same aid can be stored in several rows.
     */
    public static final String CREATE_BSS_ADVERTES = "create table bss_advertes (  aid INTEGER, aid_tag INTEGER);";
    public static final String CREATE_BSS_POPUP = "create table bss_popup (  popid INTEGER, popid_tag INTEGER);";
    /**
     * The columns aid, time and read are named by VIDEO_AID, VIDEO_TIME and READ.
     */
    public static final String CREATE_VIDEO_ADVERTES = "create table video_advertes (  aid INTEGER, time INTEGER,read INTEGER);";
    public static final String CREATE_VIDEO_SAVE_TEXT="create table video_save_text (  rid VARCHAR(64), time INTEGER,text VARCHAR(200));";
    
    
    /**
     * tId is the key, so following the same team twice gives a constraint error, not a second row.
     */
    private static final String CREATE_TEAM_FOLLOW = "create table team_follow (  tId INTEGER, tName  VARCHAR(25), PRIMARY KEY(tId));";
    private static final String CREATE_T_VERSION = "create table t_version (  isFist integer);";
    /**
     * The three nav tables share one layout; AUTOINCREMENT lets SQLite assign ids that keep rising
     * and are not reused after deletes.
     */
    private static final String CREATE_DATA_NAV = "create table IF NOT EXISTS t_data_nav (id INTEGER PRIMARY KEY AUTOINCREMENT, en VARCHAR(25), name VARCHAR(25));";
    private static final String CREATE_NEWS_NAV = "create table IF NOT EXISTS t_news_nav (id INTEGER PRIMARY KEY AUTOINCREMENT, en VARCHAR(25), name VARCHAR(25));";
    private static final String CREATE_GAMES_NAV = "create table IF NOT EXISTS t_games_nav (id INTEGER PRIMARY KEY AUTOINCREMENT, en VARCHAR(25), name VARCHAR(25));";
    /**
     * The key is the text primaryId rather than lid, so one lid may appear under several primaryId
     * values.
     */
    private static final String CREATE_LEAGUE02 = "create table t_league02 ( lid INTEGER, name VARCHAR(25), primaryId VARCHAR(25), PRIMARY KEY(primaryId));";
    /**
     * The columns are named by PRIMARY_ID, TEAM_ID, LEAGUE_ID, ENGLISH_NAME, NAME, LOGO, COLOR and
     * IS_FOLLOW; primaryId is the unique key.
     */
    private static final String CREATE_TEAM = "create table t_team ( primaryId VARCHAR(25), tId INTEGER,lid INTEGER,eName VARCHAR(25), name VARCHAR(25), logo TEXT,color VARCHAR(25), isFollow INTEGER, PRIMARY KEY(primaryId));";
    /**
     * nid is the key, so each news id holds at most one is_read value.
     */
    private static final String CREATE_READ_NEWS = "create table read_news (  nid INTEGER, is_read integer, PRIMARY KEY(nid));";
    private static final String CREATE_READ_VIDEOS = "create table read_videos (  vid INTEGER, is_read integer, PRIMARY KEY(vid));";
    
    
    //threads table
    private static final String CREATE_THREADS="create table t_threads ( threads_id INTEGER, threads_replies INTEGER );";
    /**
     * No key is declared, so several rows may share one save_threads_id.
     */
    private static final String CREATE_BS_THREADS="create table bs_threads ( save_threads_id INTEGER, threads_content TEXT, threads_date VARCHAR(64), save_threads_title VARCHAR(400) );";
    public static final String SAVE_THREADS_ID="save_threads_id";
    public static final String SAVE_THREADS_TITLE="save_threads_title";
    public static final String THREADS_REPLIES="threads_replies";
	public static final String THREADS_CONTENT = "threads_content";
	public static final String THREADS_DATE = "threads_date";
	/**
	 * news
	 */
	public static final String LEAGUE = "league";
	
    public static final String TITLE = "title";
    
    public static final String SUMMARY = "summary";
    
    public static final String IMG = "img";
    
    /**
     * Holds the same string as TYPE, so both name the type column in news_already and in
     * bbs_already.
     */
    public static final String NEWS_TYPE = "type";
    
    public static final String LIGHTS = "lights";
    
    public static final String REPLIES = "replies";
    
    public static final String THUMB1 = "thumb1";
    
    public static final String THUMB2 = "thumb2";
    
    public static final String THUMB3 = "thumb3";
    
    public static final String NEWS_BACKUP1 = "backup1";
    
    public static final String NEWS_BACKUP2 = "backup2";
    
    /*
     *bbs
     */
    public static final String TID = "tid";
    
    /**
     * Holds the same string as TITLE; both news_already and bbs_already have a title column.
     */
    public static final String BBS_TITLE = "title";
    
    public static final String PUID="puid";
    
    public static final String FID="fid";
    
    public static final String BBS_REPLIES="replies";
    
    public static final String IS_LOCK = "is_lock";
    
    public static final String USER_NAME = "userName";
    
    public static final String BBS_TIME="time";
    
    public static final String LIGHT_REPLY="lightReply";
    
    /**
     * The file name the constructor passes to SQLiteOpenHelper; every instance shares this one
     * file.
     */
    public static final String DATABASE_NAME = "hp_fb.db";
    public static final String VERSION_TABLE = "t_version";

    public static final String TEAM_FOLLOW_TABLE = "team_follow";
 
    public static final String LEAGUE_TABLE = "t_league";

    public static final String DATA_NAV_TABLE = "t_data_nav";

    public static final String LEAGUE02_TABLE = "t_league02";
    
    public static final String TEAM_TABLE = "t_team";
    
    public static final String READ_NEWS_TABLE = "read_news";
    
    public static final String READ_VIDEOS_TABLE = "read_videos";
    
    public static final String THREADS_TABLE="t_threads";
    
    public static final String BS_THREADS_TABLE="bs_threads";
    
    public static final String BSS_ADVERTES_TABLE="bss_advertes";
    
    public static final String BSS_POPUP_TABLE="bss_popup";
    
    public static final String LOCATION_CITYS_TABLE="location_cititys";
    
    public static final String NEWS_ALREADY_TABLE="news_already";
    
    public static final String BBS_ALREADY_TABLE="bbs_already";
    
    public static final String NEWS_NAV_TABLE = "t_news_nav";
    
    public static final String GAMES_NAV_TABLE = "t_games_nav";
    
    public static final String VIDEO_ADVERTES_TABLE="video_advertes";
    
    public static final String VIDEO_AID="aid";
    
    public static final String VIDEO_TIME="time";
    
    public static final String READ="read";
    
    public static final String VIDEO_SAVE_TEXT_TABLE="video_save_text";
    
    public static final String RID="rid";
    
    public static final String SAVE_TEXT_TIME="time";
    
    
    /**
     * The database is not opened here. The null factory selects the default cursor factory. The
     * version the caller passes is compared with the file's stored version on the first open.
     */
    public DatabaseHelper(Context context,int version) {
        super(context, DATABASE_NAME, null, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, inside a transaction it
     * manages. Statements run in the listed order, and each one runs on its own.
     */
    @Override
    public void onCreate(SQLiteDatabase db){
    	createTableIfMissing(db, CREATE_TEAM_FOLLOW);
    	createTableIfMissing(db, CREATE_DATA_NAV);
    	createTableIfMissing(db, CREATE_TEAM);
    	createTableIfMissing(db, CREATE_LEAGUE02);
    	createTableIfMissing(db, CREATE_READ_NEWS);
    	createTableIfMissing(db, CREATE_THREADS);
    	createTableIfMissing(db, CREATE_BS_THREADS);
    	createTableIfMissing(db, CREATE_BSS_ADVERTES);
    	createTableIfMissing(db, CREATE_BSS_POPUP);
    	createTableIfMissing(db, CREATE_READ_VIDEOS);
    	createTableIfMissing(db, CREATE_LOCATION_CITYS);
    	createTableIfMissing(db, CREATE_VIDEO_ADVERTES);
    	createTableIfMissing(db, CREATE_VIDEO_SAVE_TEXT);
    	createTableIfMissing(db, CREATE_NEWS_ALREADY);
    	createTableIfMissing(db, CREATE_BBS_ALREADY);
    	createTableIfMissing(db, CREATE_NEWS_NAV);
    	createTableIfMissing(db, CREATE_GAMES_NAV);
    }
    
    /**
     * Runs sqlCreate unless isTableExists, given this same string, returns true.
     */
    private void createTableIfMissing(SQLiteDatabase db, String sqlCreate){
    	boolean isTableExists = isTableExists(db, sqlCreate);
        if(!isTableExists){
        	try{
        		db.execSQL(sqlCreate);
        	}catch(SQLException e){
        		// The error is only printed, so the affected table stays absent and onCreate moves
        		// on to the next statement.
        		e.printStackTrace();
        	}
        }
    }

	/**
	 * Called when the stored version is lower than the one given to the constructor. With an empty
	 * body, tables stay as onCreate left them while the stored version is still raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns true only when sqlite_master lists a table with the trimmed name. Null input and any
	 * exception, including failure to open the file, give false.
	 */
	public boolean isTableExists(String table) {
		boolean result = false;
		if (table == null) {
			return false;
		}
		try {
			// On a new file, this first open runs onCreate before the query. That is why onCreate
			// code must use the overload that takes a handle instead.
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			// The name is bound as a parameter, so quotes in it are not parsed as SQL. Trimming
			// lets " team_follow " match team_follow.
			Cursor cursor = db.rawQuery(sql, new String[] { table.trim() });
			// count(*) always gives one row, so the value in column 0 decides the result; for
			// example 1 gives true and 0 gives false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Works like the one-argument form but queries the handle it is given, so it can run inside
	 * onCreate, where the helper cannot be opened again.
	 */
	public boolean isTableExists(SQLiteDatabase db, String table) {
		boolean result = false;
		if (table == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { table.trim() });
			// For example, the value 0 for a name not yet created leaves result false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
