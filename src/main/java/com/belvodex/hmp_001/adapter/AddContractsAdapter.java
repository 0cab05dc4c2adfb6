/*
 * Binds a list of AbsCustom contacts to editable rows showing name, telephone, department and
 * address inside AddCustomerActivity. Each row caches its fields in a ViewHolder kept in the view
 * tag. Tapping a row's container starts SystemContactActivity for a result and carries that row's
 * position in the request.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.AddCustomerActivity;
import com.belvodex.hmp_001.activity.SystemContactActivity;
import com.belvodex.hmp_001.vo.custom.AbsCustom;

import java.util.ArrayList;

public class AddContractsAdapter  extends BaseAdapter{

    private LayoutInflater inflater;
    private AddCustomerActivity addCustomerActivity;
    private ArrayList<AbsCustom> contractInfoList;
    private Context context;

    public AddContractsAdapter(ArrayList<AbsCustom> contractInfoList, Context context){
        this.context = context;

        // The context must be an AddCustomerActivity or this cast throws ClassCastException; the
        // click handler uses this reference to start the picker for a result.
        addCustomerActivity = (AddCustomerActivity)this.context;
        this.inflater = LayoutInflater.from(context);
        this.contractInfoList=contractInfoList;
    }

    public int getCount() {
        return contractInfoList.size();
    }

    public Object getItem(int index) {
        return contractInfoList.get(index);
    }

    public long getItemId(int id) {
        return 0;
    }

    /*
        * view :旧的item布局
        * 性能优化
        */
    public View getView(final int position, View convertView, ViewGroup group) {

        ViewHolder viewHolder;
        View view = convertView;
        // With no row to recycle, inflate one and store its looked-up fields in the tag so later
        // reuse skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.addcontract_item, null);
            viewHolder.name = (EditText) view.findViewById(R.id.addName);
            viewHolder.telephone = (EditText) view.findViewById(R.id.addTelephone);
            viewHolder.partment = (EditText) view.findViewById(R.id.addPart);
            viewHolder.location = (EditText) view.findViewById(R.id.addLocation);
            viewHolder.addContractItem = (LinearLayout) view.findViewById(R.id.addContractItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Fields are filled on every call because a recycled row still shows its previous entry's
        // text.
        viewHolder.name.setText(contractInfoList.get(position).getContactsName());
        viewHolder.telephone.setText(contractInfoList.get(position).getContactTelphone());
        viewHolder.partment.setText(contractInfoList.get(position).getCustomerPartment());
        viewHolder.location.setText(contractInfoList.get(position).getCustomerAddress());



        // The listener is replaced on each call so a reused row sends its current position, not
        // the one it was built for.
        viewHolder.addContractItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent();
                intent.setClass(addCustomerActivity,SystemContactActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);

                // The position travels as an int named "position" inside a Bundle stored under the
                // "bundle" extra, not directly on the Intent; the result comes back to
                // AddCustomerActivity with request code 0.
                intent.putExtra("bundle",bundle);
                addCustomerActivity.startActivityForResult(intent,0);

            }
        });

        return view;
    }

    public class ViewHolder {
        public EditText name;
        public EditText telephone;
        public EditText partment;
        public EditText location;
        public LinearLayout addContractItem;
    }
}
