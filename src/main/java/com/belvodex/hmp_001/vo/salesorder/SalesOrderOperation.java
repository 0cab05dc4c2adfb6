/*
 * Groups eight option lists: customers, contacts, sale regions, shipment methods, storage
 * locations, supply ways, warranty terms and vehicle types. Each getter and setter hands over the
 * list reference unchanged, so caller and object share the same list. Unlike the order classes
 * beside it, it does not implement Serializable.
 */
package com.belvodex.hmp_001.vo.salesorder;

import com.belvodex.hmp_001.vo.product.VehicleType;

import java.util.List;

public class SalesOrderOperation {
	/**
	 * Every list is null until its setter runs; no empty default is created.
	 */
	private List<Customer> customerList;  //客户信息List
	private List<Contacts> contactList;  //联系人List
	private List<Saleregion> saleregionList; //销售区域List
	private List<Shipmentlist> shipmentlistList;  //货运List
	private List<Storagelocation> storagelocationList; //库存地List
	private List<Supplyway> supplywayList;  //供货List
	private List<WarrantyTerms> warrantyTermsList; //质保List
	private List<VehicleType> vehicleTypeList; //整车类型
	
	public List<VehicleType> getVehicleTypeList() {
		return vehicleTypeList;
	}
	public void setVehicleTypeList(List<VehicleType> vehicleTypeList) {
		this.vehicleTypeList = vehicleTypeList;
	}
	public List<Customer> getCustomerList() {
		return customerList;
	}
	public void setCustomerList(List<Customer> customerList) {
		this.customerList = customerList;
	}
	/**
	 * Accessor names say Contacts while the field is contactList.
	 */
	public List<Contacts> getContactsList() {
		return contactList;
	}
	public void setContactsList(List<Contacts> contactsList) {
		this.contactList = contactsList;
	}
	public List<Saleregion> getSaleregionList() {
		return saleregionList;
	}
	public void setSaleregionList(List<Saleregion> saleregionList) {
		this.saleregionList = saleregionList;
	}
	public List<Shipmentlist> getShipmentlistList() {
		return shipmentlistList;
	}
	public void setShipmentlistList(List<Shipmentlist> shipmentlistList) {
		this.shipmentlistList = shipmentlistList;
	}
	public List<Storagelocation> getStoragelocationList() {
		return storagelocationList;
	}
	public void setStoragelocationList(List<Storagelocation> storagelocationList) {
		this.storagelocationList = storagelocationList;
	}
	public List<Supplyway> getSupplywayList() {
		return supplywayList;
	}
	public void setSupplywayList(List<Supplyway> supplywayList) {
		this.supplywayList = supplywayList;
	}
	public List<WarrantyTerms> getWarrantyTermsList() {
		return warrantyTermsList;
	}
	public void setWarrantyTermsList(List<WarrantyTerms> warrantyTermsList) {
		this.warrantyTermsList = warrantyTermsList;
	}
	
}
