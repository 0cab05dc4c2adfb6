/*
 * One token-taking call returning ranking data as a string-keyed map.
 */
package com.belvodex.hmp_001.service;

import java.util.Map;

/**
 * Implemented by HitsRankingService.
 */
public interface IHitsRankingService {
	Map<String, Object> getHitsRankingList(String token);
}
