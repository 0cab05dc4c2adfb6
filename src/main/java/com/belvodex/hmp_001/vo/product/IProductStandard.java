package com.belvodex.hmp_001.vo.product;

/**
 * @Description: 检查产品标准化
 */

public interface IProductStandard {
    /**
     * 检查标准化
     */
    public boolean checkIsStandardVehicle();

}
