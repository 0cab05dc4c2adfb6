/*
 * Describes one configurable option of a product: its ID, name, chosen value and display text, a
 * description, a list of default-value maps, and a standard value and text. It also carries a
 * conflict flag and a not-standard marker. Apart from the description defaulting to an empty
 * string, each member only stores or returns its field.
 */
package com.belvodex.hmp_001.vo.product;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 配置项实体
 */
public class ConfigureItems implements Serializable {

    /**
     * Primitive boolean, so it starts as false until setIsConflict is called and, unlike the
     * String marker isNotStandard, can never be null.
     */
    private boolean isConflict;// 是否选择冲突
    private String standardValue;// 标准化默认值
    private String standardText;// 标准化默认值对应的文本
    private String isNotStandard;// 是否标准

    /**
     * Starts as an empty string, so getConfigureDescr returns "" rather than null unless a caller
     * explicitly sets null.
     */
    private String ConfigureDescr = "";
    /**
     * Read and written through getConfigureItemID and setConfigureItemID. The accessor ends in ID
     * while the field ends in Id, so anything matching accessor names to field names must allow
     * for the difference.
     */
    private String ConfigureItemId;
    private String ConfigureItemName;
    private String ConfigureItemValue;
    private String ConfigureItemText;
    /**
     * Each map holds string key/value pairs. This class never reads the keys and only stores and
     * returns the list reference it was given.
     */
    private List<Map<String, String>> DefaultValue;

    public String getIsNotStandard() {
        return isNotStandard;
    }

    public boolean isConflict() {
        return isConflict;
    }

    public void setIsConflict(boolean isConflict) {
        this.isConflict = isConflict;
    }

    /**
     * Returns the same field as getIsNotStandard, so both names always give the same value.
     */
    public String isNotStandard() {
        return isNotStandard;
    }

    public void setIsNotStandard(String isNotStandard) {
        this.isNotStandard = isNotStandard;
    }

    public String getConfigureItemID() {
        return ConfigureItemId;
    }

    public void setConfigureItemID(String configureItemID) {
        ConfigureItemId = configureItemID;
    }

    public String getConfigureItemName() {
        return ConfigureItemName;
    }

    public void setConfigureItemName(String configureItemName) {
        ConfigureItemName = configureItemName;
    }

    public String getConfigureItemValue() {
        return ConfigureItemValue;
    }

    public void setConfigureItemValue(String configureItemValue) {
        ConfigureItemValue = configureItemValue;
    }

    public String getConfigureItemText() {
        return ConfigureItemText;
    }

    public void setConfigureItemText(String configureItemText) {
        ConfigureItemText = configureItemText;
    }

    public List<Map<String, String>> getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(List<Map<String, String>> defaultValue) {
        DefaultValue = defaultValue;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public String getStandardText() {
        return standardText;
    }

    public void setStandardText(String standardText) {
        this.standardText = standardText;
    }

    public String getConfigureDescr() {
        return ConfigureDescr;
    }

    public void setConfigureDescr(String configureDescr) {
        ConfigureDescr = configureDescr;
    }
}
