/* Stand-in for a client proxy of the operator's CRM SOAP service, which can't be had here: works on the subscribers and vouchers of operator.CrmStore. */
package com.ztesoft.crm.service;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import operator.CrmStore;

import com.ztesoft.crm.xsd.TModUserBasicInfoRequest;
import com.ztesoft.crm.xsd.TNewConnectionRequest;
import com.ztesoft.crm.xsd.TQueryAcctBalRequest;
import com.ztesoft.crm.xsd.TQueryAcctBalResponse;
import com.ztesoft.crm.xsd.TQueryPriceUsageRequest;
import com.ztesoft.crm.xsd.TQueryPriceUsageResponse;
import com.ztesoft.crm.xsd.TRechargeRequest;
import com.ztesoft.crm.xsd.TRechargeResponse;
import com.ztesoft.crm.xsd.TVCReloadRequest;
import com.ztesoft.crm.xsd.TVCReloadResponse;

public class CBSeatelPortTypeProxy {
	public void newConnection(TNewConnectionRequest request) throws RemoteException {
		JSONObject subscribers = CrmStore.DATA.getJSONObject("subscribers");
		if (subscribers.containsKey(request.getMSISDN())) {
			throw CrmStore.fault("9003", "Subscriber " + request.getMSISDN() + " already exists");
		}
		JSONObject subscriber = JSONObject.fromObject("{paidFlag:'0',creditLimit:'0',password:'',pricePlans:[],services:[],"
				+ "balances:[],creditLimitAcm:0,creditLimitRemain:0,recharges:[]}");
		subscriber.put("subsId", String.valueOf(10001 + subscribers.size()));
		subscriber.put("subsPlanCode", request.getSubsPlanCode());
		subscribers.put(request.getMSISDN(), subscriber);
	}

	public TVCReloadResponse VCReload(TVCReloadRequest request) throws RemoteException {
		JSONObject subscriber = CrmStore.subscriber(request.getMSISDN());
		JSONObject voucher = CrmStore.voucher(request.getVCPIN());
		if (voucher.getBoolean("used")) {
			throw CrmStore.fault("9005", "Voucher " + request.getVCPIN() + " is used");
		}
		CrmStore.credit(subscriber, voucher.getLong("amount"));
		voucher.put("used", true);
		return new TVCReloadResponse(CrmStore.balDtoList(subscriber));
	}

	public TQueryAcctBalResponse queryAcctBal(TQueryAcctBalRequest request) throws RemoteException {
		JSONObject subscriber = CrmStore.subscriber(request.getMSISDN());
		return new TQueryAcctBalResponse(CrmStore.balDtoList(subscriber), subscriber.getLong("creditLimitAcm"),
				subscriber.getLong("creditLimitRemain"));
	}

	public TQueryPriceUsageResponse queryPriceUsage(TQueryPriceUsageRequest request) throws RemoteException {
		JSONObject subscriber = CrmStore.subscriber(request.getMSISDN());
		return new TQueryPriceUsageResponse((String[]) subscriber.getJSONArray("pricePlans").toArray(new String[0]));
	}

	/** Credits the amount and records the recharge with today's date. */
	public TRechargeResponse recharge(TRechargeRequest request) throws RemoteException {
		JSONObject subscriber = CrmStore.subscriber(request.getMSISDN());
		CrmStore.credit(subscriber, request.getAmount());
		JSONObject recharge = new JSONObject();
		recharge.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		recharge.put("amount", request.getAmount());
		subscriber.getJSONArray("recharges").add(recharge);
		return new TRechargeResponse(CrmStore.balDtoList(subscriber));
	}

	public void modUserBasicInfo(TModUserBasicInfoRequest request) throws RemoteException {
		CrmStore.subscriber(request.getMSISDN()).put("language", request.getLanguage());
	}
}
