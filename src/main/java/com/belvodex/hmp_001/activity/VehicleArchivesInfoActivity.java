/*
 * Shows the details of one vehicle archive passed in by VehicleArchivesActivity and links to
 * related screens. onCreate reads the VehicleArchives extra, shows its order id and submit date at
 * once, then requests type 3 with that archive. onGetResultAcion fills in the rest from the
 * returned archive, using only its first product. It also stores that product's configuration
 * items and history in static Config fields, records VehicleNum and wires the three row listeners.
 * Copy puts the shown vehicle number on the clipboard.
 */
package com.belvodex.hmp_001.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.VehicleArchivesMethod;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.List;

public class VehicleArchivesInfoActivity extends BaseActivity {

	private TextView text0;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView txtcontractprice;
	private TextView planDate;
	private TextView epcode;
	private TextView equicode;
	
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;

	private VehicleArchives vehicle;
	private VehicleArchivesMethod vehicleArchivesMethod;
	private VehicleArchives vehicleArchives = null;

	/**
	 * Vehicle number of the loaded product, read by the layout3 listener; starts empty.
	 */
	private String VehicleNum = "";

	private int pos = 0;
	private ArchivesProduct productIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vehicleArchivesMethod = new VehicleArchivesMethod(this);

		setTitleContentView(R.layout.vms_vehicle_query2_main);
		setTitleText("车辆详情");
		hideRightButton();

		text0 = (TextView) findViewById(R.id.textView2);
		text1 = (TextView) findViewById(R.id.textView4);
		text2 = (TextView) findViewById(R.id.textView5);
		text3 = (TextView) findViewById(R.id.textView8);
		text4 = (TextView) findViewById(R.id.textView11);
		text5 = (TextView) findViewById(R.id.textView13);
		text6 = (TextView) findViewById(R.id.textView9);
		txtcontractprice = (TextView) findViewById(R.id.txtcontractprice);
		planDate = (TextView) findViewById(R.id.plan_date);
		layout1  = (RelativeLayout) findViewById(R.id.RelativeLayout8);
		layout2  = (RelativeLayout) findViewById(R.id.RelativeLayout9);
		layout3  = (RelativeLayout) findViewById(R.id.RelativeLayout11);
		epcode = (TextView) findViewById(R.id.tv_epcode);
		equicode = (TextView) findViewById(R.id.tv_equicode);

		Intent intent = getIntent();
		vehicleArchives = (VehicleArchives) intent.getExtras().getSerializable(
				"VehicleArchives");
		
		// A missing extra is replaced by an empty archive holding an empty SalesOrder, so the
		// reads below have an order to call.
		if(vehicleArchives==null){
			vehicleArchives = new VehicleArchives();
			SalesOrder salesOrder = new SalesOrder();
			vehicleArchives.setSalesOrder(salesOrder);
		}
		SalesOrder salesOrder = vehicleArchives.getSalesOrder();
		text1.setText(salesOrder.getSalesOrderID());
		text4.setText(salesOrder.getSubmitDate());
		// 3 is the code matched by the callback's only case; results of other types are ignored.
		vehicleArchivesMethod.getTask(getWaitLayer(),
				3,
				vehicleArchives, onGetResultAcion);
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {

			switch (type) {
			case 3:
				vehicle = (VehicleArchives) result;
				// When the product list is null, nothing is filled in and no listener is wired. An
				// empty list still fills the order fields but leaves VehicleNum empty.
				List<ArchivesProduct> productList = vehicle.getProductList();
				if (productList != null) {

					if (productList.size() > 0) {
						ArchivesProduct product = productList.get(0);

						// Configuration items and history are left in static Config fields rather
						// than passed along; the screens started from layout1 and layout2 get no
						// extras.
						Config.configList = product.getOrderProduct()
								.getProduct().getConfigureItems();
						Config.historyList = product.getHistoryList();
						text0.setText(product.getVehicleNum());
						VehicleNum = product.getVehicleNum();
						text3.setText(product.getOrderProduct().getProduct().getMatnr());
						text6.setText(product.getOrderProduct().getProduct().getProductName());
					}
					SalesOrder salesOrder = vehicle.getSalesOrder();
					String contractnumber = salesOrder.getContractnumber();
					text2.setText(contractnumber);
					txtcontractprice.setText(StringUtil.GetString(vehicle.getSalesOrder().getSaleprice()));
					text5.setText(salesOrder.getCustomer().getCustomerName());
					planDate.setText(salesOrder.getPEDTR());
					// A null or empty code shows a fixed placeholder text instead.
					if (salesOrder.getEPCODE() != null && !salesOrder.getEPCODE().equals("")) {
						epcode.setText(salesOrder.getEPCODE());
					} else
						epcode.setText("空");
					
					if (salesOrder.getEQUICODE() != null && !salesOrder.getEQUICODE().equals("")) {
						equicode.setText(salesOrder.getEQUICODE());
					} else
						equicode.setText("空");
					layout1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(VehicleArchivesInfoActivity.this,
									VmsVehicleQuery7MainActivity.class);
							startActivity(intent);
						}
					});
					layout2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(VehicleArchivesInfoActivity.this,
									VmsVehicleQuery6MainActivity.class);
							startActivity(intent);
						}
					});
					layout3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// VehicleNum stays empty until a product is loaded, so before that the
							// details screen is not opened.
							if(!TTStringUtil.isNullorEmpty(VehicleNum)){
								Intent intent = new Intent();
								intent.putExtra("VehicleCode",VehicleNum);
								intent.setClass(VehicleArchivesInfoActivity.this, VehicleDetailsActivity.class);
								startActivity(intent);
							}
						}
					});
				}
				break;
			}
		}
	};

	public void Copy(View view) {
		// Copies the vehicle number shown in text0. When it is empty, nothing is copied and no
		// toast appears.
		String text = text0.getText().toString();
		if(!TTStringUtil.isNullorEmpty(text)){
			ClipboardManager cm = (ClipboardManager) getSystemService(VehicleArchivesInfoActivity.this.CLIPBOARD_SERVICE);
			cm.setText(text);
			TTDialogUtil.showMyToast(VehicleArchivesInfoActivity.this, "车号："+text+"已拷贝到剪切板");
		}
	}
}
