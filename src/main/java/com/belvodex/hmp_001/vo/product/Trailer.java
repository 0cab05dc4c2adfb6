package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: Trailer
 * @Description: 挂车
 */
public class Trailer extends Product {

}
