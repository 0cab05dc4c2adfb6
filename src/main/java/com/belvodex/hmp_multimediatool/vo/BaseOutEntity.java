package com.belvodex.hmp_multimediatool.vo;

import java.io.Serializable;

/**
 * 请求实体基类: base of the objects posted to the server as JSON bodies.
 */
public class BaseOutEntity implements Serializable {
}
