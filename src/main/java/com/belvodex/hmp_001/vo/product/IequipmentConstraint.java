package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: IequipmentConstraint
 */

public interface IequipmentConstraint {

    /**
     * 配置规则
     */
    public boolean IsInRelation(Iequipment first, Iequipment second);

}
