/*
 * Local stand-in for the AI-cut segmentation server that ImageUploader posts to (the real one
 * can't be had). It listens on 127.0.0.1 only, at POST /NewGrabcut, reads the multipart body,
 * takes the image of part "file", and answers with a PNG of the same size whose alpha is the
 * foreground mask: 255 where a pixel differs from the mean colour of the image's border, 0
 * elsewhere. The parts are split at the boundary that the Content-Type header names.
 * Start: java -cp target/classes com.km.aicut.localserver.SegmentationServer <port>
 * and set the app's server_url setting (AiCutUtils.getServerUrl) to the address it prints.
 */
package com.km.aicut.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class SegmentationServer {
    /** Sum of the red, green and blue differences from the border colour above which a pixel is foreground. */
    private static final int TOLERANCE = 60;
    private final HttpServer server;

    public SegmentationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/NewGrabcut", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/NewGrabcut";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SegmentationServer(Integer.parseInt(args[0])).getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] image = filePart(exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
            BufferedImage photo = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            byte[] answer;
            if (photo == null) {
                answer = "no image in part \"file\"".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, answer.length);
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(mask(photo), "png", png);
                answer = png.toByteArray();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, answer.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    /** The content of the part named "file", or null; contentType must name the boundary. */
    static byte[] filePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String dashBoundary = "--" + contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (!text.startsWith(dashBoundary + "\r\n")) {
            return null;
        }
        String delimiter = "\r\n" + dashBoundary;
        int partStart = dashBoundary.length() + 2;
        while (true) {
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            int partEnd = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
            if (partEnd < 0) {
                return null;
            }
            if (text.substring(partStart, headersEnd).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, partEnd);
            }
            partStart = partEnd + delimiter.length() + 2;
        }
    }

    static BufferedImage mask(BufferedImage photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int p = photo.getRGB(x, y);
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
            }
        }
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = photo.getRGB(x, y);
                int diff = Math.abs(((p >> 16) & 0xff) - (int) (red / count))
                        + Math.abs(((p >> 8) & 0xff) - (int) (green / count))
                        + Math.abs((p & 0xff) - (int) (blue / count));
                if ((p >>> 24) != 0 && diff > TOLERANCE) {
                    mask.setRGB(x, y, 0xffffffff);
                }
            }
        }
        return mask;
    }
}
