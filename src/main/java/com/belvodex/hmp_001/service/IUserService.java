package com.belvodex.hmp_001.service;

/**
 * Implemented by UserService.
 */
public interface IUserService {
	String getMapUserName(String token, String mapSys);
}
