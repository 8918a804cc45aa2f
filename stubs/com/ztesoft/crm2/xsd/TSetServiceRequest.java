/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm2.xsd;

public class TSetServiceRequest {
	private String MSISDN;
	private TServiceDto[] serviceDtoList;

	public TSetServiceRequest(String MSISDN, String userPwd, TServiceDto[] serviceDtoList, String contactChannel, String amount, String SN) {
		this.MSISDN = MSISDN;
		this.serviceDtoList = serviceDtoList;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public TServiceDto[] getServiceDtoList() {
		return serviceDtoList;
	}
}
