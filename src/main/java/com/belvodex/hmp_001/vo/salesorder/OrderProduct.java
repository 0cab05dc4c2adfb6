/*
 * Serializable order line item holding an item number, a Product, a count, a unit price and
 * freight as numbers, and several text fields. Each has a getter and a setter that store values
 * unchanged, and nothing here computes a total.
 */
package com.belvodex.hmp_001.vo.salesorder;

import com.belvodex.hmp_001.vo.product.Product;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    /**
     * An int defaults to 0 until set, so an unset item number looks the same as an explicit 0.
     */
    private int ItemNumber;
    private Product ProductDetail;
    private int ProductCount;
    /**
     * Price and freight are doubles while SpecialPrice is a String; any sum is left to callers and
     * carries double rounding, so 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double ProductPrice;
    private double Freight;
    private String VehicleAppendix;
    private String SpecialText;
    private String SpecialPrice;
    private String Flag;
	private String TEXT;
    
    public String getTEXT() {
		return TEXT;
	}


	public void setTEXT(String tEXT) {
		TEXT = tEXT;
	}


	public String getFlag() {
		return Flag;
	}


	public void setFlag(String flag) {
		Flag = flag;
	}


	public int getItemNumber() {
		return ItemNumber;
	}


	public void setItemNumber(int itemNumber) {
		ItemNumber = itemNumber;
	}


	/**
	 * getProduct and setProduct read and write the ProductDetail field, so the property name
	 * differs from the field name.
	 */
	public Product getProduct() {
		return ProductDetail;
	}


	public void setProduct(Product product) {
		this.ProductDetail = product;
	}


	public int getProductCount() {
		return ProductCount;
	}


	public void setProductCount(int productCount) {
		ProductCount = productCount;
	}


	public double getProductPrice() {
		return ProductPrice;
	}


	public void setProductPrice(double productPrice) {
		ProductPrice = productPrice;
	}


	public String getVehicleAppendix() {
		return VehicleAppendix;
	}


	public void setVehicleAppendix(String vehicleAppendix) {
		VehicleAppendix = vehicleAppendix;
	}


	public double getFreight() {
		return Freight;
	}


	public void setFreight(double freight) {
		Freight = freight;
	}


	public String getSpecialText() {
		return SpecialText;
	}


	public void setSpecialText(String specialText) {
		SpecialText = specialText;
	}


	public String getSpecialPrice() {
		return SpecialPrice;
	}


	public void setSpecialPrice(String specialPrice) {
		SpecialPrice = specialPrice;
	}

}
