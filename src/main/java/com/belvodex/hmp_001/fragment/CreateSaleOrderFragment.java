/*
 * Shows a two-level list of order groups and their items, lets the user tick items from a single
 * group, and sends the selection to SalesOrderMethod as numbered requests 1 to 7. The "index"
 * argument picks the mode: 0 is shipment posting, 1 is arrival confirmation with cancel posting, 2
 * is actual sale confirmation with cancel arrival, and 3 only shows the list. Every request
 * answers through onGetResultAcion, which switches on the request number. The result handler may
 * open dialogs, start DeliveryOrderActivity or send a follow-up request. The click handlers and
 * that callback share the select, f_select, tempData and list fields.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DeliveryOrderActivity;
import com.belvodex.hmp_001.activity.MySalesOperationActivity;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.SaleConfirmCustomer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment implements OnClickListener itself only for the cancel button; the other buttons and
 * list rows use anonymous listeners.
 */
public final class CreateSaleOrderFragment extends BaseFragment implements OnClickListener{
	/**
	 * Bundle key under which mContent is saved in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private TextView dataEmpty;
	private LayoutInflater inflater;
	/**
	 * Static, so every instance of this fragment shares one adapter field; it is replaced with a
	 * new adapter whenever the list is reloaded.
	 */
	private static MyAdapter myAdapter=null;
	private ExpandableListView expandableListView;
	

	private View view;
	private MySalesOperationActivity myActivity;
	/**
	 * data keeps the last list returned by request 1, while tempData is the list the adapter
	 * actually shows.
	 */
	private List<Group> data = new ArrayList<Group>();
	private List<Group> tempData = new ArrayList<Group>();
	/**
	 * select holds the ticked items, in the order they were ticked. Requests that use only one
	 * item read select.get(0).
	 */
	private List<Item> select = new ArrayList<Item>();
	/**
	 * f_select never holds more than one group. Both the child and group click handlers add a
	 * group only when it is empty, so every item in select comes from f_select.get(0).
	 */
	private List<Group> f_select = new ArrayList<Group>();// 选中的一级分组
	/**
	 * errorDialog reloads the list on OK only when tag is 1, which is its initial value.
	 */
	private int tag=1;
	private String Ec_vbeln="";
	private AlertDialog dlg;
	private SalesOrderMethod salesOrderMethod;
	private TextView is_selected;
	/**
	 * Starts as today's date in yyyy-MM-dd form and is later pre-filled into the sale-confirm
	 * dialog.
	 */
	private String acceptDate="";
	/**
	 * Parallel to forkmanUsingEncode: choosing the name at index i stores the code at index i,
	 * e.g. picking "展示" (index 1) sets using to "02".
	 */
	private String[] forkmanUsingName={"销售","展示","试销"};
	private String[] forkmanUsingEncode={"01","02","03"};
	/**
	 * customerNum and using are set by the sale-confirm dialog in result case 4 and sent with
	 * request 7.
	 */
	private String customerNum="";
	private String using="01";
	private List<SaleConfirmCustomer> saleConfirmCustomer;
	private String[] saleConfirmCustomerName;
	/**
	 * Built by setList from the current selection just before a cancel request (5 or 6) is sent.
	 */
	private ArrayList<Channel> list=null;
	/**
	 * Copy of the "index" argument. It is 6 when the argument is absent, which matches no mode, so
	 * no mode-specific branch runs.
	 */
	private int fragmentItemNumber;
	/**
	 * Passed to DeliveryOrderActivity as "startPage" alongside "page".
	 */
	private String startPage="0";
	private int index;
	private String shipmentDate;
	
	/**
	 * Puts the mode number into the arguments, where onCreate and the create button handler read
	 * it back.
	 */
	public static CreateSaleOrderFragment newInstance(int index){
		CreateSaleOrderFragment fragment=new CreateSaleOrderFragment();
		Bundle args=new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}
	private String mContent = "???";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		salesOrderMethod=new SalesOrderMethod(getActivity());
		// Default 6 when "index" is missing; see fragmentItemNumber.
		fragmentItemNumber=getArguments().getInt("index", 6);
		Log.e("oncreate", "the inde value is"+fragmentItemNumber);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		saleConfirmCustomer = new ArrayList<SaleConfirmCustomer>();
		myActivity=(MySalesOperationActivity)getActivity();
		inflater=getActivity().getLayoutInflater();
		// 初始化数据
		view=inflater.inflate(R.layout.create_order, (ViewGroup)getActivity().findViewById(R.id.pager), false);
		dataEmpty=(TextView)view.findViewById(R.id.data_empty);
		expandableListView=(ExpandableListView)view.findViewById(R.id.expandableListView);
		is_selected=(TextView)view.findViewById(R.id.is_selected);
		// Today's date, e.g. "2024-03-05" style, used as the default accept date.
		acceptDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Calendar.getInstance().getTime());   
		LinearLayout bottomView=(LinearLayout) view.findViewById(R.id.bottomView);
		Button creat_order_btn=(Button)view.findViewById(R.id.creat_order_btn); 
		Button delete_order_button=(Button)view.findViewById(R.id.delete_order_button);
		//监听取消按钮
		delete_order_button.setOnClickListener(this);
		// Sets the button labels for each mode. Mode 3 hides the whole bottom bar, and mode 0
		// hides only the cancel button.
		if(fragmentItemNumber==1){
			creat_order_btn.setText("车辆到货确认");
			delete_order_button.setText("取消发货过账");
		}else if(fragmentItemNumber==2){
			creat_order_btn.setText("实销确认");
			delete_order_button.setText("取消到货确认");
		}else if(fragmentItemNumber==3){
			bottomView.setVisibility(View.GONE);
		}else if(fragmentItemNumber==0){
			delete_order_button.setVisibility(View.GONE);
		}
		// Only mode 0 loads its list here; the other modes fill the list later through getDpList
		// or setListView.
		if(fragmentItemNumber==0){//获取dp订单列表
			getDpList();
		}
		
		// 监听子列表点击事件
		this.expandableListView  
		.setOnChildClickListener(new OnChildClickListener() {  
		
		    //当全部的合同项都符合发货过账条件(即选取的所有订单都来自统一DP单号)的条件下，选取下一个合同项符合发货条件
		    @Override  
		    public boolean onChildClick(ExpandableListView parent, View v,  
		            int groupPosition, int childPosition, long id) {  
		    	// A child toggles only when no group is chosen yet or it belongs to the chosen
		    	// group; the check compares the group by reference. For example, after ticking an
		    	// item of group A, taps on group B's items change nothing, but the list is still
		    	// refreshed and recounted below.
		    	if(f_select.size()==0||f_select.get(0)==tempData.get(groupPosition)){
		    		Log.e("进入f_select的判断", "判断结果为true");
		    		Item item = tempData.get(groupPosition).getItemList().get(childPosition);  
		    		item.changeChecked(); //改变子条目的选择状态  
		    		if (item.isChecked()) {  
		    			Log.e("进入f_select的判断", "子单元被选中");
		    			if (f_select.size() == 0) { //如果没有选中，那么将这个一级分组选中  
		    				f_select.add(tempData.get(groupPosition));  
		    			}  
		    			select.add(item);  
		    		} else {  
		    			Log.e("进入f_select的判断", "子单元未被选中");
		    			select.remove(item);   
		    			// Once the last item is unticked the group is released, so items from
		    			// another group become selectable.
		    			if(select.size()==0){//选中列表没有子单元的情况下，无法通过expandableListView调整被勾选的父元素，所以需要通过此方法移除被选中的父元素
		    				f_select.remove(tempData.get(groupPosition));
		    			}
		    		}  
		    	}
		    	Log.e("f_select is empty", "and the select size is"+f_select.size());
		    	Log.e("select is empty", "and the select size is"+select.size());
		        ((BaseExpandableListAdapter) parent.getExpandableListAdapter()).notifyDataSetChanged();  
		        tongji();  
		        // Returning false leaves the click to the list's default handling.
		        return false;         
		}});  
		// 监听子列表长按事件
		this.expandableListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Only child rows open the detail screen; long presses on group rows are also
				// consumed by returning true.
				if (view.getId() == R.id.childItem) { // 获取item的id
					MyAdapter.ViewHold childView = (MyAdapter.ViewHold) view.getTag();
					List<Group> groupList = new ArrayList<Group>();// 存放单个一级分组
					List<Item> items = new ArrayList<Item>();// 存放单个二级分组
					
					// childText5 and childText6 are TextViews not in the layout, so they carry the
					// item's text6 and text7 values without being shown.
					String fOrderNum=childView.childText5.getText().toString();
					String dpNum=childView.childText6.getText().toString();
					// Builds a copy of every group whose first text matches the row's DP number,
					// with the row's order number, so the detail screen gets just this row's group
					// and one item.
					for(Group g:tempData){
						if(g.getF_text1().equals(dpNum)){
							Group group=new Group();
							group.setF_text1(dpNum);
							group.setF_text2(g.getF_text2());
							group.setF_text3(g.getF_text3());
							group.setF_text4(g.getF_text4());
							group.setF_text5(fOrderNum);
							groupList.add(group);
						}
					}
					Item item=new Item();
					item.setText8(childView.childText.getText().toString());
					item.setText2(childView.childText2.getText().toString());
					item.setText3(childView.childText3.getText().toString());
					item.setText4(childView.childText4.getText().toString());
					item.setText5(childView.childText7.getText().toString());
					item.setText6(fOrderNum);
					items.add(item);
					Intent intent=new Intent();
					intent.setClass(getActivity(), DeliveryOrderActivity.class);
					intent.putExtra("f_select", (Serializable) groupList);
					intent.putExtra("select", (Serializable) items);
					String page="";
					// Maps the mode to the page sent to DeliveryOrderActivity: 0 gives "0", 1
					// gives "3", 2 gives "4" and 3 gives "5". Any other mode sends an empty page
					// and keeps the previous startPage.
					switch (fragmentItemNumber) {
					case 0:
						page="0";
						startPage="0";
						break;
					case 1:
						page="3";
						startPage="3";
						break;
					case 2:
						page="4";
						startPage="4";
						break;
					case 3:
						page="5";
						startPage="5";
						break;
					default:
						break;
					}
					intent.putExtra("page", page.trim());
					intent.putExtra("startPage",startPage.trim());
					startActivityForResult(intent,100);
					return true;
				}
				return true;
			}
		});
		//为创建订单按钮添加点击事件
		creat_order_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(select.size()==0){
					showDialog("您还没有选择产品，请先选择产品。", View.GONE, View.GONE);
				}else{
					// Reads the mode from the arguments again; it holds the same value as
					// fragmentItemNumber.
					switch (getArguments().getInt("index", 6)) {
					case 0:
						// Request 2 gets a header map with the group's DP number and the first
						// item's text1, plus one Channel per ticked item. For example, three
						// ticked items give three Channels that all share the group's DP number.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("DPNum", f_select.get(0).getF_text1());
						map.put("DPItem", select.get(0).getText1());
						List<Channel> list = new ArrayList<Channel>();
						for (int i = 0; i < select.size(); i++) {
							Channel channelItem = new Channel();
							channelItem.setDpNum(f_select.get(0).getF_text1());
							channelItem.setDpItem(select.get(i).getText1());
							channelItem.setSerialNum(select.get(i).getText4());
							list.add(channelItem);
						}
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("map", map);
						param.put("list", list);
						salesOrderMethod.getMyAsyncTask(getWaitLayer(), 2,param, onGetResultAcion);
						break;
					case 1:// 车辆到货确认
						// Arrival confirmation works on exactly one vehicle; more than one only
						// shows a message.
						if(select.size()>1){
							showDialog("每次只能选中一个车辆进行到货确认！", View.VISIBLE, View.GONE);
						}else{
							Channel channelCar = new Channel();
							channelCar.setDpNum(f_select.get(0).getF_text1());
							channelCar.setDpItem(select.get(0).getText1());
							// F_text5 of the group is sent as the order number for the arrival
							// confirmation.
							channelCar.setEc_VBELN(f_select.get(0).getF_text5());
							channelCar.setSerialNum(select.get(0).getText4());
							salesOrderMethod.getMyAsyncTask(getWaitLayer(), 3,channelCar, onGetResultAcion);
						}
						break;
					case 2:
						// Closes any open message box and clears acceptDate, so the date field of
						// the customer dialog from result case 4 starts empty.
						dismissDialog();
						acceptDate="";
						if(select.size()>1){
							showDialog("每次只能选中一个车辆进行实销确认！", View.VISIBLE, View.GONE);
						}else{
							// Request 4 fetches the customer list for the chosen group's DP
							// number; its result opens the sale-confirm dialog.
							salesOrderMethod.getMyAsyncTask(getWaitLayer(), 4, f_select.get(0).getF_text1(), onGetResultAcion);	
						}
						break;
					default:
						break;
					}
					
				}
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.delete_order_button:
			// Mode 1 cancels shipment posting after asking for a date, while mode 2 cancels
			// arrival confirmation at once; other modes ignore the button.
			if(fragmentItemNumber==1){
				setList();
				if(list.size()==0){
					Toast.makeText(myActivity, "请选择车辆", Toast.LENGTH_LONG).show();
				}else{
					// This local dlg hides the field of the same name, so dismissDialog does not
					// affect this dialog.
					final AlertDialog dlg=new AlertDialog.Builder(myActivity).create();
					dlg.show();
					Window window=dlg.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					params.height = LayoutParams.WRAP_CONTENT;
					params.width = LayoutParams.WRAP_CONTENT;
					window.setAttributes(params);
					// The content is replaced after show(), when the dialog's window exists, so
					// the layout's own buttons are used instead of AlertDialog buttons.
					window.setContentView(R.layout.date_selector);
					dlg.setTitle("请选择日期");
					//其他的dlg从容器中找到字空间并为之添加onclick等事件。
					final EditText dataPick=(EditText)window.findViewById(R.id.dataPick);
					Button sureDeliver=(Button)window.findViewById(R.id.sureDeliver);
					Button cancelDeliver=(Button)window.findViewById(R.id.cancelDeliver);
					
					
					dataPick.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Hands the date field to the activity's date picker.
							myActivity.openDatePicker(v);
						}
					});
								
					sureDeliver.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							shipmentDate=dataPick.getText().toString();
							// An empty date field falls back to today's date in the same
							// yyyy-MM-dd format.
							if(StringUtil.isBlank(shipmentDate)){
								shipmentDate=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Calendar.getInstance().getTime());   
							}
							//获取界面上的信息，从而得到ShipmentDate和List
							Map<String,Object> map=new HashMap<String, Object>();
							map.put("shipmentDate", shipmentDate);
							map.put("list", list);
							// Request 5 receives the date and the Channel list from setList;
							// result case 5 clears the selection and reloads.
							salesOrderMethod.getMyAsyncTask(getWaitLayer(), 5,map, onGetResultAcion);
							dlg.dismiss();
						}
					});
					
					cancelDeliver.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				}
			}else if(fragmentItemNumber==2){
				setList();
				if(list.size()==0){
					Toast.makeText(myActivity, "请选择车辆", Toast.LENGTH_LONG).show();
				}else{
					// Request 6 sends only the Channel list; result case 6 clears the selection
					// and reloads.
					salesOrderMethod.getMyAsyncTask(getWaitLayer(), 6, list, onGetResultAcion);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取dp订单发货信息
	 */
	public void getDpList(){
		// Clears the selection and shows an empty adapter first, so stale rows and ticks disappear
		// while the request runs.
		select.clear();
		f_select.clear();
		tongji();
		tempData=new ArrayList<>();
		myAdapter=new MyAdapter(getActivity(),tempData);
		expandableListView.setAdapter(myAdapter); //设置适配器 
		String url="";
		// Each mode reads its list from a different Config address; any other mode leaves url
		// empty.
		switch (getArguments().getInt("index", 6)) {
		case 0://发货过账
			url=Config.GETSALEDPORDERLIST;
			break;
		case 1:// 到货确认
			url=Config.GETSHIPPOSTINGLIST;
			break;
		case 2:// 实销确认
			url=Config.GETWAITSALECONFIRMLIST;
			break;
		case 3:// 无，查看
			url=Config.GETSALECONFIRMLIST;
			break;
		default:
			break;
		}
		// Request 1's result is handled by case 1 of onGetResultAcion, which fills tempData and
		// sets a new adapter.
		salesOrderMethod.getMyAsyncTask(getWaitLayer(), 1,url, onGetResultAcion);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// view is built once in onCreate and returned on every onCreateView. It must be detached
		// from its previous parent or adding it again throws IllegalStateException.
		ViewGroup parentView = (ViewGroup) view.getParent();
		if (parentView != null) {
			parentView.removeView(view);
		}
		return view;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}
	
	 /**
	  * Passes every message straight to the base class.
	  */
	 Handler handler=new Handler(){
		 @Override
		 public void handleMessage(Message msg){
			 super.handleMessage(msg);
		 }
	 };
	/**
	 * Returns the list from the last request 1 result, not the list currently shown.
	 */
	public List<Group> getData() {
		return data;
	}
	/**
	 * Shows the given groups in place of the current list after dropping any selection. The groups
	 * are copied into tempData rather than kept as the same list object.
	 */
	public void setListView(List<Group> listGroup){
		f_select.clear();
		select.clear();
		tongji();
		tempData.clear();
		for (int i = 0; i < listGroup.size(); i++) {
			tempData.add(listGroup.get(i));
		}
		myAdapter=new MyAdapter(getActivity(),tempData);
		expandableListView.setAdapter(myAdapter); //设置适配器 
	}
	/**
	 * Kept in the dlg field so dismissDialog can close it later. The two int arguments are View
	 * visibility values for the title and cancel button, and both buttons simply close the box.
	 */
	private void showDialog(String contentStr,int titleVisi,int cancelVisi){
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window win = dlg.getWindow();
		win.setContentView(R.layout.dlg_create_order);
		//其他的dlg从容器中找到字空间并为之添加onclick等事件。
		TextView title=(TextView)win.findViewById(R.id.dlg_title);
		TextView content=(TextView)win.findViewById(R.id.dlg_content);
		TextView cancel=(TextView)win.findViewById(R.id.dlg_btn_cancel);
		TextView confrim=(TextView)win.findViewById(R.id.dlg_btn_confirm);
		title.setVisibility(titleVisi);
		cancel.setVisibility(cancelVisi);
		content.setText(contentStr);
				
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}
	private void dismissDialog(){
		// dlg stays null until showDialog has run at least once.
		if(dlg!=null&&dlg.isShowing()){
			dlg.dismiss();
		}
	}
	
	/**
	 * 统计
	 */
	public void tongji(){
		// Shows the number of ticked items, e.g. three items gives "合计：3台".
		int size = select.size();
		is_selected.setText("合计：" + size + "台");
		Log.e(">>>", "select:" + select.size() + "  f_select:" + f_select.size());
	}
	/**
	 * 错误提示信息
	 */
	public void errorDialog(Context context,String error){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("消息");
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setMessage(error);
		alert.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				if(tag==1){
					//销售订单发货记录更新
					getDpList();
				}
			}
		});
		alert.show();
		
	}
	/**
	 * 提示信息
	 */
	public void nullDilog(Context context,String error){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("消息");
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setMessage(error);
		alert.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				
			}
		});
		alert.show();
		
	}
	/**
	 * Reads straight from the list passed in, which is always tempData here, so changes to
	 * tempData appear after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {
		private List<Group> groupList;
		private Context ctx;
		LayoutInflater inflater;

		public MyAdapter(Context ctx, List<Group> groupList) {
			this.groupList = groupList;
			this.ctx = ctx;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupList.get(groupPosition).getItemList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return groupList.get(groupPosition).getItemList()
					.get(childPosition);
		}

		/**
		 * Ids are just positions, and hasStableIds returns false to match.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Inflates a new row every time instead of reusing the given view, so each row gets a
		 * checkbox listener bound to its own group.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean b, View view,
				ViewGroup viewGroup) {
			final Group group = (Group) getGroup(groupPosition);
			view = inflater.inflate(R.layout.create_order_group_list_item, null);
			
			
			//隐藏第一个父按钮的分割线
			if(groupPosition==0){
				view.findViewById(R.id.blank).setVisibility(View.GONE);
			}

			TextView groupText1 = (TextView) view.findViewById(R.id.textItem);
			TextView groupText2 = (TextView) view.findViewById(R.id.textItem2);
			TextView groupText3 = (TextView) view.findViewById(R.id.textItem3);
			TextView groupText4 = (TextView) view.findViewById(R.id.textItem4);
			ImageView groupInfo = (ImageView) view.findViewById(R.id.btn_info);
			CheckBox groupCheckBox = (CheckBox) view.findViewById(R.id.CheckBox);
			
			// b is true when the group is expanded; fillAfter keeps the arrow in its rotated
			// position after the animation ends.
			if (b) {// 判断组是否被展开
				// 旋转箭头动画
				Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_rotate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				operatingAnim.setFillAfter(true);
				groupInfo.startAnimation(operatingAnim);
			}
			LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.LinearLayout1);
			// In view-only mode the checkbox is hidden and the text block takes weight 1 with a
			// left margin instead.
			if(fragmentItemNumber==3){//查看模式，故不显示父节点及子节点的复选框
				groupCheckBox.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
				lp.setMargins(25, 0, 0, 0);
				linearLayout.setLayoutParams(lp);
			}
			groupText1.setText("DP订单号：" + group.getF_text1());
			groupText2.setText(group.getF_text2());
			groupText3.setText("客户：" + group.getF_text3());
			groupText4.setText("合同号：" + group.getF_text4());
			groupCheckBox.setChecked(group.isChecked());
			groupCheckBox.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses the same single-group rule as child clicks. Ticking a group
							// replaces select with all of its items, and unticking removes those
							// items and releases the group.
							if(f_select.size()==0||f_select.get(0)==group){
								group.changeChecked();  
								if (group.isChecked()) {  
									if(f_select.size()==0){
										f_select.add(group);
									}
									select.clear();
									//将父组中的所有子元素都添加到select中去  
									select.addAll(group.getItemList());  
								} else { //清空勾选的商品  
									f_select.remove(group);
									//从select中移除父组中的所有子元素  
									select.removeAll(group.getItemList());
								}  
							}
							// Redraws the rows and updates the count after the group checkbox
							// changes the selection.
							MyAdapter.this.notifyDataSetChanged();  
							tongji();
						}
					});
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean b, View view, ViewGroup viewGroup) {
			Item item = (Item) getChild(groupPosition, childPosition);
			ViewHold viewHold;
			// Recycled child rows keep their ViewHold in the tag; the four TextViews created with
			// new are never added to the row and only carry values for the long-press handler.
			if (view == null) {
				view = inflater.inflate(R.layout.create_order_child_list_item,null);
				viewHold = new ViewHold();
				viewHold.childText = (TextView) view.findViewById(R.id.textItem);
				viewHold.childText2 = (TextView) view.findViewById(R.id.textItem2);
				viewHold.childText3 = (TextView) view.findViewById(R.id.textItem3);
				viewHold.childText4 = (TextView) view.findViewById(R.id.textItem4);
				viewHold.childCheckBox = (CheckBox) view.findViewById(R.id.CheckBox);
				viewHold.childText5=new TextView(ctx);
				viewHold.childText6=new TextView(ctx);
				viewHold.childText7=new TextView(ctx);
				viewHold.childText8=new TextView(ctx);
				viewHold.childText9=(TextView) view.findViewById(R.id.item_state);
				viewHold.linearLayout=(LinearLayout)view.findViewById(R.id.LinearLayout1);
				view.setTag(viewHold);
			} else {
				viewHold = (ViewHold) view.getTag();
			}
			
			// Shows an empty label when text8 is blank.
			if(StringUtil.isNotBlank(item.getText8())){
				viewHold.childText.setText(item.getText8());
				Log.d("debug", "prices:"+item.getText8());
			}else{
				viewHold.childText.setText("");
			}
			viewHold.childText2.setText(item.getText2()+"  "+item.getText3());	
			viewHold.childText3.setText("");	
			viewHold.childText4.setText(item.getText4());
			viewHold.childText5.setText(item.getText6());
			viewHold.childText6.setText(item.getText7());
			viewHold.childText7.setText(item.getText5());
			viewHold.childText8.setText(item.getText1());
			viewHold.childText9.setText(item.getText9());
			viewHold.childCheckBox.setChecked(item.isChecked());
			
			// In view-only mode the checkbox is hidden and the text gets a fixed left margin.
			if(fragmentItemNumber==3){//查看模式，故不显示父节点及子节点的复选框
				viewHold.childCheckBox.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(35, 0, 0, 0);
				viewHold.linearLayout.setLayoutParams(lp);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int i, int i2) {
			return true;
		}
		class ViewHold{
			CheckBox childCheckBox;
			TextView childText,childText2,childText3,childText4,childText5,childText6,childText7,childText8,childText9;
			LinearLayout linearLayout;
		}
	}
	/**
	 * 将选中的条目转成接口所需要的list形式
	 */
	private void setList(){
		list=new ArrayList<Channel>();
		for(int i=0;i<select.size();i++){
			Channel channelItem = new Channel();
			channelItem.setDpNum(f_select.get(0).getF_text1());
			channelItem.setDpItem(select.get(i).getText1());
			channelItem.setSerialNum(select.get(i).getText4());
			channelItem.setForderNum(f_select.get(0).getF_text5());
			list.add(channelItem);
		}
	}
	/**
	 * Receives every request's result. A null result shows a short error toast, and otherwise the
	 * request number selects the branch.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() { 
		
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int methodId) {
			if (result != null) {
				switch (methodId) {
				case 1:
					// Request 1 returns the groups. They are copied into tempData, the empty-state
					// label is toggled and a new adapter is set.
					data=(List<Group>) result;
					tempData.clear();
					tempData.addAll(data);
					if(tempData!=null&&tempData.size()>0){
						dataEmpty.setVisibility(View.GONE);
					}else{
						dataEmpty.setVisibility(View.VISIBLE);
					}
					myAdapter=new MyAdapter(getActivity(),tempData);
					expandableListView.setAdapter(myAdapter); //设置适配器 
					break;
				case 2:

					// Request 2 returns a map holding a MyResult and the new sales order number.
					// Tag "0" shows the message via errorDialog; any other tag asks whether to
					// create a delivery order.
					Map<String, Object> mapResult = (Map<String, Object>) result;
					MyResult mr = (MyResult) mapResult.get("MyResult");
					final String ec_vbeln=(String)mapResult.get("Ec_vbeln");

					if (!"0".equals(mr.getTag())) {
						if (tag == 1) {
							final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
							dlg.show();
							Window win = dlg.getWindow();
							win.setContentView(R.layout.dlg_create_order);
							// 其他的dlg从容器中找到字空间并为之添加onclick等事件。
							TextView title = (TextView) win.findViewById(R.id.dlg_title);
							TextView content = (TextView) win.findViewById(R.id.dlg_content);
							TextView cancel = (TextView) win.findViewById(R.id.dlg_btn_cancel);
							TextView confrim = (TextView) win.findViewById(R.id.dlg_btn_confirm);
							title.setText("销售订单号：" + ec_vbeln);
							content.setText("创建发货单？");
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.dismiss();
									// Declining triggers a click on the activity's btn_cjfhd
									// button.
									myActivity.btn_cjfhd.performClick();
								}
							});
							confrim.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.dismiss();
									// Confirming writes the new sales order number into text5 of
									// each ticked item, then opens DeliveryOrderActivity with page
									// "1".
									for (int i = 0; i < select.size(); i++) {
										select.get(i).setText5(ec_vbeln);
									}
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											DeliveryOrderActivity.class);
									intent.putExtra("select", (Serializable) select);
									intent.putExtra("f_select",(Serializable) f_select);
									intent.putExtra("page", "1");
									startPage="0";
									intent.putExtra("startPage", startPage);
									startActivityForResult(intent, 100);
								}
							});
						}
					} else if ("0".equals(mr.getTag())) {
						errorDialog(getActivity(),mr.getMessage());
					}
					break;
				case 3:
					// Request 3 result: tag "0" shows the message, tag "1" offers to continue with
					// sale confirmation, and any other tag does nothing.
					final MyResult vehicleMr = (MyResult) result;
					if ("0".equals(vehicleMr.getTag())) {
						errorDialog(getActivity(),vehicleMr.getMessage());
					} else if ("1".equals(vehicleMr.getTag())) {
						final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
						dlg.show();
						Window win=dlg.getWindow();
						win.setContentView(R.layout.dlg_create_order);
						//其他的dlg从容器中找到字空间并为之添加onclick等事件。
						TextView title=(TextView)win.findViewById(R.id.dlg_title);
						TextView content=(TextView)win.findViewById(R.id.dlg_content);
						TextView cancel=(TextView)win.findViewById(R.id.dlg_btn_cancel);
						TextView confrim=(TextView)win.findViewById(R.id.dlg_btn_confirm);
						
						title.setText("到货确认成功！");
						content.setText("进行车辆实销确认?");
								
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
								getDpList();
							}
						});
						confrim.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
								// Continuing sends request 4 for the same group, so the current
								// selection must still be in place.
								salesOrderMethod.getMyAsyncTask(getWaitLayer(), 4, f_select.get(0).getF_text1(), onGetResultAcion);
							}
						});
						
					}
					break;
				case 4:
					// Request 4 returns the customers; an empty list shows a message whose OK
					// reloads the list.
					final List<SaleConfirmCustomer> dataList=(List<SaleConfirmCustomer>) result;
					//加入非空判断
					if(dataList.size()==0){
						errorDialog(getActivity(), "客户列表结果为空，请重新进行实销确认");
					}else{
						saleConfirmCustomer=dataList;
						// saleConfirmCustomerName is filled in the same order as
						// saleConfirmCustomer, so a picked index selects the matching customer
						// number.
						saleConfirmCustomerName=new String[saleConfirmCustomer.size()];
						for(int i=0;i<saleConfirmCustomer.size();i++){
							saleConfirmCustomerName[i]=saleConfirmCustomer.get(i).getCustomerName();
						}
						// The defaults match the labels set below: the first customer and use
						// "01", whose name "销售" is shown.
						customerNum=saleConfirmCustomer.get(0).getCustomerNum();
						using=forkmanUsingEncode[0];
						final AlertDialog chooseDlg=new AlertDialog.Builder(getActivity()).create();
						chooseDlg.show();
						Window window=chooseDlg.getWindow();
						android.view.WindowManager.LayoutParams params = window.getAttributes();
						params.height=LayoutParams.WRAP_CONTENT;
						params.width=LayoutParams.WRAP_CONTENT;
						window.setAttributes(params);
						window.setContentView(R.layout.dlg_saleconfirmcustomerlist);
						chooseDlg.setTitle("车辆实销确认");
						//其他的dlg从容器中找到字空间并为之添加onclick等事件。
						final TextView customerName=(TextView)window.findViewById(R.id.saleConfirm_customerList);
						final TextView forkmanUsing=(TextView)window.findViewById(R.id.forkman_using);
						customerName.setText(saleConfirmCustomerName[0]);
						forkmanUsing.setText("销售");
						final EditText dataPick=(EditText)window.findViewById(R.id.saleConfirm_DataPick);
						dataPick.setText(acceptDate);
						Button sureDeliver=(Button)window.findViewById(R.id.saleconfirm_sureDeliver);
						Button cancelDeliver=(Button)window.findViewById(R.id.saleconfirm_cancelDeliver);
						
						customerName.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Builder customerNameDlg=new AlertDialog.Builder(getActivity());
								customerNameDlg.setTitle("请选择最终客户");
								customerNameDlg.setItems(saleConfirmCustomerName, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										customerName.setText(saleConfirmCustomerName[which]);
										customerNum=saleConfirmCustomer.get(which).getCustomerNum();
									}
								});
								customerNameDlg.show();
							}
						});
						forkmanUsing.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Builder forkmanUsingDlg=new AlertDialog.Builder(getActivity());
								forkmanUsingDlg.setTitle("车辆用途");
								forkmanUsingDlg.setItems(forkmanUsingName, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										forkmanUsing.setText(forkmanUsingName[which]);
										using=forkmanUsingEncode[which];
									}
								});
								forkmanUsingDlg.show();
							}
						});
						dataPick.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								myActivity.openDatePicker(v);
							}
						});
						
						
						sureDeliver.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//获取界面上的信息，从而得到SaleConfirm的形参，从而进行接口的调用
								Channel channelItem = new Channel();
								channelItem.setDpNum(f_select.get(0).getF_text1());
								channelItem.setDpItem(select.get(0).getText1());
								channelItem.setSerialNum(select.get(0).getText4());
								channelItem.setEc_VBELN(f_select.get(0).getF_text5());
								// The date is read from the field when the user confirms, so a
								// date chosen in the picker is used.
								acceptDate=dataPick.getText().toString();
								// Request 7 gets the group's DP number, the first ticked item's
								// line and serial number, and the customer, use and date chosen in
								// this dialog.
								Map<String,Object> map = new HashMap<String,Object>();
								map.put("DPNum", f_select.get(0).getF_text1());
								map.put("DPItem",select.get(0).getText1());
								map.put("SerialNum",select.get(0).getText4());
								map.put("CustomerNum",customerNum);
								map.put("Using", using);
								map.put("AcceptDate",acceptDate);
								salesOrderMethod.getMyAsyncTask(getWaitLayer(), 7,map, onGetResultAcion);
								chooseDlg.dismiss();
							}
						});
						
						cancelDeliver.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								chooseDlg.dismiss();
							}
						});
						
						
					}
					break;
				case 5://取消发货过账成功
					// Cases 5 and 6 both drop the selection and reload the current mode's list.
					select.clear();
					f_select.clear();
					tongji();
					getDpList();
					break;
				case 6://取消到货确认成功
					select.clear();
					f_select.clear();
					tongji();
					getDpList();
					break;
				case 7:
					// Request 7's message goes through errorDialog, so pressing OK reloads the
					// list.
					final MyResult myResult = (MyResult) result;
					errorDialog(getActivity(), myResult.getMessage());
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(getActivity(),R.string.get_error, Toast.LENGTH_SHORT).show();
			}
		}
	};

}
