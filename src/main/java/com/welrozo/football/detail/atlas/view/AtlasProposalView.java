/*
 * Shows a non-refreshable grid of pictures from a PictureListViewModel and opens NewsAtlasActivity
 * for the picture that is tapped. The two-argument bindItem casts its data and wraps it in a new
 * ProposalAdapter. The four-argument form does nothing, so only the first fills the grid.
 * ProposalAdapter reads album.pictures for the count and the rows, and onItemClick uses the same
 * adapter to find the tapped picture.
 */
package com.welrozo.football.detail.atlas.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welrozo.football.detail.atlas.base.AtlasItemView;
import com.welrozo.football.detail.model.PictureItem;
import com.welrozo.football.detail.model.PictureListViewModel;
import com.welrozo.framework.android.util.PrefsUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AtlasProposalView extends FrameLayout implements AdapterView.OnItemClickListener, AtlasItemView<PicturesViewModel>
{

    private Context context;
    private ProposalAdapter adapter;
    class ProposalViewHolder{
        ImageView image;
        TextView title;
    }

    /**
     * Pulling is switched off in the constructor, so the widget works as a plain grid.
     */
    private PullToRefreshGridView gridView;
    public AtlasProposalView(final Context context)
    {
        super(context);
        inflate(context,R.layout.item_news_proposal_pc,this);
        this.context = context;
        gridView = (PullToRefreshGridView)findViewById(R.id.proposal_list);
        gridView.setOnItemClickListener(this);
        gridView.setPullToRefreshOverScrollEnabled(false);
        gridView.setPullToRefreshEnabled(false);
    }

    /**
     * data must be a PictureListViewModel or the cast throws ClassCastException. Each call
     * replaces the previous adapter.
     */
    @Override
    public void bindItem(int position, PicturesViewModel data)
    {
        adapter =  new ProposalAdapter((PictureListViewModel)data);
        gridView.setAdapter(adapter);
    }

    @Override
    public void bindItem(int position, PicturesViewModel data, NewsAtlasActivity.PictureLoader loader, PhotoViewAttacher.OnViewTapListener tapListener)
    {

    }

    /**
     * bindItem must have run first, since adapter is null until then. The tapped picture's size
     * and description fields are sent as the "nid" and "tag" extras, and "entrance" is always "6".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(context, NewsAtlasActivity.class);
        intent.putExtra("nid",adapter.getPicture(position).size);
        intent.putExtra("tag",adapter.getPicture(position).description);
        intent.putExtra("entrance","6");
        context.startActivity(intent);
    }


    class ProposalAdapter extends BaseAdapter
    {

        PictureListViewModel album;

        @Override
        public Object getItem(int position) {
            return getPicture(position);
        }

        public ProposalAdapter (PictureListViewModel album)
        {
            this.album = album;
        }

        @Override
        public int getCount()
        {
            // Dereferences album.pictures, so that list must be non-null once the adapter is set.
            return album.pictures.size();
        }

        public PictureItem getPicture(int position)
        {
            return album.pictures.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ProposalViewHolder holder;
            if(convertView == null)
            {
                holder = new ProposalViewHolder();
                convertView = View.inflate(context, R.layout.item_proposal_pic,null);
                holder.image = (ImageView)convertView.findViewById(R.id.proposalIv);
                holder.title = (TextView)convertView.findViewById(R.id.proposalTv);
                convertView.setTag(holder);

            } else {
                holder = (ProposalViewHolder)convertView.getTag();
            }
            // When BbsCore.isWifi() is true the image always loads. Otherwise, with the preference
            // flag at its default of true, it loads only if ImageLoader already has it cached;
            // with the flag false it always loads. If the flag is true and the image is not
            // cached, no load is issued and the ImageView keeps whatever it showed before.
            if(album.pictures!=null && album.pictures.size()>0){
                holder.title.setText(album.pictures.get(position).thumbUrl);
                if(BbsCore.isWifi()){
                    ImageLoader.loadImage(holder.image, album.pictures.get(position).url,
                            R.drawable.news_atlas_no_pic);
                }else if(PrefsUtil.getBoolean("",true)&&ImageLoader.isCached(context , album.pictures.get(position).url)){
                    ImageLoader.loadImage(holder.image, album.pictures.get(position).url,
                            R.drawable.news_atlas_no_pic);
                }else if(!PrefsUtil.getBoolean("",true)){
                    ImageLoader.loadImage(holder.image, album.pictures.get(position).url,
                            R.drawable.news_atlas_no_pic);
                }

            }

            return convertView;
        }
    }
}
