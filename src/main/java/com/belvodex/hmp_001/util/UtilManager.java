/*
 * Extracts the part of a sales representative string after its last hyphen.
 */
package com.belvodex.hmp_001.util;

import android.util.Log;

public class UtilManager {
	/*
	 *根据salesRepresentative获得salesNum。他们拼起来组成员工
	 *传进来的salesRepresentative为***-yuangong。需要解析取出yuangong。即salesNum.
	 *返回salesNum
	 */
	public static String getSalesNum(String salesStr){
		//去掉salesRepre中最后一个‘-’及其前面的部分
		Log.d("debug", "salesMan:"+salesStr);
		// For "A-B-1234", lastIndexOf gives 3, so "1234" is returned. With no hyphen it gives -1 +
		// 1 = 0, so the whole string is returned.
		String salesNum =salesStr.substring(salesStr.lastIndexOf('-') +1);
		Log.d("debug", "salesNum:"+salesNum);
		return salesNum;
	}
	
}
