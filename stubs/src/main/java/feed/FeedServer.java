/*
 * Stand-in for the plug-in's files feed on dev.bukkit.org, which cannot be reached here: serves the
 * RSS file named first on the command line, read anew for each request, at any path on the local
 * port named second. Start the server with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT so
 * that the plug-in's request for the feed comes here.
 */
package feed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		Path feed = Path.of(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(feed);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

}
