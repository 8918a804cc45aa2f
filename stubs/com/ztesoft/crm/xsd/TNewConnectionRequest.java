/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TNewConnectionRequest {
	private String MSISDN;
	private String subsPlanCode;

	public TNewConnectionRequest(String MSISDN, String ICCID, String subsPlanCode, String contactChannel, String amount, String SN, TCustDto custDto, TDeliveryDto deliveryDto, TSubsAttrDto_NewConnection[] subsAttrDtoList, TServiceDto[] serviceDtoList, TGoodsDto[] goodsDtoList) {
		this.MSISDN = MSISDN;
		this.subsPlanCode = subsPlanCode;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getSubsPlanCode() {
		return subsPlanCode;
	}
}
