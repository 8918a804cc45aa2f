package operator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import config.Config;

/**
 * Stand-in for the operator's SMS gateway and usage-report servlet, which can't be had here: one HTTP
 * server on the address of config.properties. /mo queues an incoming SMS as a handset sends it, the
 * GetQueueUrl path hands out the oldest queued one, the SendMsgUrl path keeps and prints the replies,
 * and the CommandServletUrl path answers the usage and free-number commands from a JSON data file
 * (stubs/usage.json unless a path is given).
 */
public class OperatorServer {
	public static final List<String> replies = new CopyOnWriteArrayList<String>();
	private static final Queue<JSONObject> queue = new ConcurrentLinkedQueue<JSONObject>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/usage.json");
	}

	public static void start(String usagePath) throws IOException {
		final JSONObject usage = CrmStore.load(usagePath);
		URL address = new URL(Config.getValue("GetQueueUrl"));
		HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext("/mo", exchange -> {
			Map<String, String> form = form(exchange);
			JSONObject sms = new JSONObject();
			sms.put("srcid", form.get("srcid"));
			sms.put("destid", form.get("destid"));
			sms.put("content", form.get("content"));
			queue.add(sms);
			answer(exchange, "");
		});
		server.createContext(path("GetQueueUrl"), exchange -> {
			JSONObject sms = queue.poll();
			answer(exchange, sms == null ? "" : sms.toString());
		});
		server.createContext(path("SendMsgUrl"), exchange -> {
			Map<String, String> form = form(exchange);
			String reply = "to " + form.get("destid") + " from " + form.get("srcid") + ": " + form.get("content");
			replies.add(reply);
			System.out.println(reply);
			answer(exchange, "");
		});
		server.createContext(path("CommandServletUrl"), exchange -> answer(exchange, command(usage, form(exchange))));
		server.start();
	}

	/** The usage-report servlet: id holds the command's values, separated by spaces. */
	static String command(JSONObject usage, Map<String, String> form) {
		String command = form.get("command");
		String[] id = form.get("id").split(" ");
		JSONObject phone = usage.getJSONObject("phones").optJSONObject(id[0]);
		if ("seatelmounthusedinterface".equals(command)) {
			JSONObject keys = new JSONObject();
			if (phone != null) {
				keys.put("billinkey", phone.get("billinkey"));
				keys.put("subs_id", phone.get("subs_id"));
			}
			return keys.toString();
		} else if ("seatelmounthused2".equals(command)) {
			if (phone == null || !phone.getString("billinkey").equals(id[1]) || !phone.getString("subs_id").equals(id[2])) {
				return "";
			}
			JSONArray records = phone.getJSONObject("months").optJSONArray(id[3]);
			return records == null ? "" : records.join(",");
		} else if ("seatelnbrinterface".equals(command)) {
			List<Object> numbers = new ArrayList<Object>();
			for (Object number : usage.getJSONArray("numbers")) {
				if ("_".equals(id[0]) || number.toString().startsWith(id[0])) {
					numbers.add(number);
				}
			}
			int end = Math.min(Integer.parseInt(id[2]), numbers.size());
			int begin = Math.min(Integer.parseInt(id[1]), end);
			return JSONArray.fromObject(numbers.subList(begin, end)).join(",");
		}
		return "";
	}

	private static String path(String key) throws IOException {
		return new URL(Config.getValue(key)).getPath();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine();
		if (body != null) {
			for (String pair : body.split("&")) {
				String[] field = pair.split("=", 2);
				form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
