/*
 * Shows the schedules for one plan date as day sections with pinned headers and lets the user
 * open, copy, edit, delete or complete each schedule. Every server call goes through
 * ScheduleMethod with a numeric tag, and all replies come back to the single onGetResultAcion
 * callback. Tag 4 loads the list, and tags 2 (delete) and 3 (complete) show the server message and
 * reload the list when the reply's tag is "1". The list is loaded in onCreate and again on every
 * onResume.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.AddScheduleActivity;
import com.belvodex.hmp_001.activity.CustomerManagerActivity;
import com.belvodex.hmp_001.activity.ScheduleInfoActivity;
import com.belvodex.hmp_001.method.ScheduleMethod;
import com.belvodex.hmp_001.ui.pinnedheaderlistview.PinnedHeaderListView;
import com.belvodex.hmp_001.ui.pinnedheaderlistview.SectionedBaseAdapter;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.schedule.DateSchedule;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_tools.view.ActionSheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScheduleFragment extends BaseFragment {


    /**
     * Created in onCreate, so none of the loading methods can run before that.
     */
    private ScheduleMethod scheduleMethod;

    private TextView textTag;
    private PinnedHeaderListView listView;
    /**
     * Stays "" when the fragment was built without arguments, and that empty value is still sent
     * as the planDate parameter.
     */
    private String planDate="";
    public MyScheduleFragment(){

    }

    /**
     * planDate is kept in the fragment arguments, so a fragment the system recreates through the
     * no-arg constructor loads the same day.
     */
    public MyScheduleFragment(String planDate){
        Bundle arguments = new Bundle();
        arguments.putString("planDate", planDate);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planDate = getArguments().getString("planDate");
        }
        scheduleMethod=new ScheduleMethod(getActivity());
        getListData();



    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.my_note_info,container,false);
        // listView and textTag are only assigned here, and a tag 4 reply writes to both.
        listView=(PinnedHeaderListView)view.findViewById(R.id.pinnedListView);
        textTag=(TextView)view.findViewById(R.id.textTag);

        return view;
    }

    public void createActionSheete(final ActionSheet.ActionSheetListener actionSheetListener,String... strings){
        // The theme is put on the activity before building, so the sheet takes the
        // ActionSheetStyleIOS7 style.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // The buttons are numbered from 0 in the order the strings are passed, which is the index
        // onOtherButtonClick receives.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener).show();
    }


    OnGetResultAction onGetResultAcion=new OnGetResultAction() {
        @Override
        public void getResult(Object object, int tag) {

            // Tags other than 2, 3 and 4 are ignored.
            switch (tag){
                // Delete (2) and complete (3) replies are both MyResult and are handled the same
                // way by resultM.
                case 2:
                    MyResult mr= (MyResult) object;
                    resultM(mr);
                   break;
                case 3:
                    mr= (MyResult) object;
                   resultM(mr);
                    break;
                case 4:
                    List<DateSchedule> list=(List<DateSchedule>)object;

                    // A new adapter is set even for an empty list, so rows from an earlier load
                    // disappear before the empty-state text is shown.
                    MyAdapter sectionedAdapter=new MyAdapter(getActivity(),list);
                    listView.setAdapter(sectionedAdapter);
                    if(list.size()==0){
                        textTag.setText("没有日程记录，请添加日程信息");
                        textTag.setVisibility(View.VISIBLE);
                    }else{
                        textTag.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Always shows the server message, and reloads only when the reply's tag is "1". With any
     * other tag the list stays as it was.
     */
    public void resultM(MyResult mr){
        Toast.makeText(getActivity(), mr.getMessage(), Toast.LENGTH_LONG).show();
        if("1".equals(mr.getTag())){
            getListData();
        }
    }

    /**
     * Each DateSchedule is a section headed by its date, and the items in a section are that day's
     * Schedule entries.
     */
    public class MyAdapter extends SectionedBaseAdapter{

        List<DateSchedule> data;
        Context content;

        public MyAdapter(Context content,List<DateSchedule> data){
            this.content=content;
            this.data=data;
        }

        /**
         * Returns no item objects and id 0 for every row. Rows are built straight from data in
         * getItemView.
         */
        @Override
        public Object getItem(int section, int position) {

            return null;
        }

        @Override
        public long getItemId(int section, int position) {

            return 0;
        }

        @Override
        public int getSectionCount() {
            return data.size();
        }

        @Override
        public int getCountForSection(int section) {
            return data.get(section).getSchedule().size();
        }

        class ChildItem {
            TextView cName;
            TextView workType;
            TextView address;
            LinearLayout moreActionLL;
            LinearLayout btn_delete,btn_edit,btn_confirm,layoutCust;
            EditText editText;
            ImageView callPhoneImg;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ChildItem ci;
            // The holder is stored as the view's tag, so a recycled row reuses its looked-up
            // children instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(content).inflate(R.layout.my_note_info_item,null);
                ci = new ChildItem();
                ci.moreActionLL=(LinearLayout)convertView.findViewById(R.id.more_action);
                ci.layoutCust=(LinearLayout)convertView.findViewById(R.id.layout_cust);
                ci.callPhoneImg=(ImageView)convertView.findViewById(R.id.callPhoneImg);
                ci.cName = (TextView) convertView.findViewById(R.id.text_view);
                ci.workType = (TextView) convertView.findViewById(R.id.text_view2);
                ci.address = (TextView) convertView.findViewById(R.id.text_view3);
                ci.btn_confirm= (LinearLayout) convertView.findViewById(R.id.btn_confirm);
                ci.editText=(EditText) convertView.findViewById(R.id.editText);
                convertView.setTag(ci);
            } else {
                ci = (ChildItem) convertView.getTag();
            }

            List<Schedule> c_list=data.get(section).getSchedule();
            if(c_list!=null&&c_list.size()!=0){
                 final Schedule c_temp = c_list.get(position);
                ci.cName.setText(c_temp.getCName());
                ci.workType.setText(c_temp.getWorkTypeText());
                ci.address.setText(c_temp.getAddress());
                // The note box is cleared on each bind, so a recycled row does not show text typed
                // into another schedule's row.
                ci.editText.setText("");


                // Listeners are set again on every bind so that they capture this row's schedule
                // rather than the one the recycled view showed before.
                ci.callPhoneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(c_temp.getLinkManTel());
                    }
                });

                ci.layoutCust.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent();
                        intent.setClass(getActivity(), CustomerManagerActivity.class);
                        intent.putExtra("custName",c_temp.getCName());
                        intent.putExtra("custID",c_temp.getCustId());
                         startActivity(intent);
                    }
                });


                // A final copy of the holder, because ci is assigned in two branches and the
                // confirm listener must capture the holder of this bind.
                final ChildItem item=ci;
                final ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Intent intent=new Intent();
                        intent.putExtra("schedule", c_temp);
                        // The index follows the button order from createActionSheete. Indexes 2
                        // and 3 exist only for schedules with status "0".
                        switch (index){
                            case 0:
                                intent.setClass(getActivity(), ScheduleInfoActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                intent.setClass(getActivity(), AddScheduleActivity.class);
                                // The id is changed on the shared schedule after putExtra. The
                                // extra is only parceled when startActivity runs, so the add
                                // screen receives id "0" and sees a copy rather than the same
                                // schedule.
                                c_temp.setScheduleId("0");
                                startActivity(intent);
                                break;
                            case 2:
                                    // Unlike index 1, the id is kept, so the same add screen opens
                                    // the existing schedule for editing.
                                    intent.setClass(getActivity(), AddScheduleActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                // The confirming button is the negative one and the cancel button
                                // is the neutral one.
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("是否删除当前日程")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Sends a delete (tag 2) of this schedule's id, and
                                                // the reply reaches resultM through tag 2.
                                                scheduleMethod.getTask(getWaitLayer(),2, c_temp.getScheduleId(), onGetResultAcion);
                                            }
                                        })
                                        .setNeutralButton("取消", null)
                                        .create()
                                        .show();
                                break;
                        }
                    }
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                };

                ci.moreActionLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "0" marks an unfinished schedule, which gets all four options.
                        // Any other status gets only details and next visit.
                        if("0".equals(c_temp.getStatus())){
                            createActionSheete(actionSheetListener, "详情", "下次拜访","修改","删除");
                        }else{
                            createActionSheete(actionSheetListener,"详情","下次拜访");
                        }
                    }
                });

                ci.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("0".equals(c_temp.getStatus())){
                            // Completion sends the id, the text typed in this row's box, and the
                            // token under tag 3.
                            Map<String,Object> map=new HashMap<String, Object>();
                            map.put("ScheduleId",c_temp.getScheduleId());
                            map.put("ActualContent",item.editText.getText().toString());
                            map.put("Token", getToken());
                            scheduleMethod.getTask(getWaitLayer(), 3, map, onGetResultAcion);
                        }else{
                            Toast.makeText(getActivity(),"日程已完成，不能重复完成",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }



            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            ParentItem pi;
            if (convertView == null) {
                pi = new ParentItem();
                convertView = LayoutInflater.from(content).inflate(R.layout.my_note_info_header_item,
                        null);
                pi.date = (TextView) convertView.findViewById(R.id.text_view);
                convertView.setTag(pi);
            } else {
                pi = (ParentItem) convertView.getTag();
            }
            // The header text is the date, one space, then the weekday.
            pi.date.setText(data.get(section).getDate()+" "+data.get(section).getWeekDay());
            return convertView;

        }
        class ParentItem {
            TextView date;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made on the detail, add or customer
        // screens show up.
        getListData();
    }

    public void getListData(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("planDate",planDate);
        // Tag 4 asks for the plan date's schedules, and the reply fills the list in
        // onGetResultAcion.
        scheduleMethod.getTask(getWaitLayer(), 4, params, onGetResultAcion);
    }

    public void callPhone(String phone_number){
        // ACTION_CALL dials at once without a dialer step, which on Android needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone_number));
        startActivity(intent);
    }

}
