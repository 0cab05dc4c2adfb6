/*
 * Queries vehicle archive endpoints over HTTP and maps their JSON replies into the archive, sales
 * order, product and salesman value objects. Each public method starts from a Config endpoint,
 * adds the token query parameter, wraps the URL with createHlmipURL(url, 1), sends it through the
 * inherited commonRequest and reads the reply with JsonHelper. GetVehicleList groups item rows
 * under their order header by matching DPNUM. GetVehicleInfo expands the first product of one
 * archive into configuration items, history entries and order details. GetSaleManList flattens
 * salesmen into display strings, and the methods keep no state between calls.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.IVehicleArchivesService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.Saler;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleHistory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class VehicleArchivesService.
 */
public class VehicleArchivesService extends BaseHttpService implements
		IVehicleArchivesService {
	private Context context;

	/**
	 * Instantiates a new vehicle archives service.
	 * 
	 * @param context
	 *            the context
	 */
	public VehicleArchivesService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public List<VehicleArchives> GetVehicleList(Map<String, Object> paramMap,
			String userID) {
		// Stays null when the reply is an empty string, so callers get null rather than an empty
		// list in that case.
		List<VehicleArchives> vehicleArchList = null;
		String url = Config.GETVEHICLELIST;
		// The caller's userID travels as the token parameter on every request in this class.
		url += "?token=" + userID;
		if (paramMap != null) {
			// Both map entries are optional filters and only present ones are appended; a value of
			// another type under these keys throws ClassCastException.
			SalesOrder saleOrder = (SalesOrder) paramMap.get("salesOrder");
			Product product = (Product) paramMap.get("product");
			if (saleOrder != null) {
				// Each value goes through StringUtil.GetString and then Uri.encode so spaces and
				// reserved characters stay inside their parameter; the order's customer and saler
				// must be non-null here or this line throws NullPointerException.
				url = url
						+ "&CustomerName="
						+ Uri.encode(StringUtil.GetString(saleOrder.getCustomer().getCustomerName()))
						+ "&ContractName="
						+ Uri.encode(StringUtil.GetString(saleOrder.getContractnumber()))
						+ "&DpNum="
						+ Uri.encode(StringUtil.GetString(saleOrder.getSalesOrderID()))
						+ "&SalesMan="
						+ Uri.encode(StringUtil.GetString(saleOrder.getSaler().getSalerID()));
			}
			if (product != null) {
				url = url + "&Matnr=" + Uri.encode(StringUtil.GetString(product.getMatnr()));
			}
		}
		
		HlmipURL queryUrl = createHlmipURL(url, 1);
		String resultJson = commonRequest(queryUrl);
		// An empty reply skips parsing; otherwise Result is read as an object holding a TB_HEAD
		// array of order headers and a TB_ITEM array of vehicle rows.
		if (!"".equals(resultJson)) {
			JSONObject jo = JsonHelper.getJsonObject(JsonHelper
					.getValue(resultJson, "Result"));
			JSONArray tb_head = JsonHelper.getJSONArray(JsonHelper
					.getValue(jo, "TB_HEAD"));
			int headLen = tb_head.length();
			JSONArray tb_Item = JsonHelper.getJSONArray(JsonHelper
					.getValue(jo, "TB_ITEM"));
			int ItemLen = tb_Item.length();
			vehicleArchList = new ArrayList<VehicleArchives>();
			// One VehicleArchives is built per header row, and its order carries only DPNUM,
			// customer name and submit date.
			for (int i = 0; i < headLen; i++) {
				VehicleArchives vehicleArch = new VehicleArchives();
				SalesOrder saleOrder = new SalesOrder();
				String dpnum = JsonHelper.getValue(
						JsonHelper.getJsonObject(tb_head, i), "DPNUM");
				saleOrder.setSalesOrderID(dpnum);
				Customer customer = new Customer();
				customer.setCustomerName(JsonHelper.getValue(
						JsonHelper.getJsonObject(tb_head, i), "CUSTOMERNAME"));
				saleOrder.setCustomer(customer);
				saleOrder
						.setSubmitDate(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_head, i),
								"SUBMITDATE"));
				vehicleArch.setSalesOrder(saleOrder);
				List<ArchivesProduct> productList = new ArrayList<ArchivesProduct>();
				// The whole item array is rescanned for every header, so work grows as headers
				// times items; items whose DPNUM matches no header are dropped. Example: headers A
				// and B with items A, A, B give product lists of sizes 2 and 1.
				for (int j = 0; j < ItemLen; j++) {
					String itemDpnum = JsonHelper.getValue(
							JsonHelper.getJsonObject(tb_Item, j), "DPNUM");
					if (itemDpnum.equals(dpnum) || itemDpnum == dpnum) {
						ArchivesProduct archivesProduct = new ArchivesProduct();
						OrderProduct orderProduct = new OrderProduct();
						Product item_product = new Product();
						item_product.setMatnr(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_Item, j), "MATNR"));
						orderProduct.setProduct(item_product);
						archivesProduct.setOrderProduct(orderProduct);
						archivesProduct.setItemNum(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_Item, j), "ITEMNO"));
						archivesProduct.setVehicleNum(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_Item, j), "SERNR"));
						archivesProduct.setXc_No(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_Item, j), "XC_NO"));
						archivesProduct.setVehicleSstatu(JsonHelper.getValue(
								JsonHelper.getJsonObject(tb_Item, j),
								"STATE_DESC"));
						productList.add(archivesProduct);
					}
				}
				vehicleArch.setProductList(productList);
				vehicleArchList.add(vehicleArch);
			}
			return vehicleArchList;
		}
		return vehicleArchList;
	}

	@Override
	public VehicleArchives GetVehicleInfo(VehicleArchives vehicleArch,
			String userID) {
		// Returned empty, not null, when the reply has no Result object.
		VehicleArchives tempArchives = new VehicleArchives();
		String url = Config.GETVEHICLEINFO;
		url += "?token=" + userID;
		String SerialNum = "";
		// Only the first product of the archive drives the lookup; if the list is empty or any
		// getter along the way is null, the exception is caught, SerialNum becomes "" and the URL
		// keeps just the token, because url is only reassigned after the whole expression
		// succeeds.
		try {
			SerialNum = vehicleArch.getProductList().get(0).getVehicleNum();
			url = url + "&DpNum="
					+ StringUtil.GetString(vehicleArch.getSalesOrder().getSalesOrderID())
					+ "&Xc_No="
					+ StringUtil.GetString(vehicleArch.getProductList().get(0)
							.getXc_No())
					+ "&ItemNo="
					+ StringUtil.GetString(vehicleArch.getProductList().get(0)
							.getItemNum())
					+ "&SerialNum="
					+ StringUtil.GetString(vehicleArch.getProductList().get(0)
							.getVehicleNum());
		} catch (Exception E) {
			SerialNum = "";
		}

		HlmipURL QueryURL = createHlmipURL(url, 1);
		// Sent empty through the two-argument commonRequest overload.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		SalesOrder Tempsalesorder = new SalesOrder();
		List<ArchivesProduct> productList = new ArrayList<ArchivesProduct>();
		List<VehicleHistory> historyList = new ArrayList<VehicleHistory>();
		List<ConfigureItems> configureItemsList = new ArrayList<ConfigureItems>();
		ArchivesProduct archProduct = new ArchivesProduct();
		OrderProduct archOrderproduct = new OrderProduct();
		Saler archSaler = new Saler();
		Customer archCustomer = new Customer();
		Product archProductTemp = new Product();

		String resultJson = commonRequest(QueryURL, requestMap);
		Log.v("TAG", "result--->" + resultJson);
		JSONObject jo = JsonHelper.getJsonObject(JsonHelper
				.getValue(resultJson, "Result"));
		// Without a Result object the empty archives from the start is returned.
		if (jo != null) {
			JSONArray json_config = JsonHelper.getValues(jo,
					"TB_CONFIG");
			int configLen = json_config.length();
			JSONArray json_history = JsonHelper.getValues(jo,
					"TB_HISTORY");
			int historyLen = json_history.length();

			for (int i = 0; i < configLen; i++) {
				ConfigureItems TempConfigureItems = new ConfigureItems();
				TempConfigureItems
						.setConfigureItemID(JsonHelper.getValue(
								JsonHelper.getJsonObject(json_config, i),
								"CHARACTERNAME"));
				TempConfigureItems.setConfigureItemName(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_config, i), "DESCR"));
				TempConfigureItems.setConfigureItemText(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_config, i), "DESCR_CVAL"));
				// ISBASE "X" marks a standard item, stored as IsNotStandard "0"; any other value,
				// including an empty one, stores "1".
				if (JsonHelper.getValue(
						JsonHelper.getJsonObject(json_config, i), "ISBASE")
						.equals("X")) {
					TempConfigureItems.setIsNotStandard("0");
				} else {
					TempConfigureItems.setIsNotStandard("1");
				}
				configureItemsList.add(TempConfigureItems);
			}

			for (int i = 0; i < historyLen; i++) {
				VehicleHistory vehicleHistory = new VehicleHistory();
				vehicleHistory.setDate(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_history, i), "VDATE"));
				vehicleHistory.setTime(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_history, i), "TIME"));
				vehicleHistory.setAction_txt(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_history, i), "ACTION_TXT"));
				vehicleHistory.setLoctn_txt(JsonHelper.getValue(
						JsonHelper.getJsonObject(json_history, i), "LOCTN_TXT"));
				historyList.add(vehicleHistory);
			}
			// The product is assembled from the inside out, Product into OrderProduct into
			// ArchivesProduct; its vehicle number comes from the request's serial number, not from
			// the reply, so it is "" when the lookup above failed.
			archProductTemp.setConfigureItems(configureItemsList);
			archProductTemp.setMatnr(JsonHelper.getValue(jo, "MATNR"));
			archProductTemp.setProductName(JsonHelper.getValue(jo, "MAKTX"));
			archOrderproduct.setProduct(archProductTemp);
			archProduct.setOrderProduct(archOrderproduct);
			archProduct.setHistoryList(historyList);
			archProduct.setVehicleNum(SerialNum);

			productList.add(archProduct);

			archCustomer
					.setCustomerName(JsonHelper.getValue(jo, "CUSTOMERNAME"));
			archCustomer.setDeliverAddress(JsonHelper.getValue(jo, "ADDRESS"));

			archSaler.setSalerName(JsonHelper.getValue(jo, "LINKMAN"));
			archSaler.setSalerPhone(JsonHelper.getValue(jo, "LINKTEL"));

			Tempsalesorder.setContractnumber(JsonHelper.getValue(jo,
					"CONTRACTNUM"));
			Tempsalesorder.setSaler(archSaler);
			Tempsalesorder.setCustomer(archCustomer);

			Tempsalesorder.setPEDTR(JsonHelper.getValue(jo, "PEDTR"));
			String NETPR = JsonHelper.getValue(jo, "NETPR");
			// An empty NETPR becomes 0; text that is not a number throws NumberFormatException,
			// which this method does not catch.
			Tempsalesorder
					.setSaleprice(("".equals(NETPR) ? 0 : Double.parseDouble(NETPR)));
			// When Result is present the product list always holds exactly this one product.
			tempArchives.setProductList(productList);
			tempArchives.setSalesOrder(Tempsalesorder);
			return tempArchives;
		} else {
			return tempArchives;
		}
	}

	/*
	 * Returns the salesmen as "ENAME-PERNR" entries.
	 */
	@Override
	public String[] GetSaleManList(String userID) {
		String url = Config.GETSALEMANLIST;
		url += "?token=" + userID;
		HlmipURL QueryURL = createHlmipURL(url, 1);
		String resultJson = commonRequest(QueryURL);
		JSONObject JS_GetSalemanJson = JsonHelper.getJsonObject(resultJson);
		// A reply that is not a JSON object, or lacks a Result array, falls through to an empty
		// array rather than null.
		if (JS_GetSalemanJson != null) {
			JSONArray json_Resultnew = JsonHelper.getValues(
					JS_GetSalemanJson, "Result");
			if (json_Resultnew != null) {
				int le = json_Resultnew.length();
				String[] ImportVehBranch = new String[le];
				for (int k = 0; k < le; k++) {
					// Each entry joins ENAME and PERNR with a hyphen, e.g. ENAME "A" and PERNR
					// "1002" give "A-1002".
					String Strcla = JsonHelper.getValue(
							JsonHelper.getJsonObject(json_Resultnew, k),
							"ENAME")
							+ "-"
							+ JsonHelper.getValue(
									JsonHelper.getJsonObject(json_Resultnew, k),
									"PERNR");
					ImportVehBranch[k] = Strcla;
				}
				return ImportVehBranch;
			}
		}
		return new String[0];
	}
}
