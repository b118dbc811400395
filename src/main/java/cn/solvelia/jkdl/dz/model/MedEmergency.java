/*
 * Holds one record as mutable fields that are reached only through paired getters and setters,
 * with no validation, defaults or logic of its own. Every field is a reference type, so a new
 * instance starts with all of them null. The only constructor is the implicit no-argument one.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 症状信息表
 * 
 * @ClassName: MedEmergency
 * 
 */
public class MedEmergency {
	/**
	 * id is a boxed Integer, so it stays null until set, and unboxing that null into an int throws
	 * NullPointerException.
	 */
	private Integer id;
	private String emergencytype;
	private String emergencyname;
	private String content;
	private String comment;
	/**
	 * delflag is a free String; nothing here limits which values it takes.
	 */
	private String delflag;
	private String inputuser;
	private Date inputdate;
	private String inputunit;
	private Date lastmodifydate;
	private String lastmodifyuser;
	private String lastmodifyunit;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEmergencytype() {
		return emergencytype;
	}

	public void setEmergencytype(String emergencytype) {
		this.emergencytype = emergencytype;
	}

	public String getEmergencyname() {
		return emergencyname;
	}

	public void setEmergencyname(String emergencyname) {
		this.emergencyname = emergencyname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getInputuser() {
		return inputuser;
	}

	public void setInputuser(String inputuser) {
		this.inputuser = inputuser;
	}

	public Date getInputdate() {
		return inputdate;
	}

	/**
	 * The Date passed in is stored by reference, so changing that Date object afterwards also
	 * changes this record's inputdate; setLastmodifydate behaves the same way.
	 */
	public void setInputdate(Date inputdate) {
		this.inputdate = inputdate;
	}

	public String getInputunit() {
		return inputunit;
	}

	public void setInputunit(String inputunit) {
		this.inputunit = inputunit;
	}

	public Date getLastmodifydate() {
		return lastmodifydate;
	}

	public void setLastmodifydate(Date lastmodifydate) {
		this.lastmodifydate = lastmodifydate;
	}

	public String getLastmodifyuser() {
		return lastmodifyuser;
	}

	public void setLastmodifyuser(String lastmodifyuser) {
		this.lastmodifyuser = lastmodifyuser;
	}

	public String getLastmodifyunit() {
		return lastmodifyunit;
	}

	public void setLastmodifyunit(String lastmodifyunit) {
		this.lastmodifyunit = lastmodifyunit;
	}
}
