/*
 * Non-cancelable download progress dialog whose size and progress updates are routed through a
 * Handler. Callers on another thread can report progress while the views change on the thread that
 * created the dialog. setTotalSize stores the size and sets the bar maximum; setProgress then
 * moves the bar and shows a percentage computed against that stored size. The single cancel view
 * dismisses the dialog unless a listener was given to the constructor, and its label can be
 * switched between retry and cancel text.
 */
package com.welrozo.football.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrozo.football.R;

public class UpdateProgressDialog extends Dialog {

    private Context context;
    TextView titleText;

    TextView processText;

    TextView totalText;

    ProgressBar progressBar;
    View dialogView;
    private android.view.View.OnClickListener cancelListener;
    int totalSize;
    boolean retryEnabled = true;

    public UpdateProgressDialog(final Context context) {

        super(context, R.style.MyWebDialog);
        this.context = context;
        initViews();
    }

    public UpdateProgressDialog(final Context context,
            android.view.View.OnClickListener cancelListener) {
        super(context, R.style.MyWebDialog);
        this.context = context;
        // The listener is stored before initViews runs, so initViews sees it and skips the default
        // dismiss listener.
        this.cancelListener = cancelListener;
        initViews();
    }

    /**
     * Created during construction, so it handles messages on the looper of the thread that built
     * the dialog; what 0 carries the total and 1 the progress, both as boxed ints.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int total = (Integer) msg.obj;
                    progressBar.setMax(total);
                    totalText.setText(formatTotalSize(total));
                    break;
                }
                case 1: {
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                    processText.setText(formatPercent(progress));
                    break;
                }
            }
        }
    };

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTotalSize(int total) {
        // totalSize is written on the caller's thread at once, while the bar maximum changes only
        // when the message is handled.
        totalSize = total;
        sendUpdateMessage(0, total);

    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Both label methods change only the text; the click listener attached in initViews stays the
     * same.
     */
    public void showRetryLabel() {
        TextView cancelUpdate = (TextView) dialogView.findViewById(R.id.cancel_update);
        cancelUpdate.setText("重新下载");
    }

    public void showCancelLabel() {
        TextView cancelUpdate = (TextView) dialogView.findViewById(R.id.cancel_update);
        cancelUpdate.setText("取消下载");
    }

    public void setProgress(int progress) {
        sendUpdateMessage(1, progress);
    }

    private void sendUpdateMessage(int what, int obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void cancelUpdate() {
        super.dismiss();
    }

    private String formatTotalSize(int total) {
        // Converts bytes to megabytes with one decimal; the *10000 and /10000 cancel out. Example:
        // 5242880 gives "共5.0M".
        return "共" + String.format("%.1f", (float)total * 10000 / 1024 / 1024 / 10000) + "M";
    }

    private String formatPercent(int progress) {
        // Gives a truncated percentage of totalSize. Example: 2621440 of 5242880 gives 50, shown
        // as "已完成50%".
        return "已完成" + (int) ((float) progress * 10000 / totalSize / 10000 * 100) + "%";
    }

    private void initViews() {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);
        if (cancelListener == null) {
            cancelListener = new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelUpdate();
                }
            };
        }

        dialogView.findViewById(R.id.cancel_update).setOnClickListener(cancelListener);
        processText = (TextView) dialogView.findViewById(R.id.process_text);
        titleText = (TextView) dialogView.findViewById(R.id.title_text);
        totalText = (TextView) dialogView.findViewById(R.id.total_text);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);
        setContentView(dialogView);
        // Back presses and outside touches do not close it, so the cancel view is the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }




}
