/*
 * Parses a user profile from a top-level JSON object after the base parse. Every field, ids and
 * dates included, is stored as a string and exposed through a getter and setter pair. Each value
 * goes through optString, so a missing key gives an empty string and a number such as level 5
 * becomes "5".
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class UserProfile extends BaseResponse
{
		private String uid;
		
		private String school;
		
		private String sex;
		
		private String headerSmall;
		
		private String headerBig;
		
		private String addr;
		
		private String puid;
		
		private String header;
		
		private String level;
		
		private String regdate;
		
		private String regionId;
		
		private String username;
		
		private String groupId;
		
		private String entranceTime;
		
		private String nickname;
		
		private String groups;

	@Override
	public void paser(JSONObject object) throws Exception
	{
		super.paser(object);
		// uid and puid come from separate keys, and neither is derived from the other.
		uid = object.optString("uid");
		school =  object.optString("school");
		sex = object.optString("sex");
		headerSmall = object.optString("header_small");
		headerBig = object.optString("header_big");
		addr = object.optString("addr");
		puid = object.optString("puid");
		header = object.optString("header");
		level = object.optString("level");
		// regdate and entrance_time keep the raw value as a string; nothing here parses them as
		// dates.
		regdate = object.optString("regdate");
		regionId = object.optString("region_id");
		username = object.optString("username");
		// The JSON key groupid fills groupId, while groups below comes from a separate key.
		groupId = object.optString("groupid");
		entranceTime = object.optString("entrance_time");
		nickname = object.optString("nickname");
		// optString stringifies any non-null value, so an array or object here arrives as its JSON
		// text.
		groups = object.optString("groups");
	}

	public String getUid()
	{
		return uid;
	}

	/**
	 * Setters change only the in-memory value; a later paser call overwrites all sixteen fields.
	 */
	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getSchool()
	{
		return school;
	}

	public void setSchool(String school)
	{
		this.school = school;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getHeaderSmall()
	{
		return headerSmall;
	}

	public void setHeaderSmall(String headerSmall)
	{
		this.headerSmall = headerSmall;
	}

	public String getHeaderBig()
	{
		return headerBig;
	}

	public void setHeaderBig(String headerBig)
	{
		this.headerBig = headerBig;
	}

	public String getAddr()
	{
		return addr;
	}

	public void setAddr(String addr)
	{
		this.addr = addr;
	}

	public String getPuid()
	{
		return puid;
	}

	public void setPuid(String puid)
	{
		this.puid = puid;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getRegdate()
	{
		return regdate;
	}

	public void setRegdate(String regdate)
	{
		this.regdate = regdate;
	}

	public String getRegionId()
	{
		return regionId;
	}

	public void setRegionId(String regionId)
	{
		this.regionId = regionId;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getEntranceTime()
	{
		return entranceTime;
	}

	public void setEntranceTime(String entranceTime)
	{
		this.entranceTime = entranceTime;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getGroups()
	{
		return groups;
	}

	public void setGroups(String groups)
	{
		this.groups = groups;
	}
		
		
}
