import java.util.HashMap;

/**
 * Keeps values under keys for the controllers.
 */
public class HashData {
	private HashMap<String, String> data = new HashMap<String, String>();

	public void addData(String key, String value) {
		data.put(key, value);
	} // end method addData

	public String getData(String key) {
		return data.get(key);
	} // end method getData
} // end class HashData
