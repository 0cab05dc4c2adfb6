/*
 * Shows the records of one supply channel, passed in the launching intent, as three swipeable list
 * pages with clickable tab labels and a sliding underline. onCreate reads the channel, sizes the
 * underline, builds the three page fragments and then starts an asynchronous request. That
 * request's callback, onGetResultAcion, stores supplywayList, writes each entry's type into a tab
 * label and tells each page fragment to load its list by that entry's id. After that, each page
 * switch moves the underline, recolors the labels and reloads the selected page.
 * gonghuoqudao_value is shared state handed to the fragments, the adapters and the requests.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.JhqSearchSubListAdapter;
import com.belvodex.hmp_001.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_001.fragment.JhqSearchListFragment;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.service.impl.SalesOrderService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.salesorder.SupplywayInfo;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class JhqSubSearchActivity extends BaseActivity implements OnClickListener{
	// ViewPager的当前选中页
    private int currIndex;

    // ViewPager的偏移量
    private int offset;
    private ViewPager viewpager;
    private TextView tv_zc,tv_pj,tv_zl;
    private ImageView scrollImage;
    private ArrayList<Fragment> fragmentList;
    /**
     * Channel code read from the intent in initView; it is null until then, so the fragments built
     * in initData depend on initView running first.
     */
    public String gonghuoqudao_value;
    private Spinner sp_type;
    private ArrayAdapter<String> adapter;
    private SalesOrderService salesOrderService;
    /**
     * Starts empty so the adapter built in initView gets a non-null list; MyAsyncTask later
     * replaces it with the fetched list.
     */
    private List<SupplywayInfo> plist=new ArrayList<SupplywayInfo>();
    private  JhqSearchSubListAdapter jhqSearchListSubAdapter=null;
    private ListView listView;
    private String anticipateID;
    private SAPOutputEntity data;
    /**
     * Null until the 2000015 callback arrives; the page-change listener checks for null, so swipes
     * before then only move the underline and recolor labels.
     */
    private List<SupplywayInfo> supplywayList;
    public static List<SupplywayInfo> temp_list;
    private SalesOrderMethod salesOrderMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_jhq_sub_search);
        //获取传递的供货渠道
         String sp_text=getIntent().getStringExtra("gonghuoqudao_text");
		setTitleText(sp_text);
		hideRightButton();
        // Order matters: initView sets the channel code, initGui creates fragmentList and offset,
        // initData fills and attaches the fragments, and getDateType runs last so its callback
        // finds all three fragments in place.
        initView();
        initGui();
        initData();
        getDateType();

    }

   
private void initGui() {
        tv_zc=(TextView) findViewById(R.id.tv_zc);
        tv_pj=(TextView) findViewById(R.id.tv_pj);
        tv_zl=(TextView) findViewById(R.id.tv_zl);
        tv_zc.setOnClickListener(new txListener(0));
        tv_pj.setOnClickListener(new txListener(1));
        tv_zl.setOnClickListener(new txListener(2));
        viewpager=(ViewPager) findViewById(R.id.vp_jhq);
        scrollImage=(ImageView) findViewById(R.id.scrollImage);
        fragmentList = new ArrayList<Fragment>();
        // 获取分辨率宽度
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // One tab's width is the display width split across three labels, e.g. 1080 px gives 360
        // px, which is also the underline's step per page.
        int width = display.getWidth()/3;
		offset = width;
		// The underline spans exactly one tab and is 8 px tall.
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(width, 8));
    }
 public void getDateType() {
	 salesOrderMethod = new SalesOrderMethod(this);
	 // The id 2000015 comes back to onGetResultAcion, whose switch only handles that id; the wait
	 // layer and channel code go along with the request.
	 salesOrderMethod.getMyAsyncTask(getWaitLayer(), 2000015, gonghuoqudao_value, onGetResultAcion);
}
private void initData() {
	// Fills fragmentList before the list is handed to the adapter below.
	initFragmentList();
        viewpager.setAdapter(new TasksFragmentAdapter(
            getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive, so no fragment the callback or
        // listener calls into is destroyed by swiping two pages away.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            // Captures offset when the listener is built, so initGui must have set it already.
            private int one = offset;

            @Override
            public void onPageSelected(int arg0) {
                // Slides from the old page's x to the new one's; with one = 360, going from page 0
                // to page 2 moves the underline from 0 to 720 px.
                Animation animation = new TranslateAnimation(
                    currIndex * one, one * arg0, 0, 0);
                currIndex = arg0;
                // Fill-after leaves the underline at its end position instead of snapping back to
                // where the layout put it.
                animation.setFillAfter(true);
                animation.setDuration(150);
                scrollImage.startAnimation(animation);
                // Reloads the newly selected page with its own entry's id and 0 as the last
                // argument, whereas the first load in onGetResultAcion passes 1 for pages 1 and 2.
                if (supplywayList != null) {
                    ((JhqSearchListFragment)fragmentList.get(arg0)).getDataList(supplywayList.get(arg0).getVehicleAnticipateId(), gonghuoqudao_value,0);
                }
               // Marks the selected label with the highlight color and resets the other two to
               // black.
               switch (arg0) {
                case 0:

                	  tv_zc.setTextColor(Color.parseColor("#CF0025"));
                      tv_pj.setTextColor(Color.parseColor("#000000"));
                      tv_zl.setTextColor(Color.parseColor("#000000"));

                    break;
                case 1:
                    
                	tv_zc.setTextColor(Color.parseColor("#000000"));
                	tv_pj.setTextColor(Color.parseColor("#CF0025"));
                	tv_zl.setTextColor(Color.parseColor("#000000"));

                    break;
                case 2:
                  	tv_zc.setTextColor(Color.parseColor("#000000"));
                	tv_pj.setTextColor(Color.parseColor("#000000"));
                	tv_zl.setTextColor(Color.parseColor("#CF0025"));

                    break;
                default:
                    break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

// 初始化页卡内容区
private void initFragmentList() {
	// Clearing first keeps exactly three entries if this runs again; list order is page order,
	// matching tv_zc, tv_pj and tv_zl and the entries of supplywayList.
	fragmentList.clear();
	fragmentList.add(new JhqSearchListFg0(gonghuoqudao_value));
	fragmentList.add(new JhqSearchListFg1(gonghuoqudao_value));
	fragmentList.add(new JhqSearchListFg2(gonghuoqudao_value));
}
    void initView() {
        gonghuoqudao_value = getIntent().getStringExtra("gonghuoqudao_value");
        
        jhqSearchListSubAdapter=new JhqSearchSubListAdapter(this, plist, gonghuoqudao_value);
    }

    void setListener() {
		setRightListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
    }
    /**
     * 第一个页卡
     */
    public static class JhqSearchListFg0 extends JhqSearchListFragment {
    	/**
    	 * Created lazily by getfragment; it is a separate instance, not this one.
    	 */
    	JhqSearchListFg0 fg0;
		/**
		 * The no-arg constructor sets only flag, leaving gonghuoqudao_value unset; the first page
		 * uses flag 1.
		 */
		public JhqSearchListFg0() {
			flag=1;
		}
		public JhqSearchListFg0(String gonghuoqudao_value) {
			this.gonghuoqudao_value=gonghuoqudao_value;
			flag=1;

		}
		public JhqSearchListFg0 getfragment(){
    		if (fg0==null) {
    			fg0=new JhqSearchListFg0(gonghuoqudao_value);
    		}
    		return fg0;
    	}

    }
    /**
     * 第二个页卡
     */
    public static class JhqSearchListFg1 extends JhqSearchListFragment {
    	JhqSearchListFg1 fg1;
		public JhqSearchListFg1() {
			// Same pattern as the first page, with flag 2.
			flag=2;
		}
		public JhqSearchListFg1(String gonghuoqudao_value) {
			this.gonghuoqudao_value=gonghuoqudao_value;
			flag=2;
		}
		public JhqSearchListFg1 getfragment(){
    		if (fg1 == null) {
    			fg1 = new JhqSearchListFg1(gonghuoqudao_value);
    		}
    		return fg1;
    	}

    }
    /**
     * 第三个页卡
     */
    public static class JhqSearchListFg2 extends JhqSearchListFragment {
    	JhqSearchListFg2 fg2;
		public JhqSearchListFg2() {
			// Same pattern again, with flag 3 for the third page.
			flag=3;
		}
		public JhqSearchListFg2(String gonghuoqudao_value) {
			this.gonghuoqudao_value=gonghuoqudao_value;
			flag=3;
		}
		public JhqSearchListFg2 getfragment(){
    		if (fg2 == null) {
    			fg2 = new JhqSearchListFg2(gonghuoqudao_value);
    		}
    		return fg2;
    	}

    }
    /**
     * 点击标签切换页卡
     */
    public class txListener implements OnClickListener {
        private int index = 0;
      
        public txListener(int i) {
            // index is the ViewPager position to jump to, 0 to 2 as assigned in initGui.
            index = i;
        }
   
        @Override
        public void onClick(View v) {
            // When the position changes, this fires onPageSelected, which moves the underline,
            // recolors the labels and reloads the page.
            viewpager.setCurrentItem(index);
        }
   
    };
    /**
     * 标签及右侧按钮的点击事件
     */
    public void onClick(View v) {
        // Each tab branch skips the switch when that page is already showing.
        if (v.getId()==R.id.tv_zc) {
			if (viewpager.getCurrentItem()!=0) {
				viewpager.setCurrentItem(0);
			}
		}else if (v.getId()==R.id.tv_pj) {
			if (viewpager.getCurrentItem()!=1) {
				viewpager.setCurrentItem(1);
			}
		}else if (v.getId()==R.id.tv_zl) {
			if (viewpager.getCurrentItem()!=2) {
				viewpager.setCurrentItem(2);
			}
		}else if (v.getId() == rigthButton.getId()) {
			Intent intent=new Intent();
			intent.setClass(this, CustomerArrearsSearchActivity.class);
			startActivity(intent);
		}
    }
    
    // 刷新查询结果
    void getData() {

        try {
        	// Any exception from starting the task is printed and reported in a long toast instead
        	// of ending the activity.
        	new MyAsyncTask().executeTask();
        }catch(Exception e){
        	e.printStackTrace();
        	Toast.makeText(this, "数据过多，查询时添加制单日期", Toast.LENGTH_LONG).show();
        }

    }

    // 异步返回 查询信息
    private class MyAsyncTask extends CustomAsyncTask {
    	
    	@Override
    	public Context getContext() {
    		return JhqSubSearchActivity.this;
    	}
    	
    	@Override
    	protected Object doInBackground(Object[] params) {
			// Runs off the main thread; the token comes from the app-wide VehicleApp instance and
			// is sent with anticipateID and the channel code.
			String token=VehicleApp.getInstance_3().getToken();
    		Object data=salesOrderService.getAnticipateInfoList(token,anticipateID,gonghuoqudao_value);
    		return data;
    	}
    	@Override
    	protected void onPostExecute(Object o) {
    		super.onPostExecute(o);
    		// The wait layer is closed before the list is rebound, whatever the result holds.
    		closeWaitLayer();
    		// The result is cast to a list of SupplywayInfo, then a fresh adapter is built around
    		// it and set on listView.
    		plist=(ArrayList<SupplywayInfo>)o;
    		jhqSearchListSubAdapter=new JhqSearchSubListAdapter(JhqSubSearchActivity.this, plist, gonghuoqudao_value);
    		listView.setAdapter(jhqSearchListSubAdapter);
    		jhqSearchListSubAdapter.notifyDataSetChanged();
    	}
    }
    OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object result, int id) {
			// Null results are ignored, so tab labels keep their current text and no page loads.
			if (result!=null) {
				switch (id) {
				case 2000015:
					supplywayList=(ArrayList<SupplywayInfo>)result;
					// Requires at least three entries in tab order: entry i labels tab i and
					// supplies the id that page i loads. Pages 1 and 2 load with last argument 1,
					// page 0, the one on screen, with 0.
					tv_zc.setText(supplywayList.get(0).getAnticipateType());
					tv_pj.setText(supplywayList.get(1).getAnticipateType());
					tv_zl.setText(supplywayList.get(2).getAnticipateType());
					((JhqSearchListFragment)fragmentList.get(1)).getDataList(supplywayList.get(1).getVehicleAnticipateId(), gonghuoqudao_value,1);
					((JhqSearchListFragment)fragmentList.get(2)).getDataList(supplywayList.get(2).getVehicleAnticipateId(), gonghuoqudao_value,1);
					((JhqSearchListFragment)fragmentList.get(0)).getDataList(supplywayList.get(0).getVehicleAnticipateId(), gonghuoqudao_value,0);
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * 点击事件触发的标签
	 *
	 */
	public enum MyOrderExaminatioTaskFlag {
		GET_USERNAME, GET_SALESMAN, GET_DATA
	}

}
