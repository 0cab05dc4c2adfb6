/*
 * Base vehicle-model record holding a configuration list, a material code, an image address, a
 * product name and a linked online-sales model ID. ElectricForklift, Loader, Tractor and other
 * classes in this package extend it. Several accessors use names that differ from their fields.
 */
package com.belvodex.hmp_001.vo.product;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Title: 车型实体类
 */
public class Product implements Serializable {


    /**
     * 配置列表
     */
    private List<ConfigureItems> ConfigureItemList;
    /**
     * 物料编码
     */
    private String Matnr;
    /**
     * 图片地址
     */
    private String IMAGE_URL;
    /**
     * 产品名称
     */
    private String MAKTX;
    /**
     * 关联的在线销售车型
     */
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns the ConfigureItemList field, so "configureItems" in accessor names and
     * "ConfigureItemList" in the field refer to the same list.
     */
    public List<ConfigureItems> getConfigureItems() {
        return ConfigureItemList;
    }

    public void setConfigureItems(List<ConfigureItems> configureItems) {
        this.ConfigureItemList = configureItems;
    }

    public String getMatnr() {
        return Matnr;
    }

    public void setMatnr(String matnr) {
        this.Matnr = matnr;
    }

    /**
     * Reads MAKTX; the name is stored under that field, not under a field called productName.
     */
    public String getProductName() {
        return MAKTX;
    }

    public void setProductName(String productName) {
        this.MAKTX = productName;
    }

    /**
     * Reads IMAGE_URL, so setProductimg and getProductimg work on the image address.
     */
    public String getProductimg() {
        return IMAGE_URL;
    }

    public void setProductimg(String productimg) {
        this.IMAGE_URL = productimg;
    }

}
