/*
 * Renders FamilyListEntity rows showing a name, a masked id card and phone, sex, medical card, and
 * a relation label built from the role code and sex. The delete button is hidden on the row whose
 * id card equals the current person's id card from MyApp. Confirming deletion calls
 * FamilyMainActivity.Delete with the row's id card. The bind-card button starts FamilyBindCard for
 * a result. So the Context must be a FamilyMainActivity and the application object a MyApp.
 * refresh swaps the list, and the add methods append to whichever list is held.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyBindCard;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 适配器
public class FamilyMainAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held by reference: refresh may replace it, and both add methods mutate it in
     * place.
     */
    List<FamilyListEntity> list;

    private LayoutInflater mLayoutInflater;

    public FamilyMainAdapter(Context context, List<FamilyListEntity> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.myfamily_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sex = (TextView) convertView.findViewById(R.id.sex);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            holder.relation = (TextView) convertView.findViewById(R.id.relation);
            holder.btn_qubd= (Button) convertView.findViewById(R.id.btn_qubd);
            holder.top = (FrameLayout) convertView.findViewById(R.id.top);
            holder.btn_card = (Button) convertView.findViewById(R.id.btn_card);
            holder.medcard   = (TextView) convertView.findViewById(R.id.medcard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's entity; they are recreated on each
        // bind, so recycled rows act on their current item.
        final FamilyListEntity item = list.get(position);
        // The application object supplies the current person, whose id card decides whether this
        // row can be deleted.
        MyApp myApp = (MyApp) context.getApplicationContext();
        holder.name.setText(item.getUsername());

        // The id card is masked; a value of four characters or fewer shows nothing.
        holder.idcard.setText(getCardStr(item.getIdcard()));

        String ptype = item.getRole();
        String gender = item.getSex();
        // Turns the stored role code into a label, using sex only for code "7".
        String role = getRelationName(ptype, gender);
        holder.relation.setText(role);  // 关系

        // 性别
        holder.sex.setText(item.getSex());

        // 手机号
        holder.phone.setText(getCardStr(item.getPhonenum()));
        //就诊卡号
        holder.medcard.setText(item.getOutpatientcard());

        //判断是不是自己，不能删除自己
        if(item.getIdcard().equals(myApp.getPersonEntity().getIdCard())){
            // The row's id card must be non-null, since equals is called on it above.
            holder.btn_qubd.setVisibility(View.GONE);
        } else {
            holder.btn_qubd.setVisibility(View.VISIBLE);
        }

        // Role "0", labelled 家长 by getRelationName, gets the top1 header and every other role,
        // null included, gets top2.
        if ("0".equals(item.getRole())) {
            holder.top.setBackgroundResource(R.drawable.myfamily_top1);
        } else {
            holder.top.setBackgroundResource(R.drawable.myfamily_top2);
        }


        holder.btn_qubd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete runs only after the positive button; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage("确定要删除该家庭成员吗？")
                        .setTitle(R.string.prompt)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((FamilyMainActivity)context).Delete(item.getIdcard());

                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });

        holder.btn_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity travels as a Serializable extra under "item", and request code 120 is
                // what the hosting activity sees in its result callback.
                Intent intent = new Intent(context,FamilyBindCard.class);

                Bundle bundle= new Bundle();
                bundle.putSerializable("item", item);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent,120);
            }
        });
        return convertView;
    }

    // 0家长 1配偶 2子 3女 4孙 5父母 6 祖辈 7兄弟姐妹 88其他 99非亲属
    public String getRelationName(String relation, String sex) {
        // Unknown or null codes give an empty label; constant-first equals keeps null input from
        // throwing, and for code "7" any sex other than "女", null included, gives 兄弟.
        String name = "";
        if ("0".equals(relation)) {
            name = "家长";
        } else if ("1".equals(relation)) {
            name = "配偶";
        } else if ("2".equals(relation)) {
            name = "子";
        } else if ("3".equals(relation)) {
            name = "女";
        } else if ("4".equals(relation)) {
            name = "孙";
        } else if ("5".equals(relation)) {
            name = "父母";
        } else if ("6".equals(relation)) {
            name = "祖辈";
        } else if ("7".equals(relation)) {
            if ("女".equals(sex)) {
                name = "姐妹";
            } else {
                name = "兄弟";
            }
        } else if ("88".equals(relation)) {
            name = "其他";
        } else if ("99".equals(relation)) {
            name = "非亲属";
        }

        return name;
    }

    /**
     * 马赛克显示身份证等
     */
    public String getCardStr(String id) {
        // Keeps the length and masks the last four characters: "13812345678" becomes
        // "1381234****"; null, empty or strings of up to four characters give "".
        if (StringUtil.isEmpty(id) || id.length() <= 4) {
            return "";
        }
        // Despite its name, this holds everything except the last four characters.
        String last = id.substring(0, id.length() - 4);
        try {
            last += "****";
        } catch (Exception e) {
        }
        return last;
    }

    /**
     * Caches row child views so they are looked up once per inflated row.
     */
    public class ViewHolder {
        public FrameLayout top;
        public TextView idcard;
        public TextView activated;
        public TextView statue;
        public TextView title;
        public TextView relation;
        public TextView phone;
        public TextView name;
        public TextView sex;
        public Button btn_qubd; // 删除家庭成员
        public Button btn_card;//绑定就诊卡
        public TextView medcard;//就诊卡信息
    }


    /**
     * 刷新列表
     */
    public void refresh(List<FamilyListEntity> l) {
        // A null or empty argument installs a new empty ArrayList, so the adapter never holds null
        // and add still works; otherwise the caller's list itself is kept.
        if (l != null && l.size() > 0) {
            this.list = l;
        } else {
            this.list = new ArrayList<FamilyListEntity>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * 增加单个数据
     */
    public void add(FamilyListEntity hos) {
        this.list.add(hos);
        this.notifyDataSetChanged();
    }

    /**
     * 增加数据列表
     */
    public void add(ArrayList<FamilyListEntity> hoss) {
        // Appends into the currently held list, which after refresh may be the caller's own list.
        this.list.addAll(hoss);
        this.notifyDataSetChanged();
    }

    /**
     * 清空列表 初始化
     */
    public void clearList(List<File> f) {
        // Empties the list passed in, not the adapter's own list, and notifies only when that list
        // had elements.
        int size = f.size();
        if (size > 0) {
            f.removeAll(f);
            notifyDataSetChanged();
        }
    }

}
