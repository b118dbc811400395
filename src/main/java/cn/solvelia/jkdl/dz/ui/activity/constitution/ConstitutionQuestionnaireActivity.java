/*
 * Runs a nine-constitution questionnaire. It loads the questions and each constitution's question
 * numbers from a bundled SQLite database, builds one row of five answer buttons per question, and
 * reveals the rows one at a time as each is answered. Answers are kept in map, keyed by 1-based
 * question position, with values 1 to 5. The submit handler sums the answers per constitution,
 * converts each sum to a 0 to 100 score, picks the result text and main category, and sends the
 * raw sums to the server on a background thread. The reply comes through handleMessage, which
 * opens the result screen on success. init must run before createCommonView, and the views must
 * exist before the gender default is set.
 */
package cn.solvelia.jkdl.dz.ui.activity.constitution;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.database.DatabaseHelperZytzbs;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.ZytzbsQuestion;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ConstitutionQuestionnaireActivity
 * @Description: 问卷调查表
 */
public class ConstitutionQuestionnaireActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(ConstitutionQuestionnaireActivity.class);

	// 数据库对象
	private SQLiteDatabase sqliteDatabase;
	// 定义集合保存数据
	private List<ZytzbsQuestion> qusetioncommon = new ArrayList<ZytzbsQuestion>();//通用问题集合
	private List<ZytzbsQuestion> questionman = new ArrayList<ZytzbsQuestion>();//男性问题集合
	private List<ZytzbsQuestion> questionwoman = new ArrayList<ZytzbsQuestion>();//女性问题集合
	/**
	 * Key is the question position, the same value as that RadioGroup's tag (1 to list size).
	 * Value is the checked button id, 1 for 没有 up to 5 for 总是.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();//保存RadioButton选项的值
	//  定义控件
	private Button btn_back;
	private Button btn_app;
	private String curtCardid;
	private String curtName;
	private String curtUsid;
	//临时布局
	private LinearLayout ll_tt;
	/**
	 * Used only as a scratch reference while each group's five buttons are built; afterwards it
	 * points at the last button created.
	 */
	RadioButton radiobutton;
	RadioGroup radiogroup;

	/*男女两个单选按钮*/
	RadioButton rb_man;
	RadioButton rb_woman;

	private int flag = 0;
	// 几种体质获取的题号
	private List<Integer> phz = new ArrayList<Integer>();//平和质
	private List<Integer> qxz = new ArrayList<Integer>();//气虚质
	private List<Integer> yxz = new ArrayList<Integer>();//阳虚质
	private List<Integer> yxz2 = new ArrayList<Integer>();//阴虚质
	private List<Integer> tsz = new ArrayList<Integer>();//痰湿质
	private List<Integer> xyz = new ArrayList<Integer>();//血瘀质
	private List<Integer> qyz = new ArrayList<Integer>();//气郁质
	private List<Integer> tbz = new ArrayList<Integer>();//特禀质
	private List<Integer> srz = new ArrayList<Integer>();//湿热质
	// 记录几种体质分数
	int phzsum = 0;//平和质分数
	int qxzsum = 0;//气虚质分数
	int yxzsum = 0;//阳虚质分数
	int yxz2sum = 0;//阴虚质分数
	int tszsum = 0;//痰湿质分数
	int xyzsum = 0;//血瘀质分数
	int qyzsum = 0;//气郁质分数
	int tbzsum = 0;//特禀质分数
	int srzsum = 0;//湿热质分数
	/**
	 * isphz stays true only if no biased score reaches 30; isphzjb stays true only if none reaches
	 * 40. Both are reset on every submit.
	 */
	boolean isphz = true;//判断是否平和质
	boolean isphzjb = true;//判断是否偏平和质
	/**
	 * Slot order matches name: indexes 0 to 7 are the biased constitutions, tested against 30 and
	 * 40. Index 8 is 平和质, tested against 60.
	 */
	Float[] zhf = new Float[9];//几种体质的转化分数
	String[] name = new String[]{"气虚质", "血瘀质", "阴虚质","痰湿质","湿热质","特禀质", "气郁质", "阳虚质", "平和质"};//几种体质
	List<String> ppList = new ArrayList<String>();// 偏向的体质
	List<String> ppqxList = new ArrayList<String>();// 偏向去向 的体质
	List<Float> ppzhfList = new ArrayList<Float>();// 偏向体质转化分数

	/**
	 * Reset to this prefix on each submit. The no-result case replaces the whole text instead of
	 * appending to it.
	 */
	String strRrsult = "判定结果为";//判定的结果字符串
	/**
	 * Stays null when no constitution qualifies, and is then put into the request map and the
	 * result intent as null.
	 */
	private String category;//后期需要保存的分段的字段
	/**
	 * Taken from the launching intent's back extra when present. Only the value yes, in any letter
	 * case, changes where the back key and back button go.
	 */
	private String back = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constitution_questionnaire);
		curtUsid = getCurrentMember().getStuNumber();
		curtCardid = getCurrentMember().getCardNumber();
		curtName = getCurrentMember().getRealName();
		initWidget();//初始化控件
		initData();//初始化数据
	}

	private void initData() {
		init();
		createCommonView(qusetioncommon);//性别通用问题显示view
		// Must follow createCommonView. The gender listener looks up the question TextView tagged
		// 120, which exists only once the views are built. Checking this button fires that
		// listener, so the 60th question starts with the male wording.
		rb_man.setChecked(true);//设置男性默认被选中

	}

	/*初始化男、女、通用问题集合*/
	private void init() {
		Intent intent = getIntent();

		if (intent.getStringExtra("back") != null) {
			back = intent.getStringExtra("back");
		}
		DatabaseHelperZytzbs dbHelper = new DatabaseHelperZytzbs(this);
		sqliteDatabase = dbHelper.getReadableDatabase();

		//执行查询
		Cursor cursor = sqliteDatabase.rawQuery("select * from zytzbs_question where xbsx=? or xbsx=? order by qid",
				new String[]{String.valueOf("通用"), String.valueOf("男")});

		Log.i("BgMedicineNew", cursor.getCount() + "");
		// The common list takes both 通用 and 男 rows in one qid order. Columns are read by position
		// from select *, so they rely on the table's column order: 0 id, 1 question text, 3
		// gender.
		while (cursor.moveToNext()) {

			int qid = cursor.getInt(0);//获取id
			String tcmquestion = cursor.getString(1);//获取名称
			String xbsx = cursor.getString(3);//获取性别
			ZytzbsQuestion yp = new ZytzbsQuestion(qid, tcmquestion, xbsx);
			qusetioncommon.add(yp);//存入通用集合里面
		}

		//执行查询
		cursor.close();
		cursor = sqliteDatabase.rawQuery("select * from zytzbs_question where xbsx=? order by qid",
				new String[]{String.valueOf("男")});
		while (cursor.moveToNext()) {

			int qid = cursor.getInt(0);
			String tcmquestion = cursor.getString(1);
			String xbsx = cursor.getString(3);
			ZytzbsQuestion yp = new ZytzbsQuestion(qid, tcmquestion, xbsx);
			questionman.add(yp);

		}
		//执行查询
		cursor.close();
		cursor = sqliteDatabase.rawQuery("select * from zytzbs_question where xbsx=? order by qid",
				new String[]{String.valueOf("女")});
		while (cursor.moveToNext()) {

			int qid = cursor.getInt(0);
			String tcmquestion = cursor.getString(1);
			String xbsx = cursor.getString(3);
			// 存入集合
			ZytzbsQuestion yp = new ZytzbsQuestion(qid, tcmquestion, xbsx);
			questionwoman.add(yp);

		}


		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("平和质")});
		// Each constitution's qid list comes from zytzbs_sstz in qid order. The scoring loops use
		// these qids as keys into map, so they must equal the 1-based positions of the questions
		// in the common list; a qid outside 1 to list size would unbox a null.
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			phz.add(qid);
		}


		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("气虚质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			qxz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("阳虚质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			yxz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("阴虚质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			yxz2.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("痰湿质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			tsz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("血瘀质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			xyz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("气郁质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			qyz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("特禀质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			tbz.add(qid);
		}

		cursor.close();
		cursor = sqliteDatabase.rawQuery("select qid from zytzbs_sstz where tz=? order by qid",
				new String[]{String.valueOf("湿热质")});
		while (cursor.moveToNext()) {
			int qid = cursor.getInt(0);
			srz.add(qid);
		}
		cursor.close();
		// Each cursor is closed before the next query and the database is closed here. After this,
		// everything the activity needs is held in the lists.
		sqliteDatabase.close();

	}

	/**
	 * @param list
	 *            填充的条目 创建条目 以及模块化
	 */
	private void createCommonView(List<ZytzbsQuestion> list) {

		// 每增加一个问题 map对应 的RadioButton选项的值为 1
		for (int i = 1; i <= list.size(); i++) {
			// Pre-fills every position with 1, the 没有 score, so map.get in the scoring loops
			// returns a value for every position from 1 to list size.
			map.put(i, 1);
		}
		// 设置RadioButton条目指定参数
		LinearLayout.LayoutParams mLineparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < list.size(); i++) {

			// 问题控件 Tag编号 从61开始
			// 显示问题
			TextView text = new TextView(this);
			// 设置问题的值
			text.setText(list.get(i).getTcmquestion());
			// 设置字体大小
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			text.setTextColor(getResources().getColor(R.color.constitution_question));
			// 设置内边距，文字之间的距离
			text.setPadding(0, 10, 0, 10);
			// With 60 questions, group tags run 1 to 60 and text tags 61 to 120, so
			// findViewWithTag can tell them apart. The gender listener relies on the 60th
			// question's text having tag 120 (61 + 59).
			text.setTag(61 + i);
			ll_tt.addView(text);


			// One new group per question. Its tag is its 1-based position, which mChangeRadio uses
			// both to find the next group and as the key into map.
			radiogroup = new RadioGroup(this);
			// 设置排列方式 0 是水平 ，1是垂直
			radiogroup.setOrientation(RadioGroup.HORIZONTAL);
			// 设置Tag编号 从 1开始
			radiogroup.setTag(1 + i);
			radiogroup.setPadding(0, 5, 0, 5);//设置内边距
			// 控件在布局中的参数
			RadioGroup.LayoutParams rbLineparams = new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			rbLineparams.weight = 1;// 设置权重

			// 设置选项 每一行五个选项
			radiobutton = new RadioButton(this);
			radiobutton.setText("没有");
			radiobutton.setTextColor(getResources().getColor(R.color.constitution_option));
			radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// Ids 1 to 5 repeat in every group and are the scores themselves. mChangeRadio stores
			// the checked id directly, so 没有 counts 1 and 总是 counts 5.
			radiobutton.setId(1);//设置这个单选按钮的ID
			radiobutton.setBackgroundResource(R.drawable.btn_constitution_class);//设置背景样式
			// A transparent button drawable hides the radio circle, so only the background
			// drawable shows the checked state.
			radiobutton.setButtonDrawable(android.R.color.transparent);
			radiobutton.setPadding(0, 15, 0, 15);//设置内边距
			radiogroup.addView(radiobutton, rbLineparams);//添加radiobutton

			radiobutton = new RadioButton(this);
			radiobutton.setText("很少");
			radiobutton.setTextColor(getResources().getColor(R.color.constitution_option));
			radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			radiobutton.setId(2);
			radiobutton.setButtonDrawable(android.R.color.transparent);
			radiobutton.setBackgroundResource(R.drawable.btn_constitution_class);
			radiobutton.setPadding(0, 15, 0, 15);
			radiogroup.addView(radiobutton, rbLineparams);

			radiobutton = new RadioButton(this);
			radiobutton.setText("有时");
			radiobutton.setTextColor(getResources().getColor(R.color.constitution_option));
			radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			radiobutton.setId(3);
			radiobutton.setBackgroundResource(R.drawable.btn_constitution_class);
			radiobutton.setButtonDrawable(android.R.color.transparent);
			radiobutton.setPadding(0, 15, 0, 15);
			radiogroup.addView(radiobutton, rbLineparams);

			radiobutton = new RadioButton(this);
			radiobutton.setText("经常");
			radiobutton.setTextColor(getResources().getColor(R.color.constitution_option));
			radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			radiobutton.setId(4);
			radiobutton.setBackgroundResource(R.drawable.btn_constitution_class);
			radiobutton.setButtonDrawable(android.R.color.transparent);
			radiobutton.setPadding(0, 15, 0, 15);
			radiogroup.addView(radiobutton, rbLineparams);

			radiobutton = new RadioButton(this);
			radiobutton.setText("总是");
			radiobutton.setTextColor(getResources().getColor(R.color.constitution_option));
			radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			radiobutton.setId(5);
			radiobutton.setBackgroundResource(R.drawable.btn_constitution_class);
			radiobutton.setButtonDrawable(android.R.color.transparent);
			radiobutton.setPadding(0, 15, 0, 15);
			radiogroup.addView(radiobutton, rbLineparams);
			//两种状态 一种占位置，一种不占位置，意思就是出现与否该RadioGroup默认初始状态下是否存在


			if (i == 0) {

				// Only the first group starts visible. Each later one is revealed by mChangeRadio
				// when the previous group is answered, so questions are answered in order.
				radiogroup.setVisibility(View.VISIBLE);

			} else {

				radiogroup.setVisibility(View.GONE);

			}
			// 每一个RadioGroup添加监听事件
			radiogroup.setOnCheckedChangeListener(mChangeRadio);

			// 讲RadioGroup添加到LinearLayout主布局中
			ll_tt.addView(radiogroup, mLineparams);

			// A one-pixel-high, full-width divider goes under each question.
			LinearLayout.LayoutParams mLineparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			mLineparams2.setMargins(0, 20, 0, 20);


			View v = new View(this);
			v.setBackgroundResource(R.color.line_color);
			v.setPadding(0, 2, 0, 1);
			ll_tt.addView(v, mLineparams2);

		}
		//添加提交按钮
		Button button = new Button(this);
		button.setText("提交");
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.btn_common);
		// Tag 250 lets mChangeRadio find this button. INVISIBLE keeps its space in the layout
		// until group 60 is answered.
		button.setTag(250);
		button.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 30);//设置边距
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Totals, flags, lists and texts are all reset first, so a repeated submit does
				// not add onto the previous result.
				phzsum = qxzsum = yxzsum = yxz2sum = tszsum = xyzsum = qyzsum = tbzsum = srzsum = 0;
				isphz = true;
				isphzjb = true;
				ppList.clear();
				ppqxList.clear();
				ppzhfList.clear();
				strRrsult = "判定结果为";
				category = null;
				// 平和质 :  1 没有     2 很少     3有时     4 经常    5 总是

				for (int i = 0; i < phz.size(); i++) {

					int j;
					// These indexes are positions within the phz list, not qids. Items 1, 2, 3, 4,
					// 6 and 7 are scored in reverse, so 总是 (5) counts 1 and 没有 (1) counts 5. Items
					// 0, 5 and any beyond 7 count as answered.
					if (i == 1 || i == 2 || i == 3 || i == 4 || i == 6 || i == 7) { //数组项 计算分值

						j = 6 - map.get(phz.get(i));

					} else {

						j = map.get(phz.get(i));

					}
					phzsum += j;

				}

				//气虚质 ：         1没有   2 很少  3有时  4 经常  5 总是
				for (int i = 0; i < qxz.size(); i++) {
					qxzsum += map.get(qxz.get(i));
				}

				// 阳虚质    1 没有 2 很少  3 有时  4 经常  5 总是
				for (int i = 0; i < yxz.size(); i++) {
					yxzsum += map.get(yxz.get(i));

				}

				// 阴虚质    1 没有 2 很少  3 有时  4 经常  5 总是
				for (int i = 0; i < yxz2.size(); i++) {
					yxz2sum += map.get(yxz2.get(i));

				}


				//痰湿质   1 没有 2 很少 3 有时  4经常  5总是
				for (int i = 0; i < tsz.size(); i++) {
					tszsum += map.get(tsz.get(i));


				}


				//血瘀质   1 没有 2 很少 3 有时 4 经常 5 总是
				for (int i = 0; i < xyz.size(); i++) {
					xyzsum += map.get(xyz.get(i));

				}

				for (int i = 0; i < qyz.size(); i++) {
					qyzsum += map.get(qyz.get(i));

				}


				for (int i = 0; i < tbz.size(); i++) {
					tbzsum += map.get(tbz.get(i));

				}

				// The loop stops one short, so the last qid in srz is left out of the sum. srzzh
				// below also uses size minus 1 as its item count, keeping the two consistent.
				for (int i = 0; i < srz.size() - 1; i++) {
					srzsum += map.get(srz.get(i));
				}

				/**----------------------统计结束---------------------------------*/

				//--------------------计算转换分
				//  转化分数 =  (原始分- 条目数)/（条目数 X（5-1））X100
				float phzzh = (float) (phzsum - phz.size()) / phz.size() / 4 * 100;

				// Each converted score is (sum − n) / (4n) × 100 for n items, which maps all-没有 to
				// 0 and all-总是 to 100. For example, n = 8 and sum = 20 give 12 / 32 × 100 = 37.5.
				// An empty list gives 0/0, which is NaN as a float and fails every comparison
				// below.
				float qxzzh = (float) (qxzsum - qxz.size()) / qxz.size() / 4 * 100;
				float yxzzh = (float) (yxzsum - yxz.size()) / yxz.size() / 4 * 100;
				float yxz2zh = (float) (yxz2sum - yxz2.size()) / yxz2.size() / 4 * 100;
				float tszzh = (float) (tszsum - tsz.size()) / tsz.size() / 4 * 100;
				float xyzzh = (float) (xyzsum - xyz.size()) / xyz.size() / 4 * 100;
				float qyzzh = (float) (qyzsum - qyz.size()) / qyz.size() / 4 * 100;
				float tbzzh = (float) (tbzsum - tbz.size()) / tbz.size() / 4 * 100;
				float srzzh = (float) (srzsum - (srz.size() - 1)) / (srz.size() - 1) / 4 * 100;

				// Stored in name's order, so zhf[i] and name[i] describe the same constitution.
				zhf[0] = qxzzh;//气虚质
				zhf[1] = xyzzh;//血瘀质
				zhf[2] = yxz2zh;//阴虚质
				zhf[3] = tszzh;//痰湿质
				zhf[4] = srzzh;//湿热质
				zhf[5] = tbzzh;//特禀质
				zhf[6] = qyzzh;//气郁质
				zhf[7] = yxzzh;//阳虚质
				zhf[8] = phzzh;//平和质

				//根据转化分数筛选偏颇体质和倾向体质
				for (int i = 0; i < 8; i++) {
					// At 40 or more a constitution is biased, and its name and score go into
					// ppList and ppzhfList at the same index. From 30 up to 40 it only marks a
					// tendency, so 37.5 goes into ppqxList. Both cases clear isphz; only the first
					// clears isphzjb.
					if (zhf[i] >= 40) {

						isphz = false;
						isphzjb = false;
						ppList.add(name[i]);
						ppzhfList.add(zhf[i]);

					} else if (zhf[i] >= 30 && zhf[i] < 40) {
						isphz = false;
						ppqxList.add(name[i]);
					}


				}

				// The branches are checked in this order: 平和质 at 60 or more with no other score
				// reaching 30; 平和质 at 60 or more with only tendencies; then no biased type,
				// exactly one, or several. A 平和质 score below 60 skips the first two branches even
				// if every other score is low.
				if (zhf[8] >= 60 && isphz) { // 最后判定
					category = "平和质";
					strRrsult = strRrsult + "平和质";

				} else if (zhf[8] >= 60 && isphzjb) {
					category = "平和质";
					strRrsult = strRrsult + "基本是平和质，有";

					for (String s : ppqxList) {
						strRrsult = strRrsult + s + "、";
					}
					// ppqxList cannot be empty here: isphz false with isphzjb true means some
					// score lies from 30 up to 40. Cutting the last character therefore drops only
					// the trailing 、.
					strRrsult = strRrsult.substring(0, strRrsult.length() - 1);
					strRrsult = strRrsult + "倾向";

				} else if (ppzhfList.size() == 0) {
					// This replaces the whole text, dropping the 判定结果为 prefix, and category stays
					// null.
					strRrsult = "非平和质" + "," + "非偏颇体质";
				} else if (ppzhfList.size() == 1) {
					category = ppList.get(0);
					strRrsult = strRrsult + ppList.get(0);

				} else {
					//多种体质比较

					//第一个转化分数，第一个体质名称
					float max = ppzhfList.get(0);
					// Strict > keeps the earliest maximum on ties, which is the lowest zhf index.
					// For example, two scores of 50 pick the one listed first in name.
					int maxi = 0;
					for (int i = 0; i < ppzhfList.size(); i++) {

						if (ppzhfList.get(i) > max) {
							max = ppzhfList.get(i);
							maxi = i;
						}
					}
					String maxStr = ppList.get(maxi);
					// Removing the winner by index leaves the other biased names in ppList order
					// to follow 兼有. The substring below then drops the final 、.
					ppList.remove(maxi);
					category = maxStr;
					strRrsult = strRrsult + maxStr + "，兼有";
					for (String s : ppList) {
						strRrsult = strRrsult + s + "、";
					}
					strRrsult = strRrsult.substring(0, strRrsult.length() - 1);


				}


				//                       计算结束
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
				Date date = new Date();
				String Date1 = df.format(date);// new Date()为获取当前系统时间

				//拼接链接后提交
				showLoadingView();
				// This local map shadows the answer map field. SCORE1 to SCORE9 carry the raw
				// sums, not the converted scores, in the order 平和, 气虚, 阳虚, 阴虚, 血瘀, 痰湿, 湿热, 气郁, 特禀,
				// which differs from the zhf order.
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", GlobalManager.getToken(mBaseActivity));
				map.put("sn", getCurrentMember().getSN());
				map.put("SCORE1", String.valueOf(phzsum));
				map.put("SCORE2", String.valueOf(qxzsum));
				map.put("SCORE3", String.valueOf(yxzsum));
				map.put("SCORE4", String.valueOf(yxz2sum));
				map.put("SCORE5", String.valueOf(xyzsum));
				map.put("SCORE6", String.valueOf(tszsum));
				map.put("SCORE7", String.valueOf(srzsum));
				map.put("SCORE8", String.valueOf(qyzsum));
				map.put("SCORE9", String.valueOf(tbzsum));
				map.put("inputdate", Date1);
				map.put("result", strRrsult);
				map.put("main", category);
				// The request runs off the UI thread. The 1 passed here matches the message code
				// that handleMessage routes to insertconstitution, where the loading view is
				// dismissed.
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "InsertMedConstitution", map,1, Constants.HTTP_GET, false)).start();

			}
		});

		ll_tt.addView(button, lp);
	}


	//性别选择的监听事件
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup rg, int rbId) {

			// Tag 120 is the text of the 60th question (61 + 59). Only its wording changes with
			// gender; its answer key stays 60.
			TextView text = (TextView) ll_tt.findViewWithTag(120);
			switch (rbId) { //得到的是一个int类型
				case R.id.rb_man:
					text.setText("您的阴囊部位潮湿吗？");
					break;
				case R.id.rb_woman:
					text.setText("您带下色黄（白带颜色发黄）吗？");
					break;

			}

		}
	};


	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 如果group的Tag编号小于60 代表不是最后一个问题
			if (Integer.parseInt(group.getTag().toString()) < 60) {
				// group获取下一个界面问题并且显示
				RadioGroup groupnext = (RadioGroup) ll_tt.findViewWithTag(Integer.parseInt(group.getTag().toString()) + 1);
				// A group tagged below 60 reveals the group with the next tag. Re-answering an
				// earlier question just sets the next group visible again.
				groupnext.setVisibility(View.VISIBLE);
			}
			//判断问题id
			if (Integer.parseInt(group.getTag().toString()) == 60) {
				//显示提交按钮
				Button button = (Button) ll_tt.findViewWithTag(250);
				// Only group 60 shows the submit button. Because groups appear in order, every
				// earlier question has an answer by then.
				button.setVisibility(View.VISIBLE);

			}

			map.remove(Integer.parseInt(group.getTag().toString()));

			// The checked id, 1 to 5, becomes the score for this position and replaces any earlier
			// answer.
			map.put(Integer.parseInt(group.getTag().toString()), checkedId);

		}
	};




	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				insertconstitution(msg);
				break;

		}
	}

	private void insertconstitution(Message msg) {
		dismissLoadingView();
		// The result bundle entry is parsed as a JSON object. When success is true, the result
		// screen opens with the text and category computed at submit.
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		boolean inSucc = json.getBooleanValue("success");
		if (inSucc) {
			//跳转到结果界面
			Intent intent = new Intent(this, ConstitutionResultActivity.class);
			intent.putExtra("result", strRrsult);
			intent.putExtra("category",category);
			startActivity(intent);

		} else {
			// On failure a toast is shown only when wserror is set. Any other failure ends with
			// the loading view dismissed and nothing else.
			boolean isWSError = json.getBooleanValue("wserror");
			if (isWSError) {
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			}
		}

	}





    /*-------------------------------------创建数据库----------------------------------------------*/

	//  指定存放道路和指定道路的名称 ,打开只读访问一个给定路径由SQLiteCursor类打开的数据库。
	private static String DATABASE_PATH = "/data/data/cn.solvelia.shmh.dz/databases/";
	public static String dbName = "zytzbs.db";

	/**
	 * 判断数据库是否存在
	 */
	public boolean checkDataBase() {
		// Returns true only if the file at DATABASE_PATH + dbName opens read-only. An
		// SQLiteException is swallowed and counts as absent, and a database that does open is
		// closed at once.
		boolean flag = true;
		SQLiteDatabase checkDB = null;
		try {
			String databaseFilename = DATABASE_PATH + dbName;
			checkDB = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		if (checkDB == null) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 调用此方法存入数据库
	 */
	public void copyDataBase() throws IOException {
		String databaseFilenames = DATABASE_PATH + dbName;
		File dir = new File(DATABASE_PATH);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so the parent path must already exist.
			dir.mkdir();
		}
		//复制用的字节输出流
		FileOutputStream os = null;
		try {
			// Failing to open the output file is the only error rethrown to the caller.
			os = new FileOutputStream(databaseFilenames);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		InputStream is = getResources().openRawResource(R.raw.zytzbs);
		Log.d(TAG, "is:" + is.toString());
		byte[] buffer = new byte[8192];
		// 开始复制
		int count = 0;
		try {
			// Copies the raw resource in 8 KB chunks and flushes after each one. An IOException
			// during the copy stops the loop and is not rethrown; both streams are closed
			// afterwards.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} catch (IOException ex) {

		}
		try {
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the next screen, finishes this one, and then still passes the event
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (back.equalsIgnoreCase("yes")) {
				btnAppClick(mBaseActivity);
			} else {
				Intent intent = new Intent(this, ConstitutionMainActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	//初始化控件
	private void initWidget() {
		ll_tt = (LinearLayout) findViewById(R.id.ll_tt);
		// The gender group's listener is attached here, before initData builds the questions, so
		// the default selection made in initData reaches it.
		RadioGroup rg = (RadioGroup) findViewById(R.id.r_group);
		rg.setOnCheckedChangeListener(mOnCheckedChangeListener);

		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_back:
					// When viewing another member, result code 500 is returned to the caller
					// instead of opening a screen.
					if (!isCurrentMember()) {
						Intent intent = new Intent(ConstitutionQuestionnaireActivity.this, FamilyMainActivity.class);
						ConstitutionQuestionnaireActivity.this.setResult(500, intent);
						finish();

					} else if (back.equalsIgnoreCase("yes")) {
						btnAppClick(mBaseActivity);
						finish();
					} else {
						Intent intent = new Intent(ConstitutionQuestionnaireActivity.this, ConstitutionMainActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				case R.id.btn_app:
					Intent intent = new Intent(ConstitutionQuestionnaireActivity.this, HomeActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity if one is
					// already on the stack, and tab_num passes the tab index 2.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tab_num", 2);
					startActivity(intent);
					finish();
					break;
			}
		}
	};
}
