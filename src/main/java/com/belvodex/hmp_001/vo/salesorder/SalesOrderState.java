/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.belvodex.hmp_001.vo.salesorder;

public class SalesOrderState {
}
