/*
 * Holds the detail record for one product as string fields: type, tonnage, description, remark,
 * collect flag, series and product IDs, name, picture and FAQ number. Every member is a plain
 * getter or setter over one field, with no checks or conversion. Fields are Strings even where
 * they look numeric or boolean, so callers must parse them themselves.
 */
package com.belvodex.hmp_001.vo.newproductcenter;

import java.io.Serializable;

public class ProductDetailInfo implements Serializable {
    private String ProductType;
    private String ProductTonnage;
    private String ProductDescribe;
    private String ProductRemark;
    /**
     * Kept as text, not a boolean, so whatever flag value is set is returned unchanged and
     * comparisons must be done on strings.
     */
    private String IsCollect;
    private String SeriesID;
    private String ProductID;
    private String ProductName;
    private String ProductFeverNO;
    /**
     * Holds a String, not an instance of the ProductPic class in this package, even though the
     * names match.
     */
    private String ProductPic;
    private String FaqNo;

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        // No "this." is needed because the lower-case parameter differs from the capitalised
        // field, so the parameter does not shadow it.
        ProductType = productType;
    }

    public String getProductTonnage() {
        return ProductTonnage;
    }

    public void setProductTonnage(String productTonnage) {
        ProductTonnage = productTonnage;
    }

    public String getProductDescribe() {
        return ProductDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        ProductDescribe = productDescribe;
    }

    public String getProductRemark() {
        return ProductRemark;
    }

    public void setProductRemark(String productRemark) {
        ProductRemark = productRemark;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public String getFaqNo() {
        return FaqNo;
    }

    public void setFaqNo(String faqNo) {
        FaqNo = faqNo;
    }

    public String getSeriesID() {
        return SeriesID;
    }

    public void setSeriesID(String seriesID) {
        SeriesID = seriesID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductFeverNO() {
        return ProductFeverNO;
    }

    public void setProductFeverNO(String productFeverNO) {
        ProductFeverNO = productFeverNO;
    }

    public String getProductPic() {
        return ProductPic;
    }

    public void setProductPic(String productPic) {
        ProductPic = productPic;
    }
}
