/*
 * Carries the outcome of a call: a Tag string, a Message string, an OutputEntity with the result
 * data, and a plain ResultStr string. It uses plain getters and setters, and every field stays
 * null until it is set.
 */
package com.belvodex.hmp_001.entity;

import java.io.Serializable;

/**
 * 返回封装
 */
public class ResultEntity implements Serializable{
	private String Tag;
	private String Message;
	private OutputEntity Result;
	
	/**
	 * Holds a result as one string, beside the structured Result map data.
	 */
	private String ResultStr;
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
	public String getResultStr()
	{
		return ResultStr;
	}
	public void setResultStr(String resultStr)
	{
		this.ResultStr = resultStr;
	}
}
