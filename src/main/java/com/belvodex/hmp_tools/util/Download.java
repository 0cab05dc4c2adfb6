package com.belvodex.hmp_tools.util;

/**
 * 下载工具. The app only creates one; it calls none of its members.
 */
public class Download {
}
