package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import java.io.Serializable;

public class BaseDAEntity implements Serializable {

    private static final long serialVersionUID = 1253933796656412677L;
    /**
     * Maps null to an empty string, so the built query strings never contain the text "null".
     */
    protected String returnStringnull(String S){
        return S == null?"":S;
    }
}
