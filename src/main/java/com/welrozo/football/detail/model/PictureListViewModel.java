/*
 * Extends the picture viewer model with a picture list, an attached LinkInfo and a selection flag.
 * The list and link start non-null, and selected starts false.
 */
package com.welrozo.football.detail.model;

import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;

import java.util.LinkedList;
import java.util.List;

public class PictureListViewModel extends PicturesViewModel {
	private static final long version = 1L;
	public List<PictureItem> pictures = new LinkedList<PictureItem>();
	public LinkInfo link = new LinkInfo();
	public boolean selected = false;
}
