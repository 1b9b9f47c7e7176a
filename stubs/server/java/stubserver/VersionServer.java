/*
 * Stand-in for the outside app-version service that the launch asks for the store's version
 * (login/InteractorImpl.AsyncCheckIfUpdated), written from that caller. Used by tests and manual runs
 * only; not shipped in the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers the POST of {"app_name": ...} on /api/app/version with {"version": the store version it
 * holds}, over HTTPS on the loopback address. Its certificate is the self-signed one for 127.0.0.1 in
 * versions.p12 (class path, same package), made once with the JDK's keytool.
 */
public class VersionServer {

    private static final String PATH = "/api/app/version";
    private static final char[] PASSWORD = "stubpass".toCharArray();

    private final HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final List<String> asked = new ArrayList<>();
    private String storeVersion;

    public static VersionServer start(int port, String storeVersion) throws IOException {
        return new VersionServer(port, storeVersion);
    }

    private VersionServer(int port, String storeVersion) throws IOException {
        this.storeVersion = storeVersion;
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext(PATH, this::answer);
        https.setExecutor(pool);
        https.start();
    }

    /** The address the app's "punchcard.versionUrl" setting takes. */
    public String url() {
        return "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + https.getAddress().getPort() + PATH;
    }

    /** The version the store offers from now on. */
    public synchronized void setStoreVersion(String version) {
        storeVersion = version;
    }

    /** The app names that have asked, oldest first. */
    public synchronized List<String> asked() {
        return new ArrayList<>(asked);
    }

    public void stop() {
        https.stop(0);
        pool.shutdownNow();
    }

    /**
     * What the host does once: every HTTPS connection in this JVM trusts this stand-in's certificate
     * beside the JDK's own authorities, as a phone with the certificate installed does.
     */
    public static void trustOnThisHost() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            trusted.load(in, null);
        }
        trusted.setCertificateEntry("punchcard-stub-versions", keyStore().getCertificate("versions"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = VersionServer.class.getResourceAsStream("versions.p12")) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            JsonObject reply = new JsonObject();
            JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            synchronized (this) {
                asked.add(request.get("app_name").getAsString());
                reply.addProperty("version", storeVersion);
            }
            StubServer.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }
}
