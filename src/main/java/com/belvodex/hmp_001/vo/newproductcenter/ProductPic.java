/*
 * Describes one product picture: its caption text, source location and three size values, all kept
 * as Strings. The accessors only read and write the fields below them. The fields are declared at
 * the end of the class, which has no effect on Java field access.
 */
package com.belvodex.hmp_001.vo.newproductcenter;

import java.io.Serializable;

/**
 * @ClassName: ProductPic
 */
public class ProductPic implements Serializable {
    public String getProductPicExplain() {
        return ProductPicExplain;
    }

    public void setProductPicExplain(String productPicExplain) {
        ProductPicExplain = productPicExplain;
    }

    public String getProductPicSrc() {
        return ProductPicSrc;
    }

    public void setProductPicSrc(String productPicSrc) {
        ProductPicSrc = productPicSrc;
    }

    public String getPicLength() {
        return PicLength;
    }

    public void setPicLength(String picLength) {
        PicLength = picLength;
    }

    public String getPicHigh() {
        return PicHigh;
    }

    public void setPicHigh(String picHigh) {
        PicHigh = picHigh;
    }

    public String getPicWidth() {
        return PicWidth;
    }

    public void setPicWidth(String picWidth) {
        PicWidth = picWidth;
    }

    private String ProductPicExplain;
    private String ProductPicSrc;
    /**
     * Size values are text, so numeric use needs parsing such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric or null input.
     */
    private String PicLength;
    private String PicHigh;
    private String PicWidth;


}
