/*
 * Carries an operation's result: a success flag string, a message, and a numeric message ID used
 * for translation.
 */
package com.belvodex.hmp_001.util;

public class RunResultUtil {

	private String retFlag;   //SuccessFlag T 成功  F  失败
	private String retMsg;	  //ResultMessage失败原因或成功提示信息
	private int retMsgID;  //ID 返回消息编号（用于语言翻译）

	
	/**
	 * Leaves both strings null and retMsgID at 0.
	 */
	public RunResultUtil(){
		
	}
	/**
	 * retMsgID stays 0 unless setretMsgID is called.
	 */
	public RunResultUtil(String retflag,String retmsg){
		this.retFlag=retflag;
		this.retMsg=retmsg;
	}
	
	/**返回错误标识**/
   public String getretFlag(){
	   return this.retFlag;
   }
   /**设置返回标志**/
   public void setretFlag(String retflag){
	   this.retFlag=retflag;
   }
   
   /**返回信息**/
   public String getretMsg(){
	   return this.retMsg;
   }
   /**设置返回信息**/
   public void setretMsg(String retmsg){
	   this.retMsg=retmsg;
   }
   
   /**返回数字信息编号，用于语言转换**/
   public int getretMsgID(){
	   return this.retMsgID;
   }
   /**设置返回数字信息编号，用于语言转换**/
   public void setretMsgID(int retmsgid){
	   this.retMsgID=retmsgid;
   }
}
