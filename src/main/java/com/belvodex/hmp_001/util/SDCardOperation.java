/*
 * Creates directories on external storage when it is mounted, and checks whether a path exists. If
 * storage is not mounted, the constructor and CreateFile do nothing.
 */
package com.belvodex.hmp_001.util;

import android.os.Environment;

import java.io.File;

public class SDCardOperation {
	public SDCardOperation(){
		//得到当前外部存储设备的目录( SDCARD )
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String path=sdcardDir.getPath();
            File path1 = new File(path);
            if (!path1.exists()) {
            //创建目录
            path1.mkdirs();
            }
        }
	}
	/**
	 * Despite its name, this method creates directories through mkdirs, not a file.
	 */
	public void CreateFile(String url){
		//得到当前外部存储设备的目录( SDCARD )
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // The url is appended to the root path with no separator added, so it must start with
            // "/". For example, "/app/img" becomes root + "/app/img", while "app" would be joined
            // onto the root folder's name.
            String path=sdcardDir.getPath()+url;
            File path1 = new File(path);
            if (!path1.exists()) {
            //创建目录
            path1.mkdirs();
            }
        }		
	}
	/**判断文件目录是否存在**/
	public boolean fileIsExists(String file){
		boolean result=false;
		// Any exception, such as the NullPointerException from a null path, is swallowed and the
		// method returns false.
		try{
		File f=new File(file);
		if(f.exists()){
			result=true;
		}
		}catch (Exception e) {
		}
		return result;
	}
}
