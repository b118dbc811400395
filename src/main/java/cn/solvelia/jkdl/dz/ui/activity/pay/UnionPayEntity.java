/*
 * Holds payment response fields that parseEntity fills from a JSON string, overriding the hook
 * inherited from BaseEntity. Parsing sets only six fields: merSign, tranId, mchantUserCode,
 * chrCode, reserve and url. The rest are read and written only through their getters and setters.
 * The class is Serializable, so a filled instance can be passed whole between screens or stored.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayEntity extends BaseEntity implements Serializable {

	private String merSign;
	private String tranId;
	private String chrCode;
	private String mchantUserCode;
	private String reserve;
	private String url;

    /**
     * From here down, none of these fields is set by parseEntity; they change only through their
     * setters.
     */
    private String merchantOrderId;
	
	private String bankcard;
	private String respCode;
	private String respDesc;
	private String merId;
	private String amount;

    public String getChrCode() {
        return chrCode;
    }

    public void setChrCode(String chrCode) {
        this.chrCode = chrCode;
    }

    public String getMerSign() {
        return merSign;
    }

    public void setMerSign(String merSign) {
        this.merSign = merSign;
    }

    public String getMchantUserCode() {
        return mchantUserCode;
    }

    public void setMchantUserCode(String mchantUserCode) {
        this.mchantUserCode = mchantUserCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTranId() {
		return tranId;
	}

	public void setTranId(String tranId) {
		this.tranId = tranId;
	}

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    @Override
	public void parseEntity(String response) throws JSONException {
		// A response that is not a JSON object makes this constructor throw JSONException, which
		// passes straight to the caller and leaves every field as it was.
		JSONObject object = new JSONObject(response);

        // isNull is true both when the key is absent and when it holds JSON null, so such a key
        // leaves the field's earlier value in place instead of clearing it.
        if (!object.isNull("MerSign")){
            this.merSign = object.getString("MerSign");
        }

        // The JSON key and the field name differ: "TransId" fills tranId.
        if (!object.isNull("TransId")){
            this.tranId = object.getString("TransId");
        }

        // "MerchantId" fills mchantUserCode, not merId; merId is never set from the response.
        if (!object.isNull("MerchantId")){
            this.mchantUserCode = object.getString("MerchantId");
        }

        if (!object.isNull("ChrCode")){
            this.chrCode = object.getString("ChrCode");
        }

        if (!object.isNull("Reserve")){
            this.reserve = object.getString("Reserve");
        }

        if (!object.isNull("Url")){
            this.url = object.getString("Url");
        }
	}

}
