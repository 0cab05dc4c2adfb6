package com.belvodex.hmp_001.vo.newproductcenter;

import java.io.Serializable;

/**
 * One value of a product parameter kind (drive or power type), read by Gson from GetParameterList.
 */
public class Parameter implements Serializable {
    private String ParameterKey;
    private String ParameterValue;

    public String getParameterKey() {
        return ParameterKey;
    }

    public String getParameterValue() {
        return ParameterValue;
    }
}
