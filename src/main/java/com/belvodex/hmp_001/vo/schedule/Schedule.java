/*
 * Serializable holder for one schedule entry: creation and plan dates, customer and contact
 * details, planned and actual work, a status and a work type. Each accessor passes its string in
 * or out unchanged, with no checks, and every field starts as null.
 */
package com.belvodex.hmp_001.vo.schedule;

import java.io.Serializable;

public class Schedule implements Serializable {
    private String CreateDate;
    private String PlanDate;
    private String CName;
    private String Address;
    private String LinkManName;
    private String LinkManTel;
    private String ScheduleId;
    /**
     * Only status, date and custId begin with a lower-case letter, yet every accessor name follows
     * the usual camel-case form either way.
     */
    private String status;
    private String PlanContent;
    private String ActualContent;
    /**
     * WorkTypeText and WorkType are kept apart, and setting one never updates the other, so each
     * must be set on its own.
     */
    private String WorkTypeText;
    /**
     * date is separate from CreateDate and PlanDate and is not filled from either.
     */
    private String date;
    private String WorkType;

    private String custId;

    private String LinkManId;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getLinkManId() {
        return LinkManId;
    }

    public void setLinkManId(String linkManId) {
        // No this is needed here because the parameter linkManId differs in case from the field,
        // and Java names are case-sensitive.
        LinkManId = linkManId;
    }

    public String getPlanContent() {
        return PlanContent;
    }

    public void setPlanContent(String planContent) {
        PlanContent = planContent;
    }

    public String getActualContent() {
        return ActualContent;
    }

    public void setActualContent(String actualContent) {
        ActualContent = actualContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWorkTypeText() {
        return WorkTypeText;
    }

    public void setWorkTypeText(String workTypeText) {
        WorkTypeText = workTypeText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(String scheduleId) {
        ScheduleId = scheduleId;
    }

    /**
     * Bean tools that work from accessors see this property as CName, because a name whose first
     * two letters are capitals is left unchanged.
     */
    public String getCName() {
        return CName;
    }

    public void setCName(String cName) {
        CName = cName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLinkManName() {
        return LinkManName;
    }

    public void setLinkManName(String linkManName) {
        LinkManName = linkManName;
    }

    public String getLinkManTel() {
        return LinkManTel;
    }

    public void setLinkManTel(String linkManTel) {
        LinkManTel = linkManTel;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String workType) {
        WorkType = workType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }
}
