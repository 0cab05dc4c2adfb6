package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import android.net.Uri;

import java.io.Serializable;

public class BaseDAEntity implements Serializable {

    private static final long serialVersionUID = 1253933796656412677L;
    /**
     * Maps null to an empty string, so the built query strings never contain the text "null", and
     * percent-encodes any other value for them.
     */
    protected String returnStringnull(String S){
        return S == null?"":Uri.encode(S);
    }
}
