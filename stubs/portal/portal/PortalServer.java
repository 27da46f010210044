/*
 * Stand-in for the IPTV portal server, which can't be had here. It serves the app's requests on
 * this machine (ports 8080 and 8090; stubs/hosts points the portal's host names here), computing
 * each answer from the request and the data in stubs/portal/portal.json. Every user answers as
 * unpaid ("valid" 0) unless a test marks the user paid with setPaid.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

public class PortalServer {

	public static final String DATA = "stubs/portal/portal.json";
	public static final int PAGE_SIZE = 10;
	private static final String STREAM_HOST = "http://media.example:8080";

	private static HttpServer api, logos;
	private static JSONObject data;
	private static final Set<String> paid = new HashSet<String>();
	private static byte[] logoImage;

	/** Starts both ports once, and each time puts the data and the users' state back as in the file. */
	public static synchronized void start() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		paid.clear();
		if (api != null)
			return;
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		logoImage = png.toByteArray();
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		api.createContext("/", PortalServer::handle);
		api.start();
		logos = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
		logos.createContext("/", PortalServer::handle);
		logos.start();
	}

	/** Takes the portal off the network, as when the server can't be reached. */
	public static synchronized void stop() {
		if (api == null)
			return;
		api.stop(0);
		logos.stop(0);
		api = null;
	}

	/** What billing would say after a payment: the user answers "valid" 1 from now on. */
	public static synchronized void setPaid(String userId, boolean isPaid) {
		if (isPaid)
			paid.add(userId);
		else
			paid.remove(userId);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String[] p = exchange.getRequestURI().getRawPath().substring(1).split("/");
		for (int i = 0; i < p.length; i++)
			p[i] = URLDecoder.decode(p[i], "UTF-8");
		int status = 200;
		byte[] body;
		String type = "application/json";
		synchronized (PortalServer.class) {
			Object answer;
			try {
				answer = answer(p);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			if (answer instanceof JSONObject) {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "application/octet-stream";
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A JSONObject for the API, bytes for a logo or a stream, null for "not found". */
	private static Object answer(String[] p) throws JSONException {
		String route = p[0];
		if (p.length == 2 && route.equals("users"))
			return userAnswer(find("users", "id", p[1]), "Unknown user");
		if (p.length == 3 && route.equals("login"))
			return userAnswer(find("users", "code", p[1]), "Invalid code");
		if (p.length == 2 && route.equals("logout"))
			return find("users", "id", p[1]) == null ? refusal("Unknown user") : ok().put("msg", "Logged out");
		if (p.length == 1 && route.equals("category"))
			return categories("categories", "channels");
		if (p.length == 1 && route.equals("catMovie"))
			return categories("movieCategories", "movies");
		if (p.length == 3 && (route.equals("channels") || route.equals("movies")))
			return page(route, Integer.parseInt(p[1]), p[2]);
		if (p.length == 2 && route.equals("search"))
			return ok().put("itv", matching("channels", p[1])).put("movie", matching("movies", p[1]));
		if (p.length == 5 && (route.equals("playlist") || route.equals("favourite")))
			return add(route, p[1], p[2]);
		if (p.length == 2 && route.matches("(playlist|favourite)(Ch|Movie)"))
			return userList(route, p[1]);
		if (route.equals("live") && p.length == 4 && p[3].endsWith(".ts"))
			return find("channels", "id", p[3].substring(0, p[3].length() - 3)) == null ? null : stream();
		if (route.equals("movie") && p.length == 2 && p[1].endsWith(".mp4"))
			return find("movies", "id", p[1].substring(0, p[1].length() - 4)) == null ? null : stream();
		String logo = p[p.length - 1];
		if (String.join("/", p).equals("stalker_portal/misc/logos/320/" + logo))
			return knownLogo(logo) ? logoImage : null;
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", 1);
	}

	private static JSONObject refusal(String msg) throws JSONException {
		return new JSONObject().put("code", 0).put("msg", msg);
	}

	private static JSONObject find(String list, String key, String value) throws JSONException {
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString(key).equals(value))
				return items.getJSONObject(i);
		return null;
	}

	private static JSONObject userAnswer(JSONObject user, String refusal) throws JSONException {
		if (user == null)
			return refusal(refusal);
		JSONObject result = new JSONObject();
		for (String key : new String[] { "id", "fname", "name", "expire_billing_date" })
			result.put(key, user.getString(key));
		result.put("valid", paid.contains(user.getString("id")) ? 1 : 0);
		return ok().put("result", new JSONArray().put(result));
	}

	private static JSONObject categories(String list, String itemList) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray cats = data.getJSONArray(list);
		for (int i = 0; i < cats.length(); i++) {
			JSONObject cat = cats.getJSONObject(i);
			int counter = 0;
			JSONArray items = data.getJSONArray(itemList);
			for (int j = 0; j < items.length(); j++)
				if (items.getJSONObject(j).getString("cat").equals(cat.getString("id")))
					counter++;
			result.put(new JSONObject().put("id", cat.getString("id")).put("title", cat.getString("title"))
					.put("counter", counter));
		}
		return ok().put("result", result);
	}

	/** A channel or movie as the app reads it, with its stream addresses. */
	private static JSONObject item(String list, JSONObject source) throws JSONException {
		JSONObject item = new JSONObject().put("id", source.getString("id")).put("name", source.getString("name"))
				.put("logo", source.getString("logo"));
		if (list.equals("channels"))
			return item.put("cmd", source.optString("cmd",
					"auto " + STREAM_HOST + "/live/u" + source.getString("id") + "/p" + source.getString("id") + "/"
							+ source.getString("id") + ".ts"));
		String url = STREAM_HOST + "/movie/" + source.getString("id") + ".mp4";
		return item.put("rtsp_url", url).put("cmd", "auto " + url).put("description", source.getString("description"));
	}

	private static JSONObject page(String list, int page, String cat) throws JSONException {
		JSONArray inCat = new JSONArray();
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++)
			if (cat.equals("all") || items.getJSONObject(i).getString("cat").equals(cat))
				inCat.put(item(list, items.getJSONObject(i)));
		if (page < 0 || page * PAGE_SIZE >= inCat.length())
			return refusal("No more " + list);
		JSONArray result = new JSONArray();
		for (int i = page * PAGE_SIZE; i < Math.min(inCat.length(), (page + 1) * PAGE_SIZE); i++)
			result.put(inCat.get(i));
		return ok().put("result", result);
	}

	private static JSONArray matching(String list, String query) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
				result.put(item(list, items.getJSONObject(i)));
		return result;
	}

	private static JSONObject add(String listName, String userId, String itemId) throws JSONException {
		JSONObject user = find("users", "id", userId);
		if (user == null)
			return refusal("Unknown user");
		if (find("channels", "id", itemId) == null && find("movies", "id", itemId) == null)
			return refusal("Unknown item");
		JSONArray list = user.getJSONArray(listName);
		for (int i = 0; i < list.length(); i++)
			if (list.getString(i).equals(itemId))
				return refusal("Already in your " + listName);
		list.put(itemId);
		return ok().put("msg", "Added to your " + listName);
	}

	private static JSONObject userList(String route, String userId) throws JSONException {
		JSONObject user = find("users", "id", userId);
		if (user == null)
			return refusal("Unknown user");
		String listName = route.startsWith("playlist") ? "playlist" : "favourite";
		String itemList = route.endsWith("Ch") ? "channels" : "movies";
		JSONArray ids = user.getJSONArray(listName);
		JSONArray result = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject source = find(itemList, "id", ids.getString(i));
			if (source != null)
				result.put(item(itemList, source));
		}
		if (result.length() == 0)
			return refusal("No " + itemList + " in your " + listName);
		return ok().put("result", result);
	}

	private static boolean knownLogo(String logo) throws JSONException {
		for (String list : new String[] { "channels", "movies" }) {
			JSONArray items = data.getJSONArray(list);
			for (int i = 0; i < items.length(); i++)
				if (items.getJSONObject(i).getString("logo").equals(logo))
					return true;
		}
		return false;
	}

	private static byte[] stream() {
		return new byte[] { 0x47, 0x40, 0x00, 0x10 };
	}
}
