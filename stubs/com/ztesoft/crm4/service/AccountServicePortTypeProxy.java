/* Stand-in for a client proxy of the operator's CRM SOAP service, which can't be had here: works on the subscribers and vouchers of operator.CrmStore. */
package com.ztesoft.crm4.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import operator.CrmStore;

import com.ztesoft.crm4.xsd.TQueryRechargeListRequest;
import com.ztesoft.crm4.xsd.TQueryRechargeListResponse;
import com.ztesoft.crm4.xsd.TQueryUserBalanceRequest;
import com.ztesoft.crm4.xsd.TQueryUserBalanceResponse;
import com.ztesoft.crm4.xsd.TQueryVCInfoRequest;
import com.ztesoft.crm4.xsd.TQueryVCInfoResponse;
import com.ztesoft.crm4.xsd.TRechargeDto;

public class AccountServicePortTypeProxy {
	public TQueryVCInfoResponse queryVCInfo(TQueryVCInfoRequest request) throws RemoteException {
		return new TQueryVCInfoResponse(CrmStore.voucher(request.getVCPIN()).getString("amount"));
	}

	public TQueryUserBalanceResponse queryUserBalance(TQueryUserBalanceRequest request) throws RemoteException {
		return new TQueryUserBalanceResponse(CrmStore.balDtoList(CrmStore.subscriber(request.getMSISDN())));
	}

	/** The recharges dated from the start to the end date (yyyy-MM-dd), at most the last-record count of the latest. */
	public TQueryRechargeListResponse queryRechargeList(TQueryRechargeListRequest request) throws RemoteException {
		JSONArray recharges = CrmStore.subscriber(request.getMSISDN()).getJSONArray("recharges");
		List<TRechargeDto> list = new ArrayList<TRechargeDto>();
		for (int i = 0; i < recharges.size(); i++) {
			JSONObject recharge = recharges.getJSONObject(i);
			String date = recharge.getString("date");
			if (date.compareTo(request.getStartDate()) >= 0 && date.compareTo(request.getEndDate()) <= 0) {
				list.add(new TRechargeDto(recharge.getLong("amount"), date));
			}
		}
		int count = Math.min(list.size(), Integer.parseInt(request.getLastRecordCount()));
		list = list.subList(list.size() - count, list.size());
		return new TQueryRechargeListResponse(list.toArray(new TRechargeDto[count]));
	}
}
