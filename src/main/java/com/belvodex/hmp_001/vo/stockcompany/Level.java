/*
 * Five private strings with no accessors or constructor to read or set them.
 */
package com.belvodex.hmp_001.vo.stockcompany;

public class Level {
    private String property;
    private String oneLevel;
    private String twoLevel;
    private String threeLevel;
    private String fourLevel;
}
