/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share service that can't be had
 * here: a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
