package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the news backend, which can't be had here: a small HTTP server on this machine that
 * answers, under /api/, the calls that the app makes through Api, from a data file (news,
 * categories, users and their comments) that it loads at start and then keeps in memory.
 * Run by itself: NewsBackend [port, 8085] [data file, stubs/news.json].
 */
public class NewsBackend {

    /** The data file's content, with what the app posts added. */
    public final JsonObject data;
    private final HttpServer server;

    public NewsBackend(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new NewsBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                args.length > 1 ? args[1] : "stubs/news.json");
        System.out.println("News backend stand-in on port " + (args.length > 0 ? args[0] : "8085"));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "10"));
        JsonElement answer = null;
        switch (path[0]) {
            case "tab_news":
                answer = tabNews(path[1], page, perPage);
                break;
            case "news_single":
                JsonObject news = news(path[1]);
                answer = news == null ? null : listed(news);
                break;
            case "user_register":
                answer = userRegister(params);
                break;
            case "contact":
                answer = contact(params);
                break;
            case "user_comments":
                answer = userComments(params.get("user_token"), page, perPage);
                break;
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /**
     * "video" gives the video-like news, "top" all news, most visited first, any other type the
     * news of that type. page is an item offset; each item carries the list's total_rows and pages.
     */
    private JsonArray tabNews(String type, int page, int perPage) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("news")) {
            String newsType = element.getAsJsonObject().get("news_type").getAsString();
            if (type.equals("top") || newsType.equals(type)
                    || type.equals("video") && (newsType.equals("youtube") || newsType.equals("embed"))) {
                list.add(element);
            }
        }
        if (type.equals("top")) {
            list.sort((a, b) -> b.getAsJsonObject().get("news_visited").getAsInt()
                    - a.getAsJsonObject().get("news_visited").getAsInt());
        }
        JsonArray answer = new JsonArray();
        for (int i = page; i < Math.min(list.size(), page + perPage); i++) {
            JsonObject item = listed(list.get(i).getAsJsonObject());
            item.remove("news_text");
            item.addProperty("total_rows", list.size());
            item.addProperty("pages", (list.size() + perPage - 1) / perPage);
            answer.add(item);
        }
        return answer;
    }

    private JsonObject news(String newsId) {
        for (JsonElement news : data.getAsJsonArray("news")) {
            if (news.getAsJsonObject().get("news_id").getAsString().equals(newsId)) {
                return news.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of a news item with its category's name and its comment count. */
    private JsonObject listed(JsonObject news) {
        JsonObject item = news.deepCopy();
        item.add("news_cat_name", data.getAsJsonObject("categories").get(news.get("cat_id").getAsString()));
        int comments = 0;
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("news_id").equals(news.get("news_id"))) {
                comments++;
            }
        }
        item.addProperty("news_comments_cnt", String.valueOf(comments));
        return item;
    }

    /** Keeps users by email; a new one gets a new token, a known one its token again. */
    private JsonObject userRegister(Map<String, String> params) {
        String email = params.get("email");
        if (email == null || email.isEmpty()) {
            return response(0, "The email field is required", null);
        }
        JsonObject users = data.getAsJsonObject("users");
        JsonObject user = users.getAsJsonObject(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_token", UUID.randomUUID().toString());
            user.addProperty("fullname", params.get("fullname"));
            user.addProperty("photo", params.get("photo"));
            user.addProperty("provider", params.get("provider"));
            users.add(email, user);
        }
        user.addProperty("push_id", params.get("push_id"));
        return response(1, "Welcome, " + user.get("fullname").getAsString(), user.get("user_token").getAsString());
    }

    private JsonObject contact(Map<String, String> params) {
        JsonObject message = new JsonObject();
        for (String field : new String[]{"username", "email", "message"}) {
            String value = params.get(field);
            if (value == null || value.trim().isEmpty()) {
                return response(0, "The " + field + " field is required", null);
            }
            message.addProperty(field, value);
        }
        data.getAsJsonArray("messages").add(message);
        return response(1, "Thank you, your message has been sent", null);
    }

    /** The comments of the user whose token is posted, newest first, from the page offset on. */
    private JsonArray userComments(String userToken, int page, int perPage) {
        String email = null;
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("users").entrySet()) {
            if (user.getValue().getAsJsonObject().get("user_token").getAsString().equals(userToken)) {
                email = user.getKey();
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("email").getAsString().equals(email)) {
                JsonObject item = comment.deepCopy();
                item.remove("email");
                item.add("news_title", news(comment.get("news_id").getAsString()).get("news_title"));
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("comment_date").getAsLong(), a.get("comment_date").getAsLong()));
        JsonArray answer = new JsonArray();
        list.stream().skip(page).limit(perPage).forEach(answer::add);
        return answer;
    }

    private static JsonObject response(int status, String message, String userToken) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        response.addProperty("user_token", userToken);
        return response;
    }
}
