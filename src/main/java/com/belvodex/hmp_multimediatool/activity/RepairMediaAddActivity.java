package com.belvodex.hmp_multimediatool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_multimediatool.R;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.UploadItem;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加附件: a text plus pictures (camera or album), voice and video for a record. Each file is
 * uploaded to the server as soon as it is chosen; its stored name comes back. Saving (title's
 * right text) returns result code 200 with "FailureList" (all attachments, new ones with id 0)
 * and "IsAttachment" (the attachment types present, added up: 1 text, 2 picture, 4 voice,
 * 8 video). Extras in: "type" (3 new record, 4 saved record), "AttachmentList" (the current
 * attachments), "fkId" (the saved record's id, with type 4).
 */
public class RepairMediaAddActivity extends BaseActivity {

	public static final String UPLOAD_FILE = "/hmp_multimediatool/api/UploadFile";

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_VOICE = 3;
	private static final int REQUEST_VIDEO = 4;

	/** The files of this record: shown name, stored name and type ("jpg", "mp3", "mp4"). */
	protected List<UploadItem> uploadList = new ArrayList<UploadItem>();
	/** The record's attachments. */
	protected List<Attachment> list = new ArrayList<Attachment>();
	/** The saved record's id; 0 for a new record. */
	protected long fkId;

	private EditText textEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_multimediatool_activity_repair_media_add);
		setTitleText(getIntent().getIntExtra("type", 3) == 4 ? "编辑附件" : "添加附件");
		hideRightButton();
		setRightText("保存");
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAttachemntToDB();
			}
		});
		try {
			fkId = Long.parseLong(getIntent().getStringExtra("fkId"));
		} catch (NumberFormatException e) {
			fkId = 0;
		}
		@SuppressWarnings("unchecked")
		List<Attachment> given = (List<Attachment>) getIntent().getSerializableExtra("AttachmentList");
		if (given != null) {
			list.addAll(given);
		}
		for (Attachment at : list) {
			if (at.getAttachmentType() != Attachment.TYPE_TEXT) {
				uploadList.add(new UploadItem(at.getOriginalFileName(), at.getDescription(), fileType(at.getAttachmentType())));
			}
		}
		initGUI();
	}

	/**
	 * Binds the views after the layout is set.
	 */
	protected void initGUI() {
		textEdit = (EditText) findViewById(R.id.et_text);
		for (Attachment at : list) {
			if (at.getAttachmentType() == Attachment.TYPE_TEXT) {
				textEdit.setText(at.getDescription());
			}
		}
		findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
			}
		});
		findViewById(R.id.bt3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_VOICE);
			}
		});
		findViewById(R.id.bt4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
			}
		});
		showFiles();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String fileType = requestCode == REQUEST_VOICE ? "mp3" : requestCode == REQUEST_VIDEO ? "mp4" : "jpg";
		String showName = (requestCode == REQUEST_VOICE ? "VOICE_" : requestCode == REQUEST_VIDEO ? "VIDEO_" : "IMG_")
				+ System.currentTimeMillis() + "." + fileType;
		File file = new File(getCacheDir(), showName);
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap photo = requestCode == REQUEST_CAMERA ? (Bitmap) data.getParcelableExtra("data") : null;
			if (photo != null) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				Uri uri = data.getData();
				try (InputStream in = getContentResolver().openInputStream(uri)) {
					copy(in, out);
				}
			}
		} catch (Exception e) {
			ToastHelper.showToast(this, "文件读取失败");
			return;
		}
		upload(file, showName, fileType);
	}

	/**
	 * Uploads the file as JSON {FileName, FileType, Content (base64)}; the reply's Result is the
	 * stored name. The file is then kept under that name for RepairMediaViewActivity.
	 */
	private void upload(final File file, final String showName, final String fileType) {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
			@Override
			protected BaseInputEntity<String> doInBackground(Void... params) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					copy(new FileInputStream(file), bytes);
					Map<String, String> body = new HashMap<String, String>();
					body.put("FileName", showName);
					body.put("FileType", fileType);
					body.put("Content", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
					return new RequestHelper(RepairMediaAddActivity.this).postRequest(body, UPLOAD_FILE);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(BaseInputEntity<String> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					File stored = RepairMediaViewActivity.mediaFile(RepairMediaAddActivity.this, result.getResult());
					stored.getParentFile().mkdirs();
					file.renameTo(stored);
					uploadList.add(new UploadItem(showName, result.getResult(), fileType));
					showFiles();
				}
			}
		}.executeTask();
	}

	/**
	 * Lists the files under their kinds; tapping one offers to remove it.
	 */
	private void showFiles() {
		LinearLayout[] groups = { (LinearLayout) findViewById(R.id.ll_picture), (LinearLayout) findViewById(R.id.ll_voice),
				(LinearLayout) findViewById(R.id.ll_video) };
		for (LinearLayout group : groups) {
			group.removeAllViews();
		}
		for (final UploadItem item : uploadList) {
			TextView row = new TextView(this);
			row.setPadding(0, 12, 0, 12);
			row.setText(item.getShowItmeName());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(RepairMediaAddActivity.this).setMessage("删除" + item.getShowItmeName() + "？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									remove(item);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			groups["mp3".equals(item.getFileType()) ? 1 : "mp4".equals(item.getFileType()) ? 2 : 0].addView(row);
		}
	}

	private void remove(UploadItem item) {
		uploadList.remove(item);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (item.getShowItmeName().equals(list.get(i).getOriginalFileName())) {
				list.remove(i);
			}
		}
		showFiles();
	}

	/**
	 * Puts the typed text into the record's text attachment (type 1): added when missing, removed
	 * when the text is empty.
	 */
	protected void updateAttachmentText() {
		String text = textEdit.getText().toString().trim();
		Attachment textAttachment = null;
		for (Attachment at : list) {
			if (at.getAttachmentType() == Attachment.TYPE_TEXT) {
				textAttachment = at;
			}
		}
		if (text.length() == 0) {
			list.remove(textAttachment);
		} else {
			if (textAttachment == null) {
				textAttachment = new Attachment();
				textAttachment.setAttachmentType(Attachment.TYPE_TEXT);
				list.add(textAttachment);
			}
			textAttachment.setDescription(text);
		}
	}

	/**
	 * Saves: the text and every uploaded file become attachments of the record, and the list goes
	 * back to the caller.
	 */
	public void saveAttachemntToDB() {
		updateAttachmentText();
		for (UploadItem item : uploadList) {
			boolean exists = false;
			for (Attachment at : list) {
				exists |= item.getShowItmeName().equals(at.getOriginalFileName());
			}
			if (!exists) {
				Attachment at = new Attachment();
				at.setAttachmentType("mp3".equals(item.getFileType()) ? Attachment.TYPE_VOICE
						: "mp4".equals(item.getFileType()) ? Attachment.TYPE_VIDEO : Attachment.TYPE_PICTURE);
				at.setDescription(item.getNewItemName());
				at.setOriginalFileName(item.getShowItmeName());
				list.add(at);
			}
		}
		setListToParent();
	}

	/**
	 * Returns result 200 with "FailureList" and "IsAttachment", and closes the screen.
	 */
	protected void setListToParent() {
		int isAttachment = 0;
		for (Attachment at : list) {
			isAttachment |= at.getAttachmentType();
		}
		Intent data = new Intent();
		data.putExtra("IsAttachment", isAttachment);
		data.putExtra("FailureList", (Serializable) new ArrayList<Attachment>(list));
		setResult(200, data);
		finish();
	}

	private static String fileType(int attachmentType) {
		return attachmentType == Attachment.TYPE_VOICE ? "mp3" : attachmentType == Attachment.TYPE_VIDEO ? "mp4" : "jpg";
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
