/*
 * Holds one payment record as a Serializable bean whose fields mirror the columns of the malipay
 * table. DatebaseService fills it column by column when reading and reads it back when inserting.
 * Every value except the id is kept as a string, so fee and time are stored and handled as text.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and copies serialized before the change will no longer deserialize.
 */
@SuppressWarnings("serial")
public class AlipayBill implements Serializable {
	
	/**
	 * Row key used by findAlipayByid, delete and update; save never writes it.
	 */
	private int alipay_id;
	private String out_trade_no;//交易单号
	private String total_fee;//费用
	private String submit_id;
	private String alipay_time;
	private String alipay_partner;
	private String alipay_result;
	
	public AlipayBill() {
		super();
	}
	
	public AlipayBill(int alipay_id, String out_trade_no, String total_fee,
			String submit_id, String alipay_time, String alipay_partner,String alipay_result) {
		super();
		this.alipay_id = alipay_id;
		this.out_trade_no = out_trade_no;
		this.total_fee = total_fee;
		this.submit_id = submit_id;
		this.alipay_time = alipay_time;
		this.alipay_partner = alipay_partner;
		this.alipay_result = alipay_result;
	}
	
	public String getAlipay_result() {
		return alipay_result;
	}

	public void setAlipay_result(String alipay_result) {
		this.alipay_result = alipay_result;
	}

	public int getAlipay_id() {
		return alipay_id;
	}

	public void setAlipay_id(int alipay_id) {
		this.alipay_id = alipay_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getSubmit_id() {
		return submit_id;
	}

	public void setSubmit_id(String submit_id) {
		this.submit_id = submit_id;
	}

	public String getAlipay_time() {
		return alipay_time;
	}

	public void setAlipay_time(String alipay_time) {
		this.alipay_time = alipay_time;
	}

	public String getAlipay_partner() {
		return alipay_partner;
	}

	public void setAlipay_partner(String alipay_partner) {
		this.alipay_partner = alipay_partner;
	}
}
