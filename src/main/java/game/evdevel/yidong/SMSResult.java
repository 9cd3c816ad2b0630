/*
 * A plain holder for one notification from the mobile billing platform. Each value is a String
 * field with a get and set pair, and toString lists all eight fields.
 */
package game.evdevel.yidong;

/**
 * 移动计费平台的通知（hRet、status、transIDO等）
 */
public class SMSResult {
	/**
	 * Every field is a String, numeric codes included, and stays null until it is set.
	 */
	private String hRet;
	private String status;
	private String transIDO;
	private String versionId;
	private String userId;
	private String cpParam;
	private String consumeCode;
	private String cpServiceId;

	public String gethRet() {
		return hRet;
	}

	public void sethRet(String hRet) {
		this.hRet = hRet;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTransIDO() {
		return transIDO;
	}

	public void setTransIDO(String transIDO) {
		this.transIDO = transIDO;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCpParam() {
		return cpParam;
	}

	public void setCpParam(String cpParam) {
		this.cpParam = cpParam;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	public String getCpServiceId() {
		return cpServiceId;
	}

	public void setCpServiceId(String cpServiceId) {
		this.cpServiceId = cpServiceId;
	}

	@Override
	public String toString() {
		// Fields that were never set appear as "null".
		return "SMSResult [hRet=" + hRet + ", status=" + status + ", transIDO=" + transIDO + ", versionId=" + versionId + ", userId=" + userId + ", cpParam=" + cpParam + ", consumeCode=" + consumeCode + ", cpServiceId=" + cpServiceId + "]";
	}
}
