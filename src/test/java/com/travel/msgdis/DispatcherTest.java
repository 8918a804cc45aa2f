package com.travel.msgdis;

import static com.travel.msgdis.StandIns.balance;
import static com.travel.msgdis.StandIns.lastReply;
import static com.travel.msgdis.StandIns.plans;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import config.Config;
import utils.LocalHttpClient;

/** The SMS dispatcher, one incoming SMS through doBusiness to its reply, and Business's other public calls. */
public class DispatcherTest {
	/**
	 * The same shared subscribers that DriverTest uses.
	 */
	static final String PREPAID = "181234567";
	static final String POSTPAID = "182345678";

	@BeforeClass
	public static void start() throws Exception {
		StandIns.start();
	}

	/** Queues an SMS as a handset sends it, dispatches it, and answers the last reply. */
	static String sms(String from, String port, String content) {
		// The /mo path beside the queue URL queues the SMS as a handset would send it, so that
		// doBusiness takes it from the queue behind GetQueueUrl, the one Data.getOneWillDispacher
		// reads.
		String mo = Config.getValue("GetQueueUrl").replace("/getqueue", "/mo");
		LocalHttpClient.sendPost(mo, "srcid=" + from + "&destid=" + port + "&content=" + content, false);
		// Each call dispatches one queued SMS, so each sms call queues exactly one.
		new Business().doBusiness();
		return lastReply();
	}

	static String reply(String phone, String port, String text) {
		return "to " + phone + " from " + port + ": " + text;
	}

	@Test
	public void subscribeInNetSetsTheFreePlanAndBothPasswords() {
		int before = plans(PREPAID, "innetlowwifipre");
		// 320*<password> on port 01834 subscribes. The prepaid number gets one more
		// innetlowwifipre plan, and the password then passes queryAuthUserMgnPwd. The reply goes
		// to the number without the sender's leading 0.
		assertEquals(reply(PREPAID, "01834", Config.getValue("SuccessNotifyMsg")), sms("0181234567", "01834", "320*sub1"));
		assertEquals(before + 1, plans(PREPAID, "innetlowwifipre"));
		assertTrue(Business.queryAuthUserMgnPwd(PREPAID, "sub1"));
	}

	@Test
	public void subscribeOutNetCreatesTheNumberFirst() {
		String phone = "123000002";
		assertEquals(reply(phone, "01834", Config.getValue("SuccessNotifyMsg")), sms("0" + phone, "01834", "320*out1"));
		assertEquals(Config.getValue("NewConnection701SubsPlanCode"), Business.getUserProfile(phone).get("SubsPlanCode"));
		assertEquals(1, plans(phone, "outnetlowwifi"));
		assertTrue(Business.queryAuthUserMgnPwd(phone, "out1"));
	}

	@Test
	public void subscribeOfAnUnknownInNetNumberFails() {
		// The unknown 189999999 is expected to get FailNotifyMsg instead of being created like
		// 123000002.
		assertEquals(reply("189999999", "01834", Config.getValue("FailNotifyMsg")), sms("0189999999", "01834", "320*x1"));
	}

	@Test
	public void voucherTopUpOnceThenUsed() {
		// 321*<PIN> tops up once: this voucher adds 10 to the balance. Its second use gets the
		// failure reply and leaves the balance unchanged.
		float before = balance(PREPAID);
		assertEquals(reply(PREPAID, "01834", "You have successfully top-up 10.0$."), sms("0181234567", "01834", "321*444455556666"));
		assertEquals(before + 10, balance(PREPAID), 0.001);
		assertEquals(reply(PREPAID, "01834", "Top-up operation failed. Please try again later."),
				sms("0181234567", "01834", "321*444455556666"));
		assertEquals(before + 10, balance(PREPAID), 0.001);
	}

	@Test
	public void level1SetsTheHighSpeedPlan() {
		int before = plans(POSTPAID, "innethighwifipost_1$");
		// 331*1 is taken on port 0189800800, is answered from that port, and adds one
		// innethighwifipost_1$ plan to the postpaid number.
		assertEquals(reply(POSTPAID, "0189800800", "Your wifi plan is now level 1."), sms("0182345678", "0189800800", "331*1"));
		assertEquals(before + 1, plans(POSTPAID, "innethighwifipost_1$"));
	}

	@Test
	public void lowSetsTheLowPlanByUserType() {
		int pre = plans(PREPAID, "innetlowwifipre");
		int post = plans(POSTPAID, "innetlowwifipost");
		// 350 adds the low plan that matches each number's type.
		sms("0181234567", "01834", "350");
		sms("0182345678", "01834", "350");
		assertEquals(pre + 1, plans(PREPAID, "innetlowwifipre"));
		assertEquals(post + 1, plans(POSTPAID, "innetlowwifipost"));
	}

	@Test
	public void balanceRepliesSendTheBalancesOrTheFailure() {
		// 351 replies with the balance list as JSON, and 352 adds creditLimitAcm and
		// creditLimitRemain to it. An unknown number gets FailNotifyMsg for either command.
		String balances = "{\"balDtoList\":[{\"acctResCode\":\"Basic_Bal\",\"balance\":0},{\"acctResCode\":\"AAA_Data_Order\",\"balance\":2097152}]";
		assertEquals(reply(POSTPAID, "01834", balances + "}"), sms("0182345678", "01834", "351"));
		assertEquals(reply(POSTPAID, "01834", balances + ",\"creditLimitAcm\":1500000,\"creditLimitRemain\":3500000}"),
				sms("0182345678", "01834", "352"));
		assertEquals(reply("189999999", "01834", Config.getValue("FailNotifyMsg")), sms("0189999999", "01834", "351"));
		assertEquals(reply("189999999", "01834", Config.getValue("FailNotifyMsg")), sms("0189999999", "01834", "352"));
	}

	@Test
	public void otherPortsAndCommandsAreRefused() {
		// Port 01835 gets PortErrorNotifyMsg. On the right port, 353 and 332*2 get
		// CommandErrorNotifyMsg, so 332 is refused although 331 is taken.
		assertEquals(reply(PREPAID, "01835", Config.getValue("PortErrorNotifyMsg")), sms("0181234567", "01835", "351"));
		assertEquals(reply(PREPAID, "01834", Config.getValue("CommandErrorNotifyMsg")), sms("0181234567", "01834", "353"));
		assertEquals(reply(PREPAID, "01834", Config.getValue("CommandErrorNotifyMsg")), sms("0181234567", "01834", "332*2"));
	}

	@Test
	public void queryAuthUserMgnPwdChecksThePassword() {
		assertTrue(Business.queryAuthUserMgnPwd(POSTPAID, "222222"));
		assertFalse(Business.queryAuthUserMgnPwd(POSTPAID, "wrong"));
		assertFalse(Business.queryAuthUserMgnPwd("100000000", "222222"));
	}

	@Test
	public void subscribeWifiBusinessControllerSetsThePlanAndPasswords() {
		int before = plans(PREPAID, "innetlowwifipre");
		assertTrue(new Business().subscribeWifiBusinessController(PREPAID, "01834", "ctl1"));
		assertEquals(reply(PREPAID, "01834", Config.getValue("SuccessNotifyMsg")), lastReply());
		assertEquals(before + 1, plans(PREPAID, "innetlowwifipre"));
		assertTrue(Business.queryAuthUserMgnPwd(PREPAID, "ctl1"));
	}

	@Test
	public void queryRechargeListTakesTheGivenDatesAndCount() {
		// A date range that is passed in, with count "1", gives one recharge as JSON.
		assertEquals("{\"rechargeDtoList\":[{\"amount\":1000000,\"rechargeDate\":\"2016-04-02\"}]}",
				Business.QueryRechargeList(PREPAID, "", "2016-01-01", "2016-12-31", "1").toString());
	}

	@Test
	public void queryPhoneListGivesTheFreeNumbersOfThePrefix() {
		// A prefix alone gives that prefix's two free numbers. With an empty prefix and the
		// arguments "1" and "3", the call is expected to give numbers of two different prefixes.
		assertEquals("[\"181000001\",\"181000002\"]", Business.queryPhoneList("181", "", "").toString());
		assertEquals("[\"181000002\",\"182000003\"]", Business.queryPhoneList("", "1", "3").toString());
	}
}
