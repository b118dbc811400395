package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 修改联系人
 *
 */
public class ChangePersonRequest extends HttpRequest {

	/**
	 * 修改联系人
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param id
	 *            联系人id
	 * @param name
	 *            姓名
	 * @param mobile
	 *            手机号码
	 * @param tel
	 *            电话号码
	 * @param qq
	 *            QQ号码
	 * @param msn
	 *            msn帐号
	 * @param email
	 *            电子邮箱
	 * @param homePage
	 *            个人网站
	 * @param address
	 *            住址
	 * @param remark
	 *            备注
	 */
	public ChangePersonRequest(Class<? extends BaseEntity> c, final String token, final String id, final String name,
			final String mobile, final String tel, final String qq, final String msn, final String email,
			final String homePage, final String address, final String remark) {
		super();
		mBaseEntityClass = c;
		// This uses HOST_ADDRESS2, the same host as AddPersonRequest and DeletePersonRequest.
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "EditContact";
		mParams.put("Token", token);
		// id is put as given, so null stays null. The fields below go through String.valueOf,
		// where null becomes the text "null".
		mParams.put("id", id);// id
		// Keys and conversions match AddPersonRequest plus id, so keep the two in step.
		mParams.put("realName", new StringBuilder(String.valueOf(name)).toString());// 姓名
		mParams.put("mobile", new StringBuilder(String.valueOf(mobile)).toString());// 手机号码
		mParams.put("tel", new StringBuilder(String.valueOf(tel)).toString());// 电话号码
		mParams.put("qq", new StringBuilder(String.valueOf(qq)).toString());// QQ号码
		mParams.put("msn", new StringBuilder(String.valueOf(msn)).toString());// msn帐号
		mParams.put("email", new StringBuilder(String.valueOf(email)).toString());// 电子邮箱
		mParams.put("homepage", new StringBuilder(String.valueOf(homePage)).toString());// 个人网站
		mParams.put("address", new StringBuilder(String.valueOf(address)).toString());// 住址
		mParams.put("memo", new StringBuilder(String.valueOf(remark)).toString());// 备注
	}
}
