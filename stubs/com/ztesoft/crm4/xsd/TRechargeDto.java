/* Stand-in for a class that the client of the operator's CRM SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.crm4.xsd;

public class TRechargeDto {
	private long amount;
	private String rechargeDate;

	public TRechargeDto(long amount, String rechargeDate) {
		this.amount = amount;
		this.rechargeDate = rechargeDate;
	}

	public long getAmount() {
		return amount;
	}

	public String getRechargeDate() {
		return rechargeDate;
	}
}
