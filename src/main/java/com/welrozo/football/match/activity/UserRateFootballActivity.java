package com.welrozo.football.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;

/**
 * 评分：the user rates the player named by the extra "name" from 1 to 10 and may add a comment.
 * The result carries "rating" (int) and "desc"; the caller submits them.
 */
public class UserRateFootballActivity extends SocketRoomActivity {

	private RatingBar ratingBar;

	private EditText descEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_rate_football);
		((TextView) findViewById(R.id.txt_rate_name)).setText(getIntent().getStringExtra("name"));
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		descEdit = (EditText) findViewById(R.id.edit_rate_desc);
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_rate_submit);
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_rate_submit:
			// Five stars in half steps give the 1 to 10 scale; no star chosen sends nothing.
			int rating = Math.round(ratingBar.getRating() * 2);
			if (rating > 0) {
				Intent data = new Intent();
				data.putExtra("rating", rating);
				data.putExtra("desc", descEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
