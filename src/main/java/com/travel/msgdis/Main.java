package com.travel.msgdis;

import org.apache.log4j.PropertyConfigurator;

/**
 * Starts the SMS dispatcher: one incoming SMS after another from the gateway's queue, for ever.
 */
public class Main {
	public static void main(String[] args) {
		PropertyConfigurator.configure("log4j.properties");
		Business business = new Business();
		while (true) {
			business.doBusiness();
		}
	}
}
