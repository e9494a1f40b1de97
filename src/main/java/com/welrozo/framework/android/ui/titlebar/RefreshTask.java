/*
 * AsyncTask that scrolls a RecyclerView back to the top one row at a time. doInBackground counts
 * the position down on a worker thread and sleeps between steps, while onProgressUpdate and
 * onPostExecute scroll on the main thread. setTarget must be called before execute, because both
 * callbacks use the target.
 */
package com.welrozo.framework.android.ui.titlebar;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

/**
 * 列表回到顶部：从给定位置起逐项向上滚动，最后停在第0项
 */
public class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

    private RecyclerView target;

    public void setTarget(RecyclerView target) {
        this.target = target;
    }

    /**
     * params[0] is the position to start from; one item every 10 ms, e.g. 30 items take 300 ms.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        // A start of 3 publishes 2, 1 and 0, then returns 0. A start of 0 or less publishes
        // nothing and only the final scroll to 0 runs.
        int position = params[0];
        while (position > 0) {
            position--;
            publishProgress(position);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        target.scrollToPosition(values[0]);
    }

    @Override
    protected void onPostExecute(Integer position) {
        target.scrollToPosition(position);
    }
}
