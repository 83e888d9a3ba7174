// Stand-in for the servers the project talks to (game platform server, middleware, Facebook Graph,
// image hosts): one small HTTP server on loopback. Each area routes its path prefix to a handler
// that keeps its state in memory; tests and the launcher start it on the port the manifest's
// settings name.
package stubserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
	public static final int PORT = 18080;
	public static final String BASE_URL = "http://127.0.0.1:" + PORT;

	/** Answers one request: a String is sent as UTF-8 text, a byte[] as it is, null as 404. */
	public interface Handler {
		Object handle(String path, Map<String, String> params, String body) throws Exception;
	}

	private static HttpServer server;
	private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();

	public static synchronized void start() throws java.io.IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", StubServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** Takes the server down, so that callers meet a closed port. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void route(String prefix, Handler handler) {
		routes.put(prefix, handler);
	}

	private static void serve(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int status = 200;
		try {
			String body = new String(readAll(ex.getRequestBody()), "UTF-8");
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			if ("application/x-www-form-urlencoded".equals(ex.getRequestHeaders().getFirst("Content-Type"))) {
				params.putAll(parse(body));
			}
			Log.d("stubserver", ex.getRequestMethod() + " " + path + " " + params + " " + body);
			Object answer = null;
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				if (path.startsWith(e.getKey())) {
					answer = e.getValue().handle(path, params, body);
					break;
				}
			}
			if (answer == null) {
				status = 404;
				answer = "not found";
			}
			out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
			Log.d("stubserver", "-> " + (answer instanceof byte[] ? out.length + " bytes" : answer));
		} catch (Exception e) {
			status = 500;
			out = e.toString().getBytes("UTF-8");
		}
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static Map<String, String> parse(String query) throws java.io.UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			map.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
