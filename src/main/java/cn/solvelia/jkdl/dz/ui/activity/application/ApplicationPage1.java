/*
 * A ViewPager page that shows a grid of menu icons and opens the activity tied to the tapped icon.
 * onViewCreated first builds nine IndexModel entries, then gets an inflater, then sets an
 * ImageAdapter on the GridView. The adapter renders each entry as an icon plus label and sets a
 * click listener per cell. Entries of type 0 and type 1 take the same path: they start
 * model.classZ when it is non-null.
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
import cn.solvelia.jkdl.dz.ui.activity.account.hz.departments.DepartmentsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest.HistoryTestTabActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.IndexModel;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.yyxx.CommunityprofileMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.SelectReservationType;
import cn.solvelia.jkdl.dz.ui.activity.docinfo.DocInfoDeptListActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.news.NewsListActivity;
import cn.solvelia.jkdl.dz.ui.activity.queen.QueueActivity;
import cn.solvelia.jkdl.dz.ui.activity.satisfaction.SelectTimeActivity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;

public class ApplicationPage1 extends Fragment {
    /**
     * Obtained in onViewCreated before the adapter is set, because getView inflates every new cell
     * with it.
     */
    LayoutInflater mLayoutInflater;
    ArrayList<IndexModel> indexData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.application_page, container, false);
    }
   GridView gridView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before the adapter is set, since getCount reads its size.
        this.initIndexData();
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter());
    }
    /**
     * Rebuilds the list each time the view is created, and insertion order is grid order. The
     * second constructor argument is the type the click handler switches on, and every entry here
     * carries a target class.
     */
    void initIndexData() {
        indexData = new ArrayList<IndexModel>();
        indexData.add(new IndexModel(R.drawable.btn_yyjs_ico, 0, "医院介绍",
                CommunityprofileMainActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_yyzx_ico, 0, "健康资讯",
                NewsListActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_zjjs_ico, 1, "专家介绍",
                DocInfoDeptListActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_yygh_ico, 1, "预约挂号",
                SelectReservationType.class));
        indexData.add(new IndexModel(R.drawable.btn_pdjh_ico, 1, "排队叫号",
                QueueActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_bgcx_ico, 1, "报告查询",
                HistoryTestTabActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_ksdh_ico, 0, "科室导航",
                DepartmentsActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_myddc_ico, 1, "满意度评价",
                SelectTimeActivity.class));
        indexData.add(new IndexModel(R.drawable.btn_jtgl_ico, 1, "家庭管理",
                FamilyMainActivity.class));
    }
	/**
	 * Caches a cell's icon and label views in the cell's tag.
	 */
	public static class ViewHolder {
		public ImageView imgfoot;
		public TextView text;
	}
    /**
     * Adapter reading the fragment's indexData directly, with the position as item id.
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
			// A new cell is inflated only when the grid has no recycled view to offer.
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
			// The listener is replaced on every bind, because a recycled cell may still hold a
			// listener for another position's model.
			convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                   // The cast requires the host activity to extend BaseActivity, as
                   // ApplicationHome1Activity does.
                   BaseActivity baseAc= (BaseActivity) getActivity();
                   baseAc. getCurrentPersonEntity();
                    switch (model.type) {
			            case 0:{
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
                        case 1:{
                            // Type 1 starts the target exactly as type 0 does, so the type value
                            // changes nothing for entries that have a class.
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
