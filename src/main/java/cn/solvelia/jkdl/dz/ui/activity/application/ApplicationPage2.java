/*
 * The second ViewPager page of the menu grid, built the same way as the first: onViewCreated fills
 * three IndexModel entries, gets an inflater, then attaches an ImageAdapter to the GridView. Each
 * cell shows an icon and label and starts its entry's activity when tapped. Unlike the first page,
 * the click path never touches the host activity's person entity.
 */
package cn.solvelia.jkdl.dz.ui.activity.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.JKGJActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.IndexModel;
import cn.solvelia.jkdl.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkdl.dz.ui.activity.survey.SelfHealthSurveyActivity;

import java.util.ArrayList;

public class ApplicationPage2 extends Fragment {
    /**
     * Set in onViewCreated after the data list is built, and used by getView to inflate cells.
     */
    LayoutInflater mLayoutInflater;
    ArrayList<IndexModel> indexData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Shares the application_page layout with the first page, so both pages expose the same
        // gridview id.
        return inflater.inflate(R.layout.application_page, container, false);
    }
   GridView gridView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initIndexData();
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter());
    }
    void initIndexData() {
        // All three entries are type 1 with a non-null class, so every tap starts an activity.
        indexData = new ArrayList<IndexModel>();
        indexData.add(new IndexModel(R.drawable.btn_jkgj_ico, 1, "健康工具",
                JKGJActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_jkjc_ico, 1, "健康监测",
                SelfHealthSurveyActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_bjxy_ico, 1, "便捷寻医",
                HospitalMapActivity.class));
    }
    
	public static class ViewHolder {
		public ImageView imgfoot;
		public TextView text;
	}
    /**
     * Adapter over the fragment's indexData that uses the position as the item id.
     */
    class ImageAdapter extends BaseAdapter {
        public ImageAdapter() {
        }
        
        @Override
        public int getCount() {
            return indexData.size();
        }
        @Override
        public IndexModel getItem(int position) {
            return indexData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates app_item only for a fresh cell; recycled cells reuse the holder stored in
			// their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.app_item, null);
				holder.imgfoot = (ImageView) convertView.findViewById(R.id.imgfoot);
				holder.text = (TextView) convertView.findViewById(R.id.text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final IndexModel model = getItem(position);
			holder.imgfoot.setImageResource(model.drawable);
			holder.text.setText(model.name);
			// Set on each bind, so a recycled cell always launches the model of its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only type 1 is handled, so an entry of any other type would do nothing when
                    // tapped.
                    switch (model.type) {
                        case 1:{
                            if(model.classZ!=null){
                                Intent intent = new Intent(getActivity(),  model.classZ);
                                startActivity(intent);
                            }else{
                                if (model.type==1){
                                    Toast.makeText(getActivity(),"开发中，敬请期待!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        }
                    }
                }
            });
			return convertView;
		}
    }

}
