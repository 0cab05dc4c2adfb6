/*
 * A Serializable holder for one message's fields, all stored as strings with get_/set_ accessors.
 * MessageBody starts as an empty string, so reading it before it is set gives "" rather than null.
 * The other fields stay null until they are set.
 */
package com.belvodex.hmp_001.util;

import java.io.Serializable;

public class Messages implements Serializable{
	private String MessageID;
	private String MessageHead;
	private String MessageBody = "";
	private String MessageDate;
	private String MessageType;
	/**
	 * The read state is kept as a free-form string, and the class does not check its format.
	 */
	private String ISREAD;
	
	public String get_MessageID(){
		return MessageID;
	}
	public void set_MessageID(String messageid){
		this.MessageID = messageid;
	}
	
	public String get_MessageHead(){
		return MessageHead;
	}
	public void set_MessageHead(String messagehead){
		this.MessageHead = messagehead;
	}	
	
	public String get_MessageBody(){
		return MessageBody;
	}
	public void set_MessageBody(String messagebody){
		this.MessageBody = messagebody;
	}
	
	public String get_MessageDate(){
		return MessageDate;
	}
	public void set_MessageDate(String messagedate){
		this.MessageDate=messagedate;
	}

	
	public String get_MessageType(){
		return MessageType;
	}
	public void set_MessageType(String messagetype){
		this.MessageType = messagetype;
	}
	
	public String get_ISREAD(){
		return ISREAD;
	}
	public void set_ISREAD(String isread){
		this.ISREAD = isread;
	}
}
