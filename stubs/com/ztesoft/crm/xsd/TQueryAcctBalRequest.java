/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TQueryAcctBalRequest {
	private String MSISDN;

	public TQueryAcctBalRequest(String MSISDN, String accountCode, String acctResCode, String sendSMSFlag) {
		this.MSISDN = MSISDN;
	}

	public String getMSISDN() {
		return MSISDN;
	}
}
