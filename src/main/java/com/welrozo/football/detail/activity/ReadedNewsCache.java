/*
 * Keeps a persisted list of news ids that are filtered out of incoming batches, plus a history of
 * fetched pages, and uses both to de-duplicate a new batch and splice it into a main news list.
 * The constructor restores the id list from an ObjectCache store, and saveReadedIds writes it
 * back; saveToFile saves page history and pageKeys through PrefsUtil. mergeNewsList does the core
 * work. It filters the batch, records it as a page map of k, p, count and isInserted entries,
 * removes every paged id from the main list and inserts the batch at startIndex. It leaves
 * pageKeys, newInserted, firstId, lastId and pageIds set for callers to read afterwards.
 */
package com.welrozo.football.detail.activity;

import android.content.Context;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.detail.model.SerializableCache;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.framework.android.util.ObjectCache;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReadedNewsCache {
    private static final String CACHE_NAME = "readedNewsCache";
    private static final int CACHE_VERSION = 1;
    private static final int MAX_READED_COUNT = 50000; // 最多存储多少条已读新闻，加载时超过该上限会删除最旧的一条
    private static final long MIN_REFRESH_INTERVAL = 500; // 两次刷新的最小间隔
    public boolean pending;
    public int capacity;
    // 缓存页中所有新闻ID，以逗号分隔
    public String pageKeys;
    // 缓存页数据
    // 每页记录新闻ID(k0、k1...)、数量(count)、插入位置的新闻(p0、p1、p2)和是否已插入(isInserted)
    public LinkedList<HashMap<String, Long>> pageHistory;
    public LinkedList<NewsItem> newsList;
    // 缓存页中是否有插入的新页
    public boolean newInserted;
    // 最新缓存页的全部新闻ID
    public long[] pageIds;
    public int pageSize;
    public boolean enabled = true;
    // 最新缓存页的第一个新闻ID
    public long firstId;
    // 最新缓存页的最后一个新闻ID
    public long lastId;
    // 是否使用缓存文件
    public boolean useFileCache = false;
    public ObjectCache cacheStore;
    // 已读新闻ID
    public List<Long> readedIds;
    /**
     * Set by mergeNewsList: false when it was given a null batch, true otherwise; while false,
     * firstId, lastId and pageIds keep their earlier values.
     */
    public boolean listChanged;
    /**
     * Time in milliseconds of the last shouldRefresh call that returned true; the initial 0 lets
     * the first call pass.
     */
    long lastRefreshTime = 0;

    /**
     * Starts with empty readedIds and pageHistory; pageKeys, pageIds and the other references stay
     * null.
     */
    public ReadedNewsCache() {
        super();
        readedIds = new LinkedList<Long>();
        pageHistory = new LinkedList<HashMap<String, Long>>();
    }

    @SuppressWarnings("unchecked")
    public ReadedNewsCache(Context context, String key) {
        super();
        try {
            SerializableCache pageHistoryCache = null;
            // useFileCache still holds its initializer value false at this point, so this branch
            // is skipped and pageHistory starts empty unless that default changes.
            if (useFileCache) {
                pageHistoryCache = (SerializableCache) PrefsUtil.readObject(key, null);
            }
            if (pageHistoryCache != null && useFileCache) {
                pageHistory = pageHistoryCache.maps;
                if (pageHistory == null) {
                    pageHistory = new LinkedList<HashMap<String, Long>>();
                } else {
                    pageKeys = pageHistoryCache.text;
                }
            } else {
                pageHistory = new LinkedList<HashMap<String, Long>>();
            }

            // Read ids come from the ObjectCache store named by CACHE_NAME, under the same key
            // that saveReadedIds writes.
            SerializableCache readedIdCache = (SerializableCache) ObjectCache.get(
                    context, CACHE_NAME).getAsObject(key);
            if (readedIdCache != null) {
                readedIds = readedIdCache.ids;
                // Only one entry is trimmed per load, so a stored list of 50003 ids becomes 50002.
                // A stored list of another List type is left as it is.
                if (readedIds != null && readedIds.size() > MAX_READED_COUNT) {
                    if (readedIds instanceof LinkedList<?>) {
                        LinkedList<Long> l = (LinkedList<Long>) readedIds;
                        l.removeFirst();
                    }
                }
            } else {
                readedIds = new LinkedList<Long>();
            }

        } catch (Exception e) {
            // A failure is only printed; fields assigned before it remain, and the null check
            // below still gives readedIds a list.
            e.printStackTrace();
        }
        // Also covers a stored cache whose id list is null.
        if (readedIds == null) {
            readedIds = new LinkedList<Long>();
        }
    }

    /**
     * Stores pageHistory and pageKeys together under key; the constructor reads them back only
     * when useFileCache is true. Failures are printed, not thrown.
     */
    public void saveToFile(String key) {
        try {
            SerializableCache cache = new SerializableCache();
            cache.maps = pageHistory;
            cache.text = pageKeys;
            PrefsUtil.saveObject(key, cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes readedIds to the same ObjectCache store the constructor reads, under key; unlike
     * saveToFile, exceptions from the store are not caught here.
     */
    public void saveReadedIds(Context context, String key) {
        SerializableCache readedIdCache = new SerializableCache();
        readedIdCache.ids = readedIds;
        ObjectCache.get(context, CACHE_NAME).put(key, readedIdCache);
    }

    /**
     * Acts on the pageHistory field, not on a history argument, so mergeNewsList trims the list it
     * was given only when that list is pageHistory.
     */
    public void removeOldestPage() {
        if (pageHistory != null && pageHistory.size() > 0) {
            pageHistory.removeFirst();
        }
    }

    /**
     * Run at the start of each merge so that only a page inserted by this call can end with
     * isInserted set to 1.
     */
    private void resetInsertedFlags(LinkedList<HashMap<String, Long>> history) {
        for (int i = 0; i < history.size(); i++) {
            history.get(i).put("isInserted", 0L);
        }
    }

    /**
     * Drops items whose read state from the app is 1; any other state keeps the item.
     */
    private void removeHidden(LinkedList<NewsItem> newsList) {
        Iterator<NewsItem> newsIter = newsList.iterator();
        while (newsIter.hasNext()) {
            NewsItem newsItem = newsIter.next();
            HuPuApp app = HuPuApp.getInstance();
            int hide = app.getNewsReadState(newsItem.nid);
            if (hide == 1) {
                newsIter.remove();
            }
        }
    }

    /**
     * Drops each item whose nid is found in readedIds. contains scans the whole list, so the cost
     * grows with both sizes, up to 50000 ids. A null argument makes this a no-op.
     */
    private void removeReadedItems(List<NewsItem> newsItems,
                                   List<Long> readedIds) {
        if (newsItems == null || readedIds == null) {
            return;
        }

        Iterator<NewsItem> newsIter = newsItems.iterator();
        while (newsIter.hasNext()) {
            NewsItem newsItem = newsIter.next();
            if (readedIds.contains(newsItem.nid)) {
                newsIter.remove();
            }
        }
    }

    // 合并缓存集合
    @SuppressWarnings("unchecked")
    public LinkedList<NewsItem> mergeNewsList(
            LinkedList<HashMap<String, Long>> history,
            LinkedList<NewsItem> newlyNewsList,
            LinkedList<NewsItem> mainNewsList, LinkedList<NewsItem> middleAds,
            int startIndex) {
        // 1. 新新闻列表为空时使用空列表
        if (newlyNewsList == null) {
            // A null batch is treated as empty and marks the call as not changing the list, which
            // later leaves firstId, lastId and pageIds untouched.
            listChanged = false;
            newlyNewsList = new LinkedList<NewsItem>();
        } else {
            listChanged = true;
        }
        // newlyNewsList can no longer be null, so this returns early only for a null history or
        // main list, with nothing changed except listChanged.
        if (history == null || newlyNewsList == null || mainNewsList == null) {
            return mainNewsList;
        }

        // Page count before this call; comparing it with historyCount later shows whether a page
        // was added, even if the oldest page was dropped in between.
        int historySaveCount = history.size();
        int historyCount = historySaveCount;
        resetInsertedFlags(history);
        // 放入缓存前，过滤已读新闻
        if (newlyNewsList.size() > 0) {
            // Read ids are removed before anything is stored, so they never enter a page or the
            // main list from this batch.
            removeReadedItems(newlyNewsList, readedIds);
        }

        // 2.1 检查是否是第一次加载，是的话，放入缓存
        if (history.size() == 0) {
            if (newlyNewsList.size() > 0) {
                HashMap<String, Long> pageMap = new HashMap<String, Long>();
                for (int i = 0; i < newlyNewsList.size(); i++) {
                    // Pages store ids as k0..k(n-1) in batch order with count = n; collectPage and
                    // the firstId/lastId code loop over exactly this numbering.
                    pageMap.put("k" + i, newlyNewsList.get(i).nid);
                }
                pageMap.put("isInserted", 0L);
                pageMap.put("count", (long) newlyNewsList.size());
                history.add(pageMap);
                // Counted before trimming: with one page stored, add makes 2, historyCount becomes
                // 2, the trim drops back to 1, and newInserted still becomes true.
                historyCount = history.size();
                if (history.size() > 1) {
                    removeOldestPage();
                }
                // Removes every id of every page from the main list, this new page included, so
                // items re-sent in the batch are not shown twice after the insert below. Example:
                // main [A,B,C,D], batch [B,X], startIndex 1 gives page k0=B, k1=X; main becomes
                // [A,C,D], then p0=C, p1=D, no p2, and the insert yields [A,B,X,C,D].
                removeInsertedFromPages(history, mainNewsList);
                // p0 to p2 record the nids at startIndex and the next two places after that
                // removal, which are the items the batch will sit in front of; positions past the
                // end are left out.
                if (startIndex >= 0 && startIndex < mainNewsList.size()) {
                    pageMap.put("p0", mainNewsList.get(startIndex).nid);
                }
                if (startIndex + 1 >= 0 && startIndex + 1 < mainNewsList.size()) {
                    pageMap.put("p1", mainNewsList.get(startIndex + 1).nid);
                }
                if (startIndex + 2 >= 0 && startIndex + 2 < mainNewsList.size()) {
                    pageMap.put("p2", mainNewsList.get(startIndex + 2).nid);
                }
            }
        } else if (history.size() > 0) { // 2.2 之前已经有过历史新闻
            if (newlyNewsList.size() > 0) { // 2.2.1 新的新闻列表合法，在新新闻列表中过滤相同新闻
                // 遍历history，如果有这个新闻页，则过滤
                for (int i = 0; i < history.size(); i++) {
                    HashMap<String, Long> page = history.get(i);
                    // 移除当前组已经包含的新闻
                    for (Map.Entry<String, Long> ent : page.entrySet()) {
                        // Key tests use contains, so with the current key names only the k entries
                        // match "k" and only the p entries match "p"; a new key containing either
                        // letter would be picked up too.
                        if (ent.getKey().contains("k")) {
                            Iterator<NewsItem> newsIter = newlyNewsList.iterator();
                            while (newsIter.hasNext()) {
                                NewsItem item = newsIter.next();
                                long newsId = item.nid;
                                // Drops batch items already held by a stored page, comparing
                                // unboxed long values.
                                if (newsId == ent.getValue()) {
                                    newsIter.remove();
                                }
                            }
                        }
                    }
                    // 新新闻列表中出现的插入位置新闻在快照表中标记为-1
                    for (String key : page.keySet()) {
                        // A stored insertion marker whose item came back in this batch is set to
                        // -1, which indexOfNews treats as no match. Replacing an existing key's
                        // value is not a structural change, so iterating keySet stays valid;
                        // adding a new key here would not.
                        if (key.contains("p")) {
                            for (NewsItem item : newlyNewsList) {
                                long newsId = item.nid;
                                if (newsId == page.get(key)) {
                                    page.put(key, -1L);
                                }
                            }
                        }
                    }
                }
                // 2.2.1.1 如果新新闻列表过滤完还有新闻
                if (newlyNewsList.size() > 0) {
                    // 只把新的新闻插入快照中
                    HashMap<String, Long> pageMap = new HashMap<String, Long>();
                    // Same page layout as in the first-load case, built only from items no stored
                    // page held.
                    for (int i = 0; i < newlyNewsList.size(); i++) {
                        pageMap.put("k" + i, newlyNewsList.get(i).nid);
                    }
                    pageMap.put("count", (long) newlyNewsList.size());
                    pageMap.put("isInserted", 0L);
                    history.add(pageMap);
                    historyCount = history.size();
                    if (history.size() > 1) {
                        removeOldestPage();
                    }
                    removeInsertedFromPages(history, mainNewsList);
                    if (startIndex >= 0 && startIndex < mainNewsList.size()) {
                        pageMap.put("p0", mainNewsList.get(startIndex).nid);
                    }
                    if (startIndex + 1 >= 0 && startIndex + 1 < mainNewsList.size()) {
                        pageMap.put("p1", mainNewsList.get(startIndex + 1).nid);
                    }
                    if (startIndex + 2 >= 0 && startIndex + 2 < mainNewsList.size()) {
                        pageMap.put("p2", mainNewsList.get(startIndex + 2).nid);
                    }
                } else { // 2.2.1.2 过滤完后，新的新闻列表为空，从主列表中移除缓存页中的新闻
                    // Nothing survived filtering, so no page is added, but ids of stored pages are
                    // still removed from the main list.
                    removeInsertedFromPages(history, mainNewsList);
                }
            } else { // 2.2.2 此次没获得新新闻，只是过滤已经添加的新闻
                removeInsertedFromPages(history, mainNewsList);
            }

        }

        // 3、把new news list插入主新闻列表
        if (newlyNewsList.size() > 0 && startIndex <= mainNewsList.size()) {
            // Requires 0 ≤ startIndex ≤ main size: the upper bound is checked above, and a
            // negative index makes addAll throw IndexOutOfBoundsException.
            mainNewsList.addAll(startIndex, newlyNewsList);
            // The newest page is flagged as inserted only when history holds at least two pages.
            if (history.size() - 1 > 0) {
                HashMap<String, Long> page = history.get(history.size() - 1);
                page.put("isInserted", 1L);
            }
        }
        // True exactly when this call added a page.
        if (historyCount - historySaveCount > 0) {
            newInserted = true;
        } else {
            newInserted = false;
        }
        // Rebuilt from all pages on every call that gets past the null checks, even when nothing
        // changed.
        pageKeys = buildPageKeys(history);
        // 记录最新缓存页的全部新闻ID和第一、最后一个新闻ID
        if (history.size() > 0 && mainNewsList.size() > 0) {
            if (listChanged) {
                // For a new page, firstId and lastId are its k0 and k(count-1), and pageIds copies
                // its ids in order; count 3 gives lastId = k2 and a three-element array. With a
                // non-null batch but no new page, both ids become -1 and pageIds keeps its old
                // value.
                if (newInserted) {
                    Map<String, Long> cpage = history.get(history
                            .size() - 1);
                    this.firstId = cpage.get("k0");
                    this.lastId = cpage.get("k"
                            + (cpage.get("count").intValue() - 1));
                    pageIds = new long[cpage.get("count").intValue()];
                    for (int i = 0; i < pageIds.length; i++) {
                        pageIds[i] = cpage.get("k" + i);
                    }
                } else {
                    firstId = -1;
                    lastId = -1;
                }
            }
        }
        return mainNewsList;
    }

    /**
     * Removes every main-list item whose nid equals a k value of any page; p, count and isInserted
     * entries are ignored. Does nothing if either list is empty.
     */
    private void removeInsertedFromPages(
            LinkedList<HashMap<String, Long>> history,
            LinkedList<NewsItem> mainNewsList) {
        if (history.size() > 0 && mainNewsList.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                HashMap<String, Long> page = history.get(i);
                for (Map.Entry<String, Long> ent : page.entrySet()) {
                    if (ent.getKey().contains("k")) {
                        Iterator<NewsItem> newsIter = mainNewsList.iterator();
                        while (newsIter.hasNext()) {
                            NewsItem item = newsIter.next();
                            long newsId = item.nid;
                            if (ent.getValue() == newsId) {
                                newsIter.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends each k value followed by a comma, in HashMap iteration order, so ids need not come
     * out as k0, k1 and so on.
     */
    private String joinKeys(HashMap<String, Long> page) {
        String joinKey = "";
        for (Map.Entry<String, Long> ent : page.entrySet()) {
            if (ent.getKey().contains("k")) {
                joinKey += ent.getValue() + ",";
            }
        }
        return joinKey;
    }

    /**
     * Joins the ids of all pages and strips the final comma: pages {k0=5,k1=7} and {k0=9} give
     * "5,7,9", with ids inside a page in map order. An empty history yields an empty string.
     */
    public String buildPageKeys(List<HashMap<String, Long>> history) {
        String key = "";
        for (int i = 0; i < history.size(); i++) {
            key += joinKeys(history.get(i));
        }
        if (key.lastIndexOf(",") > 0) {
            key = key.substring(0, key.lastIndexOf(","));
        }
        return key;
    }

    /**
     * Returns -1 unless history and the batch are non-empty and startIndex is below the batch
     * size. Otherwise it reads the page at history.size() - 2, so at least two pages are needed.
     * It lowers startIndex to the batch position of that page's p0, trying p1 only if p0 is not
     * found and p2 only if neither is.
     */
    private int findEarliestIndex(List<HashMap<String, Long>> history,
                                  LinkedList<NewsItem> newlyNewsList, int startIndex) {
        int index = 0;

        if (history.size() > 0 && newlyNewsList.size() > 0
                && startIndex < newlyNewsList.size()) {
            index = history.size() - 2;
            Map<String, Long> page = history.get(index);
            int earlyst = indexOfNews(newlyNewsList, page.get("p0"));
            if (earlyst >= 0) {
                if (earlyst < startIndex) {
                    startIndex = new Long(earlyst).intValue();
                }
            } else {
                earlyst = indexOfNews(newlyNewsList, page.get("p1"));
                if (earlyst >= 0) {
                    if (earlyst < startIndex) {
                        startIndex = new Long(earlyst).intValue();
                    }
                } else {
                    earlyst = indexOfNews(newlyNewsList, page.get("p2"));
                    if (earlyst >= 0) {
                        if (earlyst < startIndex) {
                            startIndex = new Long(earlyst).intValue();
                        }
                    }
                }
            }
            return startIndex;
        } else {
            return -1;
        }
    }

    /**
     * Returns the batch items for k0..k(count-1) in k order, skipping ids not found; the page must
     * have a count entry. Null inputs give null rather than an empty list.
     */
    private LinkedList<NewsItem> collectPage(LinkedList<NewsItem> newlyNewsList,
                                             Map<String, Long> page) {
        if (newlyNewsList == null || page == null) {
            return null;
        }
        LinkedList<NewsItem> items = new LinkedList<NewsItem>();
        int cnt = page.get("count").intValue();

        for (int i = 0; i < cnt; i++) {
            NewsItem item = findNews(newlyNewsList, page.get("k" + i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * IDs of 0 or below never match, which covers the -1 markers. Null entries and items with
     * recommend set are skipped.
     */
    public int indexOfNews(LinkedList<NewsItem> items, long id) {
        if (id <= 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).nid == id && !items.get(i).recommend) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true at most once per 500 ms and moves the window only then. With lastRefreshTime
     * 1000, a call at 1400 returns false and one at 1501 returns true; a gap of exactly 500 also
     * returns false.
     */
    public boolean shouldRefresh() {
        long current = System.currentTimeMillis();
        if (current - lastRefreshTime > MIN_REFRESH_INTERVAL) {
            lastRefreshTime = current;
            return true;
        }
        return false;
    }

    /**
     * Returns the first item with that nid, or null. Unlike indexOfNews, it checks neither the
     * recommend flag nor the sign of the id.
     */
    public NewsItem findNews(LinkedList<NewsItem> items, long id) {
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).nid == id) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Empties the in-memory page history; pageKeys, firstId, lastId and readedIds are not reset.
     */
    public void clearCache(String key) {
        try {
            if (pageHistory != null && pageHistory.size() > 0) {
                pageHistory.clear();
            }
            if (useFileCache) {
                SerializableCache pageHistoryCache = (SerializableCache) PrefsUtil.readObject(key, null);
                List<HashMap<String, Long>> history = pageHistoryCache != null ? pageHistoryCache.maps : null;
                if (history != null && history.size() > 0) {
                    history.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
