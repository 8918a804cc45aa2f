/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm2.xsd;

public class TResetUserMgnPwdRequest {
	private String MSISDN;
	private String userPwd;

	public TResetUserMgnPwdRequest(String MSISDN, String userPwd) {
		this.MSISDN = MSISDN;
		this.userPwd = userPwd;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getUserPwd() {
		return userPwd;
	}
}
