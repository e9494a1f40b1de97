/*
 * Renders an HTML string into a TextView in two passes. The first pass runs at once: its image
 * getter reads only the ImageLoader memory cache, with a placeholder on a miss. The second pass
 * runs from a Task executed by TaskRunner: HtmlTaskCallback parses again with CustomImageGetter,
 * which can load missing images synchronously and scale them to the view width, plus
 * CustomTagHandler, and replaces the text when the task completes. compile runs the COMPILE regex
 * over the HTML and logs each blockquote and img match. The callback keeps the Spanned from doTask
 * until onTaskCompleted reads it, so those two calls must run in that order.
 */
package com.welrozo.bbs.core.module.group.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.task.Task;
import com.welrozo.framework.android.task.TaskCallback;
import com.welrozo.framework.android.task.TaskRunner;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class HtmlController{
	
	private static final String TAG = HtmlController.class.getSimpleName();

	/**
	 * Two alternatives: group 1 captures the inner text of a blockquote, and [\s\S] lets it span
	 * newlines; group 2 captures a double-quoted img src. The lazy quantifiers stop at the first
	 * closing tag, so "<blockquote>a</blockquote><blockquote>b</blockquote>" gives two matches,
	 * not one.
	 */
	private static final String COMPILE = "(?:<blockquote>([\\s\\S]*?)</blockquote>)|(?:<img src=\"(.*?)\".*?>)";
		
	/**
	 * Logs each blockquote and img tag that COMPILE finds in html.
	 */
	public static void compile(String html){
		SpannableString ss = new SpannableString(html);
		Pattern ptn = Pattern.compile(COMPILE);
		Matcher ma = ptn.matcher(ss);
		
		// Each find() resumes after the previous match, so matches never overlap.
		while(ma.find()){
			String group = ma.group();
		
			// group() with no index is the whole match, so its prefix shows which alternative
			// matched.
			if(group.startsWith("<blockquote")){
				// The matcher ran over a SpannableString with the same characters as html, so
				// start() and end() index html directly.
				String blockquote=html.substring(ma.start(), ma.end());
				LogUtil.d(TAG, "blockquote=" + blockquote);
			}
			else if(group.startsWith("<img")){
				String img=html.substring(ma.start(), ma.end());
				LogUtil.d(TAG, "img=" + img);
				
				html.replace(img, "\n" + img + "\n");
			}
		}
	}
		
	/**
	 * Renders html twice: at once with every image as a fixed 200dp square, then again from a task
	 * whose image getter scales images to the view width.
	 */
	public static void loadFromHTML(final TextView view, String html){
		LogUtil.d(TAG, "content=" + html);
		HtmlController.compile(html);
		
		// The tag handler is null here, and images come only from the memory cache keyed by the
		// raw src value.
		Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				Bitmap b = ImageLoader.getInstance().getMemoryCache().get(source);
				
				// The placeholder and cached bitmaps get the same square bounds, so this pass
				// ignores aspect ratio: a 1080×720 bitmap is drawn squeezed into the square.
				int size = DensityUtil2.dip2px(BbsCore.context, 200.0F);
				
				if(b==null){
					Drawable de = BbsCore.context.getResources().getDrawable(R.drawable.bg_def_foces);
       				de.setBounds(0, 0, size, size);
       				
       				return de;
				}
				else{			
	   				Drawable d = new BitmapDrawable(b);
	   				d.setBounds(0, 0, size, size);
	   				
	   				return d;
	   			}
			}
		}, null);
		
		// The view shows this first result at once; the task's result overwrites it later.
		view.setText(spanned);
		
		// Re-render asynchronously with images scaled to the view width
		HtmlTaskCallback callback = new HtmlTaskCallback(html, view);
		Task task = new Task(callback);
		new TaskRunner().execute(new Task[]{task});
	}
	
	/**
	 * Carries the HTML and target view into the task. Its constructor is private, so only the
	 * enclosing class creates it.
	 */
	public static class HtmlTaskCallback extends TaskCallback<Task>{
		
		private String content;
		
		/**
		 * Null until doTask assigns it; onTaskCompleted sets it on the view.
		 */
		private Spanned spanned;
		
		private TextView textView;

		private HtmlTaskCallback(String content, TextView textView) {
			
			super();
			
			this.content = content;
			this.textView = textView;
		}
		
		@Override
		public Task doTask(Task asyncTask) {
			this.textView.getMeasuredWidth();
			
			Html.TagHandler tagHandler = new CustomTagHandler();
			Html.ImageGetter imageGetter = new CustomImageGetter(textView);
			
			// Second parse: this getter may block to load images, and every tag the parser hands
			// to the handler goes to CustomTagHandler.
			this.spanned = Html.fromHtml(this.content, imageGetter, tagHandler);
			
			return super.doTask(asyncTask);
		}
		/**
		 * 任务结束的时候执行该方法
		 */
		@Override
		public void onTaskCompleted(Task asyncTask) {
			super.onTaskCompleted(asyncTask);
			
			// Replaces the first-pass text, including its 200dp placeholders, with width-scaled
			// images.
			textView.setText(spanned);
		}
	}
	
	/**
	 * Resolves an image by its src: first the memory cache, then a blocking load, then bounds
	 * scaled down to fit the view's measured width.
	 */
	public static class CustomImageGetter implements Html.ImageGetter{
		
		private TextView view;
		
		public CustomImageGetter(TextView view) {
			this.view = view;
		}

		@Override
		public Drawable getDrawable(String source) {
			Bitmap cacheBitmap = null;
			Bitmap b = ImageLoader.getInstance().getMemoryCache().get(source);
			
			DensityUtil2.dip2px(BbsCore.context, 300.0F);
			
			if(b!=null){
				cacheBitmap = b;
			}
						
			if(cacheBitmap==null){
				// ARGB_8888 uses 4 bytes per pixel, so a 1080×720 image takes 1080×720×4 =
				// 3,110,400 bytes in memory.
				DisplayImageOptions op = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.NONE_SAFE)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.postProcessor((BitmapProcessor)null)
					.resetViewBeforeLoading(true)
					.build();	
				// loadImageSync blocks the calling thread until the image is decoded.
				cacheBitmap = ImageLoader.getInstance().loadImageSync(source, op);
			}
			
			// The scale factor only shrinks: a view 540 wide and an image 1080×720 give scale 0.5 and
			// bounds 540×360, while narrower images keep their size.
			Drawable d = new BitmapDrawable(cacheBitmap);
			float scale = 1.0F;
			// An unmeasured view reports width 0; its images then keep their intrinsic size.
			if (this.view.getMeasuredWidth() > 0 && this.view.getMeasuredWidth() < d.getIntrinsicWidth())
				scale = (float) this.view.getMeasuredWidth() / d.getIntrinsicWidth();

			// The int casts truncate: with scale 0.5, a height of 721 becomes 360.
			d.setBounds(0, 0, (int)(d.getIntrinsicWidth()*scale), (int)(d.getIntrinsicHeight()*scale));
						
			return d;
		}
	}
	
	/**
	 * handleTag has an empty body, so tags the parser passes to it add nothing to the output.
	 */
	public static class CustomTagHandler implements Html.TagHandler{

		private static final String TAG = CustomTagHandler.class.getSimpleName();
		
		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		}
	}	
}
