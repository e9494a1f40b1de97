/*
 * Adds a proposal list and a header to PicturesViewModel; both start as empty objects, so they are
 * non-null from construction.
 */
package com.welrozo.football.home.model;

import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;

import java.util.LinkedList;
import java.util.List;

public class ProposalList extends PicturesViewModel {

	private static final long serialVersionUID = 1L;

	public List<Proposal> proposals = new LinkedList<Proposal>();
	
	public ProposalHeader header = new ProposalHeader();
	
}
