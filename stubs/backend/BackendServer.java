package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import eg.com.theplanet.shishasquare.models.AddReview;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.models.Venue;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend server, which can't be had here: it serves the venues, users, tokens,
 * hagars and reviews of a JSON file (FILE PORT) as the app's models, "" for empty texts and URLs.
 */
public class BackendServer {

    static final int PAGE_SIZE = 5;
    static final double NEAR_KM = 10;

    static class Data {
        List<Venue> venues;
        List<User> users;
        Map<String, String> tokens, hagars;
        List<AddReview> reviews;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Data data;
    private final List<Review> newestFirst = new ArrayList<>();

    public BackendServer(Reader json, int port) throws IOException {
        data = gson.fromJson(json, Data.class);
        for (Venue v : data.venues) {
            v.name = text(v.name);
            v.areaName = text(v.areaName);
            v.cityName = text(v.cityName);
            v.photoURL = text(v.photoURL);
        }
        for (User u : data.users) {
            u.fullName = text(u.fullName);
            u.userPhotoURL = text(u.userPhotoURL);
        }
        data.reviews.forEach(this::store);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(new FileReader(args[0]), Integer.parseInt(args[1]));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            answer = answer(exchange);
            status = answer == null ? 404 : 200;
        } catch (RuntimeException e) {
            answer = e.toString();
            status = 400;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(HttpExchange exchange) {
        String[] path = (exchange.getRequestURI().getPath().substring(1) + "//").split("/", -1);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
            query.put(pair.split("=")[0], pair.split("=")[1]);
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
        String route = exchange.getRequestMethod() + " " + path[0] + "/" + path[1];
        String id = path[2];

        if (route.equals("POST reviews/"))
            return Collections.singletonList(store(gson.fromJson(body, AddReview.class)));
        if (route.equals("POST users/authorize"))
            return user(data.tokens.get(gson.fromJson(body, Map.class).get("accessToken")));
        if (route.startsWith("GET venues/nearest")) {
            double lat = Double.parseDouble(query.get("lat")), lng = Double.parseDouble(query.get("lng"));
            List<Venue> near = new ArrayList<>(data.venues);
            near.sort(Comparator.comparingDouble(v -> distanceKm(v, lat, lng)));
            if (route.equals("GET venues/nearest_best"))
                near = byRating(near.stream().filter(v -> distanceKm(v, lat, lng) <= NEAR_KM).collect(Collectors.toList()));
            return page(near, page);
        }
        switch (route) {
            case "GET venues/best":
                return page(byRating(data.venues), page);
            case "GET reviews/latest":
                return page(newestFirst, page);
            case "GET reviews/venue":
                return venue(id) == null ? null : filter(newestFirst, r -> r.getVenueID().equals(id));
            case "GET reviews/user":
                return user(id) == null ? null : filter(newestFirst, r -> r.getUserID().equals(id));
        }
        if (path[0].equals("venues"))
            return venue(path[1]) == null ? null : Collections.singletonList(venue(path[1]));
        return path[0].equals("users") ? user(path[1]) : null;
    }

    /** A review is rated by the mean of its four ratings, a venue by the mean of its reviews. */
    private Review store(AddReview posted) {
        User user = user(posted.userID);
        Venue venue = venue(posted.venueID);
        if (user == null || venue == null)
            throw new IllegalArgumentException("unknown user or venue");
        Review review = new Review();
        review.setRating((Float.parseFloat(posted.ratingMeasel) + Float.parseFloat(posted.ratingKhedma)
                + Float.parseFloat(posted.ratingWelaa) + Float.parseFloat(posted.ratingAada)) / 4);
        review.setID(String.valueOf(newestFirst.size() + 1));
        review.setUserID(user.userID);
        review.setUserName(user.fullName);
        review.setUserPhoto(user.userPhotoURL);
        review.setVenueID(venue.ID);
        review.setVenueName(venue.name);
        review.setVenueLatitude(venue.locationLatitude);
        review.setVenueLongitude(venue.locationLongitude);
        review.setText(text(posted.reviewBody));
        review.setHagarName(text(data.hagars.get(posted.hagarID)));
        newestFirst.add(0, review);
        venue.rating = (float) filter(newestFirst, r -> r.getVenueID().equals(venue.ID)).stream()
                .mapToDouble(Review::getRating).average().getAsDouble();
        return review;
    }

    private Venue venue(String id) {
        return find(data.venues, v -> v.ID.equals(id));
    }

    private User user(String id) {
        return find(data.users, u -> u.userID.equals(id));
    }

    private static <T> T find(List<T> all, Predicate<T> test) {
        return all.stream().filter(test).findFirst().orElse(null);
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> test) {
        return all.stream().filter(test).collect(Collectors.toList());
    }

    private static List<Venue> byRating(List<Venue> venues) {
        List<Venue> sorted = new ArrayList<>(venues);
        sorted.sort((a, b) -> Float.compare(b.rating, a.rating));
        return sorted;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    /** Haversine distance. */
    private static double distanceKm(Venue venue, double lat, double lng) {
        double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(Double.parseDouble(venue.locationLatitude));
        double dLng = Math.toRadians(Double.parseDouble(venue.locationLongitude) - lng);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
