/*
 * Carries the same kind of slot data as AppointmentResouceTemplateEntity, but keeps hospital, both
 * department levels and the doctor as fastjson JSONObject values instead of typed entities. It
 * also adds a registerlocation field. It has only the implicit no-argument constructor, so every
 * value arrives through setters.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

import com.alibaba.fastjson.JSONObject;

public class AppointmentResouceTemplateGroupEntity {
	/**
	 * These four JSONObject fields hold key-value maps with no fixed shape, so callers must read
	 * each key themselves.
	 */
	private JSONObject deptl1;

	private JSONObject deptl2;

	private JSONObject doctor;
	
	private JSONObject hospital;

	private String registerfee;
	/**
	 * This field has no counterpart in AppointmentResouceTemplateEntity, so it is lost if data is
	 * copied field by field into that class.
	 */
	private String registerlocation;
	private String registertype;

	/**
	 * Reads 0 until set, because an int field cannot be null.
	 */
	private int resourcenumber;

	private String templateid;

	private String time;
	private String timeend;
	private String timestart;
	public JSONObject getHospital() {
		return hospital;
	}
	public void setHospital(JSONObject hospital) {
		this.hospital = hospital;
	}
	public JSONObject getDeptl1() {
		return deptl1;
	}

	/**
	 * By JavaBeans naming this setter maps to a property called deptL1, while getDeptl1 maps to
	 * deptl1. Tools that pair accessors by exact property name therefore see two different names,
	 * and renaming either accessor changes what they match.
	 */
	public void setDeptL1(JSONObject deptl1) {
		this.deptl1 = deptl1;
	}

	public JSONObject getDeptl2() {
		return deptl2;
	}

	public void setDeptL2(JSONObject deptl2) {
		this.deptl2 = deptl2;
	}

	public JSONObject getDoctor() {
		return doctor;
	}

	public void setDoctor(JSONObject doctor) {
		this.doctor = doctor;
	}

	public String getRegisterfee() {
		return registerfee;
	}

	public void setRegisterfee(String registerfee) {
		this.registerfee = registerfee;
	}

	public String getRegisterlocation() {
		return registerlocation;
	}

	public void setRegisterlocation(String registerlocation) {
		this.registerlocation = registerlocation;
	}

	public int getResourcenumber() {
		return resourcenumber;
	}

	public void setResourcenumber(int resourcenumber) {
		this.resourcenumber = resourcenumber;
	}

	public String getRegistertype() {
		return registertype;
	}

	public void setRegistertype(String registertype) {
		this.registertype = registertype;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeend() {
		return timeend;
	}

	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}

	public String getTimestart() {
		return timestart;
	}

	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}

}
