/*
 * Shows one forklift in the delivery acceptance form as a collapsible block: a vehicle number
 * header, hours, engine number, type, a check flag and a normal or abnormal status. The status
 * comes from the entity's verify list and is recomputed when the per-item check screen returns an
 * edited list. The configuration button loads configuration items through an SAP call once, keeps
 * them in the fragment and in Config.configList, then opens the configuration screen. The host
 * reads the edited values back through getVehicleEntity, and it is cast to
 * ShowAddDeliveryAcceptanceActivity for the wait layer and for deletion, so the fragment needs
 * that host.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.VmsVehicleQuery7MainActivity;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ShowAddDeliveryAcceptanceActivity.ViewState;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.ForkliftVehicleEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.VehicleVerifyEntity;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.fragment.BaseFragment;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForkLiftItemFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	private RelativeLayout group;
	public LinearLayout Lin_remark;
	/** 车辆编号 **/
	public TextView number;

	public TextView img_Forkliftdetali;
	public EditText Ed_Remakk;

	private ImageView imgtag;
	private EditText ed_time;
	
	private EditText ed_engnumber;
	private CheckBox checkBox;

	private Context mContext;
	private ForkliftVehicleEntity vehicleEntity;
	

	private Drawable buttom_arrow;
	private Drawable right_arrow;
	/**
	 * Decides whether the fields are editable and whether delete by long press is offered, and is
	 * passed on to the check screen.
	 */
	private ViewState currentViewState = ViewState.NEWEMPTY;
	/**
	 * Created empty in onCreateView and filled by the first successful configuration fetch; later
	 * clicks reuse it without another call.
	 */
	private List<ConfigureItems> configlist;
	public int position;
	private SAPService sapService;
	public ForkLiftItemFragment() {
	}

	
	public ForkLiftItemFragment (int position) {
		this.position= position;
	}

	
	public ForkLiftItemFragment (int position,ViewState currentViewState,ForkliftVehicleEntity vehicleEntity) {
		this.position= position;
		this.currentViewState=currentViewState;
		// Hands the current verify list to setVehicleVerifyListhave before the entity is stored.
		vehicleEntity.setVehicleVerifyListhave(vehicleEntity.getVehicleVerifyList());
		setVehicleEntity(vehicleEntity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.forkliftinfo, container, false);
		initVariable();
		initContentView();
		// mContext is assigned only after initVariable and initContentView; they use it only
		// inside click handlers that run later.
		mContext=getActivity();
		
	     buttom_arrow=mContext.getResources().getDrawable(R.drawable.buttom_arrow);
		 right_arrow=mContext.getResources().getDrawable(R.drawable.right_arrow);
		// setCompoundDrawables draws with each drawable's bounds, so the bounds are set to the
		// minimum size here before the header uses them.
		buttom_arrow.setBounds(0, 0, buttom_arrow.getMinimumWidth(), buttom_arrow.getMinimumHeight());
		right_arrow.setBounds(0, 0, right_arrow.getMinimumWidth(), right_arrow.getMinimumHeight());
		sapService=new SAPService(mContext);
		configlist=new ArrayList<ConfigureItems>();
		return rootView;
	}

	/**
	 * The long-press confirm calls this; the hosting form removes the vehicle.
	 */
	protected void delete(ForkLiftItemFragment forkliftItemFragment) {
		((ShowAddDeliveryAcceptanceActivity) getActivity()).delete(forkliftItemFragment);
	}

	@Override
	public void initVariable() {
		number = (TextView) rootView.findViewById(R.id.number);
		group = (RelativeLayout) rootView.findViewById(R.id.group);
		img_Forkliftdetali=(TextView)rootView.findViewById(R.id.img_Forkliftdetali);
		imgtag=(ImageView)rootView.findViewById(R.id.img_dot);
		ed_time=(EditText)rootView.findViewById(R.id.timetext);
		ed_engnumber=(EditText)rootView.findViewById(R.id.editText1);
		checkBox=(CheckBox)rootView.findViewById(R.id.CheckBox);
		ed_forklifttype=(TextView)rootView.findViewById(R.id.ed_forklifttype);
		// Starts from the entity's check flag; the listener added in initContentView writes later
		// changes back to the entity.
		checkBox.setChecked(vehicleEntity.isceck);
		bt_config=(TextView) rootView.findViewById(R.id.btn_confirm);
		Lin_remark=(LinearLayout)rootView.findViewById(R.id.lin_remark);
		// The remarks row starts hidden, yet getVehicleEntity still copies its text into the
		// entity.
		Lin_remark.setVisibility(View.GONE);
		Ed_Remakk=(EditText)rootView.findViewById(R.id.ed_remarks);
	}

	@Override
	public void initContentView() {
		// In SHOW the hours and engine number fields are disabled, and the checkbox ignores taps.
		if (currentViewState == ViewState.SHOW) {
			rootView.findViewById(R.id.timetext).setEnabled(false);
			rootView.findViewById(R.id.editText1).setEnabled(false);

		}
		if (currentViewState == ViewState.SHOW) {
			rootView.findViewById(R.id.CheckBox).setClickable(false);
		}
		// Delete by long press is offered only in ADD and NEWEMPTY. Returning true consumes the
		// long press, so the release does not reach the number as a click.
		if (ViewState.ADD==currentViewState||currentViewState==ViewState.NEWEMPTY) {
			number.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(mContext,
							AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setTitle("确定删除吗？")
							.setMessage("车号："+vehicleEntity.getVehicle_number())
							.setNegativeButton("取消", null)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											delete(ForkLiftItemFragment.this);

										}
									}).create().show();
					return true;
				}
			});
		}
        number.setText(vehicleEntity.getVehicle_number());
        // The first item with result 0 marks the vehicle abnormal and stops the loop. Otherwise,
        // normal is set once an item's project id matches that of the last item. For results 1,0,1
        // the second item gives abnormal; for 1,1,1 the third gives normal. With an empty list
        // neither is set, and the layout's default stays.
        for (VehicleVerifyEntity m : vehicleEntity.getVehicleVerifyList()) {
		 if (m.getVehicle_crosscheck_result()==0) {
			imgtag.setImageResource(R.drawable.ico_cancel);
			img_Forkliftdetali.setText("异常");
			img_Forkliftdetali.setTextColor(getResources().getColor(R.color.hl_red));
			 break;
		} else if(m.getProjectId().equals(vehicleEntity.getVehicleVerifyList().get(vehicleEntity.getVehicleVerifyList().size()-1).getProjectId())) {
			imgtag.setImageResource(R.drawable.ico_right);
			img_Forkliftdetali.setText("正常");
			img_Forkliftdetali.setTextColor(getResources().getColor(R.color.black));
		}
	  }
		ed_forklifttype.setText(vehicleEntity.getVehicle_type());
		// Null or empty hours and engine numbers are shown as empty text.
		ed_time.setText(TTStringUtil.isNullorEmpty(vehicleEntity.getVehicle_hourage())?"":vehicleEntity.getVehicle_hourage());
		ed_engnumber.setText(TTStringUtil.isNullorEmpty(vehicleEntity.getVehicle_engine_number())?"":vehicleEntity.getVehicle_engine_number());
		// The block starts expanded; the header arrow is set only by the first header click.
		group.setVisibility(View.VISIBLE);
		number.setOnClickListener(this);
		img_Forkliftdetali.setOnClickListener(this);
		imgtag.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				vehicleEntity.isceck=isChecked;
				
			}
		});
		bt_config.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number:
			// A header tap toggles the block; the arrow points down when expanded and right when
			// collapsed.
			group.setVisibility(group.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
             number.setCompoundDrawables(null, null,group.getVisibility()==View.VISIBLE?buttom_arrow:right_arrow,null);
			break;
		case R.id.img_dot:
			// Lists every failed item's project name after the prefix, each followed by CRLF. The
			// toast appears only if at least one item failed, so tapping the icon of a normal
			// vehicle does nothing.
			boolean isok=false;
			String str="异常项有";
	        for (VehicleVerifyEntity m : vehicleEntity.getVehicleVerifyList()) {
			 if (m.getVehicle_crosscheck_result()==0) {
				 isok=true;
				 str+=m.getProjectName()+"\r\n";
			}
		   }
			 if (isok) {
				 TTDialogUtil.showMyToast(mContext, str);
			}

			break;
		case R.id.img_Forkliftdetali:
			// Opens the per-item check screen with the view state and the whole entity; the edited
			// list comes back under request code 100.
			Intent intent=new Intent(mContext,ForkliftAcceptanceItemActivity.class);
	        intent.putExtra("CURRENTVIEWSTATE", currentViewState);
			intent.putExtra("ForkliftVehicleEntity", vehicleEntity);
			startActivityForResult(intent,100);
			break;
		case R.id.btn_confirm:
			// A non-empty cached list skips the network call; an empty one calls Check_config,
			// which fills the cache and opens the screen.
			if (configlist.size()>0) {
				Config.configList=configlist;
				Intent intent1=new Intent();
				intent1.setClass(mContext, VmsVehicleQuery7MainActivity.class);
				startActivity(intent1);
			} else {
				Check_config();
			}
			
			break;
		}		

	}

	private void Check_config() {
		// onPreExecute shows the host's wait layer before the call, DoBack makes the request, and
		// updateview closes the layer before looking at the response.
		new CustomerAR_AsyncTask(
				null,getActivity()
				) {
			public void updateview(
					BaseInputEntity<SAPOutputEntity> entity) {
				((ShowAddDeliveryAcceptanceActivity)mContext).closeWaitLayer();
				// Returns with no screen opened when there is no response, the tag is not "1", or
				// there is no output table.
				if (entity != null) {
					if (!entity.getTag().equals("1")) {
						return;
					}
					List<List<Map<String, String>>> listmap = entity
							.getResult().getOutTable();
					if (listmap == null||listmap.size()<=0) {
						return;
					}
					// Only the first output table is read. Each row maps CHARACTERNAME, DESCR,
					// DESCR_CVAL and ISBASE to the item's id, name, text and standard flag.
					List<Map<String, String>> list = listmap
							.get(0);
					ConfigureItems item;
					// Cleared first, so a repeated fetch replaces the items instead of appending
					// to them.
					configlist.clear();
					for (Map<String, String> m : list) {
						item = new ConfigureItems();
						item.setConfigureItemID(m.get("CHARACTERNAME"));
						item.setConfigureItemName(m.get("DESCR"));
						item.setConfigureItemText(m.get("DESCR_CVAL"));
						item.setIsNotStandard(m.get("ISBASE"));
						configlist.add(item);
					}
					Config.configList=configlist;
					Intent intent=new Intent();
					intent.setClass(mContext, VmsVehicleQuery7MainActivity.class);
					startActivity(intent);
					
				}

			}
			/**
			 * 获取网络数据
			 */
			public BaseInputEntity<SAPOutputEntity> DoBack() {
				// Queries the configuration by the device serial and this vehicle's number.
				return sapService.ZSMP01_GETDELIVERY_VEHICLE_CON(VehicleApp.VMS_SN, vehicleEntity.getVehicle_number());
			}

			@Override
			protected void onPreExecute() {
				((ShowAddDeliveryAcceptanceActivity)mContext).showWaitLayer();
			}

			

		}.execute();
	}

	public TextView bt_config;
	public TextView ed_forklifttype;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request 100 is used. The returned list replaces the contents
		// of the entity's verify list, and the status is recomputed with the same rule as in
		// initContentView. An empty returned list leaves the status as it was.
		if (requestCode==100&& resultCode==getActivity().RESULT_OK) {
			List<VehicleVerifyEntity> list=(List<VehicleVerifyEntity>) data.getSerializableExtra("VehicleVerifyList");
			TTLogUtil.i("list.size ="+list.size());
			vehicleEntity.getVehicleVerifyList().clear();
			vehicleEntity.getVehicleVerifyList().addAll(list);
			for (VehicleVerifyEntity m : list) {

				if (m.getVehicle_crosscheck_result()==0) {
					imgtag.setImageResource(R.drawable.ico_cancel);
					img_Forkliftdetali.setText("异常");
					img_Forkliftdetali.setTextColor(getResources().getColor(R.color.hl_red));
					 break;
				} else if (m.getProjectId().equals(list.get(list.size() - 1).getProjectId())) {
					imgtag.setImageResource(R.drawable.ico_right);
					img_Forkliftdetali.setText("正常");
					img_Forkliftdetali.setTextColor(getResources().getColor(R.color.black));
				}
			}
		}

	}

	public ForkliftVehicleEntity getVehicleEntity() {
		// Copies the current hours, engine number, type and remark text into the entity before
		// returning it, so callers get the on-screen values.
		vehicleEntity.setVehicle_hourage(ed_time.getText().toString());
		vehicleEntity.setVehicle_engine_number(ed_engnumber.getText().toString());
		vehicleEntity.setVehicle_type(ed_forklifttype.getText().toString());
		vehicleEntity.getVehicleVerifyList();
		vehicleEntity.Explain=Ed_Remakk.getText().toString();
		
		return vehicleEntity;
	}

	public void setVehicleEntity(ForkliftVehicleEntity vehicleEntity) {
		this.vehicleEntity = vehicleEntity;
	}
	
}
