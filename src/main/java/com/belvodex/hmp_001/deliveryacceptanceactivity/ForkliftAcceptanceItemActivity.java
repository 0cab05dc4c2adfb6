/*
 * Shows and edits the acceptance check entries of one forklift vehicle passed in by intent, with
 * one fragment per entry. onCreate reads the view state and the vehicle from the intent, then
 * builds a ForkLiftCheckItem for each entry of the vehicle's verify list, in list order. The back
 * arrow and the submit text both go through onBackPressed. Outside the SHOW state, it asks every
 * fragment to pass its check and then returns the entry list as the result; in SHOW state it just
 * closes.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.ForkliftVehicleEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.VehicleVerifyEntity;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.util.TTDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对某一单个车辆产品数据做操作。
 */
public class ForkliftAcceptanceItemActivity extends BaseActivity {

    private LinearLayout ll_container_task_detail;

    private ForkliftVehicleEntity entity;

    private List<VehicleVerifyEntity> mDatalist = new ArrayList<VehicleVerifyEntity>();

    private ListView listview;

    private ShowAddDeliveryAcceptanceActivity.ViewState currentViewState = ShowAddDeliveryAcceptanceActivity.ViewState.NEWEMPTY; // 当前的操作状态

    private List<ForkLiftCheckItem> forkLiftCheckItems = new ArrayList<ForkLiftCheckItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_forklift_acceptanceitem);
        // Placeholder title; initIntentDate replaces it with the vehicle number whenever an intent
        // is present.
        setTitleText("数据错误");
        showRightText();
        setRightText("提交");
        // Submitting and going back share one path, so the entries are validated and returned the
        // same way either way.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: the state and the vehicle must be read before the fragments are built,
        // since each fragment receives the state and its entry.
        initIntentDate();
        initGUI();
        initDATA();
    }

    private void initIntentDate() {
        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra leaves the editable NEWEMPTY state.
            currentViewState = intent.getSerializableExtra("CURRENTVIEWSTATE") != null ? (ShowAddDeliveryAcceptanceActivity.ViewState) intent.getSerializableExtra("CURRENTVIEWSTATE") : ShowAddDeliveryAcceptanceActivity.ViewState.NEWEMPTY;
            entity = (ForkliftVehicleEntity) intent.getSerializableExtra("ForkliftVehicleEntity");
            setTitleText(entity.getVehicle_number());
        }
        // Only SHOW hides the submit text and the right button, which makes the page read-only;
        // every other state keeps them.
        switch (currentViewState) {
            case SHOW:
                hideRightText();
                hideRightButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (currentViewState != ShowAddDeliveryAcceptanceActivity.ViewState.SHOW) {
            boolean OK = true;
            // The first fragment whose updateinfo returns false shows the toast and stops the
            // loop; returning early keeps the page open and sets no result.
            for (ForkLiftCheckItem item : forkLiftCheckItems) {
                if (!item.updateinfo()) {
                    TTDialogUtil.showMyToast(this, "交车验收项不合格请说明理由");
                    OK = false;
                    break;
                }
            }
            if (!OK)
                return;
            Intent intent = new Intent();
            // The vehicle's list is refilled from mDatalist, which holds the same entry objects
            // the fragments were built with, and is sent back under VehicleVerifyList.
            entity.getVehicleVerifyList().clear();
            entity.getVehicleVerifyList().addAll(mDatalist);
            intent.putExtra("VehicleVerifyList", entity.getVehicleVerifyList());
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private void initGUI() {
        ll_container_task_detail = (LinearLayout) findViewById(R.id.ll_container_task_detail);
    }

    private void initDATA() {
        ShowDetailForkliftItem();// 加载Item
    }

    /**
     * 加载叉车交车验收项
     */
    private void ShowDetailForkliftItem() {
        // Without a vehicle, mDatalist stays as it was (empty on first creation), so no rows are
        // added.
        if (entity != null) {
            mDatalist.clear();
            forkLiftCheckItems.clear();
            mDatalist.addAll(entity.getVehicleVerifyList());
        }
        for (int i = 0; i < mDatalist.size(); i++) {
            AddForkLiftItem(i, mDatalist.get(i));
        }
    }

    /**
     * 每次增加一条作业项
     */
    private void AddForkLiftItem(int i, VehicleVerifyEntity item) {
        // Fragments are added in list order with their index and are kept for the checks on
        // leaving.
        // A fragment restored under the same tag after recreation is replaced by the new one.
        ForkLiftCheckItem fragment = new ForkLiftCheckItem(currentViewState, i, item);
        String tag = "ForkLiftCheckItem" + i;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored != null) {
            transaction.remove(restored);
        }
        transaction.add(R.id.ll_container_task_detail, fragment, tag).commit();
        forkLiftCheckItems.add(fragment);
    }

}
