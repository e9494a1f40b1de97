/*
 * Backs a side list of forum category names in which the row at selectPosition is shown as
 * selected. setData and setPosition change the stored index and refresh the list. getView gives
 * the selected row a visible indicator line, the selected state and a fixed text color. Every
 * other row hides the line and uses the color the theme resolves for main_color_4. The index is
 * not checked against the list size, so a value outside it marks no row.
 */
package com.welrozo.bbs.core.module.launcher.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.entity.ForumCategory;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorView;

import java.util.ArrayList;

public class LeftBoardListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<ForumCategory> boardList;
	private int selectPosition = 0;
	/**
	 * Used on every bind to resolve theme attributes and read colors.
	 */
	private Context mContext;
	
	public LeftBoardListAdapter(LayoutInflater mInflater,Context mContext) {
		this.mInflater = mInflater;
		this.mContext = mContext;
	}

	/**
	 * Moves the highlight and redraws. Any index is accepted; one not in the list, such as -1,
	 * leaves every row unselected.
	 */
	public void setPosition(int position){
		this.selectPosition = position;
		notifyDataSetChanged();
	}
	/**
	 * The default position is stored even for a null or empty list. The list is notified for any
	 * new data, including null or empty data.
	 */
	public void setData(ArrayList<ForumCategory> data,int defPosition){
		this.selectPosition = defPosition;
		boardList = data;
		if(boardList != null && boardList.size() > 0 ){
			notifyDataSetChanged();
		}else{
			notifyDataSetChanged();
		}
	}
	
	/**
	 * After this the list reports zero rows, and the refresh makes that visible at once.
	 */
	public void destory(){
		mInflater = null;
		boardList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		int count = 0;
		if(boardList != null && boardList.size() > 0){
			count += boardList.size();
		}
		return count;
	}

	@Override
	public ForumCategory getItem(int position) {
		ForumCategory item = null;
		if(boardList != null && boardList.size() > 0){
			// Reached only with a non-empty list. An index beyond its end throws from
			// ArrayList.get.
			item = boardList.get(position);
		}
		return item;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against the parent with attachToRoot false, so the row gets layout params
			// suited to the list without being added to it here.
			convertView = mInflater.inflate(R.layout.item_group_boardlist_borad_item_layout, parent,false);
			holder.tv_board_name = (ColorTextView) convertView.findViewById(R.id.tv_board_name);
			holder.iv_line = (ColorView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//颜色编辑
		if(position == selectPosition){
			holder.iv_line.setVisibility(View.VISIBLE);
			holder.tv_board_name.setSelected(true);
			holder.tv_board_name.setTextColor(mContext.getResources().getColor(R.color.bbs_boardlist_item_text));
			
		}else{
			TypedValue typedValue = new TypedValue();        	    	
			// Resolved on every bind, so a theme change shows on the next refresh. The resource id
			// it yields is then read as a color.
			mContext.getTheme().resolveAttribute(R.attr.main_color_4, typedValue, true);
			int colorRes = typedValue.resourceId;	    		
			holder.tv_board_name.setTextColor(mContext.getResources().getColor(colorRes));
	    		
			holder.iv_line.setVisibility(View.GONE);
			holder.tv_board_name.setSelected(false);
		}
		ForumCategory item = getItem(position);
		holder.tv_board_name.setText(item.name);
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		public ColorTextView tv_board_name;
		public ColorView iv_line;
	}

}
