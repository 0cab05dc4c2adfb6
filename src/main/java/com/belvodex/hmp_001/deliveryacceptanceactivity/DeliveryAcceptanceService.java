/*
 * Wraps the vehicle cross-check endpoints named in Config: a list fetched by a search string, the
 * list of check projects, a single record by id, and creating or saving a record. Each method
 * builds a Gson TypeToken for the expected BaseInputEntity wrapper, so the request helper from
 * BaseService can deserialize the response into that shape. The nested DeliveryAcceptance and
 * resultVehiclenumber classes are the payload shapes for the list call and for the create and save
 * calls.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceBaseEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.VehicleVerifyEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.lang.reflect.Type;
import java.util.List;

public class DeliveryAcceptanceService extends BaseService {

    public DeliveryAcceptanceService(Context context) {
        super(context);
    }


    /**
     * Payload of the list call: a total count and the page of records.
     */
    public class DeliveryAcceptance {
        public int Total;

        public List<DeliveryAcceptanceBaseEntity> List;
    }


    public BaseInputEntity<DeliveryAcceptance> GetVehicleCrosscheckList(String eftersalesNumber) {
        // The anonymous TypeToken subclass keeps the full nested generic type, which erasure would
        // otherwise lose.
        Type type = new TypeToken<BaseInputEntity<DeliveryAcceptance>>() {
        }.getType();
        // Spaces are removed from the search string first, so "AB 12 3" is sent as "AB123"; a null
        // argument throws NullPointerException.
        return (BaseInputEntity<DeliveryAcceptance>) getRequestHelper()
                .getRequest(Config.GETVEHICLECROSSCHECKLIST, eftersalesNumber.replace(" ", ""), type);

    }

    public BaseInputEntity<List<VehicleVerifyEntity>> GetVehicleCrosscheckProjectList() {
        Type type = new TypeToken<BaseInputEntity<List<VehicleVerifyEntity>>>() {
        }.getType();
        return (BaseInputEntity<List<VehicleVerifyEntity>>) getRequestHelper()
                .getRequest(Config.GETVEHICLECROSSCHECKPROJECTLIST, type);

    }

    /**
     * One entry in the create and save results, holding a single vehicle number.
     */
    public class resultVehiclenumber {
        public String Vehiclenumber;

    }


    public BaseInputEntity<List<resultVehiclenumber>> CreateVehicleCrosscheck(
            DeliveryAcceptanceBaseEntity baseEntity) {
        Type type = new TypeToken<BaseInputEntity<List<resultVehiclenumber>>>() {
        }.getType();
        // The entity is posted as the request body, and the typed result comes back without the
        // cast the GET calls use.
        return getRequestHelper().postRequest(baseEntity, Config.CREATEVEHICLECROSSCHECK, type);
    }

    public BaseInputEntity<List<resultVehiclenumber>> SaveVehicleCrosscheck(
            DeliveryAcceptanceBaseEntity baseEntity) {
        Type type = new TypeToken<BaseInputEntity<List<resultVehiclenumber>>>() {
        }.getType();
        // Same request shape as CreateVehicleCrosscheck, sent to the save endpoint instead.
        return getRequestHelper().postRequest(baseEntity, Config.SAVEVEHICLECROSSCHECK, type);
    }

    public BaseInputEntity<DeliveryAcceptanceBaseEntity> GetVehicleCrosscheckInfo(String es_vehicle_crosscheck_id) {
        Type type = new TypeToken<BaseInputEntity<DeliveryAcceptanceBaseEntity>>() {
        }.getType();
        // The id is concatenated as a query pair; for example, "42" becomes
        // "es_vehicle_crosscheck_id=42".
        String param = "es_vehicle_crosscheck_id=" + es_vehicle_crosscheck_id;
        return (BaseInputEntity<DeliveryAcceptanceBaseEntity>) getRequestHelper().getRequest(Config.GETVEHICLECROSSCHECKINFO, param, type);
    }
}
