// Stand-in for the crash server that receives the game's dumps: the maker's server can't be had here.
// Usage: CrashServer PORT FOLDER; listens on loopback and keeps each POSTed dump as FOLDER/<name>.
package crashserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CrashServer {
	public static HttpServer start(int port, final File folder) throws Exception {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			int code = 400;
			if ("POST".equals(exchange.getRequestMethod()) && query != null && query.startsWith("name=")) {
				String name = new File(URLDecoder.decode(query.substring(5), "UTF-8")).getName();
				Files.copy(exchange.getRequestBody(), new File(folder, name).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				code = 200;
			}
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
