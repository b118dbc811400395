/*
 * Lets the user choose between booking by department, booking by doctor, or opening appointment
 * records. One shared click listener handles four views and switches on the view id. The
 * department and doctor choices both open SelectDepartments, each with its own pair of "type" and
 * "regtype" extras. The records view opens AppointmentCenterActivity only when the current person
 * has a non-empty ID card.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class SelectReservationType extends BaseActivity{
	/**
	 * One listener instance is attached to all four views in initdate, so a new clickable view
	 * needs both a case here and a setOnClickListener call there.
	 */
	private View.OnClickListener mOnClickListener =  new View.OnClickListener() {	
        public void onClick(View v) {
            switch (v.getId()) {
	            case R.id.btn_back:
	            	finish();
	                break;
	            case R.id.btn_yyjl:
	            	 // A null ID card and an empty ID card both count as missing, and either one
	            	 // shows a long toast asking the user to complete their personal information.
	            	 if(getCurrentPersonEntity().getIdCard()!=null && !"".equals(getCurrentPersonEntity().getIdCard())){
	            		 Intent intent = new Intent(mBaseActivity, AppointmentCenterActivity.class);
	            		 // from_flag is put as an int, so the receiving screen has to read it as
	            		 // an int extra.
	            		 intent.putExtra("from_flag", 1);
	     			     startActivity(intent);
	                }else{
	                	Toast.makeText(mBaseActivity, "请先完善个人信息...", Toast.LENGTH_LONG).show();
	                }    
	        	    break;
	            case R.id.rl_select_dept:
	           	    Intent i1 = new Intent(SelectReservationType.this,SelectDepartments.class);
				    // The department route sends type "1" with regtype "3", both as strings.
				    i1.putExtra("type", "1");
				    i1.putExtra("regtype", "3");
				    startActivity(i1);
			        break;
	            case R.id.rl_select_doctor:
	            	 Intent i2 = new Intent(SelectReservationType.this,SelectDepartments.class);
				     // The doctor route sends type "2" with regtype "1", also as strings.
				     i2.putExtra("type", "2");
				     i2.putExtra("regtype", "1");
				     startActivity(i2);
                     break;
            }
        }
   };
   @Override  
   protected void onCreate(Bundle savedInstanceState) 
   {    
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.yygh_reservationtype);
	   initdate();
   }
   /**
    * This must run after setContentView, because findViewById looks only in the inflated layout;
    * an id missing from it would return null and fail at setOnClickListener.
    */
   private void initdate(){
	   View v = findViewById(R.id.btn_back);
	   v.setOnClickListener(mOnClickListener);
	   v = findViewById(R.id.btn_yyjl);
	   v.setOnClickListener(mOnClickListener);
	   v = findViewById(R.id.rl_select_dept);
	   v.setOnClickListener(mOnClickListener);
	   v = findViewById(R.id.rl_select_doctor);
	   v.setOnClickListener(mOnClickListener);
   }
}
