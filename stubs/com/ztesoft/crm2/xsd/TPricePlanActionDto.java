/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm2.xsd;

public class TPricePlanActionDto {
	private String pricePlanCode;

	public TPricePlanActionDto(String pricePlanCode, long action, long effType, String effDate, String expDate, TPricePlanAttrDto[] pricePlanAttrDtoList) {
		this.pricePlanCode = pricePlanCode;
	}

	public String getPricePlanCode() {
		return pricePlanCode;
	}
}
