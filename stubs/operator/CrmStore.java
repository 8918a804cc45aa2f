package operator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.namespace.QName;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.axis.AxisFault;

import com.ztesoft.crm.xsd.TBalDtoListResponse;

/**
 * Stand-in for the operator's CRM and AAA data, which can't be had here: the subscribers (keyed by
 * MSISDN) and vouchers (keyed by PIN) of stubs/crm.json, read once and kept in memory for the life of
 * the process. The com.ztesoft stand-in proxies work on it.
 */
public class CrmStore {
	public static final JSONObject DATA = load("stubs/crm.json");

	public static JSONObject load(String path) {
		try {
			return JSONObject.fromObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
	}

	/** A fault as the services send it: the code is a QName in the services' namespace. */
	public static AxisFault fault(String code, String message) {
		return new AxisFault(new QName("http://com.ztesoft.zsmart/xsd", code), message, null, null);
	}

	public static JSONObject subscriber(String msisdn) throws AxisFault {
		JSONObject subscriber = DATA.getJSONObject("subscribers").optJSONObject(msisdn);
		if (subscriber == null) {
			throw fault("9001", "Subscriber " + msisdn + " does not exist");
		}
		return subscriber;
	}

	public static JSONObject subscriber(String msisdn, String password) throws AxisFault {
		JSONObject subscriber = subscriber(msisdn);
		if (!subscriber.getString("password").equals(password)) {
			throw fault("9002", "Wrong password for " + msisdn);
		}
		return subscriber;
	}

	public static JSONObject voucher(String pin) throws AxisFault {
		JSONObject voucher = DATA.getJSONObject("vouchers").optJSONObject(pin);
		if (voucher == null) {
			throw fault("9004", "Voucher " + pin + " does not exist");
		}
		return voucher;
	}

	/** Credits an amount (1/100000 dollar) to Basic_Bal, where a credit is negative. */
	public static void credit(JSONObject subscriber, long amount) {
		JSONArray balances = subscriber.getJSONArray("balances");
		for (int i = 0; i < balances.size(); i++) {
			JSONObject balance = balances.getJSONObject(i);
			if ("Basic_Bal".equals(balance.getString("acctResCode"))) {
				balance.put("balance", balance.getLong("balance") - amount);
				return;
			}
		}
		JSONObject balance = new JSONObject();
		balance.put("acctResCode", "Basic_Bal");
		balance.put("balance", -amount);
		balances.add(balance);
	}

	public static TBalDtoListResponse[] balDtoList(JSONObject subscriber) {
		JSONArray balances = subscriber.getJSONArray("balances");
		TBalDtoListResponse[] list = new TBalDtoListResponse[balances.size()];
		for (int i = 0; i < list.length; i++) {
			JSONObject balance = balances.getJSONObject(i);
			list[i] = new TBalDtoListResponse(balance.getString("acctResCode"), balance.getLong("balance"));
		}
		return list;
	}
}
