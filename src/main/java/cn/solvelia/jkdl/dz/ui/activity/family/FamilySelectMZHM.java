/*
 * Lists the cards passed under "cardlist" as "mzhm-brxz" rows, marking the row that matches the
 * member passed as "item". Tapping any other row returns that card under "card" with RESULT_OK and
 * closes the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.CardListEntity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**  
 * 选择相关联的门诊号
 */
public class FamilySelectMZHM extends BaseActivity{
	 Button btn_back;
	 ListView list_mzkh;
	 String[] mzhms;
	 /**
	  * Index of the row matching the member, or -1 if none matches. If several rows match, the
	  * last one wins.
	  */
	 private int wz =-1;
	 private ArrayList<CardListEntity> cardlist;
	 private FamilyListEntity item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectmzkh);
		cardlist = (ArrayList<CardListEntity>) getIntent().getSerializableExtra("cardlist");
		item = (FamilyListEntity) getIntent().getSerializableExtra("item");
		mzhms=new String[cardlist.size()];
		for(int i = 0;i< cardlist.size();i++){
			mzhms[i] = cardlist.get(i).getMzhm()+"-"+cardlist.get(i).getBrxz();
			// A row matches when either its brid or its card number equals the member's.
			if(item.getBrid().equals(cardlist.get(i).getBrid()) || item.getOutpatientcard().equals(cardlist.get(i).getMzhm())){
				wz = i;
			}
		}
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		list_mzkh=(ListView)findViewById(R.id.list_mzkh);
		list_mzkh.setAdapter(new MyAdapter(this, mzhms,wz));
		list_mzkh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Tapping the matched row does nothing. Any other row is returned by adding the
    			// card to this activity's own intent and passing that intent to setResult.
    			if(wz != position){
    				getIntent().putExtra("card", (Serializable) cardlist.get(position));
    				FamilySelectMZHM.this.setResult(RESULT_OK, getIntent());
    				FamilySelectMZHM.this.finish();
    			}
            }
        });

	}
}
