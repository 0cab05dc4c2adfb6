/*
 * An Android fragment where the user grades one customer's vehicle on eight criteria and submits
 * the result. onCreateView restores the vehicle (vn) and customer (cicv) from the arguments, binds
 * the views, fills the eight fixed option lists once, and wires the listeners. Tapping a criterion
 * row opens a list dialog built from that criterion's options. The chosen option's entries are
 * copied into that criterion's selection map, and its label is shown in the row's mark view. Save
 * requires all eight selections, then builds a JSON payload holding the customer, the first link
 * man, today's date and one vehicle with eight graded items, and passes it to
 * ScheduleMethod.getTask. The result callback shows the server message and hides the save button
 * when the tag is "1".
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.ScheduleMethod;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_daily_record.entitry.VMSNo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerGradingFragment extends BaseFragment {
	private ScheduleMethod scheduleMethod; 
	public static final int CREATEVEHICLERATE = 1;
	/**
	 * Set in onCreateView from the arguments, not kept from the constructor, so they are present
	 * again after the system re-creates the fragment through the no-argument constructor.
	 */
	private VMSNo vn;
	private ContactInCustomVo cicv;
	
	/**
	 * For the system, which re-creates the fragment from its arguments after a restore.
	 */
	public CustomerGradingFragment(){
	}

	/**
	 * vn and cicv must be non-null; initView reads the vehicle number and the save path reads the
	 * customer and link-man data. Both are kept in the arguments.
	 */
	public CustomerGradingFragment(VMSNo vn,ContactInCustomVo cicv){
		// Both objects go into the arguments as Serializable, which is what lets onCreateView read
		// them back after a restore.
		Bundle arguments = new Bundle();
		arguments.putSerializable("vn", vn);
		arguments.putSerializable("cicv", cicv);
		setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read again on every view creation; a missing key would leave vn null and fail in
		// initView.
		vn = (VMSNo) getArguments().getSerializable("vn");
		cicv = (ContactInCustomVo) getArguments().getSerializable("cicv");
		View view = inflater.inflate(R.layout.customer_grading_fragment, container, false);
		// A new ScheduleMethod is built with the current activity each time the view is created,
		// so save requests always use the live activity.
		scheduleMethod = new ScheduleMethod(getActivity());
		initView(view);
		// The fragment instance, and with it the option lists, can outlive its view; without this
		// guard a second onCreateView would append every option again and each dialog would show
		// duplicates. Checking one list is enough because initDate fills all eight together.
		if(branchDistanceArray.isEmpty()) initDate();
		setListener();
		return view;
	}
	/**
	 * Each LinearLayout row is the tap target for one criterion; the matching _mark TextView below
	 * shows the label of the option picked for it.
	 */
	private LinearLayout branch_distance;;
	private LinearLayout use_intensity;
	private LinearLayout road_situation;
	private LinearLayout manage_situation;
	private LinearLayout circ_situation;
	private LinearLayout carry_situation;
	private LinearLayout pay_situation;
	private LinearLayout cust_reliance;
	private TextView save_btn;
	private TextView vmsNo;
	
	private TextView branch_distance_mark;;
	private TextView use_intensity_mark;
	private TextView road_situation_mark;
	private TextView manage_situation_mark;
	private TextView circ_situation_mark;
	private TextView carry_situation_mark;
	private TextView pay_situation_mark;
	private TextView cust_reliance_mark;
	/**
	 * Must run before setListener, which uses the views bound here; vn must already be set,
	 * because the vehicle-number label is filled at the end.
	 */
	public void initView(View view){
		branch_distance = (LinearLayout) view.findViewById(R.id.branch_distance);
		use_intensity = (LinearLayout) view.findViewById(R.id.use_intensity);
		road_situation = (LinearLayout) view.findViewById(R.id.road_situation);
		manage_situation = (LinearLayout) view.findViewById(R.id.manage_situation);
		circ_situation = (LinearLayout) view.findViewById(R.id.circ_situation);
		carry_situation = (LinearLayout) view.findViewById(R.id.carry_situation);
		pay_situation = (LinearLayout) view.findViewById(R.id.pay_situation);
		cust_reliance = (LinearLayout) view.findViewById(R.id.cust_reliance);
		save_btn = (TextView) view.findViewById(R.id.save_btn);
		vmsNo = (TextView) view.findViewById(R.id.VMSNo);
		
		branch_distance_mark = (TextView) view.findViewById(R.id.branch_distance_mark);;
		use_intensity_mark = (TextView) view.findViewById(R.id.use_intensity_mark);
		road_situation_mark = (TextView) view.findViewById(R.id.road_situation_mark);
		manage_situation_mark = (TextView) view.findViewById(R.id.manage_situation_mark);
		circ_situation_mark = (TextView) view.findViewById(R.id.circ_situation_mark);
		carry_situation_mark = (TextView) view.findViewById(R.id.carry_situation_mark);
		pay_situation_mark = (TextView) view.findViewById(R.id.pay_situation_mark);
		cust_reliance_mark = (TextView) view.findViewById(R.id.cust_reliance_mark);
		
		// Fixed Chinese label followed by the vehicle number.
		vmsNo.setText("VMS车号："+vn.getVehicleNumber());
		
		
	}
	/**
	 * Each row gets its own MyClickListener instance, but they hold no state; the listener tells
	 * the rows apart only by view id.
	 */
	public void setListener(){
		branch_distance.setOnClickListener(new MyClickListener());
		use_intensity.setOnClickListener(new MyClickListener());
		road_situation.setOnClickListener(new MyClickListener());
		manage_situation.setOnClickListener(new MyClickListener());
		circ_situation.setOnClickListener(new MyClickListener());
		carry_situation.setOnClickListener(new MyClickListener());
		pay_situation.setOnClickListener(new MyClickListener());
		cust_reliance.setOnClickListener(new MyClickListener());
		save_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A selection map is null until its row is first tapped, and it stays empty if the
				// dialog is closed without a pick, so save stays blocked until all eight criteria
				// have an actual choice.
				if(chosen(branchDistanceMap)&&chosen(useIntensityMap)&&chosen(roadSituationMap)&&chosen(manageSituationMap)&&
						chosen(circSituationMap)&&chosen(carrySituationMap)&&chosen(paySituationMap)&&chosen(custRelianceMap)){
				  // The payload is built at click time, so it carries the current selections and
				  // the date of the click.
				  scheduleMethod.getTask(getWaitLayer(), 5, createCustGrading(),onGetResultAcion);
				}else{
					// Toast asking the user to choose the grading options.
					Toast.makeText(getActivity(), "请选择评级选项", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Null means the row was never tapped; empty means the row was tapped but nothing was picked.
	 */
	private boolean chosen(Map<String,String> m){
		return m!=null&&!m.isEmpty();
	}
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			// Only results tagged ScheduleMethod.CREATEVEHICLERATE (5, the tag the save task is
			// started with) are handled; other types are ignored.
			switch (type) {
			case ScheduleMethod.CREATEVEHICLERATE:
				// The cast relies on results of this type always being a MyResult.
				MyResult mr = (MyResult) result;
				Toast.makeText(getActivity(), mr.getMessage(), Toast.LENGTH_SHORT).show();
				// Only tag "1" removes the save button; with any other tag the button stays, so
				// the user can press save again.
				if("1".equals(mr.getTag())){
					save_btn.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Reads element 0 of getLinkMans() three times, so cicv must have at least one link man of
	 * type AbsCustom, or get(0) or the cast throws. Only the first link man is sent.
	 */
	public JSONObject createCustGrading(){
		JSONObject jsonO = new JSONObject();
		JsonHelper.setStringValue(jsonO, "CustomerId", cicv.getCustId());
		JsonHelper.setStringValue(jsonO, "CustomerName", cicv.getCustName());
		JsonHelper.setStringValue(jsonO, "LinkManId", ((AbsCustom) cicv.getLinkMans().get(0)).getLinkManId());
		JsonHelper.setStringValue(jsonO, "LinkManName", ((AbsCustom) cicv.getLinkMans().get(0)).getContactsName());
		JsonHelper.setStringValue(jsonO, "LinkManTel", ((AbsCustom) cicv.getLinkMans().get(0)).getContactTelphone());
		JsonHelper.setStringValue(jsonO, "IndustryType", cicv.getIndustryType());
		// The pattern "yyyy-MM-dd" yields a four-digit year, a two-digit month and a two-digit
		// day, joined by hyphens.
		JsonHelper.setStringValue(jsonO, "SaleDate", getToday("yyyy-MM-dd"));
		JsonHelper.setStringValue(jsonO, "VehicleList", createCarGrading());
		return jsonO;
	}
	
	/**
	 * Always an array of exactly one vehicle object, built from the vn passed to this fragment.
	 */
	public JSONArray createCarGrading(){
		JSONArray jsonA =new JSONArray();
		JSONObject jsonO = new JSONObject();
		JsonHelper.setStringValue(jsonO, "ProductNum", vn.getVehicleNumber());
		JsonHelper.setStringValue(jsonO, "ProductType", vn.getVehicleType());
		JsonHelper.setStringValue(jsonO, "ProductDesc", vn.getMaktx());
		JsonHelper.setStringValue(jsonO, "VehicleListItem", getCarGrading());
		jsonA.put(jsonO);
		return jsonA;
	}
	
	/**
	 * Items go in a fixed order: branch distance, use intensity, road, management, circumstances,
	 * carrying, payment, customer reliance. Every selection map must be non-null, because
	 * getJsonMap calls get on it; the save check guarantees this.
	 */
	public JSONArray getCarGrading(){
		JSONArray jsonA = new JSONArray();
		jsonA.put(getJsonMap(branchDistanceMap));
		jsonA.put(getJsonMap(useIntensityMap));
		jsonA.put(getJsonMap(roadSituationMap));
		jsonA.put(getJsonMap(manageSituationMap));
		jsonA.put(getJsonMap(circSituationMap));
		jsonA.put(getJsonMap(carrySituationMap));
		jsonA.put(getJsonMap(paySituationMap));
		jsonA.put(getJsonMap(custRelianceMap));
		return jsonA;
	}
	
	/**
	 * Renames the internal keys itemDesc, itemValue and itemCode to ItemText, ItemValue and
	 * ItemCode. For example, picking the second branch-distance option gives ItemText "2、20-50KM",
	 * ItemValue "0.8" and ItemCode "C".
	 */
	public JSONObject getJsonMap(Map<String ,String > map){
		JSONObject jsonO = new JSONObject();
		JsonHelper.setStringValue(jsonO, "ItemText", map.get("itemDesc"));
		JsonHelper.setStringValue(jsonO, "ItemValue", map.get("itemValue"));
		JsonHelper.setStringValue(jsonO, "ItemCode", map.get("itemCode"));
		return jsonO;
	}
	
	
  /**
   * Inner class so it can reach the fragment's maps and views. Each branch creates that
   * criterion's selection map before opening the dialog, because openSelectDlg fills the map it is
   * given and cannot replace the field.
   */
  class MyClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		// The map is created on the first tap and reused, so a dialog closed without a choice
		// keeps the earlier selection.
		if(v.getId()==R.id.branch_distance){
			if(branchDistanceMap==null) branchDistanceMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(branchDistanceArray), branch_distance_mark, branchDistanceArray, branchDistanceMap);
		}else if(v.getId()==R.id.use_intensity){
			if(useIntensityMap==null) useIntensityMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(useIntensityArray), use_intensity_mark, useIntensityArray, useIntensityMap);
		}else if(v.getId()==R.id.road_situation){
			if(roadSituationMap==null) roadSituationMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(roadSituationArray), road_situation_mark, roadSituationArray, roadSituationMap);
		}else if(v.getId()==R.id.manage_situation){
			if(manageSituationMap==null) manageSituationMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(manageSituationArray), manage_situation_mark, manageSituationArray, manageSituationMap);
		}else if(v.getId()==R.id.circ_situation){
			if(circSituationMap==null) circSituationMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(circSituationArray), circ_situation_mark, circSituationArray, circSituationMap);
		}else if(v.getId()==R.id.carry_situation){
			if(carrySituationMap==null) carrySituationMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(carrySituationArray), carry_situation_mark, carrySituationArray, carrySituationMap);
		}else if(v.getId()==R.id.pay_situation){
			if(paySituationMap==null) paySituationMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(paySituationArray), pay_situation_mark, paySituationArray, paySituationMap);
		}else if(v.getId()==R.id.cust_reliance){
			if(custRelianceMap==null) custRelianceMap =  new HashMap<String, String>();
			openSelectDlg(getItemArray(custRelianceArray), cust_reliance_mark, custRelianceArray, custRelianceMap);
		}
	}
    }
  
   /**
    * Labels come out in list order, so position i in the dialog matches element i of the list;
    * openSelectDlg depends on this alignment. An empty list gives an empty array.
    */
   public String[] getItemArray(List<Map<String,String>> list){
	   int size = list.size();
	   String[] item = new String[size];
	   for(int i=0;i<size;i++){
		   item[i] = list.get(i).get("itemDesc");
	   }
	   return item;
   }
  
  /**
   * select is changed in place rather than replaced, so the fragment field that MyClickListener
   * passed in is the map that save later reads.
   */
  public void openSelectDlg(final String[] item,final TextView markText,final List<Map<String,String>> data,final Map<String,String> select){
	  DialogInterface.OnClickListener doc = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped position, and the same index is used for the label array and the
			// option list.
			markText.setText(item[which]);
			// Cleared first, so the map holds exactly the entries of the newly picked option.
			select.clear();
			// Copies the option's entries rather than keeping a reference, so the selection map
			// and the option list stay separate objects.
			select.putAll(data.get(which));
		}
	};
	// An item dialog closes when a row is tapped; closing it any other way leaves select and the
	// mark text unchanged.
	new AlertDialog.Builder(getActivity()).setItems(item, doc).create().show();
  }
  /**
   * Each criterion has a pair of fields: the ...Array list holds its options, and the ...Map holds
   * the current pick, which stays null until the row is first tapped.
   */
  private Map<String,String> branchDistanceMap;
  private List<Map<String,String>> branchDistanceArray = new ArrayList<Map<String,String>>();
  private Map<String,String> useIntensityMap;
  private List<Map<String,String>> useIntensityArray= new ArrayList<Map<String,String>>();
  private Map<String,String> roadSituationMap;
  private List<Map<String,String>> roadSituationArray= new ArrayList<Map<String,String>>();
  private Map<String,String> manageSituationMap;
  private List<Map<String,String>> manageSituationArray= new ArrayList<Map<String,String>>();
  private Map<String,String> circSituationMap;
  private List<Map<String,String>> circSituationArray= new ArrayList<Map<String,String>>();
  private Map<String,String> carrySituationMap;
  private List<Map<String,String>> carrySituationArray= new ArrayList<Map<String,String>>();
  private Map<String,String> paySituationMap;
  private List<Map<String,String>> paySituationArray= new ArrayList<Map<String,String>>();
  private Map<String,String> custRelianceMap;
  private List<Map<String,String>> custRelianceArray= new ArrayList<Map<String,String>>();
  
  /**
   * Appends options to the eight lists; the counts are 4, 4, 4, 4, 7, 3, 3 and 4. Every option has
   * a numbered label, a value string and an item code shared by all options of that criterion. In
   * each list the value starts at "1", ends at "0.3" and never rises down the list. The method
   * only appends, so it relies on the empty-list guard in onCreateView.
   */
  public void initDate(){
	  
	  // Branch-distance options, code C, with values 1, 0.8, 0.6 and 0.3.
	  Map<String,String> map = new HashMap<String,String>();
	  map.put("itemDesc", "1、20KM以内");
	  map.put("itemValue", "1");
	  map.put("itemCode", "C");
	  
	  Map<String,String> map1 = new HashMap<String,String>();
	  map1.put("itemDesc", "2、20-50KM");
	  map1.put("itemValue", "0.8");
	  map1.put("itemCode", "C");
	  
	  Map<String,String> map2 = new HashMap<String,String>();
	  map2.put("itemDesc", "3、50-100KM");
	  map2.put("itemValue", "0.6");
	  map2.put("itemCode", "C");
	  
	  Map<String,String> map3 = new HashMap<String,String>();
	  map3.put("itemDesc", "4、100KM以上");
	  map3.put("itemValue", "0.3");
	  map3.put("itemCode", "C");
	   
	  branchDistanceArray.add(map);
	  branchDistanceArray.add(map1);
	  branchDistanceArray.add(map2);
	  branchDistanceArray.add(map3);
	  
	  
	  // Use-intensity options, code D1.
	  Map<String,String> map4 = new HashMap<String,String>();
	  map4.put("itemDesc", "1、8小时以上");
	  map4.put("itemValue", "1");
	  map4.put("itemCode", "D1");
	  
	  Map<String,String> map5 = new HashMap<String,String>();
	  map5.put("itemDesc", "2、6-8小时");
	  map5.put("itemValue", "0.8");
	  map5.put("itemCode", "D1");
	  
	  Map<String,String> map6 = new HashMap<String,String>();
	  map6.put("itemDesc", "3、4-6小时");
	  map6.put("itemValue", "0.6");
	  map6.put("itemCode", "D1");
	  
	  Map<String,String> map7 = new HashMap<String,String>();
	  map7.put("itemDesc", "4、4小时以下");
	  map7.put("itemValue", "0.3");
	  map7.put("itemCode", "D1");
	  
	  useIntensityArray.add(map4);
	  useIntensityArray.add(map5);
	  useIntensityArray.add(map6);
	  useIntensityArray.add(map7);
	  
	  
	  
	  
	  // Road-situation options, code D2.
	  Map<String,String> map8 = new HashMap<String,String>();
	  map8.put("itemDesc", "1、狭窄、短距离的巷道或车间路面");
	  map8.put("itemValue", "1");
	  map8.put("itemCode", "D2");
	  
	  Map<String,String> map9 = new HashMap<String,String>();
	  map9.put("itemDesc", "2、崎岖颠簸的路面");
	  map9.put("itemValue", "0.8");
	  map9.put("itemCode", "D2");
	  
	  Map<String,String> map10 = new HashMap<String,String>();
	  map10.put("itemDesc", "3、需要上下5%以上的坡度");
	  map10.put("itemValue", "0.6");
	  map10.put("itemCode", "D2");
	  
	  Map<String,String> map11 = new HashMap<String,String>();
	  map11.put("itemDesc", "4、宽敞无坡的平整路面");
	  map11.put("itemValue", "0.3");
	  map11.put("itemCode", "D2");
	  
	 
	  roadSituationArray.add(map8);
	  roadSituationArray.add(map9);
	  roadSituationArray.add(map10);
	  roadSituationArray.add(map11);
	  
	  
	  
	  
	  
	  
	  // Management-situation options, code D5.
	  Map<String,String> map12 = new HashMap<String,String>();
	  map12.put("itemDesc", "1、多人使用一车或多车，且无专人负责日常检查维护保养");
	  map12.put("itemValue", "1");
	  map12.put("itemCode", "D5");
	  
	  Map<String,String> map13 = new HashMap<String,String>();
	  map13.put("itemDesc", "2、多人多车混用，有专人负责日常检查维护保养");
	  map13.put("itemValue", "0.8");
	  map13.put("itemCode", "D5");
	  
	  Map<String,String> map14 = new HashMap<String,String>();
	  map14.put("itemDesc", "3、多人使用一车，有专人负责日常检查维护保养");
	  map14.put("itemValue", "0.6");
	  map14.put("itemCode", "D5");
	  
	  Map<String,String> map15 = new HashMap<String,String>();
	  map15.put("itemDesc", "4、专人专车使用，有专人负责日常检查维护保养");
	  map15.put("itemValue", "0.3");
	  map15.put("itemCode", "D5");
	  
	  manageSituationArray.add(map12);
	  manageSituationArray.add(map13);
	  manageSituationArray.add(map14);
	  manageSituationArray.add(map15);
	  
	  
	  
	  
	  
	  // Circumstance options, code D4. Three options share 0.8 and two share 0.3, so the value
	  // alone does not identify the pick; only ItemText does.
	  Map<String,String> map16 = new HashMap<String,String>();
	  map16.put("itemDesc", "1、高温、通风差的环境");
	  map16.put("itemValue", "1");
	  map16.put("itemCode", "D4");
	  
	  Map<String,String> map17 = new HashMap<String,String>();
	  map17.put("itemDesc", "2、粉尘、油污较大的环境");
	  map17.put("itemValue", "0.8");
	  map17.put("itemCode", "D4");
	  
	  Map<String,String> map18 = new HashMap<String,String>();
	  map18.put("itemDesc", "3、金属屑，纸类加工环境");
	  map18.put("itemValue", "0.8");
	  map18.put("itemCode", "D4");
	  
	  Map<String,String> map19 = new HashMap<String,String>();
	  map19.put("itemDesc", "4、化学性环境");
	  map19.put("itemValue", "0.8");
	  map19.put("itemCode", "D4");
	  
	  Map<String,String> map20 = new HashMap<String,String>();
	  map20.put("itemDesc", "5、低温冷库环境");
	  map20.put("itemValue", "0.6");
	  map20.put("itemCode", "D4");
	  
	  Map<String,String> map21 = new HashMap<String,String>();
	  map21.put("itemDesc", "6、正常良好的室外环境");
	  map21.put("itemValue", "0.3");
	  map21.put("itemCode", "D4");
	  
	  Map<String,String> map22 = new HashMap<String,String>();
	  map22.put("itemDesc", "7、正常良好的室内环境");
	  map22.put("itemValue", "0.3");
	  map22.put("itemCode", "D4");
	  
	  
	  
	  circSituationArray.add(map16);
	  circSituationArray.add(map17);
	  circSituationArray.add(map18);
	  circSituationArray.add(map19);
	  circSituationArray.add(map20);
	  circSituationArray.add(map21);
	  circSituationArray.add(map22);
	  
	  
	  
	  
	  // Carrying options, code D3: three choices valued 1, 0.6 and 0.3.
	  Map<String,String> map23 = new HashMap<String,String>();
	  map23.put("itemDesc", "1、经常超载使用");
	  map23.put("itemValue", "1");
	  map23.put("itemCode", "D3");
	  
	  Map<String,String> map24 = new HashMap<String,String>();
	  map24.put("itemDesc", "2、一般都在标称载荷下使用");
	  map24.put("itemValue", "0.6");
	  map24.put("itemCode", "D3");
	  
	  Map<String,String> map25 = new HashMap<String,String>();
	  map25.put("itemDesc", "3、经常性低于标称载荷下使用");
	  map25.put("itemValue", "0.3");
	  map25.put("itemCode", "D3");
	  
	  carrySituationArray.add(map23);
	  carrySituationArray.add(map24);
	  carrySituationArray.add(map25);
	  
	  
	  // Payment options, code E: three choices valued 1, 0.6 and 0.3.
	  Map<String,String> map26 = new HashMap<String,String>();
	  map26.put("itemDesc", "1、正常按时付费");
	  map26.put("itemValue", "1");
	  map26.put("itemCode", "E");
	  
	  Map<String,String> map27 = new HashMap<String,String>();
	  map27.put("itemDesc", "2、延时付费但不克扣或按时付费但克扣");
	  map27.put("itemValue", "0.6");
	  map27.put("itemCode", "E");
	  
	  Map<String,String> map28 = new HashMap<String,String>();
	  map28.put("itemDesc", "3、经常延时且克扣付款");
	  map28.put("itemValue", "0.3");
	  map28.put("itemCode", "E");
	  
	  paySituationArray.add(map26);
	  paySituationArray.add(map27);
	  paySituationArray.add(map28);
	  
	  
	  
	  // Customer-reliance options, code F.
	  Map<String,String> map29 = new HashMap<String,String>();
	  map29.put("itemDesc", "1、完全依靠网点售后服务和提供配件");
	  map29.put("itemValue", "1");
	  map29.put("itemCode", "F");
	  
	  Map<String,String> map30 = new HashMap<String,String>();
	  map30.put("itemDesc", "2、完全依靠网点售后服务但配件不完全依靠网点");
	  map30.put("itemValue", "0.8");
	  map30.put("itemCode", "F");
	  
	  Map<String,String> map31 = new HashMap<String,String>();
	  map31.put("itemDesc", "3、客户自行维修，但配件完全或大部分依靠网点");
	  map31.put("itemValue", "0.6");
	  map31.put("itemCode", "F");
	  
	  Map<String,String> map32 = new HashMap<String,String>();
	  map32.put("itemDesc", "4、客户自行或极少部分依靠网点维修、提供配件");
	  map32.put("itemValue", "0.3");
	  map32.put("itemCode", "F");
	  
	  custRelianceArray.add(map29);
	  custRelianceArray.add(map30);
	  custRelianceArray.add(map31);
	  custRelianceArray.add(map32);
  }
  /**
	 * 获取当前的日期
	 */
	@Override
	public String getToday(String type) {
		// 获取当前的日期
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		// The formatter uses the default locale and time zone, so the date is the device's local
		// date; an invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
  @Override
  public String getToken(){
	  // Needs the fragment to be attached, because getActivity() supplies the context. Reads the
	  // private preferences file "login_token".
	  SharedPreferences getPre = getActivity().getSharedPreferences("login_token", Context.MODE_PRIVATE);
		// Returns an empty string when no token has been stored.
		String token = getPre.getString("token", "");
	  return token;
  }
}
