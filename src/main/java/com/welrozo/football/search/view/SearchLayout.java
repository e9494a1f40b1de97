/*
 * Search bar that owns the keyword EditText, clear, back and cancel buttons, and reports user
 * actions through SearchResultListener. A SearchHistoryLayout can be attached with setBundleMenu;
 * the bar then keeps its search type in step with it, saves submitted terms to it and hides it
 * once a search starts. Submitting from the keyboard reports EVENT_SUBMIT; picking a history
 * record goes through performSearch, which fills the box and reports EVENT_RECORD_SELECT. The text
 * watcher reads and resets the history layout's recordClicked flag so the change caused by a
 * record pick is reported with searchRelated false. setSearchType chooses the icon and hint and
 * the history key.
 */
package com.welrozo.football.search.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索页 关键字输入框
 */
public class SearchLayout extends RelativeLayout implements View.OnClickListener,View.OnKeyListener{

    /**
     * 搜索动作
     */
    public static final int EVENT_SUBMIT = 0;
    /**
     * Event codes passed as the event argument of onSearchAction; 17 means a history record was
     * picked and 16 means history was cleared.
     */
    public static final int EVENT_RECORD_SELECT = 17;
    public static final int EVENT_CANCEL = 1;
    public static final int EVENT_CLEAR = 2;
    public static final int EVENT_BACK = 9;
    public static final int EVENT_RECORD_CLEAR = 16;

    /**
     * 搜索类型
     */

    public static final int TYPE_ALL = 3;
    public static final int TYPE_BBS = 4;
    public static final int TYPE_TEAM = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_NEWS = 7;
    public static final int TYPE_SEARCH = 8;


    EditText inputEdit;
    ImageView iconView;
    ImageView clearButton;
    TextView cancelButton;
    RelativeLayout backLayout;
    ImageButton backButton;
    SearchResultListener searchListener;
    private static final String LOG_TAG = "HPSearchLayout";

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View cv;
        // The inflated bar is added full width and centred vertically in this layout.
        if ((cv = LayoutInflater.from(context).inflate(R.layout.search_layout, null)) != null) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(cv, rl);

            inputEdit = (EditText) cv.findViewById(R.id.search_input);
            backLayout = (RelativeLayout)cv.findViewById(R.id.search_btn_back_layout);
            backButton = (ImageButton)cv.findViewById(R.id.search_btn_back);
            inputEdit.setFocusable(true);
            applyInputBackground(context);
            inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(searchListener != null){
                        searchListener.onFocusChanged(v,hasFocus);
                    }
                }
            });
            clearButton = (ImageView) cv.findViewById(R.id.search_clear);

            iconView = (ImageView) cv.findViewById(R.id.search_icon);
            // No history layout is attached yet at this point, so this call only sets the default
            // icon and hint.
            setSearchType(TYPE_ALL);

            cancelButton = (TextView) cv.findViewById(R.id.search_btn_cancel);
            clearButton.setOnClickListener(this);
            // Hidden until text is typed; the watcher toggles it from then on.
            clearButton.setVisibility(View.INVISIBLE);
            backLayout.setOnClickListener(this);
            backButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            inputEdit.addTextChangedListener(new SearchTextWatcher());
            inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Handles the keyboard's search action or an Enter key event; any other action
                    // returns false so default handling continues.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // Non-empty text is reported, then saved to history, which is hidden with
                        // the keyboard when a history layout is attached; otherwise EVENT_SUBMIT
                        // is reported with "".
                        if(searchListener != null && inputEdit.getText().length() > 0){
                            searchListener.onSearchAction(v, EVENT_SUBMIT, inputEdit.getText().toString());
                            if (historyLayout != null) {
                                historyLayout.saveHistory(inputEdit.getText().toString());
                                historyLayout.setVisibility(View.GONE);
                                hideKeyboard();
                            }
                        } else{
                            searchListener.onSearchAction(v, EVENT_SUBMIT, "");
                        }
                        return true;
                    }else{
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Null until setBundleMenu is given a SearchHistoryLayout.
     */
    private SearchHistoryLayout historyLayout;
    /**
     * 监听事件
     * @param searchListener
     */
    public void setOnSearchResultListener(SearchResultListener searchListener){
        this.searchListener = searchListener;
    }

    public void setBundleMenu(View objectView) {
        // Only a SearchHistoryLayout is accepted; it takes this bar's search type so both use the
        // same history key, and its event 1 is routed to performSearch while event 0 becomes
        // EVENT_RECORD_CLEAR.
        if (objectView != null && objectView instanceof SearchHistoryLayout) {
            historyLayout = (SearchHistoryLayout) objectView;
            if (historyLayout.getSearch_type() != this.searchType) {
                historyLayout.setSearch_type(searchType);
            }
            historyLayout.setOnRecordSelectListener(new SearchHistoryLayout.RecordSelectListener() {
                @Override
                public void onRecordSelect(int eventId, String value) {
                    if (eventId == 1) {
                        performSearch(value);
                    } else if (eventId == 0) {
                        searchListener.onSearchAction(inputEdit, SearchLayout.EVENT_RECORD_CLEAR, "");
                    }
                }
            });
            if (historyLayout != null) {
                historyLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * setText fires the watcher first, which hides history and reports the change with
     * searchRelated false after a record click; the search is then reported, saved and the
     * keyboard hidden, but only when a listener is set.
     */
    public void performSearch(String value) {
        if (!TextUtils.isEmpty(value) && inputEdit != null) {
            inputEdit.setText(value);
            inputEdit.setSelection(value.length());
            if (this.searchListener != null) {
                searchListener.onSearchAction(inputEdit, SearchLayout.EVENT_RECORD_SELECT, value);
                historyLayout.saveHistory(value);
                hideKeyboard();
            }
            if (historyLayout != null) {
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void moveCursorToEnd() {
        if(inputEdit != null  && inputEdit.getText() != null){
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtil.e(LOG_TAG, "onKey：" + keyCode);
        return false;
    }

    public interface SearchResultListener{

        void onSearchAction(View view, int event, String value);

        void onTextChanged2(CharSequence text, int length,boolean searchRelated);

        void onFocusChanged(View view,boolean hasFocus);
    }


    public void setBackSetVisibility(int visibility){
        if(backLayout !=null){
            backLayout.setVisibility(visibility);
        }
    }

    /**
     * Focus is taken at once, but the soft keyboard is shown 1000 ms later on a Timer thread, and
     * the timer is cancelled after its single run.
     */
    public void showKeyboard(){
        if (inputEdit != null){
            inputEdit.requestFocus();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    timer.cancel();
                }
            }, 1000);
        }
    }


    public void hideKeyboard(){
        if (inputEdit != null){
            LogUtil.e(LOG_TAG, "closeSoftInput()");
            inputEdit.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
            // The hide request is sent only when the input method manager reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * The argument only gates the call; what is saved is the current text of the input box.
     */
    public void refreshHistory(String str){
        if(!TextUtils.isEmpty(str) && historyLayout != null){
            historyLayout.saveHistory(inputEdit.getText().toString());
        }
    }

    /**
     * 获取搜索框内容
     * @return String
     */
    public String getInnerText(){
        // Never returns null; without an input box or text it gives "".
        return inputEdit != null && inputEdit.getText() != null ? inputEdit.getText().toString() : "";
    }

    /**
     * 设置搜索框内容
     * @param text String
     */
    public void setInnerText(String text){
        if(inputEdit != null){
            inputEdit.setText("" + text);
            // Keeps the cursor after the newly set text.
            moveCursorToEnd();
        }
    }


    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text shows the clear button, reports the length and hides history; empty
            // text hides the clear button and reports 0 but leaves history visibility alone.
            if(inputEdit != null) {
                if(inputEdit.getText().length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                    if(searchListener != null){
                        // searchRelated is false only for the change right after a record or chip
                        // click, because the flag is reset below after every change.
                        searchListener.onTextChanged2(s,inputEdit.getText().length(),historyLayout.recordClicked ? false : true);
                    }
                    if(historyLayout != null){
                        historyLayout.setVisibility(View.GONE);
                    }
                }else{
                    clearButton.setVisibility(View.GONE);
                    if(searchListener != null){
                        searchListener.onTextChanged2(s,0,historyLayout.recordClicked ? false : true);
                    }
                }
                // Resetting here means a click suppresses related search for exactly one text
                // change.
                historyLayout.recordClicked = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private void applyInputBackground(Context context){
        GradientDrawable bgNormal = new GradientDrawable();
        TypedValue bg_search_color = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.search_bg_color, bg_search_color, true);
        bgNormal.setColor(context.getResources().getColor(bg_search_color.resourceId));
        // Rounded 6px corners in the theme's search colour, with no border; API levels below 16
        // use the older background setter.
        bgNormal.setCornerRadius(6);
        bgNormal.setStroke(0, 0);
        if(Build.VERSION.SDK_INT < 16){
            inputEdit.setBackgroundDrawable(bgNormal);
        }else{
            inputEdit.setBackground(bgNormal);
        }
    }

    public void setHint(String hint){
        if(inputEdit != null){
            inputEdit.setHint(hint);
        }
    }

    /**
     * Turns a theme attribute into a resource id; an exception is caught and gives 0.
     */
    private int resolveAttrResource(int attr) {
        int result = 0;
        try {
            TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(attr, value, true);
            result = value.resourceId;
        } catch (Exception e) {
        }
        return result;
    }

    private int searchType = TYPE_ALL;
    public void setSearchType(int type){
        // When history is attached it takes the new type, is shown, and its record list is rebuilt
        // from that type's key.
        searchType = type;
        if(historyLayout != null){
            historyLayout.setSearch_type(type);
            historyLayout.setVisibility(View.VISIBLE);
            historyLayout.setRecordVisible(true);
        }
        // A type with no case here keeps the previous icon and hint.
        switch(type){
            case TYPE_ALL:
                setLeftImage(R.attr.search_search_ic);
                setHint("搜索新闻、帖子、视频");
                break;
            case TYPE_SEARCH:
                setLeftImage(R.attr.search_search_ic);
                setHint("搜索");
                break;
            case TYPE_NEWS:
                setLeftImage(R.attr.search_news_ic);
                setHint("搜索新闻");
                break;
            case TYPE_VIDEO:
                setLeftImage(R.attr.search_video_ic);
                setHint("搜索视频");
                break;
            case TYPE_BBS:
                setLeftImage(R.attr.search_bbs_ic);
                setHint("搜索帖子");
                break;
            case TYPE_TEAM:
                setLeftImage(R.attr.search_team_ic);
                setHint("搜索球员球队");
                break;
        }
    }

    /**
     * Takes a theme attribute rather than a drawable id; it is resolved through
     * resolveAttrResource.
     */
    public void setLeftImage(int imageId){
        if(inputEdit != null){
            iconView.setImageResource(resolveAttrResource(imageId));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn_back:
            // The back button and its surrounding layout both report EVENT_BACK.
            case R.id.search_btn_back_layout:
                if(searchListener != null){
                    searchListener.onSearchAction(v,EVENT_BACK,null);
                }
                break;
            case R.id.search_btn_cancel:
                if(searchListener != null){
                    searchListener.onSearchAction(v,EVENT_CANCEL,null);
                }
                break;
            case R.id.search_clear:
                if(searchListener != null){
                    searchListener.onSearchAction(v,EVENT_CLEAR,null);
                }
                if(inputEdit != null){
                    // Emptying the text fires the watcher with length 0, which hides the clear
                    // button.
                    inputEdit.setText("");
                }
                break;
        }
    }
}
