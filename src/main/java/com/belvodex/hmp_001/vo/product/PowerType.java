/*
 * Holds a power type as a display name plus a separate number code, both Strings that are set
 * independently.
 */
package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: PowerType
 * @Description: 电源制式
 */

public class PowerType {
    private String powerTypeName;
    /**
     * Not tied to powerTypeName, so setting one leaves the other unchanged.
     */
    private String powerTypeNo;

    public String getPowerTypeName() {
        return powerTypeName;
    }

    public void setPowerTypeName(String powerTypeName) {
        this.powerTypeName = powerTypeName;
    }

    public String getPowerTypeNo() {
        return powerTypeNo;
    }

    public void setPowerTypeNo(String powerTypeNo) {
        this.powerTypeNo = powerTypeNo;
    }


}
