/*
 * Loads pages of notices into a NoticeMessageAtViewCache through NoticeSender.getMessageAt and
 * reports the outcome to a UiCallback. initNoticeAt requests with a null cursor and replaces the
 * cached model; nextNoticeAt sends the cached lastId and appends the new items to the cached list.
 * Both set cache.isHasMore from whether the newest lastId is empty, so a successful initNoticeAt
 * must fill cache.messageAtModel before nextNoticeAt runs.
 */
package com.welrozo.bbs.core.module.msgcenter.controller;

import android.text.TextUtils;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.NoticeGetMessageAtEntity;
import com.welrozo.bbs.core.module.msgcenter.converter.MessageAtConverter;
import com.welrozo.bbs.core.module.msgcenter.ui.cache.NoticeMessageAtViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageAtViewModel;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeAtViewModel;
import com.welrozo.bbs.core.module.sender.NoticeSender;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.ResponseListener;

import java.util.List;

public class NoticeAtController extends RequestCancelBase {

	@Override
	public void cancelAllRequest() {
		super.cancelAllRequest();
	}


	/**
	 * Returns whatever NoticeSender.getMessageAt returns; the response comes later through the
	 * listener.
	 */
	public static boolean nextNoticeAt(BaseActivity act, final NoticeMessageAtViewCache cache, final UiCallback uiCallback) {
		// The cursor is read now, so it is the lastId of the last successful page.
		return NoticeSender.getMessageAt(act, cache.messageAtModel.lastId, new ResponseListener() {
			@Override
			public void onFailure(int statusCode, Throwable e) {

			}

			@Override
			public boolean onFailure(int requestId, Object obj) {
				return false;
			}

			// Only this three-argument failure reaches the UI; the other two failure overloads do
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
				if (content != null && content instanceof NoticeGetMessageAtEntity) {
					NoticeGetMessageAtEntity entity = (NoticeGetMessageAtEntity) content;
					// A status other than 200 becomes a failure carrying entity.msg; null content
					// or content of another type goes to the two-argument onFailure.
					if (entity.status == 200) {
						MessageAtConverter converter=new MessageAtConverter();
						MessageAtViewModel model=converter.changeToViewModel(entity.data);

						// The older list is extended and then placed into the new model, so the
						// cache takes the newest lastId while holding every page: 20 cached items
						// plus a 10-item page gives 30.
						List<NoticeAtViewModel> list=cache.messageAtModel.list;
						list.addAll(model.list);
						model.list=list;
						cache.messageAtModel=model;

						// TextUtils.isEmpty is true for null or "", so a missing cursor marks the
						// last page.
						if(TextUtils.isEmpty(cache.messageAtModel.lastId)){
							cache.isHasMore=false;
						}else{
							cache.isHasMore=true;
						}

						uiCallback.sendSimpleSuccess();
					} else {
						uiCallback.onFailure(-1, content, new Throwable(entity.msg));
					}
				}else{
					uiCallback.onFailure(-1, content);
				}
			}
		});
	}


	public static boolean initNoticeAt(BaseActivity act, final NoticeMessageAtViewCache cache, final UiCallback uiCallback) {
		return NoticeSender.getMessageAt(act, null, new ResponseListener() {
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
				if (content != null && content instanceof NoticeGetMessageAtEntity) {
					NoticeGetMessageAtEntity entity = (NoticeGetMessageAtEntity) content;
					if (entity.status == 200) {
						MessageAtConverter converter=new MessageAtConverter();
						// The whole cached model is replaced, dropping any pages loaded earlier.
						cache.messageAtModel=converter.changeToViewModel(entity.data);

						// isInit is set true only for a non-empty first page and is never reset to
						// false here.
						if(cache.messageAtModel.list!=null&&cache.messageAtModel.list.size()>0){
							cache.isInit=true;
						}
						if(TextUtils.isEmpty(cache.messageAtModel.lastId)){
							cache.isHasMore=false;
						}else{
							cache.isHasMore=true;
						}

						uiCallback.sendSimpleSuccess();
					} else {
						uiCallback.onFailure(-1, content, new Throwable(entity.msg));
					}
				}else{
					uiCallback.onFailure(-1, content);
				}
			}
		});
	}



}
