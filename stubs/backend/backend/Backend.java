/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1:80,
 * and HTTPS on 443 for the backend's own host (stubs/hosts maps the backend's host names to this
 * machine), that answers each task the app's jobs call, with the JSON their parsers read. Content (countries, tournaments, teams, matches,
 * news, videos) comes from data.json beside it; users, their settings, followed teams, guesses
 * and feedback live in memory while it runs. Every image address that the data names gets
 * placeholder.png.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String DIR = "stubs/backend/";
    static final String GALLERY = "http://www.teamgallery.example/backend/administrator/components/com_snapgoal/assets/images/team_gallery/";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static Backend running;

    final JsonObject data;
    final byte[] placeholder;
    final Set<String> images = new HashSet<>();
    final Map<String, String> users = new HashMap<>();
    final Map<String, Map<String, String>> settings = new HashMap<>();
    final Map<String, Set<String>> favourites = new HashMap<>();
    final Map<String, String> guesses = new HashMap<>();
    final List<String> feedback = new ArrayList<>();

    Backend() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        placeholder = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
        collectImages(data);
        for (JsonElement team : data.getAsJsonArray("teams")) {
            images.add(URI.create(GALLERY + team.getAsJsonObject().get("image_name").getAsString()).getPath());
        }
    }

    /**
     * Starts the stand-in once per JVM (the flag is a system property, so every class loader sees it).
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        final Backend backend = new Backend();
        ExecutorService threads = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer each : new HttpServer[]{server, secure}) {
            each.createContext("/", backend::handle);
            each.setExecutor(threads);
            each.start();
        }
        running = backend;
        System.setProperty("backend.started", "true");
    }

    /**
     * The content being served, for a test that needs less of it.
     */
    public static JsonObject content() {
        return running.data;
    }

    /**
     * The key and certificate that the build made (pom.xml), from the store the tests' JVM trusts.
     */
    static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            // the provider in force, as the app's side takes it (Robolectric puts Conscrypt first)
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    void collectImages(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> collectImages(entry.getValue()));
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::collectImages);
        } else if (element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("http://") && (value.endsWith(".png") || value.endsWith(".jpg"))) {
                images.add(URI.create(value).getPath());
            }
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        // Images go as a plain byte stream: the JVM's URL.getContent() (the push service's
        // thumbnail) then answers an InputStream, as Android's does for any type.
        String type = "application/octet-stream";
        if (path.equals("/backend/index.php") && reached(exchange)) {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            JsonObject answer;
            synchronized (this) {
                answer = answer(params.getOrDefault("task", ""), params);
            }
            if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } else if (images.contains(path)) {
            body = placeholder;
        }
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The backend's own host, which takes the logins, answers over HTTPS alone; the others over
     * HTTP.
     */
    static boolean reached(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return exchange instanceof HttpsExchange || host == null || !host.startsWith("www.backendhost.example");
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String task, Map<String, String> p) {
        switch (task) {
            case "getCountries":
                return ok(data.getAsJsonArray("countries"));
            case "registerV2":
                return register(p.getOrDefault("mobile", ""), p.getOrDefault("countreyId", ""));
            case "recentvideolist":
                return ok(videos(null));
            case "videolist":
                return ok(videos(favourites(p.get("user_id"))));
            case "videodetail": {
                JsonObject video = find("videos", p.get("video_id"));
                if (video == null) {
                    return refuse("Unknown video");
                }
                JsonObject detail = new JsonObject();
                detail.add("videodata", video(video));
                return ok(detail);
            }
            case "tournamentlist":
                return ok(data.getAsJsonArray("tournaments"));
            case "teamlist": {
                JsonArray teams = new JsonArray();
                Set<String> followed = favourites(p.get("user_id"));
                for (JsonElement element : data.getAsJsonArray("teams")) {
                    JsonObject team = team(element.getAsJsonObject());
                    if (team.get("tournament_id").getAsString().equals(p.get("tournament_id"))) {
                        team.addProperty("is_favourite", followed.contains(team.get("id").getAsString()) ? 1 : 0);
                        teams.add(team);
                    }
                }
                return ok(teams);
            }
            case "addsubscription":
                return follow(p.get("userID"), p.get("teamId"), true);
            case "deletefavteam":
                return follow(p.get("user_id"), p.get("team_id"), false);
            case "userfavouriteteamlist": {
                Set<String> followed = favourites(p.get("userID"));
                if (followed.isEmpty()) {
                    return refuse("No favourite team");
                }
                JsonObject teams = new JsonObject();
                for (String id : followed) {
                    JsonObject team = team(find("teams", id));
                    team.addProperty("team_id", id);
                    teams.add(String.valueOf(teams.size()), team);
                }
                return ok(teams);
            }
            case "subscriptionlist":
                return ok(data.getAsJsonArray("subscriptions"));
            case "getsetting": {
                if (!users.containsValue(p.get("user_id"))) {
                    return refuse("Unknown user");
                }
                JsonObject answer = new JsonObject();
                settings(p.get("user_id")).forEach(answer::addProperty);
                return ok(answer);
            }
            case "addsetting": {
                String notification = p.get("isnotification"), sound = p.get("issound"), language = p.get("language");
                if (!users.containsValue(p.get("user_id")) || !Set.of("0", "1").contains(notification)
                        || !Set.of("0", "1").contains(sound) || !Set.of("AR", "EN").contains(language)) {
                    return refuse("Settings not accepted");
                }
                Map<String, String> stored = settings(p.get("user_id"));
                stored.put("isnotification", notification);
                stored.put("issound", sound);
                stored.put("language", language);
                return ok(new JsonObject());
            }
            case "sendfeeback": {
                String text = p.getOrDefault("text", "").trim();
                if (text.isEmpty() || !users.containsValue(p.get("user_id"))) {
                    return refuse("Feedback not accepted");
                }
                feedback.add(p.get("user_id") + ": " + text);
                return ok(new JsonObject());
            }
            case "getNewsV2": {
                String language = p.containsKey("lang") ? p.get("lang") : settings(p.get("user")).get("language");
                JsonArray news = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("news")) {
                    if (item.getAsJsonObject().get("language").getAsString().equals(language)) {
                        news.add(item);
                    }
                }
                return ok(news);
            }
            case "getNewsDetail": {
                JsonObject news = find("news", p.get("news_id"));
                return news == null ? refuse("Unknown news") : ok(array(news));
            }
            case "getMatchesV2": {
                JsonArray matches = new JsonArray();
                data.getAsJsonArray("matches").forEach(match -> matches.add(match(match.getAsJsonObject())));
                return ok(matches);
            }
            case "getMatchDetail": {
                JsonObject match = find("matches", p.get("match_id"));
                return match == null ? refuse("Unknown match") : ok(array(match(match)));
            }
            case "predicateMatch":
                return guess(p.get("user"), p.get("match"), p.get("team1_score"), p.get("team2_score"));
            case "getRankTable":
                return ok(rankTable(p.get("tournament_id")));
            default:
                return null;
        }
    }

    JsonObject register(String mobile, String countryId) {
        List<String> problems = new ArrayList<>();
        if (!mobile.matches("[0-9]{7,12}")) {
            problems.add("The mobile number must have 7 to 12 digits");
        }
        if (find("countries", countryId) == null) {
            problems.add("Unknown country");
        }
        if (!problems.isEmpty()) {
            return refuse(problems.toArray(new String[0]));
        }
        String id = users.computeIfAbsent(countryId + ":" + mobile, key -> String.valueOf(1001 + users.size()));
        JsonObject answer = ok(new JsonArray());
        answer.addProperty("user", id);
        return answer;
    }

    JsonObject follow(String user, String teamId, boolean follow) {
        if (!users.containsValue(user) || find("teams", teamId) == null) {
            return refuse("Unknown user or team");
        }
        Set<String> followed = favourites.computeIfAbsent(user, key -> new LinkedHashSet<>());
        if (follow) {
            followed.add(teamId);
        } else {
            followed.remove(teamId);
        }
        return ok(new JsonObject());
    }

    JsonObject guess(String user, String matchId, String score1, String score2) {
        JsonObject match = find("matches", matchId);
        if (!users.containsValue(user) || match == null) {
            return refuse("Unknown user or match");
        }
        if (started(match)) {
            return refuse("The match has started");
        }
        if (score1 == null || score2 == null || !score1.matches("[0-9]{1,2}") || !score2.matches("[0-9]{1,2}")) {
            return refuse("Both scores are needed");
        }
        guesses.put(user + ":" + matchId, score1 + " - " + score2);
        return ok(new JsonObject());
    }

    /**
     * Played and points (3 a win, 1 a draw) of each team of the tournament, from the results of
     * its matches that have started; most points first.
     */
    JsonArray rankTable(String tournamentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("teams")) {
            JsonObject team = element.getAsJsonObject();
            if (!team.get("tournament_id").getAsString().equals(tournamentId)) {
                continue;
            }
            String id = team.get("id").getAsString();
            int played = 0, points = 0;
            for (JsonElement m : data.getAsJsonArray("matches")) {
                JsonObject match = m.getAsJsonObject();
                String result = match.get("result").getAsString();
                boolean home = match.get("team1").getAsString().equals(id), away = match.get("team2").getAsString().equals(id);
                if ((home || away) && started(match) && !result.isEmpty()) {
                    String[] goals = result.split(" - ");
                    int own = Integer.parseInt(goals[home ? 0 : 1]), other = Integer.parseInt(goals[home ? 1 : 0]);
                    played++;
                    points += own > other ? 3 : own == other ? 1 : 0;
                }
            }
            JsonObject row = team(team);
            row.addProperty("played", String.valueOf(played));
            row.addProperty("points", String.valueOf(points));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("points").getAsInt() - a.get("points").getAsInt());
        JsonArray table = new JsonArray();
        rows.forEach(table::add);
        return table;
    }

    JsonArray videos(Set<String> teams) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (teams == null || teams.contains(video.get("team_id").getAsString())) {
                list.add(video(video));
            }
        }
        list.sort((a, b) -> b.get("startdate").getAsString().compareTo(a.get("startdate").getAsString()));
        JsonArray videos = new JsonArray();
        list.forEach(videos::add);
        return videos;
    }

    JsonObject video(JsonObject video) {
        JsonObject out = video.deepCopy();
        out.remove("team_id");
        return out;
    }

    JsonObject team(JsonObject team) {
        JsonObject out = new JsonObject();
        out.add("id", team.get("id"));
        out.add("team_name", team.get("team_name"));
        out.add("tournament_id", team.get("tournament_id"));
        out.addProperty("image_full_path", GALLERY + team.get("image_name").getAsString());
        return out;
    }

    JsonObject match(JsonObject match) {
        JsonObject team1 = find("teams", match.get("team1").getAsString());
        JsonObject team2 = find("teams", match.get("team2").getAsString());
        JsonObject out = new JsonObject();
        String id = match.get("id").getAsString();
        out.addProperty("id", id);
        out.addProperty("match_Id", id);
        out.addProperty("match_name", team1.get("team_name").getAsString() + " - " + team2.get("team_name").getAsString());
        for (String key : new String[]{"startdate", "tournament_id", "team1", "team2", "match_venue"}) {
            out.add(key, match.get(key));
        }
        out.addProperty("enddate", "");
        out.addProperty("published", "1");
        out.add("created", match.get("startdate"));
        out.addProperty("ordering", id);
        out.addProperty("match_des", "");
        out.addProperty("general", "");
        boolean started = started(match);
        out.addProperty("started", started ? "1" : "0");
        out.addProperty("result", started ? match.get("result").getAsString() : "");
        out.add("tourment_name", find("tournaments", match.get("tournament_id").getAsString()).get("tourment_name"));
        out.add("team1_name", team1.get("team_name"));
        out.addProperty("team1_img_path", GALLERY);
        out.add("team1_img_name", team1.get("image_name"));
        out.add("team2_name", team2.get("team_name"));
        out.addProperty("team2_img_path", GALLERY);
        out.add("team2_img_name", team2.get("image_name"));
        return out;
    }

    static boolean started(JsonObject match) {
        return !LocalDateTime.parse(match.get("startdate").getAsString(), DATE).isAfter(LocalDateTime.now());
    }

    Map<String, String> settings(String user) {
        return settings.computeIfAbsent(user, key -> new HashMap<>(Map.of("isnotification", "1", "issound", "1", "language", "AR")));
    }

    Set<String> favourites(String user) {
        return favourites.getOrDefault(user, Set.of());
    }

    JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("error_message", "");
        answer.add("data", data);
        return answer;
    }

    static JsonObject refuse(String... messages) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("error_message", messages[0]);
        JsonArray data = new JsonArray();
        for (String message : messages) {
            data.add(message);
        }
        answer.add("data", data);
        return answer;
    }
}
