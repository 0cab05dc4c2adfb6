/*
 * Describes one vehicle within an acceptance record: its number, type, description, amount, engine
 * number, hours, and two lists of check items. The two lists are held separately and nothing here
 * copies entries between them, so callers decide which one they read or fill. The public fields
 * isceck, Explain and DP_NUMBER are accessed directly rather than through accessors.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import java.util.ArrayList;

public class ForkliftVehicleEntity extends BaseDAEntity {
    /**
     * Starts true for every new instance. DP_NUMBER starts as an empty string rather than null,
     * while Explain and the private strings start as null.
     */
    public boolean  isceck = true;
    public String Explain;
    public String DP_NUMBER = "";
    private int ordernum;
    private String vehicle_number;
    private String vehicle_type;
    private String vehicle_desc;
    private String vehicle_amount;
    private String vehicle_engine_number;
    private String vehicle_hourage;
    /**
     * Created empty at construction. The three-argument constructor and the setter replace it with
     * the caller's list by reference, so later edits to that list show up here.
     */
    private ArrayList<VehicleVerifyEntity> VehicleVerifyList = new ArrayList<VehicleVerifyEntity>();
    private String es_vehicle_crosscheck_list_id;
    private String CustomName;

    public String getCustomName() {
        return CustomName;
    }

    public void setCustomName(String customName) {
        CustomName = customName;
    }

    /**
     * Leaves both lists empty and ordernum at 0.
     */
    public ForkliftVehicleEntity(){};
    /**
     * Sets only ordernum, vehicle_number and the check list. Type, description, amount, engine
     * number, hours, ids and VehicleVerifyListhave keep their defaults. A null list argument is
     * stored as null.
     */
    public ForkliftVehicleEntity(int ordernum, String vehicle_number, ArrayList<VehicleVerifyEntity> vehicleVerifyList) {
        super();
        this.ordernum = ordernum;
        this.vehicle_number = vehicle_number;
        VehicleVerifyList = vehicleVerifyList;

    }
    public int getOrdernum() {
        return ordernum;
    }
    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }
    public String getVehicle_number() {
        return vehicle_number;
    }
    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }
    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
    public String getVehicle_desc() {
        return vehicle_desc;
    }
    public void setVehicle_desc(String vehicle_desc) {
        this.vehicle_desc = vehicle_desc;
    }
    public String getVehicle_amount() {
        return vehicle_amount;
    }
    public void setVehicle_amount(String vehicle_amount) {
        this.vehicle_amount = vehicle_amount;
    }
    public String getVehicle_engine_number() {
        return vehicle_engine_number;
    }
    public void setVehicle_engine_number(String vehicle_engine_number) {
        this.vehicle_engine_number = vehicle_engine_number;
    }
    public String getVehicle_hourage() {
        return vehicle_hourage;
    }
    public void setVehicle_hourage(String vehicle_hourage) {
        this.vehicle_hourage = vehicle_hourage;
    }
    public ArrayList<VehicleVerifyEntity> getVehicleVerifyList() {
        return VehicleVerifyList;
    }
    public void setVehicleVerifyList(
            ArrayList<VehicleVerifyEntity> vehicleVerifyList) {
        this.VehicleVerifyList = vehicleVerifyList;
    }

    public String getEs_vehicle_crosscheck_list_id() {
        return es_vehicle_crosscheck_list_id;
    }

    public void setEs_vehicle_crosscheck_list_id(String es_vehicle_crosscheck_list_id) {
        this.es_vehicle_crosscheck_list_id = es_vehicle_crosscheck_list_id;
    }
    /**
     * A second check-item list, independent of VehicleVerifyList, which is also empty until set.
     */
    private ArrayList<VehicleVerifyEntity> VehicleVerifyListhave = new ArrayList<VehicleVerifyEntity>();

    public ArrayList<VehicleVerifyEntity> getVehicleVerifyListhave() {
        return VehicleVerifyListhave;
    }

    public void setVehicleVerifyListhave(
            ArrayList<VehicleVerifyEntity> vehicleVerifyListhave) {
        this.VehicleVerifyListhave = vehicleVerifyListhave;
    }
}
