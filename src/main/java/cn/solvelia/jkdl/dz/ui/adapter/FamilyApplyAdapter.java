/*
 * Lists incoming family applications from a list of maps. Each row shows the "applyInfo" value and
 * has accept and refuse buttons. Both buttons pass the row position to the hosting
 * FamilyApplyActivity through one listener class that branches on the button id. The Context given
 * to the constructor must be that activity, because it is cast on each click.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyApplyActivity;

import java.util.List;
import java.util.Map;

public class FamilyApplyAdapter extends BaseAdapter{
    private Context context;
    /**
     * Each map must hold a CharSequence under "applyInfo", because getView casts that value.
     */
    private List<? extends Map<String, ?>> data;
    private LayoutInflater inflater;

    public FamilyApplyAdapter(Context context,List<? extends Map<String, ?>> data){
        this.context=context;
        this.data=data;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are reused but not cached, so the child views are looked up again on every bind.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.activity_family_apply_list,null);
        }
        // 显示 申请的信息
        TextView applyInfo=(TextView) convertView.findViewById(R.id.tv_apply_info);
        applyInfo.setText((CharSequence)data.get(position).get("applyInfo"));
        // 设置  按钮 接受和拒绝
        Button btn_appily_accpet=(Button) convertView.findViewById(R.id.btn_appily_accpet);
        Button btn_appily_refuse=(Button) convertView.findViewById(R.id.btn_appily_refuse);
        // 添加 按钮监听事件
        btn_appily_accpet.setOnClickListener(new ButtonClick(position));
        btn_appily_refuse.setOnClickListener(new ButtonClick(position));

        return convertView;
    }


    /**
     * 为按钮添加监听事件
     *
     */
     class ButtonClick implements View.OnClickListener{
        private int position;

         public ButtonClick(int position){
            this.position=position;
        }

        @Override
        public void onClick(View view) {

            // The cast happens at click time and fails if the adapter was built with any other
            // Context.
            FamilyApplyActivity applyActivity=(FamilyApplyActivity)FamilyApplyAdapter.this.context;

            // A single class serves both buttons by branching on the clicked view's id; other ids
            // do nothing.
            switch(view.getId()){
                case R.id.btn_appily_accpet:
                    applyActivity.appilyAccpet(this.position);

                    break;
                case R.id.btn_appily_refuse:

                    applyActivity.appilyRefuse(this.position);

                    break;
            }

        }

    }
}
