package com.belvodex.hmp_multimediatool.vo;

import java.io.Serializable;

/**
 * 附件: one attachment of a record. AttachmentId 0 means not saved on the server yet. Types are
 * 1 text, 2 picture (jpg), 4 voice (mp3), 8 video (mp4). For text the Description is the text; for
 * the others it is the file's stored name on the server, and OriginalFileName the name shown.
 */
public class Attachment implements Serializable {

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_PICTURE = 2;
	public static final int TYPE_VOICE = 4;
	public static final int TYPE_VIDEO = 8;

	private int AttachmentId;
	private int AttachmentType;
	private String Description;
	private String OriginalFileName;

	public int getAttachmentId() {
		return AttachmentId;
	}

	public int getAttachmentType() {
		return AttachmentType;
	}

	public void setAttachmentType(int attachmentType) {
		AttachmentType = attachmentType;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getOriginalFileName() {
		return OriginalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		OriginalFileName = originalFileName;
	}
}
