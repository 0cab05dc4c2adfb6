package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Forklift
 */
public class Forklift extends Product {
    /**
     * These fields have no accessors, so only code inside this class can read or set them.
     */
    private double LiftingHeight;// 举升高度

    private String MotorName;// 电机名称
    private int MotorType;
    private int ValuePlate;// 铭牌对应图片

}
