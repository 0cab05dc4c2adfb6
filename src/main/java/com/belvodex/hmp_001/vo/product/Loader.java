package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Loader
 * @Description: 装载机模型
 */
public class Loader extends Product {

}
