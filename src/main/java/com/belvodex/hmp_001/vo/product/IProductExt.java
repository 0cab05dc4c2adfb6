package com.belvodex.hmp_001.vo.product;

/**
 * @ClassName: IProductExt
 */

public interface IProductExt {

}
