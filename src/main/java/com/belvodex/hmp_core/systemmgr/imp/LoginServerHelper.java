package com.belvodex.hmp_core.systemmgr.imp;

/**
 * Low-level communication helper. The services keep one, and reach the server through ConnecitonFactory.
 */
public class LoginServerHelper {
}
