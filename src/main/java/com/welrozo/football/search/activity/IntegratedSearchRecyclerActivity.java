/*
 * Hosts a combined search screen that shows hot words, live suggestions and grouped results for a
 * keyword, and opens the matching detail screen when a result is tapped. onCreate reads the
 * intent, builds the views and asks for hot words. Typing sends suggestion requests, and a search
 * (from the intent keyword, the search action or a suggestion) sends a sorted search with the type
 * chosen from the start tab. All replies arrive in one shared callback that tells them apart by
 * request type. A "more" row or a category button opens the classified search screen for result,
 * and that screen can close this one too.
 */
package com.welrozo.football.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.welrozo.football.search.entity.SearchResultEntity;
import com.welrozo.football.search.entity.SearchSuggestionEntity;
import com.welrozo.football.search.sender.SearchClassifySender;
import com.welrozo.football.search.sender.SearchSender;
import com.welrozo.football.search.view.SearchHistoryLayout;
import com.welrozo.football.search.view.SearchLayout;
import com.welrozo.football.search.view.SearchSuggestionLayout;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.RecyclerList.DividerItemDecoration;
import com.welrozo.framework.android.ui.view.RecyclerList.HeaderAdapter;
import com.welrozo.framework.android.ui.view.RecyclerList.RefreshRecyclerView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

/**
 * 综合搜索 分类
 *
 */
public class IntegratedSearchRecyclerActivity extends SocketRoomActivity implements View.OnClickListener,
        SearchLayout.SearchResultListener, SearchSuggestionLayout.SuggestionClickListener, BaseActivity.FlingListener {

    /**
     * Intent extra keys read back in readIntent; callers set them through the two static starters.
     */
    public final static String EXTRA_START_TAB_INDEX = "start_tab_index";
    public final static String EXTRA_KEY_WORD = "key_word";

    /**
     * Result a child started with REQUEST_CLASSIFY_SEARCH returns to make onActivityResult finish
     * this screen as well.
     */
    public final static int RESULT_FINISH = 256;
    public final static int REQUEST_CLASSIFY_SEARCH = 257;

    /**
     * Tab passed in by the caller; it picks both the adapter's start tab and, in readIntent, the
     * search type.
     */
    private int startTabIndex;
    /**
     * Current non-empty box text, or "" once the box is cleared; the suggestion reply is shown
     * only while this is non-empty.
     */
    String searchText;


    private RefreshRecyclerView resultList;
    private IntegratedSearchAdapter2 resultAdapter;

    private SearchLayout searchLayout;
    private SearchHistoryLayout historyLayout;
    private SearchSuggestionLayout suggestionLayout;
    private TextView noDataView;
    /**
     * Keyword from the intent; when present, initViews runs a search at once instead of showing
     * the keyboard.
     */
    private String keyWord;

    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    private BbsCacheDao searchHistoryManager;

    /**
     * Type string sent with every sorted search; readIntent overwrites it with "news" or "bbs"
     * before any search can run.
     */
    private String searchType = "bbs";
    /**
     * Last query passed to doSearch; "more" rows use it so they open the keyword that produced the
     * list, not whatever is now typed.
     */
    private String currentKeyword = "";

    boolean fromSearchButton = false;
    /**
     * Set on pause and consumed by the next resume so read marks made on other screens show up in
     * the list.
     */
    private boolean needRefresh = false;

    /**
     * Starts without a keyword, so the new screen opens with the keyboard and no search; with
     * bIsForResult the caller gets the result under requestCode.
     */
    public static void startFromActivity(BaseActivity from, int tabIndex, boolean bIsForResult,
                                         int requestCode) {
        Intent start = new Intent(from, IntegratedSearchRecyclerActivity.class);
        start.putExtra(EXTRA_START_TAB_INDEX, tabIndex);
        if (!bIsForResult) {
            from.startActivity(start);
        } else {
            from.startActivityForResult(start, requestCode);
        }
    }


    /**
     * Starts with a keyword, which makes the new screen search it immediately; no result is
     * expected back.
     */
    public static void startWithKeyword(Context context, String keyword, int tabIndex) {
        Intent start = new Intent(context, IntegratedSearchRecyclerActivity.class);
        start.putExtra(EXTRA_START_TAB_INDEX, tabIndex);
        start.putExtra(EXTRA_KEY_WORD, keyword);
        context.startActivity(start);
    }

    /**
     * readIntent must run before initViews, because initViews reads startTabIndex and keyWord and
     * may call doSearch, which needs searchType. The cache object is built only after the views,
     * since only item clicks use it. The final request's reply arrives in searchCallback like
     * every other request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrated_recycler_search);
        setOnFlingListener(this);

        readIntent();

        initViews();

        searchHistoryManager = new BbsCacheDao(BaseApplication.getInstance());

        SearchSender.sendSearch(this, searchCallback);

    }

    /**
     * Hides the keyboard when leaving and flags the list for one redraw on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        searchLayout.hideKeyboard();

        // 阅读数刷新
        needRefresh = true;
    }

    /**
     * needRefresh is false on the first resume after onCreate, so the list is redrawn only after a
     * real pause; the null check covers a resume before the adapter exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        needRefresh = false;
    }

    /**
     * Wires the search box, history panel and suggestion panel, then the vertical result list with
     * its adapter, click listener and divider. The divider colour comes from the theme attribute's
     * resource id, so that attribute must point to a colour resource. The loading image must hold
     * an AnimationDrawable or the cast fails. Ends by either searching the intent keyword (box
     * filled, history hidden, keyboard down) or showing the keyboard for a fresh search.
     */
    private void initViews() {
        searchLayout = (SearchLayout) findViewById(R.id.search_layout);
        historyLayout = (SearchHistoryLayout) findViewById(R.id.search_his_layout);
        suggestionLayout = (SearchSuggestionLayout) findViewById(R.id.search_suggestion);
        searchLayout.setOnSearchResultListener(this);
        searchLayout.setBundleMenu(historyLayout);
        searchLayout.setSearchType(3);
        searchLayout.setBackSetVisibility(View.GONE);

        resultList = (RefreshRecyclerView) findViewById(R.id.result_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        // The adapter gets the start tab so it can order or pick sections for it.
        resultAdapter = new IntegratedSearchAdapter2(this, startTabIndex, 1);
        resultAdapter.setOnItemClickListener(itemClickListener4);
        resultList.setAdapter(resultAdapter);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_3, typedValue, true);
        int color = getResources().getColor(typedValue.resourceId);
        resultList.addItemDecoration(new DividerItemDecoration(this, 1, 1, color));
        noDataView = (TextView) findViewById(R.id.nodata);
        // No-result text can be changed through preferences; the built-in text is used when none
        // is stored.
        noDataView.setText(PrefsUtil.getString("search_noResult_tips", "抱歉，未找到相关结果"));
        noDataView.setVisibility(View.GONE);

        loadingView = (ImageView) findViewById(R.id.loading_football);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();

        if (!TextUtils.isEmpty(keyWord)) {
            searchLayout.hideKeyboard();
            historyLayout.setRecordVisible(false);
            searchLayout.setInnerText(keyWord);
            doSearch(keyWord);
        } else {
            searchLayout.showKeyboard();
        }
    }


    // Activity的默认查询
    protected void doSearch(String query) {
        // An empty query only shows a toast and sends nothing. Otherwise the list, empty message
        // and suggestions are hidden and a looping loader runs until searchCallback stops it on
        // success or failure. The query is kept in currentKeyword before sending so "more" rows
        // use it.
        if (TextUtils.isEmpty(query)) {
            ToastUtil.showToast(this, "请输入搜索内容");
        } else {
            resultList.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            suggestionLayout.setVisibility(View.GONE);

            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.setOneShot(false);
            loadingAnimation.start();

            currentKeyword = query;

            SearchClassifySender.sendSearchWithSort(this, query, searchType, searchCallback);
        }
    }

    /**
     * Missing extras give tab 0 and a null keyword. Tab 0 maps to "news" and any other value,
     * negative ones too, maps to "bbs".
     */
    private void readIntent() {
        Intent intent = getIntent();
        startTabIndex = intent.getIntExtra(EXTRA_START_TAB_INDEX, 0);
        keyWord = intent.getStringExtra(EXTRA_KEY_WORD);

        if (startTabIndex == 0)
            searchType = "news";
        else
            searchType = "bbs";
    }

    @Override
    public void onFlingLeft() {

    }

    /**
     * A right fling closes the screen through finish, so the keyboard and exit animation are
     * handled the same as for back.
     */
    @Override
    public void onFlingRight() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * The keyboard is hidden before the window goes, and the transition override must follow
     * super.finish for the exit animation to take effect.
     */
    @Override
    public void finish() {
        searchLayout.hideKeyboard();
        super.finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    /**
     * Each category button opens the classified search for the text now in the box; other ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_news:
                openSearchResult("news", 1);
                break;
            case R.id.search_bbs:
                openSearchResult("posts", 1);
                break;
            case R.id.search_video:
                openSearchResult("videos", 1);
                break;
            case R.id.search_team:
                openSearchResult("ptcs", 1);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 uses the box text as typed, even if empty. Any other mode uses the last searched
     * keyword and does nothing if no search has run yet. Both modes add the keyword to history,
     * hide the keyboard and wait for a result, so RESULT_FINISH from the child can close this
     * screen. The searchType parameter shadows the field of the same name.
     */
    private void openSearchResult(String searchType, int from) {
        if (from == 1) {
            String innerText = searchLayout.getInnerText();
            searchLayout.refreshHistory(innerText);
            searchLayout.hideKeyboard();
            ClassifySearchRecyclerActivity.startActivityFromPage(this, searchType, innerText, -1, true, REQUEST_CLASSIFY_SEARCH);
        } else {
            if (!TextUtils.isEmpty(currentKeyword)) {
                searchLayout.refreshHistory(currentKeyword);
                searchLayout.hideKeyboard();
                ClassifySearchRecyclerActivity.startActivityFromPage(this, searchType, currentKeyword, -1, true, REQUEST_CLASSIFY_SEARCH);
            }

        }
    }

    /**
     * Action codes 0 and 17 both run a new search on the box text, 1 closes the screen, 2 shows
     * the keyboard; other codes are ignored.
     */
    @Override
    public void onSearchAction(View view, int actionType, String content) {
        switch (actionType) {
            case 0:
                searchAgain();
                break;
            case 1:
                finish();
                break;
            case 2:
                searchLayout.showKeyboard();
                break;
            case 17:
                searchAgain();
                break;

            default:
                break;
        }
    }

    /**
     * Clears old rows first so a failed search does not leave the previous keyword's results
     * behind, then searches the box text.
     */
    private void searchAgain() {
        resultAdapter.clearData();
        fromSearchButton = true;
        doSearch(searchLayout.getInnerText());
    }

    /**
     * A non-empty change hides history and records the text. Only user edits made while
     * suppressWatcher is true request suggestions. A change that arrives while the flag is false
     * sends nothing and re-arms it, so the text filled in by a suggestion click does not fetch
     * suggestions for itself. Clearing the box empties searchText and hides suggestions.
     */
    @Override
    public void onTextChanged2(CharSequence s, int start, boolean by_user) {
        if (start > 0) {
            historyLayout.setRecordVisible(false);
            searchText = s.toString();
            if (suppressWatcher && by_user) {
                SearchSender.sendSearchKeyword(this, searchCallback, searchText);
            } else {
                suppressWatcher = true;
            }
        } else {
            searchText = "";
            suggestionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChanged(View view, boolean bIsFocused) {
    }

    /**
     * Only the classified search request matters here; with RESULT_FINISH this screen finishes
     * too, and any other result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CLASSIFY_SEARCH:
                if (resultCode == RESULT_FINISH)
                    finish();
                break;
        }

    }

    /**
     * One listener for every request from this screen, told apart by reqType: 1999 brings hot
     * words, 2000 suggestions, 2001 and 2002 search results.
     */
    private ResponseListener searchCallback = new DefaultCallback() {
        @Override
        public void onFailure(int reqType, Object error, Throwable throwable) {
            loadingView.setVisibility(View.GONE);
            loadingAnimation.setOneShot(true);
            loadingAnimation.stop();
            switch (reqType) {
                case 2001:
                case 2002:
                    resultList.setVisibility(View.VISIBLE);
                    break;
            }
            super.onFailure(reqType, error, throwable);
        }

        @Override
        public void onFailure(int reqType,Throwable c){
            loadingView.setVisibility(View.GONE);
            loadingAnimation.setOneShot(true);
            loadingAnimation.stop();
            switch (reqType) {
                case 2001:
                case 2002:
                    resultList.setVisibility(View.VISIBLE);
                    // The throwable-only overload is the one that tells the user about a
                    // connection failure.
                    ToastUtil.showToast(IntegratedSearchRecyclerActivity.this, "连接失败，请检查你的网络");
                    break;
            }

            super.onFailure(reqType,c);
        }

        // For results, a null reply, a null section list or an empty one shows the no-data text
        // and leaves the list hidden as doSearch left it; otherwise the sections replace the
        // adapter data. Hot words are passed on only when the array has entries.
        @Override
        public void onSuccess(int reqType, Object data) {
            super.onSuccess(reqType, data);
            switch (reqType) {
                case 2001:
                case 2002:
                    loadingView.setVisibility(View.GONE);
                    loadingAnimation.setOneShot(true);
                    loadingAnimation.stop();
                    suggestionLayout.setVisibility(View.GONE);
                    if (data == null || ((SearchResultEntity) data).sections == null || ((SearchResultEntity) data).sections.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        resultList.setVisibility(View.VISIBLE);
                        resultAdapter.updateData(((SearchResultEntity) data).sections, false);
                        resultAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1999:
                    if (data != null && data instanceof SearchHotEntity) {
                        String[] hosts = ((SearchHotEntity) data).hots;
                        if (hosts != null && hosts.length > 0) historyLayout.showHotWords(hosts);
                    }
                    break;
                case 2000:
                    // Suggestions are dropped if the box was cleared before the reply came back.
                    // An empty reply hides a visible suggestion panel, and a non-empty one is
                    // shown with the typed text and this screen as the click listener.
                    if (data != null && data instanceof SearchSuggestionEntity) {
                        String[] suggests = ((SearchSuggestionEntity) data).suggests;
                        if(!TextUtils.isEmpty(searchText)){
                            if (suggests != null && suggests.length > 0) {
                                suggestionLayout.showSuggestions(suggests,searchText);
                                suggestionLayout.setOnSuggestionClickListener(IntegratedSearchRecyclerActivity.this);
                            }else{
                                if(suggestionLayout.getVisibility() == View.VISIBLE){
                                    suggestionLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Clearing the flag first makes the text change caused by performSearch skip its suggestion
     * request; onTextChanged2 then sets the flag back.
     */
    @Override
    public void onSuggestionClick(String suggestion) {
        suppressWatcher = false;
        searchLayout.performSearch(suggestion);
    }

    /**
     * True by default, so user typing fetches suggestions; it is false only between a suggestion
     * click and the next non-empty text change.
     */
    boolean suppressWatcher = true;




    private HeaderAdapter.OnHeaderItemListener itemClickListener4 = new HeaderAdapter.OnHeaderItemListener() {
        // Routes a tapped result by display type to its detail screen, parsing the item's string
        // id first. For types 0 to 4 an empty id leaves the id at 0 and still opens the screen,
        // while a non-numeric id makes the click do nothing. Only SearchResultBean entities are
        // handled.
        @Override
        public void onItemClick(View itemView, int position, Object entity) {
            if (entity instanceof SearchResultBean) {
                SearchResultBean item = (SearchResultBean) entity;
                switch (item.getDisplayType()) {
                    case 0:
                        int fid = 0;
                        try {
                            if(!TextUtils.isEmpty(item.getId()))
                                fid = Integer.parseInt(item.getId());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Case 0 opens the group board with the parsed id and the item title.
                        GroupBoardDetailActivity.startActivity(IntegratedSearchRecyclerActivity.this, fid, item.getTitle(), false);
                        break;
                    case 1:
                        int tid = 0;
                        try {
                            if(!TextUtils.isEmpty(item.getId()))
                                tid = Integer.parseInt(item.getId());
                        } catch (NumberFormatException e) {
                            return;
                        }

                        // The thread's reply count is stored and the list redrawn before the forum
                        // id is parsed. Integer.parseInt throws on null or empty text too, so a
                        // missing fid keeps the stored count but opens no thread.
                        searchHistoryManager.saveThreadReplies(item.getIdAsInt(), item.getLightCount());
                        resultAdapter.notifyDataSetChanged();

                        int _fid = 0;
                        try {
                            _fid = Integer.parseInt(item.getFid());
                        } catch (NumberFormatException e) {
                            return;
                        }

                        GroupThreadActivity.startActivity(IntegratedSearchRecyclerActivity.this, 0, tid, 0, _fid, null, 5);
                        break;
                    case 2:
                        // Case 2 is news: the id is parsed as a long, and the inner switch always
                        // takes its case 2 branch here.
                        long nid = 0;
                        try {
                            if(!TextUtils.isEmpty(item.getId()))
                                nid = Long.parseLong(item.getId());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        switch (item.getDisplayType()) {
                            case 2:
                                String type = item.getType();

                                // 阅读数刷新
                                if (HuPuApp.getInstance().getNewsReadState(nid) != 1) {
                                    // Marked read before the list is redrawn so the row shows as
                                    // read right away.
                                    HuPuApp.getInstance().markNewsRead(nid);
                                }
                                resultAdapter.notifyDataSetChanged();
                                Intent startIntent = new Intent();
                                // Types "1", "2" and "3" pick news detail, topic list and atlas
                                // screens; unknown types fall back to news detail. Each of these
                                // carries the reply count.
                                if (type.equals("1")) {
                                    startIntent.setClass(IntegratedSearchRecyclerActivity.this, NewsDetailActivity_h5.class);
                                    startIntent.putExtra("reply", item.getReplyCount());
                                } else if (type.equals("2")) {
                                    startIntent.setClass(IntegratedSearchRecyclerActivity.this, TopicListActivity.class);
                                    startIntent.putExtra("reply", item.getReplyCount());
                                } else if (type.equals("3")) {
                                    startIntent.setClass(IntegratedSearchRecyclerActivity.this, NewsAtlasActivity.class);
                                    startIntent.putExtra("reply", item.getReplyCount());
                                } else if(type.equals("5")){

                                    // Adds the hid parameter only if "hid" appears nowhere in the
                                    // link, using "?" or "&" as needed: "page" becomes
                                    // "page?hid=7" and "page?x=1" becomes "page?x=1&hid=7".
                                    String link = item.getLink();
                                    if (!link.contains("hid")) {
                                        if (!link.contains("?")) {
                                            link = link + "?hid=" + item.getHid();
                                        } else {
                                            link = link + "&hid=" + item.getHid();
                                        }
                                    }

                                    // Only an unReplay of exactly "0" passes false as the first
                                    // flag; empty or any other value passes true.
                                    if(!TextUtils.isEmpty(item.getUnReplay()) && TextUtils.equals("0",item.getUnReplay())){
                                        WebViewActivity.start(link, false, false);
                                    }else{
                                        WebViewActivity.start(link,true,false);
                                    }

                                    // Type 5 opens through WebViewActivity.start, so the nid, tag
                                    // and entrance extras below are skipped.
                                    return;
                                } else {
                                    startIntent.setClass(IntegratedSearchRecyclerActivity.this, NewsDetailActivity_h5.class);
                                    startIntent.putExtra("reply", item.getReplyCount());
                                }
                                // These extras are shared by the news, topic and atlas targets
                                // chosen above, with "5" as the entrance value.
                                startIntent.putExtra("nid", nid);
                                startIntent.putExtra("tag", item.getLeagueEn());
                                startIntent.putExtra("entrance", "5");
                                startActivity(startIntent);
                                break;

                            default:
                                break;
                        }
                        break;
                    case 3:
                        // Case 3: the parsed id is sent as "pid" to the player screen.
                        int team_id = 0;
                        try {
                            if(!TextUtils.isEmpty(item.getId()))
                                team_id = Integer.parseInt(item.getId());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        Intent intent = new Intent();
                        // A target is set only for leagues "nba" or "cba" or for type "教练". Other
                        // entries leave the component null, and nothing opens.
                        if (item.getLeagueEn().equals("nba") || item.getLeagueEn().equals("cba")) {
                            intent.setClass(IntegratedSearchRecyclerActivity.this, PlayerInfoActivity.class);
                        } else if (item.getType().equals("教练")){
                            intent.setClass(IntegratedSearchRecyclerActivity.this, PlayerInfoActivity.class);
                        }
                        intent.putExtra("pid", team_id);
                        // an intent without a target activity cannot be started
                        if (intent.getComponent() != null) {
                            startActivity(intent);
                        }
                        break;

                    case 4:
                        // Case 4: the parsed id is sent as "tid" together with the league tag.
                        int teamId = 0;
                        try {
                            // A non-numeric id ignores the click.
                            if(!TextUtils.isEmpty(item.getId()))
                                teamId = Integer.parseInt(item.getId());
                        } catch (NumberFormatException e) {
                            return;
                        }

                        Intent action = new Intent();
                        // Only non-"nba"/"cba" leagues get a target. The team screen is then
                        // opened with the team's id and the league tag.
                        if (!item.getLeagueEn().equals("nba") && !item.getLeagueEn().equals("cba")) {
                            action.setClass(IntegratedSearchRecyclerActivity.this, FootballTeamActivity.class);
                            action.putExtra("tag", item.getLeagueEn());
                            action.putExtra("tid", teamId);
                        }
                        if (action.getComponent() != null) {
                            startActivity(action);
                        }
                        break;
                    case 5:
                        // Case 5 is video: only positive ids get a read mark, and the list is
                        // redrawn either way.
                        int readId = item.getIdAsInt();
                        if (readId > 0 && HuPuApp.getInstance().getVideoReadState(readId) != 1) {
                            HuPuApp.getInstance().markVideoRead(readId);
                        }
                        resultAdapter.notifyDataSetChanged();
                        // open in an external browser when both flags are set
                        if (item.getIsCopyright() == 1 && item.getCopyrightOpen() == 1) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFromUrl()));
                            startActivity(viewIntent);
                            break;
                        }
                        Intent webIntent = new Intent(IntegratedSearchRecyclerActivity.this, WebViewActivity.class);
                        if (item.getIsCopyright() == 1) {
                            webIntent.putExtra("showUrl", true);
                        }
                        webIntent.putExtra("url", item.getFromUrl());
                        webIntent.putExtra("hid", item.getHid());
                        webIntent.putExtra("content", item.getTitle());
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                        break;
                    case 6:
                        //重新搜索
                        String searchType = resultAdapter.getSectionName(position);
                        if(TextUtils.equals("ptcs",searchType))
                            openSearchResult("ptcs", 2);
                        else if(TextUtils.equals("posts",searchType))
                            openSearchResult("posts", 2);
                        else if(TextUtils.equals("news",searchType))
                            openSearchResult("news", 2);
                        else if(TextUtils.equals("videos",searchType))
                            openSearchResult("videos", 2);

                        break;

                }
            }
        }

        // Any long press on a row only shows a short toast and opens nothing.
        @Override
        public void onItemLongClick(View itemView, int position, Object entity) {
            Toast.makeText(IntegratedSearchRecyclerActivity.this,"long click position",Toast.LENGTH_SHORT).show();
        }

    };
}
