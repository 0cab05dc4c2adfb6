package com.belvodex.hmp_001.entity;

import java.io.Serializable;

/**
 * Error report passed to IServerHelper.postErrorInfo.
 */
public class ErrorInfo implements Serializable {
}
