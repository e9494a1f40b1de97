/*
 * Checks whether the user is logged in, starts a login through an event when not, and loads a
 * user's basic profile into a view cache. One lazily created instance holds the event controller
 * and the most recent UiCallback passed to a login check. A login request posts a
 * BBSLoginWithTypeEvent carrying the login type. When a callback is given, the event also carries
 * a LoginCallback that reports success to it with code -1. The profile lookup is static and
 * reports through its own UiCallback once the response is converted into a view model.
 */
package com.welrozo.bbs.core.module.user.controller;

import android.content.Context;

import events.bus.core.model.LoginCallback;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSLoginWithTypeEvent;
import com.welrozo.bbs.core.module.data.GetUsersGetUserBaseInfoEntity;
import com.welrozo.bbs.core.module.data.UserEntity;
import com.welrozo.bbs.core.module.http.BBSHttpUtils;
import com.welrozo.bbs.core.module.sender.UserSender;
import com.welrozo.bbs.core.module.user.converter.UserConverter;
import com.welrozo.bbs.core.module.user.ui.cache.UserCenterCardViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * 类说明
 * 用户模块控制器
 */
public class UserController extends RequestCancelBase {
    /**
     * Created once in the private constructor, and every login request posts through it.
     */
    private EventBusController eventBusController;
    private UiCallback bbsuiCallback;
    private UserController() {
        eventBusController=new EventBusController();
    }
    private static volatile UserController instance=null;
    /**
     * Double-checked locking: volatile makes a fully built instance visible before another
     * thread's null check skips the lock.
     */
    public static UserController getInstance() {
        if(instance == null) {
            synchronized(UserController.class) {
                if(instance == null)
                    instance = new UserController();
            }
        }
        return instance;
    }
    //检查用户是否已登录
    public   boolean checkUserLogin(Context mContext, UiCallback uiCallback) {
        // Short form that starts a login when not logged in, using login type 0.
        return checkUserLogin(mContext,true,true,uiCallback,0);
    }
    //根据不同类型的登录
    public   boolean checkUserLoginWithTyoe(Context mContext,UiCallback uiCallback,int type) {
        // Same as the short form, but the caller's login type goes into the event.
        return checkUserLogin(mContext,true,true,uiCallback,type);
    }
    /**
     * 检查用户是否已经登录
     *
     * @param activity         当前上下文
     * @param cancelable       未使用
     * @param needGoToLogin true,未登录时发起登录
     *                         false, 不发起登录
     * @param uiCallback       登录成功时回调
     * @param type             登录类型
     */
    public   boolean checkUserLogin(Context activity, boolean cancelable,
                                          boolean needGoToLogin, UiCallback uiCallback, int type) {
        // The login state is read once up front, so the return value is the state before any login
        // this call starts. That login completes later through the event.
        boolean isLogin = BBSHttpUtils
                .isUserLogin();
        // Stored even when already logged in. The login-success hook calls the callback passed
        // to the postToLogin call that started that login.
        bbsuiCallback=uiCallback;
        // When already logged in, no event is posted and the callback is not called. The caller
        // acts on the true return value itself.
        if (!isLogin) {
            if (needGoToLogin) {
                postToLogin(uiCallback,type);
            }
        }
        return isLogin;
    }
    //发起登录
    public void postToLogin(final UiCallback uiCallback,int type){
        BBSLoginWithTypeEvent mEvent=new BBSLoginWithTypeEvent();
        mEvent.type=type;
        // With a null callback the event is posted without a LoginCallback, so nothing here is
        // notified on success.
        if(uiCallback!=null){
            mEvent.callback=new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // The callback passed to this call is notified, whatever later checks store.
                    uiCallback.onSuccess(-1);
                }
            };
        }
        eventBusController.postEvent(mEvent);
    }
    /**
     *
     * 根据用户id或用户名获取用户信息
     *
     * @param activity
     * @param viewCache
     * @param uiCallback
     */
    public static boolean toGetUserBaseInfo(BaseActivity activity, final UserCenterCardViewCache viewCache, final UiCallback uiCallback) {
        // viewCache must be non-null, since its uid and username are both read here. The sender's
        // boolean result is returned unchanged.
        return UserSender.getUserBaseInfo(activity, viewCache.uid, viewCache.username, new ResponseListener() {
            @Override
            public void onSuccess(int stateCode) {
            }

            @Override
            public void onSuccess(int stateCode, Object responseObj) {
                // A null response or one of another type returns without calling uiCallback.
                if (responseObj != null && responseObj instanceof GetUsersGetUserBaseInfoEntity) {
                    GetUsersGetUserBaseInfoEntity entity = (GetUsersGetUserBaseInfoEntity) responseObj;
                    // Only status 200 with data fills the cache and sets isInit. A non-200 status
                    // reports failure.
                    if (entity.status == 200) {
                        // Null data under status 200 reports failure through the two-argument
                        // overload, with no Throwable, and leaves viewCache untouched.
                        if (entity.data != null) {
                            UserEntity userEntity = entity.data;
                            UserConverter converter = new UserConverter();
                            UserViewModel viewModel = converter.changeToViewModel(userEntity);
                            // The cache is filled before onSuccess, so the callback can read
                            // viewCache.viewModel at once.
                            viewCache.viewModel = viewModel;
                            viewCache.isInit = true;
                            uiCallback.onSuccess(-1);
                        } else
                            uiCallback.onFailure(-1, responseObj);
                    } else
                        uiCallback.onFailure(-1, responseObj, new Throwable(entity.msg));
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
            }

            // Transport failures pass the response and error through unchanged. They use code -1,
            // like every other result reported in this lookup.
            @Override
            public void onFailure(int type, Object responseObj, Throwable error) {
                uiCallback.onFailure(-1, responseObj, error);
            }

            @Override
            public boolean onFailure(int stateCode, Object responseObj) {
                return false;
            }
        });
    }




    /**
     * Only calls the base cancellation, and this class keeps no request state of its own.
     */
    @Override
    public void cancelAllRequest() {
        super.cancelAllRequest();
    }

}
