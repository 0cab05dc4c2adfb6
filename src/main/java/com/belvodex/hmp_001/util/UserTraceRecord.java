/*
 * Builds a record of who is using the app and from which device, filled in the constructor from
 * the logged-in user, the application's device and app ids and the version helper. Place and
 * platform get fixed defaults. getInstance shares one record, so the values read when it is first
 * built stay until a setter changes them.
 */
package com.belvodex.hmp_001.util;

import android.os.Build;

import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.vo.BaseOutEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.VersionControlHelper;

public class UserTraceRecord extends BaseOutEntity {
	/**
	 * Created lazily by getInstance and never cleared here, so it keeps describing whichever user
	 * was logged in when it was first requested.
	 */
	private static UserTraceRecord instance;
//	/本地登陆名 username
	private String Username;
//	/设备ID
	private String Equipmentid;
//	/应用ID
	private String Appid;
//	/省市县和详细地址默认置为no
	private String Country;
	/**
	 * Province, City, County and Address start as the text "no". Longitude and Latitude are not
	 * set in the constructor and stay at 0.0 until their setters run.
	 */
	private String Province;
	private String City;
	private String County;
	private String Address;
//	/经度
	private double Longitude;
//	/纬度
	private double Latitude;
//	/平台标识，默认3
	private String Platform;
//	/操作系统名称
	private String Osname;
//	/用户真实姓名
	private String Realname;
//	/组织ID
	private String Hmp_org_id;
//	版本号
	private String Version_no;
//  组织名称
	private String Orgname;

	public static UserTraceRecord getInstance() {
		if (instance == null) {
			instance = new UserTraceRecord();
		}
		return instance;
	}

	public UserTraceRecord() {
		// Prefixing "" turns each value into a String, so a null user name becomes the four-letter
		// text "null" rather than a null field.
		this.Username = "" + LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
		this.Equipmentid = "" + BaseApplication.getInstance().getDeviceId_2();
		this.Appid = "" + BaseApplication.getInstance().getAppId();
		this.Country = "中国";
		this.Province = "no";
		this.City = "no";
		this.County = "no";
		this.Address = "no";
		this.Platform = "3";
		// Codename and release are joined with no separator, so a release build with codename
		// "REL" and release "9" gives "REL9".
		this.Osname = Build.VERSION.CODENAME+Build.VERSION.RELEASE;
		this.Version_no = ""+ VersionControlHelper.getInstance().getVersion();
		this.Realname = ""+LoginApplication.getInstance_2().getUserinfo().get_user().getRealName();
		// This is the literal text "null", not a Java null.
		this.Hmp_org_id = "null";
		this.Orgname = ""+LoginApplication.getInstance_2().getUserinfo().get_user().getOrgName();
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getEquipmentid() {
		return Equipmentid;
	}

	public void setEquipmentid(String equipmentid) {
		Equipmentid = equipmentid;
	}

	public String getAppid() {
		return Appid;
	}

	public void setAppid(String appid) {
		Appid = appid;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	public String getOsname() {
		return Osname;
	}

	public void setOsname(String osname) {
		Osname = osname;
	}

	public String getHmp_org_id() {
		return Hmp_org_id;
	}

	public void setHmp_org_id(String hmp_org_id) {
		Hmp_org_id = hmp_org_id;
	}

}
