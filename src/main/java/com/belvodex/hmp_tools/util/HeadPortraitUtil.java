package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.view.ActionSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像: an action sheet offers the camera or the gallery; the picture that comes back is scaled
 * down, kept in the app's files under the user's name and shown in the avatar view.
 */
public class HeadPortraitUtil {

	private static final int REQUEST_CAMERA = 0x4801;
	private static final int REQUEST_GALLERY = 0x4802;
	/** Longest side of the kept picture, in pixels. */
	private static final int MAX_SIZE = 480;

	private final Activity activity;
	private final FragmentManager fragmentManager;
	private final ImageView imageView;
	private final UserInfo userInfo;

	public HeadPortraitUtil(Activity activity, FragmentManager fragmentManager, ImageView imageView, UserInfo userInfo) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.imageView = imageView;
		this.userInfo = userInfo;
	}

	/**
	 * Offers the camera or the gallery; the choice is started for a result, which the activity
	 * hands to onActivityResult.
	 */
	public void show() {
		ActionSheet.createBuilder(activity, fragmentManager)
				.setCancelButtonTitle(activity.getString(R.string.hmp_tools_cancel))
				.setOtherButtonTitles(activity.getString(R.string.hmp_tools_take_photo),
						activity.getString(R.string.hmp_tools_pick_photo))
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						if (index == 0) {
							start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else {
							start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}

	private void start(Intent intent, int requestCode) {
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			Toast.makeText(activity, R.string.hmp_tools_no_app, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Shows the user's kept picture; without one the view keeps its default image.
	 */
	public void showHeadImg() {
		File file = getHeadFile();
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Takes the picture from a camera result (its thumbnail) or a gallery result (the picked
	 * image), keeps it and shows it. Other results are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			bitmap = decode(data.getData());
		}
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getHeadFile());
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("HeadPortraitUtil", "head picture", e);
		}
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("HeadPortraitUtil", "head picture", e);
			return null;
		}
	}

	private File getHeadFile() {
		String name = userInfo != null && userInfo.get_user() != null ? userInfo.get_user().getUserName() : null;
		return new File(activity.getFilesDir(), "head_" + (name == null ? "default" : name) + ".png");
	}
}
