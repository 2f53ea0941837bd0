/*
 * Stands in for the credit-data SDK's gateway (https://api.sdk-gateway.example/api/gateway), which
 * can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1,
 * answering what branevel...net.RequestFactory sends: POST /api/gateway with the JSON body
 * {"type": code, "appId": "...", "params": {...}}.
 *   111 / 4   social-security / housing-fund city list:
 *             {"code":"0000","msg":"成功","data":[{"areaName","areaCode","sortLetter","hot"}, ...]}
 *   114 / 20  one city's login form, params.areaCode:
 *             {"code":"0000","msg":"成功","data":{"areaCode","areaName","loginForm":[{"key","label","placeholder"}]}}
 * Unknown types and cities get a non-"0000" code and no data. Cities (with their hot-city flag and
 * the lists they are in) and the form templates come from stubs/gateway/cities.json.
 */
package stubs.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class GatewayServer {
    private final HttpServer server;
    private final JSONObject data;

    private GatewayServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); the data file is read from the working directory. */
    public static GatewayServer start(int port) throws IOException {
        Path file = Paths.get("stubs", "gateway", "cities.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GatewayServer gateway = new GatewayServer(http, data);
        http.createContext("/api/gateway", gateway::handle);
        http.start();
        return gateway;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the SDK, e.g. as the lmzx.gateway system property. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/gateway";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("1000", "POST only"));
                return;
            }
            JSONObject req;
            try {
                req = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                req = null;
            }
            if (req == null || req.getInteger("type") == null) {
                send(ex, 400, error("1000", "bad request"));
                return;
            }
            int type = req.getIntValue("type");
            JSONObject params = req.getJSONObject("params");
            System.out.println("gateway: type " + type + " params " + params);
            switch (type) {
                case 111:
                    send(ex, 200, cityList("social"));
                    break;
                case 4:
                    send(ex, 200, cityList("fund"));
                    break;
                case 114:
                    send(ex, 200, loginForm("114", "social", params));
                    break;
                case 20:
                    send(ex, 200, loginForm("20", "fund", params));
                    break;
                default:
                    send(ex, 200, error("1001", "unknown type " + type));
            }
        } finally {
            ex.close();
        }
    }

    /** The cities of one list: the hot ones first, then the others, each in data-file order. */
    private JSONObject cityList(String list) {
        JSONArray hot = new JSONArray(), rest = new JSONArray();
        for (Object o : data.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            if (city.getBooleanValue(list)) {
                JSONObject item = new JSONObject(true);
                item.put("areaName", city.getString("areaName"));
                item.put("areaCode", city.getString("areaCode"));
                item.put("sortLetter", city.getString("sortLetter"));
                item.put("hot", city.getBooleanValue("hot"));
                (city.getBooleanValue("hot") ? hot : rest).add(item);
            }
        }
        hot.addAll(rest);
        JSONObject resp = ok();
        resp.put("data", hot);
        return resp;
    }

    private JSONObject loginForm(String type, String list, JSONObject params) {
        String areaCode = params == null ? null : params.getString("areaCode");
        for (Object o : data.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            if (city.getString("areaCode").equals(areaCode) && city.getBooleanValue(list)) {
                JSONArray form = new JSONArray();
                for (Object f : data.getJSONObject("loginForms").getJSONArray(type)) {
                    JSONObject field = (JSONObject) ((JSONObject) f).clone();
                    field.put("placeholder", field.getString("placeholder").replace("{city}", city.getString("areaName")));
                    form.add(field);
                }
                JSONObject body = new JSONObject(true);
                body.put("areaCode", areaCode);
                body.put("areaName", city.getString("areaName"));
                body.put("loginForm", form);
                JSONObject resp = ok();
                resp.put("data", body);
                return resp;
            }
        }
        return error("2001", "no such city in this list: " + areaCode);
    }

    private static JSONObject ok() {
        JSONObject resp = new JSONObject(true);
        resp.put("code", "0000");
        resp.put("msg", "成功");
        return resp;
    }

    private static JSONObject error(String code, String msg) {
        JSONObject resp = new JSONObject(true);
        resp.put("code", code);
        resp.put("msg", msg);
        return resp;
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
