package com.belvodex.hmp_001.vo.hitsranking;

/**
 * One user's line in the hits ranking (JSON keys UserName, RealName, HitCount, Rank, Sex, HeadImage).
 */
public class HitsItemInfo {
	private String userName;
	private String realName;
	private String hitCount;
	private String rank;
	private String sex;
	private String headImage;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHitCount() {
		return hitCount;
	}

	public void setHitCount(String hitCount) {
		this.hitCount = hitCount;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
