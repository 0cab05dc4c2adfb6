/*
 * Wraps one tonnage value as a String in a Serializable object with no other state.
 */
package com.belvodex.hmp_001.vo.newproductcenter;

import java.io.Serializable;

public class ProductTonnage implements Serializable {
    private String ProductTonnage;

    public String getProductTonnage() {
        return ProductTonnage;
    }

    public void setProductTonnage(String productTonnage) {
        ProductTonnage = productTonnage;
    }

}
