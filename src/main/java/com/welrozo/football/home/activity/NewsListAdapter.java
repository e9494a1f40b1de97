/*
 * Feeds search results into a RecyclerView as news rows followed by one footer row, whose look
 * depends on whether more pages exist. The owning screen replaces or extends the list with
 * setItems or appendItems and must then call notifyDataSetChanged itself, because neither method
 * notifies. getItemCount and getItemViewType together reserve the position after the last item for
 * the footer, and onCreateViewHolder and onBindViewHolder pick the holder class from that type.
 * Thumbnails load asynchronously through the shared image loader, with a placeholder that follows
 * the theme.
 */
package com.welrozo.football.home.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrozo.football.R;
import com.welrozo.football.search.entity.SearchResultBean;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * 新闻列表适配器
 * 
 */
public class NewsListAdapter extends RecyclerView.Adapter {
	/**
	 * Item rows use TYPE_ITEM; the single trailing footer uses TYPE_LOAD_MORE while hasMore is
	 * true and TYPE_NO_MORE otherwise.
	 */
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_LOAD_MORE = 2;//加载更多
	public static final int TYPE_NO_MORE = 3;//没有更多数据了
	
	Activity activity;
	ArrayList<SearchResultBean> items;
	boolean hasMore;//是否有更多
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public NewsListAdapter(Activity activity, ArrayList<SearchResultBean> items) {
		super();
		this.activity = activity;
		this.items = items;

		// Resolves the theme attribute to a drawable resource id, so the loading, empty-URI and
		// failure placeholder follows the current theme. RGB_565 stores two bytes per pixel
		// instead of four.
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.bbs_icon_person_default, value, true);
		displayOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(value.resourceId)
		.showImageForEmptyUri(value.resourceId)
		.showImageOnFail(value.resourceId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * A null current list is replaced by the given one; otherwise the new items are added at the
	 * end. hasMore is overwritten in both cases.
	 */
	public void appendItems(ArrayList<SearchResultBean> items, boolean hasMore) {
		if (this.items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
		this.hasMore = hasMore;
	}

	public void setItems(ArrayList<SearchResultBean> items, boolean hasMore) {
		this.items = items;
		this.hasMore = hasMore;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View v = null;
		switch (viewType){
			case TYPE_LOAD_MORE:
				v = LayoutInflater.from(activity).inflate(R.layout.hp_refresh_foot, parent, false);
				holder = new LoadMoreViewHolder(v);
				break;
			case TYPE_NO_MORE:
				v = LayoutInflater.from(activity).inflate(R.layout.test_recycler_nomore, parent, false);
				holder = new NoMoreViewHolder(v);
				break;
			default:
				v = LayoutInflater.from(activity).inflate(R.layout.test_recycler_item, parent, false);
				holder = new NewsViewHolder(v);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LoadMoreViewHolder) {
			((LoadMoreViewHolder) holder).progressWheel.spin();
		} else if(holder instanceof NewsViewHolder){
			((NewsViewHolder) holder).image.setImageResource(R.drawable.default_header_bg);
			((NewsViewHolder) holder).titleText.setText(items.get(position).getTitle());
			((NewsViewHolder) holder).contentText.setText(items.get(position).getContent());
			// The holder may have been recycled from another row, so the image is reset to the
			// default drawable above before this asynchronous load replaces it.
			imageLoader.displayImage(items.get(position).getImg(), ((NewsViewHolder) holder).image, displayOptions);
		}else if(holder instanceof NoMoreViewHolder){
			((NoMoreViewHolder) holder).noMoreText.setText("没有更多数据了...");
		}
	}

	@Override
	public int getItemCount() {
		// An empty or null list shows nothing, not even a footer; otherwise one extra position
		// holds the footer. For example, 10 items give a count of 11, with position 10 as the
		// footer.
		return (items == null || items.size() == 0) ? 0 : items.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below the list size are items, and the extra position maps to a footer type
		// chosen by hasMore. The fallback branch covers an empty list, for which getItemCount
		// already reports zero rows.
		return items.size() > 0 ? (position<items.size() ? TYPE_ITEM : (hasMore ? TYPE_LOAD_MORE : TYPE_NO_MORE)) : super
				.getItemViewType(position);
	}

	/**
	 * item holder
	 * 
	 */
	class NewsViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView titleText;
		TextView contentText;

		public NewsViewHolder(View v) {
			super(v);
			titleText = (TextView) v.findViewById(R.id.title);
			contentText = (TextView) v.findViewById(R.id.content);
			image = (ImageView) v.findViewById(R.id.img);
		}
	}
	
	class NoMoreViewHolder extends RecyclerView.ViewHolder {
		TextView noMoreText;//没有更多数据了

		public NoMoreViewHolder(View v) {
			super(v);
			noMoreText = (TextView) v.findViewById(R.id.no_more_txt);
		}
	}

	class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		ProgressWheel progressWheel;

		public LoadMoreViewHolder(View v) {
			super(v);
			progressWheel = (ProgressWheel) v.findViewById(R.id.load_more_wheel);
		}
	}
}
