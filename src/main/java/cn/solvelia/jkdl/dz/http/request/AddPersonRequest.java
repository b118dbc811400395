/*
 * Builds an AddContact request to Constants.HOST_ADDRESS2, copying the token and nine contact
 * fields into mParams under lower-case keys such as realName, homepage and memo.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class AddPersonRequest extends HttpRequest {

	/**
	 * 添加联系人
	 *
	 */
	public AddPersonRequest(Class<? extends BaseEntity> c, final String token, final String name, final String mobile,
			final String tel, final String qq, final String msn, final String email, final String homePage,
			final String address, final String remark) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "AddContact";
		mParams.put("Token", token);
		// String.valueOf turns a null argument into the four-letter text "null", so a missing name
		// is sent as "null" rather than left out; the same holds for every contact field below,
		// while Token is put exactly as given.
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
