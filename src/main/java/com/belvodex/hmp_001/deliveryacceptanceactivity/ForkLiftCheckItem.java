/*
 * Shows one delivery check item as a checkbox row, and lets the user attach fault details through
 * media screens when the item is not passed. The three-argument constructor supplies the view
 * state, index and entity, and onCreateView then finds the views and fills them from that entity.
 * Attachment screens return a new attachment list and flag, which onActivityResult writes into the
 * same entity. updateinfo later copies the checkbox state and the fault text into it for the host.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ShowAddDeliveryAcceptanceActivity.ViewState;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.VehicleVerifyEntity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.fragment.BaseFragment;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForkLiftCheckItem extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	private CheckBox checkBox;
	private TextView textView;
	private Context mContext;
	private RelativeLayout Linear_detail;
	/**交车项故障明细*/
	private FaultFlagWidget flagWidget;
	/**交车项故障信息*/
	private List<Attachment> xcwxFaileInfoList;

	private int position;
	private VehicleVerifyEntity item;
	/**
	 * Stays NEWEMPTY when the no-argument constructor is used; it decides which attachment screen
	 * the detail row opens and whether the checkbox can be toggled.
	 */
	private ViewState currentViewState = ViewState.NEWEMPTY;
	
	public ForkLiftCheckItem() {
	}

	public ForkLiftCheckItem(ViewState currentViewState,int position,VehicleVerifyEntity item) {
		this.currentViewState=currentViewState;
		this.position=position;
		this.item=item;
	}
	
	/**
	 * 故障录入常量编码
	 */
	public static final int XCXQ = 1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.forkliftacceptancelistitem,
				container, false);
		// initContentView reads the checkbox and detail row that initVariable looks up, so this
		// order is needed.
		initVariable();
		initContentView();
		mContext=getActivity();
		return rootView;
	}


	public boolean updateinfo(){
		
			// The result is 1 when passed and 0 when failed. Only a failed item gets its explain
			// text set, taken from the first attachment of type 1; if no attachment has type 1,
			// the explain keeps its old value.
			item.setVehicle_crosscheck_result(checkBox.isChecked() ? 1 : 0);
			if (!checkBox.isChecked()&&item.getAttachmentList()!=null) {
			for (Attachment m : item.getAttachmentList())
				if(m.getAttachmentType()==1){
					item.setVehicle_crosscheck_explain(m.getDescription());
					break;
				}
			}
			
		TTLogUtil.i("交车项"+position+"="+(item.getAttachmentList()==null?0:item.getAttachmentList().size()));
		// True when the item passed or carries an attachment flag. For example, unchecked with
		// flag 0 gives false, and unchecked with flag 1 gives true.
		return (checkBox.isChecked()|| item.getIsAttachment()!=0)?true:false;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Request code for the edit screen opened in SHOWEDIT; its results come back through
	 * onActivityResult.
	 */
	public static final int INTENT_REQUEST_CODE_ATTACHMENT = 1001;

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.LinearLayout1:
			// SHOW only views the attachments and expects no result. SHOWEDIT opens the edit
			// screen with type 4 and the record id. ADD and NEWEMPTY open the add screen with type
			// 3 and no record id.
			switch (currentViewState) {
			case SHOW:
				intent.putExtra("fkId", item.getEs_vehicle_crosscheck_detl_id());
				intent.putExtra("FailureList", (Serializable)item.getAttachmentList());
				intent.setClass(getActivity(), RepairMediaViewActivity.class);
				startActivity(intent);
				break;
			case SHOWEDIT:
				intent.putExtra("fkId", item.getEs_vehicle_crosscheck_detl_id());
				intent.putExtra("type", 4);
				intent.putExtra("AttachmentList", (Serializable)item.getAttachmentList());
				intent.setClass(getActivity(), MyRepairMediaAddActivity.class);
				startActivityForResult(intent, INTENT_REQUEST_CODE_ATTACHMENT);
				break;
			case ADD:
			case NEWEMPTY:
				intent.putExtra("type", 3);
				intent.putExtra("AttachmentList", (Serializable)item.getAttachmentList());
				intent.setClass(mContext, RepairMediaAddActivity.class);
				startActivityForResult(intent, XCXQ);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void initVariable() {
		checkBox = (CheckBox) rootView.findViewById(R.id.CheckBox);
		textView = (TextView) rootView.findViewById(R.id.text1);
		Linear_detail=(RelativeLayout) rootView.findViewById(R.id.LinearLayout1);
		flagWidget=(FaultFlagWidget) rootView.findViewById(R.id.widget_attachment_gzlr);
		Linear_detail.setOnClickListener(this);
		xcwxFaileInfoList=new ArrayList<Attachment>();
		
		// In SHOW the checkbox ignores taps and gets no listener. In other states, checking hides
		// the detail row and unchecking shows it, so fault details can only be opened for a failed
		// item.
		if (currentViewState == ViewState.SHOW) {
			rootView.findViewById(R.id.CheckBox).setClickable(false);
		} else {
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Linear_detail.setVisibility(isChecked ? View.GONE:View.VISIBLE);
					
				}
			});
		}
	}

	@Override
	public void initContentView() {
		checkBox.setChecked(item.getVehicle_crosscheck_result() == 1);
		// Sets the first visibility by hand, because the listener only reacts to later changes.
		Linear_detail.setVisibility(checkBox.isChecked() ? View.GONE:View.VISIBLE);
		textView.setText(item.getProjectName());
		flagWidget.setFlagType(item.getIsAttachment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way, and only for result code 200. The flag,
		// defaulting to 0, updates the widget and the entity, and the returned list replaces the
		// entity's attachment list.
		if (requestCode == XCXQ && resultCode == 200 ) {
			int flagType=data.getIntExtra("IsAttachment", 0);
			flagWidget.setFlagType(flagType);
			item.setAttachmentList((ArrayList<Attachment>) data.getSerializableExtra("FailureList"));
			item.setIsAttachment(flagType);
		}else if(requestCode == INTENT_REQUEST_CODE_ATTACHMENT && resultCode == 200 ){
			int flagType=data.getIntExtra("IsAttachment", 0);
			flagWidget.setFlagType(flagType);
			item.setAttachmentList((ArrayList<Attachment>) data.getSerializableExtra("FailureList"));
			item.setIsAttachment(flagType);
		}
	}

}
