/*
 * Runs in two modes chosen by the intent extra "NewsId": without it, a plain list of news fetched
 * from the server; with it, one item's page under the title bar. A tap on a list row starts this
 * same screen with that row's NewsId, so each page is its own screen instance. Both modes fetch
 * through the one NewsService made in onCreate.
 */
package com.belvodex.hmp_news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvodex.hmp_news.R;
import com.belvodex.hmp_news.service.imp.NewsService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻: the news list from the server (shown inside the main screen's news tab). Tapping an item
 * opens its page: this screen again, started with the extra "NewsId", which shows the item under
 * a title bar and marks it read.
 */
public class NewsActivity extends BaseActivity {

	private NewsService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No badge button is given; this screen calls only the service's request methods.
		service = new NewsService(this, null);
		String newsId = getIntent().getStringExtra("NewsId");
		if (newsId == null) {
			showList();
		} else {
			showPage(newsId);
		}
	}

	private void showList() {
		// The list uses plain setContentView with no title bar, so no title bar views are bound in
		// this mode.
		setContentView(R.layout.hmp_news_activity_news);
		final TextView emptyView = (TextView) findViewById(R.id.tv_empty);
		// news backs the adapter directly: rows are added to it after the reply and then announced
		// with notifyDataSetChanged.
		final List<Map<String, String>> news = new ArrayList<Map<String, String>>();
		final SimpleAdapter adapter = new SimpleAdapter(this, news, android.R.layout.simple_list_item_2,
				new String[] { "Title", "Line2" }, new int[] { android.R.id.text1, android.R.id.text2 });
		ListView listView = (ListView) findViewById(R.id.lv_news);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(NewsActivity.this, NewsActivity.class).putExtra("NewsId", news.get(position).get("NewsId")));
			}
		});
		new CustomAsyncTask<Void, Void, BaseInputEntity<List<Map<String, String>>>>() {
			@Override
			protected BaseInputEntity<List<Map<String, String>>> doInBackground(Void... params) {
				return service.getNewsList();
			}

			@Override
			protected void onPostExecute(BaseInputEntity<List<Map<String, String>>> result) {
				// The empty text is set only once the request ends, good or bad, so 暂无新闻 never
				// shows while loading.
				emptyView.setText("暂无新闻");
				if (checkResult(result) && result.getResult() != null) {
					for (Map<String, String> item : result.getResult()) {
						// The second line is the date, two spaces, then the class name or nothing,
						// e.g. PublishDate P and ClassName C give "P  C".
						item.put("Line2", item.get("PublishDate") + "  " + (item.get("ClassName") == null ? "" : item.get("ClassName")));
						news.add(item);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}.executeTask();
	}

	private void showPage(final String newsId) {
		setTitleContentView(R.layout.hmp_news_activity_news_page);
		setTitleText("新闻");
		hideRightButton();
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<Map<String, String>>>() {
			@Override
			protected BaseInputEntity<Map<String, String>> doInBackground(Void... params) {
				BaseInputEntity<Map<String, String>> result = service.getNewsById(newsId);
				// The item is marked read on the same background thread, only after a Tag "1"
				// reply; the mark-read reply itself is not checked.
				if (result != null && "1".equals(result.getTag())) {
					service.setNewsReaded(newsId);
				}
				return result;
			}

			@Override
			protected void onPostExecute(BaseInputEntity<Map<String, String>> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					Map<String, String> item = result.getResult();
					((TextView) findViewById(R.id.tv_title)).setText(item.get("Title"));
					((TextView) findViewById(R.id.tv_date)).setText(item.get("PublishDate"));
					// A null Content becomes empty text, so Html.fromHtml always gets a string.
					String content = item.get("Content") == null ? "" : item.get("Content");
					((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content));
				}
			}
		}.executeTask();
	}
}
