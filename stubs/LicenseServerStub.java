/*
 * Stand-in for the licence server (and the purchase records behind it) that LicenseManager talks
 * to at lk2/lk2.1 of src/main/resources/license.properties. Nothing is ever paid here, so it
 * refuses every request: each connection sends one line and gets "REFUSED unpaid ..." back.
 * It listens on this machine's loopback address only.
 *
 * Start: java stubs/LicenseServerStub.java [port]     (port 47110 by default; Ctrl-C ends it)
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LicenseServerStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 47110;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("licence server stand-in on localhost:" + port + " (refuses every key)");
		while (true) {
			Socket socket = server.accept();
			try {
				socket.setSoTimeout(5000);
				String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
				String command = request == null ? "" : request.split("\t")[0];
				System.out.println("request " + command);
				Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				out.write("REFUSED unpaid: no purchase is recorded for this key\n");
				out.flush();
			}
			catch (Exception e) {
				System.out.println("request failed: " + e);
			}
			finally {
				socket.close();
			}
		}
	}
}
