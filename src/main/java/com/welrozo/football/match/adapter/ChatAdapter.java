/*
 * Feeds a ListView of chat messages shown in a SocketRoomActivity. The whole list is replaced
 * through setMessages, which posts the swap and the refresh to the UI thread, and addMessage grows
 * the list at its head. getView picks one of two row layouts by whether the message was sent under
 * the nickname stored in preferences. It colours the text from the message's highlight or from the
 * theme, and for other senders it appends a styled -nickname suffix. Rows are hidden when the
 * nickname or the content is empty, and taps on the text are passed back to the activity.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.match.entity.ChatMessage;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.LinkedList;

public class ChatAdapter extends BaseAdapter{

	/**
	 * The newest message sits at index 0, since addMessage inserts at the head. This is null until
	 * setMessages runs, and getCount reports 0 meanwhile.
	 */
	private LinkedList<ChatMessage> messages;	
	private LayoutInflater inflater;
	private SocketRoomActivity activity;
	private String userId;
	private static final String SEPARATOR = "-";
	/**
	 * Read again from preferences on each getView, so a nickname change applies to rows bound
	 * afterwards.
	 */
	private String nickname; 
	private View.OnClickListener clickListener;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	public ChatAdapter(Context context,String userId){
		this.inflater = LayoutInflater.from(context);
		// The context must be a SocketRoomActivity; any other context fails this cast.
		this.activity = (SocketRoomActivity) context;
		this.userId=userId;
		nickname=PrefsUtil.getString("nickname", ""); 
		this.clickListener = new ClickListener();	
	}
	

	public void setMessages(final LinkedList<ChatMessage> messages) {
		// The reference swap and notifyDataSetChanged both run on the UI thread, so the adapter
		// sees the new list only together with its refresh. The given list is kept as is, not
		// copied.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChatAdapter.this.messages = messages;
				ChatAdapter.this.notifyDataSetChanged();
			}
		});
	}
	
	public void addMessage(ChatMessage message) {
		// setMessages must have supplied a list first. The message goes to index 0, so it shows as
		// the first row.
		this.messages.add(0, message);
		notifyDataSetChanged();
	}
	
	public ChatMessage getMessage(int position) {
		
		return  messages==null?null:messages.get(position);
		
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return messages==null?0:messages.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ChatMessage message = getMessage(position);
		if (message == null) {
			convertView = null;
		} else {		
			
			nickname = PrefsUtil.getString("nickname", ""); 
			// a message is the user's own when it was sent under the stored nickname and has no highlight
			boolean isMine = nickname.equalsIgnoreCase(message.nickname) && null == message.highlight;
			
			MessageHolder holder;
			
			// A recycled row is reused only if it was built for the same kind of sender, because
			// own and other messages use different layouts. Otherwise a fresh row is inflated.
			if(convertView != null  &&((MessageHolder) convertView.getTag()).isMine == isMine) {
				holder = (MessageHolder) convertView.getTag();
			} else {
				if (isMine) {
					convertView = inflater.inflate(R.layout.item_chat_mymsg, null);
				}else {
					convertView = inflater.inflate(R.layout.item_chat_msg, null);
				}
				holder = new MessageHolder();		
				holder.textContent = (TextView) convertView.findViewById(R.id.txt_content);		
				// The movement method makes links tappable and makes the TextView keep its text as
				// a Spannable, which the cast after setText depends on.
				holder.textContent.setMovementMethod(LinkMovementMethod.getInstance());
				holder.textContent.setAutoLinkMask(Linkify.MAP_ADDRESSES);
				holder.isMine=isMine;	
				convertView.setTag(holder);
			}	
			
			if (message.attachment == null) {		
				
				holder.textContent.setVisibility(View.VISIBLE);
				
				// Color.parseColor throws IllegalArgumentException on an unrecognised color
				// string, and the theme color is used instead.
				if (null != message.highlight&&null!=message.highlight.color) {
						
					try {
						holder.textContent.setTextColor(Color.parseColor(message.highlight.color)) ;
					} catch (IllegalArgumentException e) {
						TypedValue themeValue = new TypedValue();
						activity.getTheme().resolveAttribute(R.attr.main_color_5, themeValue, true);
						holder.textContent.setTextColor(activity.getResources().getColor(themeValue.resourceId));
					}
					
				} else {
					
					TypedValue themeValue = new TypedValue();
					activity.getTheme().resolveAttribute(R.attr.main_color_5, themeValue, true);
					holder.textContent.setTextColor(activity.getResources().getColor(themeValue.resourceId));
					
				}
				        
					
				String content = message.content;
				// The -nickname suffix is added only to other users' messages that have a
				// non-empty nickname and no highlight.
				boolean showNickname = !isMine && message.nickname != null && !"".equals(message.nickname) && message.highlight == null; 
				
				TypedValue themeValue = new TypedValue();
				activity.getTheme().resolveAttribute(R.attr.main_color_4, themeValue, true);
				int nicknameTxtColor = activity.getResources().getColor(themeValue.resourceId);
							
				holder.textContent.setText(content + " " +(showNickname ? SEPARATOR + message.nickname : ""));	
				
				Spannable sp = (Spannable) holder.textContent.getText();
				
				// Counts the characters of the suffix. For example, content "hi" and nickname
				// "Bob" give the text "hi -Bob" of 7 characters; "-Bob" counts 4, so both spans
				// cover positions 3 to 7.
				int nicknameByteLength = showNickname ? (SEPARATOR + message.nickname).length() : 0;
				
				// the sender's nickname at the end of the text gets its own color and size
				if (nicknameByteLength > 0) {
					
					int start = sp.length() - nicknameByteLength;
					// Clamped so that a count longer than the text still gives a span start of 0.
					start = start < 0 ? 0 : start;
					sp.setSpan(new ForegroundColorSpan(nicknameTxtColor), 
							start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	
					
					sp.setSpan(new AbsoluteSizeSpan((int) activity.getResources().getDimension(R.dimen.txt5)), 
							start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				holder.textContent.setText(sp);
			}				
			
			// Attachment messages only hide the text view here, and no other view is bound for
			// them.
			if (message.attachment != null) {
				holder.textContent.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(message.nickname)) {
				
				convertView.setVisibility(View.GONE);
			} else {
				
				convertView.setVisibility(View.VISIBLE);
			}
			
			if (holder.textContent.getVisibility() == View.VISIBLE) {
				holder.textContent.setOnClickListener(clickListener);
			}
			// This runs after the nickname check, so empty content hides the row even when a
			// nickname is present.
			if(TextUtils.isEmpty(message.content)) {
				
				convertView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	class MessageHolder {
		ImageView avatar;		
		TextView textContent;
		boolean isMine;
	}
	
	class ClickListener implements View.OnClickListener {

		@Override
			public void onClick(View view) {
			// Passes a null event to the activity's onTouchEvent, then logs the click at error
			// level.
			activity.onTouchEvent(null);
			AppLogger.error("VideoLiveFragment","onClick ===" + this.getClass().getSimpleName());	
			
		}
		
	}
}
