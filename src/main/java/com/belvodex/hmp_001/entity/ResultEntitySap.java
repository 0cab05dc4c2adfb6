/*
 * Holds a call outcome with a Tag, a Message, an OutputEntity Result and an extra Type string. It
 * is the same shape as ResultEntity, but Type takes the place of ResultStr, and all fields are
 * null until set.
 */
package com.belvodex.hmp_001.entity;

import java.io.Serializable;

public class ResultEntitySap implements Serializable{
	private String Tag;
	private String Message;
	private OutputEntity Result;
	private String Type;
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		Tag = tag;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public OutputEntity getResult() {
		return Result;
	}
	public void setResult(OutputEntity result) {
		Result = result;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
}
