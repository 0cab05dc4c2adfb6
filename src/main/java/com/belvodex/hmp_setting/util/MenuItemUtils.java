/*
 * Parses a raw JSON resource, read as UTF-8, into a MoreModel with Gson.
 */
package com.belvodex.hmp_setting.util;

import android.content.Context;

import com.belvodex.hmp_setting.vo.MoreModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 菜单工具: reads the More page's menu from a raw JSON resource
 * {"menu":[{"title","icon","activity"}...], "about_us":"..."}.
 */
public class MenuItemUtils {

	public static MoreModel getMoreModel(Context context, int rawResId) {
		InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(rawResId),
				StandardCharsets.UTF_8);
		try {
			return new Gson().fromJson(reader, MoreModel.class);
		} finally {
			// A failure to close the reader is ignored, so the parsed model is still returned.
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}
}
