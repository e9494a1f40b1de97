/*
 * Holds a user's home-page profile parsed from the reply's "result" object and can travel between
 * Android components as a Parcelable. paser fills the text, count and URL fields, up to two cert
 * users and an optional reputation. writeToParcel and the Parcel constructor copy only the sixteen
 * scalar fields, in one fixed order. After unparceling, certUsers is empty, and certUrl and
 * reputation are null.
 */
package com.welrozo.football.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class MyHomePageEntity extends BaseResponse implements Parcelable {
	public String nickname;
	public String username;
	public String header;
	public int isSelf;
	/**
	 * Created when the object is built; paser only appends to it, so parsing twice into the same
	 * object leaves up to four entries.
	 */
	public ArrayList<CertUserEntity> certUsers = new ArrayList<CertUserEntity>();
	public String certUrl;// 认证链接
	public int gender;
	public String location;
	public String school;
	public String regTime;
	/**
	 * The counts are kept as the strings the server sends, not as numbers.
	 */
	public String bbsMsgCount;
	public String bbsPostCount;
	public String newsCommentCount;
	public String bbsRecommendCount;
	public String bbsMsgUrl;
	public String bbsPostUrl;
	public String newsCommentUrl;
	public String bbsRecommendUrl;
	public ReputationEntity reputation;

	public MyHomePageEntity() {
	}

	/** Parcelable */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(nickname);
		out.writeString(username);
		out.writeString(header);
		out.writeString(regTime);
		out.writeInt(isSelf);
		out.writeInt(gender);
		out.writeString(location);
		out.writeString(school);
		out.writeString(bbsMsgCount);
		out.writeString(bbsPostCount);
		out.writeString(newsCommentCount);
		out.writeString(bbsRecommendCount);
		out.writeString(bbsMsgUrl);
		out.writeString(bbsPostUrl);
		out.writeString(newsCommentUrl);
		out.writeString(bbsRecommendUrl);
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them.
	 */
	protected MyHomePageEntity(Parcel in) {
		nickname = in.readString();
		username = in.readString();
		header = in.readString();
		regTime = in.readString();
		isSelf = in.readInt();
		gender = in.readInt();
		location = in.readString();
		school = in.readString();
		bbsMsgCount = in.readString();
		bbsPostCount = in.readString();
		newsCommentCount = in.readString();
		bbsRecommendCount = in.readString();
		bbsMsgUrl = in.readString();
		bbsPostUrl = in.readString();
		newsCommentUrl = in.readString();
		bbsRecommendUrl = in.readString();

	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android finds this static field by its name CREATOR when rebuilding the object from a
	 * parcel.
	 */
	public static final Parcelable.Creator<MyHomePageEntity> CREATOR = new Parcelable.Creator<MyHomePageEntity>() {
		public MyHomePageEntity createFromParcel(Parcel in) {
			return new MyHomePageEntity(in);
		}

		@Override
		public MyHomePageEntity[] newArray(int size) {
			return new MyHomePageEntity[size];
		}
	};

	@Override
	public void paser(JSONObject root) throws Exception {
		super.paser(root);
		// If "result" is missing, every field keeps its previous value.
		JSONObject result = root.optJSONObject("result");
		if (result != null) {
			nickname = result.optString("nickname");
			username = result.optString("username");
			header = result.optString("header");
			regTime = result.optString("reg_time_str");
			isSelf = result.optInt("is_self");
			gender = result.optInt("gender");
			location = result.optString("location_str");
			school = result.optString("school");
			bbsMsgCount = result.optString("bbs_msg_count");
			bbsPostCount = result.optString("bbs_post_count");
			newsCommentCount = result.optString("news_comment_count");
			bbsRecommendCount = result.optString("bbs_recommend_count");
			bbsMsgUrl = result.optString("bbs_msg_url");
			bbsPostUrl = result.optString("bbs_post_url");
			newsCommentUrl = result.optString("news_comment_url");
			bbsRecommendUrl = result.optString("bbs_recommend_url");
			certUrl = result.optString("certurl");
			// Only the keys "1" and "2" of the certuser object are read, and "1" is added first,
			// so a reply with both keys yields two entries in that order.
			JSONObject certUser = result.optJSONObject("certuser");
			if (certUser != null) {
				JSONObject u1 = certUser.optJSONObject("1");
				JSONObject u2 = certUser.optJSONObject("2");
				if (u1 != null) {
					CertUserEntity entity = new CertUserEntity();
					entity.paser(u1);
					certUsers.add(entity);
				}
				if (u2 != null) {
					CertUserEntity entity = new CertUserEntity();
					entity.paser(u2);
					certUsers.add(entity);
				}
			}
			// reputation stays null unless the object is present; a missing "value" gives 0.
			JSONObject rep = result.optJSONObject("reputation");
			if (rep != null) {
				reputation = new ReputationEntity();
				reputation.value = rep.optInt("value");
				reputation.url = rep.optString("detail_url");
			}
		}
	}
}
