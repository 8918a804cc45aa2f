import static com.travel.msgdis.StandIns.balance;
import static com.travel.msgdis.StandIns.lastReply;
import static com.travel.msgdis.StandIns.plans;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;

import com.travel.msgdis.StandIns;

import config.Config;
import utils.LocalHttpClient;

/** Each word of the command-line driver, against the stand-ins. */
public class DriverTest {
	static final String PREPAID = "181234567";
	static final String POSTPAID = "182345678";

	@BeforeClass
	public static void start() throws Exception {
		StandIns.start();
	}

	/**
	 * Answers everything main prints for these words; StandIns.out swaps System.out for a buffer
	 * and puts it back even when main throws.
	 */
	static String run(String... args) {
		return StandIns.out(() -> Test.main(args));
	}

	@org.junit.Test
	public void checkUserShowsTheProfile() {
		// The profile prints as a map; the postpaid number is expected with PaidFlag 1 and a
		// credit limit.
		String out = run("checkUser", POSTPAID);
		assertTrue(out, out.contains("SubsPlanCode=SEA_Regular_Postpaid"));
		assertTrue(out, out.contains("PaidFlag=1"));
		assertTrue(out, out.contains("CreditLimit=5000000"));
	}

	@org.junit.Test
	public void subidPrintsTheSubsId() {
		assertTrue(run("subid", PREPAID).endsWith("\n10001\n"));
	}

	@org.junit.Test
	public void authUserAnswersTheMsisdnOnlyForTheRightPassword() {
		// The right password gives the number with 855 in front; a wrong one gives -1.
		assertTrue(run("authUser", POSTPAID, "222222").endsWith("\n855" + POSTPAID + "\n"));
		assertTrue(run("authUser", POSTPAID, "wrong").endsWith("\n-1\n"));
	}

	@org.junit.Test
	public void queryPrintsTheBalances() {
		assertTrue(run("query", POSTPAID).contains("{\"acctResCode\":\"AAA_Data_Order\",\"balance\":2097152}"));
	}

	@org.junit.Test
	public void queryUserPrintsThePricePlans() {
		assertTrue(run("queryUser", POSTPAID).contains("\"innetlowwifipost\""));
	}

	@org.junit.Test
	public void buySetsTheHighSpeedPlanOfTheUserType() {
		// The counts are read first, so the check holds whatever other tests already added to
		// these shared subscribers; buy with 2 must add one innethighwifipre_2$ plan to the
		// prepaid number, and buy with 3 one innethighwifipost_3$ plan to the postpaid one.
		int pre = plans(PREPAID, "innethighwifipre_2$");
		int post = plans(POSTPAID, "innethighwifipost_3$");
		run("buy", PREPAID, "2");
		assertEquals("to " + PREPAID + " from 01834: Your wifi plan is now level 2.", lastReply());
		run("buy", POSTPAID, "3");
		assertEquals(pre + 1, plans(PREPAID, "innethighwifipre_2$"));
		assertEquals(post + 1, plans(POSTPAID, "innethighwifipost_3$"));
	}

	@org.junit.Test
	public void reloadTopsUpOnceByTheVoucher() {
		// A voucher credits only once: this PIN raises the balance by 5. A second use and an
		// unknown PIN both get the failure reply and leave the balance at before + 5.
		float before = balance(PREPAID);
		run("reload", PREPAID, "111122223333");
		assertEquals("to " + PREPAID + " from 01834: You have successfully top-up 5.0$.", lastReply());
		assertEquals(before + 5, balance(PREPAID), 0.001);
		run("reload", PREPAID, "111122223333");
		assertEquals("to " + PREPAID + " from 01834: Top-up operation failed. Please try again later.", lastReply());
		run("reload", PREPAID, "999");
		assertEquals("to " + PREPAID + " from 01834: Top-up operation failed. Please try again later.", lastReply());
		assertEquals(before + 5, balance(PREPAID), 0.001);
	}

	@org.junit.Test
	public void resetSetsBothPasswords() {
		// reset must print code:00 and end with true, and the new password must then pass
		// authUser.
		String out = run("reset", PREPAID, "reset1");
		assertTrue(out.endsWith("\ntrue\n"));
		assertTrue(out.contains("code:00"));
		assertTrue(run("authUser", PREPAID, "reset1").endsWith("\n855" + PREPAID + "\n"));
	}

	@org.junit.Test
	public void resetaaaAnswersTheAaaCode() {
		assertTrue(run("resetaaa", PREPAID, "aaa1").endsWith("\n00\n"));
		assertTrue(run("resetaaa", "100000000", "aaa1").endsWith("\n01\n"));
	}

	@org.junit.Test
	public void regsiterCreatesANewSubscriberOnce() {
		assertTrue(run("regsiter", "123000001").endsWith("\n0\n"));
		assertTrue(run("checkUser", "123000001").contains("SubsPlanCode=" + Config.getValue("NewConnection701SubsPlanCode")));
		assertTrue(run("regsiter", "123000001").endsWith("\n0\n"));
	}

	@org.junit.Test
	public void lowSetsTheFreePlanByPaidFlagThenBothPasswords() {
		// low picks the prepaid or postpaid free plan by the subscriber's type. For the prepaid
		// number it must also send SuccessNotifyMsg and make low1 the password that authUser
		// accepts.
		int pre = plans(PREPAID, "innetlowwifipre");
		int post = plans(POSTPAID, "innetlowwifipost");
		run("low", PREPAID, "low1");
		assertEquals("to " + PREPAID + " from 01834: " + Config.getValue("SuccessNotifyMsg"), lastReply());
		assertTrue(run("authUser", PREPAID, "low1").endsWith("\n855" + PREPAID + "\n"));
		run("low", POSTPAID, "222222");
		assertEquals(pre + 1, plans(PREPAID, "innetlowwifipre"));
		assertEquals(post + 1, plans(POSTPAID, "innetlowwifipost"));
	}

	@org.junit.Test
	public void wrechargeCreditsTheAmount() {
		// An amount of 300000 is expected to raise the balance figure by 3.
		float before = balance(PREPAID);
		assertTrue(run("wrecharge", PREPAID, "300000").contains("Recharge success"));
		assertEquals(before + 3, balance(PREPAID), 0.001);
	}

	@org.junit.Test
	public void qrechargeListsTheRechargesOfItsDates() {
		// The list must hold only one entry. That holds only while the command's own date range
		// leaves out the recharges that wrecharge adds to this subscriber with today's date.
		String out = run("qrecharge", PREPAID);
		assertTrue(out, out.contains("result:{\"rechargeDtoList\":[{\"amount\":500000,\"rechargeDate\":\"2016-03-05\"}]}"));
	}

	@org.junit.Test
	public void threeAndInterSetTheServices() {
		assertTrue(run("three", PREPAID).endsWith("\nthree:true\n"));
		assertTrue(run("inter", PREPAID).contains("setUserInternationCall success"));
	}

	@org.junit.Test
	public void moSetsTheLanguage() {
		// Exactly true and nothing else is printed.
		assertEquals("true\n", run("mo", PREPAID, "2"));
	}

	@org.junit.Test
	public void unknownSubscriberFails() {
		assertTrue(run("checkUser", "100000000").contains("{PaidFlag=, SubsPlanCode=, CreditLimit=, SubsId=}"));
		assertTrue(run("three", "100000000").endsWith("\nthree:false\n"));
		assertTrue(run("inter", "100000000").contains("setUserInternationCall error"));
		assertEquals("false\n", run("mo", "100000000", "2"));
		assertTrue(run("reset", "100000000", "x").endsWith("\nfalse\n"));
		assertTrue(run("wrecharge", "100000000", "1").contains("Recharge error"));
		assertTrue(run("queryAcct", "100000000").endsWith("\njsonObject:null\nnull\n"));
		assertTrue(run("each", "100000000", "").endsWith("\njsonObject:null\n"));
	}

	@org.junit.Test
	public void costPrintsThisMonthsUsage() {
		// StandIns.start moved the usage records to this month, so this month's datawifi and voice
		// rows appear.
		String out = run("cost", POSTPAID);
		assertTrue(out, out.contains("{\"billtype\":\"datawifi\",\"sumdata\":\"2048\",\"sumrealcharge\":\"0.5\"},{\"billtype\":\"voice\""));
	}

	@org.junit.Test
	public void queryAcctComputesFromBalancesAndUsage() {
		// These figures follow from the postpaid number's balances and the usage data for this
		// month, so a change to either data file moves them.
		String out = run("queryAcct", POSTPAID);
		assertTrue(out, out.contains("{wifi=-2048, balance=35, netspeed=高速, wificost=2048.0, type=2}"));
	}

	@org.junit.Test
	public void phoneWithNoUsageRecords() {
		// The prepaid number has no usage records: cost prints nothing after result:, and the
		// usage sums are 0.0. 183456789 has no usage cost either but is still expected with type
		// 2.
		String out = run("cost", PREPAID);
		assertTrue(out, out.contains("result:"));
		out = run("queryAcct", PREPAID);
		assertTrue(out, out.contains("netspeed=低速, wificost=0.0, type=1}"));
		out = run("each", PREPAID, "");
		assertTrue(out, out.contains("pay:0.0\nprevPay:0.0\n"));
		out = run("queryAcct", "183456789");
		assertTrue(out, out.contains("{wifi=-1024, balance=30, netspeed=高速, wificost=0.0, type=2}"));
		out = run("each", "183456789", "");
		assertTrue(out, out.contains("{wifi=-1024, balance=30, netspeed=高速}"));
	}

	@org.junit.Test
	public void eachAddsLastMonthAndTheRecharges() {
		// each adds last month's usage, which StandIns.start moved there, and the recharges; for
		// the postpaid number this is expected to give recharge 2000000, pay 1.7 and prevPay 0.25.
		String out = run("each", POSTPAID, "");
		assertTrue(out, out.contains("recharge:2000000\n"));
		assertTrue(out, out.contains("pay:1.7\nprevPay:0.25\n"));
		assertTrue(out, out.contains("{wifi=-2048, balance=35, netspeed=高速}"));
	}

	@org.junit.Test
	public void postPrintsStatusAndBody() {
		String url = Config.getValue("GetQueueUrl");
		LocalHttpClient.sendPost(url.replace("/getqueue", "/mo"), "srcid=0181234567&destid=01834&content=351", false);
		String out = run("post", url);
		assertEquals("HTTP/1.1 200 OK\n{\"srcid\":\"0181234567\",\"destid\":\"01834\",\"content\":\"351\"}\n", out);
	}
}
