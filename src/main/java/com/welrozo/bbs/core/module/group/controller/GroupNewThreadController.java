/*
 * Static helpers for posting content to a group. toPostNewThread sends a thread's title, content
 * and uploaded image URLs. toGetPermission asks the server for a posting permission, and
 * toPostVoting posts a vote with its title and options. toPostNewThread writes the new thread id
 * into viewCache.tid, which is the same field toGetPermission sends.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.data.PermissionEntity;
import com.welrozo.bbs.core.module.data.VotingEntity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupNewThreadViewCache;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class GroupNewThreadController extends RequestCancelBase {

	public static void toPostNewThread(final BaseActivity activity,
			final GroupNewThreadViewCache viewCache, final UiCallback uiCallback) {
		// groupId is sent as a string; the title, content and URL list come straight from the view
		// cache.
		GroupSender.addGroupThreadByApp(activity, viewCache.txt_title,
				viewCache.txt_content, viewCache.groupId + "",
				viewCache.uploadedUrls, new ResponseListener() {
					
					@Override
					public void onSuccess(int action) {
						
					}
					
					@Override
					public void onSuccess(int action, Object obj) {
						if(obj==null) return ;
						if(obj instanceof BbsBaseEntity){
							BbsBaseEntity entity =(BbsBaseEntity) obj;
							// On status 200 the server's result value is stored as the new thread
							// id before success is signalled. Other statuses fail with a null
							// cause, so handlers must accept a null Throwable.
							if(entity.status==200){
								viewCache.tid = entity.result;
								uiCallback.sendSimpleSuccess();
							}else{
								uiCallback.onFailure(-1, obj, null);
							}
						}
					}
					
					@Override
					public boolean onFailure(int action, Object obj) {
						return false;
					}
					
					@Override
					public void onFailure(int action, Object obj, Throwable cause) {
						uiCallback.onFailure(-1, obj, cause);
					}
					
					@Override
					public void onFailure(int action, Throwable cause) {
						
					}
				});
	}
	/**
	 * Sends viewCache.tid, the group id and isExpect unchanged. Any PermissionEntity is passed to
	 * onSuccess with action -1 without a status check. A non-null response of another type fails
	 * with a null cause.
	 */
	public static void toGetPermission(final BaseActivity activity,final GroupNewThreadViewCache viewCache,String isExpect,final UiCallback uiCallback) {
		GroupSender.getPermission(activity, viewCache.tid, viewCache.groupId + "",isExpect, new ResponseListener() {
			
			@Override
			public void onSuccess(int action) {
				
			}
			
			@Override
			public void onSuccess(int action, Object obj) {
				if(obj==null) return ;
				if(obj instanceof PermissionEntity){
					PermissionEntity entity =(PermissionEntity) obj;
						uiCallback.onSuccess(-1, entity);
				}else{
					uiCallback.onFailure(-1, obj, null);
				}
			}
			
			@Override
			public boolean onFailure(int action, Object obj) {
				return false;
			}
			
			// Request failures are not forwarded to uiCallback in this method.
			@Override
			public void onFailure(int action, Object obj, Throwable cause) {
				
			}
			
			@Override
			public void onFailure(int action, Throwable cause) {
				
			}
		});
	}
	/**
	 * Sends tid, title and option through GroupSender.getVoting. A VotingEntity response goes to
	 * onSuccess with action -1 without a status check; its id holds the vote id read from the
	 * response data.
	 */
	public static void toPostVoting(final BaseActivity activity,String tid,String title,String option,final UiCallback uiCallback){
		GroupSender.getVoting(activity, tid, title,option, new ResponseListener() {
			
			@Override
			public void onSuccess(int action) {
				
			}
			
			@Override
			public void onSuccess(int action, Object obj) {
				if(obj==null) return ;
				if(obj instanceof VotingEntity){
					VotingEntity entity =(VotingEntity) obj;
					uiCallback.onSuccess(-1, entity);
				}else{
					uiCallback.onFailure(-1, obj, null);
				}
			}
			
			@Override
			public boolean onFailure(int action, Object obj) {
				return false;
			}
			
			@Override
			public void onFailure(int action, Object obj, Throwable cause) {
				uiCallback.onFailure(-1, obj, cause);
			}
			
			@Override
			public void onFailure(int action, Throwable cause) {
				
			}
		});
	}
}
