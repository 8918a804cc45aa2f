package com.travel.msgdis;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import config.Config;
import utils.LocalHttpClient;

public class Notify {
	/**
	 * Sends an SMS reply from the port to the phone through the SMS gateway.
	 */
	public static void sendMsg(String phone, String port, String msg) {
		try {
			String param = "srcid=" + URLEncoder.encode(port, "UTF-8") + "&destid=" + URLEncoder.encode(phone, "UTF-8")
					+ "&content=" + URLEncoder.encode(msg, "UTF-8");
			LocalHttpClient.sendPost(Config.getValue("SendMsgUrl"), param, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
