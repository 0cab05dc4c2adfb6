/*
 * Builds the app's main screen. It resolves the logged-in user, binds the layout's views and fills
 * nested menu lists filtered by the user's menu rights. It then shows only the shortcut rows the
 * user is granted and starts a location service. Two background requests report back through one
 * shared callback keyed by request code: onCreate asks for an unread-news count and each onResume
 * asks for sales task figures. Clicks on the shortcut rows open their target screens. setUserGrant
 * also starts or stops the daily-record notification service.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.DeliveryAcceptanceListActivity;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.method.UserMethod;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_daily_record.activity.DialyRecordAuditListActivity;
import com.belvodex.hmp_daily_record.activity.DialyRecordListActivity;
import com.belvodex.hmp_daily_record.activity.DialyRecordSetingActivity;
import com.belvodex.hmp_daily_record.config.DialyRecordSharedPreferences;
import com.belvodex.hmp_report_repairs.activity.ReportRepairsListForHmp004Activity;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.HeadPortraitUtil;
import com.belvodex.hmp_tools.util.VersionControlHelper;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主界面
 *
 */
public class MyHeliMainActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the current user and that user's menu rights; every visibility and menu decision in
	 * this screen reads it. It comes from the application object, or from a local query in
	 * onCreate when the application has none yet.
	 */
	private UserInfo userinfo;
	/**
	 * Map keys for the group label and for each child's text, image and target class entries.
	 */
	private static final String G_TEXT = "g_text";
	private static final String C_TEXT1 = "c_text1";
	private static final String C_IMG2 = "c_img1";
	private static final String C_CLASS2 = "c_class1";
	/**
	 * Five lists run in parallel: index i of groupData, groupimg, childData, childDataimg and
	 * childDataClass all describe the same group. For the BPM and ERP groups the class list stays
	 * empty while the text and image lists hold one placeholder child, so anything indexing
	 * classes by child position must check size first.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	List<Integer> groupimg = new ArrayList<Integer>();
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	List<List<Map<String, Integer>>> childDataimg = new ArrayList<List<Map<String, Integer>>>();
	List<List<Map<String, Class>>> childDataClass = new ArrayList<List<Map<String, Class>>>();

	/**
	 * Assigned in initVariable and used to read the user's real name for the header.
	 */
	VehicleApp globleapp;
	private TextView user_name;// 姓名
	private TextView order_num;// 任务
	private TextView finish_order_num;// 完成的任务
	private TextView order_amount;// 任务量
	private TextView order_number;// 完成量
	/**
	 * Shows finished minus planned, so it is negative while the target is not yet met.
	 */
	private TextView success_count;// 差距

	private RelativeLayout relativeLayoutCustomerManager;
	private RelativeLayout RelativeLayoutMySalesOperation;

	private RelativeLayout RelativeLayoutMySalesOutstanding;// 销售欠款
	private RelativeLayout relativeLayoutFeedBack;
	private RelativeLayout relativeMyNoteInfo;
	private RelativeLayout relativeMyNoteInfoAudit;
	private RelativeLayout bxsqRL;// 维修申请&颐家维修
	private RelativeLayout relativelayoutVersionInfo;
	private TextView txtVersionNo;
	private RelativeLayout stockSearchLL;
	private RelativeLayout debtRecoveryLL;
	private RelativeLayout ll_jhqcx_search;
	private RelativeLayout relativeLayoutmyCustomerArrears;// 客户收欠款
	private RelativeLayout RelativeLayout_DeliveryAcceptance;// 交车验收
	/**
	 * These spinners stay visible until the sales-figure callback hides them and reveals the three
	 * numbers.
	 */
	private ProgressBar pg1;
	private ProgressBar pg2;
	private ProgressBar pg3;
	private TextView tv_order_amount;
	private SalesOrderMethod manage;
	private HeadPortraitUtil customHeadPortrait;
	private ImageView userPhoto;
	/**
	 * Kept as a field so onDestroy can stop the same service that onCreate started.
	 */
	private Intent intentlocation;

	/**
	 * Badge dot for unread news; its visibility is set only by the news-count callback and by a
	 * click on the JHQ search row.
	 */
	private ImageView img_yuandian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because both the local user query below and getHasNewsInfo go through it.
		manage = new SalesOrderMethod(this);
		// =========SQLITESELECT========
		userinfo = ((VehicleApp) getApplicationContext()).getUserinfo();
		// Falls back to a local query with code 200006 when the application object holds no user.
		// The result is stored back on the application so later screens find it directly.
		if (userinfo == null) {
			userinfo = (UserInfo) manage.sqliteSelectAction(
					200006, null);

			((VehicleApp) getApplicationContext()).setUserinfo(userinfo);
		}

		// Any exception during setup is only printed; the finally block still applies menu rights.
		try {
			setContentView(R.layout.main);

			// Must run after setContentView, since it looks up views in the inflated layout, and
			// before the next line, which reads globleapp that it sets.
			initVariable();

			user_name.setText(globleapp.getUserinfo().get_user().getRealName());
			// Version and app name are joined with no separator between them.
			txtVersionNo.setText(VersionControlHelper.getInstance()
					.getVersion()
					+ VersionControlHelper.getInstance().getAppName());
			// Registers click listeners on the views that initVariable just found, so the order of
			// these two calls matters.
			initView();

			Map<String, String> curGroupMap = null;
			List<Map<String, String>> children = null;

			Map<String, String> curChildMap = null;

			Map<String, Integer> curChildimgMap = null;
			List<Map<String, Integer>> childrenimg = null;

			Map<String, Class> curChildiClassMap = null;
			List<Map<String, Class>> childrenClass = null;

			// ======二级VMS======
			children = new ArrayList<Map<String, String>>();
			childrenimg = new ArrayList<Map<String, Integer>>();
			childrenClass = new ArrayList<Map<String, Class>>();
			curChildMap = new HashMap<String, String>();
			curChildimgMap = new HashMap<String, Integer>();
			curChildiClassMap = new HashMap<String, Class>();
			// ========================
			curGroupMap = new HashMap<String, String>();
			curGroupMap.put(G_TEXT, getResources().getString(R.string.vms));
			groupData.add(curGroupMap);
			groupimg.add(R.drawable.myheli4);

			// Entry is added only when the user's rights include this menu name; with no rights
			// the group is still added, with empty child lists.
			if (userinfo.isCanUseMenu("VmsSoCreateMainActivity")) {
				curChildMap = new HashMap<String, String>();
				curChildMap.put(C_TEXT1,
						getResources().getString(R.string.order_create));
				children.add(curChildMap);

				curChildimgMap = new HashMap<String, Integer>();
				curChildimgMap.put(C_IMG2, R.drawable.myhelivms3);
				childrenimg.add(curChildimgMap);

				curChildiClassMap = new HashMap<String, Class>();
				curChildiClassMap.put(C_CLASS2, VmsSoCreateMainActivity.class);
				childrenClass.add(curChildiClassMap);
			}

			if (userinfo.isCanUseMenu("VmsSoApprovalMainActivity")) {
				curChildMap = new HashMap<String, String>();
				curChildMap.put(C_TEXT1,
						getResources().getString(R.string.order_approve));
				children.add(curChildMap);

				curChildimgMap = new HashMap<String, Integer>();
				curChildimgMap.put(C_IMG2, R.drawable.myhelivms2);
				childrenimg.add(curChildimgMap);

				curChildiClassMap = new HashMap<String, Class>();
				curChildiClassMap.put(C_CLASS2, OrderAuditActivity.class);
				childrenClass.add(curChildiClassMap);
			}

			if (userinfo.isCanUseMenu("VmsVehicleQueryMainActivity")) {
				curChildMap = new HashMap<String, String>();
				curChildMap.put(C_TEXT1,
						getResources().getString(R.string.vms_vehicle_query));
				children.add(curChildMap);

				curChildimgMap = new HashMap<String, Integer>();
				curChildimgMap.put(C_IMG2, R.drawable.myhelivms1);
				childrenimg.add(curChildimgMap);

				curChildiClassMap = new HashMap<String, Class>();
				curChildiClassMap.put(C_CLASS2,
						VehicleArchivesActivity.class);
				childrenClass.add(curChildiClassMap);
			}

			// The child lists are appended even when empty, so there are always exactly three
			// groups, aligned with groupData.
			childData.add(children);
			childDataimg.add(childrenimg);
			childDataClass.add(childrenClass);

			// ======二级BPM=========

			curGroupMap = new HashMap<String, String>();
			curGroupMap.put(G_TEXT, getResources().getString(R.string.bpm));
			groupData.add(curGroupMap);
			groupimg.add(R.drawable.myhelibpm1);
			children = new ArrayList<Map<String, String>>();
			childrenimg = new ArrayList<Map<String, Integer>>();
			childrenClass = new ArrayList<Map<String, Class>>();
			curChildMap = new HashMap<String, String>();
			curChildimgMap = new HashMap<String, Integer>();
			curChildimgMap.put(C_IMG2, R.drawable.myhelinotopened);
			curChildMap.put(C_TEXT1,
					getResources().getString(R.string.temporarily_not_opened));
			children.add(curChildMap);
			childrenimg.add(curChildimgMap);
			childData.add(children);
			childDataimg.add(childrenimg);
			childDataClass.add(childrenClass);

			// ======二级ERP========

			curGroupMap = new HashMap<String, String>();
			curGroupMap.put(G_TEXT, getResources().getString(R.string.erp));
			groupData.add(curGroupMap);
			groupimg.add(R.drawable.myhelierp);
			children = new ArrayList<Map<String, String>>();
			childrenimg = new ArrayList<Map<String, Integer>>();
			childrenClass = new ArrayList<Map<String, Class>>();
			curChildMap = new HashMap<String, String>();
			curChildimgMap = new HashMap<String, Integer>();
			curChildimgMap.put(C_IMG2, R.drawable.myhelinotopened);
			curChildMap.put(C_TEXT1,
					getResources().getString(R.string.temporarily_not_opened));
			children.add(curChildMap);
			childrenimg.add(curChildimgMap);
			childData.add(children);
			childDataimg.add(childrenimg);
			childDataClass.add(childrenClass);

			// ============================

			// =======个人头像=========
			setHeadPortrait(userPhoto);

			// ======================

		}

		catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs whether or not setup threw, so row visibility always ends up matching userinfo.
			setUserGrant();
		}

		// setPackage limits the action-based intent to this app's own package, which Android
		// requires for starting services since implicit service intents are rejected.
		intentlocation = new Intent();
		intentlocation
				.setAction("com.belvodex.hmp_001.service.AmapLocalService");
		intentlocation.setPackage(getPackageName());
		startService(intentlocation);
		// Looked up here, after the layout exists, because the news-count callback requested next
		// writes to it.
		img_yuandian = (ImageView) findViewById(R.id.img_yuandian);
		getHasNewsInfo();
	}

	// 查询是否有新消息
	private static final int REQUEST_GET_DAILY_NOTO = 2000017;

	/**
	 * Single callback for both background requests; requestAction tells which request has
	 * finished.
	 */
	private OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int requestAction) {
			switch (requestAction) {
			// Sales figures from the request made in onResume. With Role "1" the yearly total and
			// finished counts are shown, or only the label when the value is "0". PlanCount and
			// FinishCount must be numeric strings when the map is present. Example: "10" and "7"
			// show 10台, 7台 and -3台. A null map shows 0台 for all three.
			case 2:
				ResultEntity result1 = (ResultEntity) result;
				Map<String, String> map = result1.getResult().getOutField();
				int pc = 0, fc = 0;
				if (map != null) {
					if ("1".equals(result1.getResult().getOutField().get("Role"))) {
						if ("0".equals(result1.getResult().getOutField()
								.get("TotalCount"))) {
							order_num.setText("年任务:");
						} else {
							order_num.setText("年任务:"
									+ (String) result1
											.getResult()
											.getOutField()
											.get("TotalCount") + "台");
						}
						if ("0".equals(result1.getResult().getOutField()
								.get("YearFinishCount"))) {
							finish_order_num.setText("已完成:");
						} else {
							finish_order_num.setText("已完成:"
									+ (String) result1.getResult()
											.getOutField()
											.get("YearFinishCount") + "台");
						}
					}
					pc = Integer.parseInt((String) result1.getResult()
							.getOutField().get("PlanCount"));// 任务量
					fc = Integer.parseInt((String) result1.getResult()
							.getOutField().get("FinishCount"));// 完成量
				}
				order_amount.setText(pc + "台");// 任务量
				order_number.setText(fc + "台");// 完成量
				success_count.setText((fc - pc) + "台");// 差距

				// The loading state ends here: spinners are hidden and the three values are
				// revealed.
				pg1.setVisibility(View.GONE);
				pg2.setVisibility(View.GONE);
				pg3.setVisibility(View.GONE);
				order_amount.setVisibility(View.VISIBLE);
				order_number.setVisibility(View.VISIBLE);
				success_count.setVisibility(View.VISIBLE);
				break;


			case REQUEST_GET_DAILY_NOTO:

				// A message that does not parse as an integer leaves res at 0, which is treated as
				// no news.
				MyResult result2 = (MyResult) result;
				int res = 0;
				try {
					res = Integer.parseInt(result2.getMessage());
				}catch (NumberFormatException e){

				}
				// This preference set holds the dates on which the user opened the JHQ search row.
				// If today is in the set, the badge stays hidden for the rest of the day.
				// Otherwise it shows only when the count is non-zero, for example count 3 with
				// today absent makes it visible.
				SharedPreferences sp
						= VehicleApp.getInstance_3().getSharedPreferences("HASNEWSINFO", MODE_PRIVATE);
				Set<String> ss = sp.getStringSet("HASNEWSINFO",new HashSet<String>());
				if(ss != null){
					if(ss.contains(TTStringUtil.getCurrentDate())){
						img_yuandian.setVisibility(View.INVISIBLE);
					}else {
						if(res == 0){
						img_yuandian.setVisibility(View.INVISIBLE);
						}else{
							img_yuandian.setVisibility(View.VISIBLE);
						}
					}
				}else{
					if (res == 0) {

						img_yuandian.setVisibility(View.INVISIBLE);

					} else {

						img_yuandian.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Runs on every return to this screen, so the task figures refresh each time. The local
	 * UserMethod shadows the field and is called with no wait layer, so there is no blocking
	 * indicator.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserMethod manage = new UserMethod(this);
		manage.getMyAsyncTask(null, 2, null,
				onGetResultAcion);
	}

	/**
	 * Asks for the unread-news count with a wait layer shown; the answer arrives in the
	 * REQUEST_GET_DAILY_NOTO branch of the shared callback.
	 */
	private void getHasNewsInfo(){
		manage.getMyAsyncTask(getWaitLayer(), REQUEST_GET_DAILY_NOTO, 0, onGetResultAcion);
	}
	/**
	 * Maps the clicked view's id to a target screen; every path ends in the single startActivity
	 * call below.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_order_amount:
			intent.setClass(this, SaleKpiActivity.class);
			break;
		// 库存查询
		case R.id.ll_stock_search:
			intent.setClass(this, StockSearchActivity.class);
			break;
		case R.id.ll_jhqcx_search:
			intent.setClass(this, JhqSearchActivity.class);
			// Adds today's date to the stored set so the badge stays hidden until the date
			// changes. The set returned by getStringSet is copied first because Android forbids
			// modifying that instance. commit writes synchronously before the screen opens.
			SharedPreferences.Editor editor = VehicleApp.getInstance_3().getSharedPreferences("HASNEWSINFO",
						MODE_PRIVATE).edit();
				Set<String> st =	VehicleApp.getInstance_3().getSharedPreferences("HASNEWSINFO",
						MODE_PRIVATE).getStringSet("HASNEWSINFO",new HashSet<String>());

				Set<String> s = new HashSet<String>(st);
				s.add(TTStringUtil.getCurrentDate());
				editor.putStringSet("HASNEWSINFO", s);
				editor.commit();
			img_yuandian.setVisibility(View.INVISIBLE);

			break;
		case R.id.RelativeLayout_DeliveryAcceptance:
			intent.setClass(this, DeliveryAcceptanceListActivity.class);
			break;
		case R.id.relativeLayoutCustomerManager:// 我的用户
			intent.setClass(this, MyCustomerActivity_1.class);
			break;
		case R.id.RelativeLayout_myNote:// 手写日志新增
			intent.setClass(this, DialyRecordListActivity.class);
			break;
		case R.id.RelativeLayout_myNote_audit:// 手写日志审核
			intent.setClass(this, DialyRecordAuditListActivity.class);
			break;
		case R.id.RelativeLayout_myCustomerArrears:// 客户收欠款
			intent.setClass(this, CustomerArrearsrecoveryActivity.class);
			break;
		case R.id.RelativeLayout_my_SalesOutstanding:// 销售欠款
			intent.setClass(this, SalesOutstandingActivity.class);
			break;
		case R.id.RelativeLayout_my_SalesOperation: // 意向信息查询
			intent.setClass(this, MySalesOperationActivity.class);
			break;
		case R.id.rl_bxsq:
			intent.setClass(this, ReportRepairsListForHmp004Activity.class);
			break;
		case R.id.ll_debt_recovery:

			intent.setClass(this, DebtRecoveryActivtiy.class);
			break;

		case R.id.RelativeLayout_dpcreate:

			// Stores the class in the static VehicleApp.dpactivity field before opening the order
			// creation screen, so this row and the VMS create entry open the same activity.
			VehicleApp.dpactivity = CreateDPOrderActivity.class;
			intent.setClass(this, VmsSoCreateMainActivity.class);

			break;

		}

		startActivity(intent);

	}

	/**
	 * Shows a dialog only when the package is installed; its button sends an ACTION_DELETE intent,
	 * so the system asks the user to uninstall that package.
	 */
	private void showFirstLoginDialog() {
		AlertDialog.Builder dialog = null;

		boolean result = this.isAvilible(this, "com.belvodex.hlmip");
		if (result) {
			dialog = new AlertDialog.Builder(this);

			dialog.setTitle(R.string.dialog_title)
					.setMessage(R.string.firstLogin_dialog_message)
					.setPositiveButton(R.string.delect_old_app,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_DELETE);
									intent.setData(Uri
											.parse("package:com.belvodex.hlmip"));
									startActivity(intent);// 启动
								}
							});
			AlertDialog alerd = dialog.create();
			alerd.show();
		}

	}

	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param context
	 * @param packageName
	 *            ：应用包名
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Linear scan over all installed packages, matching names case-insensitively; returns
		// false for an empty list.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName
					.equalsIgnoreCase(packageName))
				return true;
		}

		return false;
	}

	/**
	 * Must follow setContentView: findViewById returns null before the layout is inflated.
	 */
	private void initVariable() {
		txtVersionNo = (TextView) findViewById(R.id.txtVersionNo);
		userPhoto = (ImageView) findViewById(R.id.user_photo);

		user_name = (TextView) findViewById(R.id.user_name);
		order_num = (TextView) findViewById(R.id.order_num);
		finish_order_num = (TextView) findViewById(R.id.finish_order_num);
		order_amount = (TextView) findViewById(R.id.order_amount);
		order_number = (TextView) findViewById(R.id.order_number);
		success_count = (TextView) findViewById(R.id.success_count);
		globleapp = (VehicleApp) getApplication();
		// 客户管理
		relativeLayoutCustomerManager = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerManager);
		relativeLayoutmyCustomerArrears = (RelativeLayout) findViewById(R.id.RelativeLayout_myCustomerArrears);
		RelativeLayout_DeliveryAcceptance = (RelativeLayout) findViewById(R.id.RelativeLayout_DeliveryAcceptance);

		// 我的意向操作
		RelativeLayoutMySalesOperation = (RelativeLayout) findViewById(R.id.RelativeLayout_my_SalesOperation);
		// 我的销售欠款
		RelativeLayoutMySalesOutstanding = (RelativeLayout) findViewById(R.id.RelativeLayout_my_SalesOutstanding);
		// 手写日志
		relativeMyNoteInfo = (RelativeLayout) findViewById(R.id.RelativeLayout_myNote);
		// 手写日志审核
		relativeMyNoteInfoAudit = (RelativeLayout) findViewById(R.id.RelativeLayout_myNote_audit);
		relativelayoutVersionInfo = (RelativeLayout) findViewById(R.id.RelativeLayoutVersionInfo);
		relativeLayoutFeedBack = (RelativeLayout) findViewById(R.id.RelativeLayoutFeedBack);
		stockSearchLL = (RelativeLayout) findViewById(R.id.ll_stock_search);

		ll_jhqcx_search = (RelativeLayout) findViewById(R.id.ll_jhqcx_search);
		debtRecoveryLL = (RelativeLayout) findViewById(R.id.ll_debt_recovery);
		bxsqRL = (RelativeLayout) findViewById(R.id.rl_bxsq);
		pg1 = (ProgressBar) findViewById(R.id.pg1);
		pg2 = (ProgressBar) findViewById(R.id.pg2);
		pg3 = (ProgressBar) findViewById(R.id.pg3);
		tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
	}

	/**
	 * Wires click handling. The version and feedback rows are always hidden. The debt recovery row
	 * gets a listener but is hidden straight away.
	 */
	private void initView() {
		// 客户管理
		relativeLayoutCustomerManager.setOnClickListener(this);
		relativeLayoutmyCustomerArrears.setOnClickListener(this);
		RelativeLayout_DeliveryAcceptance.setOnClickListener(this);
		// 我的意向操作
		RelativeLayoutMySalesOperation.setOnClickListener(this);
		// 我的销售欠款
		RelativeLayoutMySalesOutstanding.setOnClickListener(this);
		// 手写日志
		relativeMyNoteInfo.setOnClickListener(this);
		// 手写日志审核
		relativeMyNoteInfoAudit.setOnClickListener(this);
		relativelayoutVersionInfo.setVisibility(View.GONE);
		relativeLayoutFeedBack.setVisibility(View.GONE);
		stockSearchLL.setOnClickListener(this);
		bxsqRL.setOnClickListener(this);
		ll_jhqcx_search.setOnClickListener(this);
		debtRecoveryLL.setOnClickListener(this);
		debtRecoveryLL.setVisibility(View.GONE);
		tv_order_amount.setOnClickListener(this);
	}

	/**
	 * First hides every permission-controlled row, then reshows each granted one, so the result
	 * depends only on userinfo and not on earlier state.
	 */
	private void setUserGrant() {
		RelativeLayoutMySalesOperation.setVisibility(View.GONE);
		RelativeLayoutMySalesOutstanding.setVisibility(View.GONE);
		relativeMyNoteInfo.setVisibility(View.GONE);
		relativeMyNoteInfoAudit.setVisibility(View.GONE);
		relativeLayoutCustomerManager.setVisibility(View.GONE);
		relativeLayoutFeedBack.setVisibility(View.GONE);
		stockSearchLL.setVisibility(View.GONE);
		bxsqRL.setVisibility(View.GONE);
		relativeLayoutmyCustomerArrears.setVisibility(View.GONE);
		RelativeLayout_DeliveryAcceptance.setVisibility(View.GONE);
		if (userinfo
				.isCanUseMenu("MySalesOperationActivity")) {
			RelativeLayoutMySalesOperation.setVisibility(View.VISIBLE);
		}

		if (userinfo
				.isCanUseMenu("SalesOutstandingActivity")) {
			RelativeLayoutMySalesOutstanding.setVisibility(View.VISIBLE);
		}

		if (userinfo.isCanUseMenu("MyCustomActivity")) {
			relativeLayoutCustomerManager.setVisibility(View.VISIBLE);
		}
		// 库存查询
		if (userinfo
				.isCanUseMenu("StockSearchActivity")) {
			stockSearchLL.setVisibility(View.VISIBLE);
		}
		// 维修申请&颐家维修
		if (userinfo.hasThisMenu("HMP_001_M16")) {
			bxsqRL.setVisibility(View.VISIBLE);
		}

		if (userinfo
				.isCanUseMenu("CustomerArrearsrecoveryActivity")) {
			relativeLayoutmyCustomerArrears.setVisibility(View.VISIBLE);
		}
		if (userinfo
				.isCanUseMenu("DeliveryAcceptanceListActivity")) {
			RelativeLayout_DeliveryAcceptance.setVisibility(View.VISIBLE);
		}

		// The note and note-audit rows are granted by menu id, found by scanning the menu list;
		// duplicate ids just set VISIBLE again.
		for (Menu menu : userinfo.get_menulist()) {
			switch (menu.get_menuid()) {
			// 手写日志
			case "HMP_001_M11":
				relativeMyNoteInfo.setVisibility(View.VISIBLE);
				break;

			// 日志审核
			case "HMP_001_M17":
				relativeMyNoteInfoAudit.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

		Intent intent = new Intent();
		intent.setAction("com.belvodex.hmp_daily_record.service.DailyRecodNotificationService");
		intent.setPackage(getPackageName());

		// The notification service runs only when the note row is visible and the stored setting,
		// which defaults to OPEN, equals OPEN. Otherwise it is stopped, so losing the right or
		// turning the setting off stops it on the next call.
		if(relativeMyNoteInfo.getVisibility() == View.VISIBLE
				&&DialyRecordSharedPreferences.getInstance(this).getDialyRecordSharedPreferences(
				DialyRecordSetingActivity.DIALYRECORDISOPEN,DialyRecordSetingActivity.OPEN)
				.equals(DialyRecordSetingActivity.OPEN)){
			startService(intent);
		}else{
			stopService(intent);
		}

	}

	/**
	 * The click listener is set before customHeadPortrait is assigned; this works because a click
	 * can only happen after this method has returned.
	 */
	private void setHeadPortrait(ImageView userPhoto) {

		// 弹出头像选择对话框
		userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customHeadPortrait.show();
			}
		});

		// 头像
		customHeadPortrait = new HeadPortraitUtil(this, getSupportFragmentManager(),
				userPhoto, userinfo);
		// 显示头像
		customHeadPortrait.showHeadImg();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the avatar helper, whatever its request code.
		customHeadPortrait.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		// Stops the location service that onCreate started, before the activity is torn down.
		stopService(intentlocation);
		super.onDestroy();
	}
}
