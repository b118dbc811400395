/*
 * Holds one patient or user profile as flat String fields: identity and visit-card details,
 * contact people and phones, home address data, name, sex, age, user ids and a hospital id. It is
 * created empty and filled with setters, or filled at once by an eighteen-argument constructor. No
 * method validates, parses or links any of the fields. toString lists every field in the
 * constructor's parameter order.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

public class AppointmentUserInfoEntity {
	/**
	 * All fields are Strings and start as null. Values such as age, sex and homezip are kept as
	 * text exactly as given, with no range or format check.
	 */
	private String assountstatustype;
	private String contacter;
	private String contactertelephonenumber;
	private String homeaddress;
	private String hometelephonenumber;
	private String homezip;
	
	
	
	private String identitycardno;
	private String identitycardtype;
	
	/**
	 * 就诊卡号
	 */
	private String medicinecardno;
	/**
	 * 就诊卡类型
	 */
	private String medicinecardtype;
	/**
	 * mobilenumber and cellphone are separate fields with separate setters. Setting one never
	 * changes the other, so code reading a phone number must choose which field to use.
	 */
	private String mobilenumber;
	private String name;
	private String sex;
	/**
	 * This is the only camel-case field name here, so its accessors are getUserId and setUserId,
	 * while username uses all lower case.
	 */
	private String  userId;
	private String username;
	/**
	 * Age is stored as a String, so an empty or non-numeric value is accepted and nothing computes
	 * it.
	 */
	private String age;
	private String cellphone;
	
	

	/**
	 * Declared last among the fields but passed ninth to the full constructor, between homezip and
	 * identitycardno.
	 */
	private String hospitalid;
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getAssountstatustype() {
		return assountstatustype;
	}
	public void setAssountstatustype(String assountstatustype) {
		this.assountstatustype = assountstatustype;
	}
	public String getContacter() {
		return contacter;
	}
	public void setContacter(String contacter) {
		this.contacter = contacter;
	}
	public String getContactertelephonenumber() {
		return contactertelephonenumber;
	}
	public void setContactertelephonenumber(String contactertelephonenumber) {
		this.contactertelephonenumber = contactertelephonenumber;
	}
	public String getHomeaddress() {
		return homeaddress;
	}
	public void setHomeaddress(String homeaddress) {
		this.homeaddress = homeaddress;
	}
	public String getHometelephonenumber() {
		return hometelephonenumber;
	}
	public void setHometelephonenumber(String hometelephonenumber) {
		this.hometelephonenumber = hometelephonenumber;
	}
	public String getHomezip() {
		return homezip;
	}
	public void setHomezip(String homezip) {
		this.homezip = homezip;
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
	public String getMobilenumber() {
		return mobilenumber;
	}
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	
	/**
	 * Leaves all eighteen fields null until the setters are called.
	 */
	public AppointmentUserInfoEntity() {
		super();
	}
	/**
	 * The parameter order differs from the field declaration order: it starts age,
	 * assountstatustype, cellphone, contacter. For example, the third argument goes to cellphone,
	 * not to contacter as the declaration order would suggest. All eighteen are Strings, so a
	 * misplaced argument compiles and silently lands in the wrong field.
	 */
	public AppointmentUserInfoEntity(String age, String assountstatustype,
			String cellphone, String contacter,
			String contactertelephonenumber, String homeaddress,
			String hometelephonenumber, String homezip, String hospitalid,
			String identitycardno, String identitycardtype,
			String medicinecardno, String medicinecardtype,
			String mobilenumber, String name, String sex, String userId,
			String username) {
		super();
		this.age = age;
		this.assountstatustype = assountstatustype;
		this.cellphone = cellphone;
		this.contacter = contacter;
		this.contactertelephonenumber = contactertelephonenumber;
		this.homeaddress = homeaddress;
		this.hometelephonenumber = hometelephonenumber;
		this.homezip = homezip;
		this.hospitalid = hospitalid;
		this.identitycardno = identitycardno;
		this.identitycardtype = identitycardtype;
		this.medicinecardno = medicinecardno;
		this.medicinecardtype = medicinecardtype;
		this.mobilenumber = mobilenumber;
		this.name = name;
		this.sex = sex;
		this.userId = userId;
		this.username = username;
	}
	@Override
	public String toString() {
		// Fields are printed in the same order as the constructor's parameters, with null values
		// printed as the text null.
		return "AppointmentUserInfoEntity [age=" + age
				+ ", assountstatustype=" + assountstatustype + ", cellphone="
				+ cellphone + ", contacter=" + contacter
				+ ", contactertelephonenumber=" + contactertelephonenumber
				+ ", homeaddress=" + homeaddress + ", hometelephonenumber="
				+ hometelephonenumber + ", homezip=" + homezip
				+ ", hospitalid=" + hospitalid + ", identitycardno="
				+ identitycardno + ", identitycardtype=" + identitycardtype
				+ ", medicinecardno=" + medicinecardno + ", medicinecardtype="
				+ medicinecardtype + ", mobilenumber=" + mobilenumber
				+ ", name=" + name + ", sex=" + sex + ", userId=" + userId
				+ ", username=" + username + "]";
	}
	
	
	
	

}
