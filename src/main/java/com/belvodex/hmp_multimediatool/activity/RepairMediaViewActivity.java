/*
 * Shows the attachments passed in the intent extra "FailureList" as a vertical list of views: text
 * as a line, a picture as an image, and voice or video as a line that plays when tapped. Each file
 * is found by its stored name in a cache folder. When it is absent, it is first fetched through
 * GET_FILE as Base64 and written there. load then runs a callback: at once on a cache hit, or
 * after a successful request. Picture views are added before their load, so the list keeps the
 * attachments' order whatever finishes first.
 */
package com.belvodex.hmp_multimediatool.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvodex.hmp_multimediatool.R;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 查看附件: shows a record's attachments ("FailureList"): the text, the pictures, and voice and
 * video that play when tapped. Files are read from the server by their stored name and kept in the
 * cache.
 */
public class RepairMediaViewActivity extends BaseActivity {

	public static final String GET_FILE = "/hmp_multimediatool/api/GetFile";

	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_multimediatool_activity_repair_media_view);
		setTitleText("查看附件");
		hideRightButton();
		container = (LinearLayout) findViewById(R.id.ll_attachments);
		@SuppressWarnings("unchecked")
		List<Attachment> attachments = (List<Attachment>) getIntent().getSerializableExtra("FailureList");
		// Null and empty both leave a single placeholder line, and no request is made.
		if (attachments == null || attachments.isEmpty()) {
			addText("暂无附件");
			return;
		}
		for (final Attachment at : attachments) {
			switch (at.getAttachmentType()) {
			case Attachment.TYPE_TEXT:
				addText("文字说明：" + at.getDescription());
				break;
			case Attachment.TYPE_PICTURE:
				final ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				container.addView(image);
				load(at.getDescription(), new Runnable() {
					@Override
					public void run() {
						// This runs once the file is cached; on a cache hit that happens during
						// onCreate itself.
						image.setImageBitmap(BitmapFactory.decodeFile(mediaFile(RepairMediaViewActivity.this, at.getDescription()).getPath()));
					}
				});
				break;
			// Any type other than text and picture lands here; only TYPE_VOICE gets the voice
			// label, so a video or any unknown type is labelled as video.
			default:
				addText((at.getAttachmentType() == Attachment.TYPE_VOICE ? "语音：" : "视频：") + at.getOriginalFileName() + "（点击播放）")
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The file is fetched on the tap, not when the screen opens, and
								// later taps find it already cached.
								load(at.getDescription(), new Runnable() {
									@Override
									public void run() {
										play(at);
									}
								});
							}
						});
				break;
			}
		}
	}

	/**
	 * The cache file of a stored attachment file.
	 */
	static File mediaFile(Context context, String storedName) {
		// Files sit in a hmp_multimediatool folder under the app cache, named exactly by the
		// stored name, e.g. stored name x.mp3 gives cache/hmp_multimediatool/x.mp3.
		return new File(new File(context.getCacheDir(), "hmp_multimediatool"), storedName);
	}

	private TextView addText(String text) {
		TextView view = new TextView(this);
		view.setPadding(0, 12, 0, 12);
		view.setText(text);
		container.addView(view);
		return view;
	}

	/**
	 * Runs then once the stored file is in the cache, reading it from the server first if needed.
	 */
	private void load(final String storedName, final Runnable then) {
		// Existence is the only cache test, so any file present counts as loaded; the delete below
		// keeps a half-written file from counting.
		if (mediaFile(this, storedName).exists()) {
			then.run();
			return;
		}
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<Map<String, String>>>() {
			@Override
			protected BaseInputEntity<Map<String, String>> doInBackground(Void... params) {
				BaseInputEntity<Map<String, String>> result = new RequestHelper(RepairMediaViewActivity.this).getRequest(GET_FILE,
						"FileId=" + storedName, new TypeToken<BaseInputEntity<Map<String, String>>>() {
						}.getType());
				if (result != null && "1".equals(result.getTag())) {
					File file = mediaFile(RepairMediaViewActivity.this, storedName);
					// The cache subfolder may not exist yet, and without it the FileOutputStream
					// would fail.
					file.getParentFile().mkdirs();
					try {
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(Base64.decode(result.getResult().get("Content"), Base64.DEFAULT));
						} finally {
							out.close();
						}
					} catch (IOException e) {
						// Returning null makes checkResult show the general request-failed toast,
						// and then is not run.
						file.delete();
						return null;
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(BaseInputEntity<Map<String, String>> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					then.run();
				}
			}
		}.executeTask();
	}

	/**
	 * Plays a voice or video file in a dialog.
	 */
	private void play(Attachment at) {
		VideoView video = new VideoView(this);
		video.setVideoPath(mediaFile(this, at.getDescription()).getPath());
		new AlertDialog.Builder(this).setTitle(at.getOriginalFileName()).setView(video).setNegativeButton("关闭", null).show();
		// Playback starts right away; the dialog's close button is the only control offered.
		video.start();
	}
}
