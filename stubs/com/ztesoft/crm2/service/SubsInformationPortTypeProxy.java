/* Stand-in for a client proxy of the operator's CRM SOAP service, which can't be had here: works on the subscribers of operator.CrmStore. */
package com.ztesoft.crm2.service;

import java.rmi.RemoteException;

import net.sf.json.JSONArray;

import operator.CrmStore;

import com.ztesoft.crm2.xsd.TAuthUserMgnPwdRequest;
import com.ztesoft.crm2.xsd.TPricePlanActionDto;
import com.ztesoft.crm2.xsd.TResetUserMgnPwdRequest;
import com.ztesoft.crm2.xsd.TServiceDto;
import com.ztesoft.crm2.xsd.TSetServiceRequest;
import com.ztesoft.crm2.xsd.TSetUserIndiPricePlanRequest;

public class SubsInformationPortTypeProxy {
	public void setUserIndiPricePlan(TSetUserIndiPricePlanRequest request) throws RemoteException {
		JSONArray pricePlans = CrmStore.subscriber(request.getMSISDN()).getJSONArray("pricePlans");
		for (TPricePlanActionDto pricePlan : request.getPricePlanDtoList()) {
			pricePlans.add(pricePlan.getPricePlanCode());
		}
	}

	public void resetUserMgnPwd(TResetUserMgnPwdRequest request) throws RemoteException {
		CrmStore.subscriber(request.getMSISDN()).put("password", request.getUserPwd());
	}

	public void authUserMgnPwd(TAuthUserMgnPwdRequest request) throws RemoteException {
		CrmStore.subscriber(request.getMSISDN(), request.getUserPwd());
	}

	public void setService(TSetServiceRequest request) throws RemoteException {
		JSONArray services = CrmStore.subscriber(request.getMSISDN()).getJSONArray("services");
		for (TServiceDto service : request.getServiceDtoList()) {
			services.add(service.getServiceCode());
		}
	}
}
