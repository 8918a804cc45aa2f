/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm3.xsd;

public class TQueryUserProfileRequest {
	private String MSISDN;
	private String userPwd;

	public TQueryUserProfileRequest(String MSISDN, String IMSI, String userPwd) {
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
