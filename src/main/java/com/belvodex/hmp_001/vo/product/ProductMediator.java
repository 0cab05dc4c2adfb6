/*
 * Concrete AbsProductMediator in which each of the three overrides returns null and
 * CheckProductName keeps the inherited false.
 */
package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: ProductMediator
 * @Description: 中介类实现类
 */

public class ProductMediator extends AbsProductMediator {

    @Override
    public HoistingCapacity hoistingCapacity() {
        return null;
    }

    @Override
    public Power power() {
        return null;
    }

    @Override
    public PowerType powerType() {
        return null;
    }


}
