/*
 * Holds app-wide static settings: endpoint paths for the JSON API and the SOAP web services, SOAP
 * namespace and method names, paging sizes, and a request timeout (REQUESTTIME evaluates to
 * 30000). It also carries mutable shared state such as the current customer, history list and user
 * identity. Most endpoint strings join a base prefix (HOST, HOST2, APP_HOST, APP_HOST2 or
 * APP_HOST_PRODUCT_CENTER) with a method path. Each join is done once, in textual order, when the
 * class initializes, so reassigning a base later leaves the built strings unchanged. HOST2 and URL
 * are read from JVM system properties, with built-in defaults.
 */
package com.belvodex.hmp_001.config;

import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleHistory;

import java.util.List;

/**
 * Every member is static and there is no instance state, so all readers share one copy of each
 * mutable field. Java rejects using a base such as HOST by simple name in an initializer placed
 * above its declaration, so base prefixes must stay declared before the strings built from them.
 */
public class Config {
	/**
	 * Final, so unlike most fields here it cannot be reassigned at runtime.
	 */
	public static final String APPID = "HMP_001";
	/**
	 * Holds the same text as APP_HOST2 but is final, and none of the endpoint strings here are
	 * built from it.
	 */
	public static final String PM_HOST = "/HMP_001/api/";

	/**
	 * Has no initializer, so it reads 0 until some code assigns it.
	 */
	public static int SCREENWIDTHDP;

	/**
	 * These three are null until assigned elsewhere. Being static, a value set by one screen is
	 * seen by every other screen and lasts until the process ends or the field is reset.
	 */
	public static Customer customer;
	public static List<VehicleHistory> historyList;
	public static SalesOrderOperation salesOrderOperation;

	// 请求超时时间
	public static int REQUESTTIME = 1000 * 30;

	/**
	 * Ends with the query key, so an id is appended directly: with id 42 the result is
	 * "/ShowNews.aspx?newsid=42".
	 */
	public static String NewsUrl = "/ShowNews.aspx?newsid=";

	// 图片
	public static String NewsImageUrl = "newsimg/";

	/**
	 * Has a slash on both sides, unlike NewsImageUrl, which has none, so the two cannot be joined
	 * to a base in the same way.
	 */
	public static String ProductImageUrl = "/prdimg/";

	// API
	private static String HOST = "/api/";

	// Webservice地址
	private static String HOST2 = System.getProperty("hmp.soap", "http://10.2.0.30/hlmipws/");

	/**
	 * APP_HOST and APP_HOST2 differ only in letter case. Most app endpoints below are built from
	 * APP_HOST, while the crosscheck endpoints at the end use APP_HOST2.
	 */
	public static String APP_HOST = "/hmp_001/api/";
	public static String APP_HOST2 = "/HMP_001/api/";

	public static String WSNameSpace = "http://tempuri.org/";

	/**
	 * SOAP_ACTION is built from this value and MethodName, so changing either before class load
	 * changes the action.
	 */
	public static String NameSpace = "urn:sap-com:document:sap:rfc:function";

	/**
	 * Read once from the hmp.sap system property at class load, falling back to the built-in
	 * address; setting the property after Config has loaded has no effect here.
	 */
	public static String URL = System.getProperty("hmp.sap", "http://203.0.113.10:8000/sap/bc/srt/wsdl/srvc_51A879F71FFB0550E10080000A020008/wsdl11/allinone/ws_policy/document?sap-client=600");
	public static String MethodName = "ZMES_DELETEDAYS";
	/**
	 * Evaluated once, as NameSpace, then "/", then MethodName. Both parts are non-final, but
	 * reassigning either later leaves SOAP_ACTION unchanged: if MethodName were set to "X"
	 * afterwards, SOAP_ACTION would still end in "/ZMES_DELETEDAYS".
	 */
	public static String SOAP_ACTION = NameSpace + "/" + MethodName;

	// 1.用户验证
	public static String WS_USERINVALIDURL = HOST2 + "Validate.asmx";

	/**
	 * These are bare method names grouped with WS_USERINVALIDURL in the user-validation section;
	 * nothing here joins them to a path.
	 */
	public static String METHOD_USERLOGIN = "UserLogin";
	public static String METHOD_USERREGIST = "UserRegist";
	public static String METHOD_USERREGISTLOGIN = "UserRegistLogin";

	// 2.产品列表
	public static String WS_ProductListURL = HOST2 + "smp001_asmx/DP_Order.asmx";

	/**
	 * Bare method names grouped with WS_ProductListURL. The similarly named APP_HOST endpoints
	 * further down are separate full paths.
	 */
	public static String METHOD_GETPRODUCTLIST = "GetProductList";
	public static String METHOD_GETNOTNORMALPRODUCTLIST = "GetNotNormalProductList";
	/**
	 * Here the names say Approval, while the APP_HOST paths GETMYAPPROVALDPORDERLIST,
	 * GETMYAPPROVALDPORDERINFO and APPROVALDPORDER say Approve, so the two sets of strings are not
	 * interchangeable.
	 */
	public static String METHOD_GETMYAPPROVALDPORDERLIST = "GetMyApprovalDPOrderList";
	public static String METHOD_GETMYAPPROVALDPORDERINFO = "GetMyApprovalDPOrderInfo";
	public static String METHOD_APPROVALDPORDER = "ApprovalDPOrder";

	// 3.获取基础信息
	public static String METHOD_GETDPORDERBASEINFO = "GetDPOrderBaseInfo";

	// 4.车辆档案
	public static String WS_VehicleArchivesURL = HOST2 + "smp001_asmx/Vehicle.asmx";
	/**
	 * Method names grouped with WS_VehicleArchivesURL; the same names also appear as path suffixes
	 * on APP_HOST further down.
	 */
	public static String METHOD_GETVEHICLELIST = "GetVehicleList";
	public static String METHOD_GETVEHICLEINFO = "GetVehicleInfo";
	public static String METHOD_GETSALEMANLIST = "GetSaleManList";

	/**
	 * The method name keeps the DP prefix, but the APP_HOST path GETDPVEHICLECONFIG ends in
	 * GetVehicleConfig without it.
	 */
	public static String METHOD_GETDPVEHICLECONFIG = "GetDPVehicleConfig";

	/**
	 * Same text as the suffix of the APP_HOST path CHECKVEHICLECONFIG further down.
	 */
	public static String METHOD_CHECKVEHICLECONFIG = "CheckVehicleConfig";

	// 5.信息
	public static String WS_MessageURL = HOST2 + "smp001_asmx/Message.asmx";
	/**
	 * Method names grouped with WS_MessageURL. The .ashx paths SETMSGISREADED and GETMESSAGELIST
	 * further down use the same names as file names under HOST2.
	 */
	public static String METHOD_SETMESSAGEREADED = "SetMessageReaded";
	public static String METHOD_GETMESSAGELIST = "GetUserMessageList";

	/**
	 * Null until assigned elsewhere, so readers must handle the unset case as null rather than as
	 * an empty list.
	 */
	public static List<ConfigureItems> configList = null;
	/**
	 * Kept separately from configList; assigning one does not affect the other.
	 */
	public static List<ConfigureItems> configList2 = null;
	// 系统公用
	public static String username = "";
	/**
	 * Starts as an empty string rather than null, so an emptiness check, not a null check, detects
	 * that it is unset; the same holds for username and DEVICEID.
	 */
	public static String phoneNumber = "";
	/**
	 * Static and shared, so whatever value is assigned here is seen by every caller for the rest
	 * of the process.
	 */
	public static String DEVICEID = "";

	// 单页增加条目数
	public static int ItemNumber = 10;

	/**
	 * An absolute base written in full, not built from HOST or HOST2, so the hmp.soap property
	 * does not affect it.
	 */
	public static String ProductPicURL = "http://c.img.youboy.com/201012/1/23/g1/";
	// 当前页码
	public static String pageIndex = "1";

	// lv大小
	public static String pageSize = "10";

	// 图片lv大小
	public static String picPageSize = "4";

	// 产品搜索URL
	public static String PRODUCTSERCHURL = HOST2 + "smp001_ashx/DP_SearchProdList.ashx";

	// 用户登录
	public static String USERLOGINURL = HOST + "Login";

	// 用户注册
	public static String USERREGIST = HOST + "Register";

	// 用户第二次注册
	public static String USERREGISTNEXT = HOST + "RegisterNext";

	// 校验版本
	public static String CHECKVERSION = HOST + "App/GetVersion";

	// 获取用户信息
	public static String GETUSERINFO = HOST + "User/GetUserInfo";

	// 版本更新
	public static String VERSIONUPDATE = HOST + "App/GetVersion?appId=";

	// 获取咨询类型列表
	public static String GETNEWSTITLELIST = HOST + "News/GetNewsClassList";

	// 获取新闻资讯
	public static String GETNEWSLIST = HOST + "News/GetNewsList";

	// 获取新闻图片
	public static String GETNEWSPICLIST = HOST + "News/GetNewsPicList";

	// 获取新闻详情
	public static String GETNEWSBYID = HOST + "News/GetNewsById";

	// 获取车辆档案列表
	public static String GETVEHICLELIST = APP_HOST + "GetVehicleList";

	// 车辆详情
	public static String GETVEHICLEINFO = APP_HOST + "GetVehicleInfo";

	// 销售经理列表
	public static String GETSALEMANLIST = APP_HOST + "GetSaleManList";

	// 配置信息
	public static String GETDPVEHICLECONFIG = APP_HOST + "GetVehicleConfig";

	// 获取信息通知
	public static String GETISHAVENEWSINFO = APP_HOST + "GetIsHaveNewestInfo";

	// 获取订单列表
	public static String GETSALEDPORDERLIST = APP_HOST + "GetSaleDPOrderList";

	// 获取销售订单列表
	public static String GETSALEORDERLIST = APP_HOST + "GetSaleOrderList";

	// 获取销售渠道列表
	public static String GETSALECHANNELLIST = APP_HOST + "GetSaleChannelList";

	// 创建订单
	public static String CREATESALEORDER = APP_HOST + "CreateSaleOrder"; 

	// 删除订单
	public static String DELETESALEORDER = APP_HOST + "DeleteSaleOrder";

	// 创建出库单
	public static String CREATESHIPORDER = APP_HOST + "CreateShipOrder";

	// 获取销售出库单
	public static String GETSHIPORDERLIST = APP_HOST + "GetShipOrderList";

	// 销售出库过账
	public static String SUREDELIVERORDER = APP_HOST + "CreateShipPosting";

	// 销售过账单
	public static String GETSHIPPOSTINGLIST = APP_HOST + "GetShipPostingList";

	// 交车确认-->待售车辆确认
	public static String GETWAITSALECONFIRMLIST = APP_HOST + "GetWaitSaleConfirmList";

	// 交车确认-->销售车辆确认
	public static String GETSALECONFIRMLIST = APP_HOST + "GetSaleConfirmList";

	// 待到达确认
	public static String VEHICLEREACHCONFIRM = APP_HOST + "VehicleReachConfirm";

	// 交车信息
	public static String GETSALECONFIRMCUSTOMERLIST = APP_HOST + "GetSaleConfirmCustomerList?";

	// 销售车辆交车确认
	public static String VEHICLESALECONFIRM = APP_HOST + "VehicleSaleConfirm";

	// 删除出库单
	public static String DELETESHIPORDER = APP_HOST + "DeleteShipOrder";

	// 删除出库过账
	public static String DELETESHIPPOSTING = APP_HOST + "DeleteShipPosting";

	// 取消到达确认
	public static String VEHICLECANCELREACHCONFIRM = APP_HOST + "VehicleCancelReachConfirm";

	// 车辆创建订单页面加载产品
	public static String GETPRODUCTLIST = APP_HOST + "GetProductList";

	// 拟量差异修改
	public static String NOTNORMALPRDLIST = APP_HOST + "GetNotNormalProductList";

	// 获取待审批列表
	public static String GETMYAPPROVALDPORDERLIST = APP_HOST + "GetMyApproveDPOrderList";

	// 获取待审批信息
	public static String GETMYAPPROVALDPORDERINFO = APP_HOST + "GetMyApproveDPOrderInfo";

	// 获取产品列表客户信息
	public static String GETDPORDERBASECUSTOMERINFO = APP_HOST + "GetDPOrderBaseCustomerInfo";

	// 审批
	public static String APPROVALDPORDER = APP_HOST + "ApproveDPOrder";

	// 获取产品列表车辆配置信息
	public static String GETDPORDERBASEINFO = APP_HOST + "GetDPOrderBaseInfo";

	// 货源地信息
	public static String GETSUPPLYAWAYINFO = APP_HOST + "GetSupplyWayInfo";

	// 获取预拟量信息列表
	public static String GETANTICIPATEINFOLIST = APP_HOST + "GetAnticipateInfoList";

	// 季度预拟量信息
	public static String GETNEWESTANTICIPATEINFO = APP_HOST + "GetNewestAnticipateInfo";

	// 类型列表
	public static String GETANTICIPATETYPELIST = APP_HOST + "GetAnticipateTypeList";

	// 新增拟量差异-车型检测
	public static String CHECKVEHICLECONFIG = APP_HOST + "CheckVehicleConfig";

	// 车辆产品创建
	public static String CREATEDPORDER = APP_HOST + "CreateDPOrder";

	// 拟量差异提交
	public static String SUBMITDPORDER = APP_HOST + "SubmitDPOrder";

	// 审批获取拟量
	public static String GETDPORDERINFO = "/HMP_001/api/GetDPOrderInfo";

	// 车辆创建销售订单
	public static String CREATESALESORDER = APP_HOST + "CreateSaleOrder";

	// 信息通知--信息读取
	public static String SETMSGISREADED = HOST2 + "smp001_ashx/SetMessageReaded.ashx";

	// 信息通知--信息列表
	public static String GETMESSAGELIST = HOST2 + "smp001_ashx/GetUserMessageList.ashx";

	// APP二维码扫描地址注册
	public static String APPQUICKMARK = "";

	// APP下载地址注册
	public static String APPQUICKMARKDOWNLOAD = "";

	// 意见反馈
	public static String FEEDBACK = HOST + "App/SaveLeaveWord";

	// 历史反馈信息列表
	public static String FEEDBACKMSGLIST = HOST + "App/GetLeaveWordList";

	// 历史反馈信息详情
	public static String FEEDBACKMSGLISTINFO = HOST + "App/GetLeaveWordById";

	// 产品中心 接口
	// 产品中心 产品详情
	public static String PCPRODUCTDETAIL = APP_HOST + "GetProductDetail";

	// 信息--未支付的销售订单
	public static String GETUNPAYSALEORDERLIST = APP_HOST + "GetUnPaySaleOrderList";

	// 销售付款单列表
	public static String GETSALEORDERPAYLIST = APP_HOST + "GetSaleOrderPayList";

	// 功能--删除付款流水
	public static String DELETESALEORDERPAY = APP_HOST + "DeleteSaleOrderPay";

	// 创建付款单
	public static String CREATESALEORDERPAY = APP_HOST + "CreateSaleOrderPay";

	// 付款-付款单详情
	public static String GETSALEORDERPAYINFO = APP_HOST + "GetSaleOrderPayInfo";

	// 功能-获得销售订单信息
	public static String GETSALEORDERDETAIL = APP_HOST + "GetSaleOrderDetail";

	// 功能-付款修改
	public static String MODIFYSALEORDERPAY = APP_HOST + "ModifySaleOrderPay";

	// 日工作计划列表
	public static String GETSCHEDULELIST = HOST + "GetScheduleList";

	// 提交日工作计划
	public static String CREATESCHEDULE = APP_HOST + "CreateSchedule";

	// 根据ID完成日工作计划
	public static String FINISHSCHEDULEBYID = APP_HOST + "FinishScheduleById";

	// 根据ID删除日工作计划
	public static String DELETESCHEDULEBYID = APP_HOST + "DeleteScheduleById";

	// 获取日工作计划详情
	public static String GETSCHEDULEBYID = APP_HOST + "GetScheduleById";

	// 月工作计划
	public static String GETSCHEDULELISTBYMONTH = APP_HOST + "GetScheduleListByMonth";

	// 交车可选车辆（VMS号）
	public static String GETDELIVERVMSNOLIST = APP_HOST + "GetDeliverVMSNoList";

	// 车辆评价提交表单
	public static String CREATEVEHICLERATE = APP_HOST + "CreateVehicleRate";

	// 错误信息上报--上传错误信息
	public static String POSTERRORINFO = HOST + "App/SaveAppException";

	// SAP调用
	public static String SAPCALL = HOST + "SAPCall";

	// 我的客户
	public static String GETCUSTOMERLIST = APP_HOST + "GetCustomerList";

	// 创建客户
	public static String CREATCUSTOMER = APP_HOST + "CreateCustomer";

	// 客户详情
	public static String CONTACTCUSTOMINFO = APP_HOST + "GetCustomerById";

	// 客户联系人
	public static String GETLINKMANLIST = APP_HOST + "GetLinkManList";

	// 获取车辆档案生命周期是否显示的区分标识
	public static String GETSTDITEM = HOST + "GetStdItem";

	// 根据code字段获取相关参数值
	public static String GETMAPUSERNAME = HOST + "GetMapUserName";

	// 热销产品
	public static String GETHOTPRODUCTS = APP_HOST + "GetVehicleSaleRankList";

	// 月度销量统计
	public static String GETVEHICLESALESTATISTICS = APP_HOST + "GetVehicleSaleStatistics";

	// 活跃用户
	public static String GETUSERHITRANK = HOST + "Statistics/GetUserHitRank";

	// 车辆销售数量列表
	public static String GETVEHICLESALEQUANTITYLIST = APP_HOST + "GetVehicleSaleQuantityList";
	

	
	//产品中心接口
	public static String APP_HOST_PRODUCT_CENTER = "/hmp_019/api/";
	/***
	 * 获取根标签列表
	 */
	public static String GET_ROOT_SERIES_LIST = APP_HOST_PRODUCT_CENTER + "GetRootSeriesList";

	/***
	 * 根据当前标签ID获取该标签树结构
	 */
	public static String GET_SERIES_LIST = APP_HOST_PRODUCT_CENTER + "GetSeriesList";

	/***
	 * 获取产品列表
	 */
	public static String GET_PRODUCT_LIST = APP_HOST_PRODUCT_CENTER + "GetProductList";

	/***
	 * 获取产品详情
	 */
	public static String GET_PRODUCT_INFO = APP_HOST_PRODUCT_CENTER + "GetProductInfo";

	/***
	 * 获取产品图片
	 */
	public static String GET_IMG_INFO = APP_HOST_PRODUCT_CENTER + "GetImgInfo";

	/***
	 * 产品搜索
	 */
	public static String SEARCH_PRODUCT_LIST = APP_HOST_PRODUCT_CENTER + "SearchProductList";

	/***
	 * 获取产品参数
	 */
	public static String GET_PARAMETER_LIST = APP_HOST_PRODUCT_CENTER + "GetParameterList";
	
	/***
	 * 获取产品吨位
	 */
	public static String GET_TONNAGE_LIST = APP_HOST_PRODUCT_CENTER + "GetTonnageList";
	
	/**
	 * 存储产品历史
	 */
	public final static String SAVE_VEHICLE_HISTORY = APP_HOST + "SaveVehicleHistory";
	
	/**
	 * 存储收藏
	 */
	public final static String SAVE_VEHICLE_COLLECT = APP_HOST + "SaveVehicleCollect";
	
	/**
	 * 删除收藏
	 */
	public final static String DELETE_VEHICLE_COLLECT = APP_HOST + "DeleteVehicleCollect";
	
	/**
	 * 获取产品历史收藏列表
	 */
	public final static String GET_VEHICLE_HISTORY_COLLECT_LIST = APP_HOST + "GetVehicleHistoryCollectList";
	
	
	
	
	
	//车辆交叉检查接口
	public static String GETVEHICLECROSSCHECKLIST = APP_HOST2 + "GetVehicleCrosscheckList";
	/**
	 * The crosscheck endpoints are built from APP_HOST2, the upper-case prefix;
	 * GETVEHICLECROSSCHECKINFO, for example, evaluates to "/HMP_001/api/GetVehicleCrosscheckInfo".
	 */
	public static String GETVEHICLECROSSCHECKPROJECTLIST = APP_HOST2 + "GetVehicleCrosscheckProjectList";
	public static String GETVEHICLECROSSCHECKINFO = APP_HOST2 + "GetVehicleCrosscheckInfo";
	/**
	 * The create and save endpoints are separate paths that differ only in their verb, so callers
	 * must choose one explicitly.
	 */
	public static String CREATEVEHICLECROSSCHECK = APP_HOST2 + "CreateVehicleCrosscheck";
	public static String SAVEVEHICLECROSSCHECK = APP_HOST2 + "SaveVehicleCrosscheck";
	
}
