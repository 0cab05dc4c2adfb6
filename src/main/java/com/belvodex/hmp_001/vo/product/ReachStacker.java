package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: ReachStacker
 * @Description: 集装箱正面吊
 */
public class ReachStacker extends Product {

}
