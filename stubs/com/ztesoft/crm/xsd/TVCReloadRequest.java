/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TVCReloadRequest {
	private String MSISDN;
	private String VCPIN;

	public TVCReloadRequest(String MSISDN, String VCPIN, String DMSISDN, String sendSMSFlag) {
		this.MSISDN = MSISDN;
		this.VCPIN = VCPIN;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getVCPIN() {
		return VCPIN;
	}
}
