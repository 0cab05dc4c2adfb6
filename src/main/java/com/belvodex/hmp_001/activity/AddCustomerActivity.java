/*
 * Edits and submits a customer record together with its list of contact people. onCreate builds
 * the screen from an optional ContactInCustomVo intent extra, then asks CustomerMethod for the
 * industry list (method type 5). The shared callback onGetResultAcion turns that list into a
 * SelectIndustryDlg, and for the submit request (type 1) it shows the server message and closes
 * the screen when the tag is "1". Contact rows are backed by contractsList through
 * AddContractsAdapter. Before adding, deleting or submitting, the text typed into the visible rows
 * is copied back into that list so that a rebind does not drop it.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.AddContractsAdapter;
import com.belvodex.hmp_001.adapter.AddContractsAdapter.ViewHolder;
import com.belvodex.hmp_001.method.CustomerMethod;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加客户信息界面
 *
 */
public class AddCustomerActivity extends BaseActivity implements OnClickListener{
	/**
	 * Flips on each tap of addClickToGetMore; it is true while moreInfos is visible and false
	 * while it is gone.
	 */
	private boolean getMoreOn=false;//标签作用，因为更多界面要点击可以出现和消失
	private EditText addCustomerName;
	private EditText addCustomerLocation;
 
	private TextView addMoreContracts;//这个是添加更多的联系人的按钮
	private TextView industryTypes;//select the industrytypes
	
	private EditText addIdentification;//身份证号
	private EditText addAccountName;//开户名称
	private EditText addBankAccount;//银行账号
	private EditText addRevenueAccount;//税务账号
	
	/**
	 * Taken from the "ContactInCustomVo" extra, or a new empty object when there is none. It also
	 * receives the industry choice from SelectIndustryDlg, so submit reads the industry code from
	 * here and not from the text view.
	 */
	private ContactInCustomVo contactInCustomVo;//单个客户的联系人信息
	/**
	 * The same list object the adapter shows. Text edited on screen reaches it only when one of
	 * the copy-back loops runs.
	 */
	private ArrayList<AbsCustom> contractsList;//一个客户的联系人信息的集合
	
	
	private ListView addContractsInfoList;//显示联系人的具体信息
	private AddContractsAdapter addContractsAdapter;
	private LinearLayout moreInfos;
	private LinearLayout addClickToGetMore;//添加那个更多的按钮
		
	private CustomerMethod addCustomerMethod; //对客户的方法操作，eg添加
	
	private List<Map<String,String>> industryList = new ArrayList<Map<String,String>>();
	/**
	 * Stays null until the type-5 request returns a non-null list; until then taps on
	 * industryTypes do nothing.
	 */
	private SelectIndustryDlg selectIndustryDlg;
	private View viewitem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.addcustomer);
		// Results of every getTask call made through this helper arrive in onGetResultAcion, with
		// the number passed to getTask coming back as methodType.
		addCustomerMethod=new CustomerMethod(this);
		initGui();
		// Type 5 requests the industry list; its result creates selectIndustryDlg.
		addCustomerMethod.getTask(getWaitLayer(),onGetResultAcion,5,getString(R.string.industry_type));
		
	}

	protected void initGui() {
		setTitleText(R.string.addCustom);
		setRightImage(R.drawable.ico_confirm);
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean passFlag=true;//是否通过检验
				String custId=contactInCustomVo.getCustId();
				// Spaces are stripped from the text fields, so a name made only of spaces counts
				// as empty and fails the check below.
				String cName=addCustomerName.getText().toString().replace(" ", "");
				String industryType=contactInCustomVo.getIndustryType();
				String address=addCustomerLocation.getText().toString().replace(" ", "");
				String invoiceLinkMan=addCustomerName.getText().toString().replace(" ", "");
				String invoiceLinkManTel=addCustomerName.getText().toString().replace(" ", "");
				if("".equals(cName)||"".equals(industryType)||"".equals(address))
				{
					passFlag=false;
				}
				
				// Copies the four fields of each row that has a child view into the list entry at
				// the same index, and marks the form incomplete if a contact name is empty. A
				// failure does not stop the loop, so every row is still copied. A row whose view
				// is null keeps its earlier values.
				for(int i=0;i<addContractsInfoList.getCount();i++)
				{
					View child=addContractsInfoList.getChildAt(i);
					if(child==null)
						continue;
					ViewHolder viewHolder=(ViewHolder)child.getTag();
					String linkManName=viewHolder.name.getText().toString();
					if("".equals(linkManName))
					{
						passFlag=false;
					}
					contractsList.get(i).setContactsName(linkManName);
					contractsList.get(i).setContactTelphone(viewHolder.telephone.getText().toString());
					contractsList.get(i).setCustomerAddress(viewHolder.location.getText().toString());
					contractsList.get(i).setCustmoerPartment(viewHolder.partment.getText().toString());
					
					Log.e("进入添加", "进入添加"+i);
				}
				
				
				if(!passFlag){
					Toast.makeText(AddCustomerActivity.this,R.string.upload_data_incomplete, Toast.LENGTH_SHORT).show();
				}else{
					
					String paramString=paramToString(custId,cName,industryType,address,invoiceLinkMan,invoiceLinkManTel,contractsList);
					// Type 1 posts the JSON; the callback shows the reply message and closes the
					// screen only on tag "1".
					addCustomerMethod.getTask(getWaitLayer(),onGetResultAcion,1,paramString);
					
				}
			}
		});
		contactInCustomVo=getIntent().getSerializableExtra("ContactInCustomVo")==null?new ContactInCustomVo():(ContactInCustomVo) getIntent().getSerializableExtra("ContactInCustomVo");//这是自己客户的数据
		
		
		addClickToGetMore=(LinearLayout) findViewById(R.id.addClickToGetMore);//the parent of the addAcountName ,addIdentification,add Bankaccount ,addRevenue account 
		addMoreContracts =(TextView)findViewById(R.id.addMoreContracts);//the parent of the addcontrasinfo 里面有个添加联系人的按钮
		addCustomerName=(EditText) findViewById(R.id.addCustomerName);//客户的名称，注意空格问题
		addCustomerLocation=(EditText)findViewById(R.id.addCustomerLocation);//客户位置
		
		industryTypes=(TextView)findViewById(R.id.industryTypes);//选择行业类型
		industryTypes.setOnClickListener(this);
		
		addMoreContracts.setOnClickListener(this);//添加更多的listiview的按钮
		
		addClickToGetMore.setOnClickListener(this);//点击更多出现余下的开户名啥的
		
		addContractsInfoList=(ListView) findViewById(R.id.addContractsInfoList);//具体的客户联系人的信息
		addCustomerName.setText(contactInCustomVo.getCustName());
		industryTypes.setText(contactInCustomVo.getIndustryTypeName());
		addCustomerLocation.setText(contactInCustomVo.getAddress());
		
		// A missing contact list is replaced with an empty one so that the adapter and the add
		// button always have a list to work on.
		contractsList=contactInCustomVo.getLinkMans();
		
		if(contractsList==null)
			contractsList=new ArrayList<AbsCustom>();
		
		addContractsAdapter=new AddContractsAdapter(contractsList, this);
		addContractsInfoList.setAdapter(addContractsAdapter);
		
		moreInfos=(LinearLayout) findViewById(R.id.addMoreInfos);
		
		addContractsInfoList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int itemNumber, long id) {
				// A list with a single entry cannot shrink through a long press.
				if(contractsList.size() == 1){
					Toast.makeText(AddCustomerActivity.this, "已经是最后一个", Toast.LENGTH_SHORT).show();
				} else {
					// Copied into a final local so the dialog's button handler can use the pressed
					// position later.
					final int item = itemNumber;
					viewitem=view;
					AlertDialog.Builder dialog=new  AlertDialog.Builder(AddCustomerActivity.this);
					dialog.setTitle("提醒");
					dialog.setMessage("是否删除当前联系人内容");
					dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Saves the typed name and phone of each visible row before the
							// removal, because notifyDataSetChanged rebinds rows from the list and
							// unsaved text would be lost. Address and department are not copied on
							// this path.
							for(int i=0;i<addContractsInfoList.getCount();i++)
							{
								View child=addContractsInfoList.getChildAt(i);
								if(child==null)
									continue;
								ViewHolder viewHolder=(ViewHolder)child.getTag();
								contractsList.get(i).setContactsName(viewHolder.name.getText().toString());
								contractsList.get(i).setContactTelphone(viewHolder.telephone.getText().toString());;
							}
							
							// Removes by position, so long-pressing the second row removes index 1
							// and shifts later entries down by one.
							contractsList.remove(item);
							addContractsAdapter.notifyDataSetChanged();
							//重新计算高度
							setListViewHeightBasedOnChildren(addContractsInfoList);
							
							}
					});
					dialog.setNegativeButton("否",null);
					dialog.create();
					dialog.show();
				}
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
		
	}

	/**
	 * Builds one JSON object for the submit request. Each contact becomes an object in LinkManList
	 * with name, phone, address and department, and with Longitude and Latitude always set to
	 * empty strings. The customer fields sit at the top level beside that array.
	 */
	public String paramToString(String custId, String cName, String industryType, String address,
			String invoiceLinkMan, String invoiceLinkManTel,
			ArrayList<AbsCustom> contactsList) {

		JSONArray linkManList = new JSONArray();
		for(int i=0; i<contactsList.size(); i++){
			AbsCustom contacts = contactsList.get(i);
			JSONObject contactsItem = new JSONObject();
			JsonHelper.setStringValue(contactsItem, "LinkManName", contacts.getContactsName());
			JsonHelper.setStringValue(contactsItem, "LinkManTel", contacts.getContactTelphone());
			JsonHelper.setStringValue(contactsItem, "Address", contacts.getCustomerAddress());
			JsonHelper.setStringValue(contactsItem, "DepartmentName", contacts.getCustomerPartment());
			JsonHelper.setStringValue(contactsItem, "Longitude", "");
			JsonHelper.setStringValue(contactsItem, "Latitude", "");
			linkManList.put(contactsItem);
		}
		JSONObject postJson = new JSONObject ();
		JsonHelper.setStringValue(postJson, "CustomerId", custId);
		JsonHelper.setStringValue(postJson, "CName", cName);
		JsonHelper.setStringValue(postJson, "IndustryType", industryType);
		JsonHelper.setStringValue(postJson, "Address", address);
		JsonHelper.setStringValue(postJson, "InvoiceLinkMan", invoiceLinkMan);
		JsonHelper.setStringValue(postJson, "InvoiceLinkManTel", invoiceLinkManTel);
		JsonHelper.setStringValue(postJson, "LinkManList", linkManList);

		return postJson.toString();
	}

	@Override
	public void onClick(View view) {
		// The three id checks are independent ifs; only the add-contact branch returns early.
		if(view.getId()==R.id.addClickToGetMore)
		{
			
			Log.e("addCustomerActivity", "get into the clicktoget mo");
			if(getMoreOn==false){
				getMoreOn=true;
				moreInfos.setVisibility(view.VISIBLE);
			}
			else if(getMoreOn==true)
			{
				getMoreOn=false;
				moreInfos.setVisibility(view.GONE);
			}
		}

		// Ignored until the industry list has loaded and selectIndustryDlg exists.
		if(view.getId()==R.id.industryTypes&&selectIndustryDlg!=null)
			selectIndustryDlg.showSelectDlg(industryTypes);
		if(view.getId()== R.id.addMoreContracts){
			// The new empty contact is appended first, and the visible rows' text is then saved so
			// the rebind keeps it. The new entry has no row view yet, so the loop skips it.
			AbsCustom contracts = new AbsCustom();
			contractsList.add(contracts);
			for(int i=0;i<addContractsInfoList.getCount();i++)
			{
				View child=addContractsInfoList.getChildAt(i);
				if(child==null)
					continue;
				ViewHolder viewHolder=(ViewHolder)child.getTag();
				contractsList.get(i).setContactsName(viewHolder.name.getText().toString());
				contractsList.get(i).setContactTelphone(viewHolder.telephone.getText().toString());
				contractsList.get(i).setCustomerAddress(viewHolder.location.getText().toString());
				contractsList.get(i).setCustmoerPartment(viewHolder.partment.getText().toString());
			}
			addContractsAdapter.notifyDataSetChanged();
			// Resizes the list so that the added row fits, using the first row's height for every
			// row.
			setListViewHeightBasedOnChildren(addContractsInfoList);
			return;
		}
	}
	
	//getresult
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int methodType) {
			// A null result for any request type only shows the get_error message.
			if (result != null) {
				switch (methodType) {
				case 5://行业代码选择
					// The type-5 result is used as a list of maps whose "Key" entries serve as the
					// labels.
					selectIndustryDlg=new SelectIndustryDlg((List<Map<String,String>>) result);//选择
					break;
				case 1://添加客户
					MyResult myResult=(MyResult)result;
					Toast.makeText(AddCustomerActivity.this, myResult.getMessage(), Toast.LENGTH_SHORT).show();
					// Any other tag leaves the screen open so the user can correct the data after
					// reading the message.
					if("1".equals(myResult.getTag())){
						finish();
					}
					break;
				default:
					
					break;
			}
			}else{
				Toast.makeText(AddCustomerActivity.this,
						R.string.get_error, Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.e(">>>", "requestCode:"+requestCode+"  resulteCode:" +resultCode+ " -1");
		if(resultCode==RESULT_OK)
		{
			
			switch (requestCode) {
			case 0x00:///添加联系人
				// The returning screen sends the row position in a "bundle" extra, with "name" and
				// "number" as plain extras. The values are written into that row's text fields and
				// reach contractsList only at the next copy-back. pos is used as a child index, so
				// it picks the child view at that position.
				int pos=data.getBundleExtra("bundle").getInt("position");
				Log.e("addcustomerActivity", "the  value of pos is"+pos);
				ViewHolder viewHolder=(ViewHolder) addContractsInfoList.getChildAt(pos).getTag();
				viewHolder.name.setText(data.getStringExtra("name"));//!!!!这里需要去获取listview中的那个内容，其实就是上面已经获取的那个内容
				viewHolder.telephone.setText(data.getStringExtra("number"));
				//返回一个pos，用于存储更新数据
				//对联系人填入信息，注意边界问题
			default:
				break;
			}
				
		}
	}
	
	/**
	 * Holds the loaded industry list and shows it as a single-choice list dialog that writes the
	 * choice into both the tapped view and contactInCustomVo.
	 */
	class SelectIndustryDlg{
		
		private List<Map<String,String>> data;

		public SelectIndustryDlg(List<Map<String,String>> data){
			this.data = data;
		}
		
		public void showSelectDlg(final View view){
			final String[] items = new String[data.size()];
			for(int i=0;i<data.size();i++){
				// Labels are read from each map's "Key" entry in list order.
				items[i] = data.get(i).get("Key");
			}
			
			AlertDialog.Builder industryDialog = new AlertDialog.Builder(AddCustomerActivity.this);
			industryDialog.setTitle("请选择行业类型");
			industryDialog.setItems(items, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					((TextView)view).setText(items[which]);
					// The stored code is the position in the list. Picking the third label stores
					// "2", not a value from the map.
					contactInCustomVo.setIndustryType(which+"");
					contactInCustomVo.setIndustryTypeName(items[which]);
				}
				
			});
			
			industryDialog.create();
			industryDialog.show();
			
		}
	}
	
	
	
	//设置listView的高度
	public void setListViewHeightBasedOnChildren(ListView listView) {
	    // 获取ListView对应的Adapter
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int totalHeight = 0;
	    // Estimates every row as tall as the first child. A first row of 120 px and 3 items give
	    // 360 px before dividers.
	    View listItem = listView.getChildAt(0);  //这里就只获取第一个
	    // With no child laid out there is nothing to measure, so the height stays unchanged.
	    if (listItem == null) {
	        return;
	    }
	    // Both specs of 0 mean UNSPECIFIED with size 0, so the row is measured at its natural
	    // size.
	    listItem.measure(0, 0);  // 计算子项View 的宽高
	    
	    totalHeight += listItem.getMeasuredHeight();
	    // 以第一个子项的高度乘以数据项的数目作为总高度
	    totalHeight *=  listAdapter.getCount();

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    
	    // Dividers sit between rows, count minus one of them. Three 120 px rows with a 2 px
	    // divider give 360 + 2 × 2 = 364 px.
	    params.height =  totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    
	}
	
}
