/*
 * Integer codes that tell which user a screen shows and which thread list is loaded.
 * UserThreadListController treats every type other than TYPE_POST_THREADS as the favorites list.
 */
package com.welrozo.bbs.core.module.user.app;

/**
 * 类说明
 * 用户相关常量
 */
public class UserConstants {
    public static final int USER_TYPE_NOLOGIN_USER=0;//未登录用户
    public static final int USER_TYPE_LOGIN_USER=1;//登录用户
    public static final int USER_TYPE_OTHER_USER=2;//其他用户
    public static final int TYPE_POST_THREADS=0;//帖子列表
    public static final int TYPE_FAVORITE_THREADS=1;//收藏列表
}
