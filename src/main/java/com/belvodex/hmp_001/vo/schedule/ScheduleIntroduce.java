/*
 * Serializable holder for a schedule entry's introduction: customer identity and industry, contact
 * details, plan date and content, the two work-type codes, and a list of VehicleDeliver records.
 * Accessors store and return each value unchanged, and nothing here is checked or derived.
 */
package com.belvodex.hmp_001.vo.schedule;

import java.io.Serializable;
import java.util.List;

public class ScheduleIntroduce implements Serializable {
    private String CustomerId; // 集团内部编号
    private String CustomerName;// 客户名称
    private String IndustryType; // 行业领域
    private String ScheduleId; // 日程ID
    private String WorkType; // 内勤类型
    private String PlanDate; // 计划日期

    private String LinkMan; // 联系人
    private String LinkManId; // 联系人ID
    private String LinkManTel; // 联系电话
    private String Address; // 客户地址
    private String PlanContent; // 工作计划
    /**
     * WorkTypeEx is held apart from WorkType, and neither is derived from the other.
     */
    private String WorkTypeEx; // 外勤类型

    /**
     * The field is named List and stays null until setList is called. Java serialization of this
     * object also writes the list and each VehicleDeliver in it.
     */
    private List<VehicleDeliver> List; // 车辆交付集合

    public String getWorkTypeEx() {
        return WorkTypeEx;
    }

    public void setWorkTypeEx(String workTypeEx) {
        WorkTypeEx = workTypeEx;
    }

    /**
     * Returns the same list object that was set, not a copy, so changes a caller makes to it show
     * through this object.
     */
    public java.util.List<VehicleDeliver> getList() {
        return List;
    }

    public void setList(java.util.List<VehicleDeliver> list) {
        List = list;
    }

    public String getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(String scheduleId) {
        ScheduleId = scheduleId;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String workType) {
        WorkType = workType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLinkManId() {
        return LinkManId;
    }

    public void setLinkManId(String linkManId) {
        LinkManId = linkManId;
    }

    /**
     * Returns the contact's name, while the contact's ID and phone number are kept in LinkManId
     * and LinkManTel.
     */
    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getLinkManTel() {
        return LinkManTel;
    }

    public void setLinkManTel(String linkManTel) {
        LinkManTel = linkManTel;
    }

    public String getPlanContent() {
        return PlanContent;
    }

    public void setPlanContent(String planContent) {
        PlanContent = planContent;
    }
}
