/*
 * Shows two blocks of the search page: a flow of hot-word chips and a list of recent search
 * records. Records are stored in preferences as one comma-joined string, newest first, and capped
 * at three entries. The current search type picks which preference key is read, written and
 * cleared, so it must be set before any history call. Clicking a chip or record sets recordClicked
 * and reports event 1 with the text to the listener. The clear button wipes the stored value,
 * hides the record block and reports event 0.
 */
package com.welrozo.football.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.logic.component.widget.FlowLayout;
import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

public class SearchHistoryLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept for dip-to-px conversion and for resolving theme attributes when chips and record rows
     * are built.
     */
    Context context;
    LinearLayout hotBlock;
    FlowLayout hotFlow;
    LinearLayout recordBlock;
    LinearLayout recordList;
    TextView clearRecord;
    /**
     * Set through setOnRecordSelectListener; the chip, record and clear-button handlers call it
     * directly, so it must be set before the user can click anything.
     */
    RecordSelectListener recordListener;

    /**
     * 点击记录或热词后置为true，用于跳过下一次联想搜索
     */
    public boolean recordClicked = false;
    public void setOnRecordSelectListener(RecordSelectListener listener){
        this.recordListener = listener;
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        // Inflated without a parent, so the root's XML layout params are not applied; the addView
        // call below supplies the width and height instead.
        View view =  LayoutInflater.from(context).inflate(R.layout.search_history, null);
        if(view != null){
            hotBlock = (LinearLayout) view.findViewById(R.id.hot_block);
            hotFlow = (FlowLayout) view.findViewById(R.id.hot_flow);
            recordBlock = (LinearLayout) view.findViewById(R.id.record_block);
            recordList = (LinearLayout) view.findViewById(R.id.record_list);
            clearRecord = (TextView) view.findViewById(R.id.clear_record);
            clearRecord.setOnClickListener(this);
            // full width: the hot words are laid out in rows across it
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Passing null takes the else branch of showHotWords and hides the hot block until
            // real words are supplied.
            showHotWords(null);
        }
    }

    /**
     * Chooses the preference key: TYPE_SEARCH uses its own key and every other type shares the
     * other key.
     */
    private int searchType = SearchLayout.TYPE_ALL;
    public void setSearch_type(int type) {
        searchType = type;
    }
    public int getSearch_type() {
        return searchType;
    }
    //分割读取的历史记录
    private ArrayList<String> splitHistory(String text){
        // Splits the stored string on ASCII commas, for example "a,b,c" gives [a, b, c]; null
        // gives an empty list.
        ArrayList<String> records = new ArrayList<String>();
        if(text != null){
            String[] list = text.split(",");
            for(int i=0 ; i< list.length ; i++){
                records.add(list[i]);
            }
        }
        return records;
    }
    //对历史记录去重
    private void removeDuplicates(ArrayList<String> recordsList){
        if(recordsList != null){
            if(recordsList.size() > 1) {
                // For each i, j walks back from the end to i+1 and removes any equal entry, so the
                // first occurrence is kept and walking backwards keeps the indexes still to visit
                // valid; [b, a, b, c] becomes [b, a, c].
                for (int i = 0; i < recordsList.size(); i++) {
                    for (int j = recordsList.size() - 1; j > i; j--) {
                        if (recordsList.get(j).equals(recordsList.get(i))) {
                            recordsList.remove(j);
                        }
                    }
                }
            }
        }
    }

    private String joinHistory(ArrayList<String> recordsList,int max_count){
        String value = "";
        if(recordsList != null){
            if(recordsList.size() > 0){
                // Takes min(size, max_count): with five records and a max of 3 only the first
                // three are joined, as "x,y,z"; an empty list gives "".
                int count = recordsList.size() < max_count ? recordsList.size() : max_count;
                for(int i=0;i<count ;i++){
                    value += recordsList.get(i);
                    if(i != count-1){
                        value += ",";
                    }
                }
            }
        }
        return value;
    }
    /**
     * 保存
     * @param value
     */
    public void saveHistory(String value){
        if(!TextUtils.isEmpty(value)){
            // ASCII commas in the term become full-width commas, so the term survives the comma
            // split used when history is read back.
            value = value.replaceAll("\\,", "\uff0c");
            value = value.trim();
            if(!TextUtils.isEmpty(value)){
                String history = getHistory();
                // On the first save there is no stored history, so the trimmed value is stored as
                // it is without split or join.
                if(history != null && !TextUtils.isEmpty(history)){
                    // Prepending puts the new term first, and dedup then moves a repeated term to
                    // the front: history "b,a,c" with value "a" becomes "a,b,a,c", then [a, b, c],
                    // then "a,b,c"; with value "d" it becomes "d,b,a".
                    history = value + "," + history;
                    ArrayList<String> recordsList = splitHistory(history);
                    removeDuplicates(recordsList);
                    value = joinHistory(recordsList,3) ;
                }
                if(!TextUtils.isEmpty(value)){
                    if (searchType == SearchLayout.TYPE_SEARCH) {
                        PrefsUtil.putString("SEARCH_LOCAL_BBS", value);
                    } else {
                        PrefsUtil.putString("SEARCH_LOCAL_ALL", value);
                    }
                }
            }
        }
    }

    private String getHistory(){
        String value;
        if (searchType == SearchLayout.TYPE_SEARCH) {
            value = PrefsUtil.getString("SEARCH_LOCAL_BBS", null);
        } else {
            value = PrefsUtil.getString("SEARCH_LOCAL_ALL", null);
        }
        return value;
    }


    private void clearHistory(){
        if (searchType == SearchLayout.TYPE_SEARCH) {
            // The stored value is replaced with null and the record block is hidden at once,
            // without rebuilding the list.
            PrefsUtil.putString("SEARCH_LOCAL_BBS", null);
        } else {
            PrefsUtil.putString("SEARCH_LOCAL_ALL", null);
        }
        recordBlock.setVisibility(View.GONE);
    }
    /**
     * 设置历史记录显示或隐藏
     * @param visible
     */
    public void setRecordVisible(boolean visible){
        // Showing the block also rebuilds the rows from storage, and showRecords hides the block
        // again when no history is stored.
        if(!visible){
            recordBlock.setVisibility(View.GONE);
        }else{
            recordBlock.setVisibility(View.VISIBLE);
            showRecords();
        }
    }

    public void showHotWords(String[] items){
        // A null or empty array hides the hot block and leaves any previous chips in the flow
        // untouched.
        if (hotFlow != null && items != null && items.length > 0) {
            hotFlow.removeAllViews();
            //设置FLowLayout里元素间距
            hotFlow.setHorizontalSpacing(DensityUtil2.dip2px(context,10));
            hotFlow.setVerticalSpacing(DensityUtil2.dip2px(context, 10));

            final TypedValue textcolor = new TypedValue();
            // Theme attributes are resolved to resource ids once; each chip then looks up the
            // colour and background from those ids.
            context.getTheme().resolveAttribute(R.attr.main_color_5, textcolor, true);

            TypedValue valueBg = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.search_hot_bg, valueBg, true);
            //使用px字段赋值页边距
            int padding_px = DensityUtil2.dip2px(context, 10);
            int item_height = DensityUtil2.dip2px(context, 34);
            // One LayoutParams is shared by all chips: content width and a fixed 34dp height,
            // which adjustFlowHeight also uses as the row height.
            ViewGroup.LayoutParams rl4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, item_height);

            for (int i = 0; i < items.length; i++) {
                TextView hotKey = new TextView(context);
                final String text = items[i];
                hotKey.setText(text);
                hotKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                hotKey.setTextColor(getContext().getResources().getColor(textcolor.resourceId));
                hotKey.setBackgroundResource(valueBg.resourceId);
                hotKey.setGravity(Gravity.CENTER);
                hotKey.setPadding(padding_px, 0, padding_px, 0);
                hotKey.setSingleLine(true);
                hotFlow.addView(hotKey, rl4);
                hotKey.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(text)){
                            // recordClicked is set before the listener is notified, so the text
                            // change that follows the selection can be reported without a
                            // related-word search.
                            recordClicked = true;
                            recordListener.onRecordSelect(1,text);
                        }
                    }
                });
            }
            // Row count depends on the chips' measured widths, which only exist after layout, so
            // the height is fixed later by a one-shot layout listener.
            adjustFlowHeight(hotFlow, item_height);
            hotBlock.setVisibility(View.VISIBLE);
        }else{
            hotBlock.setVisibility(View.GONE);
        }
    }



    /**
     * 调整热传关键字高度
     * @param flow
     * @param h_item 每个item高度
     */
    private void adjustFlowHeight(final FlowLayout flow, final int h_item){
        // The 15dp margin is counted on top and bottom; the 10dp spacing matches the flow's
        // horizontal and vertical spacing set in showHotWords.
        final int margin_px = DensityUtil2.dip2px(context, 15);
        final int spacing_px = DensityUtil2.dip2px(context, 10);
        flow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so each call of
                // adjustFlowHeight resizes the flow once.
                flow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h_layout = flow.getMeasuredWidth();
                int i_count = flow.getChildCount();
                int i_rows = 0;
                int i_width = 0;
                // Simulates wrapping: each chip adds its width plus spacing, and when the running
                // width less the trailing spacing exceeds the flow width a new row starts with
                // that chip; with width 300, spacing 10 and chips of 120, the third chip gives 380
                // > 300, so there are 2 rows.
                for(int i=0 ;i < i_count ; i++){
                    if(i == 0){
                        i_rows++;
                    }
                    i_width += flow.getChildAt(i).getMeasuredWidth() + spacing_px;
                    if(i_width - spacing_px > h_layout){
                        i_rows++; i_width = flow.getChildAt(i).getMeasuredWidth() + spacing_px;
                    }
                }
                if(i_rows > 0){
                    // Height = rows × item height + spacing × (rows − 1) + 2 × margin; for 2 rows
                    // that is 34×2 + 10 + 30 = 108dp in px. An empty flow counts 0 rows and keeps
                    // its params.
                    int h_total = (h_item * i_rows) + ((DensityUtil2.dip2px(context, 10))*(i_rows-1)) + (margin_px * 2);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h_total);
                    flow.setLayoutParams(p);
                }
            }
        });
    }

    private void showRecords(){
        String history = getHistory();
        if(!TextUtils.isEmpty(history) && recordList != null){
            recordList.removeAllViews();
            // Stored order is newest first, so the newest record is at the top; each row is
            // preceded by a 1px divider in the theme's line colour.
            String[] items = history.split(",");
            int len = items.length;
            final TypedValue titleTextcolor = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.main_color_5, titleTextcolor, true);
            TypedValue double_value = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.main_color_3, double_value, true);

            for (int i = 0; i < len; i++) {
                View double_line = new View(getContext());
                double_line.setBackgroundColor(getContext().getResources().getColor(double_value.resourceId));
                ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                recordList.addView(double_line, rl);
                TextView record = new TextView(getContext());
                record.setText(items[i]);
                record.setSingleLine(true);
                record.setEllipsize(TextUtils.TruncateAt.END);
                record.setTextColor(getContext().getResources().getColor(titleTextcolor.resourceId));
                record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                record.setGravity(Gravity.CENTER_VERTICAL);
                // Each record row is full width with a fixed 50dp height, and long text is cut to
                // a single line with a trailing ellipsis.
                ViewGroup.LayoutParams rl_record = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(context, 50));
                recordList.addView(record, rl_record);
                // The tag carries the record text that the default branch of onClick hands to the
                // listener.
                record.setTag(items[i]);
                record.setOnClickListener(this);
            }
        }else{
            // With no stored history the whole record block is hidden instead of showing an empty
            // list.
            recordBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button is matched by id; every other view that uses this listener, which here
        // means the record rows, goes to the default branch.
        switch (v.getId()){
            case R.id.clear_record: //清空历史记录
                if(clearRecord != null){
                    clearHistory();
                    recordListener.onRecordSelect(0,null);
                }
                break;
            default: //点击搜索关键字
                // The flag is set even when the view carries no String tag, in which case nothing
                // is reported.
                recordClicked = true;
                Object tag = v.getTag();
                if(tag != null && tag instanceof String){
                    recordListener.onRecordSelect(1, (String) tag);
                }
                break;
        }
    }

    /**
     * eventId: 1 选中记录, 0 清空记录
     */
    interface RecordSelectListener{
        /**
         * Event 1 carries the selected text; event 0 carries null and means the history was
         * cleared.
         */
        void onRecordSelect(int eventId, String value);
    }
}
