/* Stand-in for a client proxy of the operator's CRM SOAP service, which can't be had here: works on the subscribers of operator.CrmStore. */
package com.ztesoft.crm3.service;

import java.rmi.RemoteException;

import net.sf.json.JSONObject;

import operator.CrmStore;

import com.ztesoft.crm3.xsd.TQueryUserProfile4BasicResponse;
import com.ztesoft.crm3.xsd.TQueryUserProfileRequest;
import com.ztesoft.crm3.xsd.TQueryUserProfileResponse;

public class QueryPortTypeProxy {
	public TQueryUserProfile4BasicResponse queryUserProfile4Basic(TQueryUserProfileRequest request) throws RemoteException {
		JSONObject subscriber = CrmStore.subscriber(request.getMSISDN());
		return new TQueryUserProfile4BasicResponse(subscriber.getString("creditLimit"), subscriber.getString("subsId"),
				subscriber.getString("subsPlanCode"), subscriber.getString("paidFlag"));
	}

	public TQueryUserProfileResponse queryUserProfile(TQueryUserProfileRequest request) throws RemoteException {
		CrmStore.subscriber(request.getMSISDN(), request.getUserPwd());
		return new TQueryUserProfileResponse(request.getMSISDN());
	}
}
