/*
 * A search form that collects customer unit, customer name, hand-over person, vehicle number and a
 * date range, then returns them to the caller as a DeliveryAcceptanceSearchEntity. onCreate sets
 * up the titled layout, initGUI binds the widgets, and initDATA fills in default dates and
 * registers this activity as the click handler for both date fields and the submit button. onClick
 * opens a date picker for either date, or on submit checks the range, puts the entity under the
 * extra key "DeliveryAcceptanceBaseEntity", sets RESULT_OK and finishes.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceSearchEntity;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;
import com.tt.android.view.TTDatePickerDialog;

import java.util.Date;

public class DeliveryAcceptanceQueryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_startdate, tv_enddate;
    private EditText ed_customer_org, ed_customer_name, ed_salesperson, ed_vehiclenumber;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(Integer.valueOf(R.layout.activity_deliveryacceptancequery));
        setTitleText("搜索");
        hideRightButton();
        showRightText();
        setRightText("");
        initGUI();
        initDATA();
    }

    private void initGUI() {
        ed_customer_org = (EditText) findViewById(R.id.editText1);
        ed_customer_name = (EditText) findViewById(R.id.editText2);
        ed_salesperson = (EditText) findViewById(R.id.editText3);
        tv_startdate = (TextView) findViewById(R.id.startDateTV);
        tv_enddate = (TextView) findViewById(R.id.endDateTV);
        submit = (Button) findViewById(R.id.button1);
        ed_vehiclenumber = (EditText) findViewById(R.id.editText4);
    }

    private void initDATA() {

        // The start date is derived from the current date through TTStringUtil.getDate, and the
        // end date defaults to today.
        tv_startdate.setText(TTStringUtil.getDate(0, TTStringUtil.getCurrentDate(), 2, 30));
        tv_startdate.setOnClickListener(this);
        tv_enddate.setText(TTStringUtil.getCurrentDate());
        tv_enddate.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The same handler serves the start date, the end date and the submit button, chosen by
        // view id.
        switch (v.getId()) {
            case R.id.startDateTV:
                TTDatePickerDialog datapick = new TTDatePickerDialog(
                        tv_startdate);

                // 弹出日期选择器
                Date b = null;
                // The picker opens on the start date shown, or on today when that field is blank.
                if (tv_startdate.getText() == null
                        || tv_startdate.getText().equals("")) {
                    b = new Date();
                } else {
                    b = TTStringUtil.getDateFromStr(tv_startdate.getText()
                            .toString());
                }

                // datapick was built around tv_startdate, so the picked date is written back to
                // that field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        datapick, TTStringUtil.getYear(b),
                        TTStringUtil.getMonth(b), TTStringUtil.getDay(b));
                datePickerDialog.show();
                break;
            case R.id.endDateTV:
                TTDatePickerDialog datapick2 = new TTDatePickerDialog(
                        tv_enddate
                );

                // 弹出日期选择器
                Date b2 = null;
                // The end-date picker opens on the end date shown, or on today if that is empty.
                if (tv_enddate.getText() == null
                        || tv_enddate.getText().equals("")) {
                    b2 = new Date();
                } else {
                    b2 = TTStringUtil.getDateFromStr(tv_enddate.getText()
                            .toString());
                }

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this,
                        datapick2, TTStringUtil.getYear(b2),
                        TTStringUtil.getMonth(b2), TTStringUtil.getDay(b2));
                datePickerDialog2.show();
                break;
            case R.id.button1:
                // The range check runs only when both dates are filled; if either is blank, the
                // form is submitted without a check.
                if (!TTStringUtil.isNullorEmpty(tv_startdate.getText().toString()) && !TTStringUtil.isNullorEmpty(tv_enddate.getText().toString())) {
                    // When compareDate returns 1 (start later than end), the start date is set to
                    // the end date and a toast is shown. The break keeps the screen open, so nothing
                    // is returned until search is pressed again.
                    int temp = TTStringUtil.compareDate(tv_startdate.getText().toString(),
                            tv_enddate.getText().toString());
                    if (temp == 1) {
                        tv_startdate.setText(tv_enddate.getText().toString());
                        TTDialogUtil.showMyToast(this, "开始日期不能大于结束日期");
                        break;
                    }
                }

                Intent intent = new Intent();
                DeliveryAcceptanceSearchEntity entity = new DeliveryAcceptanceSearchEntity();
                entity.setCname(ed_customer_org.getText().toString());
                entity.setCustomerAcceptance(ed_customer_name.getText().toString());//客单人
                entity.setHandOverVehicle(ed_salesperson.getText().toString());//交车人
                // The legacy single-date field also gets the start date, alongside the explicit
                // start and end fields.
                entity.setCustomerAcceptanceDate(tv_startdate.getText().toString());
                entity.setCustomerAcceptanceDateStart(tv_startdate.getText().toString());
                entity.setCustomerAcceptanceDateEnd(tv_enddate.getText().toString());
                // The vehicle number is upper-cased before it is sent, so "ab12" becomes "AB12".
                entity.setVehicleNumber(ed_vehiclenumber.getText().toString().toUpperCase());
                // The caller must read the result with this exact key, even though the value is a
                // search entity.
                intent.putExtra("DeliveryAcceptanceBaseEntity", entity);

                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }
}
