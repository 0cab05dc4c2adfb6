/*
 * Describes a vehicle-model type with a label, a default flag and the model value, all Strings.
 * Its accessor names differ from the field names.
 */
package com.belvodex.hmp_001.vo.product;

import java.io.Serializable;

/**
 * <p>
 * Title: 车型类型
 */
public class VehicleType implements Serializable {
    /**
     * label:客户化，内置车型等
     */
    private String Text;
    /**
     * 默认车型标识
     */
    private String Default_Flag;
    /**
     * 车型
     */
    private String VehicleTypeEx;

    /**
     * Reads VehicleTypeEx; getVehicleType and setVehicleType are the only access to it.
     */
    public String getVehicleType() {
        return VehicleTypeEx;
    }

    public void setVehicleType(String vehicleType) {
        this.VehicleTypeEx = vehicleType;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    /**
     * Returns Default_Flag as text, so a caller must compare strings to test whether this is the
     * default type.
     */
    public String getDefault_flag() {
        return Default_Flag;
    }

    public void setDefault_flag(String default_flag) {
        this.Default_Flag = default_flag;
    }


}
