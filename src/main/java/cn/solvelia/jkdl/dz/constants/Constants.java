/*
 * Gathers app-wide constants: paging sizes, a file directory, a service class name, a preferences
 * file name, SOAP namespaces and endpoints, server base addresses with the service URLs built from
 * them, and a map from lease status codes to labels. Most addresses are non-final statics, so code
 * elsewhere can reassign them. The addresses built from other fields are concatenated once, during
 * class initialization. Reassigning a base address later therefore leaves the fields already built
 * from it unchanged.
 */
package cn.solvelia.jkdl.dz.constants;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	public static final int PAGE_SIZE = 20;

	public static final String FILE_DIR = "/jkgs/pub/";

	/**
	 * 5 * 60 * 1000 milliseconds, that is five minutes.
	 */
	public static final long MSG_PER_TIME = 5 * 60 * 1000L;

	public static final String MESSAGE_SERVICE_NAME = "cn.solvelia.jkgs.dz.service.MessageService";

	public static final String SHARE_PREFERENCE_NAME = "jkgspub.pre";

	public static final String HOSPITAL_DUCTUIBARY_URL = "http://web.healthnet.example:88/TFHospital/HospitalIndex.aspx";

	// 预约
	public static final String YL_YY_NAMESPACE = "http://tempuri.org/";
	public static final String YL_YY_SOAPACTION_MAIN = "http://tempuri.org/IUserReservation/";
	public static final String YL_YY_USERMANAGER_SOAPACTION_MAIN = "http://tempuri.org/IUserManage/";
	public static final String YL_YY_WEBSERVICE_URL = "http://yuyue.shdc.org.cn/Reservation_Basic/UserReservationService.svc";
	public static final String YL_YY_USERMANAGER_WEBSERVICE_URL = "http://yuyue.shdc.org.cn/Reservation_Basic/UserManageService.svc";
	public static final int JMYY_AGE = 16;
	public static final String YL_YY_ORGID = "tfjk";
	/**
	 * Not final, so this update-check switch can be changed at runtime.
	 */
	public static  boolean SSL_VERSION_CHECK=true;//版本更新

	/** 正式服务器地址 */
	public static String HOST_ADDRESS = "http://app.hospital.example:8002/";
	public static String HOST_ADDRESS_yyjs = "http://app.hospital.example:8000/";
	public static String HOST_ADDRESS_YF = "http://app.hospital.example:8080/hospitalweb-dl/";
	public static String HOST_DL_HOSPITAL = "http://app.hospital.example:8001/bsapp/bsws.asmx/";
	public static String HOST_DL_PT="http://app.hospital.example:8002/SZService.svc/";
	 public static String Address = "http://testsvr.healthtest.example/";
	public static String UPGRADE_URL = "http://app.hospital.example:8000/apk/pub.apk";
	/**
	 * Built from HOST_ADDRESS_yyjs when the class loads, so it keeps the value that field had
	 * then.
	 */
	public static String HZQY = HOST_ADDRESS_yyjs + "Hosintro/images/pos/";

	public static String MNEWHOSTADDRESS = "http://svr.healthnet.example:81/SSL.svc/";
	/**
	 * Each of these fields is HOST_ADDRESS plus a fixed service suffix, for example HOST_ADDRESS1
	 * is HOST_ADDRESS followed by "ssl.svc/".
	 */
	public static String HOST_ADDRESS1 = HOST_ADDRESS + "ssl.svc/";
	public static String HOST_ADDRESS2 = HOST_ADDRESS + "DCS.svc/";
	public static String HOST_ADDRESS3 = HOST_ADDRESS + "UploadService/";
	public static String HOST_ADDRESS4 = HOST_ADDRESS + "MS.svc/";
	public static String HOST_BSOFT = HOST_ADDRESS + "BSoft.svc/";
	public static String HOST_BSOFT_szjkzx = "http://app.hospital.example:8002/BSoft.svc/";
	public static String HOST_BSOFTNEW = HOST_ADDRESS + "BSoftNew.svc/";
	public static String HOST_BSOFTNEW_wsxx = HOST_ADDRESS + "SZService.svc/";
	public static String HOST_SZ_HOSPITAL = HOST_ADDRESS + "SZService.svc/";
	public static String HOST_TF_HOSPITAL = HOST_ADDRESS
			+ "HospitalService.svc/";
	/**
	 * Static initializers run top to bottom, so this works only because HOST_ADDRESS1 is declared
	 * above it.
	 */
	public static String LOADING_IMAGE_URL = HOST_ADDRESS1
			+ "GetLoadImage?Type=2";
	/**
	 * Request method codes: 0 for GET, 1 for POST and 2 for the second POST variant.
	 */
	public static int HTTP_GET = 0;
	public static int HTTP_POST = 1;
	public static int HTTP_POST2 = 2;
	public static String CCBUSINESS_ADDRESS = "http://app.hospital.example:8080/zhmhService/";
	/**
	 * Derived from CCBUSINESS_ADDRESS at class load, like the other composed addresses.
	 */
	public static String JKJC_ADDRESS = CCBUSINESS_ADDRESS + "si/selfhealth/";
	public static String CCBUSINESS_GS_ADDRESS = "http://203.0.113.10:8888/";
	public static String DL_CS = "http://172.16.18.60:8070/";
	public static String PUBLIC_ACCOUNT_NAME = "健康";
	public static String OPEN_ID = "YOUR_OPEN_ID";
	public static String OPEN_KEY = "YOUR_OPEN_KEY";
	public static int DOCTOR_PAGE_SIZE = 10;

	public static String VIDEO_PACKNAME = "com.mhjkw.zsmh.video";
	public static String VIDEO_URL = "http://download.videohealth.example/download/video.apk";

	// 租赁状态 ：1：申请中；2：申请审核通过；3，申请审核不通过；4：同意发放；5：不同意发放；6：送货中；7：租赁中；8：续租申请；9：续租中；
	// 10：续租审核不通过；11：回收申请；12：确认回收
	public static final Map<String, String> LAEASE_ZLZT = new HashMap<String, String>() {
		{
			// An instance initializer in an anonymous HashMap subclass fills the map. Keys are
			// status codes held as strings, so "7" finds the in-lease label and the number 7 finds
			// nothing. The final reference does not stop later put calls from changing the
			// contents.
			put("1", "申请中");
			put("2", "申请审核通过");
			put("3", "申请审核不通过");
			put("4", "同意发放");
			put("5", "不同意发放");
			put("6", "送货中");
			put("7", "租赁中");
			put("8", "续租申请");
			put("9", "续租中");
			put("10", "续租审核不通过");
			put("11", "回收申请");
			put("12", "确认回收");
		}
	};

	//支付服务器的返回地址
	public static String notify_url = CCBUSINESS_ADDRESS + "alipay/notify";
	/**
	 * Kept as a placeholder value in the source, like OPEN_ID and OPEN_KEY.
	 */
	public static String rtid = "YOUR_RTID";
	public static String image_url="http://app.hospital.example:8000";
	public static String image_url_gdsz="http://web.healthnet.example:88";
	
	public static String MH_EHR_WAP_ADDRESS="http://203.0.113.20:9999/user/welcome.do";
	/**
	 * Ends with "orgcode=", so callers append an organization code to form the full page address.
	 */
	public static String COMMUNITY_PROFILE_WAP_ADDRESS="http://webportal.healthnet.example/Hosintro/index.aspx?orgcode=";
	
}
