/*
 * Search criteria for delivery acceptance records: the base record fields plus a vehicle number
 * and a start and end acceptance date, all serialized by toSearchString.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

public class DeliveryAcceptanceSearchEntity extends DeliveryAcceptanceBaseEntity {

    private String VehicleNumber;

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }
    /**
     * Appends three more keys after the base four, each left empty when its field is null. With
     * only VehicleNumber "F1" set, the appended part is
     * "&VehicleNumber=F1&CustomerAcceptanceDateStart=&CustomerAcceptanceDateEnd=".
     */
    public String toSearchString(){
        return super.toSearchString()+
                "&VehicleNumber="+returnStringnull(VehicleNumber)+
                "&CustomerAcceptanceDateStart="+returnStringnull(CustomerAcceptanceDateStart)+
                "&CustomerAcceptanceDateEnd="+returnStringnull(CustomerAcceptanceDateEnd);
    }
    private String CustomerAcceptanceDateStart;

    public String getCustomerAcceptanceDateStart() {
        return CustomerAcceptanceDateStart;
    }

    public void setCustomerAcceptanceDateStart(String customerAcceptanceDateStart) {
        CustomerAcceptanceDateStart = customerAcceptanceDateStart;
    }

    public String getCustomerAcceptanceDateEnd() {
        return CustomerAcceptanceDateEnd;
    }

    public void setCustomerAcceptanceDateEnd(String customerAcceptanceDateEnd) {
        CustomerAcceptanceDateEnd = customerAcceptanceDateEnd;
    }
    private String CustomerAcceptanceDateEnd;
}
