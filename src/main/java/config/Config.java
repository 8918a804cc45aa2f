package config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings, read once from config.properties on the class path.
 */
public class Config {
	private static Properties properties = new Properties();

	static {
		try {
			InputStream in = Config.class.getResourceAsStream("/config.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getValue(String key) {
		return properties.getProperty(key);
	}
}
