/*
 * Stand-in for the servers the app fetches from: the captcha server (miaosha.example/miao/) and the
 * deal sites and picture hosts. The app's JVM uses it as its HTTP proxy (http.proxyHost=localhost,
 * http.proxyPort=PORT). miao.asp makes a fresh code and /miao/img/NAME.jpg draws it; any other URL
 * gets the file stubs/web/<host><path>, with "index.html" added to a path ending in "/" and "?" and
 * the query as sent (non-ASCII percent-encoded in UTF-8) added when there is one; no file, 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class WebStandIn {
	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private volatile File root = new File(System.getProperty("standin.web", "stubs/web"));
	private volatile String lastCode;

	private WebStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	public static WebStandIn start(int port) throws IOException {
		WebStandIn standIn = new WebStandIn(port);
		standIn.server.start();
		return standIn;
	}

	public static void main(String[] args) throws IOException {
		WebStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("web stand-in on port " + standIn.getPort() + ", pages from " + standIn.root);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Points this JVM's HTTP requests at the stand-in. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** The folder that holds the <host>/... files; stubs/web by default. */
	public void setRoot(File root) {
		this.root = root;
	}

	/** The URLs asked for so far, in order, as http://host/path?query with the query as sent. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** The code that miao.asp gave last. */
	public String getLastCode() {
		return lastCode;
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		}
		String path = uri.getRawPath();
		String url = "http://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		synchronized (requests) {
			requests.add(url);
		}
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		if (host.equals("miaosha.example") && path.equals("/miao/miao.asp")) {
			String name = randomText(10);
			lastCode = randomText(4);
			codes.put(name, lastCode);
			body = (name + "," + lastCode).getBytes("UTF-8");
		} else if (host.equals("miaosha.example") && path.startsWith("/miao/img/")) {
			String code = codes.get(path.substring("/miao/img/".length()).replace(".jpg", ""));
			if (code != null) {
				body = drawCode(code);
				type = "image/jpeg";
			}
		} else {
			File file = new File(root, host + path + (path.endsWith("/") ? "index.html" : "")
					+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				if (path.endsWith(".jpg")) {
					type = "image/jpeg";
				} else if (path.endsWith(".png")) {
					type = "image/png";
				}
			}
		}
		int status = body == null ? 404 : 200;
		System.out.println(exchange.getRequestMethod() + " " + url + " " + status);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private String randomText(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(chars.charAt(random.nextInt(chars.length())));
		}
		return text.toString();
	}

	private static byte[] drawCode(String code) throws IOException {
		BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 48);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
		g.drawString(code, 14, 36);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
