/*
 * Shows the values stored under the "cardname" and "idcard" preferences, read once in onCreate. A
 * missing card name shows the value_unauth_name string and a missing ID shows as empty. The back
 * button and back key close the screen, and tapping the contacts text opens ContactsActivity for a
 * result under request code 3333.
 */
package com.welrozo.football.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;

public class AuthInfoActivity extends SocketRoomActivity {
	private TextView txtCardName;
	private TextView txtIDCard;
	TextView txtContacts;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_auth_info);
		txtContacts = (TextView)findViewById(R.id.txt_contacts);
		txtCardName = (TextView)findViewById(R.id.txt_cardname);
		txtIDCard = (TextView)findViewById(R.id.txt_idcard);
		String uname = PrefsUtil.getString("cardname",getString(R.string.value_unauth_name));
		String uid = PrefsUtil.getString("idcard", "");
		txtCardName.setText(uname);
		txtIDCard.setText(uid);
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.txt_contacts);

	}

	@Override
	public void treatClickEvent(int vId) {
		switch (vId) {
		case R.id.btn_back:
			finish();
			break;
			case R.id.txt_contacts:
				startActivityForResult(new Intent(this,ContactsActivity.class),3333);
				break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press closes the page, and returning false leaves the
		// event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}
}
