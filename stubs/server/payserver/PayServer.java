// Stand-in for the payment provider's server, which cannot be had here. It runs on the JVM beside
// the app (the tests and the start launch it), never inside the app: a small HTTP server on
// 127.0.0.1 that answers initSdk, getAllPayWay and submitOrder from its data file,
// payserver.properties, and serves the pages and QR images that its answers point to.
package payserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServer {
    private final Properties data = new Properties();
    private final Map<String, String[]> channels = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final HttpServer server;

    public PayServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                PayServer.class.getResourceAsStream("payserver.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        for (String pcode : "ZWQBUC".split("")) {
            channels.put(pcode, data.getProperty("channel." + pcode).split(",", 2));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that the app's ydpay.server property takes. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets the mode (APP, WAP or QR) in which a channel pays. */
    public void setMode(String pcode, String mode) {
        channels.put(pcode, new String[] {mode, channels.get(pcode)[1]});
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/qr/")) {
                Map<String, String> order = orders.get(path.substring(4).replace(".png", ""));
                if (order == null) {
                    send(exchange, 404, "text/plain", "no such order".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", qrPng(payAddress(order.get("orderId"))));
                }
            } else if (path.startsWith("/wap/")) {
                String orderId = path.substring(5);
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>订单 " + orderId
                        + "</p><p>等待支付</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                System.out.println("payserver " + path + " " + form);
                JSONObject answer;
                switch (path) {
                    case "/initSdk": answer = initSdk(form); break;
                    case "/getAllPayWay": answer = getAllPayWay(form); break;
                    case "/submitOrder": answer = submitOrder(form); break;
                    default:
                        send(exchange, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
                        return;
                }
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject initSdk(Map<String, String> form) throws Exception {
        if (!merchantKnown(form)) {
            return status(401, "appId或developerKey错误");
        }
        return status(200, "ok");
    }

    private JSONObject getAllPayWay(Map<String, String> form) throws Exception {
        if (!merchantKnown(form)) {
            return status(401, "appId或developerKey错误");
        }
        String productPrice = data.getProperty("product." + form.get("productNo"));
        if (productPrice == null) {
            return status(404, "商品不存在");
        }
        int price = Integer.parseInt(form.get("price"));
        JSONArray content = new JSONArray();
        for (Map.Entry<String, String[]> channel : channels.entrySet()) {
            content.put(new JSONObject().put("pcode", channel.getKey()).put("name", channel.getValue()[1]));
        }
        return status(200, "ok").put("amount", price > 0 ? price : Integer.parseInt(productPrice))
                .put("content", content.toString());
    }

    private JSONObject submitOrder(Map<String, String> form) throws Exception {
        String payWay = form.get("payWay");
        if (!merchantKnown(form) || !channels.containsKey(payWay)) {
            return status(401, "订单参数错误");
        }
        String orderId = form.get("orderId");
        orders.put(orderId, form);
        String mode = channels.get(payWay)[0];
        JSONObject answer = status(200, "ok").put("pay_channel", channels.get(payWay)[1])
                .put("payWay", payWay).put("wapOrApp", mode);
        if (mode.equals("QR")) {
            answer.put("codeImgUrl", address() + "qr/" + orderId + ".png");
        } else if (mode.equals("APP") && payWay.equals("Z")) {
            answer.put("reqParam", "app_id=" + form.get("appId") + "&out_trade_no=" + orderId
                    + "&total_amount=" + form.get("price") + "&product=" + form.get("productNo"));
        } else if (payWay.equals("W") || payWay.equals("Q")) {
            answer.put("token_id", "tk" + Integer.toHexString((orderId + payWay).hashCode()))
                    .put("appID", "wx" + form.get("appId"));
        } else {
            answer.put("url", payAddress(orderId));
        }
        return answer;
    }

    private boolean merchantKnown(Map<String, String> form) {
        String key = data.getProperty("merchant." + form.get("appId"));
        return key != null && key.equals(form.get("developerKey"));
    }

    private String payAddress(String orderId) {
        return address() + "wap/" + orderId;
    }

    private static JSONObject status(int code, String info) throws Exception {
        return new JSONObject().put("statusCode", code).put("statusInfo", info);
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
