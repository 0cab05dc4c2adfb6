/*
 * Serializable archive entry for one vehicle: its item number, vehicle number, status and model
 * code as strings, plus a nested OrderProduct and a list of VehicleHistory records. Accessors
 * store and return these values unchanged, with no copying or checks.
 */
package com.belvodex.hmp_001.vo.vehiclearchive;

import com.belvodex.hmp_001.vo.salesorder.OrderProduct;

import java.io.Serializable;
import java.util.List;

public class ArchivesProduct implements Serializable {
    private String ItemNum;// 序号

    private String VehicleNum;// 车辆编号

    private String VehicleSstatu;// 车辆状态

    /**
     * When set, this OrderProduct and every VehicleHistory in the list are also written by Java
     * serialization of this object, so those objects must be serializable too.
     */
    private OrderProduct OrderProduct;

    private List<VehicleHistory> HistoryList;

    private String Xc_No;// 车辆型号

    /**
     * The field and its type share the name OrderProduct, and the accessors write the type with
     * its full package.
     */
    public com.belvodex.hmp_001.vo.salesorder.OrderProduct getOrderProduct() {
        return OrderProduct;
    }

    public void setOrderProduct(
            com.belvodex.hmp_001.vo.salesorder.OrderProduct orderProduct) {
        OrderProduct = orderProduct;
    }

    public List<VehicleHistory> getHistoryList() {
        return HistoryList;
    }

    public void setHistoryList(List<VehicleHistory> historyList) {
        HistoryList = historyList;
    }

    public String getVehicleSstatu() {
        return VehicleSstatu;
    }

    public void setVehicleSstatu(String vehicleSstatu) {
        VehicleSstatu = vehicleSstatu;
    }

    public String getItemNum() {
        return ItemNum;
    }

    public void setItemNum(String itemNum) {
        ItemNum = itemNum;
    }

    public String getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        VehicleNum = vehicleNum;
    }

    public String getXc_No() {
        return Xc_No;
    }

    public void setXc_No(String xc_No) {
        Xc_No = xc_No;
    }
}
