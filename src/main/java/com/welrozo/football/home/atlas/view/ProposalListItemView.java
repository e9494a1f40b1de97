/*
 * Atlas page that shows a grid of proposals instead of a picture. Pull-to-refresh is switched off
 * on the grid, so it only scrolls. The two-argument bind casts the item to ProposalList and
 * installs a new ProposalAdapter; the four-argument bind is empty. Each cell shows one proposal's
 * title and image, with a placeholder from the theme.
 */
package com.welrozo.football.home.atlas.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.widget.pulltorefresh.PullToRefreshGridView;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.home.atlas.contract.AtlasItemBinder;
import com.welrozo.football.home.model.Proposal;
import com.welrozo.football.home.model.ProposalList;
import com.welrozo.framework.android.util.PrefsUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ProposalListItemView
 */
public class ProposalListItemView extends FrameLayout implements AtlasItemBinder<PicturesViewModel> {

    PullToRefreshGridView proposalGrid;
	/**
	 * Kept for the adapter, which inflates cells and resolves theme attributes through it.
	 */
	Context context;
	public ProposalListItemView(Context context) {
		super(context);
        inflate(context, R.layout.item_news_proposal_pc, this);
        this.context = context;
        proposalGrid = (PullToRefreshGridView) findViewById(R.id.proposal_list);
        proposalGrid.setPullToRefreshOverScrollEnabled(false);
        proposalGrid.setPullToRefreshEnabled(false);
	}

	@Override
	public void bind(int position, PicturesViewModel item, NewsAtlasActivity.PictureLoader loader, PhotoViewAttacher.OnViewTapListener tapListener) {
	}

	@Override
	public void bind(int position, PicturesViewModel item) {
        // The item must be a ProposalList, or the cast throws ClassCastException. A new adapter is
        // made on each bind, so the previous adapter's data is no longer shown.
        proposalGrid.setAdapter(new ProposalAdapter((ProposalList)item));
	}
    /**
     * Inner, not static, so it can use the enclosing view's context field.
     */
    class ProposalAdapter extends BaseAdapter {

        ProposalList data;

        public ProposalAdapter(ProposalList data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // data.proposals must not be null here, or getCount throws.
            return data.proposals.size();
        }

        @Override
        public Object getItem(int i) {
            return getProposal(i);
        }

        /**
         * Indexes the list directly; an i outside 0 to size minus 1 throws
         * IndexOutOfBoundsException.
         */
        public Proposal getProposal(int i) {
            return data.proposals.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids follow positions rather than particular
            // proposals.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ProposalViewHolder holder;
            // First use inflates the cell and keeps its two child views in a holder stored as the
            // tag; a recycled view reuses them, so it must have come from this same layout.
            if (view == null) {
                holder = new ProposalViewHolder();
                view = View.inflate(context, R.layout.item_proposal_pic, null);

                holder.icon = (ImageView) view.findViewById(R.id.proposalIv);
                holder.title = (TextView) view.findViewById(R.id.proposalTv);


                view.setTag(holder);

            } else {
                holder = (ProposalViewHolder) view.getTag();
            }

            // Resolves the theme attribute news_icon_no_pic to a resource id, used as the
            // placeholder both while an image loads and when no download is made.
            TypedValue mTypedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, mTypedValue,true);
            // Cells are filled only when the list has entries; otherwise the view is returned as
            // it was inflated or recycled.
            if (data.proposals != null && data.proposals.size()> 0) {
                holder.title.setText(data.proposals.get(i).title);

                // is_no_pic defaults to true. When it is on, a cached image is always shown. An
                // uncached one is fetched only when BbsCore.isWifi() is true; otherwise the
                // placeholder is set.
                if(PrefsUtil.getBoolean("is_no_pic",true)){
                    if(ImageLoader.isCached(context,data.proposals.get(i).imageUrl)){
                        ImageLoader.displayImage( holder.icon, data.proposals.get(i).imageUrl,mTypedValue.resourceId);
                    }else{
                        if(BbsCore.isWifi()){
                            ImageLoader.displayImage( holder.icon, data.proposals.get(i).imageUrl,mTypedValue.resourceId);
                        }else{
                            holder.icon.setImageResource(mTypedValue.resourceId);
                        }
                    }
                }else{
                    // With is_no_pic off, the image is displayed whether or not it is cached and
                    // whatever the network.
                    ImageLoader.displayImage( holder.icon, data.proposals.get(i).imageUrl,mTypedValue.resourceId);
                }
            }

            return view;
        }

         class ProposalViewHolder {
             ImageView icon;
             TextView title;

        }

    }
}
