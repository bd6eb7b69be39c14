/*
 * Stand-in for the maker's status server, which can't be had. Its reply to
 * GET /mycoolbackend/gb/ga/askme works as a licence switch, so this stand-in always refuses:
 * {"value":"nah"}. A small HTTP server on 127.0.0.1; the app reaches it when the default
 * SharedPreferences string "base_url" is set to its address (e.g. http://127.0.0.1:8080).
 * Run: java -cp target/classes mycoolbackend.AskMeServer [port]
 */
package mycoolbackend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AskMeServer {

	/** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mycoolbackend/gb/ga/askme", exchange -> {
			byte[] body = "{\"value\":\"nah\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AskMeServer: http://127.0.0.1:" + server.getAddress().getPort());
	}
}
