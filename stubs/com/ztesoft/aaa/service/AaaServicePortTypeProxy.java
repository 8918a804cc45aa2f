/* Stand-in for the client proxy of the operator's AAA SOAP service, which can't be had here: works on the subscribers of operator.CrmStore. */
package com.ztesoft.aaa.service;

import java.rmi.RemoteException;

import net.sf.json.JSONObject;

import operator.CrmStore;

import com.ztesoft.aaa.xsd.TAuthHeader;
import com.ztesoft.aaa.xsd.TModifyAccountReqDto;
import com.ztesoft.aaa.xsd.TModifyAccountResponseDto;

public class AaaServicePortTypeProxy {
	/** Stores the account's password: "00" when done, "01" for an account that the AAA doesn't hold. */
	public TModifyAccountResponseDto modifyAccount(TModifyAccountReqDto request, TAuthHeader authHeader) throws RemoteException {
		JSONObject subscriber = CrmStore.DATA.getJSONObject("subscribers").optJSONObject(request.getAccount());
		if (subscriber == null) {
			return new TModifyAccountResponseDto("01", "Account " + request.getAccount() + " does not exist");
		}
		subscriber.put("aaaPassword", request.getPassword());
		return new TModifyAccountResponseDto("00", "Success");
	}
}
