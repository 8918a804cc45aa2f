/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TModUserBasicInfoRequest {
	private String MSISDN;
	private String language;

	public TModUserBasicInfoRequest(String MSISDN, String p2, String p3, String p4, String p5, String p6, String language, TSubsAttrDto[] subsAttrDtoList) {
		this.MSISDN = MSISDN;
		this.language = language;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getLanguage() {
		return language;
	}
}
