/*
 * Holds one person's profile as parsed from a server JSON object, and can write part of it back
 * out as JSON. parseEntity reads each known key into its field, then turns any "PersonList" array
 * into RelationEntity items. jsonToString writes a subset of the fields under lowercase keys and
 * wraps them in a "Data" object. The getters and setters only read and replace fields, so state
 * changes only through setters or a call to parseEntity, which overwrites just the keys that are
 * present.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String fields with an empty-string default give "" from their getter when the JSON never
     * sets them; fields declared without a default, such as mBirthDay, the student and card
     * numbers, idCard and userKey, stay null until parsed or set.
     */
    private String mSN = "";
    private String mToken = "";
    private String mVersion = "";
    private String mUserName = "";
    private String mRealName = "";
    private String mOrgCode = "";
    private String mSchoolName = "";
    private String mClassName = "";
    private String mID = "";
    private String mUserID = "";
    private String mPassword = "";
    private String mMobile = "";
    private String mSex = "";
    /**
     * Stays null unless "birthday" or "BirthDay" is parsed or setBirthDay is called; in that case
     * jsonToString leaves the "birthday" key out.
     */
    private String mBirthDay;
    /**
     * appmodule is read and written only through this getter and setter; parseEntity and
     * jsonToString do not touch it.
     */
    public String getAppmodule() {
        return appmodule;
    }

    public void setAppmodule(String appmodule) {
        this.appmodule = appmodule;
    }

    private String mStuNumber;
    private String mStuCode;
    private String mCardNumber;
    public String getOutpatientcard() {
        return outpatientcard;
    }

    public void setOutpatientcard(String outpatientcard) {
        this.outpatientcard = outpatientcard;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * These fields are filled by parseEntity from lowercase keys and are written back by
     * jsonToString, except appmodule; patientid, userid and outpatientcard are accepted only in
     * lowercase.
     */
    private String idCard;
    private String patientid;
    private String appmodule;
    private String outpatientcard;
    private String userid;
    private String medicalcard;
    private String szjd;
    private String zrys;
    private String szjw;
    private String userKey;

    /**
     * There is no setter for userKey, so it changes only when parseEntity sees "userkey" or
     * "UserKey".
     */
    public String getUserKey() {
        return userKey;
    }

    public String getSzjd() {
        return szjd;
    }

    public void setSzjd(String szjd) {
        this.szjd = szjd;
    }

    public String getZrys() {
        return zrys;
    }

    public void setZrys(String zrys) {
        this.zrys = zrys;
    }

    public String getSzjw() {
        return szjw;
    }

    public void setSzjw(String szjw) {
        this.szjw = szjw;
    }

    public String getMedicalcard() {
        return medicalcard;
    }

    public void setMedicalcard(String medicalcard) {
        this.medicalcard = medicalcard;
    }

    public String getBirthDay() {
        return mBirthDay;
    }

    public void setBirthDay(String BirthDay) {
        this.mBirthDay = BirthDay;
    }

    public String getStuNumber() {
        return mStuNumber;
    }

    public void setStuNumber(String stuNumber) {
        this.mStuNumber = stuNumber;
    }

    public String getStuCode() {
        return mStuCode;
    }

    public void setStuCode(String stuCode) {
        this.mStuCode = stuCode;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    private String mSmsSign = "";
    private String mTel = "";
    private String mQQ = "";
    private String mMSN = "";
    private String mEmail = "";
    private String mHomepage = "";
    private String mAddress = "";
    private String mMemo = "";
    private String mCreateData = "";
    private String mCourseName = "";
    private String mLogo = "";

    /**
     * Stays 0 when neither "usertype" nor "UserType" is present.
     */
    private int mUserType;
    /**
     * Selection flag kept only in memory: parseEntity and jsonToString ignore it, so it changes
     * only through setChecked.
     */
    private boolean mChecked;

    /**
     * parseEntity appends to this list and never clears it, so parsing into the same instance
     * twice repeats the relations; after setRelations, later parsing appends to the list that was
     * passed in.
     */
    private List<RelationEntity> mRelations = new ArrayList<RelationEntity>();

    public String getSN() {
        return mSN;
    }

    public void setSN(String sN) {
        this.mSN = sN;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        this.mUserType = userType;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String username) {
        this.mUserName = username;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        this.mRealName = realName;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

    public void setSchoolName(String schoolName) {
        this.mSchoolName = schoolName;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getSmsSign() {
        return mSmsSign;
    }

    public void setSmsSign(String smsSign) {
        this.mSmsSign = smsSign;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String tel) {
        this.mTel = tel;
    }

    public String getQQ() {
        return mQQ;
    }

    public void setQQ(String qq) {
        this.mQQ = qq;
    }

    public String getMSN() {
        return mMSN;
    }

    public void setMSN(String mSN) {
        this.mMSN = mSN;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getHomepage() {
        return mHomepage;
    }

    public void setHomepage(String homepage) {
        this.mHomepage = homepage;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        this.mMemo = memo;
    }

    public String getCreateData() {
        return mCreateData;
    }

    public void setCreateData(String createData) {
        this.mCreateData = createData;
    }

    public String getCourseName() {
        return mCourseName;
    }

    public void setCourseName(String courseName) {
        this.mCourseName = courseName;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public List<RelationEntity> getRelations() {
        return mRelations;
    }

    public void setRelations(List<RelationEntity> relations) {
        mRelations = relations;
    }

    /**
     * Overrides BaseEntity's parser. A key that is absent or holds JSON null leaves its field
     * unchanged, so the defaults or earlier values survive partial input.
     */
    @Override
    public void parseEntity(String string) throws JSONException {
        // Throws JSONException when the text is not a JSON object, and no field has been changed
        // at that point.
        JSONObject object = new JSONObject(string);
        // Most keys are checked in lowercase first and then capitalized, so the capitalized form
        // wins when both are present: {"sn":"a","SN":"b"} leaves mSN as "b".
        if (!object.isNull("sn")) {
            this.mSN = object.getString("sn");
        }
        if (!object.isNull("SN")) {
            this.mSN = object.getString("SN");
        }
        if (!object.isNull("token")) {
            this.mToken = object.getString("token");
        }
        if (!object.isNull("Token")) {
            this.mToken = object.getString("Token");
        }
        // getInt throws JSONException if the value cannot be read as a number, which aborts the
        // whole parse part-way through with the earlier fields already assigned.
        if (!object.isNull("usertype")) {
            this.mUserType = object.getInt("usertype");
        }
        if (!object.isNull("UserType")) {
            this.mUserType = object.getInt("UserType");
        }
        if (!object.isNull("ver")) {
            this.mVersion = object.getString("ver");
        }
        if (!object.isNull("Ver")) {
            this.mVersion = object.getString("Ver");
        }
        // "name" and "Name" both fill mSchoolName, and "SchoolName", checked further down,
        // overwrites either: {"name":"x","SchoolName":"y"} gives "y".
        if (!object.isNull("name")) {
            this.mSchoolName = object.getString("name");
        }
        if (!object.isNull("Name")) {
            this.mSchoolName = object.getString("Name");
        }
        if (!object.isNull("username")) {
            this.mUserName = object.getString("username");
        }
        if (!object.isNull("UserName")) {
            this.mUserName = object.getString("UserName");
        }
        if (!object.isNull("orgcode")) {
            this.mOrgCode = object.getString("orgcode");
        }
        if (!object.isNull("OrgCode")) {
            this.mOrgCode = object.getString("OrgCode");
        }
        if (!object.isNull("SchoolName")) {
            this.mSchoolName = object.getString("SchoolName");
        }
        // ClassName, ID and UserID are accepted only in capitalized form.
        if (!object.isNull("ClassName")) {
            this.mClassName = object.getString("ClassName");
        }
        if (!object.isNull("realname")) {
            this.mRealName = object.getString("realname");
        }
        if (!object.isNull("RealName")) {
            this.mRealName = object.getString("RealName");
        }
        if (!object.isNull("ID")) {
            this.mID = object.getString("ID");
        }
        if (!object.isNull("password")) {
            this.mPassword = object.getString("password");
        }
        if (!object.isNull("Password")) {
            this.mPassword = object.getString("Password");
        }
        if (!object.isNull("UserID")) {
            this.mUserID = object.getString("UserID");
        }
        if (!object.isNull("mobile")) {
            this.mMobile = object.getString("mobile");
        }
        if (!object.isNull("Mobile")) {
            this.mMobile = object.getString("Mobile");
        }
        if (!object.isNull("sex")) {
            this.mSex = object.getString("sex");
        }
        if (!object.isNull("Sex")) {
            this.mSex = object.getString("Sex");
        }
        if (!object.isNull("SmsSign")) {
            this.mSmsSign = object.getString("SmsSign");
        }
        if (!object.isNull("Tel")) {
            this.mTel = object.getString("Tel");
        }
        if (!object.isNull("QQ")) {
            this.mQQ = object.getString("QQ");
        }
        if (!object.isNull("MSN")) {
            this.mMSN = object.getString("MSN");
        }
        if (!object.isNull("Email")) {
            this.mEmail = object.getString("Email");
        }
        if (!object.isNull("Homepage")) {
            this.mHomepage = object.getString("Homepage");
        }
        if (!object.isNull("Address")) {
            this.mAddress = object.getString("Address");
        }
        if (!object.isNull("Memo")) {
            this.mMemo = object.getString("Memo");
        }
        if (!object.isNull("CreateData")) {
            this.mCreateData = object.getString("CreateData");
        }
        if (!object.isNull("CourseName")) {
            this.mCourseName = object.getString("CourseName");
        }
        if (!object.isNull("logo")) {
            this.mLogo = object.getString("logo");
        }
        if (!object.isNull("Logo")) {
            this.mLogo = object.getString("Logo");
        }
        if (!object.isNull("stunumber")) {
            this.mStuNumber = object.getString("stunumber");
        }
        if (!object.isNull("StuNumber")) {
            this.mStuNumber = object.getString("StuNumber");
        }
        if (!object.isNull("cardnumber")) {
            this.mCardNumber = object.getString("cardnumber");
        }
        if (!object.isNull("CardNumber")) {
            this.mCardNumber = object.getString("CardNumber");
        }

        if (!object.isNull("stucode")) {
            this.mStuCode = object.getString("stucode");
        }
        if (!object.isNull("StuCode")) {
            this.mStuCode = object.getString("StuCode");
        }
        // A birthday value that is present replaces the null default. The value is kept as the raw
        // string, without date parsing.
        if (!object.isNull("birthday")) {
            this.mBirthDay = object.getString("birthday");
        }
        if (!object.isNull("BirthDay")) {
            this.mBirthDay = object.getString("BirthDay");
        }
        // medicalcard, szjd, zrys and szjw are read only under these lowercase keys.
        if (!object.isNull("medicalcard")){
            this.medicalcard=object.getString("medicalcard");
        }
        if (!object.isNull("szjd")){
            this.szjd=object.getString("szjd");
        }
        if (!object.isNull("zrys")){
            this.zrys=object.getString("zrys");
        }
        if (!object.isNull("szjw")){
            this.szjw=object.getString("szjw");
        }
        if (!object.isNull("userkey")){
            this.userKey=object.getString("userkey");
        }
        if (!object.isNull("UserKey")){
            this.userKey=object.getString("UserKey");
        }
        // "idcard" is read first and "idCard" overrides it when both exist.
        if (!object.isNull("idcard")){
            this.idCard=object.getString("idcard");
        }
        if (!object.isNull("idCard")){
            this.idCard=object.getString("idCard");
        }
        if (!object.isNull("patientid")){
            this.patientid=object.getString("patientid");
        }
        if (!object.isNull("userid")){
            this.userid=object.getString("userid");
        }
        if (!object.isNull("outpatientcard")){
            this.outpatientcard=object.getString("outpatientcard");
        }
        // Each array element is read with getString and handed to RelationEntity.parseEntity,
        // which parses it as a JSON object; a malformed element throws after the earlier elements
        // have already been added.
        if (!object.isNull("PersonList")) {
            JSONArray array = object.getJSONArray("PersonList");
            for (int i = 0; i < array.length(); i++) {
                RelationEntity item = new RelationEntity();
                String str = array.getString(i);
                item.parseEntity(str);
                mRelations.add(item);
            }
        }
    }

    /**
     * Builds an object using the lowercase keys that parseEntity also accepts, so parsing the
     * inner "Data" object restores these fields. ClassName, ID, UserID, SmsSign, Tel, QQ, MSN,
     * Email, Homepage, Address, Memo, CreateData, CourseName, Logo, relations, appmodule and the
     * checked flag are not written.
     */
    public String jsonToString() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("sn", mSN);
        jo.put("token", mToken);
        // The user type is written as a number, matching the getInt read in parseEntity.
        jo.put("usertype", mUserType);
        jo.put("ver", mVersion);
        // mSchoolName goes out as "name", which parseEntity maps back to mSchoolName.
        jo.put("name", mSchoolName);
        // For the fields that default to null, JSONObject.put with a null value adds no mapping,
        // so keys such as "birthday" or "idcard" are missing until a value is set.
        jo.put("birthday", mBirthDay);
        jo.put("stucode", mStuCode);
        jo.put("cardnumber", mCardNumber);
        jo.put("stunumber", mStuNumber);
        jo.put("realname", mRealName);
        jo.put("orgcode", mOrgCode);
        jo.put("mobile", mMobile);
        jo.put("medicalcard",medicalcard);
        jo.put("szjd", szjd);
        jo.put("zrys", zrys);
        jo.put("szjw", szjw);
        jo.put("userkey", userKey);
        jo.put("idcard", idCard);
        jo.put("patientid", patientid);
        jo.put("userid", userid);
        jo.put("username", mUserName);
        jo.put("password", mPassword);
        jo.put("outpatientcard", outpatientcard);
        jo.put("sex", mSex);
        // The payload is nested under "Data", so the returned string has the form {"Data":{...}}.
        // It cannot be passed straight back to parseEntity, because parseEntity would find none of
        // its keys at the top level.
        JSONObject jo2 = new JSONObject();
        jo2.put("Data", jo);
        return jo2.toString();
    }
}
