/*
 * Holds one report row as public string fields with getters and setters. HistoryTestListActivity
 * fills it by parsing the reply's data array and, on a tap, reads JYMD, ID, TITLE, the department
 * name and the timestamp. It also implements ksoap2's KvmSerializable. There, getProperty and
 * setProperty map indices 0 to 12 onto the fields in declaration order starting at ID, and both
 * methods must keep the same numbering.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Instances come from JSON parsing through the no-argument constructor, and one is also created as
 * the initial value of HistoryTestListActivity's click-listener field.
 */
public class HistoryTestListEntity implements KvmSerializable {

	/**
	 * JYMD is the only field with no index in the getProperty/setProperty mapping, so it is
	 * reachable only by name or getter.
	 */
	public String JYMD;//检验名称
	public String ID;//ID
	public String BRID;//用户id
	public String TITLE;//病人姓名
	public String SEX;//性别
	public String ASSAYRECORDGUID;//检验报告单唯一主键
	public String HOSPITALNAME;//医院名称
	public String OBSERVATIONDEPTCODE;//检验科室代码
	public String OBSERVATIONDEPTNAME;//检验科室名称
	public String OBSERVATIONOPTDEPTNAME;//就诊科室名称
	/**
	 * HistoryTestListActivity reads the first ten characters of this value as epoch seconds, so it
	 * must start with at least ten digits for a tap to succeed.
	 */
	public String OBSERVATIONDATETIME;//报告时间戳
	public String CREATECLINICIANNAME;//就诊医生姓名
	public String OBSERVATIONOPTNAME;//就诊时间
	public String OBSERVATIONCHECKNAME;//检验项目名称
	
	public String getJYMD() {
		return JYMD;
	}
	public void setJYMD(String jYMD) {
		JYMD = jYMD;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getBRID() {
		return BRID;
	}
	public void setBRID(String bRID) {
		BRID = bRID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public String getASSAYRECORDGUID() {
		return ASSAYRECORDGUID;
	}
	public void setASSAYRECORDGUID(String aSSAYRECORDGUID) {
		ASSAYRECORDGUID = aSSAYRECORDGUID;
	}
	public String getHOSPITALNAME() {
		return HOSPITALNAME;
	}
	public void setHOSPITALNAME(String hOSPITALNAME) {
		HOSPITALNAME = hOSPITALNAME;
	}
	public String getOBSERVATIONDEPTCODE() {
		return OBSERVATIONDEPTCODE;
	}
	public void setOBSERVATIONDEPTCODE(String oBSERVATIONDEPTCODE) {
		OBSERVATIONDEPTCODE = oBSERVATIONDEPTCODE;
	}
	public String getOBSERVATIONDEPTNAME() {
		return OBSERVATIONDEPTNAME;
	}
	public void setOBSERVATIONDEPTNAME(String oBSERVATIONDEPTNAME) {
		OBSERVATIONDEPTNAME = oBSERVATIONDEPTNAME;
	}
	public String getOBSERVATIONOPTDEPTNAME() {
		return OBSERVATIONOPTDEPTNAME;
	}
	public void setOBSERVATIONOPTDEPTNAME(String oBSERVATIONOPTDEPTNAME) {
		OBSERVATIONOPTDEPTNAME = oBSERVATIONOPTDEPTNAME;
	}
	public String getOBSERVATIONDATETIME() {
		return OBSERVATIONDATETIME;
	}
	public void setOBSERVATIONDATETIME(String oBSERVATIONDATETIME) {
		OBSERVATIONDATETIME = oBSERVATIONDATETIME;
	}
	public String getCREATECLINICIANNAME() {
		return CREATECLINICIANNAME;
	}
	public void setCREATECLINICIANNAME(String cREATECLINICIANNAME) {
		CREATECLINICIANNAME = cREATECLINICIANNAME;
	}
	public String getOBSERVATIONOPTNAME() {
		return OBSERVATIONOPTNAME;
	}
	public void setOBSERVATIONOPTNAME(String oBSERVATIONOPTNAME) {
		OBSERVATIONOPTNAME = oBSERVATIONOPTNAME;
	}
	public String getOBSERVATIONCHECKNAME() {
		return OBSERVATIONCHECKNAME;
	}
	public void setOBSERVATIONCHECKNAME(String oBSERVATIONCHECKNAME) {
		OBSERVATIONCHECKNAME = oBSERVATIONCHECKNAME;
	}

	@Override
	public Object getProperty(int arg0) {
		// An index outside 0 to 12 matches no case and leaves this null.
		Object result = null;
		// Indices follow the field order after JYMD. For example, 0 is ID, 4 is ASSAYRECORDGUID, 9
		// is OBSERVATIONDATETIME and 12 is OBSERVATIONCHECKNAME.
		switch(arg0){
			case 0://ID
				result = this.ID;
				break;
			case 1://BRID
				result = this.BRID;
				break;
			case 2://TITLE
				result = this.TITLE;
				break;
			case 3://SEX
				result = this.SEX;
				break;
			case 4://ASSAYRECORDGUID
				result = this.ASSAYRECORDGUID;
				break;
			case 5://HOSPITALNAME
				result = this.HOSPITALNAME;
				break;
			case 6://OBSERVATIONDEPTCODE
				result = this.OBSERVATIONDEPTCODE;
				break;
			case 7://OBSERVATIONDEPTNAME
				result = this.OBSERVATIONDEPTNAME;
				break;
			case 8://OBSERVATIONOPTDEPTNAME
				result = this.OBSERVATIONOPTDEPTNAME;
				break;
			case 9://OBSERVATIONDATETIME
				result = this.OBSERVATIONDATETIME;
				break;
			case 10://CREATECLINICIANNAME
				result = this.CREATECLINICIANNAME;
				break;
			case 11://OBSERVATIONOPTNAME
				result = this.OBSERVATIONOPTNAME;
				break;
			case 12://OBSERVATIONCHECKNAME
				result = this.OBSERVATIONCHECKNAME;
				break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Each value is stored through toString, so a null value throws NullPointerException and a
		// number is kept as its text form. An index outside 0 to 12 is ignored without error.
		switch(arg0){
			case 0://ID
				this.ID = arg1.toString();
				break;
			case 1://BRID
				this.BRID = arg1.toString();
				break;
			case 2://TITLE
				this.TITLE = arg1.toString();
				break;
			case 3://SEX
				this.SEX = arg1.toString();
				break;
			// Index 4 sets ASSAYRECORDGUID, the same slot getProperty reads for 4.
			case 4:
				this.ASSAYRECORDGUID = arg1.toString();
				break;
			case 5://HOSPITALNAME
				this.HOSPITALNAME = arg1.toString();
				break;
			case 6://OBSERVATIONDEPTCODE
				this.OBSERVATIONDEPTCODE = arg1.toString();
				break;
			case 7://OBSERVATIONDEPTNAME
				this.OBSERVATIONDEPTNAME = arg1.toString();
				break;
			case 8://OBSERVATIONOPTDEPTNAME
				this.OBSERVATIONOPTDEPTNAME = arg1.toString();
				break;
			case 9://OBSERVATIONDATETIME
				this.OBSERVATIONDATETIME = arg1.toString();
				break;
			case 10://CREATECLINICIANNAME
				this.CREATECLINICIANNAME = arg1.toString();
				break;
			case 11://OBSERVATIONOPTNAME
				this.OBSERVATIONOPTNAME = arg1.toString();
				break;
			case 12://OBSERVATIONCHECKNAME
				this.OBSERVATIONCHECKNAME = arg1.toString();
				break;
		}
	}
}
