/*
 * Hosts the two report lists as tabs, but only for a person who has both an outpatient card and a
 * stuCode on record. onCreate reads the person from the application object. If there is no person
 * or either value is empty, it shows a dialog whose confirm button opens
 * PerfectInformationActivity and finishes this screen, and initView is not run. Otherwise initView
 * wires the back button and adds one tab per entry. Each tab's indicator is inflated from
 * tab_item, and its content is an Intent for HistoryTestList1Activity or HistoryTestList2Activity.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.StringUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

/**
 * 检验检查报告tab
 */
public class HistoryTestTabActivity extends TabActivity {
    Button btn_back;
	protected LayoutInflater mLayoutInflater;
    private TabHost tabHost;
    private Class<?>[] clazzes;

    private String[] strs;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historytest_tab);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The application object must be a MyApp, or this cast throws.
        MyApp app = (MyApp)getApplicationContext();
		PersonEntity entity = app.getPersonEntity();
		// The null check runs first, so the getters are never called on a missing person.
		if(entity==null||StringUtil.isEmpty(entity.getOutpatientcard())||StringUtil.isEmpty(entity.getStuCode())){
			new AlertDialog.Builder(HistoryTestTabActivity.this)
			.setMessage("请先绑定门诊号码!")
			.setTitle(R.string.prompt)
			.setPositiveButton(R.string.confirm,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					Intent intent = new Intent(HistoryTestTabActivity.this,PerfectInformationActivity.class);
					startActivity(intent);
					finish();
				}
			}).show();
		}else{
			// The back button and tabs are wired only here, so they stay unset while the binding
			// dialog is showing.
			initView();
		}
	   
    }

    private void initView() {
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
    
    	// clazzes and strs are paired by index, and the loop runs exactly twice. Both arrays need
    	// at least two entries, in matching order.
    	clazzes = new Class[]{HistoryTestList1Activity.class,HistoryTestList2Activity.class};

        strs = new String[] {"检验报告", "检查报告"};
        tabHost = getTabHost();
        tabHost.setup();
        for (int i = 0; i < 2; i++) {
            FrameLayout fla = (FrameLayout) mLayoutInflater.inflate(R.layout.tab_item, null);
            setTabContent(fla, strs[i]);
            Intent intent = new Intent(this, clazzes[i]);
            // Tags are tab_0 and tab_1, and each tab's content runs its list activity inside this
            // host.
            TabHost.TabSpec spec = tabHost.newTabSpec("tab_" + i)
                    .setIndicator(fla)
                    .setContent(intent);
            tabHost.addTab(spec);
        }
    }
	
    private void setTabContent(FrameLayout frameLayout, String text) {
		// tab_item must contain a TextView with id text, or setText throws NullPointerException.
		TextView textView = (TextView) frameLayout.findViewById(R.id.text);
		textView.setText(text);
    }
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
    }
}
