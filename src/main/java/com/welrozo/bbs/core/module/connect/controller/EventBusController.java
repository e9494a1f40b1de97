package com.welrozo.bbs.core.module.connect.controller;

import c.a.a.a.a_2;
import c.a.a.a.e_2;
import c.a.a.a.f_2;
import c.a.a.a.j;
import c.a.a.c_2;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.event.BBSShareFavorEvent;
import com.welrozo.bbs.core.module.connect.event.BBSShareReportEvent;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;

/**
 * Dispatches on runtime type; the first matching branch wins, so a subtype must be tested before
 * any parent it shares with a later branch.
 */
public class EventBusController {
	public void registEvent(){
		c_2.a().a(this);
	}
	public void onEvent(a_2 event){
		if(event instanceof f_2){
			GroupBoardDetailActivity.startActivity(((f_2)event).a, false);
		}else if(event instanceof c.a.a.a.c_2){
			c.a.a.a.c_2 loginevt = ((c.a.a.a.c_2)event);
			// onLoginSuccess runs only when c is 0 and e is non-null; anything else is dropped.
			if(loginevt.c == 0){
				if(loginevt.e != null)
					loginevt.e.onLoginSuccess();
			}
		}else if(event instanceof j){
			j _event  =(j) event;
			PicturesViewerActivity.startActivity(_event.a, _event.b);
		}else if(event instanceof e_2){
			e_2 cid =(e_2) event;
			BbsCore.setClientId(cid.d);
		}else if(event instanceof BBSShareReportEvent){
		}else if(event instanceof BBSShareFavorEvent){
			BBSShareFavorEvent e  = (BBSShareFavorEvent) event;
			// Only a GroupThreadActivity is handled; any other or null act is ignored.
			if(e.act!=null && e.act instanceof GroupThreadActivity){
				((GroupThreadActivity)e.act).onClickFavorite();
			}
		}else{
			// Only events no branch above matched arrive here, so BBSShareReportEvent never does.
			onMoreEvent(event);
		}
	}
	/**
	 * Empty hook; override to handle further event types.
	 */
	public void onMoreEvent(a_2 event){
		
	}
	public void postEvent(a_2 event){
		c_2.a().e(event);
	}
}
