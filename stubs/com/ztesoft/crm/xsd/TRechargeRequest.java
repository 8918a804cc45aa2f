/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TRechargeRequest {
	private String MSISDN;
	private long amount;

	public TRechargeRequest(String MSISDN, String SN, long amount, String sendSMSFlag, String contactChannel) {
		this.MSISDN = MSISDN;
		this.amount = amount;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public long getAmount() {
		return amount;
	}
}
