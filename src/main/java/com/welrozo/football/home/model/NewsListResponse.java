/*
 * Parses a news list page into the main news list, hot lists, recommendations, games and
 * categories, plus paging values. Each list stays null when its array is missing or empty, so
 * readers must check for null rather than for size zero. Each news entry goes through
 * NewsItem.paser, each game through GameInfo.paser and each category through CategoryInfo.paser.
 */
package com.welrozo.football.home.model;

import com.welrozo.football.detail.model.CategoryInfo;
import com.welrozo.football.detail.model.GameInfo;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NewsListResponse extends BaseResponse
{

	public LinkedList<NewsItem> newsList;
	public LinkedList<NewsItem> hotList;
	public LinkedList<NewsItem> hotNidsList;
	public LinkedList<CategoryInfo> categories;
	public LinkedList<GameInfo> games;

	public boolean hasGames;

	public boolean showNewsLights;

	public LinkedList<NewsItem> recommendList;

	public String timeline;

	public long lastNid;

	public int gameType;

	public int nextDataExists;

	public int displayNewCount;
	
	/**
	 * Stays true unless the result code is 0.
	 */
	public boolean success = true;
	
	int resultCode;
	
	public int showHotNews;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		// A result value of 0 marks failure and skips all parsing. When result is an object,
		// optInt cannot convert it and returns the fallback 1, so parsing continues. For example,
		// {"result":0} gives success false, while {"result":{...}} is parsed.
		resultCode = json.optInt("result", 1);
		if(resultCode == 0){
			success = false;
		}else{
			// If result is a non-zero number rather than an object, this is null and the next line
			// throws NullPointerException.
			JSONObject jsonResult = json.optJSONObject("result");
			this.timeline = jsonResult.optString("timeline");
			// 新闻列表
			JSONArray jsonNewsList = jsonResult.optJSONArray("data");
			if (jsonNewsList != null && jsonNewsList.length() > 0)
			{
				int length = jsonNewsList.length();
				newsList = new LinkedList<NewsItem>();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonNews = jsonNewsList.getJSONObject(i);
					NewsItem news = new NewsItem();
					news.paser(jsonNews);
	
					newsList.add(news);
					// lastNid keeps the nid of the final item, for example the third of three, and
					// stays 0 when the list is empty.
					if (i == length - 1)
					{
						lastNid = news.nid;
					}
				}
			}
	
			// game
			if (jsonResult.has("game"))
			{
				JSONArray gama = jsonResult.optJSONArray("game");
				if (gama != null && gama.length() > 0)
				{
					hasGames = true;
				}
				// gameType is 10 for exactly one game and 11 for two or more, and stays 0 when
				// there are none.
				if (gama != null && gama.length() > 0)
				{
					int length = gama.length();
					if (length == 1)
					{
						gameType = 10;
					}
					else if (length > 1)
					{
						gameType = 11;
					}
					games = new LinkedList<GameInfo>();
					for (int i = 0; i < length; i++)
					{
						JSONObject game = gama.getJSONObject(i);
						GameInfo gameInfo = new GameInfo();
						gameInfo.paser(game);
						games.add(gameInfo);
					}
	
				}
			}
			showHotNews = jsonResult.optInt("show_hot_news");
			// Any positive show_news_lights enables the flag.
			showNewsLights = jsonResult.optInt("show_news_lights") > 0 ? true : false;
	
			// 分类列表.
			JSONArray categoryArray = jsonResult.optJSONArray("cate_list");
			if (categoryArray != null && categoryArray.length() > 0)
			{
				int length = categoryArray.length();
				categories = new LinkedList<CategoryInfo>();
				for (int i = 0; i < length; i++)
				{
					JSONObject cateJson = categoryArray.getJSONObject(i);
					CategoryInfo categoryInfo = new CategoryInfo();
					categoryInfo.paser(cateJson);
					categories.add(categoryInfo);
				}
			}
	
			JSONArray hotArray = jsonResult.optJSONArray("hot_list");
			if (hotArray != null && hotArray.length() > 0)
			{
				int length = hotArray.length();
				hotList = new LinkedList<NewsItem>();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonNews = hotArray.getJSONObject(i);
					NewsItem news = new NewsItem();
					news.paser(jsonNews);
	
					hotList.add(news);
				}
			}
	
			JSONArray hotNewsArray = jsonResult.optJSONArray("hot_nids_data");
			if (hotNewsArray != null && hotNewsArray.length() > 0)
			{
				int length = hotNewsArray.length();
				hotNidsList = new LinkedList<NewsItem>();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonNews = hotNewsArray.getJSONObject(i);
					NewsItem news = new NewsItem();
					news.paser(jsonNews);
	
					hotNidsList.add(news);
				}
			}
	
			JSONArray recommendNewsArray = jsonResult.optJSONArray("recommend_data");
			if (recommendNewsArray != null && recommendNewsArray.length() > 0)
			{
				int length = recommendNewsArray.length();
				recommendList = new LinkedList<NewsItem>();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonNews = recommendNewsArray.getJSONObject(i);
					NewsItem newsItem = new NewsItem();
					newsItem.paser(jsonNews);
	
					recommendList.add(newsItem);
				}
			}
	
			// Both stay 0 when absent.
			nextDataExists = jsonResult.optInt("nextDataExists");
			displayNewCount = jsonResult.optInt("display_new_count");
		}
	}

}
