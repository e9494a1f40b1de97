/*
 * Drop-down list of suggested search terms shown under the search bar. showSuggestions replaces
 * the rows with inflated items in which the typed text is coloured, and shows the view if it was
 * GONE. Each row is tagged with its raw term, and clicking it passes that term to the
 * SuggestionClickListener.
 */
package com.welrozo.football.search.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;

/**
 * 搜索提示框
 */
public class SearchSuggestionLayout extends RelativeLayout implements View.OnClickListener{
    Context context;
    View contentView;
    LinearLayout suggestionList;
    SuggestionClickListener suggestionListener;
    public void setOnSuggestionClickListener(SuggestionClickListener listener){
        this.suggestionListener = listener;
    }
    public SearchSuggestionLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        // The content view is inflated without a parent and added with default layout params.
        if((contentView = LayoutInflater.from(context).inflate(R.layout.search_suggestion, null)) != null){
            suggestionList = (LinearLayout) contentView.findViewById(R.id.suggestion_list);
        }
        addView(contentView);
    }

    public void showSuggestions(String[] items,CharSequence text){
        if(suggestionList != null) {
            // A null or empty array returns early, keeping the previous rows and the current
            // visibility.
            if(items == null || items.length == 0){
                return;
            }
            suggestionList.removeAllViewsInLayout();
            LayoutInflater li = LayoutInflater.from(context);
            ViewGroup.LayoutParams rl_suggestion_item = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(context, 50));
            String[] display = new String[items.length];
            for(int i=0 ; i < items.length ;i++){
                // Every literal occurrence of the typed text is wrapped in a font tag that
                // Html.fromHtml renders in colour; for "abc" with text "b" the markup is
                // "a<font…>b</font>c".
                display[i] = items[i].replace(text, "<font color='#99222c'>" + text + "</font>");
            }

            for (int i = 0; i < display.length; i++) {
                RelativeLayout suggestion_item = (RelativeLayout) li.inflate(R.layout.item_search_suggestion, null);
                TextView suggestion_txt = (TextView) suggestion_item.findViewById(R.id.suggestion_txt);
                suggestion_txt.setText(Html.fromHtml(display[i]));
                // The tag holds the unmarked term, so a click reports the plain string rather than
                // the markup.
                suggestion_item.setTag(items[i]);
                suggestion_item.setOnClickListener(this);
                // Each text view's id is set to its row index.
                suggestion_txt.setId(i);
                suggestionList.addView(suggestion_item, rl_suggestion_item);
            }
            this.requestLayout();
        }
        // Only GONE is switched to VISIBLE; an INVISIBLE view stays hidden.
        if(this.getVisibility() ==  View.GONE){
            this.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        // Rows are tagged with their term, so a row click reports that term; views without a
        // String tag report nothing.
        if(tag != null && tag instanceof String){
            suggestionListener.onSuggestionClick((String) tag);
        }
        if(id != -1){
            if(id >=0 && id < suggestionList.getChildCount()){

            }
        }
    }
    public interface SuggestionClickListener{
        void onSuggestionClick(String value);
    }
}
