/*
 * Shows sales orders waiting for or already given the user's approval in a paged, pull-to-refresh
 * list, with a side filter popup and approve and reject buttons on each row. onCreate binds views
 * in a fixed order, then onSearch either loads the pending list or, when opened with query extras,
 * replays a tab click using those search terms. Every list request goes through GetApprovalList as
 * task 19, and every approve or reject goes out as task 18. Both come back through the one
 * onGetResultAcion callback, which fills the shared list that both adapters read. Filter switches
 * and the time range are kept in the "setInfo" preferences and reloaded before each request.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.customwidget.FlowRadioGroup;
import com.belvodex.hmp_001.customwidget.SwitchButton;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.CheckOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderEntitry;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.view.DropDownListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state lives in fields shared by the callbacks, listeners and adapters below, so a value set
 * by a click (salesOrderID, flag, dataHandleFlag) is read later when the matching result arrives.
 */
public class OrderAuditActivity extends BaseActivity {
	private LinearLayout backBtn;
	private TextView titleName;
	private ImageView BtnImgDPOrderSearch;// "搜索"按钮
	private EditText edtdpordernum;
	private SwitchButton switchBtn0, switchBtn1, switchBtn2, switchBtn3,
			switchBtn4, switchBtn5;

	private RadioButton lastBtn, oneMonthBtn, threeMonthBtn, halfYearBtn,
			allBtn;// 时间范围
	private FlowRadioGroup dataSelect;
	private View popupWindow_view;
	private ImageView screeningIV;// 筛选按钮
	private ImageView rigthBtn;
	private RelativeLayout xsbjRL;

	private PopupWindow popupWindow;// 弹出框

	private DropDownListView listView = null;// 列表视图
	private ListAdapter adapter1;
	private ListAdapter adapter2;
	/**
	 * Set to the current row on each getView call.
	 */
	private SalesOrder order;
	private TextView text1;
	private TextView text2;
	private LinearLayout layout;

	/**
	 * Order id of the row whose approve, reject or detail action ran last; the task 18 result
	 * handler uses it to find the row to remove.
	 */
	private String salesOrderID;
	private String DpOrderNum = "";
	/**
	 * Sent as the "state" request parameter and picks which adapter and header text the task 19
	 * result updates.
	 */
	private String flag = "0";// 0:待审批量；1：已审批
	/**
	 * The one backing list for both adapters: task 19 results replace or extend it, and a
	 * successful task 18 result removes one entry.
	 */
	private List<SalesOrder> list = new ArrayList<SalesOrder>();
	private SimpleDateFormat dateFormat;
	private SalesOrderMethod salesOrderMethod;

	/**
	 * Filter switches: showNormalFlag is the normal-orders switch, showFlag1 is the master switch
	 * for the four limit switches, and showFlag2 to showFlag5 each map to one bit of showLimit and
	 * one warning row in the list item.
	 */
	private Boolean showNormalFlag = true, showFlag1 = true, showFlag2 = true,
			showFlag3 = true, showFlag4 = true, showFlag5 = true;
	private int timeRange = 0;// 时间范围
	/**
	 * Sent as "show": 0 for normal and flagged orders, 1 for normal only, 2 for flagged only.
	 */
	private int show = 0;
	/**
	 * Query values that onSearch overwrites from the launching intent; in normal use they keep
	 * these defaults.
	 */
	private String search = "0", customerName = "", orderNumber = "",
			salesMan = "", startDate = "", endDate = "";// 查询条件 传递参数
	private String SerialNum = "";// 传递参数 ，查询所有待审批订单
	/**
	 * pindex is the last page loaded and allpindex the page count from the last result; the footer
	 * listener compares them to decide whether another page exists.
	 */
	private int pindex = 1;
	private int allpindex = 0;
	/**
	 * Total rows reported by the server; the pending header shows "50+" once it reaches 50.
	 */
	private int gsLines = 0;
	/**
	 * Paging cursor returned with each page and sent back only on next-page requests; submit
	 * clears it.
	 */
	private String pageTime = "";
	/**
	 * Set just before a footer-triggered request so GetApprovalList adds PageTime and keeps
	 * pindex; cleared there after use.
	 */
	private boolean isBottomRequest = false;
	private Intent intentSearch;

	public static final int DETAIL_REQUEST_CODE = 100;
	/**
	 * Set by onActivityResult from the detail screen's "isok" extra and checked in onResume to
	 * decide whether to reload.
	 */
	private boolean detailActionIsOk = false;

	private SalesOrder rejectOrder;// 驳回的订单
	private String rejectCode;// 驳回订单的Code
	private String rejectReason;// 驳回订单的原因
	private SalesOrder so;

	private Boolean firstFlag = true;
	private final int pageLength = 20; // 每页显示的条数

	private int dataHandleFlag = 1; // 数据处理标志：1 刷新，2 加载下一页
	/**
	 * Handles both request kinds: task 19 returns a SalesOrderEntitry page and task 18 returns a
	 * MyResult for an approve or reject.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object resultBean, int taskId) {
			// A null result from either task only shows the generic error toast and leaves the
			// list as it is.
			if (null != resultBean) {
				switch (taskId) {
				case 19:
					SalesOrderEntitry resultEntitry = (SalesOrderEntitry) resultBean;
					gsLines = resultEntitry.getGS_LINES();
					// Page count rounds up, so 45 rows give 3 pages and 40 rows give 2.
					allpindex = (gsLines + pageLength - 1) / pageLength;
					pageTime = resultEntitry.getPageTime();
					List<SalesOrder> items = resultEntitry.getList();
					// The placeholder layout is hidden as soon as a page brings any rows.
					if (items.size() > 0)
						layout.setVisibility(View.GONE);
					// Only a footer request (dataHandleFlag 2) appends; a refresh, a tab switch or
					// a search replaces the list.
					if (2 != dataHandleFlag) {
						list.clear();
					}
					list.addAll(items);
					// Pending tab: the header shows the count and adapter1 (type "1", with approve
					// and reject buttons) is attached; it is created once and reused.
					if (flag.equals("0")) {
						setPendingApprovalText(gsLines);
						if (adapter1 == null) {
							adapter1 = new ListAdapter(OrderAuditActivity.this,
									"1");
						}
						listView.setAdapter(adapter1);
						adapter1.notifyDataSetChanged();
						listView.setOnBottomStyle(false);
					} else {
						text2.setText(getResources().getString(
								R.string.approved_orders));
						if (adapter2 == null)
							adapter2 = new ListAdapter(OrderAuditActivity.this,
									"2");
						listView.setAdapter(adapter2);
						adapter2.notifyDataSetChanged();
						listView.setSelection(list.size() - pageLength);
						if (list.size() < pageLength) {
							listView.setOnBottomStyle(false);
						} else {
							listView.setOnBottomStyle(true);
						}
					}
					// Ends whichever gesture started the request: a refresh stamps the pull-down
					// header with the update time, a next-page load closes the footer.
					if (1 == dataHandleFlag) {
						listView.onDropDownComplete(getResources().getString(
								R.string.update_at)
								+ dateFormat.format(new Date()));
					} else if (2 == dataHandleFlag) {
						listView.onBottomComplete();
					}
					// Reset so the next result is treated as a refresh unless the footer sets 2
					// again.
					dataHandleFlag = 1;
					break;
				case 18:
					MyResult myResult = (MyResult) resultBean;
					Toast.makeText(OrderAuditActivity.this,
							myResult.getMessage(), Toast.LENGTH_SHORT).show();
					// Tag "1" marks success; the matching row is removed from the list and the
					// total drops by one, e.g. 30 becomes 29, before the header is redrawn.
					if ("1".equals(myResult.getTag())) {
						for (int i = 0; i < list.size(); i++) {
							SalesOrder so = (SalesOrder) list.get(i);
							if (so.getSalesOrderID().equals(salesOrderID)) {
								list.remove(so);
								gsLines = gsLines - 1;
								break;
							}
						}
					}
					setPendingApprovalText(gsLines);
					adapter1.notifyDataSetChanged();
					break;
				}
			} else {
				Toast.makeText(OrderAuditActivity.this, R.string.get_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initVariable reads the preferences and binds the list and tab views
		// that initTitle's popup and setListener use, and onSearch runs last because it sends the
		// first request.
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.app_main_title_search_pop,
				R.layout.vms_so_approval1_main);
		initVariable();
		initTitle();
		initView();
		setListener();
		onSearch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only on the pending tab, and only after the detail screen returned RESULT_OK
		// with isok true; onActivityResult runs before onResume, so the flag is already set here.
		// It is cleared so later resumes do not reload.
		if (!"1".equals(flag) && detailActionIsOk) {
			onSearch();
			detailActionIsOk = false;
		}
	}

	private void initVariable() {
		getSPInfo();
		text1 = (TextView) findViewById(R.id.dsp);
		text2 = (TextView) findViewById(R.id.ysp);
		layout = (LinearLayout) findViewById(R.id.LinearLayout3);
		listView = (DropDownListView) findViewById(R.id.OrderList);
		salesOrderMethod = new SalesOrderMethod(this);
		// Used only for the "updated at" text in the pull-down header.
		dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
	}

	private void initView() {
		// Footer tap: with 45 rows, allpindex is 3, so the first two taps load pages 2 and 3 and
		// the third shows the is_bottom toast. pindex is raised after the request is queued, and
		// the request itself sends only PageTime.
		listView.setOnBottomListener(new View.OnClickListener() { // 尾部监听器
					@Override
					public void onClick(View v) {
						if (pindex < allpindex) {
							dataHandleFlag = 2;
							isBottomRequest = true;
							getSetInfo();
							pindex++;
						} else {
							listView.setOnBottomStyle(false);
							Toast.makeText(OrderAuditActivity.this,
									getResources().getString(R.string.is_bottom), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void initTitle() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(R.string.order_approve);
		edtdpordernum = (EditText) findViewById(R.id.edt_matnr);
		edtdpordernum.setHint(R.string.input_order_number);
		BtnImgDPOrderSearch = (ImageView) findViewById(R.id.img_searchMatnr);
		screeningIV = (ImageView) findViewById(R.id.screeningIV);
		rigthBtn = (ImageView) findViewById(R.id.rigthBtn);
		// Built once here so the switch and date fields exist at startup; the filter icon rebuilds
		// it on every tap, so each opening starts from the current field values.
		initPopuptWindow();

		screeningIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopuptWindow();
				popupWindow.showAsDropDown(screeningIV);
			}
		});
		// Opens the query screen and passes the current tab, which that screen can send back as
		// "approvalFlag".
		rigthBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("approvalFlag", flag);
				intent.setClass(OrderAuditActivity.this,
						OrderAuditQueryActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void initPopuptWindow() {
		popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_popupwindow_right, null, false);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		onDataSelect();
		onScreening();
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// On any dismiss, including the one after submit, the switches are reset from the saved
		// preferences, so toggles that were not submitted are dropped.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				getSPInfo();
				// 重新设置各开关状态
				switchBtn0.setChecked(showNormalFlag);
				switchBtn1.setChecked(showFlag1);
				switchBtn2.setChecked(showFlag2);
				switchBtn3.setChecked(showFlag3);
				switchBtn4.setChecked(showFlag4);
				switchBtn5.setChecked(showFlag5);
			}
		});
	}

	/**
	 * Binds the time-range radio group and works out endDate (today) and startDate from timeRange.
	 * Single-digit months and days are not zero-padded. Calendar.MONTH counts from zero, hence the
	 * +1.
	 */
	private void onDataSelect() {
		dataSelect = (FlowRadioGroup) popupWindow_view
				.findViewById(R.id.dateSelect);
		lastBtn = (RadioButton) popupWindow_view.findViewById(R.id.last);
		oneMonthBtn = (RadioButton) popupWindow_view
				.findViewById(R.id.oneMonth);
		threeMonthBtn = (RadioButton) popupWindow_view
				.findViewById(R.id.threeMonth);
		halfYearBtn = (RadioButton) popupWindow_view
				.findViewById(R.id.halfYear);
		allBtn = (RadioButton) popupWindow_view.findViewById(R.id.all);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date()); // 设置当前日期
		int monthTime = (c.get(Calendar.MONTH) + 1);
		int defaultBtnId = 0;
		endDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
				+ c.get(Calendar.DAY_OF_MONTH);
		// A stored value outside 0, 1, 3, 6 and 12 checks the one-month button but leaves
		// startDate as it was.
		switch (timeRange) {
		case 0:
			defaultBtnId = lastBtn.getId();
			c.add(Calendar.DAY_OF_MONTH, -7); // 一周
			monthTime = (c.get(Calendar.MONTH) + 1);
			startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
					+ c.get(Calendar.DAY_OF_MONTH);
			break;
		case 1:
			defaultBtnId = oneMonthBtn.getId();
			c.add(Calendar.MONTH, -1); // 一个月
			monthTime = (c.get(Calendar.MONTH) + 1);
			startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
					+ c.get(Calendar.DAY_OF_MONTH);
			break;
		case 3:
			defaultBtnId = threeMonthBtn.getId();
			c.add(Calendar.MONTH, -3); // 三个月
			monthTime = (c.get(Calendar.MONTH) + 1);
			startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
					+ c.get(Calendar.DAY_OF_MONTH);
			break;
		case 6:
			defaultBtnId = halfYearBtn.getId();
			c.add(Calendar.MONTH, -6); // 半年
			monthTime = (c.get(Calendar.MONTH) + 1);
			startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
					+ c.get(Calendar.DAY_OF_MONTH);
			break;
		case 12:
			defaultBtnId = allBtn.getId();
			startDate = "";
			endDate = "";
			break;
		default:
			defaultBtnId = oneMonthBtn.getId();
			break;
		}
		// The default button is checked before the listener is attached, so this initial check
		// does not change timeRange or startDate.
		dataSelect.check(defaultBtnId);
		// Changes here update only timeRange and startDate in memory; they are saved only when
		// submit is pressed. "All" clears startDate but leaves endDate set.
		dataSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Calendar c = Calendar.getInstance();
				c.setTime(new Date()); // 设置当前日期
				int monthTime = 0;
				switch (checkedId) {
				case R.id.last:
					c.add(Calendar.DAY_OF_MONTH, -7); // 一周
					monthTime = (c.get(Calendar.MONTH) + 1);
					startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
							+ c.get(Calendar.DAY_OF_MONTH);
					Log.d("debug", "-->startDate1:" + startDate);
					timeRange = 0;
					break;
				case R.id.oneMonth:
					c.add(Calendar.MONTH, -1); // 一个月
					monthTime = (c.get(Calendar.MONTH) + 1);
					startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
							+ c.get(Calendar.DAY_OF_MONTH);
					Log.d("debug", "-->startDate2:" + startDate);
					timeRange = 1;
					break;
				case R.id.threeMonth:
					c.add(Calendar.MONTH, -3); // 三个月
					monthTime = (c.get(Calendar.MONTH) + 1);
					startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
							+ c.get(Calendar.DAY_OF_MONTH);
					Log.d("debug", "-->startDate3:" + startDate);
					timeRange = 3;
					break;
				case R.id.halfYear:
					c.add(Calendar.MONTH, -6); // 半年
					monthTime = (c.get(Calendar.MONTH) + 1);
					startDate = c.get(Calendar.YEAR) + "-" + monthTime + "-"
							+ c.get(Calendar.DAY_OF_MONTH);
					Log.d("debug", "-->startDate4:" + startDate);
					timeRange = 6;
					break;
				case R.id.all:
					startDate = "";
					Log.d("debug", "-->startDate5:all");
					timeRange = 12;
					break;
				default:
				}
			}
		});

	}

	/**
	 * Binds the six switches to MyOnCheckedChangeListener with indexes 0 to 5, sets them from the
	 * flag fields, and shows the block of four limit switches only while the master switch
	 * (showFlag1) is on.
	 */
	private void onScreening() {
		switchBtn0 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn0);
		switchBtn1 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn1);
		switchBtn2 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn2);
		switchBtn3 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn3);
		switchBtn4 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn4);
		switchBtn5 = (SwitchButton) popupWindow_view
				.findViewById(R.id.switchbtn5);
		xsbjRL = (RelativeLayout) popupWindow_view.findViewById(R.id.xsbjRL);
		TextView submit = (TextView) popupWindow_view.findViewById(R.id.submit);
		switchBtn0.setOnCheckedChangeListener(new MyOnCheckedChangeListener(0));
		switchBtn1.setOnCheckedChangeListener(new MyOnCheckedChangeListener(1));
		switchBtn2.setOnCheckedChangeListener(new MyOnCheckedChangeListener(2));
		switchBtn3.setOnCheckedChangeListener(new MyOnCheckedChangeListener(3));
		switchBtn4.setOnCheckedChangeListener(new MyOnCheckedChangeListener(4));
		switchBtn5.setOnCheckedChangeListener(new MyOnCheckedChangeListener(5));
		// 设置各开关状态
		switchBtn0.setChecked(showNormalFlag);
		switchBtn1.setChecked(showFlag1);
		switchBtn2.setChecked(showFlag2);
		switchBtn3.setChecked(showFlag3);
		switchBtn4.setChecked(showFlag4);
		switchBtn5.setChecked(showFlag5);
		if (showFlag1) {
			xsbjRL.setVisibility(View.VISIBLE);
		} else {
			xsbjRL.setVisibility(View.GONE);
		}
		// Submit saves all switches and timeRange, then reloads from the first page, since
		// pageTime is cleared and isBottomRequest is false.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageTime = "";
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"setInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("set0", showNormalFlag);
				editor.putBoolean("set1", showFlag1);
				editor.putBoolean("set2", showFlag2);
				editor.putBoolean("set3", showFlag3);
				editor.putBoolean("set4", showFlag4);
				editor.putBoolean("set5", showFlag5);
				editor.putInt("timeRange", timeRange);
				editor.commit();
				// Both switches off leaves show unchanged, because that case sends no request at
				// all.
				if (showNormalFlag && showFlag1) {
					show = 0;
				} else if (showNormalFlag && !showFlag1) {
					show = 1;
				} else if (!showNormalFlag && showFlag1) {
					show = 2;
				}
				// With normal and flagged orders both hidden there is nothing to request, so the
				// list is emptied and the header loses its count.
				if (!showNormalFlag && !showFlag1) {
					list.clear();
					text1.setText(getResources().getString(R.string.pending_orders));
				} else {
					GetApprovalList();
				}
				if (adapter1 != null) {
					adapter1.notifyDataSetChanged();
					Log.d("debug", "adapter1 is flash");
				}
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
					Log.d("debug", "adapter2 is flash");
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Log.d("debug", "submit");
			}
		});
	}

	/**
	 * Builds the task 19 query and sends it. It reads intentSearch, so onSearch must have run
	 * first. The order-number box takes priority over the orderNumber passed in from a search.
	 */
	private void GetApprovalList() {
		DpOrderNum = StringUtil.GetStringExt(edtdpordernum);
		// Bit mask of the four limit switches: showFlag2 gives 1, showFlag3 gives 2, showFlag4
		// gives 4, showFlag5 gives 8. For example, switches 2 and 4 on give 5, and all four on
		// give 15, which is sent as 0.
		int showLimit = 0;
		if (showFlag2) {
			showLimit += 1;
		}
		if (showFlag3) {
			showLimit += 2;
		}
		if (showFlag4) {
			showLimit += 4;
		}
		if (showFlag5) {
			showLimit += 8;
		}
		if (showLimit == 15) {
			showLimit = 0;
		}

		Map<String, String> MapParms = new HashMap<String, String>();
		MapParms.put("state", flag);
		MapParms.put("SerialNum", SerialNum);
		MapParms.put("search", search);
		MapParms.put("CustomerName", customerName);
		MapParms.put("DPOrderNum", "".equals(DpOrderNum) ? orderNumber : DpOrderNum);
		MapParms.put("SalesMan", salesMan);
		MapParms.put("CreateDateEnd", endDate);
		// The pending tab sends no start date and the real show filters; the approved tab sends
		// the start date and turns both filters off.
		if ("0".equals(flag)) {
			MapParms.put("CreateDateStart", "");
			MapParms.put("show", show + "");
			MapParms.put("showLimit", showLimit + "");
		} else {
			MapParms.put("CreateDateStart", startDate);
			MapParms.put("show", "0");
			MapParms.put("showLimit", "0");
		}
		// Together with the lines above: without search extras only the approved tab's start date
		// is sent and the end date is blank; with search extras both dates come from the search.
		if (intentSearch.getExtras() != null) {
			MapParms.put("CreateDateStart", startDate);
			MapParms.put("CreateDateEnd", endDate);
		} else {
			MapParms.put("CreateDateEnd", "");
		}
		// PageTime is sent only for next-page requests. The flag is cleared so a later refresh
		// starts from the first page again, and a fresh list counts its pages anew.
		if (isBottomRequest) {
			MapParms.put("PageTime", pageTime);
			isBottomRequest = false;
		} else {
			pindex = 1;
		}
		salesOrderMethod.getMyAsyncTask(getWaitLayer(),
				19, MapParms, onGetResultAcion);
	}

	// 获取SP相关设置
	private void getSetInfo() {
		getSPInfo();
		if (showNormalFlag && showFlag1) {
			show = 0;
		} else if (showNormalFlag && !showFlag1) {
			show = 1;
		} else if (!showNormalFlag && showFlag1) {
			show = 2;
		}
		if (!showNormalFlag && !showFlag1) {
			list.clear();
			if (adapter1 != null) {
				text1.setText(getResources().getString(R.string.pending_orders));
				adapter1.notifyDataSetChanged();
				Log.d("debug", "adapter1 is flash");
			}
			if (adapter2 != null) {
				adapter2.notifyDataSetChanged();
				Log.d("debug", "adapter2 is flash");
			}
		} else {
			GetApprovalList();
			Log.d("debug", "GetApprovalList()");
		}

	}

	/**
	 * Every switch defaults to on and the time range to one month (1) when nothing has been saved
	 * yet.
	 */
	private void getSPInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("setInfo",
				Context.MODE_PRIVATE);
		showNormalFlag = sharedPreferences.getBoolean("set0", true);
		showFlag1 = sharedPreferences.getBoolean("set1", true);
		showFlag2 = sharedPreferences.getBoolean("set2", true);
		showFlag3 = sharedPreferences.getBoolean("set3", true);
		showFlag4 = sharedPreferences.getBoolean("set4", true);
		showFlag5 = sharedPreferences.getBoolean("set5", true);
		timeRange = sharedPreferences.getInt("timeRange", 1); // 默认是一个月
	}

	/**
	 * Keeps the master switch in step with its four children: it is turned off only when all four
	 * are off, and turned on as soon as any one is on.
	 */
	private void closeAlarmBtn() {
		if (!showFlag2 && !showFlag3 && !showFlag4 && !showFlag5) {
			showFlag1 = false;
			switchBtn1.setChecked(false);
			xsbjRL.setVisibility(View.GONE);
		} else {
			showFlag1 = true;
			switchBtn1.setChecked(true);
			xsbjRL.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The search icon reloads with the saved filters plus whatever is in the order-number box,
		// which GetApprovalList reads on each request.
		BtnImgDPOrderSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				firstFlag = false;
				getSetInfo();
			}
		});

		// Switching tabs empties the list first, so the old tab's rows are not shown while the new
		// request is running.
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 待我审批
				flag = "0";
				text1.setBackgroundResource(R.drawable.approval1);
				text2.setBackgroundResource(R.drawable.approval2);
				list.clear();
				firstFlag = true;
				getSetInfo();// 获取待审批订单信息
			}
		});

		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 我已审批
				flag = "1";
				text1.setBackgroundResource(R.drawable.approval2);
				text2.setBackgroundResource(R.drawable.approval1);
				list.clear();
				firstFlag = true;
				getSetInfo();// 获取已审批订单信息
			}
		});
	}

	/**
	 * Below 50 the count is the number of rows loaded, not the total; for example, a total of 30
	 * with 20 loaded shows (20). From 50 up it shows "50+".
	 */
	private void setPendingApprovalText(int gsLines) {
		if (gsLines < 50) {
			text1.setText(getResources().getString(R.string.pending_orders)
					+ "(" + list.size() + ")");
		} else {
			text1.setText(getResources().getString(R.string.pending_orders)
					+ "(" + "50+" + ")");
		}
	}

	/**
	 * 处理由查询结果并返回到的订单审批列表
	 */
	private void onSearch() {
		// Stored for GetApprovalList, which uses the presence of extras to decide which date
		// parameters to send.
		intentSearch = getIntent();
		if (intentSearch.getExtras() != null) {// 查询结果处理
			titleName.setText(R.string.search_result);
			screeningIV.setVisibility(View.GONE);
			rigthBtn.setVisibility(View.GONE);
			String approvalFlag = intentSearch.getStringExtra("approvalFlag");
			SerialNum = intentSearch.getStringExtra("SerialNum");
			search = intentSearch.getStringExtra("search");
			customerName = intentSearch.getStringExtra("customerName");
			orderNumber = intentSearch.getStringExtra("orderNumber");
			salesMan = intentSearch.getStringExtra("salesMan");
			// An empty date extra becomes an empty query value.
			if (!"".equals(intentSearch.getStringExtra("startDate"))) {
				startDate = intentSearch.getStringExtra("startDate");
			} else {
				startDate = "";
			}
			if (!"".equals(intentSearch.getStringExtra("endDate"))) {
				endDate = intentSearch.getStringExtra("endDate");
			} else {
				endDate = "";
			}
			// Replays the matching tab click so the search runs through the same clear-and-load
			// path; any other approvalFlag sends no request.
			if ("0".equals(approvalFlag)) {
				text1.performClick();
			} else if ("1".equals(approvalFlag)) {
				text2.performClick();
			}
		} else {// 列表解析
			getSetInfo();// 获取待审批订单信息

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DETAIL_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// Only the detail screen's result counts, and only if it finished with RESULT_OK.
			detailActionIsOk = data.getBooleanExtra("isok", false);
		}
	}

	/**
	 * Rows come straight from the shared list by position; type "1" shows the approve and reject
	 * controls, any other type hides them.
	 */
	private class ListAdapter extends BaseAdapter {
		private Context mContext;
		private String type;

		public ListAdapter(Context context, String t) {
			mContext = context;
			type = t;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ItemViewCache viewCache;
			// Inflates a row and looks up its views only once; a recycled row gets them back from
			// the ItemViewCache in its tag.
			if (convertView == null) {
				viewCache = new ItemViewCache();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vms_so_approval1_list_item, null);
				viewCache.convertView = convertView;
				viewCache.gonghuo = (TextView) convertView
						.findViewById(R.id.gonghuo); // 供货方
				viewCache.mTextView = (TextView) convertView
						.findViewById(R.id.textView5); // 订单号
				viewCache.mTextView2 = (TextView) convertView
						.findViewById(R.id.Action); // 业务员
				viewCache.mTextView3 = (TextView) convertView
						.findViewById(R.id.textView4); // 办事处
				viewCache.mTextView4 = (TextView) convertView
						.findViewById(R.id.textView6); // 交货日期
				viewCache.mTextView6 = (TextView) convertView
						.findViewById(R.id.textView10); // 客户名称
				viewCache.mTextSalesPrice = (TextView) convertView
						.findViewById(R.id.textView18); // 订单金额
				viewCache.mTextView7 = (TextView) convertView
						.findViewById(R.id.textView16); // 基准价
				viewCache.mTextView8 = (TextView) convertView
						.findViewById(R.id.textView19); // 驳回线
				viewCache.mTextView9 = (TextView) convertView
						.findViewById(R.id.textView20); // 业务员信用额度
				viewCache.mTextView10 = (TextView) convertView
						.findViewById(R.id.textView21); // 业务员警戒线
				viewCache.mTextView11 = (TextView) convertView
						.findViewById(R.id.textView22); // 客户信用额度
				viewCache.mTextView12 = (TextView) convertView
						.findViewById(R.id.textView23); // 客户警戒线
				viewCache.mTextView41 = (TextView) convertView
						.findViewById(R.id.textView41); // 库存量
				viewCache.mTextView42 = (TextView) convertView
						.findViewById(R.id.textView42); // 库存量超限
				viewCache.imageView = (ImageView) convertView
						.findViewById(R.id.imageView111); // 红绿灯
				viewCache.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewCache.imageView2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				viewCache.btn1 = (Button) convertView.findViewById(R.id.button1);
				viewCache.btn2 = (Button) convertView.findViewById(R.id.button2);
				viewCache.btn3 = (Button) convertView.findViewById(R.id.button3);
				viewCache.btn3.setVisibility(View.GONE);
				viewCache.linearLayout8 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout8);
				viewCache.linearLayout9 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout9);
				viewCache.linearLayout10 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout10);
				viewCache.linearLayout11 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout11);
				viewCache.layout = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout2);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}
			order = list.get(position);
			SalesOrder mOrder = list.get(position);

			viewCache.mTextView.setText(mOrder.getSalesOrderID()); // 订单号
			viewCache.mTextView2.setText(mOrder.getSaler().getSalerName()); // 业务员
			viewCache.mTextView3.setText(mOrder.getSaler().getSalesoffice()); // 办事处
			viewCache.mTextView4.setText(mOrder.getDateOfShipment()); // 交货日期
			viewCache.mTextView6
					.setText(mOrder.getCustomer().getCustomerName()); // 客户名称
			viewCache.mTextSalesPrice.setText(StringUtil.GetString(mOrder
					.getSaleprice())); // 订单金额

			CheckOrder mCheckOrder = mOrder.getCheckOrder();
			viewCache.gonghuo.setText(mCheckOrder.getChannelText());
			viewCache.mTextView7.setText(mCheckOrder.getBase_Price()); // 基准价
			viewCache.mTextView8.setText(mCheckOrder.getLimitprice()); // 驳回线
			viewCache.mTextView9.setText(mCheckOrder.getSalesPrsn_Credit()); // 业务员信用额度
			viewCache.mTextView10.setText(mCheckOrder.getSalemanLimit()); // 业务员警戒线
			viewCache.mTextView11.setText(mCheckOrder.getCust_Credit()); // 客户信用额度
			viewCache.mTextView12.setText(mCheckOrder.getCustomerLimit()); // 客户警戒线
			viewCache.mTextView41.setText(mCheckOrder.getStockQuan()); // 库存量
			viewCache.mTextView42.setText(mCheckOrder.getStockQuanEXceed()); // 库存量超限

			// 各项均为零时亮绿灯，否则亮红灯
			if ((mCheckOrder.getLimitprice().equals(
					"0")
					|| mCheckOrder.getLimitprice().equals(
							"0.0")
					|| mCheckOrder.getLimitprice().equals(
							"0.00"))

					&& (mCheckOrder.getSalemanLimit().equals(
							"0")
					|| mCheckOrder.getSalemanLimit().equals(
							"0.0")
					|| mCheckOrder.getSalemanLimit().equals(
							"0.00"))

					&& (mCheckOrder.getCustomerLimit().equals(
							"0")
					|| mCheckOrder.getCustomerLimit().equals(
							"0.0")
					|| mCheckOrder.getCustomerLimit().equals(
							"0.00"))
					
					&& (mCheckOrder.getStockQuanEXceed().equals(
							"0")
					|| mCheckOrder.getStockQuanEXceed().equals(
							"0.0")
					|| mCheckOrder.getStockQuanEXceed().equals(
							"0.00")
					|| mCheckOrder.getStockQuanEXceed().equals(
							"0.000"))) {
				viewCache.imageView
						.setBackgroundResource(R.drawable.ico_greenlight);
			} else {
				viewCache
						.imageView.setBackgroundResource(R.drawable.ico_redlight);
			}
			// Each warning row is first set from its value, then hidden again below if its switch
			// is off. The net result is that a row shows only when its value is non-zero and its
			// switch is on.
			if(!mCheckOrder.getLimitprice().equals("0")
				&& !mCheckOrder.getLimitprice().equals("0.0")
				&& !mCheckOrder.getLimitprice().equals("0.00")){
				viewCache.linearLayout8.setVisibility(View.VISIBLE);
			}else{
				viewCache.linearLayout8.setVisibility(View.GONE);
			}
			if (!mCheckOrder.getSalemanLimit().equals("0")
					&& !mCheckOrder.getSalemanLimit().equals("0.0")
					&& !mCheckOrder.getSalemanLimit().equals("0.00")) {
				viewCache.linearLayout9.setVisibility(View.VISIBLE);
			}else{
				viewCache.linearLayout9.setVisibility(View.GONE);
			}
			if(!mCheckOrder.getCustomerLimit().equals("0")
					&& !mCheckOrder.getCustomerLimit().equals("0.0")
					&& !mCheckOrder.getCustomerLimit().equals("0.00")){
				viewCache.linearLayout10.setVisibility(View.VISIBLE);	
			}else{
				viewCache.linearLayout10.setVisibility(View.GONE);
			}
			if(!mCheckOrder.getStockQuanEXceed().equals("0")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.0")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.00")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.000")){
				viewCache.linearLayout11.setVisibility(View.VISIBLE);	
			}else{
				viewCache.linearLayout11.setVisibility(View.GONE);	
			}
			if (!showFlag2) {
				viewCache.linearLayout8.setVisibility(View.GONE);
			} else {
				if(!mCheckOrder.getLimitprice().equals("0")
				&& !mCheckOrder.getLimitprice().equals("0.0")
				&& !mCheckOrder.getLimitprice().equals("0.00")){
					viewCache.linearLayout8.setVisibility(View.VISIBLE);
				}
			}
			if (!showFlag3) {
				viewCache.linearLayout9.setVisibility(View.GONE);
			} else {
				if (!mCheckOrder.getSalemanLimit().equals("0")
						&& !mCheckOrder.getSalemanLimit().equals("0.0")
						&& !mCheckOrder.getSalemanLimit().equals("0.00")) {
					viewCache.linearLayout9.setVisibility(View.VISIBLE);
				}
			}
			if (!showFlag4) {
				viewCache.linearLayout10.setVisibility(View.GONE);
			} else {
				if(!mCheckOrder.getCustomerLimit().equals("0") 
				&& !mCheckOrder.getCustomerLimit().equals("0.0")
				&& !mCheckOrder.getCustomerLimit().equals("0.00")){
					viewCache.linearLayout10.setVisibility(View.VISIBLE);	
				}
			}
			if (!showFlag5) {
				viewCache.linearLayout11.setVisibility(View.GONE);
			} else {
				if(!mCheckOrder.getStockQuanEXceed().equals("0")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.0")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.00")
					&& !mCheckOrder.getStockQuanEXceed().equals("0.000")){
					viewCache.linearLayout11.setVisibility(View.VISIBLE);	
				}
			}

			// Finds the order by the id shown in the tapped row, then opens the detail screen for
			// a result so that onResume can reload the pending list.
			viewCache.layout.setOnClickListener(new View.OnClickListener() {  //查看详情
						@Override
						public void onClick(View v) {
							TextView tv = (TextView) v
									.findViewById(R.id.textView5);
							salesOrderID = (String) tv.getText();
							SalesOrder salesOrder = null;
							for (SalesOrder so : list) {
								if (so.getSalesOrderID().equals(
										salesOrderID)) {
									salesOrder = so;
									break;
								}
							}
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("SalesOrder", salesOrder);
							intent.putExtras(bundle);
							intent.putExtra("Flag", flag);
							intent.setClass(OrderAuditActivity.this,
									OrderAuditDetailsActivity.class);
							startActivityForResult(intent, DETAIL_REQUEST_CODE);
						}
					});

			// Visibility is set in both branches because a recycled row may have been used by the
			// other adapter type.
			if (type.equals("1")) { // 显示审批按钮
				viewCache.btn1.setVisibility(View.VISIBLE);
				viewCache.btn2.setVisibility(View.VISIBLE);
				viewCache.btn3.setVisibility(View.GONE);
				viewCache.imageView1.setVisibility(View.VISIBLE);
				viewCache.imageView2.setVisibility(View.VISIBLE);
			} else {
				viewCache.btn1.setVisibility(View.GONE);
				viewCache.btn2.setVisibility(View.GONE);
				viewCache.imageView1.setVisibility(View.GONE);
				viewCache.imageView2.setVisibility(View.GONE);
			}

			// 驳回
			viewCache.btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order id is read from textView5 two levels above the button, which
					// depends on the item layout's nesting.
					TextView tv = (TextView) ((View) v.getParent()
							.getParent())
							.findViewById(R.id.textView5);
					salesOrderID = (String) tv.getText();
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View view = inflater.inflate(
							R.layout.vms_so_approval3_reason, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OrderAuditActivity.this);
					builder.setView(view);
					builder.setTitle(R.string.reject_reason)
							.setPositiveButton(R.string.confrim,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											RadioGroup radioGroup = (RadioGroup) view
													.findViewById(R.id.gendergroup);
											RadioButton rb = (RadioButton) view
													.findViewById(radioGroup
															.getCheckedRadioButtonId());
											EditText edt = (EditText) view
													.findViewById(R.id.editText1);
											rejectReason = edt.getText()
													.toString();
											// A reason radio button must be chosen or no request
											// is sent; the free-text reason may be empty.
											if (rb == null) {
												Toast.makeText(
														OrderAuditActivity.this,
														R.string.reject_reason_no_empty,
														Toast.LENGTH_SHORT).show();
											} else {
												String msg = rb.getText()
														.toString();
												// The reject code is the part of the chosen button's
												// label after its first hyphen.
												rejectCode = msg.split("-")[1];
												Map<String, Object> parameMap = new HashMap<String, Object>();
												parameMap.put("DPOrderNum",
														salesOrderID);
												// Sends task 18 with OkFlag "R"; the result handler
												// removes the row only if the server tag is "1".
												parameMap.put("OkFlag", "R");
												parameMap.put("RejectCode",
														rejectCode);
												parameMap.put("RejectReason",
														rejectReason);
												salesOrderMethod.getMyAsyncTask(
														getWaitLayer(),
														18,
														parameMap,
														onGetResultAcion);
											}
										}
									}).create().show();
				}
			});

			// 审批
			viewCache.btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView) ((View) v.getParent()
							.getParent())
							.findViewById(R.id.textView5);
					// Approve sends the same task 18 as reject, with OkFlag "A" and empty reject
					// fields, and its result is handled the same way.
					salesOrderID = (String) tv.getText();
					Map<String, Object> parameMap = new HashMap<String, Object>();
					parameMap.put("DPOrderNum", salesOrderID);
					parameMap.put("OkFlag", "A");
					parameMap.put("RejectCode", "");
					parameMap.put("RejectReason", "");
					salesOrderMethod.getMyAsyncTask(getWaitLayer(),
							18, parameMap,
							onGetResultAcion);
				}
			});
			return convertView;
		}

		/**
		 * Holds the views of one inflated row so getView does not look them up again on each
		 * rebind.
		 */
		private class ItemViewCache {
			public Button btn1;
			private TextView mTextView41;
			private TextView mTextView42;
			public Button btn2;
			public Button btn3;
			private TextView gonghuo;
			private RelativeLayout layout;
			private LinearLayout linearLayout8, linearLayout9, linearLayout10,
					linearLayout11;
			public View convertView;
			public ImageView imageView;
			public ImageView imageView1;
			public ImageView imageView2;
			public TextView mTextSalesPrice;
			public TextView mTextView;
			public TextView mTextView10;
			public TextView mTextView11;
			public TextView mTextView12;
			public TextView mTextView2;
			public TextView mTextView3;
			public TextView mTextView4;
			public TextView mTextView6;
			public TextView mTextView7;
			public TextView mTextView8;
			public TextView mTextView9;
		}
	}

	/**
	 * One instance per switch; the index given to the constructor decides which filter field the
	 * switch writes.
	 */
	private class MyOnCheckedChangeListener implements SwitchButton.OnCheckedChangeListener {
		private int flag;

		public MyOnCheckedChangeListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void checkedChange(boolean isChecked) {
			switch (flag) {
			case 0: // 显示正常订单
				if (isChecked) {
					showNormalFlag = true;
				} else {
					showNormalFlag = false;
				}
				break;
			// The master switch turns all four limit switches on or off together and shows or
			// hides their block.
			case 1: // 驳回线显示
				if (isChecked) {
					xsbjRL.setVisibility(View.VISIBLE);
					showFlag1 = true;
					showFlag2 = true;
					showFlag3 = true;
					showFlag4 = true;
					showFlag5 = true;
				} else {
					xsbjRL.setVisibility(View.GONE);
					showFlag1 = false;
					showFlag2 = false;
					showFlag3 = false;
					showFlag4 = false;
					showFlag5 = false;
				}
				switchBtn2.setChecked(showFlag2);
				switchBtn3.setChecked(showFlag3);
				switchBtn4.setChecked(showFlag4);
				switchBtn5.setChecked(showFlag5);
				break;
			// Each limit switch updates its own flag and then calls closeAlarmBtn to bring the
			// master switch back into step.
			case 2:
				if (isChecked) {
					showFlag2 = true;
				} else {
					showFlag2 = false;
				}
				closeAlarmBtn();
				break;
			case 3:
				if (isChecked) {
					showFlag3 = true;
				} else {
					showFlag3 = false;
				}
				closeAlarmBtn();
				break;
			case 4:
				if (isChecked) {
					showFlag4 = true;
				} else {
					showFlag4 = false;
				}
				closeAlarmBtn();
				break;
			case 5:
				if (isChecked) {
					showFlag5 = true;
				} else {
					showFlag5 = false;
				}
				closeAlarmBtn();
				break;
			}
		}
	}

}
