// Stand-in for the diagnosis server that ErrorReporter posts to, which can't be had here: a local
// HTTPS receiver on 127.0.0.1 that keeps and prints each body POSTed to /diagnosis. Starting it
// makes a self-signed certificate for the diagnosis host with the JDK's keytool, has this JVM trust
// it, and sets https.proxyHost and https.proxyPort to the receiver, so ErrorReporter's URL reaches
// it as is through a CONNECT tunnel.
package diagnosis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DiagnosisReceiver {
    public static final String HOST = "ads.sdk.example";
    private static final char[] PASSWORD = "diagnosis".toCharArray();
    private static final Pattern LENGTH = Pattern.compile("(?i)content-length: *(\\d+)");

    public final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final ServerSocket server;
    private final SSLSocketFactory tls;

    public DiagnosisReceiver() throws Exception {
        File store = File.createTempFile("diagnosis", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-alias", HOST, "-keyalg", "RSA",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance(store, PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        tls = context.getSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls);

        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "diagnosis-receiver");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket tunnel = server.accept()) {
                readHead(tunnel.getInputStream());
                tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                try (SSLSocket socket = (SSLSocket) tls.createSocket(tunnel, HOST, tunnel.getPort(), false)) {
                    socket.setUseClientMode(false);
                    InputStream in = socket.getInputStream();
                    String head = readHead(in);
                    Matcher length = LENGTH.matcher(head);
                    String body = new String(in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0),
                            StandardCharsets.UTF_8);
                    boolean diagnosis = head.startsWith("POST /diagnosis ");
                    String status = diagnosis ? "204 No Content" : "404 Not Found";
                    socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    if (diagnosis) {
                        System.out.println("diagnosis received: " + body);
                        bodies.add(body);
                    }
                }
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    // Reads a request line and its headers, up to the blank line
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) throw new IOException("connection closed in the request head");
            head.write(b);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    public void stop() throws IOException {
        server.close();
    }
}
