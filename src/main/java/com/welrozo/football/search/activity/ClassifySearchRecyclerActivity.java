/*
 * Runs a search within one category and shows the results page by page in a refreshable list, then
 * opens a matching detail screen when a result is tapped. The static starters put the search type,
 * forum id, keyword and, for forum searches, a group name into the intent. onCreate must read
 * these before initViews, and initViews must build the adapter before resetSearch sends the first
 * request. Typed text and search-bar actions arrive through onTextChanged2 and onSearchAction,
 * which call loadResults. loadResults sends the request, and searchCallback fills the adapter. The
 * fields currentPage, pageCount, isLoadMore and keyWord carry paging state between loadResults,
 * searchCallback and ScrollLoadListener.
 */
package com.welrozo.football.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.TopicListActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.search.adapter.IntegratedSearchAdapter2;
import com.welrozo.football.search.entity.SearchHotEntity;
import com.welrozo.football.search.entity.SearchResultBean;
import com.welrozo.football.search.entity.SearchSectionEntity;
import com.welrozo.football.search.entity.SearchSuggestionEntity;
import com.welrozo.football.search.sender.SearchSender;
import com.welrozo.football.search.view.SearchHistoryLayout;
import com.welrozo.football.search.view.SearchLayout;
import com.welrozo.football.search.view.SearchLayout.SearchResultListener;
import com.welrozo.football.search.view.SearchSuggestionLayout;
import com.welrozo.football.search.view.SearchSuggestionLayout.SuggestionClickListener;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.ui.view.RecyclerList.HeaderAdapter;
import com.welrozo.framework.android.ui.view.RecyclerList.DividerItemDecoration;
import com.welrozo.framework.android.ui.view.RecyclerList.RefreshRecyclerView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;

public class ClassifySearchRecyclerActivity extends SocketRoomActivity implements SearchResultListener, SuggestionClickListener, FlingListener {
    /**
     * Intent extra keys read in readIntentExtras. Each starter below puts a search type, and
     * initViews, onSearchAction and reloadResults call equals on it.
     */
    public static final String SEARCH_TYPE_KEY = "search_type";

    public static final String FID_KEY = "fid";
    public static final String GROUP_NAME_KEY = "group_name";
    public static final String KEY_WORD_KEY = "key_word";
    public static final String IS_FROM_FORUM_KEY = "is_from_forum";

    /**
     * Search type values: initViews compares against them to configure the search bar, and
     * loadResults forwards them to the classify search sender.
     */
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_POSTS = "posts";
    public static final String TYPE_VIDEOS = "videos";
    public static final String TYPE_PTCS = "ptcs";

    private RefreshRecyclerView resultList;
    private IntegratedSearchAdapter2 resultAdapter;
    private SearchLayout searchLayout;
    private SearchHistoryLayout historyLayout;
    private SearchSuggestionLayout suggestionLayout;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    private TextView noDataView;
    private String searchType;
    private String groupName;
    private String keyWord;
    /**
     * Page to request next. resetSearch sets it back to 1 and ScrollLoadListener increments it
     * before each load-more request.
     */
    private int currentPage = 1;
    /**
     * Count from the latest result response. A value above zero is the only condition that lets
     * ScrollLoadListener request another page.
     */
    private int pageCount = 0;
    /**
     * Stays -1 when the intent has no forum id. It is passed unchanged to every classify search
     * request.
     */
    private int forumId;
    private boolean isFromForum = false;
    private BbsCacheDao searchHistoryDao;

    /**
     * Puts no group name and no forum flag, so the screen opens as a plain search. With forResult
     * the caller gets requestCode back, and search action 1 sets result 256 before finishing.
     */
    public static void startActivityFromPage(BaseActivity from, String searchType, String keyWord, int forumId, boolean forResult, int requestCode) {
        Intent intent = new Intent(from, ClassifySearchRecyclerActivity.class);
        intent.putExtra(SEARCH_TYPE_KEY, searchType);
        intent.putExtra(FID_KEY, forumId);
        intent.putExtra(KEY_WORD_KEY, keyWord);
        if (!forResult)
            from.startActivity(intent);
        else
            from.startActivityForResult(intent, requestCode);

    }

    /**
     * An empty keyword shows a toast and opens nothing, so a screen started here always has a
     * keyword and begins loading in onCreate.
     */
    public static void startSearch(Context from, String type, String keyWord, int fid) {
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(from, "请输入搜索内容.");
        } else {
            Intent intent = new Intent(from, ClassifySearchRecyclerActivity.class);
            intent.putExtra(SEARCH_TYPE_KEY, type);
            intent.putExtra(FID_KEY, fid);
            intent.putExtra(KEY_WORD_KEY, keyWord);

            from.startActivity(intent);
        }
    }

    /**
     * Forces the posts type and the forum flag. The keyword may be empty; the screen then shows a
     * hint naming the group and sends no search until the user enters text.
     */
    public static void startFromForum(Context from, int forumId, String groupName, String keyWord) {
        Intent intent = new Intent(from, ClassifySearchRecyclerActivity.class);
        intent.putExtra(SEARCH_TYPE_KEY, TYPE_POSTS);
        intent.putExtra(FID_KEY, forumId);
        intent.putExtra(GROUP_NAME_KEY, groupName);
        intent.putExtra(KEY_WORD_KEY, keyWord);
        intent.putExtra(IS_FROM_FORUM_KEY, true);
        from.startActivity(intent);
    }


    /**
     * Order matters: readIntentExtras fills the fields that initViews reads, and initViews creates
     * resultAdapter, which resetSearch uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_refresh_search);
        setOnFlingListener(this);
        readIntentExtras();

        initViews();

        // A group name is only put in the intent by startFromForum. In that case a search runs on
        // create only when a keyword was passed.
        if (TextUtils.isEmpty(groupName) || !TextUtils.isEmpty(keyWord)) {
            resetSearch();
        }

        // The history store is created after the first request is sent. It is first used only when
        // a result of display type 1 is tapped.
        searchHistoryDao = new BbsCacheDao(BaseApplication.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        searchLayout.hideKeyboard();
    }

    /**
     * Starts a search from page 1. It uses keyWord, or the search bar text when keyWord is empty.
     * If both are empty it sends nothing and leaves the loading view as it is. setLoadState(0)
     * resets the adapter's load state before any response arrives.
     */
    private void resetSearch() {
        currentPage = 1;
        pageCount = 0;
        resultAdapter.setLoadState(pageCount);
        if (TextUtils.isEmpty(keyWord)) {
            if (!TextUtils.isEmpty(searchLayout.getInnerText())) {
                loadResults(searchLayout.getInnerText(), currentPage, false);
            }
        } else {
            loadResults(keyWord, currentPage, false);
        }
    }

    /**
     * Wires the search bar, history and suggestion views. It also picks the search type for the
     * bar and builds the result list with its adapter, divider and paging listener.
     */
    private void initViews() {
        //init UI state
        searchLayout = (SearchLayout) findViewById(R.id.search_layout);
        historyLayout = (SearchHistoryLayout) findViewById(R.id.search_his_layout);
        suggestionLayout = (SearchSuggestionLayout) findViewById(R.id.search_suggestion);
        searchLayout.setOnSearchResultListener(this);
        searchLayout.setBundleMenu(historyLayout);

        loadingView = (ImageView) findViewById(R.id.loading_football);
        // The loading animation starts at once and is stopped below when there is no keyword,
        // because no request will be sent then.
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();


        // Maps the type string to the search bar's integer type. Any value outside the four
        // constants falls through to 3.
        if (searchType.equals(TYPE_NEWS)) {
            searchLayout.setSearchType(7);
        } else if (searchType.equals(TYPE_POSTS)) {
            searchLayout.setSearchType(4);
        } else if (searchType.equals(TYPE_PTCS)) {
            searchLayout.setSearchType(5);
        } else if (searchType.equals(TYPE_VIDEOS)) {
            searchLayout.setSearchType(6);
        } else {
            searchLayout.setSearchType(3);
        }

        // A forum search replaces whatever type was chosen above with 8.
        if (isFromForum) {
            searchLayout.setSearchType(8);
            if (!TextUtils.isEmpty(keyWord)) {
                searchLayout.setInnerText(keyWord);
                searchLayout.hideKeyboard();
            } else {
                searchLayout.showKeyboard();
                searchLayout.setHint("在[" + groupName + "]内搜索");
                loadingView.setVisibility(View.GONE);
                loadingAnimation.setOneShot(true);
                loadingAnimation.stop();

            }
            // The back set is hidden for forum searches and shown for every other search.
            searchLayout.setBackSetVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(keyWord)) {
                searchLayout.showKeyboard();
                loadingView.setVisibility(View.GONE);
                loadingAnimation.setOneShot(true);
                loadingAnimation.stop();

            } else {
                searchLayout.hideKeyboard();
                searchLayout.setInnerText(keyWord);
            }
            searchLayout.setBackSetVisibility(View.VISIBLE);
        }
        suggestionLayout.setVisibility(View.GONE);
        resultList = (RefreshRecyclerView) findViewById(R.id.result_list);
        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearlayout);
        // The adapter gets 3 as its last argument for forum searches and 2 otherwise. The rest of
        // this class reads the adapter's searchType field when deciding whether to show a title.
        if (isFromForum)
            resultAdapter = new IntegratedSearchAdapter2(this, 0, 3);
        else
            resultAdapter = new IntegratedSearchAdapter2(this, 0, 2);
        resultList.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(itemClickListener3);
        //分割线 start
        TypedValue typedValue = new TypedValue();
        // The divider colour comes from the theme attribute main_color_3, resolved to a resource
        // id and then to a colour.
        this.getTheme().resolveAttribute(R.attr.main_color_3, typedValue, true);
        resultList.addItemDecoration(new DividerItemDecoration(this, 1, 1,
                getResources().getColor(typedValue.resourceId)));
        //分割线 end
        resultList.addOnScrollListener(new ScrollLoadListener());

        noDataView = (TextView) findViewById(R.id.nodata);
        // The empty-result text comes from preferences, with the built-in string as fallback. It
        // stays hidden until a first-page search returns no items.
        noDataView.setText(PrefsUtil.getString("search_noResult_tips", "抱歉，未找到相关结果"));
        noDataView.setVisibility(View.GONE);
    }

    /**
     * One callback serves hot words, suggestions and result pages. Every success and failure first
     * stops the loading animation, whichever request it belongs to.
     */
    private ResponseListener searchCallback = new DefaultCallback() {
        @Override
        public void onSuccess(int id, Object obj) {
            super.onSuccess(id, obj);
            loadingView.setVisibility(View.GONE);
            loadingAnimation.setOneShot(true);
            loadingAnimation.stop();
            switch (id) {
                // Hot words are shown only when the array is non-null and has at least one entry.
                case 1999:
                    if (obj != null && obj instanceof SearchHotEntity) {
                        SearchHotEntity hotEntity = (SearchHotEntity) obj;
                        String[] hots = hotEntity.hots;
                        if (hots != null && hots.length > 0)
                            historyLayout.showHotWords(hots);
                    }
                    break;
                case 2000:
                    if (obj != null && obj instanceof SearchSuggestionEntity) {
                        SearchSuggestionEntity suggestionEntity = (SearchSuggestionEntity) obj;
                        String[] suggests = suggestionEntity.suggests;
                        // currentKeyword becomes empty when the input is cleared, so suggestions
                        // that arrive after clearing are dropped.
                        if (TextUtils.isEmpty(currentKeyword)) {
                            return;
                        }
                        // The suggestion click listener is set again each time suggestions are
                        // shown. An empty suggestion list hides the suggestion view if it is
                        // visible.
                        if (suggests != null && suggests.length > 0) {
                            suggestionLayout.showSuggestions(suggests, currentKeyword);
                            suggestionLayout.setOnSuggestionClickListener(ClassifySearchRecyclerActivity.this);
                        } else {
                            if (suggestionLayout.getVisibility() == View.VISIBLE)
                                suggestionLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Both ids carry a result page. The object is cast to SearchSectionEntity without
                // a type check.
                case 2001:
                case 2002:
                    suggestionLayout.setVisibility(View.GONE);
                    if (obj != null && (((SearchSectionEntity) obj).items != null && ((SearchSectionEntity) obj).items.size() != 0)) {
                        resultList.setVisibility(View.VISIBLE);
                        // The response count becomes pageCount, so a count of 0 stops further
                        // paging.
                        pageCount = ((SearchSectionEntity) obj).count;
                        resultAdapter.setLoadState(pageCount);
                        if (pageCount < 1) {
                        }
                        ArrayList<SearchSectionEntity> list = new ArrayList<SearchSectionEntity>();
                        boolean hasTitle = false;
                        if (((SearchSectionEntity) obj).getItemCount() > 0) {
                            // A title is requested only for load-more pages and only when the
                            // adapter's searchType is not 1. The first page always passes false.
                            hasTitle = resultAdapter.searchType != 1 ? isLoadMore : false;
                            list.add(((SearchSectionEntity) obj));
                        }
                        // The list holds at most the one section from this response before it goes
                        // to the adapter.
                        resultAdapter.updateData(list, hasTitle);
                        resultAdapter.notifyDataSetChanged();
                    } else if (!isLoadMore) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int id, Throwable error) {
            super.onFailure(id, error);
            loadingView.setVisibility(View.GONE);
            loadingAnimation.setOneShot(true);
            loadingAnimation.stop();
            switch (id) {
                case 2001:
                case 2002:
                    ToastUtil.showToast(ClassifySearchRecyclerActivity.this, "连接失败，请检查你的网络");
                    resultList.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onFailure(int id, Object obj, Throwable error) {
            super.onFailure(id, obj, error);
            loadingView.setVisibility(View.GONE);
            loadingAnimation.setOneShot(true);
            loadingAnimation.stop();
            switch (id) {
                case 2001:
                case 2002:
                    resultList.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Opens a screen chosen by the tapped result's display type. An id that is not numeric stops
     * the tap without opening anything.
     */
    private HeaderAdapter.OnHeaderItemListener itemClickListener3 = new HeaderAdapter.OnHeaderItemListener() {
        @Override
        public void onItemClick(View view, int position, Object obj) {
            int playerId = 0;
            if (obj instanceof SearchResultBean) {
                SearchResultBean item = (SearchResultBean) obj;
                switch (item.getDisplayType()) {
                    case 0: {
                        int groupId;
                        try {
                            // An empty id becomes group 0, and a non-numeric id leaves the switch
                            // with no screen opened.
                            groupId = !TextUtils.isEmpty(item.getId()) ? Integer.parseInt(item.getId()) : 0;
                        } catch (NumberFormatException e) {
                            break;
                        }
                        GroupBoardDetailActivity.startActivity(ClassifySearchRecyclerActivity.this, groupId, item.getTitle(),
                                false);
                        break;
                    }
                    case 1: {
                        int groupId;
                        try {
                            groupId = !TextUtils.isEmpty(item.getId()) ? Integer.parseInt(item.getId()) : 0;
                        } catch (NumberFormatException e) {
                            break;
                        }
                        // Stores the thread id and light count in the history store, then redraws
                        // the list.
                        searchHistoryDao.saveThreadReplies(item.getIdAsInt(), item.getLightCount());
                        resultAdapter.notifyDataSetChanged();
                        try {
                            // The id is parsed again here. For an empty id, groupId is 0 but
                            // parseInt("") throws, the exception is swallowed and no thread opens.
                            GroupThreadActivity.startActivity(ClassifySearchRecyclerActivity.this, 0, groupId, 0,
                                    Integer.parseInt(item.getId()), null, 5);
                        } catch (NumberFormatException e) {
                        }
                        break;
                    }
                    case 2: {
                        long newsId = 0L;
                        try {
                            if (!TextUtils.isEmpty(item.getId())) {
                                newsId = Long.parseLong(item.getId());
                            }
                        } catch (NumberFormatException e) {
                            break;
                        }
                        // Only display type 2 reaches this inner switch, so its default branch is
                        // not taken.
                        switch (item.getDisplayType()) {
                            case 2: {
                                String category = item.getType();
                                // The news id is marked read only when its read state is not
                                // already 1. The list is then redrawn.
                                if (HuPuApp.getInstance().getNewsReadState(newsId) != 1) {
                                    HuPuApp.getInstance().markNewsRead(newsId);
                                }
                                resultAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                // Category "1" opens the h5 detail, "2" the topic list and "3" the
                                // atlas. Category "5" opens a web link, and any other value opens
                                // the h5 detail.
                                if (category.equals("1")) {
                                    intent.setClass(ClassifySearchRecyclerActivity.this, NewsDetailActivity_h5.class);
                                    intent.putExtra("reply", item.getReplies());
                                } else if (category.equals("2")) {
                                    intent.setClass(ClassifySearchRecyclerActivity.this, TopicListActivity.class);
                                    intent.putExtra("reply", item.getReplies());
                                } else if (category.equals("3")) {
                                    intent.setClass(ClassifySearchRecyclerActivity.this, NewsAtlasActivity.class);
                                    intent.putExtra("reply", item.getReplies());
                                } else {
                                    if (category.equals("5")) {
                                        String link = item.getLink();
                                        // Adds hid to the link unless "hid" already appears
                                        // anywhere in it. For example, "a/b" with hid 7 becomes
                                        // "a/b?hid=7", and "a/b?x=1" becomes "a/b?x=1&hid=7".
                                        if (!link.contains("hid")) {
                                            if (!link.contains("?")) {
                                                link = link + "?hid=" + item.getHid();
                                            } else {
                                                link = link + "&hid=" + item.getHid();
                                            }
                                        }
                                        // Only an unReplay of exactly "0" passes false as the
                                        // first launch flag. Any other or empty value passes true.
                                        if (!TextUtils.isEmpty(item.getUnReplay()) && TextUtils.equals("0", item.getUnReplay())) {
                                            WebViewActivity.start(link, false, false);
                                            // These breaks leave the inner switch, so the intent
                                            // built above is never started for category 5.
                                            break;
                                        }
                                        WebViewActivity.start(link, true, false);
                                        break;
                                    }
                                    intent.setClass(ClassifySearchRecyclerActivity.this, NewsDetailActivity_h5.class);
                                    intent.putExtra("reply", item.getReplies());
                                }
                                // Every non-web news screen gets the news id, the English league
                                // tag and entrance "5".
                                intent.putExtra("nid", newsId);
                                intent.putExtra("tag", item.getLeagueEn());
                                intent.putExtra("entrance", "5");
                                ClassifySearchRecyclerActivity.this.startActivity(intent);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 3: {
                        try {
                            if (!TextUtils.isEmpty(item.getId())) {
                                playerId = Integer.parseInt(item.getId());
                            }
                        } catch (NumberFormatException e) {
                            break;
                        }
                        Intent intent = new Intent();
                        // Every branch sets PlayerInfoActivity, so the league and type checks do
                        // not change the target. Only pid is passed, and it is 0 for an empty id.
                        if (!item.getLeagueEn().equals("nba") && !item.getLeagueEn().equals("cna")) {
                            if (item.getType().equals("教练")) {
                                intent.setClass(ClassifySearchRecyclerActivity.this, PlayerInfoActivity.class);
                            } else {
                                intent.setClass(ClassifySearchRecyclerActivity.this, PlayerInfoActivity.class);
                            }
                        } else {
                            intent.setClass(ClassifySearchRecyclerActivity.this, PlayerInfoActivity.class);
                        }
                        intent.putExtra("pid", playerId);
                        ClassifySearchRecyclerActivity.this.startActivity(intent);
                        break;
                    }
                    case 4: {
                        // An empty id opens the team screen with team 0. The English league tag is
                        // passed along as tag.
                        int teamId = 0;
                        try {
                            if (!TextUtils.isEmpty(item.getId())) {
                                teamId = Integer.parseInt(item.getId());
                            }
                        } catch (NumberFormatException e) {
                            break;
                        }
                        Intent intent = new Intent();
                        intent.setClass(ClassifySearchRecyclerActivity.this, FootballTeamActivity.class);
                        intent.putExtra("tag", item.getLeagueEn());
                        intent.putExtra("tid", teamId);
                        ClassifySearchRecyclerActivity.this.startActivity(intent);
                        break;
                    }
                    case 5: {
                        // Only a positive record id is checked and marked as read. The list is
                        // redrawn either way.
                        int recordId = item.getIdAsInt();
                        if (recordId > 0 && HuPuApp.getInstance().getVideoReadState(recordId) != 1) {
                            HuPuApp.getInstance().markVideoRead(recordId);
                        }
                        resultAdapter.notifyDataSetChanged();
                        // 外部浏览器打开
                        if (item.getIsCopyright() == 1 && item.getCopyrightOpen() == 1) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFromUrl()));
                            ClassifySearchRecyclerActivity.this.startActivity(intent);
                            break;
                        }
                        Intent intent = new Intent(ClassifySearchRecyclerActivity.this, WebViewActivity.class);
                        if (item.getIsCopyright() == 1) {
                            intent.putExtra("showUrl", true);
                        }
                        intent.putExtra("url", item.getFromUrl());
                        intent.putExtra("hid", item.getHid());
                        intent.putExtra("content", item.getTitle());
                        // The web view is started with FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ClassifySearchRecyclerActivity.this.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position, Object obj) {
            Toast.makeText(ClassifySearchRecyclerActivity.this, "long click position", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Last non-empty text seen by onTextChanged2. It is sent for suggestions and used to highlight
     * them.
     */
    String currentKeyword;

    @Override
    public void onSuggestionClick(String suggest) {
        // Marks the next text change, caused by performSearch filling in the suggestion, so that
        // it sends no suggestion request. onTextChanged2 clears the flag.
        ignoreTextChange = true;
        searchLayout.performSearch(suggest);
    }

    /**
     * Set by each loadResults call and read by searchCallback. It describes only the latest
     * request.
     */
    private boolean isLoadMore = false;

    /**
     * Reads the launch extras. A non-empty keyword sets hasIntentKeyword so that the first text
     * change, which includes setting the keyword into the search bar, sends no suggestion request.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        searchType = intent.getStringExtra(SEARCH_TYPE_KEY);
        groupName = intent.getStringExtra(GROUP_NAME_KEY);
        forumId = intent.getIntExtra(FID_KEY, -1);
        keyWord = intent.getStringExtra(KEY_WORD_KEY);
        if (!TextUtils.isEmpty(keyWord))
            hasIntentKeyword = true;
        isFromForum = intent.getBooleanExtra(IS_FROM_FORUM_KEY, false);
    }

    /**
     * An empty keyword shows a toast and sends nothing. Otherwise it hides suggestions and sends
     * the page request with searchCallback. The loading spinner and the hidden no-data text apply
     * only to first-page requests, not to load-more.
     */
    protected void loadResults(String keyword, int page, boolean isLoadMore) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, "请输入搜索内容.");
            return;
        } else {
            suggestionLayout.setVisibility(View.GONE);
            com.welrozo.football.search.sender.SearchClassifySender.sendClassifySearch(this, searchType, keyword, forumId, page, searchCallback);
            this.isLoadMore = isLoadMore;
            if (!isLoadMore) {
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation.setOneShot(false);
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void onFlingLeft() {
    }

    @Override
    public void onFlingRight() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        searchLayout.hideKeyboard();
        super.finish();
        overridePendingTransition(R.anim.in_form_left, R.anim.out_of_right);
    }

    @Override
    public void onSearchAction(View view, int action, String keyword) {
        switch (action) {
            case 0:
                reloadResults(action);
                break;
            case 1:
                setResult(256);
                finish();
                if (searchType.equals(TYPE_NEWS)) {
                } else if (searchType.equals(TYPE_POSTS)) {
                    if (isFromForum) {
                    }
                } else if (searchType.equals(TYPE_PTCS)) {
                } else if (searchType.equals(TYPE_VIDEOS)) {
                }
                break;
            case 9:
                finish();
                if (searchType.equals(TYPE_NEWS)) {
                } else if (searchType.equals(TYPE_POSTS)) {
                    if (isFromForum) {
                    }
                } else if (searchType.equals(TYPE_PTCS)) {
                } else if (searchType.equals(TYPE_VIDEOS)) {
                }
                break;
            case 2:
                searchLayout.showKeyboard();
                break;
            case 17:
                reloadResults(action);
                break;
        }
    }

    private void reloadResults(int actionType) {
        // The adapter is cleared before resetSearch, so the list is empty until the first page of
        // the new search arrives.
        resultAdapter.clearData();
        resetSearch();
        if (searchType.equals(TYPE_NEWS)) {
        } else if (searchType.equals(TYPE_POSTS)) {
            if (isFromForum) {
            }
        } else if (searchType.equals(TYPE_PTCS)) {
        } else if (searchType.equals(TYPE_VIDEOS)) {
        }
    }

    /**
     * ignoreTextChange is set by onSuggestionClick; hasIntentKeyword is set by readIntentExtras.
     * Both suppress suggestion requests and are cleared in onTextChanged2.
     */
    boolean ignoreTextChange = false;
    boolean hasIntentKeyword = false;

    @Override
    public void onTextChanged2(CharSequence s, int start, boolean isUser) {
        keyWord = searchLayout.getInnerText();
        if (start > 0) {
            historyLayout.setRecordVisible(false);
            currentKeyword = s.toString();

            if (!ignoreTextChange && isUser && !hasIntentKeyword) {
                SearchSender.sendSearchKeyword(this, searchCallback, currentKeyword);
            } else
                ignoreTextChange = false;
        } else {
            currentKeyword = "";
            suggestionLayout.setVisibility(View.GONE);
        }
        hasIntentKeyword = false;
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {

    }

    /**
     * Requests the next page once the last visible item is within three of the end. For example,
     * with 20 items, reaching position 17 triggers the request.
     */
    class ScrollLoadListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            // The cast relies on the LinearLayoutManager set in initViews.
            int lastItemPosition = linearManager.findLastVisibleItemPosition();
            // 还有更多结果时加载下一页
            if (lastItemPosition >= (linearManager.getItemCount() - 3)) {
                // pageCount comes from the last result response. resetSearch and each page request
                // set it to 0 until the next response sets a count.
                if (pageCount > 0) {
                    // pageCount is zeroed before the request, so further scroll events during the
                    // request send no duplicate pages.
                    pageCount = 0;
                    currentPage++;
                    loadResults(keyWord, currentPage, true);
                }
            }
        }
    }
}
