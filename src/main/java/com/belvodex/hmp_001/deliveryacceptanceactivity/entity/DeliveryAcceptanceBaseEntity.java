/*
 * Carries one delivery acceptance record. It holds the customer and handover contacts, the dates,
 * a vehicle summary, the vehicle list with each vehicle's check items, and attachments. It also
 * keeps the login name and real name of the user current when the object was built. toSearchString
 * joins four of the text fields into an ampersand-separated query string. Each value goes through
 * returnStringnull, so a null field becomes an empty value and any other value is percent-encoded.
 * The list getters return the stored list itself, so callers that add vehicles or attachments
 * change this record directly.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAcceptanceBaseEntity extends BaseDAEntity {
    /**
     * Only Cname, CustomerAcceptance, CustomerAcceptanceDate and HandOverVehicle are sent, always
     * in this order and always with all four keys present. For example, Cname "A B" with the rest
     * null gives "Cname=A%20B&CustomerAcceptance=&CustomerAcceptanceDate=&HandOverVehicle=".
     * DeliveryAcceptanceSearchEntity appends its own keys after this result.
     */
    public String toSearchString(){
       return  "Cname="+returnStringnull(Cname)+
        "&CustomerAcceptance="+returnStringnull(CustomerAcceptance)+
        "&CustomerAcceptanceDate="+returnStringnull(CustomerAcceptanceDate)+
        "&HandOverVehicle="+returnStringnull(HandOverVehicle);
    }
    private String es_vehicle_crosscheck_id;
    /**
     * Both names are read from the login singleton in field initializers, so each new instance
     * copies the user who is current at construction. A later change of user does not reach
     * existing objects.
     */
    private String UserName = LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
    private String UserRealname = LoginApplication.getInstance_2().getUserinfo().get_user().getRealName();
    private String Cname;//单位名称
    private String CustomerAcceptance;// 客户验车人
    private String CustomerAcceptanceTel;// 联系电话
    private String CustomerAcceptanceDate;//验车日期
    private String HandOverVehicle;// 交货车辆人
    private String HandOverVehicleTel;//联系电话
    private String HandOverVehicleUnit;//所在单位
    private String VehicleTotal;//车辆数量汇总
    private List<Attachment> Attachment  = new ArrayList<com.belvodex.hmp_multimediatool.vo.Attachment>();//附件列表

    /**
     * An int flag that stays 0 until set. Nothing here derives it from the attachment list, so
     * whoever fills the list has to set it as well.
     */
    private int IsAttachment = 0 ;
    /**
     * Starts as an empty list. setVehicleList stores the caller's list itself, including null,
     * rather than a copy.
     */
    private ArrayList<ForkliftVehicleEntity> VehicleList = new ArrayList<ForkliftVehicleEntity>();//车辆信息
    private String MaintDate;//鉴定时间
    private String DateCreated;//上传时间
    public String getCname() {
        return Cname;
    }
    public void setCname(String cname) {
        Cname = cname;
    }
    public String getCustomerAcceptance() {
        return CustomerAcceptance;
    }
    public void setCustomerAcceptance(String customerAcceptance) {
        CustomerAcceptance = customerAcceptance;
    }
    public String getCustomerAcceptanceTel() {
        return CustomerAcceptanceTel;
    }
    public void setCustomerAcceptanceTel(String customerAcceptanceTel) {
        CustomerAcceptanceTel = customerAcceptanceTel;
    }
    public String getCustomerAcceptanceDate() {
        return CustomerAcceptanceDate;
    }
    public void setCustomerAcceptanceDate(String customerAcceptanceDate) {
        CustomerAcceptanceDate = customerAcceptanceDate;
    }
    public String getHandOverVehicle() {
        return HandOverVehicle;
    }
    public void setHandOverVehicle(String handOverVehicle) {
        HandOverVehicle = handOverVehicle;
    }
    public String getHandOverVehicleTel() {
        return HandOverVehicleTel;
    }
    public void setHandOverVehicleTel(String handOverVehicleTel) {
        HandOverVehicleTel = handOverVehicleTel;
    }
    public String getHandOverVehicleUnit() {
        return HandOverVehicleUnit;
    }
    public void setHandOverVehicleUnit(String handOverVehicleUnit) {
        HandOverVehicleUnit = handOverVehicleUnit;
    }
    public ArrayList<ForkliftVehicleEntity> getVehicleList() {
        return VehicleList;
    }
    public void setVehicleList(ArrayList<ForkliftVehicleEntity> vehicleList) {
        VehicleList = vehicleList;
    }
    public String getEs_vehicle_crosscheck_id() {
        return es_vehicle_crosscheck_id;
    }
    public void setEs_vehicle_crosscheck_id(String es_vehicle_crosscheck_id) {
        this.es_vehicle_crosscheck_id = es_vehicle_crosscheck_id;
    }
    public String getVehicleTotal() {
        return VehicleTotal;
    }
    public void setVehicleTotal(String vehicleTotal) {
        VehicleTotal = vehicleTotal;
    }
    public List<Attachment> getAttachmentList() {
        return Attachment;
    }
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.Attachment = attachmentList;
    }
    public int getIsAttachment() {
        return IsAttachment;
    }
    public void setIsAttachment(int isAttachment) {
        IsAttachment = isAttachment;
    }
    public String getVehicleNumberList() {
        return VehicleNumberList;
    }
    public void setVehicleNumberList(String vehicleNumberList) {
        VehicleNumberList = vehicleNumberList;
    }
    private String VehicleNumberList;
    /**
     * Reads and writes the MaintDate field, despite the accessor's different name.
     */
    public String getMaintaindate() {
        return MaintDate;
    }
    public void setMaintaindate(String maintaindate) {
        this.MaintDate = maintaindate;
    }
    public String getDateCreated() {
        return DateCreated;
    }
    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }
}
