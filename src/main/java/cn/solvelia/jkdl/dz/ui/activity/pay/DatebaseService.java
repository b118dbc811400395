/*
 * Reads and writes the malipay table through one DatabaseHelper, turning rows into AlipayBill
 * objects and back. Queries go through the readable handle and changes through the writable one,
 * both fetched once in the constructor and kept for the object's life. Each finder walks a cursor,
 * copies all seven columns by name and closes the cursor. save inserts a new bill without id or
 * submit_id, and update fills in submit_id afterwards for a given id.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solvelia.jkdl.dz.data.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DatebaseService {
	
	private DatabaseHelper datebaseHelper;
	SQLiteDatabase READABLE_DB ;
	SQLiteDatabase WRITABLE_DB ;
	
	public DatebaseService(Context context){
		datebaseHelper = new DatabaseHelper(context);
		// Both handles are fetched once here, and every method below reuses them rather than
		// opening its own.
		READABLE_DB = datebaseHelper.getReadableDatabase();
		WRITABLE_DB = datebaseHelper.getWritableDatabase();
	}

	/**
	 * 查询全部
	 * @return
	 */
	public List<AlipayBill> findall(){
		// Returns an empty list when the table has no rows; null is returned only when the query
		// yields no cursor.
		List<AlipayBill> alipays = new ArrayList<AlipayBill>();
		Cursor cursor = READABLE_DB.rawQuery("select * from malipay",null);
		if(cursor != null){
			while(cursor.moveToNext()){
				AlipayBill alipay = new AlipayBill();
				// Columns are looked up by name on every row, so their order in the table does not
				// matter, but each named column must exist.
				alipay.setAlipay_id(cursor.getInt(cursor.getColumnIndex("alipay_id")));
				alipay.setOut_trade_no(cursor.getString(cursor.getColumnIndex("out_trade_no")));
				alipay.setTotal_fee(cursor.getString(cursor.getColumnIndex("total_fee")));
				alipay.setSubmit_id(cursor.getString(cursor.getColumnIndex("submit_id")));
				alipay.setAlipay_time(cursor.getString(cursor.getColumnIndex("alipay_time")));
				alipay.setAlipay_partner(cursor.getString(cursor.getColumnIndex("alipay_partner")));
				alipay.setAlipay_result(cursor.getString(cursor.getColumnIndex("alipay_result")));
				alipays.add(alipay);
			}
			cursor.close();
		}else{
			return null;
		}
		return alipays;
	}
	
	/**
	 * 通过id查询
	 * @param alipay_id
	 * @return
	 */
	public AlipayBill findAlipayByid(String alipay_id){
		AlipayBill alipay = null;
		// The id is bound as a string parameter; only the first matching row is copied, and null
		// is returned when none matches.
		Cursor cursor = READABLE_DB.rawQuery("select * from malipay where alipay_id = ?",new String[]{alipay_id});
		if(cursor != null){
			if(cursor.moveToNext()){
				alipay = new AlipayBill();
				alipay.setAlipay_id(cursor.getInt(cursor.getColumnIndex("alipay_id")));
				alipay.setOut_trade_no(cursor.getString(cursor.getColumnIndex("out_trade_no")));
				alipay.setTotal_fee(cursor.getString(cursor.getColumnIndex("total_fee")));
				alipay.setSubmit_id(cursor.getString(cursor.getColumnIndex("submit_id")));
				alipay.setAlipay_time(cursor.getString(cursor.getColumnIndex("alipay_time")));
				alipay.setAlipay_partner(cursor.getString(cursor.getColumnIndex("alipay_partner")));
				alipay.setAlipay_result(cursor.getString(cursor.getColumnIndex("alipay_result")));
			}
			cursor.close();
		}
		return alipay;
	}

	/**
	 * 通过交易号查询
	 * @param out_trade_no
	 * @return
	 */
	public AlipayBill findAlipayByOutNo(String out_trade_no){
		AlipayBill alipay = null;
		// Same mapping as findAlipayByid, keyed by trade number; if several rows share the number,
		// the first one the cursor returns is used.
		Cursor cursor = READABLE_DB.rawQuery("select * from malipay where out_trade_no = ?",new String[]{out_trade_no});
		if(cursor != null){
			if(cursor.moveToNext()){
				alipay = new AlipayBill();
				alipay.setAlipay_id(cursor.getInt(cursor.getColumnIndex("alipay_id")));
				alipay.setOut_trade_no(cursor.getString(cursor.getColumnIndex("out_trade_no")));
				alipay.setTotal_fee(cursor.getString(cursor.getColumnIndex("total_fee")));
				alipay.setSubmit_id(cursor.getString(cursor.getColumnIndex("submit_id")));
				alipay.setAlipay_time(cursor.getString(cursor.getColumnIndex("alipay_time")));
				alipay.setAlipay_partner(cursor.getString(cursor.getColumnIndex("alipay_partner")));
				alipay.setAlipay_result(cursor.getString(cursor.getColumnIndex("alipay_result")));
			}
			cursor.close();
		}
		return alipay;
	}
	
	/**
	 * 删除
	 * @param alipay_id
	 */
	public void delete(String alipay_id){
		// Null or empty ids return at once without touching the database.
		if(alipay_id == null || "".equals(alipay_id))
		{
			return;
		}
		WRITABLE_DB.execSQL("delete from malipay where alipay_id = ?",new String[]{alipay_id});
	}
	
	/**
	 * 保存支付宝信息
	 * @param alipay
	 */
	public void save(AlipayBill alipay){
		if(alipay != null)
		{
			// alipay_id and submit_id are left out of the insert; submit_id is only filled in
			// later by update.
			WRITABLE_DB.execSQL("insert into malipay(out_trade_no , total_fee , alipay_time , alipay_partner , alipay_result) values(? , ? , ? , ? , ?)",
				new String []{alipay.getOut_trade_no(),alipay.getTotal_fee(),alipay.getAlipay_time(),alipay.getAlipay_partner(),alipay.getAlipay_result()});
		}
	}
	
	public void update(String submit_id,String alipay_id){
		// The emptiness check runs on the untrimmed values, and only alipay_id is trimmed before
		// binding, so an id of " 7 " is bound as "7" while submit_id is stored exactly as given.
		if(submit_id == null || "".equals(submit_id) || alipay_id == null || "".equals(alipay_id))
		{
			return;
		}
		WRITABLE_DB.execSQL("update malipay set submit_id = ? where alipay_id = ? ",new String[]{submit_id,alipay_id.trim()});
	}
}
