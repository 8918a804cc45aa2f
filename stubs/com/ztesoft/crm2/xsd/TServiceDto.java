/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm2.xsd;

public class TServiceDto {
	private String serviceCode;

	public TServiceDto(String serviceCode, String action, TAttrBO[] serviceAttrDtoList) {
		this.serviceCode = serviceCode;
	}

	public String getServiceCode() {
		return serviceCode;
	}
}
