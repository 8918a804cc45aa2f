package com.travel.msgdis;

import config.Config;
import utils.LocalHttpClient;

public class Data {
	/**
	 * The next incoming SMS from the gateway's queue as JSON text, or null when none is queued.
	 */
	public static String getOneWillDispacher() {
		String data = LocalHttpClient.sendPost(Config.getValue("GetQueueUrl"), "", false);
		if (data == null || data.equals("")) {
			return null;
		}
		return data;
	}
}
