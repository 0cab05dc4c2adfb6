/*
 * A compound form that inflates receivingbaseinfo into itself and exposes the customer and
 * hand-over fields of a delivery-acceptance record. setdata copies an entity into the fields, and
 * setedit switches them between read-only and editable, adding date pickers when editable.
 * ToUpdate saves both phone numbers to search history, writes the fields back into the entity and
 * reports whether the required ones are filled. showphone and showcall switch between the contacts
 * icon and the call icon; the call icon opens an action sheet for the customer phone. Every
 * constructor runs initview, so the widgets are bound before any other method is used.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceBaseEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.ActionSheetUtils;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;
import com.tt.android.view.TTDatePickerDialog;

import java.util.Date;

public class DeliveryAcceptanceMainInfoView extends RelativeLayout {
    /**
     * 客户联系人
     */
    public static final String KEHU_PNUMBER = "KEHU_PNUMBER";
    /**
     * 交车人
     */
    public static final String JCR_PNUMBER = "JCR_PNUMBER";
    /**
     * Public widgets that callers may read or change directly; they are assigned in initGUI.
     */
    public ImageView iv_contacts_add;
    public EditText kehudw;//客户单位
    public EditText kehumc;//客户名称
    public AutoCompleteTextView kehupnumber;//客户电话
    public EditText jcperson;//交车人员
    public EditText jcpersondw;//交车人单位
    public AutoCompleteTextView jcpnumber;//交车人电话
    public TextView jcdate;//预约交车日期
    public TextView Maintaindate;//保养提醒
    public ImageView callPhoneImg;

    public DeliveryAcceptanceMainInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initview(context);
    }

    public DeliveryAcceptanceMainInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }
    /**
     *调用图标
     */
    public void showphone(){
        iv_contacts_add.setVisibility(VISIBLE);
        callPhoneImg.setVisibility(GONE);
        // Hides the call icon and drops its listener. showcall sets that listener again through
        // initDATA when it shows the icon.
        callPhoneImg.setOnClickListener(null);
    }
    /**
     *调用电话
     */
    public void showcall(){
        iv_contacts_add.setVisibility(GONE);
        callPhoneImg.setVisibility(VISIBLE);
        // Hides the contacts icon and drops its listener; the call listener is set again by initDATA.
        iv_contacts_add.setOnClickListener(null);
        // Re-attaches the call listener, because showphone may have cleared it.
        initDATA();
    }

    public DeliveryAcceptanceMainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public DeliveryAcceptanceMainInfoView(Context context) {
        super(context);
        initview(context);
    }

    /**
     * Inflation must come first so that initGUI can find the child views; initDATA follows because
     * it uses callPhoneImg, which initGUI assigns.
     */
    private void initview(Context context) {
        LayoutInflater.from(context).inflate(R.layout.receivingbaseinfo, this);
        initGUI();
        initDATA();
    }

    private void initGUI() {
        kehudw = (EditText) findViewById(R.id.TextView01);
        kehumc = (EditText) findViewById(R.id.TextView02);
        kehupnumber = (AutoCompleteTextView) findViewById(R.id.TextView03);
        jcperson = (EditText) findViewById(R.id.TextView04);
        jcpersondw = (EditText) findViewById(R.id.TextView05);
        jcpnumber = (AutoCompleteTextView) findViewById(R.id.TextView06);
        jcdate = (TextView) findViewById(R.id.TextView07);
        Maintaindate = (TextView) findViewById(R.id.TextView08);
        iv_contacts_add = (ImageView) findViewById(R.id.iv_contacts_add);
        callPhoneImg = (ImageView) findViewById(R.id.callPhoneImg);
        // Both phone fields get autocomplete from their own history key, and ToUpdate later saves
        // new entries under the same keys.
        SearchHistoryHelper.initAutoComplete(getContext(), KEHU_PNUMBER, this.kehupnumber, "");
        SearchHistoryHelper.initAutoComplete(getContext(), JCR_PNUMBER, this.jcpnumber, "");
    }

    /**
     * The model must be non-null; each field shows the matching entity value and nothing else is
     * changed.
     */
    public void setdata(DeliveryAcceptanceBaseEntity model) {


        kehudw.setText(model.getCname());//客户单位
        kehumc.setText(model.getCustomerAcceptance());//客户名称
        kehupnumber.setText(model.getCustomerAcceptanceTel());//客户电话
        jcperson.setText(model.getHandOverVehicle());//交车人员
        jcpersondw.setText(model.getHandOverVehicleUnit());//交车人单位
        jcpnumber.setText(model.getHandOverVehicleTel());//交车人电话
        jcdate.setText(model.getCustomerAcceptanceDate());//预约交车日期
        Maintaindate.setText(model.getMaintaindate());//保养提醒

    }

    private void initDATA() {
        // The listener reads the customer phone when it is clicked, so it offers whatever number
        // is typed at that moment.
        callPhoneImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                call();
            }
        });
    }
    private void call() {

        // Only the customer phone number is offered, never the hand-over phone number.
        String phoneNum = kehupnumber.getText().toString();
        ActionSheetUtils.showActionSheet(getContext(), phoneNum);
    }

    /**
     * Enables or disables every text field and sets both date views clickable or not to match.
     * Click listeners are attached only on the editable path; a later read-only call leaves them
     * in place but sets the views non-clickable.
     */
    public void setedit(boolean iswrite) {//iswrite 代表是否可写

        kehudw.setEnabled(iswrite);
        kehumc.setEnabled(iswrite);
        kehupnumber.setEnabled(iswrite);
        jcperson.setEnabled(iswrite);
        jcpersondw.setEnabled(iswrite);
        jcpnumber.setEnabled(iswrite);
        jcdate.setClickable(iswrite);
        Maintaindate.setClickable(iswrite);

        if (iswrite) {
            jcdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //设置及选择开始日期
                    TTDatePickerDialog datapick = new TTDatePickerDialog(jcdate);
                    // 弹出日期选择器
                    Date b = null;
                    // The picker opens on the date already shown, or on today when the field is
                    // blank.
                    if (jcdate.getText() == null
                            || jcdate.getText().equals("")) {
                        b = new Date();
                    } else {
                        b = TTStringUtil.getDateFromStr(jcdate.getText()
                                .toString());
                        TTLogUtil.i("tvStartDate:" + jcdate.getText().toString());
                    }
                    // datapick is built around jcdate and passed as the date-set listener, so the
                    // chosen date goes back to that field.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                            datapick, TTStringUtil.getYear(b),
                            TTStringUtil.getMonth(b), TTStringUtil.getDay(b));
                    datePickerDialog.show();
                }
            });

            // Same picker behaviour as the delivery date, bound to the maintenance-reminder field.
            Maintaindate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //设置及选择开始日期
                    TTDatePickerDialog datapick = new TTDatePickerDialog(Maintaindate);
                    // 弹出日期选择器
                    Date b = null;
                    if (Maintaindate.getText() == null
                            || Maintaindate.getText().equals("")) {
                        b = new Date();
                    } else {
                        b = TTStringUtil.getDateFromStr(Maintaindate.getText()
                                .toString());
                        TTLogUtil.i("tvStartDate:" + Maintaindate.getText().toString());
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                            datapick, TTStringUtil.getYear(b),
                            TTStringUtil.getMonth(b), TTStringUtil.getDay(b));
                    datePickerDialog.show();
                }
            });
        }

        // The contacts icon is shown only while the form is editable.
        iv_contacts_add.setVisibility(iswrite ? View.VISIBLE : View.GONE);


    }


    /**
     * The model is overwritten before validation, so it holds the form values even when false is
     * returned.
     */
    public boolean ToUpdate(DeliveryAcceptanceBaseEntity model) {
        SearchHistoryHelper.saveHistory(getContext(), KEHU_PNUMBER, kehupnumber);
        // After saving history, the touch listeners are removed from both phone fields.
        this.kehupnumber.setOnTouchListener(null);
        SearchHistoryHelper.saveHistory(getContext(), JCR_PNUMBER, jcpnumber);
        this.jcpnumber.setOnTouchListener(null);
        model.setCname(kehudw.getText().toString());//客户单位
        model.setCustomerAcceptance(kehumc.getText().toString());//客户名称
        model.setCustomerAcceptanceTel(kehupnumber.getText().toString());//客户电话
        model.setCustomerAcceptanceDate(jcdate.getText().toString());//预约交车日期
        model.setHandOverVehicle(jcperson.getText().toString());//交车人员
        model.setHandOverVehicleUnit(jcpersondw.getText().toString());//交车人单位
        model.setHandOverVehicleTel(jcpnumber.getText().toString());//交车人电话
        model.setMaintaindate(Maintaindate.getText().toString());//保养
        // The vehicle list is emptied, so the caller has to fill it again before submitting.
        model.getVehicleList().clear();//清空车列表
        //交车人单位默认为当前登录用户的单位
        model.setHandOverVehicleUnit(LoginApplication.getInstance_2().getUserinfo().get_user().getOrgName());
        // Six fields are required: customer unit, customer name, customer phone, delivery date,
        // hand-over person and hand-over phone. Hand-over unit and maintenance date may be blank.
        // For example, if everything is filled except the hand-over phone, the result is false.
        if (TTStringUtil.isNullorEmpty(kehudw.getText().toString())
                || TTStringUtil.isNullorEmpty(kehumc.getText().toString())
                || TTStringUtil.isNullorEmpty(kehupnumber.getText().toString())
                || TTStringUtil.isNullorEmpty(jcdate.getText().toString())
                || TTStringUtil.isNullorEmpty(jcperson.getText().toString())
                || TTStringUtil.isNullorEmpty(jcpnumber.getText().toString())
                )
        {
            return false;
        } else {
            return true;
        }
    }

}
