/* Stand-in for a class that the client of the operator's AAA SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.aaa.xsd;

public class TModifyAccountReqDto {
	private String account;
	private String password;

	public TModifyAccountReqDto(String account, String password, String effDate, String expDate, String tmpPassword, TModifyAccountAttrDto attrDtoList) {
		this.account = account;
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
