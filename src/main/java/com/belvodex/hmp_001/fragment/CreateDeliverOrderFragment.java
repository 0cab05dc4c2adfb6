/*
 * Lists orders as expandable groups with child items, lets the user pick items from a single
 * group, and either opens a delivery-order screen for them or sends a delete request. The view is
 * inflated once in onCreate, and onCreateView hands back that same view each time. select and
 * f_select hold the current choice: f_select keeps at most the one picked group and select keeps
 * the items chosen from it. The click listeners and the adapter's group checkbox update both lists
 * and then call tongji. Loading and deleting go through SalesOrderMethod with request tags 9 and
 * 8, and onGetResultAcion handles each reply by its tag.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.DeliveryOrderActivity;
import com.belvodex.hmp_001.activity.MySalesOperationActivity;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.Channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CreateDeliverOrderFragment extends BaseFragment {

	private View view;
	private TextView dataEmpty;

	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Static, so every instance of this fragment shares it; it is replaced each time the list gets
	 * a new adapter.
	 */
	private static MyAdapter myAdapter;

	private MySalesOperationActivity myActivity;
	private ExpandableListView expandableListView;
	/**
	 * Items picked from the group held in f_select; its size is the count that tongji shows.
	 */
	private List<Item> select = new ArrayList<Item>();
	/**
	 * Holds zero or one Group, found by reference; while it is non-empty, clicks on any other
	 * group's items or checkbox are ignored.
	 */
	private List<Group> f_select = new ArrayList<Group>();
	private LayoutInflater inflater;
	private static TextView is_selected;
	/**
	 * Last list returned by a tag 9 load; tempData keeps its own copy of the entries, so later
	 * changes to tempData leave it as it was.
	 */
	private List<Group> data = new ArrayList<Group>();

	/**
	 * Backs the adapter and is what every click handler reads by position.
	 */
	private List<Group> tempData = new ArrayList<Group>();
	private Button creat_deliver_order_btn;
	private Button delete_order_btn;

	private SalesOrderMethod salesOrderMethod;

	/**
	 * Saved to and restored from the instance-state bundle under KEY_CONTENT.
	 */
	private String mContent = "???";

	public static CreateDeliverOrderFragment newInstance() {
		CreateDeliverOrderFragment fragment = new CreateDeliverOrderFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myActivity = (MySalesOperationActivity) getActivity();

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		salesOrderMethod = new SalesOrderMethod(getActivity());
		inflater = getActivity().getLayoutInflater();
		// Inflated once, with attachToRoot false, so the same view can be returned by every
		// onCreateView call.
		view = (View) inflater.inflate(R.layout.create_deliver_order,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		
		dataEmpty = (TextView) view.findViewById(R.id.deliverorder_data_empty);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		is_selected = (TextView) view.findViewById(R.id.is_selected);
		creat_deliver_order_btn = (Button) view
				.findViewById(R.id.creat_deliver_order_btn);
		delete_order_btn = (Button) view.findViewById(R.id.delete_order_btn);
        
		expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {


			// Only child rows react to a long press; the handler still returns true for group
			// rows, so no other long-press handling runs for them.
			int itemId	=	view.getId();
				
				if(itemId == R.id.childItem){
					
				MyAdapter.ChildView childView = (MyAdapter.ChildView) view.getTag();
				

				 List<Group> groupList = new ArrayList<Group>();
				
				List<Item> items  = new ArrayList<Item>();
		
				
				// childText6 is a detached view that holds the item's text7, so this is the
				// matching key for the group's F_text1.
				String dpNum = childView.childText6.getText().toString();
				
				// Builds a fresh Group for each tempData entry whose F_text1 matches. The copy
				// gets no item list and no checked state, so only the five text fields travel.
				for(Group g: tempData){
					
					if(g.getF_text1().equals(dpNum)){
						
						Group group = new Group();
						
						group.setF_text1(dpNum);
						group.setF_text2(g.getF_text2());
						group.setF_text3(g.getF_text3());
						group.setF_text4(g.getF_text4());
						group.setF_text5(g.getF_text5());
						groupList.add(group);	
						
						Log.e(">>>>", "g-->" + g.getF_text1() + " " + dpNum);
						
					}
					
				}
				
					// The item is rebuilt from the row's displayed text, not from the Item object.
					// For example, if text2 is "A" and text3 is "B", childText2 shows "A  B", so
					// the new item's text2 is "A  B" and its text3 is "", because childText3 is
					// always cleared.
					Item item  = new Item();
					
					item.setText8(childView.childText.getText().toString());
					item.setText2(childView.childText2.getText().toString());
					item.setText3(childView.childText3.getText().toString());
					item.setText4(childView.childText4.getText().toString());
					item.setText5(childView.childText7.getText().toString());
					item.setText1(childView.childText5.getText().toString());

					items.add(item);

				Intent intent = new Intent();
				intent.setClass(CreateDeliverOrderFragment.this.getActivity(),
						DeliveryOrderActivity.class);
				
				// DeliveryOrderActivity gets the same extras as the create button sends, but here
				// they hold only this one pressed item.
				intent.putExtra("f_select", (Serializable) groupList);
				
				intent.putExtra("select", (Serializable) items);
			
				intent.putExtra("page", "1");
				intent.putExtra("startPage", "1");

				// Result code 100 goes back to this fragment, though no onActivityResult appears
				// here.
				CreateDeliverOrderFragment.this.startActivityForResult(intent,
						100);
				} 
				
				return true;
			}
		});
		

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The click counts only when nothing is picked yet, or when the clicked item
				// belongs to the group already picked. For example, with group 0 picked, a tap on
				// an item of group 2 changes nothing, but the list still refreshes.
				if (f_select.size() == 0
						|| f_select.get(0) == tempData.get(groupPosition)) {
					Item item = tempData.get(groupPosition).getItemList()
							.get(childPosition);
					// 如果item的checkBox选中,点击后就changeto false
					item.changeChecked();
					// The first item checked picks its group. Unchecking the last picked item
					// clears the group, so a different group can then be used.
					if (item.isChecked()) {
						if (f_select.size() == 0) {
							f_select.add(tempData.get(groupPosition));
						}
						select.add(item);
							
					} else {
						select.remove(item);
						if (select.size() == 0) {
							f_select.remove(tempData.get(groupPosition));
						}
					}

				}
				myAdapter.notifyDataSetChanged();
				tongji();
				// Returning false lets the list go on with its default child-click handling.
				return false;
			}
		});

		creat_deliver_order_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                 // The dialog is shown before its window content is replaced; the controls are
                 // then looked up from the window, not from a layout inflated here.
                 final  AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
                 dlg.show();
                 Window win = dlg.getWindow();
                 //一定要先setContentView，然后再处理其他的
                 win.setContentView(R.layout.dlg_create_order);
                 
                 TextView title = (TextView) win.findViewById(R.id.dlg_title);
                 TextView content = (TextView) win.findViewById(R.id.dlg_content);
                 TextView cancel = (TextView) win.findViewById(R.id.dlg_btn_cancel);
                 TextView confrim = (TextView) win.findViewById(R.id.dlg_btn_confirm);
                 
                 // With nothing picked, the dialog is turned into a one-button notice.
                 if(select.size() == 0){
                    title.setVisibility(View.GONE);
                    content.setText("您还没有选择产品，请先选择产品。");         
                    cancel.setVisibility(View.GONE);
                     confrim.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
                             
							 dlg.dismiss();
						}
					});
	               	   
                 }else{
                	 dlg.dismiss();

     				Intent intent = new Intent();
     				intent.setClass(CreateDeliverOrderFragment.this.getActivity(),
     						DeliveryOrderActivity.class);
     				// The live select and f_select lists are put in the intent as they are; no
     				// copy is made here.
     				intent.putExtra("select", (Serializable) select);
     				Log.e("select size ", "select S I Z E is " +select.size());
					intent.putExtra("f_select", (Serializable) f_select);
     				intent.putExtra("page", "1");
     				intent.putExtra("startPage", "1");

     				CreateDeliverOrderFragment.this.startActivityForResult(intent,
     						100);
                 }

			}
		});
		
		delete_order_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
                 dlg.show();
               Window win = dlg.getWindow();
               //一定要先setContentView，然后再处理其他的
                  win.setContentView(R.layout.dlg_create_order);
              TextView title = (TextView) win.findViewById(R.id.dlg_title);
              TextView content = (TextView) win.findViewById(R.id.dlg_content);
              TextView cancel = (TextView) win.findViewById(R.id.dlg_btn_cancel);
                 TextView confrim = (TextView) win.findViewById(R.id.dlg_btn_confirm);
                 if(select.size() == 0){
                	 title.setVisibility(View.GONE);
                      content.setText("您还没有选择产品，请先选择产品。");         
                      cancel.setVisibility(View.GONE);
                      confrim.setOnClickListener(new View.OnClickListener() {
  						
  						@Override
  						public void onClick(View v) {
                              
  							 dlg.dismiss();
  						}
  					   });	 
                 }else{
                     // f_select.get(0) is safe here: whenever select is non-empty, the code adds
                     // that item's group to f_select.
                     title.setText("销售订单号："+f_select.get(0).getF_text5());
                     content.setText("是否确认删除销售订单？");         
                     cancel.setOnClickListener(new View.OnClickListener() {
  						
  						@Override
  						public void onClick(View v) {
                               
  							 dlg.dismiss();
  						}
  					});
                     confrim.setOnClickListener(new View.OnClickListener() {
  						
  						@Override
  						public void onClick(View v) {
                               
  							 dlg.dismiss();
  							// Builds one Channel per picked item. Each takes DpNum and Ec_VBELN
  							// from the single picked group and DpItem and SerialNum from the
  							// item's text1 and text4. Three picked items give three Channels with
  							// the same two group values.
  							List<Channel> list = new ArrayList<Channel>();
  	     					for (int i = 0; i < select.size(); i++) {
  	     						Channel channelItem = new Channel();
  	     						channelItem.setDpNum(f_select.get(0).getF_text1());
  	     						channelItem.setDpItem(select.get(i).getText1());
  	     						channelItem.setSerialNum(select.get(i).getText4());
  	     						channelItem.setEc_VBELN(f_select.get(0).getF_text5());
  	     						list.add(channelItem);
  	     					}
  	     					salesOrderMethod.getMyAsyncTask(getWaitLayer(),
  	     							8,
  	     							list,
  	     							onGetResultAcion);
  						}
  					   });	
                 }

			}
		});
	}

	/**
	 * Clears the current choice and shows an empty adapter at once, so old rows and stale checks
	 * are gone while the tag 9 request runs. The reply then fills the list through
	 * onGetResultAcion.
	 */
	public void getSaleOrderList() {
		select.clear();
		f_select.clear();
		tongji();
		tempData = new ArrayList<Group>();
		myAdapter = new MyAdapter(getActivity(), tempData);
		expandableListView.setAdapter(myAdapter);
		salesOrderMethod.getMyAsyncTask(getWaitLayer(),
				9, null,
				onGetResultAcion);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A View can have only one parent, and this one is reused, so it is first detached from
		// any container it was added to before. Otherwise adding it again would throw an
		// IllegalStateException.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	public List<Group> getData() {
		return data;

	}

	/**
	 * Replaces the shown groups with listGroup and drops any current choice. The entries are
	 * copied into the existing tempData, so the list the caller passes in is left as it is.
	 */
	public void setListView(List<Group> listGroup) {
		f_select.clear();
		select.clear();
		tongji();
		tempData.clear();
		for (int i = 0; i < listGroup.size(); i++) {
			tempData.add(listGroup.get(i));
		}

		myAdapter = new MyAdapter(getActivity(), tempData);
		expandableListView.setAdapter(myAdapter);

	}

	/**
	 * Shows the number of picked items as a total; it is called after every change to select.
	 */
	public void tongji() {
		is_selected.setText("合计：" + select.size() + "台");
	}


	/**
	 * Receives both request results. A null result, whatever the tag, shows only the get_error
	 * toast.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int tag) {
			if (result != null) {
				switch (tag) {
				case 9:
					// A tag 9 result is cast to a list of groups; tempData gets a copy of its
					// entries and decides whether the empty-data label is shown.
					data = (List<Group>) result;

					tempData.clear();
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							tempData.add(data.get(i));

						}
					}

					if (tempData != null && tempData.size() >0) {
						dataEmpty.setVisibility(View.GONE);
					}else{
						dataEmpty.setVisibility(View.VISIBLE);
					}
					
					myAdapter = new MyAdapter(getActivity(), tempData);
					expandableListView.setAdapter(myAdapter);
					
					break;

				case 8:
					// A tag 8 reply is a MyResult, and its message is shown. Only when its tag is
					// "1" does pressing the button reload the list, which also clears the choice.
					final MyResult mr = (MyResult) result;
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle("消息");
					alert.setIcon(android.R.drawable.ic_dialog_info);
					alert.setMessage(mr.getMessage());
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									if ("1".equals(mr.getTag())) {
									getSaleOrderList();
									}
								}
							});
					alert.show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.get_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Works the same way as onGetResultAcion when a message arrives, keyed by msg.what. In the tag
	 * 8 case the dialog text comes from msg.obj.toString() instead of getMessage().
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				switch (msg.what) {
				case 9:
					data = (List<Group>) msg.obj;

					tempData.clear();
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							tempData.add(data.get(i));

						}
					}

					if (tempData != null && tempData.size() >0) {
						dataEmpty.setVisibility(View.GONE);
					}else{
						dataEmpty.setVisibility(View.VISIBLE);
					}
					
					myAdapter = new MyAdapter(getActivity(), tempData);
					expandableListView.setAdapter(myAdapter);
					
					break;
				case 8:
					final MyResult mr = (MyResult) msg.obj;
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle("消息");
					alert.setIcon(android.R.drawable.ic_dialog_info);
					alert.setMessage(msg.obj.toString());
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									if ("1".equals(mr.getTag())) {
									getSaleOrderList();
									}
								}
							});
					alert.show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.get_error),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Holds on to the list it is given, not a copy, so changes to tempData show up after
	 * notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {

		private List<Group> groupList;

		LayoutInflater inflater;
		private Context ctx;

		/**
		 * Caches a child row's views in the row's tag; the long-click handler reads the same
		 * holder to get the row's values back.
		 */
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

			// Expects every Group to have a non-null item list; a null list would throw here.
			return groupList.get(groupPosition).getItemList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return groupList.get(groupPosition).getItemList().get(childPosition);
		}

		/**
		 * Ids are only positions and hasStableIds is false, so an id names a row only until the
		 * data changes.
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

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			final Group group = (Group) getGroup(groupPosition);

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.create_order_group_list_item, null);
			}

			TextView groupText1 = (TextView) convertView
					.findViewById(R.id.textItem);
			TextView groupText2 = (TextView) convertView
					.findViewById(R.id.textItem2);
			TextView groupText3 = (TextView) convertView
					.findViewById(R.id.textItem3);
			TextView groupText4 = (TextView) convertView
					.findViewById(R.id.textItem4);
			CheckBox groupCheckBox = (CheckBox) convertView
					.findViewById(R.id.CheckBox);

			groupText1.setText("DP订单号：" + group.getF_text1());
			groupText2.setText(group.getF_text2());
			groupText3.setText("客户：" + group.getF_text3());
			groupText4.setText("合同号：" + group.getF_text4());
      
			// The listener is attached again on every bind, because a recycled row must act on the
			// group it now shows, not the one it showed before.
			groupCheckBox.setChecked(group.isChecked());

			// CheckBox点击事件;

			groupCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Checking a group makes its items the whole choice, replacing what was in
					// select; unchecking removes them. A group can be checked only when no group
					// is picked, or when it is the picked one. The Item objects' own checked flags
					// are not changed here.
					if (f_select.size() == 0 || f_select.get(0) == group) {
						group.changeChecked();
						if (group.isChecked()) {
							if (f_select.size() == 0) {
								f_select.add(group);
							}
							// select都是添加删除group.getItemList
							select.clear();
							select.addAll(group.getItemList());
						} else {
							f_select.remove(group);
							select.removeAll(group.getItemList());
						}
					}

					notifyDataSetChanged();
					tongji();
					
				}
			});

			return convertView;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Rows are built once per recycled view; later binds only refresh the text and the
			// checkbox.
			final Item item = (Item) getChild(groupPosition, childPosition);

			ChildView childView;

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.create_order_child_list_item, null);

				childView = new ChildView();

				childView.childText = (TextView) convertView
						.findViewById(R.id.textItem); 
				childView.childText2 = (TextView) convertView
						.findViewById(R.id.textItem2);
				childView.childText3 = (TextView) convertView
						.findViewById(R.id.textItem3);
				childView.childCheckBox = (CheckBox) convertView
						.findViewById(R.id.CheckBox);
				childView.childText4 = (TextView) convertView
						.findViewById(R.id.textItem4);
				// childText5-7 are not in the layout; they only carry values for the long click
				childView.childText5 = new TextView(ctx);
				childView.childText6 = new TextView(ctx);
				childView.childText7 = new TextView(ctx);
				childView.childText8 = (TextView) convertView
						.findViewById(R.id.item_state);

				convertView.setTag(childView);

			} else {

				childView = (ChildView) convertView.getTag();
			}

			// Blank text8 is shown as empty text, so a recycled row does not keep the previous
			// item's value.
			if (StringUtil.isNotBlank(item.getText8()))
				childView.childText.setText(item.getText8());
			else
				childView.childText.setText("");
			
			childView.childText2.setText(item.getText2() + "  "
					+ item.getText3());
			childView.childText3.setText("");
			Log.e("车号车号车号", "chehao chae " + item.getText4());
			childView.childText4.setText(item.getText4());
			childView.childText5.setText(item.getText1());
			childView.childText6.setText(item.getText7());
			childView.childText7.setText(item.getText5());
			childView.childText8.setText(item.getText9());
			// The checkbox only shows the item's checked flag; changes happen through the list's
			// child-click listener.
			childView.childCheckBox.setChecked(item.isChecked());

			return convertView;

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Shows error as a plain message with one button; a null listener means the button just closes
	 * the dialog.
	 */
	public void errorDialog(Context context, String error) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("消息");
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setMessage(error);
		alert.setPositiveButton("确定", null);
		alert.show();
	}
}
