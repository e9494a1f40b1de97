/*
 * Lets the user pick a payment channel and passes the choice to a PayChannelCallback. The create
 * factory turns the supported channel names into one row view per recognised name. It returns null
 * when there is nothing to choose, either because no channel matched or because a single match was
 * already handed to the callback. Otherwise it returns an unshown dialog, whose onCreate adds the
 * rows. Tapping a row dismisses the dialog and reports the row's tag, the trimmed channel name,
 * together with the original request.
 */
package com.welrozo.football.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.account.PayChannelCallback;
import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayDialog extends Dialog {
    Context context;
    PayChannelCallback callback;
    /**
     * Shared by every row added in initView, so all rows get the same width, height and top
     * margin.
     */
    private static final LinearLayout.LayoutParams CHANNEL_PARAMS = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    TextView titleView;
    LinearLayout channelLayout;
    String title;
    List<View> channelViews;
    BaseResponse payRequest;
    /**
     * Callers must treat null as both "nothing supported" and "already dispatched". Example:
     * {"alipay_app", "weixin_v7", "alipay_v7"} yields two rows, weixin_v7 and alipay_v7, so a
     * dialog is returned; {"alipay_app", "foo"} yields one row, so the callback fires at once.
     */
    public static PayDialog create(Context context, PayChannelCallback callback, BaseResponse request, String title, String[] supportChannels) {
        List<View> list = buildChannelViews(context, Arrays.asList(supportChannels));
        if(list.size() == 0 ){
            return null;
        }else if(list.size() == 1){
            // a single channel is used directly without showing the dialog
            String channel = (String) list.get(0).getTag();
            // The dialog argument is null here because no dialog was created.
            callback.onChannelSelected(null,request,channel);

            return null;
        }
        PayDialog payDialog = new PayDialog(context, callback, request, title, list);
        return payDialog;
    }


    /**
     * Rows follow the input order, and names that match no branch produce no row. Each icon is
     * resolved from a theme attribute, so the active theme decides the drawable.
     */
    private static ArrayList<View> buildChannelViews(Context context, List<String> supportChannels) {
        ArrayList<View> list = new ArrayList<View>();
        if(supportChannels!=null){
        	
        	// When alipay_v7 is listed, the four other alipay names are skipped and only weixin_v7
        	// and alipay_v7 produce rows. This check matches the entry as given, while the
        	// comparisons below trim it first.
        	boolean isContain =  supportChannels.contains("alipay_v7");
        	
        	for(int i=0;i<supportChannels.size();i++){
        		View channelView = LayoutInflater.from(context).inflate(R.layout.item_pay_dialog, null);
        		ImageView imageView = (ImageView) channelView.findViewById(R.id.img_pay);
        		TextView tvTitle = (TextView) channelView.findViewById(R.id.txt_pay_title);
        		TextView tvDes = (TextView) channelView.findViewById(R.id.txt_pay_des);
        		TypedValue value = new TypedValue();
        		if ("alipay_app".equals(supportChannels.get(i).trim()) && !isContain) {
        			context.getTheme().resolveAttribute(R.attr.pay_icon_alipay, value, true);
        			imageView.setBackgroundResource(value.resourceId);
					tvTitle.setText(R.string.title_pay_alipay);
					tvDes.setText(R.string.title_pay_alipay_des);
					// The tag holds the trimmed name; ChannelClickListener reads it back as the
					// selected channel.
					channelView.setTag(supportChannels.get(i).trim());
					list.add(channelView);
				} else if("alipay_wap".equals(supportChannels.get(i).trim()) && !isContain){
                	context.getTheme().resolveAttribute(R.attr.pay_icon_alipay, value, true);
                    imageView.setBackgroundResource(value.resourceId);
                	tvTitle.setText(R.string.title_pay_wap);
            		tvDes.setText(R.string.title_pay_alipay_des);
            		channelView.setTag(supportChannels.get(i).trim());
            		list.add(channelView);
				}else if("alipay_creditcard".equals(supportChannels.get(i).trim()) && !isContain){
                	context.getTheme().resolveAttribute(R.attr.pay_icon_visa, value, true);
                    imageView.setBackgroundResource(value.resourceId);
                	tvTitle.setText(R.string.title_pay_visa);
            		tvDes.setText(R.string.title_pay_visa_des);
            		channelView.setTag(supportChannels.get(i).trim());
            		list.add(channelView);
				}else if("alipay_debitcard".equals(supportChannels.get(i).trim()) && !isContain){
                	context.getTheme().resolveAttribute(R.attr.pay_icon_unionpay, value, true);
                    imageView.setBackgroundResource(value.resourceId);
                	tvTitle.setText(R.string.title_pay_unionpay);
            		tvDes.setText(R.string.title_pay_unionpay_des);
            		channelView.setTag(supportChannels.get(i).trim());
            		list.add(channelView);
				}else if("weixin_v7".equals(supportChannels.get(i).trim())){
                	context.getTheme().resolveAttribute(R.attr.pay_icon_weixin, value, true);
                    imageView.setBackgroundResource(value.resourceId);
                	tvTitle.setText(R.string.title_pay_weixin);
            		tvDes.setText(R.string.title_pay_weixin_des);
            		channelView.setTag(supportChannels.get(i).trim());
            		list.add(channelView);
				}else if("alipay_v7".equals(supportChannels.get(i).trim())){
                	context.getTheme().resolveAttribute(R.attr.pay_icon_alipay, value, true);
                    imageView.setBackgroundResource(value.resourceId);
                	tvTitle.setText(R.string.title_pay_alipay_v7);
            		tvDes.setText(R.string.title_pay_alipay_des);
            		channelView.setTag(supportChannels.get(i).trim());
            		list.add(channelView);
				}
        	}
		}
        return list;
    }
    
    

    /**
     * Only stores its arguments; the rows are attached when the dialog is first created on show.
     */
    public PayDialog(Context context, PayChannelCallback callback, BaseResponse request, String title, List<View> channelViews) {
        super(context, R.style.MyWebDialog);
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.payRequest = request;
        this.channelViews = channelViews;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        channelLayout = (LinearLayout) contentView.findViewById(R.id.lay_pay_channel);
        titleView = (TextView) contentView.findViewById(R.id.txt_pay);
        titleView.setText(title);
        if (channelViews != null) {
            for (int i = 0; i < channelViews.size(); i++) {
                // Sets the shared params' top margin to 5 pixels (the raw field value) before each
                // row is added.
                CHANNEL_PARAMS.topMargin = 5;
                channelLayout.addView(channelViews.get(i), CHANNEL_PARAMS);
                channelViews.get(i).setOnClickListener(new ChannelClickListener());
            }
        }
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showDialog() {
        show();
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        AppLogger.error("PayDialog","payDialog dismiss()");
        super.dismiss();
    }

    private class ChannelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback runs, so the callback receives an
            // already dismissed dialog together with the request and the tapped row's channel
            // name.
            dismiss();
            String channel = (String) v.getTag();
            callback.onChannelSelected(PayDialog.this, payRequest, channel);

        }
    }

}
