/*
 * Carries one record as a plain bean: private fields, one getter and one setter per field, and
 * nothing that checks or derives values. A fresh instance has every field null because all types
 * are references. The class defines no equals or hashCode, so two instances with identical values
 * are still unequal under equals.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 查体表
 * 
 * @ClassName: MedIndex
 * 
 */
public class MedIndex {
	/**
	 * Because id is a boxed Integer it can be null; compare two ids with equals, since == on
	 * Integer objects compares references outside the cached range of -128 to 127.
	 */
	private Integer id;
	private String firsttype;
	private String secondtype;
	private String indexcode;
	private String indexname;
	private String content;
	/**
	 * normal and clinical are plain Strings; no format or length is enforced here.
	 */
	private String normal;
	private String clinical;
	private String comment;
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

	public String getFirsttype() {
		return firsttype;
	}

	public void setFirsttype(String firsttype) {
		this.firsttype = firsttype;
	}

	public String getSecondtype() {
		return secondtype;
	}

	public void setSecondtype(String secondtype) {
		this.secondtype = secondtype;
	}

	public String getIndexcode() {
		return indexcode;
	}

	public void setIndexcode(String indexcode) {
		this.indexcode = indexcode;
	}

	public String getIndexname() {
		return indexname;
	}

	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getClinical() {
		return clinical;
	}

	public void setClinical(String clinical) {
		this.clinical = clinical;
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
	 * Stores the caller's Date reference without copying it, and getInputdate hands back that same
	 * object, so mutating either one alters this record.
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
