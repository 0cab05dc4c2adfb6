/*
 * Abstract base that declares accessors for power type, hoisting capacity and power, plus a
 * product-name check with a default.
 */
package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: AbsProductMediator
 */
public abstract class AbsProductMediator {

    /**
     * 电源制式
     */

    public abstract PowerType powerType();


    /**
     * 提升能力方法
     */
    public abstract HoistingCapacity hoistingCapacity();

    /**
     * 功率方法
     */
    public abstract Power power();

    /**
     * 检查新车开发产品线是否存在此名称
     */

    public boolean CheckProductName() {
        // Subclasses that do not override this get false for every product.
        return false;
    }

}
