package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: ElectricForklift
 * @Description: 电动叉车实例
 */
public class ElectricForklift extends Product {

}
