/*
 * Plain holder of a label, a count and a level, with getters and setters; it adds no parsing of
 * its own.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

public class ItemHolder extends BaseResponse {
    String label;
    int count;
    int level;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
