/*
 * Local stand-in for the template server that TemplateDownloadTask fetches template zips from (the
 * real one can't be had). It listens on 127.0.0.1 only and answers GET /<name>.zip with the file of
 * that name in the given folder (404 when there is none). The folder `templates` beside this file
 * holds the two scene templates the asset list names (scene_beach.zip, scene_city.zip); each holds
 * <name>/template.txt and placeholder images.
 * Start: java -cp target/classes com.km.multicamera.crazaart.localserver.TemplateServer <port> [folder]
 * and set the app's template_base_url setting (TemplateParser.BASE_URL_KEY) to the address it prints.
 */
package com.km.multicamera.crazaart.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TemplateServer {
    private final HttpServer server;
    private final File folder;

    public TemplateServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to set as the app's template_base_url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File zip = new File(folder, name);
        if (!"GET".equals(exchange.getRequestMethod()) || !name.endsWith(".zip") || !zip.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(zip.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args.length > 1 ? args[1] : "stubs/com/km/multicamera/crazaart/localserver/templates");
        TemplateServer server = new TemplateServer(port, folder);
        System.out.println("Template server at " + server.getUrl() + " serving " + folder.getAbsolutePath());
    }
}
