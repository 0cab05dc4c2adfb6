/*
 * Binds each delivery-acceptance record to a recycled list row, filling the date, customer unit,
 * customer person, vehicle count, hand-over person and vehicle-number list. getView keeps the
 * row's ViewHolder in the view tag, so the findViewById lookups run only when a row is first
 * inflated. When getSearchVehicleNumber returns a non-empty string, the vehicle-number text is
 * restyled through Tools with that string in red. Here it returns null, so no highlight is applied
 * unless a subclass overrides it.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceBaseEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.TextColor;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.Tools;
import com.belvodex.hmp_tools.view.LazyFragment.LazyPagerListFragment;
import com.tt.android.util.TTStringUtil;

import java.util.List;

public class DeliveryAcceptanceListAdapter extends LazyPagerListFragment.LazyListAdapter {

    public DeliveryAcceptanceListAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    /**
     * Returning null makes getView skip the highlight step; a subclass can override this to supply
     * the searched vehicle number.
     */
    protected String getSearchVehicleNumber() {
        return null;
    }

    /**
     * Holds a row's text views so that a recycled row reuses them without looking them up again.
     */
    public static class ViewHolder {
        TextView ydate;//预约日期
        TextView kehudw;//客户单位
        TextView kehuperson;//客户人员
        TextView count;//车辆数
        TextView jcperson;//交车人员
        TextView forknumberlist;//车架号

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.deliveryacceptancelist_item2, null);
            holder = new ViewHolder();
            holder.ydate = (TextView) convertView.findViewById(R.id.textView6);//预约日期
            holder.kehudw = (TextView) convertView.findViewById(R.id.textView5);//客户单位
            holder.kehuperson = (TextView) convertView.findViewById(R.id.textView8);//客户人员
            holder.count = (TextView) convertView.findViewById(R.id.textView11);//车辆数
            holder.jcperson = (TextView) convertView.findViewById(R.id.textView9);//交车人员
            holder.forknumberlist = (TextView) convertView.findViewById(R.id.te_da);//车架号

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast requires every item in the adapter's list to be a DeliveryAcceptanceBaseEntity;
        // any other type throws ClassCastException.
        final DeliveryAcceptanceBaseEntity m = (DeliveryAcceptanceBaseEntity) getItem(position);

        holder.ydate.setText(m.getDateCreated());//单据日期
        holder.kehudw.setText(m.getCname());//客户单位
        holder.kehuperson.setText(m.getCustomerAcceptance());//客户人员
        holder.count.setText(m.getVehicleTotal());
        holder.jcperson.setText(m.getHandOverVehicle());
        // The highlight step below is passed this same TextView, so the plain text must be set
        // before it runs.
        holder.forknumberlist.setText("车号  " + m.getVehicleNumberList());

        // 高亮搜索的车号
        if (!TTStringUtil.isNullorEmpty(getSearchVehicleNumber())) {
            holder.forknumberlist.setText(
                    Tools.getInstance().initTextColor(holder.forknumberlist, new TextColor(getSearchVehicleNumber(), Color.RED))
            );
        }

        return convertView;
    }
}
