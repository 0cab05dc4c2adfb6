/*
 * One lookup returning a PCProductDetail for a token and matnr.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.pc.PCProductDetail;

/**
 * Implemented by ProductCenterService.
 */
public interface IProductCenterService {
	PCProductDetail getPCProductDetail(String token, String matnr);
}
