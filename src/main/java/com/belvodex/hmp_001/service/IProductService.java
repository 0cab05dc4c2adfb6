/*
 * Declares three queries returning List<Product>. Two take a parameter map and a token;
 * getHotProducts takes the token alone.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.vo.product.Product;
import java.util.List;
import java.util.Map;

/**
 * Implemented by ProductService.
 */
public interface IProductService {
	List<Product> getProductList(Map<String, Object> map, String token);

	List<Product> getNotNormalProductList(Map<String, Object> map, String token);

	List<Product> getHotProducts(String token);
}
