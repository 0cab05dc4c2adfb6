package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.entity.ResultEntity;

/**
 * Implemented by SAPService.
 */
public interface ISAPService {
	<T> ResultEntity sapCall(T params);
}
