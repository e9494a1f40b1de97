/*
 * Builds a compact preview of a hot reply from its parsed segments. compileContent splits the HTML
 * into quote, text and image SpannedModels the way GroupReplyAdapterController does, but keeps
 * each quote as one cached text instead of parsing inside it. addView then shows at most the first
 * text segment capped at three lines, the first image when hideImage is false, and the last quote
 * at the end, trimmed to two lines. Converted Spanned values go into this class's own static
 * spannedMap, separate from the other controller's, and addContentView and addQuoteView read from
 * it.
 */
package com.welrozo.bbs.core.module.group.ui.uicontroller;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.utils.HtmlSpanUtils;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpannedModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.framework.android.ui.colorUi.util.ColorUiUtil;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotReplyItemController {

	private static final String COMPILE = "(?:<blockquote>([\\s\\S]*)</blockquote>)|(?:<img src=\"(.*?)\".*?>)|(</blockquote>([\\s\\S]*)<img)";
	/**
	 * Static and shared by every instance; writes and addContentView's lookup lock on the map
	 * itself, and clearData empties it.
	 */
	public static final ArrayMap<String, Spanned> spannedMap = new ArrayMap<>();
	private int index = 0;
	/**
	 * Fixed 200dp preview width, computed from BbsCore.context when each instance is created.
	 */
	private int maxW = DensityUtil2.dpToPx(BbsCore.context, 200);

	public static void clearData() {
		synchronized (spannedMap) {
			spannedMap.clear();
		}
	}

	private void addSpannedToMap(String key, Spanned value) {
		synchronized(spannedMap){
			checkMapCount();
			spannedMap.put(key, value);
		}
	}

	private void checkMapCount() {
	}

	/**
	 * 
	 * 编译html正则callback转化为html
	 * 
	 * @param content
	 * @return 返回' <blockquote>AAA</blockquote><img rc=12><BBB>' 转化为
	 *         [SpannedModel,'AAA' , SpannedModel 'IMGSRC 12',SpannedModel,'BBB']
	 */
	public List<SpannedModel> compileContent(String content) {
		if (TextUtils.isEmpty(content))
			return null;

		SpannableString spanhtml = new SpannableString(content);
		Pattern pattern = Pattern.compile(COMPILE);
		Matcher matcher = pattern.matcher(spanhtml);
		List<SpannedModel> spanns = new ArrayList<SpannedModel>();

		int mStart = 0;
		int imgCount = 0;
		int quoteCount = 0;
		int imgnEnd = 0;
		while (matcher.find()) {
			String condition = matcher.group();

			if (condition.startsWith("<blockquote")) {
				String quote = content.substring(matcher.start(), matcher.end()).replace("<blockquote>", "").replace("</blockquote>", "");
				SpannedModel spann = new SpannedModel(0, quote, matcher.start(), matcher.end());
				// The quote body is converted and cached whole, including any img tags inside it;
				// no child segments are produced, and addQuoteView later finds this entry in
				// spannedMap.
				addSpannedToMap(quote, HtmlSpanUtils.toSpanned(quote));
				spanns.add(spann);
				quoteCount = matcher.end();
				mStart = matcher.end();
			} else if (condition.startsWith("<img")) {

				// Text before an image becomes a segment only when the gap is longer than one
				// character, so a single character between tags gets no segment.
				if (matcher.start() > mStart + 1) {
					String tStr = content.substring(mStart, matcher.start());
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					SpannedModel spann = new SpannedModel(1, tStr, mStart, matcher.start());
					spanns.add(spann);
				}
				mStart = matcher.end();
				String imgsrc = matcher.group(2);
				imgCount++;

				imgnEnd = matcher.end();
				// Width and height are read from the src as in the other controller:
				// ..._w160h90.jpeg gives 160 and 90, and a missing or non-numeric part leaves that
				// dimension unparsed.
				int wIndex = imgsrc.indexOf("_w");

				// 从图片地址中解析宽高，形如 ..._w160h90.jpeg
				String widthStr = null, heightStr = null;
				if (wIndex != -1) {
					String subsize = imgsrc.substring(wIndex, imgsrc.length());
					int wPos = subsize.indexOf("w");
					int hPos = subsize.indexOf("h");

					int dotPos = subsize.indexOf(".");

					if (wPos >= 0 && hPos > wPos) {
						widthStr = subsize.substring(wPos + 1, hPos);
					}

					if (hPos >= 0 && dotPos > hPos) {
						heightStr = subsize.substring(hPos + 1, dotPos);
					}
				}

				SpannedModel spann = new SpannedModel(2, imgsrc, matcher.start(), matcher.end());

				if (!TextUtils.isEmpty(widthStr) && StringUtil.isDigits(widthStr))
					spann.w = Integer.parseInt(widthStr);

				if (!TextUtils.isEmpty(heightStr) && StringUtil.isDigits(heightStr))
					spann.h = Integer.parseInt(heightStr);
				spanns.add(spann);
			} else if (condition.startsWith("</blockquote>")) {
				String tStr = content.substring(matcher.start(), matcher.end()).replace("</blockquote>", "").replace("<img", "");
				addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
				SpannedModel spann = new SpannedModel(1, tStr, matcher.start(), matcher.end());
				spanns.add(spann);
			}
		}

		// Trailing text follows the same rules as GroupReplyAdapterController: the whole content
		// when there is no quote or image, otherwise the text after the later of the last quote
		// and the last image.
		if (quoteCount == 0) {
			if (imgnEnd == 0) {
				String realContent = content;
				addSpannedToMap(realContent, HtmlSpanUtils.toSpanned(realContent));
				SpannedModel spann = new SpannedModel(1, realContent, 0, 0);

				spanns.add(spann);
			} else if (content.toCharArray().length > imgnEnd) {
				String tStr = content.substring(imgnEnd, content.toCharArray().length);
				addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
				SpannedModel spann = new SpannedModel(1, tStr, imgnEnd, content.toCharArray().length);

				spanns.add(spann);
			}
		} else {
			if (imgnEnd == 0) {
				// With quotes but no images, the text after the last quote is taken.
				if (content.toCharArray().length > quoteCount) {
					String tStr = content.substring(quoteCount, content.toCharArray().length);
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					SpannedModel spann = new SpannedModel(1, tStr, quoteCount, content.toCharArray().length);
					spanns.add(spann);
				}
			} else {
				int tailStart = Math.max(imgnEnd, quoteCount);
				if (content.toCharArray().length > tailStart) {
					String tStr = content.substring(tailStart, content.toCharArray().length);
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					SpannedModel spann = new SpannedModel(1, tStr, tailStart, content.toCharArray().length);

					spanns.add(spann);
				}
			}
		}

		return spanns;
	}

	/**
	 * Segment order decides what shows: the first text segment and the first image are kept, while
	 * each later quote replaces the earlier one, so only the last quote appears, added after the
	 * text and image wherever it stood.
	 */
	public void addView(ThreadInfoViewModel model, LinearLayout msglayout, View.OnClickListener imageViewClick, boolean hideImage) {
		boolean hasImg = false;// 是否添加了图片
		boolean hasContent = false;
		SpannedModel quote = null;
		for (SpannedModel spann : model.replySpannedViewModel.spanns) {
			if (spann.type == 0) {
				// 记录最后一个引用
				quote = spann;
			} else if (spann.type == 1) {
				// 只添加第一段内容
				if (!hasContent) {
					addContentView(spann.realContent, msglayout);
					hasContent = true;
				}

			} else if (spann.type == 2) {
				if (!hideImage) {
					if (!hasImg) {
						addImageView(spann, msglayout, imageViewClick);
						hasImg = true;
					}

				}

			}
		}
		if (quote != null) {
			addQuoteView(quote.realContent, msglayout);
		}
	}

	private void addQuoteView(String content, LinearLayout layout) {
		TextView view = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_group_reply_quote_textview_layout, null);

		// Read without the map lock; a miss is converted but not stored, so it is rebuilt on every
		// call.
		Spanned spanned = spannedMap.get(content);
		if (spanned == null) {
			spanned = HtmlSpanUtils.toSpanned(content);
		}

		view.setText(spanned);

		int bbs = ColorUiUtil.getAttrResourceId(layout.getContext(),R.attr.bbs_main_color);
		view.setBackgroundColor(layout.getContext().getResources().getColor(bbs));
		// The quote is clipped to two lines with an ellipsis, in gray on the theme's
		// bbs_main_color background.
		view.setMaxLines(2);
		view.setTextColor(Color.parseColor("#6e6e6e"));
		view.setEllipsize(TextUtils.TruncateAt.END);

		layout.addView(view);
	}

	/**
	 * 
	 * @param spannedModel
	 *            图片地址及宽高
	 * @param layout
	 */
	private void addImageView(final SpannedModel spannedModel, LinearLayout layout, final View.OnClickListener click) {
		final String imageSrc = spannedModel.realContent;
		int padding = DensityUtil2.dpToPx(layout.getContext(), 10);
		View itemView = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_group_img_layout, null);
		final ImageView imgView = (ImageView) (itemView.findViewById(R.id.iv_img));
		final ImageView iv_gif = (ImageView) (itemView.findViewById(R.id.iv_gif_tag));
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		int width = layout.getMeasuredWidth();
		// The measured width is replaced by maxW, so an image of unknown size becomes a 200dp
		// square and a wider one is scaled down to 200dp with its ratio kept; narrower images keep
		// their parsed size.
		width = maxW;
		if (spannedModel.w > 0 && spannedModel.h > 0) {

			caculateSize(maxW, spannedModel);

		} else {

			spannedModel.w = width;
			spannedModel.h = width;

		}

		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(spannedModel.w, spannedModel.h);
		if (!TextUtils.isEmpty(imageSrc) && imageSrc.contains(".gif")) {// gif

			iv_gif.setVisibility(View.VISIBLE);

		} else {
			iv_gif.setVisibility(View.INVISIBLE);
			// Non-GIF images hide the marker and also clear its drawable.
			iv_gif.setImageDrawable(null);
		}
		imageLP.topMargin = padding;
		layout.addView(itemView, imageLP);
		BbsCore.imageLoader.loadImage(imageSrc, imgView);
		// The click payload holds only this one image at position 0, since the preview shows a
		// single image.
		List<String> imgs = new ArrayList<String>();
		imgs.add(imageSrc);
		GroupReplyAdapterController.ImagesModel imgModel = new GroupReplyAdapterController.ImagesModel();
		imgModel.imgs = imgs;
		imgModel.position = 0;
		itemView.setTag(imgModel);
		// The wrapper passes the tapped itemView, which carries the ImagesModel tag, on to the
		// caller's listener.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click.onClick(view);
			}
		});
	}

	/**
	 * Same downward-only scaling as the other controller: 400x300 into 200 gives ratio 2.0 and
	 * 200x150.
	 */
	private void caculateSize(int targetWidth, SpannedModel spannedModel) {
		int oldW = spannedModel.w;
		int oldH = spannedModel.h;

		if (oldW > targetWidth) {
			spannedModel.w = targetWidth;
			double ratio = oldW / ((1.0) * targetWidth);
			spannedModel.h = (int) (oldH / ratio);
		}
	}

	/**
	 * 
	 * @param content
	 * @param layout
	 */
	private void addContentView(String content, LinearLayout layout) {
		TextView textView = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_hot_reply_textview_layout, null);

		// Cache check and insert share the map lock, and the nested lock in addSpannedToMap
		// re-enters it; text cached by compileContent is reused without conversion.
		synchronized(spannedMap){
			Spanned spanned = spannedMap.get(content);
			if (spanned == null) {
				spanned = HtmlSpanUtils.toSpanned(content);

                addSpannedToMap(content, spanned);
			}
			textView.setText(spanned);
			// Preview text is limited to three lines, ending in an ellipsis.
			textView.setMaxLines(3);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(textView);
		}

	}
}
