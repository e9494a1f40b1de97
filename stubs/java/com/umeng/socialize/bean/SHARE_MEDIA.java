/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service that
 * can't be had here: the platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * The share and sign-in platforms the app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
