/*
 * Holds one product detail and can be serialized: a tag and message pair, an image list, a
 * features text and a technical parameters text. ImgShowActivity receives it as an Intent extra
 * and builds its pages from the image list.
 */
package com.belvodex.hmp_001.pc;

import java.io.Serializable;
import java.util.List;

public class PCProductDetail implements Serializable{
	/**
	 * ProductDetailsService
	 */
	private String tag = "";
	/**
	 * The String fields start as empty strings, but ImageList has no initializer and stays null
	 * until setImageList is called.
	 */
	private String message = "";
	/**
	 * ProductDetailsContent
	 */
	private List<PCProductDetailImage> ImageList;
	private String ProductFeatures = "";
	private String tTechnicalParametersitle = "";
	
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<PCProductDetailImage> getImageList() {
		// Returns the stored list reference itself, so changes through it affect this object.
		return ImageList;
	}
	public void setImageList(List<PCProductDetailImage> imageList) {
		ImageList = imageList;
	}
	public String getProductFeatures() {
		return ProductFeatures;
	}
	public void setProductFeatures(String productFeatures) {
		ProductFeatures = productFeatures;
	}
	public String gettTechnicalParametersitle() {
		return tTechnicalParametersitle;
	}
	public void settTechnicalParametersitle(String tTechnicalParametersitle) {
		this.tTechnicalParametersitle = tTechnicalParametersitle;
	}
}
