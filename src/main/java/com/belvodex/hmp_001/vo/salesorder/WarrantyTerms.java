/*
 * Carries seven warranty and working-time settings as plain strings, with no parsing, defaults or
 * checks, so every value stays null until its setter runs. Each getter and setter pair reads or
 * writes one field directly, and nothing links the fields to one another.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

/**
 * 质保条款
 * 
 */
public class WarrantyTerms implements Serializable {
    /**
     * 启用年
     */
    private String WarrantyYears;

    /**
     * 质保工作小时
     */
    private String WarrantyTime;
    
    /**
     * 小时至使用
     */
    private String USE_TIME_PER_D;

    /**
     * 每日工作小时数
     */
    private String WorkTimeOfDay;

    /**
     * 每周工作天数
     */
    private String WorkDaysOfWeek;

    /**
     * 保管周期数量
     */
    private String MaintenanceCount;

    /**
     * 质保周期
     */
    private String WarrantyCycle;

    /**
     * Accessor names are upper case and differ from the field names, so bean tools that work from
     * accessors see a property called WARRANTYYEARS here, not WarrantyYears.
     */
    public String getWARRANTYYEARS() {
        return WarrantyYears;
    }

    public void setWARRANTYYEARS(String WARRANTYYEARS) {
        this.WarrantyYears = WARRANTYYEARS;
    }

    /**
     * This pair is spelled with TIMES while the field is WarrantyTime, so callers must use the
     * plural name.
     */
    public String getWARRANTYTIMES() {
        return WarrantyTime;
    }

    public void setWARRANTYTIMES(String WARRANTYTIMES) {
        this.WarrantyTime = WARRANTYTIMES;
    }

    public String getWORKTIMEOFDAY() {
        return WorkTimeOfDay;
    }

    public void setWORKTIMEOFDAY(String WORKTIMEOFDAY) {
        this.WorkTimeOfDay = WORKTIMEOFDAY;
    }

    public String getWORKDAYSOFWEEK() {
        return WorkDaysOfWeek;
    }

    public void setWORKDAYSOFWEEK(String WORKDAYSOFWEEK) {
        this.WorkDaysOfWeek = WORKDAYSOFWEEK;
    }

    public String getMAINTENANCECOUNT() {
        return MaintenanceCount;
    }

    public void setMAINTENANCECOUNT(String MAINTENANCECOUNT) {
        this.MaintenanceCount = MAINTENANCECOUNT;
    }

    public String getWARRANTYCYCLE() {
        return WarrantyCycle;
    }

    public void setWARRANTYCYCLE(String WARRANTYCYCLE) {
        this.WarrantyCycle = WARRANTYCYCLE;
    }

    public String getUSE_TIME_PER_D() {
        return USE_TIME_PER_D;
    }

    public void setUSE_TIME_PER_D(String USE_TIME_PER_D) {
        this.USE_TIME_PER_D = USE_TIME_PER_D;
    }

}
