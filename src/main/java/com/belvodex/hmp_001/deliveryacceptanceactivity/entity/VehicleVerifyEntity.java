/*
 * Holds one check item for a vehicle: its project and project name, a numeric result, an
 * explanation, a detail id, and the item's own attachments with their flag.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.util.ArrayList;
import java.util.List;

public class VehicleVerifyEntity extends BaseDAEntity {

    private String vehicle_crosscheck_project;
    /**
     * Defaults to 1 for each new item until setVehicle_crosscheck_result changes it.
     */
    private int vehicle_crosscheck_result =1;
    private String vehicle_crosscheck_explain;
    private String ProjectId;
    private String ProjectName;
    private String es_vehicle_crosscheck_detl_id;
    /**
     * Null until it is first read or set; getAttachmentList creates it on demand.
     */
    private List<Attachment>  AttachmentList;
    /**
     * Stored here under IsAttachmentDet but exposed as getIsAttachment/setIsAttachment, the same
     * accessor names the record entity uses. It starts at 0.
     */
    private int IsAttachmentDet;


    public String getVehicle_crosscheck_project() {
        return vehicle_crosscheck_project;
    }
    public void setVehicle_crosscheck_project(String vehicle_crosscheck_project) {
        this.vehicle_crosscheck_project = vehicle_crosscheck_project;
    }
    public int getVehicle_crosscheck_result() {
        return vehicle_crosscheck_result;
    }
    public void setVehicle_crosscheck_result(int vehicle_crosscheck_result) {
        this.vehicle_crosscheck_result = vehicle_crosscheck_result;
    }
    public String getVehicle_crosscheck_explain() {
        return vehicle_crosscheck_explain;
    }
    public void setVehicle_crosscheck_explain(String vehicle_crosscheck_explain) {
        this.vehicle_crosscheck_explain = vehicle_crosscheck_explain;
    }
    public String getProjectId() {
        return ProjectId;
    }
    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
    public String getProjectName() {
        return ProjectName;
    }
    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
    public String getEs_vehicle_crosscheck_detl_id() {
        return es_vehicle_crosscheck_detl_id;
    }
    public void setEs_vehicle_crosscheck_detl_id(String es_vehicle_crosscheck_detl_id) {
        this.es_vehicle_crosscheck_detl_id = es_vehicle_crosscheck_detl_id;
    }

    /**
     * Creates and stores an empty list when none is held, so callers always get a non-null list
     * they can add to, even after setAttachmentList(null). The next call returns that same list.
     */
    public List<Attachment> getAttachmentList() {
        if(AttachmentList == null){
            AttachmentList = new ArrayList<com.belvodex.hmp_multimediatool.vo.Attachment>();
        }
        return AttachmentList;
    }
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.AttachmentList = attachmentList;
    }
    public int getIsAttachment() {
        return IsAttachmentDet;
    }
    public void setIsAttachment(int isAttachment) {
        IsAttachmentDet = isAttachment;
    }

}
