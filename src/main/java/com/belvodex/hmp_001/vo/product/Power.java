/*
 * Wraps a single power name as a String, returned by AbsProductMediator.power.
 */
package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Power
 * @Description: 功率
 */

public class Power {
    private String powerName;

    public String getPowerName() {
        return powerName;
    }

    public void setPowerName(String powerName) {
        this.powerName = powerName;
    }
}
