/*
 * Holds one lab-result row with seven string fields and exposes them to ksoap2 through
 * KvmSerializable. getProperty and setProperty map index 0 to ID, 1 to ASSAYRECORDGUID, 2 to
 * OBSERVATIONSUB_NAME, 3 to OBSERVATIONVALUE, 4 to UNITS, 5 to TOPVALUE and 6 to BOTTOMVALUE. Its
 * public fields and setters also let fastjson fill it from JSON, as HistoryTestInfoActivity does
 * with the detail reply.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HistoryTestInfoEntity implements KvmSerializable {

	public String ID; 
	public String ASSAYRECORDGUID;
	public String OBSERVATIONSUB_NAME;
	public String OBSERVATIONVALUE;
	public String UNITS;

	public String TOPVALUE;
	public String BOTTOMVALUE;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getASSAYRECORDGUID() {
		return ASSAYRECORDGUID;
	}

	public void setASSAYRECORDGUID(String aSSAYRECORDGUID) {
		ASSAYRECORDGUID = aSSAYRECORDGUID;
	}

	public String getOBSERVATIONSUB_NAME() {
		return OBSERVATIONSUB_NAME;
	}

	public void setOBSERVATIONSUB_NAME(String oBSERVATIONSUB_NAME) {
		OBSERVATIONSUB_NAME = oBSERVATIONSUB_NAME;
	}

	public String getOBSERVATIONVALUE() {
		return OBSERVATIONVALUE;
	}

	public void setOBSERVATIONVALUE(String oBSERVATIONVALUE) {
		OBSERVATIONVALUE = oBSERVATIONVALUE;
	}

	public String getUNITS() {
		return UNITS;
	}

	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}

	public String getTOPVALUE() {
		return TOPVALUE;
	}

	public void setTOPVALUE(String tOPVALUE) {
		TOPVALUE = tOPVALUE;
	}

	public String getBOTTOMVALUE() {
		return BOTTOMVALUE;
	}

	public void setBOTTOMVALUE(String bOTTOMVALUE) {
		BOTTOMVALUE = bOTTOMVALUE;
	}

	@Override
	public Object getProperty(int index) {
		String o = null;
		// Indices outside 0 to 6 fall through to the default case and return null.
		switch (index) {
		case 0:
			o = ID;
			break;
			
		case 1:
			o = ASSAYRECORDGUID;
			break;
		case 2:
			o = OBSERVATIONSUB_NAME;
			break;
		case 3:
			o = OBSERVATIONVALUE;
			break;
		case 4:
			o = UNITS;
			break;
		case 5:
			o = TOPVALUE;
			break;
		case 6:
			o = BOTTOMVALUE;
			break;

		default:
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
	}

	@Override
	public void setProperty(int index, Object value) {

		// Each value is stored via toString, so a null value throws NullPointerException; indices
		// outside 0 to 6 are ignored.
		switch (index) {
		case 0:
			ID = value.toString();
			break;
		case 1:
			ASSAYRECORDGUID = value.toString();
			break;
		case 2:
			OBSERVATIONSUB_NAME = value.toString();
			break;
		case 3:
			OBSERVATIONVALUE = value.toString();
			break;
		case 4:
			UNITS = value.toString();
			break;
		case 5:
			TOPVALUE = value.toString();
			break;
		case 6:
			BOTTOMVALUE = value.toString();
			break;
		default:
			break;
		}

	}
}
