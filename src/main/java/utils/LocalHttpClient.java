package utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class LocalHttpClient {
	private static CloseableHttpClient client = HttpClients.createDefault();

	/**
	 * POSTs the form-encoded param as the body; the answer's body as UTF-8 text, null when the call fails.
	 */
	public static String sendPost(String url, String param, boolean flag) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(param, ContentType.APPLICATION_FORM_URLENCODED));
		try {
			CloseableHttpResponse response = client.execute(post);
			try {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs with no body; the caller reads and closes the answer.
	 */
	public static HttpResponse PostU(String url) {
		try {
			return client.execute(new HttpPost(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
