/*
 * Carries a bound phone number and a passcode as plain strings through getters and setters.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class UpdateUserInfoResponse extends HttpResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Both fields start as empty strings, so reads before any set return "" rather than null.
     */
    private String mBindPhone = "";//绑定的手机
    private String mPasscode = ""; //短信验证码

    public String getBindPhone() {
        return mBindPhone;
    }

    public void setBindPhone(String mBindPhone) {
        this.mBindPhone = mBindPhone;
    }

    public String getPasscode() {
        return mPasscode;
    }

    public void setPasscode(String mPasscode) {
        this.mPasscode = mPasscode;
    }
}
