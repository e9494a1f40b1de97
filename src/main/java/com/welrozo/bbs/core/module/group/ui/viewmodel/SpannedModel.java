package com.welrozo.bbs.core.module.group.ui.viewmodel;

import java.io.Serializable;
import java.util.List;

/**
 * One piece of a reply's content: a quote (type 0), text (type 1) or an image (type 2), with its
 * place in the raw content.
 */
public class SpannedModel implements Serializable {

	/** 0 quote, 1 text, 2 image */
	public int type;
	/** the quote's or the text's html, or the image's url */
	public String realContent;
	public int start;
	public int end;
	/** image width and height, when the content gives them */
	public int w, h;
	/** the pieces inside a quote */
	public List<SpannedModel> quoteSpaneds;

	public SpannedModel(int type, String realContent, int start, int end) {
		this.type = type;
		this.realContent = realContent;
		this.start = start;
		this.end = end;
	}
}
