/*
 * Wraps a single transmission-type name as a String.
 */
package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: TransferType
 * @Description: 传动类型
 */

public class TransferType {
    private String TransferTypeName;

    public String getTransferTypeName() {
        return TransferTypeName;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed to assign the field.
     */
    public void setTransferTypeName(String TransferTypeName) {
        this.TransferTypeName = TransferTypeName;
    }

}
