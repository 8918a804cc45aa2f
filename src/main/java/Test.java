/*
 * Command-line driver: the first argument names a command, and main calls the matching Business
 * method with the remaining arguments, printing the result for some commands. Some commands call
 * static Business methods and others use the instance created at startup. The "post" command
 * instead sends a request through LocalHttpClient.PostU and prints the response status and body.
 */
import com.travel.msgdis.Business;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.log4j.PropertyConfigurator;

import utils.LocalHttpClient;

public class Test {
	public static void main(String[] args) {
		Business business = new Business();
		// Logging is configured from log4j.properties in the working directory before any command
		// is dispatched.
		PropertyConfigurator.configure("log4j.properties");

		// Arguments are passed through unchecked, so too few arguments throws
		// ArrayIndexOutOfBoundsException, and an unmatched command does nothing.
		if (args[0].equals("checkUser")) {
			System.out.println(Business.getUserProfile(args[1]));
		} else if (args[0].equals("authUser")) {
			System.out.println(Business.queryUserInfo(args[1], args[2]));
		} else if (args[0].equals("queryAcct")) {
			System.out.println(Business.queryAcctBal(args[1], "", "N"));
		} else if (args[0].equals("buy")) {
			business.modifyWifiBusinessBo(args[1], args[2]);
		} else if (args[0].equals("query")) {
			business.queryUserBalance(args[1]);
		} else if (args[0].equals("queryUser")) {
			business.queryPriceUsage(args[1]);
		}

		else if (args[0].equals("cost")) {
			Business.queryUserCost(args[1]);
		} else if (args[0].equals("reload")) {
			Business.vCReload(args[1], "01834", args[2]);
		} else if (args[0].equals("reset")) {
			System.out.println(business.resetUserPwd(args[1], args[2]));
		} else if (args[0].equals("resetaaa")) {
			System.out.println(Business.modifyAccount(args[1], args[2]));
		} else if (args[0].equals("regsiter")) {
			String r = Business.newConnection(args[1]);
			System.out.println(r);
		} else if (args[0].equals("low")) {
			business.subscribeWifiBusiness(args[1], "01834", args[2]);
		}

		else if (args[0].equals("wrecharge")) {
			business.Recharge(args[1], args[2]);
		} else if (args[0].equals("qrecharge")) {
			Business.QueryRechargeList(args[1], "", "", "", "");
		} else if (args[0].equals("each")) {
			Business.queryEachAcctBal(args[1], args[2], "N");
		} else if (args[0].equals("subid")) {
			// Prints only the SubsId entry of the same profile map that checkUser prints whole.
			Map m = Business.getUserProfile(args[1]);
			System.out.println(m.get("SubsId"));
		} else if (args[0].equals("three")) {
			boolean f = Business.setUserThreePartCalling(args[1], "");
			System.out.println("three:" + f);
		} else if (args[0].equals("inter")) {
			Business.setUserInternationCall(args[1], "");
		} else if (args[0].equals("mo")) {
			boolean f = Business.modUserBasicInfo(args[1], args[2]);
			System.out.println(f);
		} else if (args[0].equals("post")) {
			// The status line is printed before the body so both appear in order on standard
			// output.
			HttpResponse response = LocalHttpClient.PostU(args[1]);
			System.out.println(response.getStatusLine());

			BufferedReader rd = null;
			String line = null;
			InputStream ins = null;
			try {
				ins = response.getEntity().getContent();

				rd = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent(), "utf-8"));
				// Reads the body line by line as UTF-8 and echoes each line.
				while ((line = rd.readLine()) != null) {
					System.out.println(line);
				}
				ins.close();
				rd.close();
			} catch (ParseException e) {

				// Errors are printed and main returns normally.
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}
}
