/*
 * Builds and submits a vehicle delivery acceptance record, or shows an existing one read-only or
 * for editing, depending on the ViewState passed in the launching intent. At start-up the state
 * decides which title-bar actions appear and which background tasks run: loading the stored
 * record, loading the check-item list, or both. Vehicles are added through a dialog where numbers
 * are typed, picked from history or scanned; the chosen numbers go to a SAP query, and each
 * returned row becomes a ForkLiftItemFragment in the container layout. On submit, the header view
 * and every checked fragment are read into data, validated, and sent by
 * DeliveryAcceptanceAsyncTask. The record, the fragment list, the check items and the attachment
 * lists are shared fields filled by async callbacks and activity results, so submit sees only what
 * those have already delivered.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceBaseEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.ForkliftVehicleEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.VehicleVerifyEntity;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_daily_record.adapter.VehicleNumAdapter;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_daily_record.service.DailyRecordService;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the attachment widget, the add button, the contacts icon and the
 * dialog's scan and add buttons, all dispatched by view id in onClick; onTouch returns false so no
 * touch is consumed.
 */
public class ShowAddDeliveryAcceptanceActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{

    /**
     * Same view id that AddForkLiftItem uses as the fragment container, so each added vehicle
     * fragment appears inside this layout.
     */
    private LinearLayout          forkliftitemlayout;

    /**
     * Submit is refused unless its flag type is exactly 2; the flag comes from the IsAttachment
     * extra returned by the attachment screen, or from the loaded record's isAttachment.
     */
    private FaultFlagWidget       head_attachment;

    /**
     * Header form for customer and deliverer fields; ToUpdate copies them into data and its false
     * return blocks submit.
     */
    private DeliveryAcceptanceMainInfoView baseinfo;

    /**
     * SearchHistoryHelper key shared by the dialog's auto-complete setup and by the history save
     * made when a number is added with the list button.
     */
    private static final String   EDT_VEHICLE_FORKNUMBER = "EDT_VEHICLE_FORKNUMBER";

    /**
     * Re-bound each time showDialogCarSelect inflates a new dialog, so the click handlers always
     * read the field of the dialog currently shown.
     */
    private AutoCompleteTextView   edt_vehicle;

    private Button                 btn_dialog_scan;                                  // 扫描按钮

    private Button                 btn_add_vihicle_to_list;                          // 添加车到列表按钮

    private Button                 btn_select_vehicle;                               // 选择车辆按钮

    private VehicleNumAdapter      vehicle_num_adapter;

    /**
     * Created on the first dialog opening and cleared on every later one; the adapter holds this
     * same list, so notifyDataSetChanged shows each addition.
     */
    private List<VMSNo>            selectCarList;                                    // 选中对话框车辆列表

    /**
     * Full attachment list: replaced wholesale by attachment-screen results, appended to from a
     * loaded record, and handed to the media screens.
     */
    private List<Attachment>      xcwxFaileInfoList;

    /**
     * Filled only by the SEARCHfORKLIFT result; each entry gets its own copy of the check-item
     * list.
     */
    private List<ForkliftVehicleEntity>                          carList = new ArrayList<ForkliftVehicleEntity>();

    /**
     * One entry per vehicle row in display order; submit walks it to rebuild data's vehicle list,
     * and delete renumbers each fragment's position after a removal.
     */
    private List<ForkLiftItemFragment> forkLiftItemFragments = new ArrayList<ForkLiftItemFragment>();

    /**
     * Check items loaded by FORKLIFTITEM; appended to, never cleared, and copied into each vehicle
     * created afterwards.
     */
    private List<VehicleVerifyEntity> verifyEntities = new ArrayList<VehicleVerifyEntity>();

    /**
     * Read from the CURRENTVIEWSTATE extra, defaulting to NEWEMPTY, and passed into every
     * fragment; it selects the UI setup, the submit path and the attachment screen.
     */
    public enum ViewState
    {
        SHOW, SHOWEDIT, ADD, NEWEMPTY
    }

    public static final String    CURRENTVIEWSTATE       = "CURRENTVIEWSTATE";

    /**
     * Request code for the attachment screen in ADD and NEWEMPTY; its result is accepted only with
     * result code 200.
     */
    public static final int       NEWEMPTY_ADD           = 1000;                             // 新建空

    /**
     * Request code for the attachment screen in SHOWEDIT; also accepted only with result code 200.
     */
    public static final int       INTENT_REQUEST_CODE_ATTACHMENT = 1001;                             // 附件

    final List<ForkliftVehicleEntity> alertlist   = new ArrayList<ForkliftVehicleEntity>();

    final List<ForkliftVehicleEntity> selectlist   = new ArrayList<ForkliftVehicleEntity>();

    private Button    AddButton;

    /**
     * The record being built or edited: NEWEMPTY creates an empty one if none exists, SEAR_JC
     * replaces it with the loaded record, and submit fills it before sending.
     */
    private DeliveryAcceptanceBaseEntity data;
    
    private DeliveryAcceptanceService recordService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_show_add_deliveryacceptance);
        setTitleText("交车验收单");
        // The service has to exist before initIntentDate, because that method starts tasks whose
        // background work calls it.
        recordService = new DeliveryAcceptanceService(this);
        // initGUI must run before initIntentDate, which reads baseinfo, AddButton and
        // head_attachment.
        initGUI();
        initIntentDate();
        // Runs after the tasks are started, but their onPostExecute runs later on the main thread,
        // so the attachment list exists by the time SEAR_JC appends to it.
        initDATA();
    }

    /**
     * Stays NEWEMPTY when the intent carries no state.
     */
    private ViewState currentViewState = ViewState.NEWEMPTY;

    private void initIntentDate()
    {
        // Starts from an empty row list so rows only come from the record load or from vehicle
        // queries.
        forkLiftItemFragments.clear();
        Intent intent = getIntent();
        if (intent != null)
        {
            // A missing or null extra falls back to NEWEMPTY; the extra is read twice, once to
            // test and once to cast.
            currentViewState = intent.getSerializableExtra(CURRENTVIEWSTATE) != null ? (ViewState) intent.getSerializableExtra(CURRENTVIEWSTATE) : ViewState.NEWEMPTY;
            TTLogUtil.i(currentViewState.toString());
        }
        // Submit handler for the title-bar text; its checks run in order and the first failure
        // shows a toast and stops.
        setRightTextListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 提交
                if (!baseinfo.ToUpdate(data))
                {
                    // Reached when ToUpdate, which also writes the header fields into data,
                    // rejects them; no vehicle has been read at this point.
                    TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "请检查客户信息和交车人信息");
                    return;
                }
               
                if (head_attachment.getFlagType()!=2)
                {
                    TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "请上传验收单文件" );
                    return ;
                }
                
                // Cleared by the first checked vehicle that fails a check; the loop then breaks
                // and nothing is sent.
                boolean OK = true;
                
                // Numbers the checked vehicles from 1 in fragment order, skipping unchecked ones:
                // rows [checked, unchecked, checked] get ordernum 1 and 2.
                int i = 1;
                switch (currentViewState)
                {
                    case ADD:

                        break;
                    case SHOWEDIT:
                        // Rebuilt from the fragments on each submit, so unchecked or deleted rows
                        // drop out and a retry after a failed check starts clean.
                        data.getVehicleList().clear();
                        for (ForkLiftItemFragment item : forkLiftItemFragments)
                        {
                            if (!item.getVehicleEntity().isceck)
                            {
                                continue;
                            }

                            // Ordering and adding happen before the hour-reading check, so a
                            // vehicle that fails is already in the list when the loop breaks; the
                            // next submit clears it again.
                            item.getVehicleEntity().setOrdernum(i++);

                            data.getVehicleList().add(item.getVehicleEntity());

                            if (TTStringUtil.isNullorEmpty(item.getVehicleEntity().getVehicle_hourage()))
                            {
                                TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "车号：" + item.getVehicleEntity().getVehicle_number() + "小时表读数未填");
                                OK = false;
                                break;
                            }
                        }

                        if (OK)
                        {
                            // Every fragment was unchecked, or there are no fragments.
                            if (data.getVehicleList().size() == 0)
                            {
                                TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "请选择待验收车辆");
                                return;
                            }
                            // Only the attachments whose id is 0 are sent, not the full list.
                            data.setAttachmentList(xcwxFaileInfoListadd);
                           
                                // Sends data through SaveVehicleCrosscheck; the reply is handled
                                // in the EDIT branch of onPostExecute.
                                new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.EDIT).executeTask();
                           
                        }
                        break;
                    case NEWEMPTY:
                        // Same rebuild as SHOWEDIT, with an extra check for the repeat-delivery
                        // remark.
                        data.getVehicleList().clear();
                        for (ForkLiftItemFragment item : forkLiftItemFragments)
                        {
                            if (!item.getVehicleEntity().isceck)
                            {
                                continue;
                            }
                            
                            item.getVehicleEntity().setOrdernum(i++);

                            data.getVehicleList().add(item.getVehicleEntity());

                            if (TTStringUtil.isNullorEmpty(item.getVehicleEntity().getVehicle_hourage()))
                            {
                                TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "车号：" + item.getVehicleEntity().getVehicle_number() + "小时表读数.");
                                OK = false;
                                break;
                            }
                            // The remark row becomes visible only after a submit reply lists this
                            // vehicle's number; from then on its Explain text must be filled, and
                            // focus moves to the remark field.
                            if (item.Lin_remark.getVisibility() == View.VISIBLE&&TTStringUtil.isNullorEmpty(item.getVehicleEntity().Explain))
                            {
                                TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "车号：" + item.getVehicleEntity().getVehicle_number() + "重复交车说明");
                                item.Ed_Remakk.requestFocus();
                                OK = false;
                                break;
                            }
                        }

                        if (OK)
                        {
                            if (data.getVehicleList().size() == 0)
                            {
                                TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "请选择待验收车辆");
                                return;
                            }

                            // All vehicles must carry the first vehicle's DP_NUMBER; for numbers
                            // A, A, B the toast names the third vehicle. TextUtils.equals treats
                            // two nulls as equal.
                            String DP_NUMBER = data.getVehicleList().get(0).DP_NUMBER;

                            for (ForkliftVehicleEntity j : data.getVehicleList())
                            {
                                if (!TextUtils.equals(j.DP_NUMBER, DP_NUMBER))
                                {
                                    TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "车辆" + j.getVehicle_number() + "订单号错误");
                                    return;
                                }
                            }
                            data.setAttachmentList(xcwxFaileInfoListadd);
                            // Unlike the SHOWEDIT path, the NEWEMPTY path also records the
                            // attachment flag on data before sending.
                            data.setIsAttachment(head_attachment.getFlagType());
                            new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.ADD).executeTask();
                        }

                        break;

                    default:
                        break;
                }

            }

        });
        // Second switch on the same state sets up the title bar, the add button and the header
        // view for this state.
        switch (currentViewState)
        {
            case SHOW:
                // Read-only mode: no right button, empty right text, header not editable, and no
                // submit text to tap.
                hideRightButton();
                showRightText();
                setRightText("");
                baseinfo.setedit(false);
                baseinfo.showcall();

                // Only the passed record's id is used; the full record is fetched again by
                // SEAR_JC.
                DeliveryAcceptanceBaseEntity baseEntity = (DeliveryAcceptanceBaseEntity) intent.getSerializableExtra("DeliveryAcceptanceBaseEntity");
                if (baseEntity != null)
                {
                    // Fills data, the attachment list and the vehicle fragments when the reply
                    // arrives.
                    new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.SEAR_JC).executeTask(baseEntity.getEs_vehicle_crosscheck_id());
                   
                }
                else
                {
                    // Without a passed record nothing is loaded, and data stays null.
                    TTDialogUtil.showMyToast(this, "验收单错误");
                }

                break;

            case SHOWEDIT:
                // Starts the check-item load and, below, the record load; each updates different
                // state in its own onPostExecute. Vehicles from the record keep their own check
                // lists, while verifyEntities feeds only vehicles added later.
                new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.FORKLIFTITEM).executeTask();
                showRightText();
                setRightText("提交");
                // Made visible here, but it stays non-clickable until the FORKLIFTITEM result
                // re-enables it.
                AddButton.setVisibility(View.VISIBLE);
                AddButton.setOnClickListener(this);
                baseinfo.setedit(true);
                baseinfo.showphone();
                baseinfo.iv_contacts_add.setOnClickListener(this);
                DeliveryAcceptanceBaseEntity baseEntity2 = (DeliveryAcceptanceBaseEntity) intent.getSerializableExtra("DeliveryAcceptanceBaseEntity");
                if (baseEntity2 != null)
                {
                    new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.SEAR_JC).executeTask(baseEntity2.getEs_vehicle_crosscheck_id());
                }
                else
                {
                    TTDialogUtil.showMyToast(this, "验收单错误");
                }
                break;
                
            // ADD shows a submit label but no add button, and loads neither check items nor a
            // record.
            case ADD:
                showRightText();
                setRightText("提交");
                hideRightButton();
                baseinfo.showphone();
                baseinfo.iv_contacts_add.setOnClickListener(this);
                break;

            case NEWEMPTY:
                hideRightButton();
                showRightText();
                setRightText("提交");
                AddButton.setVisibility(View.VISIBLE);
                AddButton.setOnClickListener(this);
                baseinfo.setedit(true);
                baseinfo.showphone();
                baseinfo.iv_contacts_add.setOnClickListener(this);
                
                // Prefills the deliverer's name, organisation and mobile from the logged-in user,
                // and both dates with today's date.
                baseinfo.jcperson.setText(LoginApplication.getInstance_2().getUserinfo().get_user().getRealName());
                baseinfo.jcpersondw.setText(LoginApplication.getInstance_2().getUserinfo().get_user().getOrgName());
                baseinfo.jcpnumber.setText(LoginApplication.getInstance_2().getUserinfo().get_user().getMobileNum());
                baseinfo.jcdate.setText(TTStringUtil.getCurrentDate());
                baseinfo.Maintaindate.setText(TTStringUtil.getCurrentDate());
                // Creates data only when absent, so the submit handler has a record to fill.
                if (data==null)
                {
                    data = new DeliveryAcceptanceBaseEntity();
                }
                
                // When the check items arrive, NEWEMPTY opens the vehicle dialog automatically.
                new DeliveryAcceptanceAsyncTask(DeliveryAcceptanceAsyncTask.FORKLIFTITEM).executeTask();
                break;

            default:
                break;
        }
    }

    
    private void initGUI()
    {
        // Looks up the views that initIntentDate and the click handlers use.
        forkliftitemlayout = (LinearLayout)findViewById(R.id.ll_container_task_detail);
        head_attachment = (FaultFlagWidget)findViewById(R.id.widget_attachment_gzlr);
        head_attachment.setOnClickListener(this);
        baseinfo = (DeliveryAcceptanceMainInfoView)findViewById(R.id.baseinfo);
        AddButton = (Button)findViewById(R.id.fab_add_task);
        // Hidden and non-clickable until the state setup and the check-item load enable it.
        AddButton.setVisibility(View.GONE);
        AddButton.setClickable(false);

    }

    private void initDATA()
    {
        // Starts the attachment list empty; a loaded record or an attachment result fills it.
        xcwxFaileInfoList = new ArrayList<Attachment>();
    }

    /**
     * 增加多项
     * 
     * @param list
     *            叉车信息
     */
    private void AddForkLiftItemList(List<ForkliftVehicleEntity> list)
    {
        // Positions continue from the current row count: with 2 rows present, 3 new vehicles get
        // positions 2, 3 and 4.
        for (int i = 0; i < list.size(); i++)
        {
            AddForkLiftItem(forkLiftItemFragments.size(), list.get(i));
        }

    }

    private void AddForkLiftItem(int position, ForkliftVehicleEntity vehicleEntitity)
    {
        // The fragment commit is asynchronous, but the list entry is added at once, so submit and
        // the duplicate checks see the new row immediately.
        ForkLiftItemFragment fragment = new ForkLiftItemFragment(position, currentViewState, vehicleEntitity);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_container_task_detail, fragment).commit();
        forkLiftItemFragments.add(fragment);
    }

    /**
     * Called by ForkLiftItemFragment.delete on the long-press confirm (the fragment manager takes
     * only public static fragment classes, so this cannot be an anonymous override).
     */
    void delete(ForkLiftItemFragment fork)
    {
        // Removes the row from both the list and the container, then renumbers the rest: deleting
        // position 1 of [0, 1, 2] leaves positions 0 and 1.
        forkLiftItemFragments.remove(fork);
        getSupportFragmentManager().beginTransaction().remove(fork).commit();
        for (int i = 0; i < forkLiftItemFragments.size(); i++)
        {
            forkLiftItemFragments.get(i).position = i;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Created up front and reused by the attachment branch, which only adds extras and a
        // target class.
        Intent intent = new Intent();
        /**
         * 判断选择了哪个view
         */
        switch (v.getId())
        {
            case R.id.iv_contacts_add:
                intent = new Intent();
                intent.setClass(this, CallLogsActivity.class);
                // Opens the contacts screen with request code 2; the chosen customer comes back
                // through onActivityResult.
                startActivityForResult(intent, 2);
                // 启动电话簿
                break;

            case R.id.fab_add_task:

                // Opens the vehicle number dialog; the button is clickable only after the check
                // items have loaded.
                showDialogCarSelect();
                break;

            case R.id.widget_attachment_gzlr:// 验收单附件
                
                // ADD and NEWEMPTY open the add screen with type 3, SHOWEDIT opens it with type 4
                // and the record id, and SHOW opens a view-only screen that returns no result.
                switch (currentViewState)
                {
                    case ADD:
                    case NEWEMPTY:
                        intent.putExtra("type", 3);
                        intent.putExtra("AttachmentList", (Serializable) xcwxFaileInfoList);
                        intent.putExtra("ONPICTURE", "ONPICTURE");
                        intent.setClass(this, MyRepairMediaAddActivity.class);
                        startActivityForResult(intent, NEWEMPTY_ADD);
                        break;
                    case SHOW:
                        intent.putExtra("fkId", data.getEs_vehicle_crosscheck_id());
                        intent.putExtra("FailureList", (Serializable) xcwxFaileInfoList);
                        intent.setClass(this, RepairMediaViewActivity.class);
                        startActivity(intent);
                        break;
                    case SHOWEDIT:

                        intent.putExtra("fkId", data.getEs_vehicle_crosscheck_id());
                        intent.putExtra("type", 4);
                        intent.putExtra("AttachmentList", (Serializable) xcwxFaileInfoList);
                        intent.putExtra("ONPICTURE", "ONPICTURE");
                        intent.setClass(this, MyRepairMediaAddActivity.class);
                        startActivityForResult(intent, INTENT_REQUEST_CODE_ATTACHMENT);
                        break;
                        
                    default:
                        break;
                }
                
                break;
            case R.id.iv_add_to_list:
                VMSNo vms_no = new VMSNo();
                // Takes the typed number trimmed and upper-cased; empty input is refused before
                // the duplicate check.
                String str_number = edt_vehicle.getText().toString().trim();
                str_number = str_number.toUpperCase();// 转为大写
                String forkliftstr = "";
                if (TTStringUtil.isNullorEmpty(str_number))
                {
                    TTDialogUtil.showMyToast(this, "请输入有效车号");
                    return;
                }
                // The button exists only inside the dialog, and opening the dialog creates or
                // clears selectCarList, so the list is non-null here.
                for (VMSNo item : selectCarList)
                {
                    // Joins the selected numbers as "A---B---" and tests whether the joined text
                    // contains the new number.
                    forkliftstr += (item.getVehicleNumber().toUpperCase() + "---");
                }
                if (forkliftstr.length() != 0)
                {
                    if (forkliftstr.contains(str_number))
                    {
                        TTDialogUtil.showMyToast(this, "车号[" + str_number + "]已选中");
                        return;
                    }
                }

                vms_no.setVehicleNumber(str_number);
                selectCarList.add(vms_no);
                vehicle_num_adapter.notifyDataSetChanged();
                // Only numbers added with this button are saved to input history; scanned numbers
                // and numbers taken on the OK button are not.
                SearchHistoryHelper.saveHistory(this, EDT_VEHICLE_FORKNUMBER, edt_vehicle);
                break;
            // 扫描车号
            case R.id.iv_add_ch_scan2:
                // 启动扫描
                Intent intent_scan = new Intent();
                intent_scan.setClass(this, CaptureActivity.class);
                // Scan request 1002; the result's barCode extra is handled in onActivityResult.
                startActivityForResult(intent_scan, 1002);
                break;
            default:
                break;
        }
    }

    /**
     * Attachments from the last attachment result whose id is 0; this subset, not the full list,
     * is put into data on submit.
     */
    private List<Attachment>      xcwxFaileInfoListadd  = new ArrayList<Attachment>();  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the ADD or NEWEMPTY attachment screen; the flag, the full list and the id-0
        // subset are all replaced.
        if (requestCode == NEWEMPTY_ADD && resultCode == 200)
        {

            int isAttachment = data.getIntExtra("IsAttachment",0);
            head_attachment.setFlagType(isAttachment);
            xcwxFaileInfoList.clear();
            // Replaces the whole list with the returned FailureList rather than merging with what
            // was there.
            xcwxFaileInfoList.addAll((ArrayList<Attachment>) data.getSerializableExtra("FailureList"));

            xcwxFaileInfoListadd.clear();
            for (Attachment i : xcwxFaileInfoList)
            {
                if (i.getAttachmentId()==0)
                {
                    xcwxFaileInfoListadd.add(i);
                }
            }
        }

        // A separate if from the one above; the scan and contacts branches below form an else-if
        // chain hanging off this test.
        if (requestCode == INTENT_REQUEST_CODE_ATTACHMENT && resultCode == 200)
        {

            int isAttachment = data.getIntExtra("IsAttachment",0);
            head_attachment.setFlagType(isAttachment);
            xcwxFaileInfoList.clear();
            xcwxFaileInfoList.addAll((ArrayList<Attachment>) data.getSerializableExtra("FailureList"));
            xcwxFaileInfoListadd.clear();
            for (Attachment i : xcwxFaileInfoList)
            {
                if (i.getAttachmentId()==0)
                {
                    xcwxFaileInfoListadd.add(i);
                }
            }
            
        }
        // 扫描结果页面信息选择
        else if (requestCode == 1002 && resultCode == RESULT_OK)
        {
            // A scanned code is upper-cased and checked for duplicates the same way as a typed
            // number, then added to the dialog list.
            if (data != null && data.hasExtra("barCode"))
            {
                String barCode = data.getStringExtra("barCode");
                String str_number = barCode.toUpperCase();
                String forkliftstr = "";
                for (VMSNo item : selectCarList)
                {
                    forkliftstr += (item.getVehicleNumber().toUpperCase() + "---");
                }
                if (forkliftstr.length() != 0)
                {
                    if (forkliftstr.contains(str_number))
                    {
                        TTDialogUtil.showMyToast(this, "车号[" + str_number + "]已选中");
                        return;
                    }
                }
                VMSNo vms_no = new VMSNo();
                // 转为大写
                vms_no.setVehicleNumber(str_number);
                selectCarList.add(vms_no);
                vehicle_num_adapter.notifyDataSetChanged();
            }
        }
        // 客户信息电话簿返回
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            // The customer name is filled only while the field is empty, preferring the link man
            // and falling back to the company name; the mobile number is always overwritten.
            Customer cl = (Customer) data.getExtras().getSerializable("data");
            
            if (TTStringUtil.isNullorEmpty(baseinfo.kehumc.getText().toString()))
            {
                baseinfo.kehumc.setText(TTStringUtil.isNullorEmpty(cl.getLinkMan()) ? cl.getCName() : cl.getLinkMan());
            }
            baseinfo.kehupnumber.setText(cl.getMobile());
        }
    }

    
    /**
     * Each call inflates a new layout, re-binds edt_vehicle and the dialog buttons, and clears the
     * selection; the adapter is created once and reused over the same list.
     */
    public void showDialogCarSelect()
    {
        // 显示车号输入对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        
        View layout = getLayoutInflater().inflate(R.layout.alertdialogedit, null);
        edt_vehicle = (AutoCompleteTextView)layout.findViewById(R.id.edt_number);
        // Loads earlier entries saved under EDT_VEHICLE_FORKNUMBER as auto-complete suggestions.
        SearchHistoryHelper.initAutoComplete(this, EDT_VEHICLE_FORKNUMBER, edt_vehicle, "");
        edt_vehicle.setOnTouchListener(null);
        
        builder.setTitle("输入车号");
        builder.setView(layout);
        btn_dialog_scan = (Button)layout.findViewById(R.id.iv_add_ch_scan2);
        btn_add_vihicle_to_list = (Button)layout.findViewById(R.id.iv_add_to_list);
        btn_dialog_scan.setOnClickListener(this);
        btn_add_vihicle_to_list.setOnClickListener(this);
        btn_select_vehicle = (Button)layout.findViewById(R.id.iv_add_ch_select1);

        if (selectCarList == null)
        {

            selectCarList = new ArrayList<VMSNo>();
        }
        else
        {
            selectCarList.clear();
        }
        if (vehicle_num_adapter == null)
        {
            vehicle_num_adapter = new VehicleNumAdapter(ShowAddDeliveryAcceptanceActivity.this, selectCarList);
        }
        else
        {
            vehicle_num_adapter.notifyDataSetChanged();
        }
        
        
        // Shows the selected numbers in the dialog; tapping one does nothing.
        builder.setAdapter(vehicle_num_adapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        
        // On OK: with an empty selection the typed number is taken, refusing empty input; with a
        // non-empty selection the typed number is added unless the joined selection already
        // contains it.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {

                // 列表中的车号
                if (selectCarList.size() == 0)
                {
                    // 输入框为空
                    if (TTStringUtil.isNullorEmpty(edt_vehicle.getText().toString().trim()))
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "请输入有效车号");
                        return;
                    }
                    VMSNo vms_no_list = new VMSNo();
                    String str_number_list = edt_vehicle.getText().toString().trim();
                    str_number_list = str_number_list.toUpperCase();
                    vms_no_list.setVehicleNumber(str_number_list);

                    selectCarList.add(vms_no_list);

                }
                else
                {
                    if (!TTStringUtil.isNullorEmpty(edt_vehicle.getText().toString().trim()))
                    {
                        String forkliftselect = "";
                        for (VMSNo i : selectCarList)
                        {
                            forkliftselect += ("--" + i.getVehicleNumber().toUpperCase());
                        }
                        if (!forkliftselect.contains(edt_vehicle.getText().toString().trim().toUpperCase()))
                        {
                            VMSNo vms_no_list = new VMSNo();
                            String str_number_list = edt_vehicle.getText().toString().trim();
                            str_number_list = str_number_list.toUpperCase();
                            vms_no_list.setVehicleNumber(str_number_list);

                            selectCarList.add(vms_no_list);
                        }
                    }
                }
                
                // 已有的车
                String currentFork = "";
                String Message = "";
                // Joins the numbers already on screen as "A---B---" for the containment test
                // below.
                for (ForkLiftItemFragment iFragment : forkLiftItemFragments)
                {
                    currentFork+=(iFragment.getVehicleEntity().getVehicle_number().toUpperCase() + "---");
                }
                
                // Walks backwards so each removal leaves the indexes still to visit unchanged:
                // with [A, B, C] and C already on screen, C is removed at index 2 before B and A
                // are checked.
                for(int i=selectCarList.size()-1;i>=0;i--)
                {
                    if (currentFork.contains(selectCarList.get(i).getVehicleNumber().toUpperCase()))
                    {
                        Message += (selectCarList.get(i).getVehicleNumber() + "\r\n");
                        selectCarList.remove(i);
                    }
                    
                }
                if (Message.length()>0)
                {
                    // Lists every number dropped because it is already on screen.
                    TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "已添加车号\n"+Message);
                }
                
                // The remaining list object itself is handed to the query task, which later turns
                // each returned row into a fragment.
                if (selectCarList.size()>0)
                {
                    // 查询交车车辆信息
                    new Getdelivery_VehicleAsyncTask(selectCarList).execute();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            // 取消按钮
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
            }
        });
        AlertDialog customDialog = builder.create();
        customDialog.show();
    }

    private boolean[] createrSelectedArray(List<ForkliftVehicleEntity> dataList)
    {
        // Returns one false per entry, the same length as dataList.
        boolean[] bo = new boolean[dataList.size()];
        for (int i = 0; i < bo.length; i++)
            bo[i] = false;
        return bo;
    }

    private String[] createrCarNumArray(List<ForkliftVehicleEntity> list)
    {
        // Returns the vehicle numbers in list order, the same length as list.
        String[] string = new String[list.size()];
        for (int i = 0; i < string.length; i++)
            string[i] = list.get(i).getVehicle_number();
        return string;
    }

    /**
     * The flag passed at construction selects both the request in doInBackground and the handling
     * in onPostExecute; each branch closes the wait layer shown in onPreExecute.
     */
    private class DeliveryAcceptanceAsyncTask extends CustomAsyncTask
    {
        public static final int             ADD     = 1;
        public static final int             EDIT    = 2;
        public static final int             SEAR_JC = 3;
        private WaitLayer                   layer;

        public DeliveryAcceptanceAsyncTask(int flag)
        {
            super(flag, true);
            layer = new WaitLayer(ShowAddDeliveryAcceptanceActivity.this);
        }
        
        public static final int SEARCHfORKLIFT = 4;

        public static final int FORKLIFTITEM   = 5;
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // While check items load, the add button shows a loading label and ignores taps.
            if (getAsyncTaskFlag() == FORKLIFTITEM)
            {
                AddButton.setClickable(false);
                AddButton.setText("正在获取交车验收项...");
            }
            layer.show();
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            BaseInputEntity entity = null;
            // Without a network no request is made and null reaches onPostExecute, where ADD and
            // EDIT show the failure toast and FORKLIFTITEM still re-enables the add button.
            if (TTNetWorkUtil.isNetworkConnected(ShowAddDeliveryAcceptanceActivity.this))
            {
                switch (getAsyncTaskFlag())
                {
                    case ADD:
                        entity = recordService.CreateVehicleCrosscheck(data);
                        break;

                    case EDIT:
                        entity = recordService.SaveVehicleCrosscheck(data);
                        break;

                    case SEAR_JC:
                        // SEAR_JC takes the record id as its first parameter.
                        entity = recordService.GetVehicleCrosscheckInfo((String) params[0]);
                        break;
                    case SEARCHfORKLIFT:
                        DailyRecordService service = new DailyRecordService<>(ShowAddDeliveryAcceptanceActivity.this);
                        entity = service.getDeliverVMSNoList();
                        break;
                    case FORKLIFTITEM:
                        entity = recordService.GetVehicleCrosscheckProjectList();
                        break;
                    default:
                        break;
                }
            }
            return entity;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            boolean Continue = true;
            switch (getAsyncTaskFlag())
            {
                case ADD:
                    layer.close();
                    // A non-empty result lists vehicle numbers; they are joined as "-V1-V2", and
                    // each fragment whose number the joined text contains shows its remark row, so
                    // the NEWEMPTY submit then demands an explanation.
                    BaseInputEntity<List<DeliveryAcceptanceService.resultVehiclenumber>> entity = (BaseInputEntity<List<DeliveryAcceptanceService.resultVehiclenumber>>) result;
                    if (entity != null && entity.getResult() != null)
                    {
                        if (entity.getResult().size() > 0)
                        {
                            Continue = false;
                            String forkliftnumberlist = "";
                            for (DeliveryAcceptanceService.resultVehiclenumber i : entity.getResult())
                            {
                                forkliftnumberlist += "-"+i.Vehiclenumber;
                            }
                            TTLogUtil.i("forkliftnumberlist"+forkliftnumberlist);
                            if (!TTStringUtil.isNullorEmpty(forkliftnumberlist))
                            {
                                for (ForkLiftItemFragment i : forkLiftItemFragments)
                                {
                                    if (forkliftnumberlist.contains(i.getVehicleEntity().getVehicle_number()))
                                    {
                                        i.Lin_remark.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                           
                        }
                    }

                    // When the reply listed any vehicle, nothing is finished; the user fills the
                    // remarks and submits again.
                    if (!Continue)
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "重复提交车辆填写原因");
                        return;
                    }

                    // Success is judged by a non-empty message alone; the activity then returns
                    // RESULT_OK and closes.
                    if (entity != null && !TTStringUtil.isNullorEmpty(entity.getMessage()))
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, entity.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "提交失败");
                        return;
                    }

                    break;

                case EDIT:
                    layer.close();
                    // Same reply handling as ADD, for the SaveVehicleCrosscheck reply.
                    BaseInputEntity<List<DeliveryAcceptanceService.resultVehiclenumber>> entity2 = (BaseInputEntity<List<DeliveryAcceptanceService.resultVehiclenumber>>) result;
                    if (entity2 != null && entity2.getResult() != null)
                    {
                        if (entity2.getResult().size() > 0)
                        {
                            Continue = false;
                            String forkliftnumberlist = "";
                            for (DeliveryAcceptanceService.resultVehiclenumber i : entity2.getResult())
                            {
                                forkliftnumberlist += "-"+i.Vehiclenumber;
                            }
                            TTLogUtil.i("forkliftnumberlist"+forkliftnumberlist);
                            if (!TTStringUtil.isNullorEmpty(forkliftnumberlist))
                            {
                                for (ForkLiftItemFragment i : forkLiftItemFragments)
                                {
                                    if (forkliftnumberlist.contains(i.getVehicleEntity().getVehicle_number()))
                                    {
                                        i.Lin_remark.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                           
                        }
                    }

                    if (!Continue)
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "重复提交车辆填写原因");
                        return;
                    }
                    
                    // As with ADD, a non-empty message means success, and the activity returns
                    // RESULT_OK and closes.
                    if (entity2 != null && !TTStringUtil.isNullorEmpty(entity2.getMessage()))
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, entity2.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        TTDialogUtil.showMyToast(ShowAddDeliveryAcceptanceActivity.this, "提交失败");
                        return;
                    }
                    break;

                case SEAR_JC:
                    layer.close();
                    // Reply to the record load; the record's vehicles become fragments through
                    // AddForkLiftItemList.
                    BaseInputEntity<DeliveryAcceptanceBaseEntity> baseInputEntity = (BaseInputEntity<DeliveryAcceptanceBaseEntity>) result;
                    if (baseInputEntity != null)
                    {
                        if (baseInputEntity.getResult() != null)
                        {

                            // The loaded record replaces data, its attachments fill the attachment
                            // list, and each of its vehicles becomes a fragment.
                            data = baseInputEntity.getResult();
                            xcwxFaileInfoList.addAll(data.getAttachmentList());
                            AddForkLiftItemList(data.getVehicleList());
                            baseinfo.setdata(data);
                        }
                    }
                    
                    // Updates the attachment flag from whichever data is current: the loaded
                    // record, or in NEWEMPTY the empty one created earlier.
                    if (data != null)
                    {
                        head_attachment.setFlagType(data.getIsAttachment());
                    }
                    
                    break;
                case SEARCHfORKLIFT://显示车号输入对话框
                    layer.close();
                    // Reads the first output table; each row's SerialNumber and Matnr become a
                    // vehicle in carList, and the dialog opens once the list is built.
                    List<Map<String, String>> noList = (List) ((SAPOutputEntity) ((BaseInputEntity) result).getResult()).getOutTable().get(0);
                    
                    carList.clear();
                    for (Map<String, String> mapItem : noList)
                    {
                        new VMSNo();
                        ForkliftVehicleEntity item = new ForkliftVehicleEntity();
                        // Each vehicle gets its own copy of the list, though the copies hold the
                        // same check-item objects.
                        item.setVehicleVerifyList(new ArrayList<VehicleVerifyEntity>(verifyEntities));
                        item.setVehicle_number(mapItem.get("SerialNumber"));
                        item.setVehicle_type(mapItem.get("Matnr"));
                        
                        carList.add(item);
                    }

                    showDialogCarSelect();
                    
                    break;
                   
               case FORKLIFTITEM:
                   layer.close();
                   // Check items are appended to verifyEntities, and the add button gets its
                   // normal label and becomes clickable again.
                   BaseInputEntity<List<VehicleVerifyEntity>> verifyentity = (BaseInputEntity<List<VehicleVerifyEntity>>) result;
                   if (verifyentity != null && verifyentity.getResult() != null)
                   {
                       verifyEntities.addAll(verifyentity.getResult());
                   }
                   AddButton.setText("添加车号");
                   AddButton.setClickable(true);
                   // Only NEWEMPTY opens the dialog by itself; SHOWEDIT waits for the add button.
                   if (currentViewState==ViewState.NEWEMPTY)
                   {
                       // 弹出车号输入对话框
                       showDialogCarSelect();
                   }
                   
                   break; 
                default:
                    break;
            }

        }

    }
    
    /**
     * 获取交车车辆信息异步请求
     */
    class Getdelivery_VehicleAsyncTask extends CustomerAR_AsyncTask
    {
        /**
         * The selected numbers sent with the query; this is the dialog's own list object.
         */
        private List<VMSNo>                   vmsNos;
        private SAPService                      sapService;
        private WaitLayer                       layer;
        
        public Getdelivery_VehicleAsyncTask(List<VMSNo> vmsNos)
        {
            super(null, ShowAddDeliveryAcceptanceActivity.this);
            this.vmsNos = vmsNos;
            layer = new WaitLayer(ShowAddDeliveryAcceptanceActivity.this);
        }
        
        @Override
        protected void onPreExecute()
        {
            layer.show();
            // Created here rather than in the constructor, from the context supplied through the
            // superclass.
            sapService = new SAPService(context);
        }
        
        @Override
        public BaseInputEntity<SAPOutputEntity> DoBack()
        {
            // Sends the selected vehicle numbers together with VehicleApp.VMS_SN in a single
            // query.
            return sapService.ZSMP01_GETDELIVERY_VEHICLE(VehicleApp.VMS_SN, vmsNos);
        }
        
        @Override
        public void updateview(BaseInputEntity<SAPOutputEntity> result)
        {
            layer.close();
            // Rows are read from the first output table; a null result or a missing table leaves
            // the screen unchanged apart from closing the wait layer.
            if (result != null && result.getResult() != null && result.getResult().getOutTable() != null)
            {
                List<List<Map<String, String>>> resulttable = result.getResult().getOutTable();
                if (resulttable.size() > 0)
                {
                    List<Map<String, String>> forkinfolist = resulttable.get(0);
                    String noexitforklift = "";
                    for (Map<String, String> map : forkinfolist)
                    {
                        ForkliftVehicleEntity entity = new ForkliftVehicleEntity();
                        entity.setVehicle_number(map.get("VEHICLE_NUM"));
                        entity.setVehicle_engine_number(map.get("ENGINE_NUM"));
                        entity.setVehicle_amount("1");
                        // The hour reading starts blank, so submit refuses this vehicle until the
                        // user enters one; the amount is fixed at 1.
                        entity.setVehicle_hourage("");
                        entity.setVehicle_desc(map.get("MAKTX"));
                        // DP_NUMBER is later compared across all checked vehicles on a NEWEMPTY
                        // submit.
                        entity.DP_NUMBER = map.get("DP_NUMBER");
                        entity.setCustomName(map.get("CUSTOMER_NAME"));
                        entity.setVehicle_type(map.get("MATNR"));
                        // Adds the loaded check items into this vehicle's own list, so vehicles
                        // added before the items load get none.
                        entity.getVehicleVerifyList().addAll(verifyEntities);
    
                        // Positions continue from the current row count, in the order the rows
                        // come back.
                        AddForkLiftItem(forkLiftItemFragments.size(), entity);
                    }
    
                    if (!TTStringUtil.isNullorEmpty(noexitforklift))
                    {
                        TTDialogUtil.showMyToast(context, noexitforklift + "无法交车，请联系管理员");
                    }
    
                }
            }
        }
    }

}
