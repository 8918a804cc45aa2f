/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm4.xsd;

public class TQueryRechargeListRequest {
	private String MSISDN;
	private String startDate;
	private String endDate;
	private String lastRecordCount;

	public TQueryRechargeListRequest(String MSISDN, String accountCode, String startDate, String endDate, String lastRecordCount) {
		this.MSISDN = MSISDN;
		this.startDate = startDate;
		this.endDate = endDate;
		this.lastRecordCount = lastRecordCount;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getLastRecordCount() {
		return lastRecordCount;
	}
}
