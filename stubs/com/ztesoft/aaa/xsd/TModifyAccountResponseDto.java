/* Stand-in for a class that the client of the operator's AAA SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.aaa.xsd;

public class TModifyAccountResponseDto {
	private String rtnCode;
	private String desc;

	public TModifyAccountResponseDto(String rtnCode, String desc) {
		this.rtnCode = rtnCode;
		this.desc = desc;
	}

	public String getRtnCode() {
		return rtnCode;
	}

	public String getDesc() {
		return desc;
	}
}
