/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm3.xsd;

public class TQueryUserProfile4BasicResponse {
	private String creditLimit;
	private String subsID;
	private String subsPlanCode;
	private String paidFlag;

	public TQueryUserProfile4BasicResponse(String creditLimit, String subsID, String subsPlanCode, String paidFlag) {
		this.creditLimit = creditLimit;
		this.subsID = subsID;
		this.subsPlanCode = subsPlanCode;
		this.paidFlag = paidFlag;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public String getSubsID() {
		return subsID;
	}

	public String getSubsPlanCode() {
		return subsPlanCode;
	}

	public String getPaidFlag() {
		return paidFlag;
	}
}
