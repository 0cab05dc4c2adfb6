/*
 * Three private strings with no accessors or constructor to read or set them.
 */
package com.belvodex.hmp_001.vo.stockcompany;

public class Product {
    private String power;
    private String model;
    private String hoistingCapacity;
}
