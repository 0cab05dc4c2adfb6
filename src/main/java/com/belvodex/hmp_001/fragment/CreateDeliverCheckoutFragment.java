/*
 * Shows vehicle-assignment groups, each with its child items, in an expandable list, and lets the
 * user check items from one group at a time before cancelling the assignment or confirming
 * shipment with a date. onCreate inflates the single view and wires its listeners, so it must run
 * before setCreateDeliver or setListView. setCreateDeliver asks SalesOrderMethod for request type
 * 10, and the shared callback fills tempData and builds a new adapter. Child and group checkbox
 * clicks keep select and f_select in step. The two buttons turn that selection into Channel
 * objects through setList and send request type 12 or 11, whose results also return through the
 * same callback.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DeliveryOrderActivity;
import com.belvodex.hmp_001.activity.MySalesOperationActivity;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.salesorder.Channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CreateDeliverCheckoutFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Holds the raw list from the last type-10 result, while tempData is a separate list whose
	 * contents the adapter shows.
	 */
	private List<Group> data;
	private MySalesOperationActivity salesOperationActivity;
	private SalesOrderMethod salesOrderMethod;
	private ExpandableListView expandableListView;
	private Button ensure_deliver_btn, delete_deliver_order;
	/**
	 * These fields belong to this instance, and the latest onCreate or load
	 * overwrites them.
	 */
	private TextView is_selected;
	private MyAdapter myAdapter;
	/**
	 * Checked items, all taken from the single group held in f_select.
	 */
	private List<Item> select =new ArrayList<Item>();
	/**
	 * Holds zero or one group, compared by object identity with the rows in tempData.
	 */
	private List<Group> f_select = new ArrayList<Group>();
	/**
	 * The adapter is given this very list, so clearing and refilling it changes what is displayed.
	 */
	private List<Group> tempData =new ArrayList<Group>();
	/**
	 * Rebuilt by setList on each button press, and the confirm-shipment map keeps a reference to
	 * it.
	 */
	private ArrayList<Channel> list = null;
	private String shipmentDate;
	private LayoutInflater inflater;
	private View view;
	private TextView dataEmpty;
	/**
	 * Bundle key under which mContent is saved in onSaveInstanceState and restored in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";

	/**
	 * Takes no arguments, so all data arrives later through setCreateDeliver or setListView.
	 */
	public static CreateDeliverCheckoutFragment newInstance() {
		CreateDeliverCheckoutFragment createDeliverFragment = new CreateDeliverCheckoutFragment();
		return createDeliverFragment;
	}

	private String mContent = "???";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)	&& savedInstanceState.containsKey(KEY_CONTENT)) {	
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}	
		salesOrderMethod = new SalesOrderMethod(getActivity());	
		// The host must be a MySalesOperationActivity, or this cast throws ClassCastException.
		if (salesOperationActivity == null) {
			salesOperationActivity = (MySalesOperationActivity) getActivity();
		}
		inflater = salesOperationActivity.getLayoutInflater();
		 // The view is inflated once here rather than in onCreateView; the pager supplies layout
		 // parameters, but attachToRoot is false.
		 view = inflater.inflate(R.layout.create_deliver_checkout, (ViewGroup) salesOperationActivity.findViewById(R.id.pager), false);
		dataEmpty = (TextView) view.findViewById(R.id.delivercheckout_data_empty);
		expandableListView =(ExpandableListView) view.findViewById(R.id.expandableListView);
		is_selected=(TextView) view.findViewById(R.id.is_selected);
		ensure_deliver_btn = (Button) view.findViewById(R.id.ensure_deliver_btn);
		delete_deliver_order = (Button) view.findViewById(R.id.delete_order_btn);
		// Both buttons route to this fragment's onClick, which tells them apart by id.
		ensure_deliver_btn.setOnClickListener(this);
		delete_deliver_order.setOnClickListener(this);
		setOnClick();
	}

	//点击事件
	 private void setOnClick(){
		//长按事件
		 expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				// Only rows whose root id is childItem open the detail screen; every long press
				// still returns true and is consumed.
				if(view.getId()==R.id.childItem){
					MyAdapter.ChildView holder = (MyAdapter.ChildView) view.getTag();
					List<Group> groupList=new ArrayList<Group>();
					List<Item> items=new ArrayList<Item>();
					// childText5 and childText6 are off-screen TextViews filled in getChildView
					// with the item's text6 and text7, so reading them back recovers those values.
					String fOrderNum=holder.childText5.getText().toString();//子节点订单号
					String dpNum=holder.childText6.getText().toString();//订单号
					//通过组节点和订单号找到要传递的子节点
					for(Group g:tempData){
						if(g.getF_text1().equals(dpNum)&&g.getF_text5().equals(fOrderNum)){
							Group group=new Group();
							group.setF_text1(dpNum);
							group.setF_text2(g.getF_text2());
							group.setF_text3(g.getF_text3());
							group.setF_text4(g.getF_text4());
							group.setF_text5(fOrderNum);
							groupList.add(group);
							Log.e(">>>>","g-->"+g.getF_text1()+" "+dpNum);
						}
					}
					// Rebuilt from the row's displayed texts; text1 is not set on this copy.
					Item item=new Item();
					item.setText8(holder.childText.getText().toString());
					item.setText2(holder.childText2.getText().toString());
					item.setText3(holder.childText3.getText().toString());
					item.setText4(holder.childText4.getText().toString());
					item.setText5(holder.childText7.getText().toString());
					item.setText6(fOrderNum);
					items.add(item);
					Intent intent=new Intent();
					intent.setClass(getActivity(), DeliveryOrderActivity.class);
					intent.putExtra("f_select", (Serializable) groupList);
					intent.putExtra("select", (Serializable)items);
					intent.putExtra("page", "2");
					intent.putExtra("startPage", "2");//标记开始界面
					startActivityForResult(intent, 100);
				}
				return true;
			}
		});
		 //长按事件结束
		 
		//点击事件开始
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Keeps the selection to one group: a child toggles only when nothing is
					// selected or its group is the same object as the one in f_select. For
					// example, with an item from group A checked, tapping a child of group B
					// changes nothing but still refreshes the list and the count.
					if (f_select.size()==0||f_select.get(0) == tempData.get(groupPosition)) {
						Item child = tempData.get(groupPosition).getItemList().get(childPosition);
						child.changeChecked();
						if(child.isChecked()){
							if(f_select.size()==0){
								f_select.add(tempData.get(groupPosition));	
							}
							select.add(child);
						}else{
							select.remove(child);
							// Unchecking the last selected item drops the group, so a child from
							// another group can then be picked.
							if(select.size()==0){
								f_select.remove(tempData.get(groupPosition));
							}
						}
					}
					// Redraws the checkboxes from each Item's checked flag.
					myAdapter.notifyDataSetChanged();
					tongji();
					return true;
				}
			});
			Button btn=(Button) view.findViewById(R.id.delete_order_btn);
		    //子节点点击事件结束
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	
		// The same view is returned every time and may still sit in a previous container. Adding a
		// child that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup p = (ViewGroup) view.getParent();  
    if (p != null) {  
    	p.removeView(view);  
    }  
	return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	//加载配车数据
	public void setCreateDeliver() {
			// Request type 10 with no parameter; the list of groups arrives in case 10 of the
			// callback.
			salesOrderMethod.getMyAsyncTask(getWaitLayer(), 10, null,
					onGetResultAcion);
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			// A null result shows the error toast whatever the request type was.
			if (result != null) {
				switch (type) {
				// 配车
				case 10: {
					data=(List<Group>) result;
					// select and f_select are not cleared here; only cases 11 and 12 and
					// setListView clear them.
					tempData.clear();
					tempData.addAll((List<Group>) result);
					// The empty label is shown when the result holds no groups.
					if (tempData.size() > 0 && tempData!=null) {
						dataEmpty.setVisibility(View.GONE);
					} else {
						dataEmpty.setVisibility(View.VISIBLE);
					}
					myAdapter = new MyAdapter(salesOperationActivity,tempData);
					expandableListView.setAdapter(myAdapter);
				}
					break;
				// 确定发运
				case 11: {
					// 刷新
					salesOperationActivity.btn_dhqr.performClick();
					select.clear();	
					f_select.clear();
					tongji();
				}
					break;
				// 取消配车
				case 12: {
					select.clear();	
					f_select.clear();
					tongji();
					// After cancelling, reloads the groups, which returns through case 10.
					setCreateDeliver();
				}
					break;
				}
			}else{
				Toast.makeText(getActivity(), getString(R.string.get_error), Toast.LENGTH_SHORT).show();	
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.delete_order_btn) {
			// setList runs first, so an empty selection yields an empty list and only the toast is
			// shown.
			setList();
			if(list.size()==0){
				Toast.makeText(salesOperationActivity, "请选择车辆", Toast.LENGTH_LONG).show();
			}else{		
			salesOrderMethod.getMyAsyncTask(getWaitLayer(), 12, list, onGetResultAcion);
			}
		} else if (v.getId() == R.id.ensure_deliver_btn) {
			setList();
			if(list.size()==0){
				Toast.makeText(salesOperationActivity, "请选择车辆", Toast.LENGTH_LONG).show();
			}else{			
			// Attributes and content are set on the window after show(), and the date_selector
			// layout replaces the dialog's default content.
			final AlertDialog dlg = new AlertDialog.Builder(salesOperationActivity).create();
			dlg.show();
			Window window = dlg.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			window.setContentView(R.layout.date_selector);
			dlg.setTitle("请选择日期");
			final EditText dataPick = (EditText) window.findViewById(R.id.dataPick);
			Button sureDeliver = (Button) window.findViewById(R.id.sureDeliver);
			Button cancelDeliver = (Button) window.findViewById(R.id.cancelDeliver);
			dataPick.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the date field itself to the activity's openDatePicker.
					salesOperationActivity.openDatePicker(v);
				}
			});
			sureDeliver.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shipmentDate = dataPick.getText().toString();
					// A blank date leaves the dialog open and shows a toast.
					if (StringUtil.isBlank(shipmentDate)) {
						Toast.makeText(salesOperationActivity, "请选择日期", Toast.LENGTH_LONG).show();
					} else {
						dlg.dismiss();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("shipmentDate", shipmentDate);
						// The request sends both the date and the Channel list built when the
						// button was pressed.
						map.put("list", list);
						salesOrderMethod.getMyAsyncTask(getWaitLayer(), 11, map, onGetResultAcion);
					}
				}
			});
			cancelDeliver.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			}
		}
	}

	/**
	 * Builds one Channel per selected item, taking DpNum and Ec_VBELN from the single selected
	 * group. Example: group with F_text1 "D1" and F_text5 "E1" and two checked items gives two
	 * Channels, both with D1 and E1, each with its own item's text1 and text4. If select is
	 * non-empty, f_select must hold a group, or get(0) throws.
	 */
	private void setList(){
		list = new ArrayList<Channel>();
		for (int i = 0; i < select.size(); i++) {
			Channel channelItem = new Channel();
			channelItem.setDpNum(f_select.get(0).getF_text1());
			channelItem.setDpItem(select.get(i).getText1());
			channelItem.setSerialNum(select.get(i).getText4());
			channelItem.setEc_VBELN(f_select.get(0).getF_text5());
			list.add(channelItem);
		}
	}
	
	/**
	 * Returns the last type-10 result, so groups passed to setListView are not reflected here.
	 */
	public List<Group> getData(){
		return data;
	}
	/**
	 * Clears the selection and count first, then copies the given list's elements (the same
	 * objects, not clones) into tempData and builds a new adapter over it.
	 */
	public void setListView(List<Group> listGroup){
		f_select.clear();
		select.clear();
		tongji();
		tempData.clear();
		for(int i=0;i<listGroup.size();i++){
			tempData.add(listGroup.get(i));
		}
		myAdapter = new MyAdapter(getActivity(), tempData);
		expandableListView.setAdapter(myAdapter);
	}

	/**
	 * Writes select.size() into the selected-count label; called after every selection change.
	 */
	public void tongji(){
		is_selected.setText("以选择："+select.size()+"台");
	}
	/**
	 * Adapter over the group list it is given, which is tempData in this fragment.
	 */
	public class MyAdapter extends BaseExpandableListAdapter{
		private Context ctx;
		private List<Group> groupList;
		LayoutInflater inflater;
			
		public MyAdapter(Context ctx, List<Group> groupList) {
			this.groupList = groupList;
			this.ctx = ctx;
			this.inflater = LayoutInflater.from(ctx);
		}
	
		//获取组的个数
		public int getGroupCount() {
			return groupList.size();
		}
		
		//某个组中子元素的个数
		public int getChildrenCount(int groupPosition) {
			return groupList.get(groupPosition).getItemList().size();
		}
		
		//获取组对应的对象
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}
		
		//获取子元素对应的对象
		public Object getChild(int groupPosition, int childPosition) {
			return groupList.get(groupPosition).getItemList().get(childPosition);
		}
	
		/**
		 * Ids are plain positions, and hasStableIds reports false accordingly.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
	
		public boolean hasStableIds() {
			return false;
		}
	
		//获取组界面
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			final Group group = (Group) getGroup(groupPosition);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.create_order_send_car_item, null);
			}
			TextView groupText0 =  (TextView) convertView.findViewById(R.id.textItem0);
			TextView groupText1 =  (TextView) convertView.findViewById(R.id.textItem);
			TextView groupText2 =  (TextView) convertView.findViewById(R.id.textItem2);
			TextView groupText3 =  (TextView) convertView.findViewById(R.id.textItem3);
			TextView groupText4 =  (TextView) convertView.findViewById(R.id.textItem4);
			ImageView groupInfo = (ImageView)convertView.findViewById(R.id.btn_info);
			// Rotates the arrow only when the group is expanded; setFillAfter keeps the final
			// angle.
			if(isExpanded){
				Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.arrow_rotate);
		    	operatingAnim.setInterpolator(new LinearInterpolator());
		    	//动画结束后保持最终状态
		    	operatingAnim.setFillAfter(true);
		    	groupInfo.startAnimation(operatingAnim);
						}
				CheckBox groupCheckBox = (CheckBox) convertView.findViewById(R.id.CheckBox);
				
				//设置值
				groupText0.setText(group.getF_text5());
				groupText1.setText(group.getF_text1());
				groupText2.setText(group.getF_text2());
				groupText3.setText(group.getF_text3());
				groupText4.setText("合同号:"+group.getF_text4());
				groupCheckBox.setChecked(group.isChecked());
				groupCheckBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Like the child click, this matches the selected group by object
						// identity.
						if(f_select.size()==0||f_select.get(0) == group){
							group.changeChecked();
							if(group.isChecked()){
								if(f_select.size()==0){
									f_select.add(group);
								}
								// Checking a group replaces select with all of its items, so items
								// checked one by one earlier are not added twice. The children's
								// own checked flags are not changed.
								select.clear();
								select.addAll(group.getItemList());
							}else{
								f_select.remove(group);
								// Unchecking a group removes all of its items from select and
								// releases the group.
								select.removeAll(group.getItemList());
								}
								}
						notifyDataSetChanged();
						tongji();	
					}
				});
				return convertView;
			}
		
			/*item*/
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				final Item item = (Item) getChild(groupPosition, childPosition);
				ChildView holder;
				// A new row finds its views once and stores them in the tag, while a recycled row
				// reuses the stored holder.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.create_order_child_list_item, null);
					holder = new ChildView();
					holder.childText = (TextView) convertView.findViewById(R.id.textItem);
					holder.childText2 = (TextView) convertView.findViewById(R.id.textItem2);
					holder.childText3 = (TextView) convertView.findViewById(R.id.textItem3);
					holder.childCheckBox = (CheckBox)convertView.findViewById(R.id.CheckBox);
					holder.childText4 = (TextView) convertView.findViewById(R.id.textItem4);
					// These three views are created in code and never added to the layout; they
					// only carry the item's text6, text7 and text5 for the long-press handler.
					holder.childText5 = new TextView(ctx);//订单号
					holder.childText6 = new TextView(ctx);
					holder.childText7 = new TextView(ctx);
					holder.childText8 = (TextView) convertView.findViewById(R.id.item_state);
					convertView.setTag(holder);
				} else {
					holder = (ChildView) convertView.getTag();
				}

				//设置子项的内容
				if(StringUtil.isNotBlank(item.getText8())){
					holder.childText.setText(item.getText8());
				}else{
					holder.childText.setText("");	
				}
				// text2 and text3 are shown in one view, separated by two spaces.
				holder.childText2.setText(item.getText2()+"  "+item.getText3());
				holder.childText3.setText("");
				holder.childText4.setText(item.getText4());
				holder.childText5.setText(item.getText6());
				holder.childText6.setText(item.getText7());
				holder.childText7.setText(item.getText5());
				holder.childText8.setText(item.getText9());
				// The checkbox is set from the item's flag on each bind, since rows are recycled.
				holder.childCheckBox.setChecked(item.isChecked());
				return convertView;
			}
		
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Children must be selectable for the list's child-click listener to receive taps.
				return true;
			}
			
			//替换数据的方法
			public void setGroupList(List<Group> groupList) {
				this.groupList = groupList;
			}
	
			//文本框控件类
			class ChildView {
				TextView childText;
				TextView childText2;
				TextView childText3;
				TextView childText4;
				TextView childText5;
				TextView childText6;
				TextView childText7;
				TextView childText8;
				CheckBox childCheckBox;
			}
		}
}
