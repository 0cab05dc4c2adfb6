/*
 * Declares customer calls, each with a token: list customers, create one from a request body with
 * a MyResult outcome, fetch one by id, and fetch string maps by key.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.custom.CustomInfo;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import java.util.List;
import java.util.Map;

/**
 * Implemented by CustomerManagerService.
 */
public interface ICustomerManagerService {
	List<CustomInfo> getCustomerList(String token);

	MyResult createCustomer(String requestBody, String token);

	ContactInCustomVo getCustomerById(String custId, String token);

	List<Map<String, String>> getStdItem(String key, String token);
}
