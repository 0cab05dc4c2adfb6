/*
 * Declares fields for an equipment list, hoisting capacity, power and power type, together with
 * setters for three of them and getProduct returning a Product.
 */
package com.belvodex.hmp_001.vo.product;

import java.util.List;

public class BuilderProduct {
    @SuppressWarnings("unused")
    private List<Iequipment> equipments;
    @SuppressWarnings("unused")
    private HoistingCapacity hoistingCapacity;
    @SuppressWarnings("unused")
    private Power power;
    @SuppressWarnings("unused")
    private PowerType powerType;

    public void setHolstingCapacity(HoistingCapacity hoistingCapacity) {

    }

    public void setPowerType(PowerType powerType) {

    }

    public void setPower(Power power) {

    }

    public Product getProduct() {
        return null;
    }

}
