/*
 * Runs one background request behind an optional wait layer. onPreExecute shows the layer on the
 * UI thread. doInBackground then fills VehicleApp's shared static VMS, VMS_SN and SALEROLE values
 * when a context was given, and calls the subclass's DoBack. onPostExecute closes the layer and
 * passes DoBack's result to updateview, so subclasses supply only the request and the view update.
 */
package com.belvodex.hmp_001.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belvodex.hmp_001.service.impl.UserService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.CommonService;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.util.TTStringUtil;

/**
 * @Description:单服务单次请求进度条TASK类
 * 
 */
public abstract class CustomerAR_AsyncTask extends AsyncTask<Void, Void, BaseInputEntity<SAPOutputEntity>> {
	/**
	 * Null when built with the one-argument constructor; updataVMS then skips every lookup and
	 * leaves VehicleApp's static values as they are.
	 */
	protected Context context = null;
	/**
	 * May be null; each show and close call below is guarded, so the task also runs without any
	 * progress display.
	 */
	private WaitLayer waitLayer;

	public CustomerAR_AsyncTask(WaitLayer waitLayer) {
		this.waitLayer = waitLayer;
	}

	public CustomerAR_AsyncTask(WaitLayer waitLayer, Context context) {
		this.waitLayer = waitLayer;
		this.context = context;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (waitLayer != null) {
			waitLayer.show();
		}
	}

	/**
	 * Runs off the UI thread, so the service calls in updataVMS block only this task; DoBack
	 * starts after they finish and can read the refreshed VehicleApp values.
	 */
	protected BaseInputEntity<SAPOutputEntity> doInBackground(Void... params) {
		updataVMS();
		return DoBack();
	}

	private void updataVMS() {
		if (context != null) {

			// Looked up only while empty, so once a nonempty value is stored, later tasks skip
			// this call; a null entity or empty result leaves the field empty, and the next task
			// tries again.
			if (TTStringUtil.isNullorEmpty(VehicleApp.VMS)) {// VMS
				BaseInputEntity<String> vmsEntitry = new CommonService(context).getMapUserName("VMS");// 配置生产值
				if (vmsEntitry != null && !TTStringUtil.isNullorEmpty(vmsEntitry.getResult())) {
					VehicleApp.VMS = vmsEntitry.getResult();
				}
				Log.i("VehicleApp.VMS", VehicleApp.VMS);
			}
			if (TTStringUtil.isNullorEmpty(VehicleApp.VMS_SN)) {// VMS_SN
				BaseInputEntity<String> vmsEntitry = new CommonService(context).getMapUserName("VMS_SN");// 配置生产值
				if (vmsEntitry != null && !TTStringUtil.isNullorEmpty(vmsEntitry.getResult())) {
					VehicleApp.VMS_SN = vmsEntitry.getResult();
				}
				Log.i("VehicleApp.VMS_SN", VehicleApp.VMS_SN);
			}

			// Unlike VMS and VMS_SN, SALEROLE is reassigned on every run that has a context,
			// whether or not it already holds a value.
			UserService service = new UserService(context);
			VehicleApp.SALEROLE = service.getSALErole();
		}

	}

	/**
	 * Runs on the UI thread. The wait layer shown in onPreExecute is closed before updateview.
	 */
	protected void onPostExecute(BaseInputEntity<SAPOutputEntity> result) {
		super.onPostExecute(result);
		if (waitLayer != null) {
			waitLayer.close();
		}
		updateview(result);
	}

	/**
	 * Called on the background thread after updataVMS, so it must not touch views; its return
	 * value reaches updateview unchanged.
	 */
	public abstract BaseInputEntity<SAPOutputEntity> DoBack();

	public abstract void updateview(BaseInputEntity<SAPOutputEntity> result);
}
