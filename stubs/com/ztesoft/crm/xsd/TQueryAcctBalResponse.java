/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TQueryAcctBalResponse {
	private TBalDtoListResponse[] balDtoList;
	private long creditLimitAcm;
	private long creditLimitRemain;

	public TQueryAcctBalResponse(TBalDtoListResponse[] balDtoList, long creditLimitAcm, long creditLimitRemain) {
		this.balDtoList = balDtoList;
		this.creditLimitAcm = creditLimitAcm;
		this.creditLimitRemain = creditLimitRemain;
	}

	public TBalDtoListResponse[] getBalDtoList() {
		return balDtoList;
	}

	public long getCreditLimitAcm() {
		return creditLimitAcm;
	}

	public long getCreditLimitRemain() {
		return creditLimitRemain;
	}
}
