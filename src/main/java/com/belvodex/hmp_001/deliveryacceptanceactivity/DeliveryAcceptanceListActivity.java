/*
 * Lists delivery acceptance records on two swipeable tabs, each a lazily paged list fetched
 * through DeliveryAcceptanceService with a different State filter. A shared search entity supplies
 * the query string and the vehicle number that the row adapters read. The search screen's result
 * replaces it, and every page change resets it. Menu actions and row taps open the detail screen
 * in different view states, and results that come back with RESULT_OK refresh the fragment on the
 * current page.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceBaseEntity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.DeliveryAcceptanceSearchEntity;
import com.belvodex.hmp_daily_record.adapter.FragmentAdapter;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyPagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAcceptanceListActivity extends HlmipBaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult: SEARCH returns a new filter, while REFRESH only
     * asks the current page to reload.
     */
    public static final int SEARCH = 100;
    public static final int REFRESH = 101;
    private DeliveryAcceptanceService service;
    private TextView tab2;
    private TextView tab3;
    private ImageView scrollImg;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Index of the page the scroll indicator currently sits under; offset is the indicator's width
     * in pixels, half the display width, one slot per tab.
     */
    private int currIndex;
    private int offset;
    /**
     * Current filter shared by both pages' data queries and adapters; it is read at call time, so
     * replacing it affects the next load.
     */
    private DeliveryAcceptanceSearchEntity searchentity = new DeliveryAcceptanceSearchEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_acceptance_list);
        initVariable();
        initContentView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_deliveryacceptancelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add goes through startActivityForResult with REFRESH, so a RESULT_OK return reloads the
        // current page.
        boolean ret = true;
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, ShowAddDeliveryAcceptanceActivity.class);
            intent.putExtra("CURRENTVIEWSTATE", ShowAddDeliveryAcceptanceActivity.ViewState.NEWEMPTY);
            startActivityForResult(intent, REFRESH);
        } else if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, DeliveryAcceptanceQueryActivity.class);
            startActivityForResult(intent, SEARCH);
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void initVariable() {
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);
        scrollImg = (ImageView) findViewById(R.id.scrollImage);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        fragments = new ArrayList<Fragment>();

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Two tabs share the screen width; e.g. a 1080-pixel-wide display gives a 540-pixel
        // indicator, 8 pixels high.
        offset = display.getWidth() / 2;
        scrollImg.setLayoutParams(new LinearLayout.LayoutParams(offset, 8));

        // onCreate runs this before initContentView, so the service exists before either fragment
        // calls getData.
        service = new DeliveryAcceptanceService(this.getmContext());
        Intent intent = getIntent();
        if (intent != null) {
            // The menu id from the launching intent, when one is present, is stored on the base
            // activity.
            this.setId(intent.getStringExtra("menuId"));
        }
    }

    @Override
    public void initContentView() {
        tab2.setOnClickListener(new TabListener(0));
        tab3.setOnClickListener(new TabListener(1));

        // First page: records with State=1. Rows open in SHOW state with plain startActivity, so
        // returning from them never triggers a refresh.
        LazyPagerListFragment laPagerListFragment1 = new LazyPagerListFragment(new LazyPagerListFragment.CallBack() {
            @Override
            public LazyPagerListFragment.LazyListAdapter initAdapter(List resultList) {
                return new DeliveryAcceptanceListAdapter(DeliveryAcceptanceListActivity.this, resultList) {
                    @Override
                    protected String getSearchVehicleNumber() {
                        return searchentity.getVehicleNumber();
                    }
                };
            }

            @Override
            public Object getData(int pager) {
                // The pager index is zero-based while PIndex starts at 1: page 0 requests
                // PIndex=1. The total is reported through setAllcoun before the page is wrapped.
                BaseInputEntity<DeliveryAcceptanceService.DeliveryAcceptance> checks =
                        service.GetVehicleCrosscheckList(searchentity.toSearchString() + "&State=1" +
                                "&PIndex=" + (pager + 1));
                setAllcoun(checks.getResult().Total);
                // The fragment receives only the record list and the original tag, not the paging
                // wrapper.
                BaseInputEntity<List<DeliveryAcceptanceBaseEntity>> list = new BaseInputEntity<List<DeliveryAcceptanceBaseEntity>>();
                list.setResult(checks.getResult().List);
                list.setTag(checks.getTag());
                return list;
            }

            @Override
            public void onItemClick(List data, int position) {
                Intent intent = new Intent(DeliveryAcceptanceListActivity.this, ShowAddDeliveryAcceptanceActivity.class);
                intent.putExtra("CURRENTVIEWSTATE", ShowAddDeliveryAcceptanceActivity.ViewState.SHOW);
                intent.putExtra("DeliveryAcceptanceBaseEntity", (DeliveryAcceptanceBaseEntity) data.get(position));
                DeliveryAcceptanceListActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(List data, int position) {

            }
        }, false);
        // Second page: the same query with State=2. Rows open in SHOWEDIT state for a result, so a
        // RESULT_OK return reloads this page.
        LazyPagerListFragment laPagerListFragment2 = new LazyPagerListFragment(new LazyPagerListFragment.CallBack() {
            @Override
            public LazyPagerListFragment.LazyListAdapter initAdapter(List resultList) {
                return new DeliveryAcceptanceListAdapter(DeliveryAcceptanceListActivity.this, resultList) {
                    @Override
                    protected String getSearchVehicleNumber() {
                        return searchentity.getVehicleNumber();
                    }
                };
            }

            @Override
            public Object getData(int pager) {
                BaseInputEntity<DeliveryAcceptanceService.DeliveryAcceptance> checks =
                        service.GetVehicleCrosscheckList(searchentity.toSearchString() + "&State=2" +
                                "&PIndex=" + (pager + 1));
                setAllcoun(checks.getResult().Total);
                BaseInputEntity<List<DeliveryAcceptanceBaseEntity>> list = new BaseInputEntity<List<DeliveryAcceptanceBaseEntity>>();
                list.setResult(checks.getResult().List);
                list.setTag(checks.getTag());
                return list;
            }

            @Override
            public void onItemClick(List data, int position) {
                Intent intent = new Intent(DeliveryAcceptanceListActivity.this, ShowAddDeliveryAcceptanceActivity.class);
                intent.putExtra("CURRENTVIEWSTATE", ShowAddDeliveryAcceptanceActivity.ViewState.SHOWEDIT);
                intent.putExtra("DeliveryAcceptanceBaseEntity", (DeliveryAcceptanceBaseEntity) data.get(position));
                startActivityForResult(intent, REFRESH);
            }

            @Override
            public void onItemLongClick(List data, int position) {

            }
        }, false);
        fragments.add(laPagerListFragment1);
        fragments.add(laPagerListFragment2);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither fragment is dropped while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int pageWidth = offset;

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Changing pages discards the current filter, so the next load on the shown page
                // uses an empty search.
                searchentity = new DeliveryAcceptanceSearchEntity();
                // Slides the indicator from the old slot to the new one; e.g. moving from page 0
                // to 1 with a 540-pixel width translates from 0 to 540, and setFillAfter keeps it
                // there.
                Animation animation = new TranslateAnimation(currIndex * pageWidth, pageWidth * i, 0, 0);
                currIndex = i;
                animation.setFillAfter(true);
                animation.setDuration(150);
                scrollImg.startAnimation(animation);
            }
        });
    }

    /**
     * Switches pages only when the tapped tab is not already current; the tabs wired in
     * initContentView use TabListener instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab2) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            }
        } else if (id == R.id.tab3) {
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen filter arrives under the DeliveryAcceptanceBaseEntity key and replaces
        // searchentity before the current page reloads, so the reload queries with it.
        if (requestCode == SEARCH && resultCode == RESULT_OK && data != null) {
            DeliveryAcceptanceSearchEntity entity = (DeliveryAcceptanceSearchEntity) data.getSerializableExtra("DeliveryAcceptanceBaseEntity");
            searchentity = entity;
            LazyPagerListFragment f = (LazyPagerListFragment) fragments.get(viewPager.getCurrentItem());
            f.onRefresh();
        }
        // Any RESULT_OK from the add or edit screen reloads only the page now shown; the other
        // page keeps its loaded rows.
        if (requestCode == REFRESH && resultCode == RESULT_OK) {
            LazyPagerListFragment f = (LazyPagerListFragment) fragments.get(viewPager.getCurrentItem());
            f.onRefresh();
        }
    }

    /**
     * Jumps the pager to a fixed page index given at construction; the page change then moves the
     * indicator through onPageSelected.
     */
    private class TabListener implements View.OnClickListener {
        private int index = 0;

        public TabListener(int i) {
            index = i;
        }


        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }
}
