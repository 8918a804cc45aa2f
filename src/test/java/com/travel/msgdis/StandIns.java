package com.travel.msgdis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import operator.OperatorServer;

/**
 * Starts the gateway and usage-report stand-in once in the test process, its usage records moved to
 * this month and the last, and reads what the program prints and replies.
 */
public class StandIns {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
		Calendar last = Calendar.getInstance();
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.DAY_OF_MONTH, -1);
		String usage = new String(Files.readAllBytes(Paths.get("stubs/usage.json")), "UTF-8")
				.replace("\"202612\"", "\"" + month.format(Calendar.getInstance().getTime()) + "\"")
				.replace("\"202611\"", "\"" + month.format(last.getTime()) + "\"");
		File file = File.createTempFile("usage", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), usage.getBytes("UTF-8"));
		OperatorServer.start(file.getPath());
		started = true;
	}

	/** What the job prints. */
	public static String out(Runnable job) {
		PrintStream console = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(console);
		}
		return bytes.toString();
	}

	public static String lastReply() {
		List<String> replies = OperatorServer.replies;
		return replies.get(replies.size() - 1);
	}

	/** How often the subscriber has the price plan, as queryPriceUsage shows it. */
	public static int plans(String phone, String code) {
		String out = out(() -> new Business().queryPriceUsage(phone));
		return out.split(Pattern.quote("\"" + code + "\""), -1).length - 1;
	}

	public static float balance(String phone) {
		return Float.parseFloat((String) Business.queryAcctBal(phone, "", "N").get("balance"));
	}
}
