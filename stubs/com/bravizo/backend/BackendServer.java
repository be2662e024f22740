/*
 * Replaces the app's backend (every service URL under BaseRequest.apiUrl): a small HTTP server on the
 * JDK's com.sun.net.httpserver with in-memory state seeded from one data file (stubs/backend-data.json).
 * Every answer is computed from that state; uploaded files are kept in memory and served back under
 * uploads/ (uploads/thumb-NAME serves NAME). Requests of BaseRequestAuthKey need a key that a log in
 * issued, except the lists the app shows logged out. No mail is sent for a forgotten password.
 */
package com.bravizo.backend;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Every request under the API prefix has its query string and its form or multipart body read into
 * one parameter map. The key header is then looked up, and answer builds a result from the shared
 * state while holding this object's lock. Gson writes that result out as JSON. Any exception is
 * sent back as its status with a code and message, either at the top level or inside an "error"
 * object, depending on the service.
 */
public class BackendServer {
    static final String API = "/api/v6/";
    /** Services answered without a key: those of BaseRequest, and the lists the app shows logged out. */
    private static final Set<String> OPEN = Set.of("user/login", "user/fblogin", "user/register", "user/forgotpassword",
            "interviews", "seeitnow", "getdispatches", "trivia/top50", "dispatches", "seeitnownew", "trivia/time");
    /** Services whose parsers read an error as top-level code and message instead of an "error" object. */
    private static final Set<String> TOP_LEVEL_ERRORS = Set.of("user/following", "user/followingme", "user/mutedusers",
            "user/SearchByUsername");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Data data;
    private final Map<String, User> keys = new HashMap<>();
    private final Map<String, Multipart.Part> uploads = new HashMap<>();
    private final List<JsonObject> chat = new ArrayList<>();
    private int sequence;

    public BackendServer(Path dataFile, int port) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile)) {
            data = gson.fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        long now = System.currentTimeMillis();
        for (User u : data.users) {
            for (Score s : u.scores) s.day = LocalDate.now(ZoneOffset.UTC).minusDays(s.daysAgo);
        }
        for (Dispatch d : data.dispatches) {
            d.at = now - d.hoursAgo * 3600000L;
            for (Remark c : d.comments) c.at = now - c.minutesAgo * 60000L;
        }
        for (Map.Entry<String, SeedFile> f : data.files.entrySet()) {
            uploads.put(f.getKey(), new Multipart.Part(f.getValue().type, f.getKey(), Base64.getDecoder().decode(f.getValue().base64)));
        }
        for (ChatSeed c : data.chat) {
            User u = user("" + c.user_id);
            JsonObject m = new JsonObject();
            m.addProperty("PostedById", "" + u.user_id);
            m.addProperty("PostedByname", u.user_first_name + " " + u.user_last_name);
            m.addProperty("AvatarUrl", url(u.avatar));
            m.addProperty("Message", c.Message);
            m.addProperty("PostedOnUTC", "" + (now - c.minutesAgo * 60000L));
            m.addProperty("IsOwner", "0");
            m.addProperty("IsActive", "1");
            m.addProperty("IsVerified", u.IsVerified);
            m.addProperty("subscriber", "" + u.subscriber);
            addChat(m);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The value for BaseRequest.apiUrl. */
    public String apiUrl() {
        return baseUrl() + API.substring(1);
    }

    /** Keeps a chat message (from the relay) in the history that "chat" reads, numbered and counted. */
    public synchronized JsonObject addChat(JsonObject message) {
        message.addProperty("MessageId", "" + (chat.size() + 1));
        message.addProperty("ChatCount", chat.size() + 1);
        chat.add(message);
        return message;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String service = path.startsWith(API) ? path.substring(API.length()) : path;
        String type = "application/json; charset=utf-8";
        int status = HTTP_OK;
        byte[] out;
        try {
            if (path.startsWith("/uploads/")) {
                Multipart.Part file;
                synchronized (this) {
                    file = uploads.get(path.substring("/uploads/".length()).replaceFirst("^thumb-", ""));
                }
                if (file == null) throw new Fail(HTTP_NOT_FOUND, "No such file");
                type = file.type;
                out = file.bytes;
            } else if (path.startsWith(API)) {
                Map<String, String> params = new HashMap<>();
                Map<String, Multipart.Part> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), params);
                byte[] body = ex.getRequestBody().readAllBytes();
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    Multipart.parse(body, contentType, params, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), params);
                }
                Object answer;
                synchronized (this) {
                    User me = keys.get(ex.getRequestHeaders().getFirst("x_auth_key"));
                    if (me == null && !OPEN.contains(service)) throw new Fail(HTTP_UNAUTHORIZED, "invalid auth key");
                    answer = answer(service, params, files, me);
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new Fail(HTTP_NOT_FOUND, "No such service");
            }
        } catch (RuntimeException e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(HTTP_BAD_REQUEST, String.valueOf(e.getMessage()));
            status = fail.status;
            Map<String, Object> error = map("code", fail.status, "message", fail.getMessage());
            out = gson.toJson(TOP_LEVEL_ERRORS.contains(service) ? error : map("error", error)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private Object answer(String service, Map<String, String> p, Map<String, Multipart.Part> files, User me) {
        switch (service) {
            case "user/login": {
                User u = byEmail(p.get("user_email"));
                if (u == null) throw new Fail(HTTP_NOT_FOUND, "No account with this email");
                if (!u.user_password.equals(p.get("user_password"))) throw new Fail(HTTP_UNAUTHORIZED, "Wrong password");
                return map("User", logIn(u));
            }
            case "user/fblogin": {
                User u = byEmail(p.get("user_email"));
                if (u == null) {
                    u = newUser(p);
                    u.avatar = p.get("user_avatar_image");
                }
                return map("User", logIn(u));
            }
            case "user/register": {
                if (empty(p.get("user_email")) || empty(p.get("user_password"))) throw new Fail(HTTP_BAD_REQUEST, "Email and password are required");
                if (byEmail(p.get("user_email")) != null) throw new Fail(HTTP_CONFLICT, "An account with this email already exists");
                User u = newUser(p);
                if (files.containsKey("user_avatar_image")) u.avatar = store("avatar-" + u.user_id, files.get("user_avatar_image"));
                return map("User", logIn(u));
            }
            case "user/forgotpassword": {
                if (byEmail(p.get("user_email")) == null) throw new Fail(HTTP_NOT_FOUND, "No account with this email");
                return map("ForgotPassword", map("MailStatus", "sent", "message", "A new password was sent to " + p.get("user_email")));
            }
            case "user/settings":
                me.IsPushEnabled = number(p.get("IsPushEnabled"), me.IsPushEnabled);
                me.IsLiveTriviaAlert = number(p.get("IsLiveTriviaAlert"), me.IsLiveTriviaAlert);
                me.IsSecretShowEnabled = number(p.get("IsSecretShowEnabled"), me.IsSecretShowEnabled);
                return map("error", null);
            case "user/profileimage": {
                if (!files.containsKey("image")) throw new Fail(HTTP_BAD_REQUEST, "No image");
                boolean background = "bg".equals(p.get("image_type"));
                String name = store((background ? "bg-" : "avatar-") + me.user_id, files.get("image"));
                if (background) me.bg = name; else me.avatar = name;
                return map("ProfileImage", map("image_url", url(name)));
            }
            case "user/marktshirt": {
                if (me.tshirt == null) throw new Fail(HTTP_NOT_FOUND, "No T-shirt or prize was won");
                me.tshirt.IsTShirt = 0;
                me.tshirt.IsPrize = 0;
                return map("TShirt", map("IsTShirt", 0, "TShirtname", me.tshirt.TShirtname, "TShirtUrl", url(me.tshirt.file), "IsPrize", 0));
            }
            case "user/profileviewcount":
                user(p.get("user_id")).ProfileViewCount++;
                return map();
            case "user/follow": {
                User u = user(p.get("FollowedUserID"));
                boolean unfollowed = me.following.remove(u.user_id);
                if (!unfollowed) me.following.add(u.user_id);
                return map("FollowUser", map("message", (unfollowed ? "Successfully Unfollowed " : "Successfully followed ") + name(u)));
            }
            case "user/mute": {
                User u = user(p.get("MutedUserID"));
                boolean unmuted = me.muted.remove(u.user_id);
                if (!unmuted) me.muted.add(u.user_id);
                return map("MuteUser", map("message", (unmuted ? "Successfully Unmuted " : "Successfully Muted ") + name(u)));
            }
            case "user/selectbadge": {
                Badge b = earned(me).stream().filter(e -> e.BadgeName.equals(p.get("BadgeName"))).findFirst()
                        .orElseThrow(() -> new Fail(HTTP_NOT_FOUND, "This badge is not earned yet"));
                me.selectedBadge = b.BadgeName;
                return map("SelectBadge", map("code", HTTP_OK, "message", b.BadgeName + " is now your badge"));
            }
            case "user/following":
                return people("FollowedUsers", me.following.stream().map(id -> user("" + id)).collect(Collectors.toList()));
            case "user/followingme": {
                User u = empty(p.get("user_id")) ? me : user(p.get("user_id"));
                return people("FollowedUsers", data.users.stream().filter(f -> f.following.contains(u.user_id)).collect(Collectors.toList()));
            }
            case "user/mutedusers":
                return people("MutedUsers", me.muted.stream().map(id -> user("" + id)).collect(Collectors.toList()));
            case "user/SearchByUsername": {
                String s = String.valueOf(p.get("SearchString")).replace("\"", "").trim().toLowerCase();
                return people("SearchByUsername", data.users.stream().filter(u -> name(u).toLowerCase().contains(s)).collect(Collectors.toList()));
            }
            case "user/badges": {
                User u = empty(p.get("user_id")) ? me : user(p.get("user_id"));
                return map("UserBadges", earned(u).stream().map(b -> map("BadgeName", b.BadgeName, "BadgeUrl", url(b.file))).collect(Collectors.toList()));
            }
            case "user/score":
                return map("UserScore", score(empty(p.get("user_id")) ? me : user(p.get("user_id")), me));
            case "trivia/top50": {
                LocalDate from = empty(p.get("DateFrom")) ? LocalDate.MIN : LocalDate.parse(p.get("DateFrom"));
                LocalDate to = empty(p.get("DateTo")) ? LocalDate.MAX : LocalDate.parse(p.get("DateTo"));
                return map("Top50", data.users.stream().filter(u -> points(u, from, to) > 0)
                        .sorted(Comparator.comparingInt((User u) -> points(u, from, to)).reversed()).limit(50)
                        .map(u -> map("user_id", u.user_id, "user_score", "" + points(u, from, to), "user_first_name", u.user_first_name,
                                "user_last_name", u.user_last_name, "user_avatar_image", url(u.avatar), "ThumbImageUrl", thumb(u.avatar),
                                "IsVerified", u.IsVerified, "subscriber", u.subscriber))
                        .collect(Collectors.toList()));
            }
            case "trivia/time": {
                ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
                ZonedDateTime next = now.with(LocalTime.parse(data.trivia.startsAtUTC)).truncatedTo(ChronoUnit.MINUTES);
                if (!next.isAfter(now)) next = next.plusDays(1);
                return map("error", null, "QuizDetail", map("TriviaStatus", "on", "LiveTriviaStartsIn", "" + Duration.between(now, next).getSeconds(),
                        "TriviaMessage", data.trivia.message, "Prize", data.trivia.prize));
            }
            case "trivia":
                if (data.questions.isEmpty()) throw new Fail(HTTP_NOT_FOUND, "No trivia questions today");
                return map("Questions", data.questions);
            case "dispatches": {
                List<Dispatch> list = data.dispatches;
                if (!empty(p.get("user_id"))) {
                    User u = user(p.get("user_id"));
                    boolean followed = "1".equals(p.get("IsFollowersDispatches"));
                    list = list.stream().filter(d -> followed ? u.following.contains(d.user_id) : d.user_id == u.user_id).collect(Collectors.toList());
                }
                return map("Dispatches", page(newest(list), p, d -> dispatch(d, me)));
            }
            case "getdispatches": {
                User u = user(p.get("user_id"));
                return map("GetDispatches", newest(data.dispatches).stream().filter(d -> d.user_id == u.user_id).map(d -> dispatch(d, me))
                        .collect(Collectors.toList()));
            }
            case "dispatch": {
                if (!files.containsKey("fileUpload")) throw new Fail(HTTP_BAD_REQUEST, "No file");
                Dispatch d = new Dispatch();
                d.DispatchID = data.dispatches.stream().mapToInt(x -> x.DispatchID).max().orElse(0) + 1;
                d.user_id = me.user_id;
                d.DispatchType = p.get("DispatchType");
                d.Description = p.getOrDefault("Description", "");
                d.file = store("dispatch-" + d.DispatchID, files.get("fileUpload"));
                d.at = System.currentTimeMillis();
                data.dispatches.add(d);
                return map("DispatchCount", dispatchCount(me));
            }
            case "dispatch/comments":
                return map("DispatcheComments", page(dispatch(p.get("dispatch_id")).comments, p, this::comment));
            case "dispatch/comment": {
                Dispatch d = dispatch(p.get("dispatch_id"));
                if (empty(p.get("Comment"))) throw new Fail(HTTP_BAD_REQUEST, "The comment is empty");
                Remark c = new Remark();
                c.user_id = me.user_id;
                c.Comment = p.get("Comment");
                c.at = System.currentTimeMillis();
                d.comments.add(c);
                return map("DispatchComment", comment(c));
            }
            case "dispatch/like": {
                Dispatch d = dispatch(p.get("dispatch_id"));
                if ("1".equals(p.get("isdispatchliked"))) d.likes.add(me.user_id); else d.likes.remove(me.user_id);
                if ("1".equals(p.get("isdispatchdisliked"))) d.dislikes.add(me.user_id); else d.dislikes.remove(me.user_id);
                return map("LikeDislike", map("LikedCount", d.likes.size(), "DisLikedCount", d.dislikes.size()));
            }
            case "secretshows":
                return map("SecretShows", latest(data.secretShows).stream().map(s -> show(s, "seeitnows", s.seeitnows)).collect(Collectors.toList()));
            case "lastsecretshow": {
                Show s = latest(data.secretShows).stream().findFirst().orElseThrow(() -> new Fail(HTTP_NOT_FOUND, "No secret show yet"));
                return map("LastSecretShow", map("id", s.id, "title", s.title, "description", s.description, "pubDate", s.pubDate,
                        "promoUrl", url(s.promo)));
            }
            case "interviews":
                return map("Interviews", latest(data.interviews).stream().map(s -> show(s, "interviews", s.interviews)).collect(Collectors.toList()));
            case "seeitnownew":
                return map("SeeItNowNew", page(pagesNewest(), p, this::page));
            case "seeitnow":
                return map("SeeItNow", pagesNewest().stream().map(this::page).collect(Collectors.toList()));
            case "chat": {
                List<JsonObject> newest = new ArrayList<>(chat);
                Collections.reverse(newest);
                return map("Chats", page(newest, p, m -> m));
            }
            default:
                throw new Fail(HTTP_NOT_FOUND, "No such service: " + service);
        }
    }

    private Map<String, Object> logIn(User u) {
        String key = UUID.randomUUID().toString();
        keys.put(key, u);
        return map("user_id", "" + u.user_id, "user_first_name", u.user_first_name, "user_last_name", u.user_last_name,
                "user_avatar_image", url(u.avatar), "ThumbImageUrl", thumb(u.avatar), "user_account_type", u.user_account_type,
                "x_auth_key", key);
    }

    private User newUser(Map<String, String> p) {
        User u = new User();
        u.user_id = data.users.stream().mapToInt(x -> x.user_id).max().orElse(0) + 1;
        u.user_email = p.get("user_email");
        u.user_password = p.getOrDefault("user_password", "");
        u.user_first_name = p.getOrDefault("user_first_name", "");
        u.user_last_name = p.getOrDefault("user_last_name", "");
        u.user_account_type = p.getOrDefault("user_account_type", "EMAIL");
        data.users.add(u);
        return u;
    }

    private Map<String, Object> score(User u, User me) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int all = points(u, LocalDate.MIN, LocalDate.MAX);
        int weekly = points(u, today.with(DayOfWeek.MONDAY), LocalDate.MAX);
        int bestWeekly = data.users.stream().mapToInt(x -> points(x, today.with(DayOfWeek.MONDAY), LocalDate.MAX)).max().orElse(0);
        int nextBadge = data.badges.stream().filter(b -> "score".equals(b.kind) && b.threshold > all).mapToInt(b -> b.threshold).min().orElse(0);
        Badge scoreBadge = best(u, "score"), dispatchBadge = best(u, "dispatch");
        Badge custom = earned(u).stream().filter(b -> b.BadgeName.equals(u.selectedBadge)).findFirst().orElse(null);
        return map("Weekly", "" + weekly, "Monthly", "" + points(u, today.withDayOfMonth(1), LocalDate.MAX), "alltime", "" + all,
                "NoOfDispatches", dispatchCount(u),
                "Badgename_Score", scoreBadge == null ? "" : scoreBadge.BadgeName, "BadgeUrl_Score", scoreBadge == null ? "" : url(scoreBadge.file),
                "Badgename_Dispatch", dispatchBadge == null ? "" : dispatchBadge.BadgeName,
                "BadgeUrl_Dispatch", dispatchBadge == null ? "" : url(dispatchBadge.file),
                "Badgename_Custom", custom == null ? "" : custom.BadgeName, "BadgeUrl_Custom", custom == null ? "" : url(custom.file),
                "TShirtname", u.tshirt == null ? "" : u.tshirt.TShirtname, "TShirtUrl", u.tshirt == null ? "" : url(u.tshirt.file),
                "IsTShirt", u.tshirt == null ? 0 : u.tshirt.IsTShirt, "IsPrize", u.tshirt == null ? 0 : u.tshirt.IsPrize,
                "ProfileViewCount", u.ProfileViewCount, "IsPushEnabled", u.IsPushEnabled, "IsLiveTriviaAlert", u.IsLiveTriviaAlert,
                "IsSecretShowEnabled", u.IsSecretShowEnabled, "IsBlockedForChat", u.IsBlockedForChat, "IsVerified", u.IsVerified,
                "FollowedUser_count", data.users.stream().filter(f -> f.following.contains(u.user_id)).count(),
                "FollowingUser_count", u.following.size(),
                "IsMuted", me.muted.contains(u.user_id) ? 1 : 0, "IsFollowed", me.following.contains(u.user_id) ? 1 : 0,
                "IsPhotoLocked", u.IsPhotoLocked, "user_first_name", u.user_first_name, "user_last_name", u.user_last_name,
                "user_avatar_image", url(u.avatar), "user_bg_image", u.bg == null ? "null" : url(u.bg), "subscriber", u.subscriber,
                "isAudio", u.isAudio, "isVideo", u.isVideo,
                "level_x_progress", nextBadge == 0 ? 100.0 : 100.0 * all / nextBadge,
                "live_trivia_progress", bestWeekly == 0 ? 0.0 : 100.0 * weekly / bestWeekly);
    }

    private int points(User u, LocalDate from, LocalDate to) {
        return u.scores.stream().filter(s -> !s.day.isBefore(from) && !s.day.isAfter(to)).mapToInt(s -> s.points).sum();
    }

    private long dispatchCount(User u) {
        return data.dispatches.stream().filter(d -> d.user_id == u.user_id).count();
    }

    /** The badges a user has earned: score badges by all-time points, dispatch badges by dispatches posted. */
    private List<Badge> earned(User u) {
        int all = points(u, LocalDate.MIN, LocalDate.MAX);
        long posted = dispatchCount(u);
        return data.badges.stream().filter(b -> b.threshold <= ("score".equals(b.kind) ? all : posted)).collect(Collectors.toList());
    }

    private Badge best(User u, String kind) {
        return earned(u).stream().filter(b -> kind.equals(b.kind)).max(Comparator.comparingInt(b -> b.threshold)).orElse(null);
    }

    private Map<String, Object> dispatch(Dispatch d, User me) {
        User u = user("" + d.user_id);
        return map("DispatchID", "" + d.DispatchID, "DispatchType", d.DispatchType, "Dispatchurl", url(d.file), "Description", d.Description,
                "DispatchedOn", STAMP.format(Instant.ofEpochMilli(d.at)), "CommentCount", d.comments.size(),
                "LikedCount", "" + d.likes.size(), "DisLikedCount", "" + d.dislikes.size(),
                "IsDispatchLiked", me != null && d.likes.contains(me.user_id) ? 1 : 0,
                "IsDispatchDisLiked", me != null && d.dislikes.contains(me.user_id) ? 1 : 0,
                "user_id", "" + u.user_id, "user_first_name", u.user_first_name, "user_last_name", u.user_last_name,
                "user_avatar_image", url(u.avatar), "user_thumbImageUrl", thumb(u.avatar), "IsVerified", "" + u.IsVerified,
                "subscriber", u.subscriber);
    }

    private Map<String, Object> comment(Remark c) {
        User u = user("" + c.user_id);
        return map("usr_id", "" + u.user_id, "Comment", c.Comment, "PostedOn", STAMP.format(Instant.ofEpochMilli(c.at)),
                "user_first_name", u.user_first_name, "user_thumbImageUrl", thumb(u.avatar), "IsVerified", "" + u.IsVerified,
                "subscriber", u.subscriber);
    }

    private Map<String, Object> show(Show s, String pagesKey, List<Page> pages) {
        return map("id", s.id, "title", s.title, "description", s.description, "pubDate", s.pubDate, "url", url(s.file),
                "videoUrl", url(s.video), pagesKey, pages.stream().map(this::page).collect(Collectors.toList()));
    }

    private Map<String, Object> page(Page pg) {
        return map("id", pg.id, "date", pg.date, "image", url(pg.image), "url", url(pg.url), "text", pg.text);
    }

    private Map<String, Object> people(String key, List<User> users) {
        return users.isEmpty() ? map() : map(key, users.stream().map(u -> map("user_id", "" + u.user_id, "user_first_name", u.user_first_name,
                "user_last_name", u.user_last_name, "user_avatar_image", url(u.avatar))).collect(Collectors.toList()));
    }

    /** One page of a list: PageCount counts from 1; without PageSize the whole list. */
    private static <T> List<Object> page(List<T> list, Map<String, String> p, Function<T, Object> item) {
        int size = number(p.get("PageSize"), list.size());
        int from = Math.max(0, (number(p.get("PageCount"), 1) - 1) * size);
        return list.stream().skip(from).limit(size).map(item).collect(Collectors.toList());
    }

    private static List<Dispatch> newest(List<Dispatch> list) {
        return list.stream().sorted(Comparator.comparingLong((Dispatch d) -> d.at).reversed()).collect(Collectors.toList());
    }

    private static List<Show> latest(List<Show> list) {
        return list.stream().sorted(Comparator.comparing((Show s) -> s.pubDate).reversed()).collect(Collectors.toList());
    }

    private List<Page> pagesNewest() {
        return data.seeItNow.stream().sorted(Comparator.comparing((Page pg) -> pg.date).reversed()).collect(Collectors.toList());
    }

    private String store(String prefix, Multipart.Part file) {
        String name = prefix + "-" + (++sequence) + "-" + file.name;
        uploads.put(name, file);
        return name;
    }

    /** Absolute URL of a stored file on this server; an absolute URL (a Facebook picture) stays as it is. */
    private String url(String name) {
        if (empty(name)) return "";
        return name.startsWith("http") ? name : baseUrl() + "uploads/" + name;
    }

    private String thumb(String name) {
        return url(name).replace("/uploads/", "/uploads/thumb-");
    }

    private User byEmail(String email) {
        return data.users.stream().filter(u -> u.user_email.equalsIgnoreCase(String.valueOf(email).trim())).findFirst().orElse(null);
    }

    private User user(String id) {
        return data.users.stream().filter(u -> ("" + u.user_id).equals(id)).findFirst().orElseThrow(() -> new Fail(HTTP_NOT_FOUND, "No such user"));
    }

    private Dispatch dispatch(String id) {
        return data.dispatches.stream().filter(d -> ("" + d.DispatchID).equals(id)).findFirst().orElseThrow(() -> new Fail(HTTP_NOT_FOUND, "No such dispatch"));
    }

    private static String name(User u) {
        return (u.user_first_name + " " + u.user_last_name).trim();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int otherwise) {
        return empty(s) ? otherwise : Integer.parseInt(s.trim());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static void form(String encoded, Map<String, String> into) {
        if (empty(encoded)) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // The state, as the data file holds it (fields named as its keys).
    private static class Data {
        List<User> users = new ArrayList<>();
        List<Badge> badges = new ArrayList<>();
        List<Show> secretShows = new ArrayList<>(), interviews = new ArrayList<>();
        List<Page> seeItNow = new ArrayList<>();
        Trivia trivia = new Trivia();
        List<Quiz> questions = new ArrayList<>();
        List<Dispatch> dispatches = new ArrayList<>();
        List<ChatSeed> chat = new ArrayList<>();
        Map<String, SeedFile> files = new HashMap<>();
    }

    private static class User {
        int user_id, IsVerified, subscriber, IsBlockedForChat, IsPhotoLocked, ProfileViewCount;
        int isAudio = 1, isVideo = 1, IsPushEnabled = 1, IsLiveTriviaAlert = 1, IsSecretShowEnabled = 1;
        String user_email, user_password, user_first_name = "", user_last_name = "", user_account_type = "EMAIL", avatar, bg, selectedBadge;
        Set<Integer> following = new LinkedHashSet<>(), muted = new LinkedHashSet<>();
        List<Score> scores = new ArrayList<>();
        TShirt tshirt;
    }

    private static class Score {
        int daysAgo, points;
        transient LocalDate day;
    }

    private static class TShirt {
        String TShirtname, file;
        int IsTShirt, IsPrize;
    }

    private static class Badge {
        String BadgeName, file, kind;
        int threshold;
    }

    private static class Show {
        String id, title, description, pubDate, file, video, promo;
        List<Page> seeitnows = new ArrayList<>(), interviews = new ArrayList<>();
    }

    private static class Page {
        int id;
        String date, image, url, text;
    }

    private static class Trivia {
        String startsAtUTC = "20:00", message = "", prize = "";
    }

    private static class Quiz {
        String Question, Answer;
        List<String> Options = new ArrayList<>();
    }

    private static class Dispatch {
        int DispatchID, user_id, hoursAgo;
        String DispatchType, Description, file;
        Set<Integer> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
        List<Remark> comments = new ArrayList<>();
        transient long at;
    }

    private static class Remark {
        int user_id, minutesAgo;
        String Comment;
        transient long at;
    }

    private static class ChatSeed {
        int user_id, minutesAgo;
        String Message;
    }

    private static class SeedFile {
        String type, base64;
    }
}
