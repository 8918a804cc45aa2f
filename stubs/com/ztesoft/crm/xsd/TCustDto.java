/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm.xsd;

public class TCustDto {
	public TCustDto(String custName, String certType, String certNumber, String certAddress, String contactName, String contactPhone, String contactAddress, String recommended) {
	}
}
