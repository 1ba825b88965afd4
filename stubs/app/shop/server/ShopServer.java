/*
 * Stand-in for the shop's REST server, which can't be had here: serves on this machine only the
 * endpoints the app calls, each answer computed from the made-up data in shop-data.json.
 */
package app.shop.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class ShopServer {
    private static final int PER_PAGE = 10;
    private static final Gson GSON = new Gson();

    static class Options {
        boolean advanceLogin, smsOpt;
    }

    static class Category {
        int term_id, parent;
        String name;
        List<Category> sub;
    }

    static class Brand {
        int term_id;
        String name, taxonomy;
    }

    static class FilterValue {
        int term_id;
        String name, taxonomy;
    }

    static class Filter {
        String slug, name;
        List<Integer> categories;
        List<FilterValue> filterValues;
    }

    static class Product {
        int id, price, sales, rating, views, brand;
        String name, date;
        boolean in_stock, on_sale;
        List<Integer> categories;
        Map<String, List<Integer>> attributes;
    }

    static class User {
        String email, phone, password;
    }

    static class Data {
        Options options;
        List<Category> categories;
        List<Brand> brands;
        List<Filter> filters;
        List<Product> products;
        List<User> users;
    }

    private final Data data;
    private final HttpServer server;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> pending = new HashMap<>();
    private final Random random = new Random();

    public ShopServer(int port) throws IOException {
        data = GSON.fromJson(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** the shop's login options, as its owner sets them */
    public synchronized void setOptions(boolean advanceLogin, boolean smsOpt) {
        data.options.advanceLogin = advanceLogin;
        data.options.smsOpt = smsOpt;
    }

    /** the code last sent by SMS to the phone, as the phone's owner would read it */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        JsonObject body = !exchange.getRequestMethod().equals("POST") ? null
                : GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String[] parts = path.split("/");
        int status = 200;
        Object answer;
        if (path.equals("products")) {
            answer = products(query);
        } else if (path.equals("products/on-sale/countdown")) {
            answer = page(data.products.stream().filter(p -> p.on_sale).collect(Collectors.toList()),
                    number(query.get("page"), 1), PER_PAGE, data.products);
        } else if (path.equals("products/categories")) {
            answer = data.categories.stream().map(this::withSub).collect(Collectors.toList());
        } else if (path.startsWith("products/categories/")) {
            answer = withSub(category(Integer.parseInt(parts[2])));
        } else if (path.startsWith("filters/")) {
            Set<Integer> lineage = lineage(Integer.parseInt(parts[1]));
            answer = data.filters.stream().filter(f -> f.categories.stream().anyMatch(lineage::contains))
                    .map(this::withTaxonomy).collect(Collectors.toList());
        } else if (path.startsWith("brands/popular/")) {
            answer = popularBrands(Integer.parseInt(parts[2]));
        } else if (path.equals("app/options")) {
            answer = data.options;
        } else if (path.equals("token")) {
            User user = data.users.stream().filter(u -> u.email.equals(text(body, "user"))
                    && u.password.equals(text(body, "password"))).findFirst().orElse(null);
            status = user == null ? 403 : 200;
            answer = user == null ? message(false, "Wrong email or password") : signIn(user, "Welcome");
        } else if (path.equals("user/register")) {
            answer = register(body);
        } else if (path.equals("advance-login")) {
            String phone = text(body, "phone");
            status = phone.isEmpty() ? 400 : 200;
            answer = phone.isEmpty() ? message(false, "Phone is required") : sendCode(phone);
        } else if (path.equals("user/mobile-verification")) {
            answer = verify(text(body, "phone"), text(body, "code"));
        } else if (path.equals("lost-password")) {
            String email = text(body, "email");
            boolean known = data.users.stream().anyMatch(u -> u.email.equals(email));
            answer = message(known, known ? "A reset link was sent to " + email : "No account has this email");
        } else if (path.equals("user/info")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            User user = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
            status = user == null ? 401 : 200;
            answer = user == null ? message(false, "Not signed in")
                    : Map.of("email", user.email, "phone", user.phone);
        } else {
            status = 404;
            answer = message(false, "No such endpoint");
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> products(Map<String, String> query) {
        Set<Integer> categories = new LinkedHashSet<>();
        for (String id : split(query.get("category"), ",")) {
            categories.addAll(lineageDown(Integer.parseInt(id)));
        }
        String search = query.getOrDefault("search", "").toLowerCase();
        Map<String, List<Integer>> filters = new LinkedHashMap<>();
        for (String filter : split(query.get("filters"), ";")) {
            String[] slugIds = filter.split(":");
            filters.put(slugIds[0], split(slugIds[1], ",").stream().map(Integer::valueOf)
                    .collect(Collectors.toList()));
        }
        String brandSlug = data.brands.get(0).taxonomy;
        List<Product> matches = data.products.stream()
                .filter(p -> p.name.toLowerCase().contains(search))
                .filter(p -> categories.isEmpty() || p.categories.stream().anyMatch(categories::contains))
                .filter(p -> !"1".equals(query.get("instock")) || p.in_stock)
                .filter(p -> !"1".equals(query.get("on_sale")) || p.on_sale)
                .filter(p -> filters.entrySet().stream().allMatch(f -> f.getKey().equals(brandSlug)
                        ? f.getValue().contains(p.brand)
                        : p.attributes.getOrDefault(f.getKey(), List.of()).stream()
                        .anyMatch(f.getValue()::contains)))
                .collect(Collectors.toList());
        List<String> price = split(query.get("price"), ",");
        List<Product> priced = matches.stream().filter(p -> price.isEmpty()
                || p.price >= Double.parseDouble(price.get(0)) && p.price <= Double.parseDouble(price.get(1)))
                .collect(Collectors.toList());
        Comparator<Product> order = sortKey(query.getOrDefault("orderby", "date"));
        order = "asc".equals(query.get("order")) ? order : order.reversed();
        priced.sort(order.thenComparingInt(p -> p.id));
        int perPage = number(query.get("per_page"), PER_PAGE);
        return page(priced, number(query.get("page"), 1), perPage == 0 ? PER_PAGE : perPage, matches);
    }

    private static Comparator<Product> sortKey(String orderBy) {
        switch (orderBy) {
            case "title":
                return Comparator.comparing(p -> p.name, String.CASE_INSENSITIVE_ORDER);
            case "popularity":
                return Comparator.comparingInt(p -> p.sales);
            case "price":
                return Comparator.comparingInt(p -> p.price);
            case "rating":
                return Comparator.comparingInt(p -> p.rating);
            case "views":
                return Comparator.comparingInt(p -> p.views);
            default:
                return Comparator.comparing(p -> p.date);
        }
    }

    /** one page of list; brands and maxPrice are those of ranged, the matches before the price range */
    private Map<String, Object> page(List<Product> list, int page, int perPage, List<Product> ranged) {
        Map<String, Object> answer = new LinkedHashMap<>();
        int from = Math.min(list.size(), Math.max(page - 1, 0) * perPage);
        answer.put("products", list.subList(from, Math.min(list.size(), from + perPage)));
        answer.put("pages", (list.size() + perPage - 1) / perPage);
        answer.put("totalCount", list.size());
        answer.put("brands", data.brands.stream().filter(b -> ranged.stream().anyMatch(p -> p.brand == b.term_id))
                .collect(Collectors.toList()));
        answer.put("maxPrice", String.valueOf(ranged.stream().mapToInt(p -> p.price).max().orElse(0)));
        return answer;
    }

    /** the brands of the category's products, best sellers first */
    private List<Brand> popularBrands(int categoryId) {
        Set<Integer> lineage = lineageDown(categoryId);
        Map<Integer, Integer> sales = new HashMap<>();
        for (Product p : data.products) {
            if (p.categories.stream().anyMatch(lineage::contains)) {
                sales.merge(p.brand, p.sales, Integer::sum);
            }
        }
        return data.brands.stream().filter(b -> sales.containsKey(b.term_id))
                .sorted(Comparator.comparingInt((Brand b) -> -sales.get(b.term_id)))
                .collect(Collectors.toList());
    }

    private Category category(int id) {
        return data.categories.stream().filter(c -> c.term_id == id).findFirst().orElse(null);
    }

    private Category withSub(Category category) {
        Category copy = GSON.fromJson(GSON.toJson(category), Category.class);
        copy.sub = data.categories.stream().filter(c -> c.parent == category.term_id).map(this::withSub)
                .collect(Collectors.toList());
        return copy;
    }

    /** the category and all below it */
    private Set<Integer> lineageDown(int id) {
        Set<Integer> ids = new LinkedHashSet<>(List.of(id));
        for (Category c : data.categories) {
            if (c.parent == id) {
                ids.addAll(lineageDown(c.term_id));
            }
        }
        return ids;
    }

    /** the category and all above it */
    private Set<Integer> lineage(int id) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Category c = category(id); c != null; c = category(c.parent)) {
            ids.add(c.term_id);
        }
        return ids;
    }

    private Filter withTaxonomy(Filter filter) {
        for (FilterValue value : filter.filterValues) {
            value.taxonomy = filter.slug;
        }
        return filter;
    }

    private Map<String, Object> register(JsonObject body) {
        User user = GSON.fromJson(body, User.class);
        if (data.users.stream().anyMatch(u -> u.email.equals(user.email))) {
            return message(false, "This email has an account already");
        }
        if (data.options.smsOpt) {
            pending.put(user.phone, user);
            return sendCode(user.phone);
        }
        data.users.add(user);
        return signIn(user, "Your account is made");
    }

    private Map<String, Object> sendCode(String phone) {
        codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
        return message(true, "A code was sent to " + phone);
    }

    private Map<String, Object> verify(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return message(false, "Wrong code");
        }
        codes.remove(phone);
        User user = pending.remove(phone);
        if (user != null) {
            data.users.add(user);
        }
        user = data.users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
        if (user == null) {
            user = new User();
            user.phone = phone;
            user.email = "";
            user.password = "";
            data.users.add(user);
        }
        return signIn(user, "Phone confirmed");
    }

    private Map<String, Object> signIn(User user, String text) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> answer = message(true, text);
        answer.put("token", token);
        return answer;
    }

    private static Map<String, Object> message(boolean status, String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", text);
        return answer;
    }

    private static String text(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static List<String> split(String value, String by) {
        return value == null || value.isEmpty() ? List.of() : List.of(value.split(by));
    }
}
