/*
 * Local stand-in (127.0.0.1 only) for the photo-search service and the top-backgrounds host
 * that the gallery library's web tabs call. It answers from a data folder:
 * <ul>
 * <li>GET /services/rest/?text=WORDS: search-service JSON ({"photos":{"photo":[...]}}) of the
 * images in DATA/search whose titles (file names, '_' read as a space) hold every word;</li>
 * <li>GET /photos/farm1/local/ID_local_SIZE.jpg: the image with that id;</li>
 * <li>GET /backgrounds/NAME.json: {"base": ".../backgrounds/NAME/", "images": [{"image",
 * "thumbnail"}]} of the images in DATA/backgrounds/NAME;</li>
 * <li>GET /backgrounds/NAME/FILE: that image.</li>
 * </ul>
 * The app reaches it through GallerySettings (search_address http://127.0.0.1:PORT/services/rest/,
 * photo_address http://127.0.0.1:PORT/photos/farm%s/, backgrounds_address
 * http://127.0.0.1:PORT/backgrounds/). Run: java -cp target/classes localserver.LocalPhotoServer
 * stubs/localserver/data PORT
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LocalPhotoServer {
    private final HttpServer server;
    private final File dataDir;

    public LocalPhotoServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/services/rest/")) {
                send(exchange, "application/json", search(param(exchange, "text")).getBytes("UTF-8"));
            } else if (path.startsWith("/photos/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                File[] images = images(new File(dataDir, "search"));
                int id = Integer.parseInt(name.substring(0, name.indexOf('_')));
                sendFile(exchange, id >= 0 && id < images.length ? images[id] : null);
            } else if (path.startsWith("/backgrounds/") && path.endsWith(".json")) {
                String name = path.substring("/backgrounds/".length(), path.length() - 5);
                send(exchange, "application/json", backgrounds(name).getBytes("UTF-8"));
            } else if (path.startsWith("/backgrounds/")) {
                String[] parts = path.substring("/backgrounds/".length()).split("/");
                sendFile(exchange, parts.length == 2 ? find(new File(dataDir, "backgrounds/" + parts[0]), parts[1]) : null);
            } else {
                sendFile(exchange, null);
            }
        } catch (RuntimeException e) {
            sendFile(exchange, null);
        }
    }

    private String search(String text) {
        String[] words = text == null ? new String[0] : text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        File[] images = images(new File(dataDir, "search"));
        StringBuilder json = new StringBuilder("{\"photos\":{\"photo\":[");
        int found = 0;
        for (int i = 0; i < images.length; i++) {
            String title = title(images[i]);
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                match &= title.toLowerCase(Locale.ROOT).contains(word);
            }
            if (match) {
                // Each hit gets the fixed values "local" for owner, secret and server and farm 1,
                // where the real search service returns each photo's own values. Its id is the
                // image's position in the sorted search folder rather than a real photo id, so the
                // /photos/ branch reads that number back before the first '_' of the requested
                // file name and serves images[id]. For example, with beach_day.jpg and
                // city_night.png in the folder, "night" yields id "1", and the request
                // /photos/farm1/local/1_local_m.jpg returns city_night.png.
                json.append(found++ > 0 ? "," : "").append("{\"id\":\"").append(i)
                        .append("\",\"owner\":\"local\",\"secret\":\"local\",\"server\":\"local\",")
                        .append("\"farm\":1,\"title\":\"").append(title).append("\"}");
            }
        }
        return json.append("]},\"stat\":\"ok\"}").toString();
    }

    private String backgrounds(String name) {
        File folder = new File(dataDir, "backgrounds/" + name);
        StringBuilder json = new StringBuilder("{\"base\":\"" + base() + "/backgrounds/" + name + "/\",\"images\":[");
        File[] images = images(folder);
        for (int i = 0; i < images.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"image\":\"").append(images[i].getName())
                    .append("\",\"thumbnail\":\"").append(images[i].getName()).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static String title(File image) {
        String name = image.getName();
        return name.substring(0, name.lastIndexOf('.')).replace('_', ' ');
    }

    private static File[] images(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        ArrayList<File> images = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile() && file.getName().matches(".+\\.(png|jpg|jpeg)")) {
                images.add(file);
            }
        }
        return images.toArray(new File[0]);
    }

    private static File find(File folder, String name) {
        for (File image : images(folder)) {
            if (image.getName().equals(name)) {
                return image;
            }
        }
        return null;
    }

    private static String param(HttpExchange exchange, String key) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // plain bytes: for an image/* type the JVM's URL.getContent() gives an AWT image source
        // where Android gives the stream the app reads
        send(exchange, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        LocalPhotoServer server = new LocalPhotoServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Serving " + args[0] + " at " + server.base());
    }
}
