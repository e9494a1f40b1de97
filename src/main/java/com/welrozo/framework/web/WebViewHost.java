package com.welrozo.framework.web;

/**
 * The web view a FileChooserWebChromeClient serves.
 */
public interface WebViewHost {
}
