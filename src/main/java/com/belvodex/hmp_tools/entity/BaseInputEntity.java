package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * The server's reply envelope {"Tag":"1","Message":"...","Result":...}, filled by Gson by field name.
 * Tag "1" means success; Message is the server's text for the user.
 */
public class BaseInputEntity<T> implements Serializable {
	private String Tag;
	private String Message;
	private T Result;

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getMessage() {
		return Message;
	}

	public T getResult() {
		return Result;
	}

	public void setResult(T result) {
		Result = result;
	}
}
