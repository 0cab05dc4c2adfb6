/*
 * Declares no fields or methods, and ProductExt holds one as a field.
 */
package com.belvodex.hmp_001.vo.stockcompany;

public class Image {
}
