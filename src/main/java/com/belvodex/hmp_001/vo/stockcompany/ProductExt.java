/*
 * Holds a private description string and an Image, with no accessors declared.
 */
package com.belvodex.hmp_001.vo.stockcompany;

public class ProductExt {
    private String describe;
    private Image image;
}
