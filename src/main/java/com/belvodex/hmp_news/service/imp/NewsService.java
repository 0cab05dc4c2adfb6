package com.belvodex.hmp_news.service.imp;

import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 新闻服务: the news list, one news item, marking an item read, and the unread count shown as a
 * badge (the count in red) on the news tab button.
 */
public class NewsService extends BaseService {

	public static final String GET_NEWS_LIST = "/api/News/GetNewsList";
	public static final String GET_NEWS_BY_ID = "/api/News/GetNewsById";
	public static final String SET_NEWS_READED = "/api/News/SetNewsReaded";
	public static final String GET_UNREAD_NEWS_COUNT = "/api/News/GetUnReadNewsCount";

	private RadioButton badgeButton;

	public NewsService(Context context, RadioButton badgeButton) {
		super(context);
		this.badgeButton = badgeButton;
	}

	/**
	 * News rows: NewsId, Title, ClassName, PublishDate.
	 */
	public BaseInputEntity<List<Map<String, String>>> getNewsList() {
		return getRequestHelper().getRequest(GET_NEWS_LIST, new TypeToken<BaseInputEntity<List<Map<String, String>>>>() {
		}.getType());
	}

	/**
	 * One item: NewsId, Title, PublishDate, Content (HTML).
	 */
	public BaseInputEntity<Map<String, String>> getNewsById(String newsId) {
		return getRequestHelper().getRequest(GET_NEWS_BY_ID, "NewsId=" + newsId,
				new TypeToken<BaseInputEntity<Map<String, String>>>() {
				}.getType());
	}

	public BaseInputEntity<String> setNewsReaded(String newsId) {
		return getRequestHelper().postRequest(Collections.singletonMap("NewsId", newsId), SET_NEWS_READED);
	}

	/**
	 * Asks the server for the unread count and shows it on the button; 0 hides the badge.
	 */
	public void onNewInfoHint() {
		new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
			@Override
			protected BaseInputEntity<String> doInBackground(Void... params) {
				return getRequestHelper().getRequest(GET_UNREAD_NEWS_COUNT, new TypeToken<BaseInputEntity<String>>() {
				}.getType());
			}

			@Override
			public void onProcessingResult(Object result) {
				int count;
				try {
					count = Integer.parseInt(((BaseInputEntity<String>) result).getResult());
				} catch (NumberFormatException e) {
					count = 0;
				}
				if (count > 0) {
					badgeButton.setTextColor(Color.RED);
					badgeButton.setText(count > 99 ? "99+" : String.valueOf(count));
				} else {
					hideBadgView();
				}
			}
		}.executeTask();
	}

	public void hideBadgView() {
		badgeButton.setText("");
	}
}
