/*
 * Drives an expandable list in which each group shows at most two children until the user expands
 * it. A per-group flag array decides the child count that getChildrenCount reports. getChildView
 * places a toggle label on one child; tapping it flips that group's flag and calls
 * notifyDataSetChanged, so the list asks for counts and views again. Tapping any group row opens
 * the delivery acceptance screen in its add state.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_001.R;

import java.util.List;

public class DeliveryAcceptanceExpandListAdapter extends LazyExpandListFragment.LazyExpandableListAdapter {
    /**
     * One flag per group, indexed by group position; true means every child is listed, false caps
     * the list at two.
     */
    private boolean[] expands;
    /**
     * Child position that carries the expand label while a group is collapsed; the constructor
     * sets it to 1, which is the second and last visible child of a capped group.
     */
    private int showchildcount = 0;

    public DeliveryAcceptanceExpandListAdapter(Context mContext, List mData, List<List<Object>> cData) {
        super(mContext, mData, cData);
        expands = initExpands(mData);
        showchildcount = 1;
    }

    /**
     * New boolean arrays hold false in every slot, so every group starts collapsed.
     */
    private boolean[] initExpands(List mData) {
        boolean[] ex = new boolean[mData.size()];
        for (boolean e : ex) {
            e = false;
        }
        return ex;
    }

    /**
     * Example: a group of five children reports 2 while collapsed and 5 once expanded; a group of
     * one reports 1 either way.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //展开时返回组内全部子项，否则最多返回两项
        return (expands[groupPosition]) ? cData.get(groupPosition).size() : (cData.get(groupPosition).size() > 2 ? 2 : cData.get(groupPosition).size());
    }

    @Override
    public android.view.View getChildView(final int groupPosition, final int childPosition, boolean b, android.view.View view, android.view.ViewGroup viewGroup) {
        final ChildViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.forklifttextitem, null);
            viewHolder = new ChildViewHolder();
            viewHolder.tv_expand = (TextView) view.findViewById(R.id.textItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }
        // Reset before deciding, because a recycled row may still show the label and listener of
        // another group's child.
        viewHolder.tv_expand.setVisibility(View.GONE);
        viewHolder.tv_expand.setOnClickListener(null);
        // Collapsed and truncated case, reached only when the group has more than two children.
        // Example: five children collapsed gives a count of 2, so child 1 shows the label and a
        // tap expands the group.
        if (getChildrenCount(groupPosition) != cData.get(groupPosition).size() && childPosition == showchildcount) {
            viewHolder.tv_expand.setVisibility(View.VISIBLE);
            viewHolder.tv_expand.setText(expands[groupPosition] ? "收起" : "展开");
            viewHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expands[groupPosition] = true;
                    notifyDataSetChanged();
                }
            });
        } else if (getChildrenCount(groupPosition) == cData.get(groupPosition).size() && childPosition == cData.get(groupPosition).size() - 1 && childPosition > showchildcount) {
            viewHolder.tv_expand.setVisibility(View.VISIBLE);
            viewHolder.tv_expand.setText(expands[groupPosition] ? "收起" : "展开");
            viewHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expands[groupPosition] = false;
                    notifyDataSetChanged();
                }
            });
        }

        getChild(groupPosition, childPosition);
        return view;
    }

    @Override
    public android.view.View getGroupView(final int groupPosition, boolean b, android.view.View view, android.view.ViewGroup viewGroup) {
        final GroupViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.deliveryacceptancelist_item, null);
            viewHolder = new GroupViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        // Every group row opens the same add screen; no group data is passed, so the group
        // position does not change what opens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowAddDeliveryAcceptanceActivity.class);
                intent.putExtra("CURRENTVIEWSTATE", ShowAddDeliveryAcceptanceActivity.ViewState.ADD);
                mContext.startActivity(intent);
            }
        });

        getGroup(groupPosition);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable, so taps on a child reach only the label's own listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    public static class GroupViewHolder {

    }

    public static class ChildViewHolder {
        TextView tv_expand;
    }
}
