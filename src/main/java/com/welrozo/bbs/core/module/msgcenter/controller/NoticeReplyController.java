/*
 * Loads pages of reply notices into a NoticeMessageReplyViewCache through
 * NoticeSender.getMessageReply and reports results to a UiCallback. initNoticeReply requests with
 * a null cursor, replaces the cached model and clears cache.fromCache; nextNoticeReply sends the
 * cached lastId and merges the new page into the cached list. Both set cache.isHasMore from
 * whether the newest lastId is empty, so a successful initNoticeReply must come before
 * nextNoticeReply.
 */
package com.welrozo.bbs.core.module.msgcenter.controller;

import android.text.TextUtils;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.NoticeGetMessageReplyEntity;
import com.welrozo.bbs.core.module.msgcenter.converter.MessageReplyConverter;
import com.welrozo.bbs.core.module.msgcenter.ui.cache.NoticeMessageReplyViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageReplyViewModel;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeReplyViewModel;
import com.welrozo.bbs.core.module.sender.NoticeSender;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.ResponseListener;

import java.util.List;

public class NoticeReplyController  extends RequestCancelBase  {

	@Override
	public void cancelAllRequest() {
		super.cancelAllRequest();
	}

	/**
	 * The return value is passed through from NoticeSender.getMessageReply; the results arrive
	 * later in the listener.
	 */
	public static boolean nextNoticeReply(BaseActivity act,final NoticeMessageReplyViewCache cache, final UiCallback uiCallback) {

		return NoticeSender.getMessageReply(act, cache.messageReplyModel.lastId, new ResponseListener() {
			@Override
			public void onFailure(int statusCode, Throwable e) {

			}

			@Override
			public boolean onFailure(int requestId, Object obj) {
				return false;
			}

			// Only this overload forwards a transport failure; the other two failure overloads do
			// nothing.
			@Override
			public void onFailure(int statusCode, Object user, Throwable throwable) {
				uiCallback.onFailure(-1, user, throwable);
			}

			@Override
			public void onSuccess(int statusCode) {

			}

			@Override
			public void onSuccess(int statusCode, Object content) {
				if (content != null && content instanceof NoticeGetMessageReplyEntity) {
					NoticeGetMessageReplyEntity entity = (NoticeGetMessageReplyEntity) content;
					if (entity.status == 200) {
						MessageReplyConverter converter=new MessageReplyConverter();
						MessageReplyViewModel model=converter.changeToViewModel(entity.data);

						// The existing list is extended and moved into the new model, so the cache
						// keeps every loaded item plus the newest lastId: 15 cached plus 10 new
						// gives 25.
						List<NoticeReplyViewModel> list=cache.messageReplyModel.list;
						list.addAll(model.list);
						model.list=list;

						cache.messageReplyModel=model;

						// A null or empty lastId means no further page is offered.
						if(TextUtils.isEmpty(cache.messageReplyModel.lastId)){
							cache.isHasMore=false;
						}else{
							cache.isHasMore=true;
						}

						uiCallback.sendSimpleSuccess();
					}else{
						// In this method both non-success branches pass a null Throwable, so
						// entity.msg is not forwarded.
						uiCallback.onFailure(-1, content, null);
					}
				}else{
					uiCallback.onFailure(-1, content, null);
				}
			}
		});
	}

	public static boolean initNoticeReply(BaseActivity act,final NoticeMessageReplyViewCache cache, final UiCallback uiCallback) {

		return NoticeSender.getMessageReply(act, null, new ResponseListener() {
			@Override
			public void onFailure(int statusCode, Throwable e) {

			}

			@Override
			public boolean onFailure(int requestId, Object obj) {
				return false;
			}

			@Override
			public void onFailure(int statusCode, Object user, Throwable throwable) {
				uiCallback.onFailure(-1, user, throwable);
			}

			@Override
			public void onSuccess(int statusCode) {

			}

			@Override
			public void onSuccess(int statusCode, Object content) {
				if (content != null && content instanceof NoticeGetMessageReplyEntity) {
					NoticeGetMessageReplyEntity entity = (NoticeGetMessageReplyEntity) content;
					if (entity.status == 200) {

						MessageReplyConverter converter=new MessageReplyConverter();
						// Replacing the model discards any pages loaded before.
						cache.messageReplyModel=converter.changeToViewModel(entity.data);

						// isInit becomes true only when the first page has items and is not reset
						// to false here.
						if(cache.messageReplyModel.list!=null&&cache.messageReplyModel.list.size()>0){
							cache.isInit=true;
						}
						if(TextUtils.isEmpty(cache.messageReplyModel.lastId)){
							cache.isHasMore=false;
						}else{
							cache.isHasMore=true;
						}
						// fromCache is cleared only on this successful initial load; the paging
						// method leaves it as it is.
						cache.fromCache = false;
						uiCallback.sendSimpleSuccess();
					}else{
						// A non-200 status carries entity.msg as the Throwable message; other
						// content uses the two-argument onFailure.
						uiCallback.onFailure(-1, content, new Throwable(entity.msg));
					}
				}else{
					uiCallback.onFailure(-1, content);
				}
			}
		});
	}
}
