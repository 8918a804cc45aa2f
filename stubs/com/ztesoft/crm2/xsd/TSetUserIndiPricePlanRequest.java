/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm2.xsd;

public class TSetUserIndiPricePlanRequest {
	private String MSISDN;
	private TPricePlanActionDto[] pricePlanDtoList;

	public TSetUserIndiPricePlanRequest(String MSISDN, String userPwd, TPricePlanActionDto[] pricePlanDtoList, String contactChannel, String amount, String SN) {
		this.MSISDN = MSISDN;
		this.pricePlanDtoList = pricePlanDtoList;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public TPricePlanActionDto[] getPricePlanDtoList() {
		return pricePlanDtoList;
	}
}
