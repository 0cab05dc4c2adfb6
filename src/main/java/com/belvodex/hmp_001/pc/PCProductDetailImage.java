package com.belvodex.hmp_001.pc;

import java.io.Serializable;

/**
 * One picture of a product detail (JSON keys ImageUrl, ImageName, OrderNum).
 */
public class PCProductDetailImage implements Serializable {
	private String imageUrl;
	private String imageName;
	private String orderNum;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
