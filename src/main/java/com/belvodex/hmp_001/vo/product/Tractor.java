package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Tractor
 * @Description: 牵引车
 */
public class Tractor extends Product {

}
