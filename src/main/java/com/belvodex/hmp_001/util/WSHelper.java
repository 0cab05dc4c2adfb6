/*
 * Sends requests to remote SOAP web services and returns each reply's text, trimmed, as a String.
 * Every implemented call starts its parameters with the fixed application id "HMP_001" and the
 * device id, plus user name or mobile number where the service expects them, all read from
 * Config's static fields at call time. It then either passes a HashMap to WSService.CallServer or
 * builds a ksoap2 SOAP 1.1 envelope itself and posts it through a new HttpTransportSE. Exceptions
 * are caught inside each method, so a failed call returns the method's default string rather than
 * throwing.
 */
package com.belvodex.hmp_001.util;

import com.google.gson.Gson;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.entity.ErrorInfo;
import com.belvodex.hmp_001.service.IServerHelper;
import com.belvodex.hmp_001.service.impl.WSService;
import com.belvodex.hmp_001.vo.custom.Contracts;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.HoistingCapacity;
import com.belvodex.hmp_001.vo.product.PowerType;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.product.TransferType;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no fields, so each method depends only on its arguments and on Config's static values, and
 * each call opens its own transport.
 */
public class WSHelper implements IServerHelper  {
	
	/**
	 * Delegates the whole exchange to WSService.CallServer, passing the user endpoint, the login
	 * method name and a map of appid, deviceid and username. Any exception leaves ReturnStr as the
	 * empty string, so the caller gets "" for a failed call as well as for a blank reply.
	 */
	@Override
	public String CallWS() {
		WSService wserver = new WSService();
		String SERVICE_URL = Config.WS_USERINVALIDURL;
		String methodName = Config.METHOD_USERLOGIN;
		String ReturnStr="";
		try {
			HashMap<String,String> MapParms = new HashMap<String,String>();
			MapParms.put("appid", "HMP_001");
			MapParms.put("deviceid", Config.DEVICEID);
			MapParms.put("username", Config.username);
			ReturnStr = wserver.CallServer(SERVICE_URL, methodName, MapParms);	
		} catch (Exception e) {
		}
	  return ReturnStr.trim();
		
	}
	

	/* 
	 * 用户登录
	 */
	@Override
	public String Register(String phoneNumber) {
		// Builds the SOAP call by hand instead of using WSService: the transport, the envelope and
		// the request object are all created in this method. The request carries only the app id,
		// the given phone number, the device id and an empty login place, and uses the
		// register-login method name.
		String SERVICE_URL = Config.WS_USERINVALIDURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_USERREGISTLOGIN;
		 		
		String ReturnStr = "";
		try {
			
			// A new transport per call keeps calls independent; nothing is cached between
			// requests.
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject=new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("mobilenum",phoneNumber);
	        soapObject.addProperty("deviceid", Config.DEVICEID);
	        // The login place is always sent as an empty string, so the service receives the field
	        // but no value.
	        soapObject.addProperty("loginplace", "");

	        // The request object must be set as the envelope body before ht.call, because the
	        // transport serializes whatever bodyOut holds at that moment.
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
			// getResponse reads the result from the reply the transport has just parsed into the
			// envelope, and toString turns it into the text the caller receives. Both catch blocks
			// are empty, so a network, parse or other failure leaves ReturnStr at "".
			Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException | XmlPullParserException e) {
		} catch (Exception e) {
		}
	  return ReturnStr.trim();
	}
	

	/* 
	 * 用户注册登录
	 */
	@Override
	public String UserRegistLogin(String phoneNumber,String registcode){
		// Matches Register step for step but sends the extra registcode field and uses the plain
		// register method name. Failures print a stack trace and still return "".
		String SERVICE_URL = Config.WS_USERINVALIDURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_USERREGIST;
		 		
		String ReturnStr = "";
		try {
			
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject=new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("mobilenum",phoneNumber);
	        soapObject.addProperty("deviceid", Config.DEVICEID);
	        // The registration code goes in after the device id and before the login place, in the
	        // same position in every call.
	        soapObject.addProperty("registcode", registcode);
	        soapObject.addProperty("loginplace", "");

	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
			Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	
	/* 
	 * 获取产品列表
	 */
	@Override
	public String GetProductList(Product product,TransferType transfertype,PowerType powerType,HoistingCapacity hoistingCapacity,String token){
		// Routes through WSService like CallWS, but against the product list endpoint with the
		// product search fields.
		WSService wserver = new WSService();
		String SERVICE_URL = Config.WS_ProductListURL;
		String methodName = Config.METHOD_GETPRODUCTLIST;
		String ReturnStr="";
		try {
			// The four search fields default to "", so any filter that is not supplied is still
			// sent, but as an empty value.
			String tonfrom = "";//起吊量 从
			String tonto = "";//起吊量 到
			
			String matnr = "";//产品代码
			String maktx = "";//产品描述
			
			// hoistingCapacity must not be null, and neither may its value: a NullPointerException
			// here is caught and the method returns "" without contacting the server.
			String oistingCapacity = hoistingCapacity.getHoistingCapacity();
			// A non-empty capacity is expected in the form "from-to". For example "5-10" gives
			// tonfrom "5" and tonto "10". A value with no "-", such as "5", makes split("-")[1]
			// throw ArrayIndexOutOfBoundsException, which the catch turns into an empty result.
			if(!oistingCapacity.equals("")){
				tonfrom = oistingCapacity.split("-")[0];
				tonto = oistingCapacity.split("-")[1];
			}
			// A null product is allowed and means no code or description filter; the two fields
			// stay "".
			if(product != null){
				matnr = product.getMatnr();
				maktx = product.getProductName();
			}
			
			HashMap<String,String> MapParms = new HashMap<String,String>();
			MapParms.put("appid", "HMP_001");
			MapParms.put("equipmentid", Config.DEVICEID);
			MapParms.put("username", Config.username);
			// Product class is always blank for this search; GetNotNormalProductList is the method
			// that sends a caller-chosen class.
			MapParms.put("productclass", "");
			MapParms.put("matnr",matnr);//产品代码
			MapParms.put("maktx",maktx);//产品描述
			MapParms.put("tonfrom",tonfrom);//吨位  从
			MapParms.put("tonto",tonto);//吨位  到
			// transfertype and powerType are dereferenced without a null check, so either being
			// null ends the call with "" before any request is made.
			MapParms.put("transfertype",transfertype.getTransferTypeName());//传动形式
			MapParms.put("powertype",powerType.getPowerTypeName());//动力形式
			ReturnStr = wserver.CallServer(SERVICE_URL, methodName, MapParms);	
		} catch (Exception e) {
		}
	  return ReturnStr.trim();
	}
	/**
	 * 查看非正常的产品
	 * @param product
	 * @param productclass
	 */
	@Override
	public String GetNotNormalProductList(Product product,String productclass,String token){
		// Shares the product list endpoint with GetProductList but uses the "not normal" method
		// name and sends productclass instead of tonnage, transfer type and power type.
		WSService wserver = new WSService();
		String SERVICE_URL = Config.WS_ProductListURL;
		String methodName = Config.METHOD_GETNOTNORMALPRODUCTLIST;
		String ReturnStr="";
		try {
			String matnr = "";//产品代码
			String maktx = "";//产品描述
			
			// A null product again means blank code and description rather than a failure.
			if(product != null){
				matnr = product.getMatnr();
				maktx = product.getProductName();
			}
			
			HashMap<String,String> MapParms = new HashMap<String,String>();
			MapParms.put("appid", "HMP_001");
			MapParms.put("equipmentid", Config.DEVICEID);
			MapParms.put("username", Config.username);
			// productclass is passed through exactly as given, null included.
			MapParms.put("productclass", productclass);
			MapParms.put("matnr",matnr);//产品代码
			MapParms.put("maktx",maktx);//产品描述
			// The place field is sent empty, as in the other calls that include it.
			MapParms.put("place", "");
			ReturnStr = wserver.CallServer(SERVICE_URL, methodName, MapParms);	
		} catch (Exception e) {
		}
	  return ReturnStr.trim();
	}

	/* 
		 * 获取我的待审批的订单与订单号=salesOrder.getSalesOrderID()
		 */
		@Override
		public String GetMyApprovalDPOrderInfo(SalesOrder salesOrder) {
			// Fetches the details of one order awaiting approval, identified by the sales order's
			// ID sent as DPNum. salesOrder must be non-null, or the call ends in the catch and
			// returns "".
			String SERVICE_URL = Config.WS_ProductListURL;
			String SERVICE_NS = Config.WSNameSpace;
			String methodName = Config.METHOD_GETMYAPPROVALDPORDERINFO;
			String ReturnStr="";
			try {
				HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
				//定义请求的序列化对象 
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
				//指明webserver的命名空间，请求方法的名称
				SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 

				soapObject.addProperty("appid", "HMP_001");
				soapObject.addProperty("equipmentid", Config.DEVICEID);
				soapObject.addProperty("mobilenum", Config.phoneNumber);
				soapObject.addProperty("username",Config.username);
				// DPNum carries the order ID; the preceding four fields identify the app, device,
				// phone and user as in the other approval calls.
				soapObject.addProperty("DPNum", salesOrder.getSalesOrderID());	

				envelope.bodyOut = soapObject;
				//用于设置dotNet类型的webserver
				envelope.dotNet = true;
				//设置网络请求的编码方式UTF-8
				envelope.encodingStyle = "UTF-8";

				//soapAction应该是webservice请求方法的路径。
				ht.call(SERVICE_NS+methodName, envelope);
				Object result = (Object) envelope.getResponse(); 
				ReturnStr = result.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				// A parse failure is logged with its message under the "wserror:" tag before the
				// stack trace is printed.
				Log.e("wserror:", e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ReturnStr.trim();
		}

	/* 
	 * 获取我的待审批的订单
	 */
	@Override
	public String GetMyApprovalDPOrderList(String state,String DPOrderNum,String token) {
		// Lists orders awaiting approval, filtered by state. The request holds the four identity
		// fields and state only.
		String SERVICE_URL = Config.WS_ProductListURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETMYAPPROVALDPORDERLIST;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
			soapObject.addProperty("appid", "HMP_001");
			soapObject.addProperty("equipmentid", Config.DEVICEID);
			soapObject.addProperty("mobilenum", Config.phoneNumber);
			soapObject.addProperty("username",Config.username);
			// state is sent exactly as given; this method applies no default or validation.
			soapObject.addProperty("state", state);	
			
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";

	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	
	
	/* 
	 * 获取待审批的订单列表
	 */
	@Override
	public String GetMyApprovalDPOrderList(Map<String, String> MapSearchField) {
		// Same method name and endpoint as the state-filtered overload, but the caller supplies
		// any search fields as a map. A null map throws inside the try and yields "".
		String SERVICE_URL = Config.WS_ProductListURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETMYAPPROVALDPORDERLIST;
		String ReturnStr="";
		try {
			
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        soapObject.addProperty("username",Config.username);

	        // Each map entry becomes one more request property after the four fixed identity
	        // fields. A HashMap gives no fixed iteration order, so the order of these extra fields
	        // can vary between calls.
	        for (Map.Entry<String, String> entry : MapSearchField.entrySet()) {
	        	soapObject.addProperty(entry.getKey(),entry.getValue());
	      	}	
			

	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";

	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}

	/* 
	 * 审批销售订单集合
	 */
	@Override
	public String ApprovalDPOrder(SalesOrder salesOrder,String okflag,String rejectCode,String rejectReason,String token) {
		// Sends an approval decision for one order. The order ID plus the OK flag, reject code and
		// reject reason are forwarded without checks, so their meaning and allowed values are
		// decided by the service.
		String SERVICE_URL = Config.WS_ProductListURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_APPROVALDPORDER;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
			soapObject.addProperty("appid", "HMP_001");
			soapObject.addProperty("equipmentid", Config.DEVICEID);
			soapObject.addProperty("mobilenum", Config.phoneNumber);
			soapObject.addProperty("username",Config.username);
			// The order is named by its sales order ID, the same DPNum field used by
			// GetMyApprovalDPOrderInfo, so both calls refer to the same order.
			soapObject.addProperty("DPNum", salesOrder.getSalesOrderID());
			soapObject.addProperty("OKflag",okflag);
			soapObject.addProperty("RejectCode",rejectCode);
			soapObject.addProperty("RejectReason",rejectReason);

	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";

	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	/****************************************************************************/
	/****************车辆列表	与车辆详情调用接口*********************************/
	/****************************************************************************/
	@Override
	public String GetVehicleList(SalesOrder salesOrder, Product product, String token){
		// Searches vehicle records on the vehicle archives endpoint. Customer name, product code,
		// contract number, order number and salesman each default to "", so a null order or
		// product just widens the search.
		String SERVICE_URL = Config.WS_VehicleArchivesURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETVEHICLELIST;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);	
			String customername = "";
			String matnr = "";
			String contractnum = "";
			String dpnum ="";
			String salesman = "";
			// For a non-null order, getCustomer() and getSaler() must also be non-null; otherwise
			// the NullPointerException is caught and "" is returned without a request being sent.
			if (salesOrder != null) {
				customername = salesOrder.getCustomer().getCustomerName();
				contractnum = salesOrder.getContractnumber();
				dpnum = salesOrder.getSalesOrderID();
				salesman = salesOrder.getSaler().getSalerID();
				
			}  
			// Only the product code is taken from product; its name is not part of this search.
			if (product != null) {
				matnr = product.getMatnr();
			} 
			
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);	
	        soapObject.addProperty("mobilenum",Config.phoneNumber);	
	        // All five filters are always sent, blank when unset, so the server receives the same
	        // set of fields on every call.
	        soapObject.addProperty("customername",customername);//客户名称
	        soapObject.addProperty("matnr",matnr);//产品型号
	        soapObject.addProperty("contractnum",contractnum);//合同号
	        soapObject.addProperty("dpnum",dpnum);//订单编号
	        soapObject.addProperty("salesman",salesman);//销售员
	       
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("wserror:", e.getMessage());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	
	@Override
	public String GetSaleManList(String token) {
		// Fetches the salesman list using only the four identity fields. The reply text is also
		// logged under "returnstr:" before it is returned.
		String SERVICE_URL = Config.WS_VehicleArchivesURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETSALEMANLIST;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);	
			
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        
	       
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";

	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
			Log.e("returnstr:", ReturnStr);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("wserror:", e.getMessage());
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	
	/* 
	 * 获取车辆详细信息
	 * @param: dpnum 订单号=vehicleArchives.getSalesOrder().getSalesOrderID()
	 * 		   itemno 项目号=ArchivesProduct.getItemNum()
	 */
	@Override
	public String GetVehicleInfo(VehicleArchives vehicleArchives, String token) {
		// Asks for one vehicle's details by order number and item number. vehicleArchives, its
		// sales order and its product list must all be non-null, or the call returns "" without a
		// request.
		String SERVICE_URL = Config.WS_VehicleArchivesURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETVEHICLEINFO;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);			
			String itemno = "";
			// The order number comes from the archive's sales order, the same DPNum value used
			// elsewhere for orders.
			String dpnum = vehicleArchives.getSalesOrder().getSalesOrderID();//订单编号
		 
			// Only the first product's item number is sent. An empty list sends itemno as "", and
			// with two products only the first one's item number is used.
			if (vehicleArchives.getProductList().size() > 0) {
				itemno = vehicleArchives.getProductList().get(0).getItemNum();//产品项目号 
			} 
			
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        soapObject.addProperty("dpnum",dpnum);//订单编号
	        soapObject.addProperty("itemno",itemno);//项目号
	             
	       
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();
			Log.e("returnstr:", ReturnStr);
							
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}


	/* 
	 * GetDPVehicleConfig(获取车辆配置)
	 * @param: product 车型号=product.getMatnr()
	 */
	@Override
	public String GetDPVehicleConfig(Product product, String token) {
		// Fetches the configuration for a vehicle model, given by the product's code. A null
		// product ends the call with "".
		String SERVICE_URL = Config.WS_VehicleArchivesURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETDPVEHICLECONFIG;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);			
			
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        // The model is identified only by its product code; other product fields are not sent.
	        soapObject.addProperty("matnr",product.getMatnr());//车型号
	             
	       
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
		
	}

	/* 
	 * GetDPOrderBaseInfo(获取车辆配置时的大包缺省值)
	 * 
	 */
	@Override
	public String GetDPOrderBaseInfo(String token) {
		// Fetches base order defaults from the product list endpoint using the identity fields
		// alone. No order or product data is needed.
		String SERVICE_URL = Config.WS_ProductListURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_GETDPORDERBASEINFO;
		String ReturnStr="";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);			
			
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	             
	       
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}
	
	/* 
		 * CheckVehicleConfig(车辆配置修改)
		 * @param: configList 小包配置信息值
		 */
		@Override
		public String CheckVehicleConfig(Product product,List<ConfigureItems> configList,String token) {
			// Sends a product's configuration items to the vehicle archives endpoint as one JSON
			// string. A null product fails at getMatnr and returns "".
			String SERVICE_URL = Config.WS_VehicleArchivesURL;
			String SERVICE_NS = Config.WSNameSpace;
			String methodName = Config.METHOD_CHECKVEHICLECONFIG;
			String ReturnStr="";
			try {
				HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);		
				
				Gson g = new Gson();
				// Gson turns the list into a JSON array, one object per ConfigureItems, and that
				// text goes in the configjson field. A null list becomes the text "null".
				String jsonstr =  g.toJson(configList);
				
				Log.e("jsonarray",jsonstr);
				//定义请求的序列化对象 
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
				//指明webserver的命名空间，请求方法的名称
				SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
				
		        soapObject.addProperty("appid","HMP_001");
		        soapObject.addProperty("equipmentid",Config.DEVICEID);
		        soapObject.addProperty("username",Config.username);
		        soapObject.addProperty("mobilenum",Config.phoneNumber);
		        soapObject.addProperty("matnr",product.getMatnr());//产品型号
		        // The operation flag is always the constant "I" in this method.
		        soapObject.addProperty("operation_flag", "I");
		        soapObject.addProperty("configjson",jsonstr);


		        envelope.bodyOut = soapObject;
		        //用于设置dotNet类型的webserver
		        envelope.dotNet = true;
		      //设置网络请求的编码方式UTF-8
		        envelope.encodingStyle = "UTF-8";
		        //soapAction应该是webservice请求方法的路径。
		        ht.call(SERVICE_NS+methodName, envelope);
		        Object result = (Object) envelope.getResponse(); 
				ReturnStr = result.toString();			
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		  return ReturnStr.trim();
		}
	@Override
	public String CreateSalesOrder(SalesOrder salesOrder,String token) {
		// Serializes the whole SalesOrder to JSON and posts it with the identity fields and an
		// empty place. The method name is taken from Config.METHOD_CHECKVEHICLECONFIG.
		String SERVICE_URL = Config.WS_ProductListURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_CHECKVEHICLECONFIG;
		String ReturnStr="";
		try {
			// The second argument sets a 15000 ms (15 second) timeout on this transport; the other
			// methods use the transport's default.
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL,15000);		
			
			Gson g = new Gson();
			// Gson includes every field of the SalesOrder graph that it serializes, so the request
			// size grows with the order's contents. The JSON is also logged under "jsonarray".
			String jsonstr =  g.toJson(salesOrder);
			Log.e("jsonarray",jsonstr);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("place", "");
	        soapObject.addProperty("json",jsonstr);


	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";
	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();			
		} catch (IOException | XmlPullParserException e) {
		} catch (Exception e) {
		}
	  return ReturnStr.trim();
	}
/**
 *设置消息已读
 */
	@Override
	public String SetMsgIsReaded(String msgids) {
		// Marks messages as read on the message endpoint. ReturnStr starts as "0" instead of "",
		// so a failed call returns "0".
		String SERVICE_URL = Config.WS_MessageURL;
		String SERVICE_NS = Config.WSNameSpace;
		String methodName = Config.METHOD_SETMESSAGEREADED;
		String ReturnStr = "0";
		try {
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			//定义请求的序列化对象 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);      
			//指明webserver的命名空间，请求方法的名称
			SoapObject soapObject = new SoapObject(SERVICE_NS,methodName); 
			
	        soapObject.addProperty("appid","HMP_001");
	        soapObject.addProperty("equipmentid",Config.DEVICEID);
	        soapObject.addProperty("username",Config.username);
	        soapObject.addProperty("mobilenum",Config.phoneNumber);
	        soapObject.addProperty("place", "");
	        // msgids is forwarded as one string; any list format inside it is not parsed here.
	        soapObject.addProperty("msgids",msgids);
	        envelope.bodyOut = soapObject;
	        //用于设置dotNet类型的webserver
	        envelope.dotNet = true;
	      //设置网络请求的编码方式UTF-8
	        envelope.encodingStyle = "UTF-8";

	        //soapAction应该是webservice请求方法的路径。
	        ht.call(SERVICE_NS+methodName, envelope);
	        Object result = (Object) envelope.getResponse(); 
			ReturnStr = result.toString();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return ReturnStr.trim();
	}

	@Override
	public String GetMessageList(String isread) {
		// Lists messages through WSService on the message endpoint, filtered by the isread value.
		// As in SetMsgIsReaded, the default result is "0", so an exception yields "0" rather than
		// "".
		WSService wserver = new WSService();
		String SERVICE_URL = Config.WS_MessageURL;
		String methodName = Config.METHOD_GETMESSAGELIST;
		String ReturnStr = "0";
		try {
			HashMap<String,String> MapParms = new HashMap<String,String>();
			MapParms.put("appid", "HMP_001");
			MapParms.put("equipmentid", Config.DEVICEID);
			MapParms.put("username", Config.username);
			MapParms.put("mobilenum", Config.phoneNumber);
			MapParms.put("place", "");
			// isread is passed through unchanged; which values the service accepts is not checked
			// here.
			MapParms.put("isread",isread);
			ReturnStr = wserver.CallServer(SERVICE_URL, methodName, MapParms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ReturnStr.trim();
	}
	@Override
	public String GetNewsClassList(int ClassId, String ClassName, int ParentId,
			int OrderNo) {
		return null;
	}
	@Override
	public String GetNewsPicList(String token) {
		return null;
	}
	@Override
	public String sendFeedBackMessage(String message, String token) {
		return null;
	}
	@Override
	public String getFeedBackMsgList(String token) {
		return null;
	}
	@Override
	public String getNewsList(String newsclassid, String pindex, String psize,
			String token) {
		return null;
	}
	@Override
	public String checkVersion(String appId) {
		return null;
	}
	@Override
	public String GetUserInfo(String token) {
		return null;
	}
	@Override
	public String CreateDPOrder(SalesOrder salesOrder, String token) {
		return null;
	}
	@Override
	public String getSaleDPOrderList(String url, String DPNum,
			String serialNum, String contractNum, String DPOrderCreateDate,
			String customerKey, String token) {
		return null;
	}
	@Override
	public String getSaleChannelList(String DPNum, String DPItem, String token) {
		return null;
	}
	@Override
	public String createSaleOrder(String Channel, List<com.belvodex.hmp_001.vo.salesorder.Channel> List,
			String token) {
		return null;
	}
	@Override
	public String getVersionInof(String url) {
		return null;
	}
	@Override
	public String getPCProductDetail(String token, String matnr) {
		return null;
	}
	@Override
	public String createShipOrder(String invoiceType,
			List<com.belvodex.hmp_001.vo.salesorder.Channel> List, String Token) {
		return null;
	}
	@Override
	public String deleteSaleOrder(
			List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token) {
		return null;
	}
	@Override
	public String getUnPaySaleOrderList(String dpNum, String serialNum,
			String ecVbeln, String fOrderNum, String contractNum,
			String shipmentDate, String customerKey, String token) {
		return null;
	}
	@Override
	public String GetSaleOrderPayList(String paymentNum, String customerName,
			String paymentDate_B, String paymentDate_E, String checkState,
			String token) {
		return null;
	}
	@Override
	public String SetFeedBack(String message,String token){
		return null;
	}
	@Override
	public String GetFeedBackList(){
		return null;
	}
	@Override
	public String getSaleOrderList(String DPNum, String serialNum,
			String contractNum, String DPOrderCreateDate, String customerKey,
			String token) {
		return null;
	}
	@Override
	public String getDeliverCheckOutOrder(String DPNum, String serialNum,
			String contractNum, String DPOrderCreateDate, String customerKey,
			String token) {
		return null;
	}
	@Override
	public String GetFeedBackListInfo(String id, String token) {
		return null;
	}
	@Override
	public String getFeedBackListInfo(String id, String token) {
		return null;
	}
	@Override
	public String suerDeliverOrder(String shipmentDate,
			List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token) {
		return null;
	}
	@Override
	public String vehicleReachConfirm(Channel channel, String token) {
		return null;
	}
	@Override
	public String DeleteSaleOrderPay(String paymentNum, String token) {
		return null;
	}
	@Override
	public String GetSaleConfirmCustomerList(String dpNum, String token) {
		return null;
	}
	@Override
	public String CreateSaleOrderPay(String payer, String paymentWay,
			String hK_Date, String customerName, String customerNum,
			String ticketNum, String advanceCharge, String actionFlag,
			String remark, String token, JSONArray list) {
		return null;
	}
	@Override
	public String GetSaleOrderPayInfo(String paymentNum, String token) {
		return null;
	}
	@Override
	public String GetSaleOrderDetail(String paymentNum, String token){
		return null;
	}
	@Override
	public String  ModifySaleOrderPay(String payer, String paymentWay,
			String hK_Date, String paymentNum, String ticketNum,
			String advanceCharge, String actionFlag, String remark,
			String token, JSONArray list) {
		return null;
	}
	@Override
	public String vehicleSaleConfirm(String dpNum, String dpItem,
			String serialNum, String customerNum, String using,
			String acceptDate, String token) {
		return null;
	}
	@Override
	public String deleteShipOrder(
			List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token) {
		return null;
	}
	@Override
	public String deleteShipPosting(String shipmentDate,
			List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token) {
		return null;
	}
	@Override
	public String vehicleCancelReachConfirm(
			List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token) {
		return null;
	}
	@Override
	public String netWorkLineTest() {
		return null;
	}
	@Override
	public void postErrorInfo(ErrorInfo errorInfo) {
		
	}
	@Override
	public String customerList(String Token) {
		return null;
	}
	@Override
	public String createCustomer(String token, String cName,
			String industryType, String address, String invoiceLinkMan,
			String invoiceLinkManTel, ArrayList<Contracts> contactsList) {
		return null;
	}
	@Override
	public String GetScheduleList(String date, String token) {
		return null;
	}
	@Override
	public String CreateSchedule(JSONObject date, String token) {
		return null;
	}
	@Override
	public String getCustomerById(String custId, String token) {
		return null;
	}
	@Override
	public String FinishScheduleById(String scheduleId, String actualContent,
			String token) {
		return null;
	}
	@Override
	public String deleteScheduleById(String scheduleId, String token) {
		return null;
	}
	@Override
	public String getScheduleById(String scheduleId, String token) {
		return null;
	}
	@Override
	public String getDeliverVMSNoList(String token) {
		return null;
	}
	@Override
	public String createVehicleRate(JSONObject createCustGrading, String token) {
		return null;
	}
	@Override
	public String getMapUserName(String token, String mapSys) {
		return null;
	}
	@Override
	public String sapCall(String token, Object obj) {
		return null;
	}
	@Override
	public String GetHotProducts(String token) {
		return null;
	}
	@Override
	public String getVehicleSaleStatistics(String token){
		return null;
	}

}
