/*
 * Serializable record of one delivered vehicle, with distributor contact details and product
 * identifiers. It is the element type of the list that ScheduleIntroduce holds. Each of its eleven
 * string fields passes through its accessors unchanged, with no checks.
 */
package com.belvodex.hmp_001.vo.schedule;

import java.io.Serializable;

/**
 * 车辆交付（sch_delivervehiclelist）
 * 
 * 
 */
public class VehicleDeliver implements Serializable {
    /**
     * The four Distributor fields are stored independently, and none is checked against another.
     */
    private String Distributor;

    private String DistributorTel;

    private String DistributorAddress;

    /**
     * A string keeps a postcode's leading zeros, which a numeric type would drop.
     */
    private String DistributorPostCode;

    /**
     * Product and engine numbers are strings, so comparing or sorting them works character by
     * character, not numerically.
     */
    private String ProductNum;

    private String ProductType;

    private String EngineNum;

    private String DoorFrameSpec;

    /**
     * The count is a string, so callers must parse it before doing arithmetic, and a non-numeric
     * value is not rejected here.
     */
    private String AttachmentsNum;

    /**
     * Held as a string, so any numeric comparison needs parsing first.
     */
    private String WatchReading;

    private String ProdUserDept;

    public String getDistributor() {
        return Distributor;
    }

    public void setDistributor(String distributor) {
        Distributor = distributor;
    }

    public String getDistributorTel() {
        return DistributorTel;
    }

    public void setDistributorTel(String distributorTel) {
        DistributorTel = distributorTel;
    }

    public String getDistributorAddress() {
        return DistributorAddress;
    }

    public void setDistributorAddress(String distributorAddress) {
        DistributorAddress = distributorAddress;
    }

    public String getDistributorPostCode() {
        return DistributorPostCode;
    }

    public void setDistributorPostCode(String distributorPostCode) {
        DistributorPostCode = distributorPostCode;
    }

    public String getProductNum() {
        return ProductNum;
    }

    public void setProductNum(String productNum) {
        ProductNum = productNum;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getEngineNum() {
        return EngineNum;
    }

    public void setEngineNum(String engineNum) {
        EngineNum = engineNum;
    }

    public String getDoorFrameSpec() {
        return DoorFrameSpec;
    }

    public void setDoorFrameSpec(String doorFrameSpec) {
        DoorFrameSpec = doorFrameSpec;
    }

    // 随机附件数量
    public String getAttachmentsNum() {
        return AttachmentsNum;
    }

    public void setAttachmentsNum(String attachmentsNum) {
        AttachmentsNum = attachmentsNum;
    }

    public String getWatchReading() {
        return WatchReading;
    }

    public void setWatchReading(String watchReading) {
        WatchReading = watchReading;
    }

    public String getProdUserDept() {
        return ProdUserDept;
    }

    public void setProdUserDept(String prodUserDept) {
        ProdUserDept = prodUserDept;
    }
}
