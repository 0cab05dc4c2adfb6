package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Iequipment
 */

public interface Iequipment {
}
