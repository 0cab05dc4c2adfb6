/*
 * Wraps a single hoisting-capacity value kept as text.
 */
package com.belvodex.hmp_001.vo.product;

public class HoistingCapacity {
    private String hoistingCapacity;


    public String getHoistingCapacity() {
        return hoistingCapacity;
    }

    public void setHoistingCapacity(String hoistingCapacity) {
        this.hoistingCapacity = hoistingCapacity;
    }

}
