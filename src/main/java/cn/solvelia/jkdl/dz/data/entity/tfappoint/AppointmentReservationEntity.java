/*
 * Holds one confirmed reservation as a mutable record: plain String fields for the card,
 * organisation, queue, status and user data, plus one nested AppointmentResouceTemplateEntity for
 * the booked slot. An instance is either created empty and filled through setters, or filled all
 * at once by the fifteen-argument constructor. No method validates, parses or copies anything;
 * toString simply joins every field, nested template included.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 预约成功之后的队列实体
 *
 */
public class AppointmentReservationEntity {
	
	
	/**
	 * Every String field starts as null under the no-argument constructor and keeps whatever a
	 * setter passes, including null or an empty string, since nothing here checks or converts the
	 * values; status and submittime, for example, stay opaque text.
	 */
	private String cancellable;
	private String identitycardno;
	private String identitycardtype;
	private String medicinecardno;
	private String medicinecardtype;
	
	
	private String operation;
	private String orgid;
	private String queuenumber;
	
	/**
	 * 预约成功的id
	 */
	private String reservationid;
	private String resourceid;
	
	/**
	 * 预约模板实体
	 */
	private AppointmentResouceTemplateEntity resourcetemplate;
	
	private String status;
	private String submittime;
	private String userid;
	private String username;
	
	
	public String getCancellable() {
		return cancellable;
	}
	public void setCancellable(String cancellable) {
		this.cancellable = cancellable;
	}
	public String getIdentitycardno() {
		return identitycardno;
	}
	public void setIdentitycardno(String identitycardno) {
		this.identitycardno = identitycardno;
	}
	public String getIdentitycardtype() {
		return identitycardtype;
	}
	public void setIdentitycardtype(String identitycardtype) {
		this.identitycardtype = identitycardtype;
	}
	public String getMedicinecardno() {
		return medicinecardno;
	}
	public void setMedicinecardno(String medicinecardno) {
		this.medicinecardno = medicinecardno;
	}
	public String getMedicinecardtype() {
		return medicinecardtype;
	}
	public void setMedicinecardtype(String medicinecardtype) {
		this.medicinecardtype = medicinecardtype;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getQueuenumber() {
		return queuenumber;
	}
	public void setQueuenumber(String queuenumber) {
		this.queuenumber = queuenumber;
	}
	public String getReservationid() {
		return reservationid;
	}
	public void setReservationid(String reservationid) {
		this.reservationid = reservationid;
	}
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	/**
	 * Returns the same template object this reservation holds, so changes made through the
	 * returned reference also show up in this reservation.
	 */
	public AppointmentResouceTemplateEntity getResourcetemplate() {
		return resourcetemplate;
	}
	/**
	 * Stores the caller's reference as it is; a later change to that template object is also seen
	 * by this reservation.
	 */
	public void setResourcetemplate(
			AppointmentResouceTemplateEntity resourcetemplate) {
		this.resourcetemplate = resourcetemplate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * Leaves every field null, so an instance built this way carries data only once its setters
	 * are called.
	 */
	public AppointmentReservationEntity() {
		super();
	}
	
	/**
	 * The arguments must be given in exactly this order, which follows the field declarations.
	 * Fourteen of them are Strings, so swapping two of them, such as orgid and queuenumber, still
	 * compiles and silently stores each value in the wrong field.
	 */
	public AppointmentReservationEntity(String cancellable,
			String identitycardno, String identitycardtype,
			String medicinecardno, String medicinecardtype, String operation,
			String orgid, String queuenumber, String reservationid,
			String resourceid,
			AppointmentResouceTemplateEntity resourcetemplate, String status,
			String submittime, String userid, String username) {
		super();
		this.cancellable = cancellable;
		this.identitycardno = identitycardno;
		this.identitycardtype = identitycardtype;
		this.medicinecardno = medicinecardno;
		this.medicinecardtype = medicinecardtype;
		this.operation = operation;
		this.orgid = orgid;
		this.queuenumber = queuenumber;
		this.reservationid = reservationid;
		this.resourceid = resourceid;
		this.resourcetemplate = resourcetemplate;
		this.status = status;
		this.submittime = submittime;
		this.userid = userid;
		this.username = username;
	}
	@Override
	public String toString() {
		// Null fields print as the text null. The nested template is printed through its own
		// toString, which AppointmentResouceTemplateEntity does not override, so it appears as a
		// class name and hash code rather than as its fields.
		return "AppointmentReservationEntity [cancellable=" + cancellable
				+ ", identitycardno=" + identitycardno + ", identitycardtype="
				+ identitycardtype + ", medicinecardno=" + medicinecardno
				+ ", medicinecardtype=" + medicinecardtype + ", operation="
				+ operation + ", orgid=" + orgid + ", queuenumber="
				+ queuenumber + ", reservationid=" + reservationid
				+ ", resourceid=" + resourceid + ", resourcetemplate="
				+ resourcetemplate + ", status=" + status + ", submittime="
				+ submittime + ", userid=" + userid + ", username=" + username
				+ "]";
	}
	
	
	
	
}
