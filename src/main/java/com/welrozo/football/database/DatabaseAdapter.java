/*
 * Stores and reads the app's local football data in a SQLite database obtained from
 * DatabaseHelper: leagues, teams with a follow flag, the tab lists of the data, news and games
 * pages, read marks for news and videos, a city list grouped by province, and histories of viewed
 * news and forum threads. Nearly every method follows the same pattern: openDatabase, run its
 * statements, then close the shared db handle, so no connection is left open between calls. Bulk
 * writes run inside one transaction so a batch commits together. The city, news-history and
 * thread-history tables are created on demand the first time they are touched. Readers map rows
 * either by column name or by fixed column position, so positional readers depend on the column
 * order of each table.
 */
package com.welrozo.football.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.football.data.CategoryItem;
import com.welrozo.football.data.LeagueInfo;
import com.welrozo.football.data.NavEntity;
import com.welrozo.football.data.TeamEntity;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.framework.android.database.DatabaseHelper;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 封装一些操作数据库的方法
 */
public class DatabaseAdapter {

	static final int DEFAULT_PAGE_SIZE = 20;
	private static final String TAG = "DBOps";
	/**
	 * Schema version handed to DatabaseHelper when it is constructed.
	 */
	final int version = 1;
	Context context;
	/**
	 * Shared handle: reused by openDatabase while it is open and replaced with a fresh one after
	 * any method closes it.
	 */
	SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public DatabaseAdapter(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context, version);
	}

	/**
	 * Reuses the current handle if it is still open, otherwise asks the helper for a writable one;
	 * if that throws, the stack trace is printed and whatever db held before is returned, which
	 * may be null or a closed handle.
	 */
	public SQLiteDatabase openDatabase() {
		if (db != null && db.isOpen()) {
			return db;
		}
		try {
			this.db = dbHelper.getWritableDatabase();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return db;
	}

	public void closeDatabase() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	// ------------------------------------------------------------------------
	// 关于联赛
	// ------------------------------------------------------------------------

	// 插入联赛
	public void saveLeagues(LinkedList<LeagueInfo> leagueList) {
		// Rows are appended with no duplicate check, so callers normally call clearLeagues first;
		// the list must not be null because size() is read directly.
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		for (int i = 0; i < leagueList.size(); i++) {
			ContentValues values = new ContentValues();
			LeagueInfo league = leagueList.get(i);
			values.put("lid", league.leagueId);
			values.put("name", league.name);
			// All inserts share the transaction opened above and only become visible at
			// setTransactionSuccessful/endTransaction, which also makes a large batch much faster
			// than one commit per row.
			db.insert("t_league02", null, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		// Closes the handle directly, which has the same effect here as closeDatabase since
		// openDatabase just returned it.
		db.close();
	}

	public void clearLeagues() {
		openDatabase();
		db.execSQL("DELETE  FROM t_league02");
		closeDatabase();
	}

	// 插入联赛球队
	public void saveTeams(LinkedList<TeamEntity> teamList, int leagueId) {
		// Like saveLeagues this only inserts, so existing rows for the league stay unless
		// clearTeams or clearAllData ran first.
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		for (int i = 0; i < teamList.size(); i++) {
			ContentValues values = new ContentValues();
			// Composite key of league and team, e.g. league 5 and team 12 give "5_12", so the same
			// team listed in two leagues gets two distinct rows.
			values.put("primaryId", leagueId + "_" + teamList.get(i).teamId);
			values.put("tId", teamList.get(i).teamId);
			values.put("lid", leagueId);
			values.put("eName", teamList.get(i).nameEn);
			values.put("name", teamList.get(i).name);
			values.put("logo", teamList.get(i).imageUrl);
			values.put("isFollow", teamList.get(i).isFollow);
			db.insert("t_team", null, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	// 数据页导航
	public void saveDataNavs(LinkedList<NavEntity> dataNavList) {
		// A null or empty list returns before the table is touched, so the previously stored tabs
		// survive an empty download.
		if (dataNavList == null || dataNavList.size() <= 0) {
			return;
		}
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		// The old tabs are deleted inside the same transaction as the new inserts, so the table is
		// replaced as a whole set when the batch commits.
		db.execSQL("DELETE FROM t_data_nav");
		for (int i = 0; i < dataNavList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("en", dataNavList.get(i).en);
			values.put("name", dataNavList.get(i).name);
			db.insert("t_data_nav", null, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	// 获得数据页导航
	public LinkedList<NavEntity> getDataNavs() {
		LinkedList<NavEntity> result = new LinkedList<NavEntity>();
		openDatabase();
		// Ordered by id, a column the save method never writes, so its values come from the table
		// definition rather than from this class.
		Cursor cursor = db.rawQuery("SELECT * FROM t_data_nav ORDER BY id ASC",
				null);
		try {
			// Rows are read by column name; if any read throws, the exception is swallowed and the
			// tabs read so far are returned.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavEntity dataNavItem = new NavEntity();
					dataNavItem.en = cursor
							.getString(cursor.getColumnIndex("en"));
					dataNavItem.name = cursor.getString(cursor
							.getColumnIndex("name"));
					result.add(dataNavItem);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return result;
	}

	// 新闻页导航
	public void saveNewsNavs(LinkedList<NavEntity> newsNavList) {
		// Same replace-all pattern as saveDataNavs, for the news page tabs.
		if (newsNavList == null || newsNavList.size() <= 0) {
			return;
		}
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		db.execSQL("DELETE FROM t_news_nav");
		for (int i = 0; i < newsNavList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("en", newsNavList.get(i).en);
			values.put("name", newsNavList.get(i).name);
			db.insert("t_news_nav", null, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	// 获得新闻页导航
	public LinkedList<NavEntity> getNewsNavs() {
		// Same read pattern as getDataNavs, for the news page tabs.
		LinkedList<NavEntity> result = new LinkedList<NavEntity>();
		openDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM t_news_nav ORDER BY id ASC",
				null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavEntity newsNavItem = new NavEntity();
					newsNavItem.en = cursor
							.getString(cursor.getColumnIndex("en"));
					newsNavItem.name = cursor.getString(cursor
							.getColumnIndex("name"));
					result.add(newsNavItem);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return result;
	}

	// 比赛页导航
	public void saveGamesNavs(LinkedList<NavEntity> gamesNavList) {
		// Same replace-all pattern as saveDataNavs, for the games page tabs.
		if (gamesNavList == null || gamesNavList.size() <= 0) {
			return;
		}
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		db.execSQL("DELETE FROM t_games_nav");
		for (int i = 0; i < gamesNavList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("en", gamesNavList.get(i).en);
			values.put("name", gamesNavList.get(i).name);
			db.insert("t_games_nav", null, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	// 获得比赛页导航
	public LinkedList<NavEntity> getGamesNavs() {
		// Same read pattern as getDataNavs, for the games page tabs.
		LinkedList<NavEntity> result = new LinkedList<NavEntity>();
		openDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM t_games_nav ORDER BY id ASC", null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavEntity gamesNavItem = new NavEntity();
					gamesNavItem.en = cursor
							.getString(cursor.getColumnIndex("en"));
					gamesNavItem.name = cursor.getString(cursor
							.getColumnIndex("name"));
					result.add(gamesNavItem);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return result;
	}

	public void clearTeams() {
		openDatabase();
		db.execSQL("DELETE  FROM t_team");
		closeDatabase();
	}

	public LinkedList<LeagueInfo> getLeagues() {
		LinkedList<LeagueInfo> resultLeague = new LinkedList<LeagueInfo>();
		openDatabase();
		// Unordered query; columns are read by position, so index 0 must be the league id and
		// index 1 the name in the table layout.
		Cursor cursor = db.rawQuery("select * from t_league02", null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LeagueInfo league = new LeagueInfo();
					// The finally block closes the cursor even on failure, but unlike the other
					// readers an exception here propagates and skips closeDatabase.
					league.leagueId = cursor.getInt(0);
					league.name = cursor.getString(1);
					resultLeague.add(league);
				}
			}
		} finally {
			cursor.close();
		}
		closeDatabase();
		return resultLeague;
	}

	// ------------------------------------------------------------------------
	// 阅读新闻状态
	// ------------------------------------------------------------------------

	public int getNewsReadState(int nid) {
		// Returns column 1 (the read flag) of the last matching row, or 0 when the news id has no
		// row.
		int isread = 0;
		openDatabase();
		Cursor cursor = db.rawQuery("select * from read_news where nid = "
				+ nid, null);

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isread = cursor.getInt(1);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return isread;
	}

	public int getVideoReadState(int vid) {
		// Same lookup as getNewsReadState against the video table.
		int isread = 0;
		openDatabase();
		Cursor cursor = db.rawQuery("select * from read_videos where vid = "
				+ vid, null);

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isread = cursor.getInt(1);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return isread;
	}

	/**
	 * Inserts a new row with is_read 1 on each call; whether a repeated id is rejected or
	 * duplicated depends on the table definition in DatabaseHelper.
	 */
	public void markNewsRead(int nid) {
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		ContentValues values = new ContentValues();
		values.put("nid", nid);
		values.put("is_read", 1);
		db.insert("read_news", null, values);
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	/**
	 * Video counterpart of markNewsRead, same insert-only behaviour.
	 */
	public void markVideoRead(int vid) {
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		ContentValues values = new ContentValues();
		values.put("vid", vid);
		values.put("is_read", 1);
		db.insert("read_videos", null, values);
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		db.close();
	}

	public LinkedList<TeamEntity> getTeamsByLeague(int leagueId) {
		LinkedList<TeamEntity> objList = new LinkedList<TeamEntity>();
		openDatabase();
		// Positional reads below assume the saveTeams column order: 1 tId, 3 eName, 4 name, 5
		// logo, 7 isFollow; column 2 (lid) is skipped, and column 6 goes to text although
		// saveTeams never writes it.
		Cursor cursor = db.rawQuery("select * from t_team where lid = "
				+ leagueId, null);

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					TeamEntity objTeamListItem = new TeamEntity();
					objTeamListItem.teamId = (cursor.getInt(1));
					objTeamListItem.nameEn = (cursor.getString(3));
					objTeamListItem.name = (cursor.getString(4));
					objTeamListItem.imageUrl = (cursor.getString(5));
					objTeamListItem.text = (cursor.getString(6));
					objTeamListItem.isFollow = (cursor.getInt(7));
					objList.add(objTeamListItem);
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return objList;
	}

	/**
	 * Empties teams, leagues, follows and plain news read marks in one transaction; the nav
	 * tables, read_videos, the city table and the two history tables are left untouched.
	 */
	public void clearAllData() {
		openDatabase();
		db.beginTransaction(); // 手动设置开始事务
		db.execSQL("DELETE  FROM t_team");
		db.execSQL("DELETE  FROM t_league02");
		db.execSQL("DELETE  FROM team_follow");
		db.execSQL("DELETE  FROM read_news");
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		closeDatabase();
	}

	/**
	 * Only the first matching row counts: any isFollow above 0 gives true, and a missing team
	 * gives false.
	 */
	public boolean isTeamFollowed(int leagueId, int teamId) {
		boolean result = false;
		openDatabase();
		Cursor cursor = db
				.rawQuery("select isFollow from t_team where lid="
						+ leagueId + " and tId=" + teamId, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int _result = cursor.getInt(0);
				if (_result > 0)
					result = true;
			}
			cursor.close();
		}
		closeDatabase();
		return result;
	}

	/**
	 * Both queries run up front; the second cursor is consulted only when the first team is not
	 * followed, and is closed either way.
	 */
	public boolean isEitherTeamFollowedInLeague(int leagueId, int team1Id,
			int team2Id) {
		boolean result = false;
		openDatabase();
		Cursor cursor1 = db.rawQuery("select isFollow from t_team where lid="
				+ leagueId + " and tId=" + team1Id, null);
		Cursor cursor2 = db.rawQuery("select isFollow from t_team where lid="
				+ leagueId + " and tId=" + team2Id, null);
		if (cursor1 != null) {
			if (cursor1.moveToFirst()) {
				int _result = cursor1.getInt(0);
				if (_result > 0)
					result = true;
			}
			cursor1.close();
		}
		if (!result) {
			if (cursor2 != null) {
				if (cursor2.moveToFirst()) {
					int _result2 = cursor2.getInt(0);
					if (_result2 > 0)
						result = true;
				}
				cursor2.close();
			}
		} else
			cursor2.close();
		closeDatabase();
		return result;
	}

	/**
	 * Same test as isEitherTeamFollowedInLeague but matching team ids across every league, taking
	 * the first row found for each.
	 */
	public boolean isEitherTeamFollowed(int team1Id, int team2Id) {
		boolean result = false;
		openDatabase();
		Cursor cursor1 = db.rawQuery(
				"select isFollow from t_team where tId=" + team1Id, null);
		Cursor cursor2 = db.rawQuery(
				"select isFollow from t_team where tId=" + team2Id, null);
		if (cursor1 != null) {
			if (cursor1.moveToFirst()) {
				int _result = cursor1.getInt(0);
				if (_result > 0)
					result = true;
			}
			cursor1.close();
		}
		if (!result) {
			if (cursor2 != null) {
				if (cursor2.moveToFirst()) {
					int _result2 = cursor2.getInt(0);
					if (_result2 > 0)
						result = true;
				}
				cursor2.close();
			}
		} else
			cursor2.close();
		closeDatabase();
		return result;
	}

	/**
	 * The where clause has no league filter, so the flag changes on every row for this team in all
	 * leagues.
	 */
	public void updateFollow(int teamId, int isFollow) {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("isFollow", isFollow);
		db.update("t_team", values, "tId=" + teamId, null);
		closeDatabase();
	}

	/**
	 * Loads the whole league and finds the team by scanning in Java; a new entity is always
	 * returned, so callers get an object even when the team is not stored, unlike getTeamById.
	 */
	public TeamEntity getTeam(int leagueId, int teamId) {
		TeamEntity objTeamListItem = new TeamEntity();
		openDatabase();
		Cursor cursor = db.rawQuery("select * from t_team where lid = "
				+ leagueId, null);
		AppLogger.error("HuPuDBAdapter", "lid=" + leagueId + ",tid=" + teamId);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					AppLogger.error("HuPuDBAdapter", "%d", cursor.getInt(1));
					objTeamListItem.teamId = (cursor.getInt(1));
					// Rows for other teams are skipped; the first row whose id matches fills the
					// remaining fields and ends the loop.
					if (objTeamListItem.teamId != teamId)
						continue;
					objTeamListItem.nameEn = (cursor.getString(3));
					objTeamListItem.name = (cursor.getString(4));
					objTeamListItem.imageUrl = (cursor.getString(5));
					objTeamListItem.text = (cursor.getString(6));
					objTeamListItem.isFollow = (cursor.getInt(7));
					break;
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return objTeamListItem;
	}

	/**
	 * Returns null when no row has this team id; otherwise the fields of the first row, from
	 * whichever league it belongs to.
	 */
	public TeamEntity getTeamById(int teamId) {
		TeamEntity objTeamListItem = null;
		openDatabase();
		Cursor cursor = db
				.rawQuery("select * from t_team where tId = " + teamId, null);
		try {
			if (cursor.getCount() > 0) {
				objTeamListItem = new TeamEntity();
				while (cursor.moveToNext()) {
					AppLogger.error("HuPuDBAdapter", "%d", cursor.getInt(1));
					objTeamListItem.teamId = (cursor.getInt(1));
					objTeamListItem.nameEn = (cursor.getString(3));
					objTeamListItem.name = (cursor.getString(4));
					objTeamListItem.imageUrl = (cursor.getString(5));
					objTeamListItem.text = (cursor.getString(6));
					objTeamListItem.isFollow = (cursor.getInt(7));
					break;
				}
			}
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		closeDatabase();
		return objTeamListItem;
	}

	public void saveCities(ArrayList<CategoryItem> cities) {
		openDatabase();
		// The city table is not part of the helper's schema here, so it is created the first time
		// a write reaches it.
		if (!dbHelper.isTableExists(db, TABLE_CITITY)) {
			db.execSQL("create table location_cititys (  cname VARCHAR(64), carea VARCHAR(64));");
		}
			db.beginTransaction(); // 手动设置开始事务
			// The whole stored list is replaced inside the transaction, so readers never see a mix
			// of old and new cities.
			db.execSQL("DELETE  FROM location_cititys");
			for (int i = 0; i < cities.size(); i++) {
				CategoryItem pro = cities.get(i);
				// One row per province and area: a province with three areas becomes three rows
				// sharing the same cname.
				for (int j = 0; j < pro.areas.size(); j++) {
					ContentValues values = new ContentValues();
					values.put("cname", pro.name);
					values.put("carea", pro.areas.get(j));
					db.insert("location_cititys", null, values);
				}
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction(); // 处理完成
		db.close();
	}

	public ArrayList<CategoryItem> getCities() {

		ArrayList<CategoryItem> resultProvince = new ArrayList<CategoryItem>();
		openDatabase();
		// A missing table is created and an empty list returned, since there is nothing to read
		// yet.
		if (!dbHelper.isTableExists(db, TABLE_CITITY)) {
			db.execSQL("create table location_cititys (  cname VARCHAR(64), carea VARCHAR(64));");
		} else {
			Cursor cursor = db.rawQuery("select * from location_cititys", null);
			try {
				if (cursor.getCount() > 0) {
					CategoryItem current = null;
					// Province saved elsewhere from location; used only to move that province to
					// the front of the result.
					String locatedProvinceName = PrefsUtil.getString(
							"loaction_province", null);
					ArrayList<String> cityList = new ArrayList<String>();
					while (cursor.moveToNext()) {
						String proviceName = cursor.getString(0);
						// A new province name closes the current group and starts another; a
						// repeated name appends its area to the most recent group, so correct
						// grouping relies on each province's rows coming back together.
						if (!cityList.contains(proviceName)) {
							// Flushes the finished group; if it matches the located province
							// (ignoring case) it is inserted at index 0, otherwise appended.
							if (current != null) {
								// 当前定位的省份排在最前
								if (!TextUtils.isEmpty(locatedProvinceName)
										&& locatedProvinceName
												.equalsIgnoreCase(current.name))
									resultProvince.add(0, current);
								else
									resultProvince.add(current);

							}
							current = new CategoryItem();
							current.areas = new ArrayList<String>();
							cityList.add(proviceName);
							current.name = proviceName;
							current.areas.add(cursor.getString(1));
						} else {
							current.areas.add(cursor.getString(1));
						}
					}
					// The last group never meets a following new name, so it is flushed here.
					// Example: rows (A,a1),(A,a2),(B,b1) with located province B yield [B{b1},
					// A{a1,a2}].
					if (current != null) {
						if (!TextUtils.isEmpty(locatedProvinceName)
								&& locatedProvinceName
										.equalsIgnoreCase(current.name))
							resultProvince.add(0, current);
						else
							resultProvince.add(current);
					}
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
			}
		}
		closeDatabase();
		return resultProvince;
	}

	// ------------------------------------------------------------------------
	// 保存新闻已读
	// ------------------------------------------------------------------------
	private static final String TABLE_NEWSALREADY = "news_already";
	private static final String TABLE_BBSALREADY = "bbs_already";
	private static final String TABLE_CITITY = "location_cititys";

	/**
	 * count(*) always returns exactly one row, so moveToFirst can be used without a check; the
	 * table must already exist, which saveNewsAlready ensures before calling.
	 */
	private long countNewsAlready(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("select count(*)from " + TABLE_NEWSALREADY,
				null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		return count;
	}

	public void saveNewsAlready(NewsItem news) {
		openDatabase();
		if (!dbHelper.isTableExists(db, TABLE_NEWSALREADY)) {
			db.execSQL("create table "
					+ TABLE_NEWSALREADY
					+ " (" + " nid INTEGER," + " league VARCHAR(25),"
					+ " title VARCHAR(25)," + " summary TEXT,"
					+ " img VARCHAR(25)," + " type INTEGER,"
					+ " lights VARCHAR(25)," + " replies INTEGER,"
					+ " thumb1 TEXT," + " thumb2 TEXT," + " thumb3 TEXT,"
					+ " time LONG," + " backup1 VARCHAR(25),"
					+ " backup2 VARCHAR(25)," + " PRIMARY KEY(nid))");
		}
			db.beginTransaction(); // 手动设置开始事务
			// History is capped at 200 entries, or 25 when the no-picture mode flag on BbsCore is
			// set.
			int maxCount = 200;
			if (BbsCore.noPic)
				maxCount = 25;
			// At the cap, the subquery picks the single oldest time, and every row carrying that
			// time is deleted before the new entry is added.
			if (countNewsAlready(db) >= maxCount) {
				// 去除最早添加的那条
				String sql = "delete from " + TABLE_NEWSALREADY
						+ " where time in (select time from "
						+ TABLE_NEWSALREADY + " order by time limit 0,1)";
				LogUtil.e(TAG, "sql = " + sql);
				db.execSQL(sql);
			}
			// Any earlier entry for this news id is removed first, so viewing it again moves it to
			// the top with a fresh time instead of clashing with the nid primary key.
			db.execSQL("DELETE  FROM " + TABLE_NEWSALREADY + " where nid = "
					+ news.nid);
			ContentValues values = new ContentValues();
			values.put("nid", news.nid);
			values.put("league", news.league);
			values.put("title", news.title);
			values.put("summary", news.summary);
			values.put("img", news.img);
			values.put("type", news.type);
			values.put("lights", news.lights);
			values.put("replies", news.replies);
			// At most three thumbnails are kept; extra entries in the list are ignored and missing
			// ones leave their columns null.
			if (news.thumbs != null && news.thumbs.size() > 0) {
				values.put("thumb1", news.thumbs.get(0));
				if (news.thumbs.size() > 1)
					values.put("thumb2", news.thumbs.get(1));
				if (news.thumbs.size() > 2)
					values.put("thumb3", news.thumbs.get(2));
			}
			// Insertion time is the sort key for paging and for evicting the oldest entry.
			values.put("time", System.currentTimeMillis());
			values.put("backup1", news.backup1);
			values.put("backup2", news.backup2);
			db.insert(TABLE_NEWSALREADY, null, values);
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction(); // 处理完成
		db.close();
	}

	public LinkedList<NewsItem> getNewsAlready(int page, int pagesize) {
		LinkedList<NewsItem> result = new LinkedList<NewsItem>();
		openDatabase();
		// Missing table is created with the same layout as in saveNewsAlready and an empty list is
		// returned.
		if (!dbHelper.isTableExists(db, TABLE_NEWSALREADY)) {
			db.execSQL("create table "
					+ TABLE_NEWSALREADY
					+ " (" + " nid INTEGER," + " league VARCHAR(25),"
					+ " title VARCHAR(25)," + " summary TEXT,"
					+ " img VARCHAR(25)," + " type INTEGER,"
					+ " lights VARCHAR(25)," + " replies INTEGER,"
					+ " thumb1 TEXT," + " thumb2 TEXT," + " thumb3 TEXT,"
					+ " time LONG," + " backup1 VARCHAR(25),"
					+ " backup2 VARCHAR(25)," + " PRIMARY KEY(nid))");
		} else {
			Cursor cursor = db.rawQuery(
					"select * from " + TABLE_NEWSALREADY + " order by time desc"
							+ " limit " + ((page - 1) * pagesize) + ","
							+ pagesize, null);
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NewsItem item = new NewsItem();
						item.nid = cursor.getLong(0);
						item.league = cursor.getString(1);
						item.title = cursor.getString(2);
						item.summary = cursor.getString(3);
						item.img = cursor.getString(4);
						item.type = cursor.getInt(5);
						item.lights = cursor.getString(6);
						item.replies = cursor.getInt(7);
						String thumb1 = cursor.getString(8);
						String thumb2 = cursor.getString(9);
						String thumb3 = cursor.getString(10);
						// A thumbs list is only built when at least one stored thumbnail is
						// non-empty, and empty ones are dropped, so two stored thumbs give a list
						// of two.
						if (!TextUtils.isEmpty(thumb1)
								|| !TextUtils.isEmpty(thumb2)
								|| !TextUtils.isEmpty(thumb3)) {
							item.thumbs = new LinkedList<String>();
							if (!TextUtils.isEmpty(thumb1))
								item.thumbs.add(thumb1);
							if (!TextUtils.isEmpty(thumb2))
								item.thumbs.add(thumb2);
							if (!TextUtils.isEmpty(thumb3))
								item.thumbs.add(thumb3);
						}
						// Column 11 (time) is skipped; the backup columns sit at 12 and 13.
						item.backup1 = cursor.getString(12);
						item.backup2 = cursor.getString(13);
						// Everything in the history has been viewed, so each item is flagged as
						// read with styleFlag 1.
						item.read = 1;
						item.styleFlag = 1;
						result.add(item);
					}
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
			}
		}
		closeDatabase();
		return result;
	}

	public LinkedList<BbsAlreadyEntity> getBbsAlready(int page, int pagesize) {
		LinkedList<BbsAlreadyEntity> result = new LinkedList<BbsAlreadyEntity>();
		openDatabase();
		// Creates the thread history table on first access and returns an empty list; this class
		// only reads and deletes from it.
		if (!dbHelper.isTableExists(db, TABLE_BBSALREADY)) {
			String sql = "create table  IF NOT EXISTS "
					+ TABLE_BBSALREADY
					+ " ( "
					+ "tid INTEGER, "
					+ "title VARCHAR(25), "
					+ "puid INTEGER, "
					+ "fid INTEGER, "
					+ "replies INTEGER, "
					+ "userName VARCHAR(25), "
					+ "lightReply INTEGER, "
					+ "nps VARCHAR(25), "
					+ "type VARCHAR(25), "
					+ "forum VARCHAR(25), "
					+ "time LONG, " // 插入时间
					+ "backup1 VARCHAR(25), " + "backup2 VARCHAR(25), "
					+ "PRIMARY KEY(tid))";
			db.execSQL(sql);
		} else {
			// Same 1-based paging as getNewsAlready, newest first by time.
			Cursor cursor = db.rawQuery(
					"select * from " + TABLE_BBSALREADY + " order by time desc"
							+ " limit " + ((page - 1) * pagesize) + ","
							+ pagesize, null);
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						BbsAlreadyEntity item = new BbsAlreadyEntity();
						// Positional reads skip puid (2), type (8) and the time and backup
						// columns.
						item.tid = cursor.getInt(0);
						item.title = cursor.getString(1);
						item.fid = cursor.getInt(3);
						item.replies = cursor.getInt(4);
						item.username = cursor.getString(5);
						item.lights = cursor.getInt(6);
						item.nps = cursor.getString(7);
						item.forum = cursor.getString(9);
						result.add(item);
					}
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
			}
		}
		closeDatabase();
		return result;
	}

	/**
	 * Empties both history tables but keeps the tables themselves.
	 */
	public void clearAlreadyData() {
		openDatabase();
		db.execSQL("DELETE  FROM " + TABLE_NEWSALREADY);
		db.execSQL("DELETE  FROM " + TABLE_BBSALREADY);
		closeDatabase();
	}

	/**
	 * Removes a single news entry from the viewing history by its id.
	 */
	public void deleteNewsAlready(long newsid) {
		openDatabase();
		db.execSQL("DELETE  FROM " + TABLE_NEWSALREADY + " where nid = "
				+ newsid);
		closeDatabase();
	}
	/**
	 * Removes a single thread entry from the viewing history by its tid.
	 */
	public void deleteBbsAlready(int id) {
		openDatabase();
		db.execSQL("DELETE  FROM " + TABLE_BBSALREADY + " where tid = "
				+ id);
		closeDatabase();
	}
}
