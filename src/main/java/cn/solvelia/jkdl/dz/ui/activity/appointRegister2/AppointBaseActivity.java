/*
 * Gives each screen of the appointment flow a receiver for one shared close broadcast, so a single
 * sendBroadcast of Close_ACTION finishes every such screen still open. onCreate registers the
 * receiver and onDestroy unregisters it, so subclasses that override either must still call super.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class AppointBaseActivity extends BaseActivity {
	
	/**
	 * Action string matched by the filter built in onCreate; ReservationInfoActivity sends it
	 * after an order succeeds.
	 */
	public static final String Close_ACTION = "cn.solvelia.jkdl.dz.ui.activity.appointRegister2.close";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter=new IntentFilter();
        filter.addAction(Close_ACTION);
        registerReceiver(endbroadcastReceiver, filter);
	}
	
	// Closes this screen when the appointment flow broadcasts its close action
	private BroadcastReceiver endbroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();}
    };
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering means a second pass through this block skips
		// unregisterReceiver.
		if(endbroadcastReceiver != null){
			unregisterReceiver(endbroadcastReceiver);
			endbroadcastReceiver = null;
		}
	}

}
