/*
 * Keeps per-tab red-dot badges stored as JSON under the "reddots" preference and updates the home
 * screen when one block is read. markRead removes the block from the stored JSON. refreshRedDot
 * then removes it from the in-memory map, redraws the tab badge on HupuHomeActivity and reports
 * the click through BlockApi. loadRedDots parses the same preference to get one tab's sub-entries.
 */
package com.base.core.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welrozo.football.account.api.BlockApi;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.RedDotEntity;
import com.welrozo.football.data.RedDotSubEntity;
import com.welrozo.football.data.RedDotsEntity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.android.util.IndexedMap;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;

public class RedDotUtil {

	public static final String TAB_GAMES = "games";
	public static final String TAB_INFO = "info";
	public static final String TAB_DATA = "data";
	public static final String TAB_MESSAGE = "message";
	public static final String TAB_MORE = "more";
	public static final String TAB_NEWS = "news";
	public static final String TAB_EMPTY = "";

	public static void markRead(String tab, String block, IndexedMap subReddot, Fragment fragment) {
		if (tab == null || block == null)
			return;

		if (subReddot == null) {
			// The loaded map comes from its own parse, so it is a separate object from the entity
			// edited below.
			subReddot = RedDotUtil.loadRedDots(tab);
		}
		String reddots = PrefsUtil.getString("reddots", "");
		// json格式文件转化实体
		RedDotsEntity redDotsEntity = new RedDotsEntity();
		try {
			redDotsEntity.paser(new JSONObject(reddots));
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean changed = false;
		if (redDotsEntity != null && redDotsEntity.items != null) {
			RedDotEntity redDotEntity = (RedDotEntity) redDotsEntity.items.get(tab);
			if (redDotEntity != null && redDotEntity.subs != null) {
				// changed is set whenever the tab has subs, even if block was not among them, so
				// the JSON is written back in that case too. The tab entry is dropped once its
				// last sub is gone.
				redDotEntity.subs.remove(block);
				changed = true;
				if (redDotEntity.subs.size() == 0) {
					redDotsEntity.items.remove(tab);
				}
			}
		}
		if (changed) {
			PrefsUtil.putString("reddots", redDotsEntity.toString());
		}
		refreshRedDot(tab, block, subReddot, fragment);
	}

	// reddot type 2 为数字
	private static void refreshRedDot(String tab, String block, IndexedMap subReddot,
			Fragment fragment) {
		RedDotSubEntity entity = (RedDotSubEntity) subReddot.remove(block);
		// When the block was not in the map, nothing happens here, not even the click report.
		if (entity != null) {
			if (subReddot.size() == 0) {// 删除最后一个元素
				AppLogger.error("HOME", " setFirstAfterRemove===0");
				((HupuHomeActivity) fragment.getActivity()).updateRedPoint(tab, 0, null);// 消除当前竖红点

			} else {// 同步主页面
				// Removing an entry of any other type leaves the badge as it was while other
				// entries remain.
				if (entity.type == 2 || entity.type == 1 || entity.type == 3) {
					AppLogger.error("HOME", " setFirstAfterRemove");
					int countNumber = 0;
					// Sums the numeric content of the remaining type-2 entries and skips text that
					// does not parse; e.g. contents "3", "abc" and "4" give 7, shown by
					// updateRedPoint(tab, 2, "7").
					for (int index = 0; index < subReddot.size(); index++) {
						RedDotSubEntity redDotSubEntity = (RedDotSubEntity) subReddot
								.getValueAt(index);
						if (redDotSubEntity.type == 2) {
							try {
								int number = Integer
										.parseInt(redDotSubEntity.content);
								countNumber += number;
							} catch (Exception e) {// 非数字
							}

						}
					}
					if (countNumber == 0) {// 数字也为0,不设置文字,重设竖球
						((HupuHomeActivity) fragment.getActivity())
								.updateRedPoint(tab, 1, null);
					} else {
						((HupuHomeActivity) fragment.getActivity())
								.updateRedPoint(tab, 2, "" + countNumber);
					}
				}
			}

			// A fragment that is not a BaseWebFragment gets a callback bound to a new
			// BaseWebFragment instance.
			BaseWebFragment.UiThreadCallback uiThreadCallback = null;
			if (fragment instanceof BaseWebFragment) {
				uiThreadCallback = ((BaseWebFragment) fragment).new UiThreadCallback();
			} else {
				uiThreadCallback = new BaseWebFragment().new UiThreadCallback();
			}
			// 增加点击统计
			if (!TextUtils.isEmpty(entity.key)) {
				BlockApi.reportBlock(((SocketRoomActivity)fragment.getActivity()), entity.key, entity.extra, uiThreadCallback);
			} else {
				// Without a key the report uses tab and block joined by a dot, e.g. tab "games"
				// and block "hot" give "games.hot".
				BlockApi.reportBlock(((SocketRoomActivity)fragment.getActivity()), tab + "." + block, entity.extra, uiThreadCallback);
			}
		}
	}

	public static IndexedMap loadRedDots(String tab) {
		IndexedMap nodes = new IndexedMap();
		String reddots = PrefsUtil.getString("reddots", "");
		if (!"".equals(reddots)) {
			// json格式文件转化实体
			RedDotsEntity redDotsEntity = new RedDotsEntity();
			try {
				redDotsEntity.paser(new JSONObject(reddots));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (redDotsEntity != null && redDotsEntity.items != null) {
				RedDotEntity redDotEntity = (RedDotEntity) redDotsEntity.items
						.get(tab);
				if (redDotEntity != null) {
					// A new empty map is returned when the stored string is empty or has no entry
					// for the tab; otherwise the tab's own subs map is returned.
					nodes = redDotEntity.subs;
				}
			}
		}
		return nodes;
	}
	
	/**
	 * 转换新消息中的数字为99+格式
	 */
	public static String formatBadgeCount(String amount){
		boolean isNumber = false;
		int number = 0;
		try {
			number = Integer.parseInt(amount);
			isNumber = true;
		} catch (Exception e) {
		}
		if(isNumber){
			if(number>99){
				// E.g. "120" gives "99+", while "99" and "7" come back unchanged, as does any text
				// that does not parse as an int.
				return "99+";
			}else{
				return amount;
			}
		}else{
			return amount;
		}
	}

}
