/*
 * Carries the product-center search filters (free text, drive, power and tonnage) as plain
 * strings, with no validation or defaults. toString joins them into a query string in a fixed key
 * order. Because it is Serializable, an instance can be put into an Android Intent or Bundle
 * extra.
 */
package com.belvodex.hmp_001.vo.newproductcenter;

import android.net.Uri;

import java.io.Serializable;

/**
 * @ClassName: ProdcutCenterSearchEntitry
 */
public class ProdcutCenterSearchEntitry implements Serializable {
    private String searchText;
    private String productDrive;
    private String productPower;

    private String productTonnage;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getProductDrive() {
        return productDrive;
    }

    public void setProductDrive(String productDrive) {
        this.productDrive = productDrive;
    }

    public String getProductPower() {
        return productPower;
    }

    public void setProductPower(String productPower) {
        this.productPower = productPower;
    }

    public String getProductTonnage() {
        return productTonnage;
    }

    public void setProductTonnage(String productTonnage) {
        this.productTonnage = productTonnage;
    }

    /**
     * Values are percent-encoded, and a null field prints as the text null. Example: searchText
     * "abc" with the rest unset gives
     * "searchText=abc&productDrive=null&productPower=null&productTonnage=null".
     */
    @Override
    public String toString() {
        // Uri.encode escapes reserved characters such as & and =, so a value like "a&b" becomes
        // "a%26b" and cannot split into an extra parameter.
        return ("searchText=" + Uri.encode(searchText) + "&productDrive=" + Uri.encode(productDrive)
                + "&productPower=" + Uri.encode(productPower) + "&productTonnage=" + Uri.encode(productTonnage));
    }


}
