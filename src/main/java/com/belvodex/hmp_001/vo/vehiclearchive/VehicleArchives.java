package com.belvodex.hmp_001.vo.vehiclearchive;

import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import java.io.Serializable;
import java.util.List;

/**
 * A vehicle archive: the order head and its products.
 */
public class VehicleArchives implements Serializable {
	private SalesOrder salesOrder;
	private List<ArchivesProduct> productList;

	public SalesOrder getSalesOrder() {
		return salesOrder;
	}

	public void setSalesOrder(SalesOrder salesOrder) {
		this.salesOrder = salesOrder;
	}

	public List<ArchivesProduct> getProductList() {
		return productList;
	}

	public void setProductList(List<ArchivesProduct> productList) {
		this.productList = productList;
	}
}
