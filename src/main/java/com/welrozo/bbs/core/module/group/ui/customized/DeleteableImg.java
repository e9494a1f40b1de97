/*
 * A frame layout that shows one picked image with a GIF badge and a delete button. displayImg
 * stores both URLs, then shows a non-GIF file through Universal Image Loader or a GIF as a
 * GifDrawable decoded from the file. A tap on the delete button goes to the listener set by
 * setOnClick, with this view as the source.
 */
package com.welrozo.bbs.core.module.group.ui.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrozo.bbs.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DeleteableImg extends FrameLayout implements View.OnClickListener {

	Context mContext;
	ImageView mImg,mGif_flag, mDelete;
	View.OnClickListener onDelClick;
	String localUrl ;
	String linkUrl;
	
	/**
	 * Decodes as RGB_565 with no memory cache, and shows the upload placeholder when the URI is
	 * empty or loading fails.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_upload_img_icon).showImageOnFail(R.drawable.default_upload_img_icon).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).build();;
	
	public DeleteableImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflates with a null parent, so the attach flag is ignored, and the result is added
		// below as the only child. The img view is cast to GifImageView, so the layout must use
		// that type there or a ClassCastException is thrown.
		View v = LayoutInflater.from(context).inflate(R.layout.deleteable_image, null, true);
		mImg = (GifImageView) v.findViewById(R.id.img);
		mGif_flag = (ImageView) v.findViewById(R.id.gif_flag2);
		mDelete = (ImageView) v.findViewById(R.id.delete);
		mDelete.setOnClickListener(this);
		this.addView(v);
	}

	public DeleteableImg(Context context) {
		this(context, null);
	}

	public void displayImg(String localUrl ,String linkUrl){
		this.localUrl =localUrl;
		this.linkUrl = linkUrl;
		// Any path that contains ".gif" anywhere, not only at the end, takes the GIF branch.
		if(!localUrl.contains(".gif")){
			mGif_flag.setVisibility(View.GONE);
			
			if (localUrl.startsWith("/storage")) {
				localUrl = "file://" + localUrl;
			} else {
				Log.i("DeleteableImg", "DeleteableImg$displayImg Strange local URL------>" + localUrl);
			}
			
			ImageLoader.getInstance().displayImage(localUrl, mImg, options);
			
		}else{
			try {
				// Decoding throws IOException when the file is missing or unreadable, and the
				// catch then hides the badge and shows the placeholder.
				GifDrawable gd = new GifDrawable(new File(localUrl));
				mGif_flag.setVisibility(View.VISIBLE);
				mImg.setImageDrawable(gd);
			} catch (IOException e) {
				e.printStackTrace();
				mGif_flag.setVisibility(View.GONE);
				mImg.setImageResource(R.drawable.default_upload_img_icon);
			}
		}
		invalidate();
	}
	
	public void setOnClick(OnClickListener listener){
		this.onDelClick = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks on the delete button reach onDelClick, and a tap does nothing while no
		// listener is set.
		if(v.getId() == R.id.delete){
			if(onDelClick !=null)
				onDelClick.onClick(this);
		}
	}

	public String getLinkUrl() {
		return linkUrl;
	}
	public String getLocalUrl() {
		return localUrl;
	}
	
	
}
