/*
 * Registers on the default greenrobot EventBus and routes BaseEvent posts: it opens a board or the
 * picture viewer, sets the client id, completes login callbacks and triggers a thread's favorite
 * action. Types it does not match go to onMoreEvent.
 */
package com.welrozo.bbs.core.module.connect.controller;

import de.greenrobot.event.EventBus;
import events.bus.core.BaseEvent;
import events.bus.core.model.ClientIdEvent;
import events.bus.core.model.LoginEvent;
import events.bus.core.model.OpenBoardEvent;
import events.bus.core.model.OpenPictureViewerEvent;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.event.BBSShareFavorEvent;
import com.welrozo.bbs.core.module.connect.event.BBSShareReportEvent;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;

public class EventBusController {
	public void registEvent(){
		// onEvent receives nothing until this runs; BBSConnectController.init registers a new
		// instance each time it is called.
		EventBus.getDefault().register(this);
	}
	public void onEvent(BaseEvent event){
		if(event instanceof OpenBoardEvent){
			GroupBoardDetailActivity.startActivity(((OpenBoardEvent)event).boardId, false);
		}else if(event instanceof LoginEvent){
			LoginEvent loginevt = ((LoginEvent)event);
			// onLoginSuccess runs only when code is 0 and callback is non-null; anything else is dropped.
			if(loginevt.code == 0){
				if(loginevt.callback != null)
					loginevt.callback.onLoginSuccess();
			}
		}else if(event instanceof OpenPictureViewerEvent){
			OpenPictureViewerEvent viewerEvent  =(OpenPictureViewerEvent) event;
			PicturesViewerActivity.startActivity(viewerEvent.urls, viewerEvent.position);
		}else if(event instanceof ClientIdEvent){
			ClientIdEvent cid =(ClientIdEvent) event;
			BbsCore.setClientId(cid.clientId);
		}else if(event instanceof BBSShareReportEvent){
		}else if(event instanceof BBSShareFavorEvent){
			BBSShareFavorEvent favorEvent  = (BBSShareFavorEvent) event;
			// Only a GroupThreadActivity gets onClickFavorite; a null act or any other activity is
			// ignored.
			if(favorEvent.act!=null && favorEvent.act instanceof GroupThreadActivity){
				((GroupThreadActivity)favorEvent.act).onClickFavorite();
			}
		}else{
			// Any other BaseEvent type, including the Attention, Authority and Report events
			// declared alongside, lands here; onMoreEvent does nothing unless overridden.
			onMoreEvent(event);
		}
	}
	public void onMoreEvent(BaseEvent event){
		
	}
	public void postEvent(BaseEvent event){
		// Posts to the default bus, so a registered controller's own onEvent receives the event.
		EventBus.getDefault().post(event);
	}
}
