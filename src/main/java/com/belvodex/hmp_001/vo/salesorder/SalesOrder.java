/*
 * Serializable sales order aggregating its own strings (ids, dates, states, remarks, stock and
 * equipment codes) with nested objects: customer, warranty terms, vehicle type, check results,
 * contact, shipment, storage location, salesperson, supply way, sale region and a list of
 * OrderProduct lines. Accessors store and return values and references unchanged, and nothing is
 * derived or validated. Several accessor pairs alias one field, so writes through either name are
 * seen by both.
 */
package com.belvodex.hmp_001.vo.salesorder;

import com.belvodex.hmp_001.vo.product.VehicleType;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an order also writes every non-null object it references, so each referenced type
 * must implement Serializable or writing throws NotSerializableException.
 */
public class SalesOrder implements Serializable {
	private String salesOrderID;    //销售订单编号
	private String GUID;

	private String RejectReason;//退单退回原因

	private String RejectretNo;

	public String getSTOCKSITE() {
		return STOCKSITE;
	}

	public void setSTOCKSITE(String sTOCKSITE) {
		STOCKSITE = sTOCKSITE;
	}

	public String getSTOCKDESCRIBE() {
		return STOCKDESCRIBE;
	}

	public void setSTOCKDESCRIBE(String sTOCKDESCRIBE) {
		STOCKDESCRIBE = sTOCKDESCRIBE;
	}

	/**
	 * Separate from the StorageLocation object field; setting one does not update the other.
	 */
	private String STOCKSITE;//库位
	private String STOCKDESCRIBE;//库位描述
	
	private String EQUICODE;//设备编码
	public String getEQUICODE() {
		return EQUICODE;
	}

	public void setEQUICODE(String eQUICODE) {
		EQUICODE = eQUICODE;
	}

	public String getEPCODE() {
		return EPCODE;
	}

	public void setEPCODE(String ePCODE) {
		EPCODE = ePCODE;
	}

	private String EPCODE;//排放编码
	public String getRejectReason() {
		return RejectReason;
	}

	public void setRejectReason(String rejectReason) {
		RejectReason = rejectReason;
	}

	//销售区域
	private com.belvodex.hmp_001.vo.salesorder.Saleregion saleregion;   //物料号，销售区域，车价
	/**
	 * This date, SubmitDate, PEDTR and dateOfShipment are plain strings stored as given; no format
	 * or order between them is checked.
	 */
	private String DeliveryDate;   //交货日期
	private String OrderType;//订单类别
	private String SubmitDate;  //提交日期
	/**
	 * An int defaulting to 0, so an order whose delivery type was never set reads as 0.
	 */
	private int deliverType;
	private String ContractNumber;  //合同号

	/**
	 * The field shares its type's name; in type positions, such as the getter's return type, the
	 * name still means the Customer class.
	 */
	private Customer Customer; //客户信息
	public Customer getCustomer() {
		return Customer;
	}
	public void setCustomer(Customer customer) {
		Customer = customer;
	}
	/**
	 * This pair and getWarrantyTerm/setWarrantyTerm further down both read and write the single
	 * WarrantyTerm field.
	 */
	public WarrantyTerms getWarrantyTerms() {
		return WarrantyTerm;
	}
	public void setWarrantyTerms(WarrantyTerms warrantyTerms) {
		WarrantyTerm = warrantyTerms;
	}
	private WarrantyTerms WarrantyTerm; //质保条款
	private VehicleType VehicleType;//整车类型
    private CheckOrder checkOrder;
	private String SalesManName;
	public String getSalesManName() {
		return SalesManName;
	}

	public void setSalesManName(String salesManName) {
		SalesManName = salesManName;
	}
	
	public VehicleType getVehicleType() {
		return VehicleType;
	}

	public void setVehicleType(VehicleType vehicleType) {
		VehicleType = vehicleType;
	}
	public CheckOrder getCheckOrder() {
		return checkOrder;
	}
	public void setCheckOrder(CheckOrder checkOrder) {
		this.checkOrder = checkOrder;
	}
    private String DPNum;
	public String getDPNum() {
		return DPNum;
	}

	public void setDPNum(String dPNum) {
		DPNum = dPNum;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	private List<OrderProduct> ProductList;  //订单产品
    private String channel;

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	
	public WarrantyTerms getWarrantyTerm() {
		return WarrantyTerm;
	}

	public void setWarrantyTerm(WarrantyTerms warrantyTerm) {
		WarrantyTerm = warrantyTerm;
	}

	/**
	 * Both this pair and getContacts1/setContacts1 go to the single Contact field, which is
	 * distinct from the ContactList inside Customer.
	 */
	public Contacts getContact() {
		return Contact;
	}

	public void setContact(Contacts contact) {
		Contact = contact;
	}

	/**
	 * getShipmentlist and setShipmentlist also reach this Shipment field, so both pairs share one
	 * value.
	 */
	public Shipmentlist getShipment() {
		return Shipment;
	}

	public void setShipment(Shipmentlist shipment) {
		Shipment = shipment;
	}

	public String getPEDTR() {
		return PEDTR;
	}

	public void setPEDTR(String pEDTR) {
		PEDTR = pEDTR;
	}

	public String getDateOfShipment() {
		return dateOfShipment;
	}

	public void setDateOfShipment(String dateOfShipment) {
		this.dateOfShipment = dateOfShipment;
	}

	private Contacts Contact; //联系人信息
	private Shipmentlist Shipment;
	private String PEDTR; //期望交货日期
	private String dateOfShipment;  //出货日期
	/**
	 * checkstate and statu are separate strings; changing one leaves the other as it was.
	 */
	private String checkstate;   //审核
	/**
	 * Stored on its own; nothing here derives it from the product lines' prices, counts or
	 * freight.
	 */
	private double SalePrice;
	private Storagelocation StorageLocation;
	private Saler Saler;
	private Supplyway SupplyWay;
	private String statu;
	private String Remark;
    
	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public Supplyway getSupplyway() {
		return SupplyWay;
	}

	public void setSupplyway(Supplyway supplyway) {
		SupplyWay = supplyway;
	}

	public Storagelocation getStoragelocation() {
		return StorageLocation;
	}

	public void setStoragelocation(Storagelocation storagelocation) {
		StorageLocation = storagelocation;
	}

	public Shipmentlist getShipmentlist() {
		return Shipment;
	}

	public void setShipmentlist(Shipmentlist shipmentlist) {
		this.Shipment = shipmentlist;
	}

	public Saleregion getSaleregion() {
		return saleregion;
	}

	public void setSaleregion(Saleregion saleregion) {
		this.saleregion = saleregion;
	}

	//联系人信息
	public Contacts getContacts1() {
		return Contact;
	}

	public void setContacts1(Contacts contacts1) {
		this.Contact = contacts1;
	}

	public String getSubmitDate() {
		return SubmitDate;
	}

	public void setSubmitDate(String submitDate) {
		SubmitDate = submitDate;
	}

	public String getStatu() {
		return statu;	
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getCheckstate() {
		return checkstate;
	}

	public void setCheckstate(String checkstate) {
		this.checkstate = checkstate;
	}

	public int getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(int deliverType) {
		this.deliverType = deliverType;
	}

	public String getDeliverydate() {
		return DeliveryDate;
	}
	public void setDeliverydate(String deliverydate) {
		this.DeliveryDate = deliverydate;
	}

	public String getContractnumber() {
		return ContractNumber;
	}

	public void setContractnumber(String contractnumber) {
		ContractNumber = contractnumber;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this order;
	 * null until setProductList runs.
	 */
	public List<OrderProduct> getProductList() {
		return ProductList;
	}

	public void setProductList(List<OrderProduct> productList) {
		ProductList = productList;
	}

	public double getSaleprice() {
		return SalePrice;
	}
	public void setSaleprice(double saleprice) {
		this.SalePrice = saleprice;
	}
	public Saler getSaler() {
		return Saler;
	}
	public void setSaler(Saler saler) {
		Saler = saler;
	}
	public String getSalesOrderID() {
		return salesOrderID;
	}
	public void setSalesOrderID(String salesOrderID) {
		this.salesOrderID = salesOrderID;
	}

	 
}
