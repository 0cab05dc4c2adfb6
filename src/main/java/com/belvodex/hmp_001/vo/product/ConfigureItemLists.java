/*
 * Serializable wrapper around a list of ConfigureItems, used to pass a whole configuration set as
 * one object.
 */
package com.belvodex.hmp_001.vo.product;

import java.io.Serializable;
import java.util.List;

/**
 * 配置数据列表
 *
 * @ClassName: ConfigureItemLists
 */
public class ConfigureItemLists implements Serializable {

    /**
     * Package-private, so code in this package can read or replace the list directly without going
     * through the setter.
     */
    List<ConfigureItems> configList;

    public List<ConfigureItems> getConfigList() {
        return configList;
    }

    public void setConfigList(List<ConfigureItems> configList) {
        this.configList = configList;
    }

}
