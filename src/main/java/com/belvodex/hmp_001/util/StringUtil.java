package com.belvodex.hmp_001.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Static helpers that test strings and EditText contents for blankness and return trimmed or
 * defaulted text.
 */
public class StringUtil {
	/**
	 * check is blank
	 * @return true if is blank
	 */
	public static boolean isBlank(String str) {
		// The text null also counts as blank here, unlike in isEmpty below.
		if(str==null||str.length()==0||"null".equals(str)){
			return true;
		}
		return false;
	}
	
	/**
	 * check is not blank
	 * @return false if is blank
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
	

	 public static boolean isBlank(EditText editText)
  {
  // Trimming first makes whitespace-only input count as blank.
  if (editText == null||editText.getText().toString().trim().length()==0)
    return true;
     return false;
  }
	  
	  public static String GetString(EditText editText){
		  return editText.getText().toString().trim();
	  }
	  
	  /**
	   * 从编辑框中获取信息
	   * @return 编辑框没有文字时返回空字符
	   */
	  public static String GetStringExt(EditText editText){
		  // Returns the trimmed text, or an empty string if toString yields null. A null editText
		  // throws, unlike in isBlank(EditText).
		  String strResult=editText.getText().toString();
		  if(strResult==null){
			  strResult="";
		  }else{
			  strResult=editText.getText().toString().trim();
		  }
		  return strResult;
	  }
	  
	  public static String GetString(double sData){
		  String strresult="";
		  try{
			  // Concatenation uses Java's double formatting, for example 3 becomes 3.0 and
			  // 10000000 becomes 1.0E7.
			  strresult=sData+""; 
		  }catch(Exception e){
			  strresult="";
		  }
		  return strresult;
	  }
	  
	  public static String GetString(String sData){
		  // Null, empty and the text null all map to an empty string.
		  if(isBlank(sData)){
			  return "";
		  }
		  return sData;
	  }
	  
	  
	  public static String GetString(Context context,int resouceId){
		  return context.getString(resouceId);
	  }
	  
	  
	public static String RemoveEndChar(String chr)
     {
		 // Drops the last character; an empty string makes substring throw.
		 return chr.substring(0, chr.length() - 1);
     }
	  
	/**
	 * split treats chr as a regular expression and drops trailing empty pieces, so a/b/ split on /
	 * gives b. A dot separator must be escaped.
	 */
	public static String GetSplitedLastElement(String SplitStr,String chr){
	      String retstr="";
	      String[] tmpstr=SplitStr.split(chr);
	      try{
	    	retstr=tmpstr[tmpstr.length-1];  
	      }catch(Exception ex){
	    	ex.printStackTrace();
	      }
	return retstr;
	}
   
   public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
  
  public static boolean isNotEmpty(String s)
  {
  	return !isEmpty(s);
  }
  
	public static void main(String[] args) {
		String tt = "  http://10.2.1.85  ";
		tt = tt.trim();
		// Trims a sample string and prints it without its first seven characters.
		System.out.println(tt.substring(7, tt.length()));
	}
  
}
