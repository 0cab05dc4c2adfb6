package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 上传条目: a file chosen in the media editor.
 */
public class UploadItem implements Serializable {

	/** The name shown for the file (its original name). */
	private String ShowItmeName;
	/** The description stored with the file. */
	private String NewItemName;
	/** "jpg", "mp3" or "mp4". */
	private String FileType;

	public UploadItem(String showItmeName, String newItemName, String fileType) {
		ShowItmeName = showItmeName;
		NewItemName = newItemName;
		FileType = fileType;
	}

	public String getShowItmeName() {
		return ShowItmeName;
	}

	public String getNewItemName() {
		return NewItemName;
	}

	public String getFileType() {
		return FileType;
	}
}
