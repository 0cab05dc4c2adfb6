/*
 * Builds and sends SAP function-module requests for the vehicle sales app. Each public helper
 * fills a map of scalar input fields, any input tables, and the names of the output fields and
 * output tables it wants back. It then calls the five-argument requestSAP, which packs these into
 * an SAPInputEntity and sends it through RequestHelper.sapRequest. sapCall is a separate path that
 * posts arbitrary params to Config.SAPCALL. Calls share state across instances: the static
 * mypernr, which getStockData fills and the stock-detail methods read, VehicleApp.VMS, and the
 * static selection maps on SelectConfigActivity that checkCharacterChoice reads and rewrites on
 * every call.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.activity.SelectConfigActivity;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.service.ISAPService;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.CommonService;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SAPService implements ISAPService{
    /**
     * Static, so every SAPService instance shares it. It stays empty until getStockData resolves
     * it, and getStockItemData and getStockItemDataDetail send it without resolving it, so they
     * should run after getStockData.
     */
    public static String mypernr = "";
    /**
     * Kept so that UserService and CommonService can be built on demand inside the lookup methods.
     */
    private Context context = null;

    RequestHelper requestHelper;

    /**
     * The RequestHelper is created once per service with the same context and is reused by every
     * request this instance makes.
     */
    public SAPService(Context context) {
        this.requestHelper = new RequestHelper(context);
        this.context=context;
    }

    @Override
    public <T> ResultEntity sapCall(T params) {
        String url = Config.SAPCALL;

        ResultEntity resultEntity = (ResultEntity) this.requestHelper.basePostRequest(params,
                url, new TypeToken<ResultEntity>() {}.getType());

        return resultEntity;
    }

    /**
     * 请求调用SAP接口
     *
     * @param sapName           提供SAP接口名称
     * @param paramsMap         普通接口参数
     * @param resultKeys        结果普通字段
     * @param resultTablesMap   结果表参数
     * @return 返回请求结果的实体
     */
    public BaseInputEntity <SAPOutputEntity> requestSAP(String sapName, Map<String,String> paramsMap,
                                                       String[] resultKeys, Map<String, String[]> resultTablesMap){
        // Scalar-input variant. It passes a null input table, which the five-argument overload
        // skips.
        return requestSAP(sapName, paramsMap, null, resultKeys, resultTablesMap);
    }


    /**
     * 请求调用SAP接口
     *
     * @param sapName           提供SAP接口名称
     * @param inTable           接口参数Table
     * @param resultKeys        结果普通字段
     * @param resultTablesMap   结果表参数
     * @return 返回请求结果的实体
     */
    public BaseInputEntity <SAPOutputEntity> requestSAPTable(String sapName, Map<String,List<Map<String, String>>> inTable,
                                                        String[] resultKeys, Map<String, String[]> resultTablesMap){
        // Table-input variant. It passes a null scalar-field map, so only setInTable is called.
        return requestSAP(sapName, null, inTable, resultKeys, resultTablesMap);
    }





    /**
     * 请求调用SAP接口
     *
     * @param sapName           提供SAP接口名称
     * @param paramsMap         普通接口参数
     * @param inTable           普通接口参数Table
     * @param resultKeys        结果普通字段
     * @param resultTablesMap   结果表参数
     * @return 返回请求结果的实体
     */
    public BaseInputEntity <SAPOutputEntity> requestSAP(String sapName, Map<String,String> paramsMap,Map<String,List<Map<String, String>>> inTable,
                                                        String[] resultKeys, Map<String, String[]> resultTablesMap){
        // Each of the four parts is set only when its argument is non-null, so a caller can omit
        // any part and the entity is left without that setter call.
        SAPInputEntity sapInputEntity = new SAPInputEntity();

        //接口名称
        sapInputEntity.setSAPName(sapName);
        //请求参数
        if (paramsMap != null) {
            sapInputEntity.setInField(paramsMap);
        }

        if(inTable != null) {
            sapInputEntity.setInTable(inTable);
        }
        if (resultKeys != null) {
            //结果字段
            sapInputEntity.setOutField(resultKeys);
        }
        if (resultTablesMap != null) {
            //结果表
            sapInputEntity.setOutTable(resultTablesMap);
        }

        return this.requestHelper.sapRequest(sapInputEntity);
    }


    public BaseInputEntity<SAPOutputEntity> getMyOrderList(Map<String, String> map) {
        // LinkedHashMap keeps the output tables in insertion order: TB_HEAD, then TB_ITEM, then
        // ZTB_DPSO. The caller's map is sent unchanged as the scalar input fields.
        Map<String,String[]> OutTable = new LinkedHashMap<String, String[]>();
        String[] string1 = {"DPNUM","SUBMITDATE","CUSTOMERNAME","DPSTATE","SALESMAN","SALESMAN_NAME","NEXT_STATUS"};
        String[] string2 = {"MATNR","SERNR","STATE","STATE_DESC","ITEMNO","DPNUM","XC_NO","LOEKZ"};
        String[] string3 = {"DPNUM","BASE_PRICE","LIMITPRICE","SALESPRSN_CREDIT","SALEMANLIMIT","CUST_CREDIT","CUSTOMERLIMIT","STOCK_QUAN","STOCK_QUAN_EXCEED"};
        OutTable.put("TB_HEAD",string1);
        OutTable.put("TB_ITEM",string2);
        OutTable.put("ZTB_DPSO",string3);
        // Uses the four-argument overload with null resultKeys, so no scalar output fields are
        // requested and all data comes back in the three tables.
        return this.requestSAP("ZSMP01_VERHICLELIST_02", map, null, OutTable);
    }

    //获取我的退回订单列表
    public BaseInputEntity<SAPOutputEntity> getMyRejectOrderList() {
        // Lazy lookup of the user's VMS name with the current token. The result is stored in the
        // global VehicleApp.VMS, so later calls skip the lookup, but an empty result makes the
        // next call try again.
        if (TTStringUtil.isNullorEmpty(VehicleApp.VMS)) {
            UserService userService = new UserService(context);
            VehicleApp.VMS = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS");
        }
        Map<String, String> map = new HashMap<String, String>();

        map.put("USERNAME", VehicleApp.VMS);

        Map<String,String[]> OutTable = new LinkedHashMap<String, String[]>();
        // Same tables as getMyOrderList, except that the head table also asks for REJECTRETNO and
        // REJECTREASON.
        String[] string1 = {"DPNUM","SUBMITDATE","CUSTOMERNAME","DPSTATE","SALESMAN","SALESMAN_NAME","NEXT_STATUS","REJECTRETNO","REJECTREASON"};
        String[] string2 = {"MATNR","SERNR","STATE","STATE_DESC","ITEMNO","DPNUM","XC_NO","LOEKZ"};
        String[] string3 = {"DPNUM","BASE_PRICE","LIMITPRICE","SALESPRSN_CREDIT","SALEMANLIMIT","CUST_CREDIT","CUSTOMERLIMIT","STOCK_QUAN","STOCK_QUAN_EXCEED"};
        OutTable.put("TB_HEAD",string1);
        OutTable.put("TB_ITEM",string2);
        OutTable.put("ZTB_DPSO",string3);
        return this.requestSAP("ZSMP01_VERHICLELIST_04", map, null, OutTable);
    }

    /*
		获取现车，期货数据
	 */
    public BaseInputEntity<SAPOutputEntity> getStockData(String standard,String matnr,String vbeln,String lerdat,String herdat,String pernr) {
        // Resolves the cached personnel number only while it is null or empty. It is first reset
        // to "", so a failed or empty VMS_SN lookup leaves it as "" rather than null, and the
        // lookup is repeated on the next call.
        if (TTStringUtil.isNullorEmpty( mypernr)) {
            mypernr = "";
            CommonService commonService = new CommonService(this.context);
            BaseInputEntity<String> vmsEntitry = commonService.getMapUserName("VMS_SN");
            if (vmsEntitry != null && !TTStringUtil.isNullorEmpty(vmsEntitry.getResult())){
                mypernr = vmsEntitry.getResult();
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("STANDARD", standard);
        map.put("MATNR",matnr);
        map.put("VBELN",vbeln);
        map.put("LERDAT",lerdat);
        map.put("HERDAT",herdat);
        // "0" asks for a non-exact match here, while the two detail methods send "1" for the same
        // function.
        map.put("IS_EXACTLY_MATCH", "0");
        // An explicit pernr wins. When StringUtil.isEmpty reports it empty, the cached mypernr is
        // used instead. For example, pernr "" with mypernr "123" sends PERNR "123".
        map.put("PERNR", StringUtil.isEmpty(pernr)?mypernr:pernr);

        Map<String, String[]> OReTable = new HashMap<String, String[]>();
        String[] Reproduct =  {"MATNR","MAKTX","KWMENG"};
        OReTable.put("TB_STOCK_HEAD", Reproduct);

        // Only the TB_STOCK_HEAD summary columns (material, description, quantity) are requested.
        return requestSAP("ZSMP_STOCKSEARCH",map,null,OReTable);
    }

    /*
    获取现车，期货详情数据
     */
    public BaseInputEntity<SAPOutputEntity> getStockItemData(String standard, String matnr) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("STANDARD", standard);
        map.put("MATNR",matnr);
        map.put("IS_EXACTLY_MATCH", "1");
        // Reads mypernr without resolving it. If getStockData has not filled it yet, PERNR is sent
        // as "" or as whatever the static holds.
        map.put("PERNR", mypernr);

        Map<String, String[]> OReTable = new HashMap<String, String[]>();
        String[] Reproduct =  {"MATNR","MJXS","SJ","MSXPZ","WB","KWMENG","BSTKD","VKBUR","VKBURTEXT","LGORT","LGORTTEXT"};
        OReTable.put("TB_STOCK_ITEM", Reproduct);

        // Same function as getStockData, but with exact matching and the wider TB_STOCK_ITEM
        // column set.
        return requestSAP("ZSMP_STOCKSEARCH",map,null,OReTable);
    }

    //获取期货详情数据
    public BaseInputEntity<SAPOutputEntity> getStockItemDataDetail(String standard, String matnr) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("STANDARD", standard);
        map.put("MATNR",matnr);
        map.put("IS_EXACTLY_MATCH", "1");
        map.put("PERNR", mypernr);

        Map<String, String[]> OReTable = new HashMap<String, String[]>();
        // Asks for only three columns of the same TB_STOCK_ITEM table that getStockItemData reads.
        String[] Reproduct =  {"BSTKD","VKBUR","VKBURTEXT"};
        OReTable.put("TB_STOCK_ITEM", Reproduct);

        return requestSAP("ZSMP_STOCKSEARCH",map,null,OReTable);
    }

    /*
    校验型号是否可选
     */
    public BaseInputEntity<SAPOutputEntity> checkCharacterChoice(String matnr, String werks,List<ConfigureItems> configureItems, Map<String, String> selItemMap) {
        // OPERATION_FLAG "E" is sent together with the material and plant as scalar inputs.
        Map<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("Matnr",matnr);
        requestParams.put("WERKS",werks);
        requestParams.put("OPERATION_FLAG","E");

        //操作表
        Map<String, List<Map<String, String>>> requestTable = new HashMap<String, List<Map<String, String>>>();
        List<Map<String,String>> requestList1 = new ArrayList<Map<String, String>>();
        List<Map<String,String>> requestList2;
        //初始化TB_CHAR_SELECT
        for(Map.Entry<String,String> entry : selItemMap.entrySet()){
            Map<String,String> item_sel = new HashMap<String, String>();
            item_sel.put("CHAR_VALUE",entry.getKey());
            item_sel.put("DESCR_CVAL",entry.getValue());

            //如果没有哪个型号项就新建一个
            if(SelectConfigActivity.map_list_selectConfig.get(matnr) == null){
                List<Map<String,String>> lm = new ArrayList<Map<String, String>>();
                lm.add(item_sel);
                SelectConfigActivity.map_list_selectConfig.put(matnr,lm);
            }else {
                //CHAR_VALUE和DESCR_CVAL都相同则不再添加；CHAR_VALUE相同而DESCR_CVAL不同则删除旧项
                boolean flag = false;
                // Walks the stored list. An identical pair sets flag and stops. The same
                // CHAR_VALUE with a different DESCR_CVAL removes the stored entry, so the new pair
                // replaces it. Example: stored {A,x}; selecting A→y removes {A,x} and appends
                // {A,y}, while selecting A→x adds nothing.
                for(int n = 0;n < SelectConfigActivity.map_list_selectConfig.get(matnr).size();n ++){
                    Map<String,String> glob = SelectConfigActivity.map_list_selectConfig.get(matnr).get(n);
                    if(glob.get("CHAR_VALUE").equals(entry.getKey()) && glob.get("DESCR_CVAL").equals(entry.getValue())){
                        flag = true;
                        break;
                    }else if(glob.get("CHAR_VALUE").equals(entry.getKey()) && !glob.get("DESCR_CVAL").equals(entry.getValue())){
                        SelectConfigActivity.map_list_selectConfig.get(matnr).remove(glob);
                    }
                }
                if(!flag){
                    SelectConfigActivity.map_list_selectConfig.get(matnr).add(item_sel);
                }
            }

        }
        // TB_CHAR_SELECT is filled from the whole accumulated global list for matnr, not just
        // selItemMap. Earlier selections are therefore sent again, copied into a fresh list that
        // holds the same map objects.
        if(SelectConfigActivity.map_list_selectConfig.get(matnr) != null){
            for(Map<String,String> item : SelectConfigActivity.map_list_selectConfig.get(matnr)){
                requestList1.add(item);
            }
        }
        requestTable.put("TB_CHAR_SELECT",requestList1);


        //初始化IT_CHARACTS_VALS_DEL_IN
        requestList2 = new ArrayList<Map<String, String>>();
        // Keeps map_list_sdanderConfig in step per material. An item whose value and text are both
        // empty and whose value differs from its standard is recorded once per ATNAM. An item that
        // now has a non-empty value and text differing from the standard has its ATNAM entry
        // removed. Items matching the standard change nothing.
        for(ConfigureItems configureItem : configureItems) {
            if (!configureItem.getStandardValue().equals(configureItem.getConfigureItemValue()) && TTStringUtil.isNullorEmpty(configureItem.getConfigureItemValue())&& TTStringUtil.isNullorEmpty(configureItem.getConfigureItemText())) {
                Map<String, String> item = new HashMap<String, String>();
                //加入配置标准识别
                item.put("ATNAM",configureItem.getConfigureItemID());
                // ATWTB is "" when the item's value is null, and otherwise the standard value.
                // Example: standard "S1" with value "" gives ATWTB "S1", while value null gives
                // "".
                item.put("ATWTB",(configureItem.getConfigureItemValue()==null?"":configureItem.getStandardValue()));
                if(SelectConfigActivity.map_list_sdanderConfig.get(matnr) == null){
                    List<Map<String,String>> lm = new ArrayList<Map<String, String>>();
                    lm.add(item);
                    SelectConfigActivity.map_list_sdanderConfig.put(matnr,lm);
                }else{
                    boolean flag = false;
                    for(int n = 0;n < SelectConfigActivity.map_list_sdanderConfig.get(matnr).size();n ++){
                        // Entries are unique by ATNAM, so an ID that is already recorded keeps its
                        // first ATWTB even if the standard value later differs.
                        if(SelectConfigActivity.map_list_sdanderConfig.get(matnr).get(n).get("ATNAM").equals(configureItem.getConfigureItemID())){
                            flag = true;break;
                        }
                    }
                    if(!flag){
                        SelectConfigActivity.map_list_sdanderConfig.get(matnr).add(item);
                    }
                }
            }else if(!configureItem.getStandardValue().equals(configureItem.getConfigureItemValue()) && !TTStringUtil.isNullorEmpty(configureItem.getConfigureItemValue())&& !TTStringUtil.isNullorEmpty(configureItem.getConfigureItemText())){
                if(SelectConfigActivity.map_list_sdanderConfig.get(matnr) != null){
                    for(int n = 0;n < SelectConfigActivity.map_list_sdanderConfig.get(matnr).size();n ++){
                        if(SelectConfigActivity.map_list_sdanderConfig.get(matnr).get(n).get("ATNAM").equals(configureItem.getConfigureItemID())){
                            // Only the first entry with a matching ATNAM is removed, and the loop
                            // stops there.
                            SelectConfigActivity.map_list_sdanderConfig.get(matnr).remove(n);break;
                        }
                    }
                }
            }
        }
        // Like TB_CHAR_SELECT, the input table is built from the accumulated global list for this
        // material.
        if(SelectConfigActivity.map_list_sdanderConfig.get(matnr) != null){
            for(Map<String,String> item : SelectConfigActivity.map_list_sdanderConfig.get(matnr)){
                requestList2.add(item);
            }
        }
        requestTable.put("IT_CHARACTS_VALS_DEL_IN",requestList2);

        List<ConfigureItems> items = new ArrayList<ConfigureItems>();
        // The response is read only from tables: the errors, the configuration options, and the
        // standard characteristic values returned in CT_CHARACTS_VALS_SET_IN.
        Map<String, String[]> OReTable = new HashMap<String, String[]>();

        //error表数据
        String[] strings_error = new String[8];
        strings_error[0] = "MATNR";
        strings_error[1] = "NAME_CHAR";
        strings_error[2] = "DESCR";
        strings_error[3] = "CHAR_VALUE";
        strings_error[4] = "DESCR_CVAL";
        strings_error[5] = "DEFAULT_FLAG";
        strings_error[6] = "NEW_LINE";
        strings_error[7] = "CHANGED";
        OReTable.put("TB_CHAR_ERROR",strings_error);

        //配置表数据
        String[] strings_peizhi = new String[9];
        strings_peizhi[0] = "CHAR";
        strings_peizhi[1] = "CHAR_DESC";
        strings_peizhi[2] = "CHAR_VALUE";
        strings_peizhi[3] = "CHAR_VALUE_DESC";
        strings_peizhi[4] = "DEFAULT_FLAG";
        strings_peizhi[5] = "DEFAULT_CHAR_VALUE";
        strings_peizhi[6] = "DEFAULT_CHAR_VALUE_DESC";
        strings_peizhi[7] = "MEMO1";
        strings_peizhi[8] = "MEMO2";
        OReTable.put("TB_CONFIG",strings_peizhi);
        //返回的标准配置
        String[] resultset = new String[2];
        resultset[0] = "ATNAM";
        resultset[1] = "ATWTB";
        OReTable.put("CT_CHARACTS_VALS_SET_IN",resultset);

        // Both scalar inputs and input tables are sent, with null resultKeys because no scalar
        // outputs are needed.
        return requestSAP("ZSMP01_CHECKCHARACTERCHOICE",requestParams,requestTable,null,OReTable);
    }

    /*
    获取个人账龄
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GETTotal_DEBT(String Operate_Type,String PERNR_NUM, String PERNR_NAME, String Year,String Month) {
        // Sends OPERATE_TYPE, PERNR_NUM, YEAR and MONTH as scalar inputs.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE",Operate_Type);
        intf.put("PERNR_NUM",PERNR_NUM);
        intf.put("YEAR",Year);
        intf.put("MONTH",Month);

        String[] outf = {"DEBT_AMOUNT","YEAR_INCOME","YEAR_RECEIVED"
        ,"MONTH_INCOME","MONTH_RECEIVED"};
        // Results come back only as the five scalar fields, with no tables.
        return requestSAP("ZSMP01_GETTOTAL_DEBT",intf,null,outf,null);
    }

    /**
     * 获取客户新车回款详情
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GETTOTAL_DEBT_FOUR(String Operate_Type, String PERNR_NUM, String PERNR_NAME, String Year,String Month) {
        // Same inputs and output fields as ZSMP01_GETTotal_DEBT, but calls the _FOUR function
        // module.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE",Operate_Type);
        intf.put("PERNR_NUM",PERNR_NUM);
        intf.put("YEAR",Year);
        intf.put("MONTH",Month);

        String[] outf = {"DEBT_AMOUNT","YEAR_INCOME","YEAR_RECEIVED"
                ,"MONTH_INCOME","MONTH_RECEIVED"};
        return requestSAP("ZSMP01_GETTOTAL_DEBT_FOUR",intf,null,outf,null);
    }

    /**
     * 获取片联下个人账龄
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GET_OFFICE_DEBT(String Operate_Type, String PERNR_NUM, String PERNR_NAME, String Year,String Month) {
        // Unlike the other debt queries, this one also sends PERNR_NAME.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE",Operate_Type);
        intf.put("PERNR_NUM",PERNR_NUM);
        intf.put("PERNR_NAME",PERNR_NAME);
        intf.put("YEAR",Year);
        intf.put("MONTH",Month);

        Map<String, String[]> outTable = new HashMap<String, String[]>();

        String[] string1 = {"OFFICE_NUM", "OFFICE_NAME", "REMAIN_MONEY"};
        outTable.put("TB_OFFICE_DEBT", string1);

        // No scalar outputs. Each office row comes back in TB_OFFICE_DEBT.
        return requestSAP("ZSMP01_GET_OFFICE_DEBT",intf,null,null,outTable);
    }

    /**
     * 获取个人下客户新车情况
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GET_SALEMAN_DEBT(String Operate_Type, String Office_NUM, String PERNR, String Year,String Month) {
        // The PERNR argument is sent under the key PERNR_NUM, next to the office number.
        Map<String, String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE", Operate_Type);
        intf.put("OFFICE_NUM", Office_NUM);
        intf.put("PERNR_NUM", PERNR);
        intf.put("YEAR", Year);
        intf.put("MONTH", Month);
        Map<String, String[]> outTable = new HashMap<String, String[]>();
        String[] string1 = {"PERNR_NUM", "PERNR_REALNAME", "REMAIN_MONEY"};
        outTable.put("TB_SALEMAN_DEBT", string1);
        // Returns one TB_SALEMAN_DEBT row per salesperson, with the remaining amount.
        return requestSAP("ZSMP01_GET_SALEMAN_DEBT", intf, null, null,outTable);
    }

    /**
     * 获取个人下的客户
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GET_Customer_DEBT(String Operate_Type, String PERNR_NUM, String Year, String Month) {
        // Per-customer breakdown for one salesperson, returned in TB_CUSTOMER_DEBT.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE",Operate_Type);
        intf.put("PERNR_NUM",PERNR_NUM);
        intf.put("YEAR",Year);
        intf.put("MONTH",Month);

        Map<String, String[]> outTable = new HashMap<String, String[]>();

        String[] string1 = {"CUSTOMER_NUM", "CUSTOMER_NAME", "REMAIN_MONEY"};
        outTable.put("TB_CUSTOMER_DEBT", string1);

        return requestSAP("ZSMP01_GET_CUSTOMER_DEBT",intf,null,null,outTable);
    }



    /**
     * 获取回款明细
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GET_CUSTOMER_PAYMENT(String Operate_Type, String PERNR_NUM, String Customer_NUM, String Year, String Month) {
        // Sends OPERATE_TYPE, PERNR_NUM and CUSTOMER_NUM as scalar inputs.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("OPERATE_TYPE",Operate_Type);
        intf.put("PERNR_NUM",PERNR_NUM);
        intf.put("CUSTOMER_NUM",Customer_NUM);

        Map<String, String[]> outTable = new HashMap<String, String[]>();

        String[] string1 = {"MONTH", "INCOME_MONEY", "PAYMENT_MONEY"};
        outTable.put("TB_CUSTOMER_PAYMENT", string1);


        String[] outf = {"INCOME_YEAR","INCOME_MONTH","RECEIVE_YEAR"
                ,"RECEIVE_MONTH"};


        // Requests both the yearly and monthly totals as scalar fields and the month-by-month rows
        // in TB_CUSTOMER_PAYMENT.
        return requestSAP("ZSMP01_GET_CUSTOMER_PAYMENT",intf,null,outf,outTable);
    }

    /**
     * 校验产品是否有效
     * @param strings 物料号、销售员
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP_PRODUCT_VALID_CHECK(String... strings) {
        // Needs at least two arguments: strings[0] becomes MATNR and strings[1] becomes SALESMAN.
        // Fewer than two throws ArrayIndexOutOfBoundsException, and any further arguments are
        // ignored.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("MATNR",strings[0]);
        intf.put("SALESMAN",strings[1]);
        String[] outf = {"IS_DELETED","IS_CAN_CONFIG"};
        return requestSAP("ZSMP_PRODUCT_VALID_CHECK",intf,null,outf,null);
    }

    /**
     * 获取在库未出库
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GETDELIVERY_VEHICLE(String PERNR, List<VMSNo> vmsNos) {
        // Builds one TB_VEHICLE input row per VMSNo from its vehicle number. An empty list sends
        // an empty table.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("PERNR" , PERNR);
        Map<String, List<Map<String, String>>> requestTable = new HashMap<String, List<Map<String, String>>>();
        List<Map<String, String>> requestList1 = new ArrayList<Map<String, String>>();
        //动态添加VMS_NO
        for(VMSNo item : vmsNos){
            Map<String,String> map = new HashMap<String,String>();//初始化map
            map.put("VEHICLE_NUM",item.getVehicleNumber());
            requestList1.add(map);
        }
        requestTable.put("TB_VEHICLE", requestList1);
        Map<String, String[]> outTable = new HashMap<String, String[]>();
        String[] string1 = {"VEHICLE_NUM","MATNR","MAKTX","CUSTOMER_NAME","CUSTOMER_TEL","ENGINE_NUM"
        ,"DP_NUMBER","PERNR_NAME","IS_VALID","VALID_REMARK"};
        // TB_VEHICLE is used both as the input table name and as the output table name, with the
        // output carrying the wider column set.
        outTable.put("TB_VEHICLE",string1);
        return requestSAP("ZSMP01_GETDELIVERY_VEHICLE",intf,requestTable,null,outTable);
    }

    /**
     * 设备查询
     */
    public BaseInputEntity<SAPOutputEntity> ZSMP01_GETDELIVERY_VEHICLE_CON(String PERNR, String VEHICLE_NUM) {
        // Looks up the configuration rows (TB_CONFIG) of a single vehicle for the given personnel
        // number.
        Map<String,String> intf = new HashMap<String, String>();
        intf.put("PERNR",PERNR);
        intf.put("VEHICLE_NUM",VEHICLE_NUM);
        Map<String, String[]> outTable = new HashMap<String, String[]>();
        String[] string2 = {"CHARACTERNAME","DESCR","CHARACTERVALUE","DESCR_CVAL","ISBASE"};
        outTable.put("TB_CONFIG",string2);
        return requestSAP("ZSMP01_GETDELIVERY_VEHICLE_CON",intf,null,null,outTable);
    }
}
