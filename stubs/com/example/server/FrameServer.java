// Stand-in for the maker's frame server and app-list server (the *.example hosts in the code): a small local HTTP
// server that handles requests in parallel. It answers the SOAP calls get_frame_name_list (for its folder), get_app_package_list,
// get_app_desc_list and clickcount_bypackagename (keeping the counts), and serves frames/<id>/{frame.png,
// thumb.png,dimen.txt} (also under /psm/frames/) from the folder it is given: <root>/frames/<id>/... and
// <root>/apps.tsv (one app a line: package, tab, description).
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrameServer implements HttpHandler {
    static final Pattern FRAME_FILE = Pattern.compile("(?:/psm)?/frames/([^/]+)/(frame\\.png|thumb\\.png|dimen\\.txt)");
    static final String[] FRAME_FILES = {"frame.png", "thumb.png", "dimen.txt"};

    final File root;
    final HttpServer server;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final Map<String, Integer> clicks = new HashMap<>();

    /** Starts serving root on the loopback address; port 0 takes a free port. */
    public FrameServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /** scheme://host:port of this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Clicks counted so far for the package clicked to. */
    public synchronized int clickCount(String packageTo) {
        Integer n = clicks.get(packageTo);
        return n == null ? 0 : n;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else {
                Matcher m = FRAME_FILE.matcher(exchange.getRequestURI().getPath());
                File file = m.matches() ? new File(root, "frames/" + m.group(1) + "/" + m.group(2)) : null;
                if (file == null || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, m.group(2).endsWith(".png") ? "image/png" : "text/plain", Files.readAllBytes(file.toPath()));
                }
            }
        } finally {
            exchange.close();
        }
    }

    void soap(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String namespace = action.substring(0, Math.max(0, action.lastIndexOf('/')));
        String method = action.substring(action.lastIndexOf('/') + 1);
        List<String> items;
        if (method.equals("get_frame_name_list")) {
            items = frameNames(param(request, "folder"));
        } else if (method.equals("get_app_package_list") || method.equals("get_app_desc_list")) {
            items = apps(param(request, "apppackagename"), method.equals("get_app_package_list") ? 0 : 1);
        } else if (method.equals("clickcount_bypackagename")) {
            items = Arrays.asList(String.valueOf(click(param(request, "packageto"))));
        } else {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape("Unknown method: " + method) + "</faultstring></soap:Fault>"));
            return;
        }
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            result.append("<string>").append(escape(item)).append("</string>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + escape(namespace) + "\"><"
                + method + "Result>" + result + "</" + method + "Result></" + method + "Response>"));
    }

    /** Sorted names of the frame folders under the asked folder that hold all three files. */
    List<String> frameNames(String folder) {
        List<String> names = new ArrayList<>();
        File[] dirs = folder == null ? null : new File(root, folder).listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            boolean complete = true;
            for (String f : FRAME_FILES) {
                complete &= new File(dir, f).isFile();
            }
            if (complete) {
                names.add(dir.getName());
            }
        }
        names.sort(null);
        return names;
    }

    /** Column 0 (package) or 1 (description) of every app in apps.tsv but the asking one. */
    List<String> apps(String askingPackage, int column) throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(new File(root, "apps.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (cols.length == 2 && !cols[0].equals(askingPackage)) {
                items.add(cols[column]);
            }
        }
        return items;
    }

    synchronized int click(String packageTo) {
        int n = clickCount(packageTo) + 1;
        clicks.put(packageTo, n);
        return n;
    }

    /** The text of the request property of that local name; null when sent as i:null or missing. */
    static String param(String request, String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "\\b[^>]*?(?:/>|>(.*?)</(?:[\\w.-]+:)?" + name + ">)", Pattern.DOTALL)
                .matcher(request);
        if (!m.find() || m.group(1) == null) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
            exchange.getResponseHeaders().set("Connection", "close"); // it closes after this answer: the client keeps no stale connection
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
