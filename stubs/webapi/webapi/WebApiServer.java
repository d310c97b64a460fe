// Stand-in for the app's web API, which can't be had here: a small HTTP server on this machine's
// loopback address. locations/search finds a place among the tz database's zones (zone.tab and
// iso3166.tab); contacts/save keeps a number's zone and contacts/lookup answers it.
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class WebApiServer {
  private static final String TZDATA = "/usr/share/zoneinfo/";

  /** The zone saved for each number through contacts/save. */
  public final Map<String, String> savedZones = new ConcurrentHashMap<String, String>();
  private final List<String[]> zones = new ArrayList<String[]>();
  private final Map<String, String> countries = new HashMap<String, String>();
  private final HttpServer server;

  public WebApiServer(int port) throws IOException {
    for (String line : Files.readAllLines(Paths.get(TZDATA + "iso3166.tab"))) {
      String[] f = line.split("\t");
      if (!line.startsWith("#") && f.length > 1) countries.put(f[0], f[1]);
    }
    for (String line : Files.readAllLines(Paths.get(TZDATA + "zone.tab"))) {
      if (!line.startsWith("#") && line.contains("\t")) zones.add(line.split("\t"));
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The base URL that the app's "api_url" setting takes. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> vars = new HashMap<String, String>();
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null) {
      for (String pair : query.split("&")) {
        String[] kv = pair.split("=", 2);
        vars.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
    }
    String path = exchange.getRequestURI().getPath().substring(1);
    Map<String, Object> result = null;
    int status = 200;
    if (path.equals("locations/search")) {
      result = search(vars.getOrDefault("input", "").trim());
    } else if (path.equals("contacts/save")) {
      String number = digits(vars.get("number"));
      if (!number.isEmpty() && vars.get("timeZoneId") != null) savedZones.put(number, vars.get("timeZoneId"));
    } else if (path.equals("contacts/lookup")) {
      String zone = savedZones.get(digits(vars.get("number")));
      if (zone != null) {
        TimeZone tz = TimeZone.getTimeZone(zone);
        result = new LinkedHashMap<String, Object>();
        result.put("timeZoneId", zone);
        result.put("tz_name", tz.getDisplayName());
        result.put("offset", String.valueOf(tz.getRawOffset() / 1000));
      }
    } else {
      status = 404;
    }
    byte[] body = ("{\"payload\":{" + (result == null ? "" : "\"result\":" + json(result)) + "}}")
        .getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The first zone whose city or id is the input, else the first whose city contains it. */
  private Map<String, Object> search(String input) {
    if (input.isEmpty()) return null;
    String wanted = input.toLowerCase().replace('_', ' ');
    int found = -1;
    for (int i = 0; i < zones.size() && found < 0; i++) {
      String id = zones.get(i)[2].toLowerCase().replace('_', ' ');
      if (id.equals(wanted) || id.endsWith("/" + wanted)) found = i;
    }
    for (int i = 0; i < zones.size() && found < 0; i++) {
      if (city(zones.get(i)[2]).toLowerCase().contains(wanted)) found = i;
    }
    if (found < 0) return null;
    String[] zone = zones.get(found);
    TimeZone tz = TimeZone.getTimeZone(zone[2]);
    int split = Math.max(zone[1].lastIndexOf('+'), zone[1].lastIndexOf('-'));
    Map<String, Object> r = new LinkedHashMap<String, Object>();
    r.put("id", found + 1);
    r.put("name", city(zone[2]));
    r.put("city", city(zone[2]));
    r.put("state", zone.length > 3 ? zone[3] : "");
    r.put("county", "");
    r.put("country", countries.getOrDefault(zone[0], zone[0]));
    r.put("street_name", "");
    r.put("street_number", "");
    r.put("latitude", degrees(zone[1].substring(0, split)));
    r.put("longitude", degrees(zone[1].substring(split)));
    r.put("rawOffset", tz.getRawOffset() / 1000);
    r.put("dstOffset", tz.getDSTSavings() / 1000);
    r.put("timeZoneId", zone[2]);
    r.put("timeZoneName", tz.getDisplayName());
    r.put("search", input);
    r.put("status", "OK");
    return r;
  }

  private static String city(String zoneId) {
    return zoneId.substring(zoneId.lastIndexOf('/') + 1).replace('_', ' ');
  }

  /** ISO 6709 as zone.tab gives it, +DDMM[SS] or +DDDMM[SS], in decimal degrees. */
  private static double degrees(String iso) {
    // Latitude has two digits of degrees (odd length), longitude three.
    int d = iso.length() % 2 == 1 ? 3 : 4;
    double value = Integer.parseInt(iso.substring(1, d)) + Integer.parseInt(iso.substring(d, d + 2)) / 60.0
        + (iso.length() > d + 2 ? Integer.parseInt(iso.substring(d + 2)) / 3600.0 : 0);
    return iso.charAt(0) == '-' ? -value : value;
  }

  private static String json(Map<String, Object> map) {
    StringBuilder s = new StringBuilder("{");
    for (Map.Entry<String, Object> e : map.entrySet()) {
      if (s.length() > 1) s.append(',');
      s.append(quote(e.getKey())).append(':');
      s.append(e.getValue() instanceof Number ? e.getValue().toString() : quote(e.getValue().toString()));
    }
    return s.append('}').toString();
  }

  private static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /** A number as digits alone, with a leading + kept, so formatting doesn't part two numbers. */
  private static String digits(String number) {
    return number == null ? "" : number.replaceAll("[^0-9+]", "");
  }
}
