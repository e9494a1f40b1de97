/*
 * Groups the view models of a batch of uploaded files with a single urls string.
 */
package com.welrozo.bbs.core.module.uploadbox.ui.viewmodel;

import java.util.List;

public class UploadViewListModel {

    public List<UploadViewModel> files;
    public String urls;
    
}
