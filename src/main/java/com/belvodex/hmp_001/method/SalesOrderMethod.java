/*
 * Central dispatcher for order, shipment, approval and supply-channel requests, plus local
 * favourite and history product lists. Remote actions go through getMyAsyncTask, which starts a
 * MyAsyncTask with the app token and the onRequestAcion switch. Local actions are synchronous
 * calls to sqliteSelectAction or sqliteUploadDelectAciton. Both local paths can call updata: when
 * the local collect or history table is empty, it pulls the cloud list and re-inserts it through
 * sqliteUploadDelectAciton. The shared onUpdata flag stops that re-entry from starting another
 * sync.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;
import android.util.Log;

import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.service.impl.SalesOrderService;
import com.belvodex.hmp_001.service.impl.VehicleArchivesService;
import com.belvodex.hmp_001.service.impl.VehicleHistoryCollectService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.Salesordercheck;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 代表订单
 * 
 */
public class SalesOrderMethod extends BaseMethod {

	// 有无新的供货去向信息
	public static final int GET_HAS_NEWS_INFO = 2000017;

	// 获取供货去向所有类型
	public static final int GET_SUPPLY_AWAY_TYPE = 2000015;

	// 获取订单列表
	public static final int GETDPORDERLIST = 1;

	// 创建销售现车单
	public static final int CREATESALEORDER = 2;

	// 现车单到位确认
	public static final int VEHICLEREACHCONFIRM = 3;

	// 现车单明细查询
	public static final int GETSALECONFIRMCUSTOMERLIST = 4;

	// 删除发货过帐
	public static final int DELETESHIPPOSTING = 5;

	// 现车单取到位消单
	public static final int VEHICLECANCELREACHCONFIRM = 6;

	// 现车单销售确认
	public static final int VEHICLESALECONFIRM = 7;

	// 删除现车单
	public static final int DELETESALEORDER = 8;

	// 查询现车单列表
	public static final int GETSALEORDERLIST = 9;

	// 查询待验收发出面备货单列表接口
	public static final int GETDELIVERCHECKOUTORDER = 10;

	// 确认发货单
	public static final int SUERDELIVERORDER = 11;

	// 删除发货单
	public static final int DELETESHIPORDER = 12;

	// 创建现车单发货
	public static final int CREATESHIPORDER = 13;

	// 新建代表订单
	public static final int CREATEDPORDER = 14;

	// 查询代表订单的基本信息
	public static final int GETDPORDERBASEINFO = 15;

	// 查询车型库存配置信息
	public static final int CHECKVEHICLECONFIG = 16;

	// 某个代表订单提交后，审批者从后台或APP查询到该代表订单详细信息
	public static final int GETMYAPPROVALDPORDERINFO = 17;

	// 审批新建代表订单
	public static final int APPROVALDPORDER = 18;

	// 获取我的审批单据列表
	public static final int GETMYAPPROVALDPORDERLIST = 19;

	// 测试sap
	public static final int GETAPPROVALNUM = 20;

	// 获得销售人员列表
	public static final int GETSALESMANLIST = 21;

	// 获取代表下单客户基本信息
	public static final int GETDPORDERBASECUSTOMERINFO = 22;

	// 获取某个代表订单提交后的详细信息
	public static final int GETDPORDERINFO = 23;

	// 用户提交某个代表订单
	public static final int SUBMITDPORDER = 24;

	// 查询用户详细信息列表
	public static final int GETUSERINFOLIST = 200006;

	// 查询订单列表
	public static final int GETORDERLIST = 200002;

	// 根据ID删除人员
	public static final int DELETEEMPLOYEE = 200001;

	// 保存现车单
	public static final int SAVESALESORDER = 200004;

	// 删除所有现车单
	public static final int DELETEALLSALESORDER = 200003;

	// 保存所有用户信息
	public static final int SAVEALLUSERINFO = 200005;

	// 供货去向查询 Test
	public static final int GET_SUPPLY_AWAY = 2000014;

	// 获取供货去向列表
	public static final int GET_SUPPLY_NEWS_INFO = 2000016;

	// 获取是否检测近三个月可用资金
	public static final int GET_CHECKGONGHUO = 2000018;
	
	// 保存到收藏夹
    public static final int ADD_2_COLLECT_PRODUCT = 200007;

	//保存到历史夹
	public static final int ADD_2_HISTORY_PRODUCT = 200008;

	// 查询收藏夹List
	public static final int GET_ALL_COLLECT_PRODUCT = 200009;

	// 查询历史List
	public static final int GET_ALL_HISTORY_PRODUCT = 200010;

	// 删除product
	public static final int DEL_2_COLLECT_PRODUCT = 2000011;
	
	// 查询
	public static final int SEL_4_COLLECT_PRODUCT = 2000012;
	
	//查询product 数据量
	public static final int GET_PRODUCT_COUNT_BY_NAME = 2000013;

	// 是否正在更新云端数据标识
	private boolean onUpdata = false;

	private Context context;
	private SalesOrderService salesOrderService;
	private VehicleArchivesService vehicleArchivesService;
	/**
	 * Used only by GETAPPROVALNUM and GET_CHECKGONGHUO.
	 */
	private SAPService sapService;
	/**
	 * Source of the cloud collect and history lists that updata copies into the local tables.
	 */
	private VehicleHistoryCollectService vehicleHistoryCollectService;

	public SalesOrderMethod(Context context) {
		this.context = context;
		salesOrderService = new SalesOrderService(context);
		vehicleArchivesService = new VehicleArchivesService(context);
		sapService = new SAPService(context);
		vehicleHistoryCollectService = new VehicleHistoryCollectService(context);
	}

	/**
	 * Action ids 1-24 and 2000014-2000018 are served here. The ids used by the sqlite methods
	 * (200001-200010 and 2000011-2000013) fall through and return null, because there is no
	 * default case. Each cast must match what the caller passed to getMyAsyncTask, which accepts
	 * any Object.
	 */
	OnRequestAcion onRequestAcion = new OnRequestAcion() {

		@Override
		public Object getRequestResult(int actionId, String token, Object param) {

			Object result = null;

			switch (actionId) {
			// Only param is forwarded, as the first filter; the other five filters are sent as
			// empty strings.
			case GETDPORDERLIST:
				result = salesOrderService.getSaleDPOrder((String) param, "",
						"", "", "", "", token);
				break;
			case CREATESALEORDER:
				result = salesOrderService
						.createSaleOrder((Map<String, Object>) param, token);
				break;
			case VEHICLEREACHCONFIRM:
				result = salesOrderService.vehicleReachConfirm(
						(Channel) param, token);
				break;
			case GETSALECONFIRMCUSTOMERLIST:
				result = salesOrderService.GetSaleConfirmCustomerList(
						(String) param, token);
				break;
			case DELETESHIPPOSTING:
				result = salesOrderService.deleteShipPosting(
						(Map<String, Object>) param, token);
				break;
			case VEHICLECANCELREACHCONFIRM:
				result = salesOrderService.vehicleCancelReachConfirm(
						(ArrayList<Channel>) param, token);
				break;
			case VEHICLESALECONFIRM:
				result = salesOrderService.vehicleSaleConfirm(
						(Map<String, Object>) param, token);
				break;
			case DELETESALEORDER:
				result = salesOrderService.deleteSaleOrder(
						(List<Channel>) param, token);
				break;
			// GETSALEORDERLIST and GETDELIVERCHECKOUTORDER ignore param and send every filter
			// empty, so they cannot be narrowed from here.
			case GETSALEORDERLIST:
				result = salesOrderService.getSaleOrderList("", "", "", "", "",
						token);
				break;
			case GETDELIVERCHECKOUTORDER:
				result = salesOrderService.getDeliverCheckOutOrder("", "", "",
						"", "", token);
				break;
			case SUERDELIVERORDER:
				result = salesOrderService.suerDeliverOrder(
						(Map<String, Object>) param, token);
				break;
			case DELETESHIPORDER:
				result = salesOrderService.deleteShipOrder(
						(ArrayList<Channel>) param, token);
				break;
			case CREATESHIPORDER:
				result = salesOrderService.createShipOrder(
						(Map<String, Object>) param, token);
				break;
			case CREATEDPORDER:
				result = salesOrderService.CreateDPOrder((SalesOrder) param,
						token);
				break;
			case GETDPORDERBASEINFO:
				result = salesOrderService.GetDPOrderBaseInfo(token);
				break;
			case CHECKVEHICLECONFIG:
				result = salesOrderService.CheckVehicleConfig(
						(Map<String, Object>) param, token);
				break;
			// This case and GETDPORDERINFO call the service without the token.
			case GETMYAPPROVALDPORDERINFO:
				result = salesOrderService.GetMyApprovalDPOrderInfo((SalesOrder)param);
				Log.i("库存地点2", ((SalesOrder)result).getSTOCKSITE()+((SalesOrder)result).getSTOCKDESCRIBE());
				break;
			case APPROVALDPORDER:
				result = salesOrderService.ApprovalDPOrder(
						(Map<String, Object>) param, token);
				break;
			case GETMYAPPROVALDPORDERLIST:
				// The only remote action that also passes the Context to the service.
				result = salesOrderService.GetMyApprovalDPOrderList(
						(Map<String, Object>) param, token, context);
				break;
			// GETAPPROVALNUM and GET_CHECKGONGHUO both hand param, whatever its type, to the same
			// sapCall without the token, so the two ids behave identically here.
			case GETAPPROVALNUM:
				result = sapService.sapCall(param);
				break;
			// The salesman list comes from VehicleArchivesService rather than the order service.
			case GETSALESMANLIST:
				result = vehicleArchivesService.GetSaleManList(token);
				break;
			case GETDPORDERBASECUSTOMERINFO:
				result = salesOrderService.GetDPOrderBaseCustomerInfo(token);
				break;
			case GETDPORDERINFO:
				result = salesOrderService.GetDPOrderInfo((Salesordercheck) param);
				break;
			case SUBMITDPORDER:
				result = salesOrderService.SubmitDPOrder((SalesOrder) param,
						token);
				break;
			// 测试
			case GET_SUPPLY_AWAY:
				result = salesOrderService.getSupplyWayInfo(token,
						(Integer) param);
				break;
			case GET_SUPPLY_AWAY_TYPE:
				result = salesOrderService.GetAnticipateTypeList(token,
						(String) param);
				break;
			case GET_SUPPLY_NEWS_INFO:
				result = salesOrderService.GetNewestAnticipateInfo(token,
						(String) param);
				break;
			case GET_HAS_NEWS_INFO:
				result = salesOrderService.getIsHaveNewestInfo(token);
				break;
			case GET_CHECKGONGHUO:
				result = sapService.sapCall(param);
				break;
			}

			return result;
		}

	};

	/**
	 * Named differently from getTask in the sibling classes but does the same work: it reads the
	 * token from the VehicleApp instance, then hands a MyAsyncTask to startTask.
	 */
	public void getMyAsyncTask(WaitLayer waitLayer, int actionId, Object param,
			OnGetResultAction onGetResultAcion) {

		String token = VehicleApp.getInstance_3().getToken();

		startTask(new MyAsyncTask(waitLayer, context, actionId, token, param,
				onRequestAcion, onGetResultAcion));
	}

	//sqlite数据库查询处理
	public Object sqliteSelectAction(int actionId, Object param) {

		Object object = null;

		// Runs synchronously, without a task. Both "get all" cases call updata unconditionally
		// first, so reading an empty collect or history table may trigger a cloud fetch before the
		// local list is returned. Other ids give null.
		switch (actionId) {
		case GETORDERLIST:
			object = salesOrderService.getOrderList(context);
			break;
		case GETUSERINFOLIST:
			object = salesOrderService.getUserInfoList(context);
			break;
		case GET_ALL_COLLECT_PRODUCT:
			updata("2");
			object = salesOrderService.getAllCollectProduct();
			break;
		case GET_ALL_HISTORY_PRODUCT:
			updata("1");
			object = salesOrderService.getAllHistoryProduct();
			break;
		case GET_PRODUCT_COUNT_BY_NAME:
			// updata casts this result to Integer, so the service must return an Integer count for
			// the name passed in param.
			object = salesOrderService.getProductCountByName((String)param);
			break;
		default:
			break;
		}

		return object;
	}

	//sqlite数据库编辑处理
	public boolean sqliteUploadDelectAciton(int actionId, Object param) {

		boolean flag = false;

		// Returns false for any id not listed. The two add cases call updata only when onUpdata is
		// false. While updata is replaying cloud rows it sets onUpdata to true, so each replayed
		// add skips the sync and just inserts. This prevents add, updata, add from recursing
		// without end.
		switch (actionId) {
		case DELETEEMPLOYEE:
			flag = salesOrderService.deleteEmployee(context,
					(OrderProduct) param);
			break;
		case DELETEALLSALESORDER:
			flag = salesOrderService.deleteAllSalesOrder(context);
			break;
		case SAVESALESORDER:
			flag = salesOrderService.saveSalesOrder((OrderProduct) param,
					context);
			break;
		case ADD_2_COLLECT_PRODUCT:
			if (!onUpdata)
				updata("2");
			flag = salesOrderService.add2CollectProduct((Product) param);
			break;
		case ADD_2_HISTORY_PRODUCT:
			if (!onUpdata)
				updata("1");
			flag = salesOrderService.add2HistoryProduct((Product) param);
			break;
		case DEL_2_COLLECT_PRODUCT:
			flag = salesOrderService.del2CollectProduct((Product) param);
			break;
		case SEL_4_COLLECT_PRODUCT:
			flag = salesOrderService.sel4CollectProduct((Product) param);
			break;
		}

		return flag;
	}

	//本地数据同步云端数据
	private void updata(String type){


			// i holds the local count for the matching table. For a type other than "1" or "2" it
			// stays 0, so the fetch still runs.
			int i = 0;
			if (type.equals("2")) {
				i = (Integer) sqliteSelectAction(GET_PRODUCT_COUNT_BY_NAME,
						("CollectProduct"));
			} else if (type.equals("1")) {
				i = (Integer) sqliteSelectAction(GET_PRODUCT_COUNT_BY_NAME,
						("HistoryProduct"));
			}
			// Syncs only when the local table is empty. For example, 0 local history rows triggers
			// a download, while 3 rows skips it entirely, so existing local rows are never merged
			// with the cloud list.
			if (i == 0) {
				// Fetched directly on the calling thread, not through startTask.
				BaseInputEntity<List<Product>> result = vehicleHistoryCollectService
						.getVehicleHistoryCollectList(type);
				if (result == null || result.getResult() == null)
					return;

				// The list is reversed in place before insertion, so its last element is added
				// first.
				Collections.reverse(result.getResult());
				for (Product pro : result.getResult()) {
					if (type.equals("2")) {
						// Set before every add so the add case sees a sync in progress and does
						// not call updata again.
						onUpdata = true;
						sqliteUploadDelectAciton(ADD_2_COLLECT_PRODUCT,
								pro);
					} else if (type.equals("1")) {
						onUpdata = true;
						sqliteUploadDelectAciton(ADD_2_HISTORY_PRODUCT,
								pro);
					}
				}
				// Cleared after the loop. With an empty cloud list the flag is never set and stays
				// false.
				onUpdata = false;
			}

	}
}
