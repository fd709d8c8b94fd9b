/*
 * Stand-in for the app's server (SIAPPServer), for tests and tries; not part of the app.
 * A small working replacement on the JDK's HTTP and HTTPS servers: http on 127.0.0.1:7001
 * (getDataUpdate.do, getPubBiData.do, getBiData.do), https on 127.0.0.1:7002 (loginSSL.do) with
 * the self-signed key in stubs/keystore.jks. Every answer is computed from the request and the
 * JSON files of the data folder (stubs/data).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server replacement. Wire format, as the app's HttpDownloader sends it: a POST whose body is
 * JSON {"token":..., "obj":"<string>"}; the answer is JSON {"resultCode":int,
 * "errorInfos":[{"errorCode":int,"errorMsg":"..."}],"obj":"<string-encoded JSON>"}, in clear on
 * the public paths and as DES ciphertext (see {@link Des}) for the login and for a live session on
 * getBiData.do. A command is one handler method, registered by name per path in the constructor.
 */
public final class SiAppServer {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 7001;
    public static final int HTTPS_PORT = 7002;

    private static final String ROOT = "/SIAPPServer/";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final String TEXT_TYPE = "text/plain;charset=UTF-8";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** One command: its answer from the request parameters; session is null on the public paths. */
    interface Command {
        Reply run(Session session, Map<String, Object> params);
    }

    /** A JsonMsgOut to send: code 0 with a value that goes out string-encoded as obj, or an error. */
    record Reply(int code, String message, Object value) {
        static Reply ok(Object value) {
            return new Reply(0, null, value);
        }

        static Reply fail(String message) {
            return new Reply(-1, message, null);
        }
    }

    /** A login: its token, the account (ID number) and the DES key the client sent with it. */
    record Session(String token, String account, String deskey) {
    }

    /** The commands of each path, by name; the command groups of other files add theirs. */
    final Map<String, Command> dataUpdate = new HashMap<>();
    final Map<String, Command> pubBiData = new HashMap<>();
    final Map<String, Command> biData = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private final List<Map<String, Object>> accounts;
    private final List<Map<String, Object>> catalogs;
    private final List<Map<String, Object>> news;
    private final List<Map<String, Object>> deletedNews;
    private final List<Map<String, Object>> resources;
    private final List<Map<String, Object>> dicts;
    private final List<Map<String, Object>> dataVersions;
    private final Map<String, Object> appVersion;
    private final String catalogMd5;
    private final String dictMd5;
    private final String versionMd5;

    private final Path dataDir;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    private SiAppServer(Path dataDir) throws IOException {
        accounts = records(dataDir, "accounts.json", "accounts");
        catalogs = records(dataDir, "catalogs.json", "catalogs");
        news = records(dataDir, "news.json", "news");
        deletedNews = records(dataDir, "news.json", "deleted");
        resources = records(dataDir, "resources.json", "resources");
        dicts = records(dataDir, "dicts.json", "dicts");
        dataVersions = records(dataDir, "dataversions.json", "dataversions");
        appVersion = asMap(file(dataDir, "appversion.json").get("version"), "appversion.json: version");
        catalogMd5 = md5(Json.write(catalogs));
        dictMd5 = md5(Json.write(dicts));
        versionMd5 = md5(Json.write(dataVersions));

        dataUpdate.put("getCatalogUpdate", this::getCatalogUpdate);
        dataUpdate.put("getNewsList", this::getNewsList);
        pubBiData.put("getDictUpdate", this::getDictUpdate);
        pubBiData.put("getDataVersion", this::getDataVersion);
        pubBiData.put("getAppVersion", this::getAppVersion);
        // getBiData.do: the personal queries go into biData, one handler method each.
        this.dataDir = dataDir;
        SettingCommands.register(this, dataDir);
        CardCommands.register(this, dataDir);
        PublicLists.register(this, dataDir);
        PersonalQueries.register(this, dataDir);
        NewsCommands.register(this, dataDir);
    }

    /**
     * Starts the stub on the data folder dataDir (stubs/data); the key for https is keystore.jks
     * next to that folder. Fails with an unchecked exception when the data or a port is unusable.
     */
    public static SiAppServer start(Path dataDir) {
        try {
            SiAppServer server = new SiAppServer(dataDir);
            server.listen(dataDir.toAbsolutePath().getParent().resolve("keystore.jks"));
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops both servers and forgets the sessions. */
    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        sessions.clear();
    }

    /** Runs the stub on stubs/data (or the folder given as the one argument) until the JVM ends. */
    public static void main(String[] args) throws InterruptedException {
        SiAppServer server = start(Path.of(args.length > 0 ? args[0] : "stubs/data"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server: http://" + HOST + ":" + HTTP_PORT + ROOT + ", https://" + HOST + ":"
                + HTTPS_PORT + ROOT + "loginSSL.do");
        new CountDownLatch(1).await();
    }

    private void listen(Path keystore) throws IOException {
        SSLContext ssl;
        try {
            KeyStore keys = KeyStore.getInstance(keystore.toFile(), KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYSTORE_PASSWORD);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot use the key in " + keystore, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        http.setExecutor(executor);
        http.createContext(ROOT + "getDataUpdate.do", ex -> exchange(ex, body -> plain(body, dataUpdate)));
        http.createContext(ROOT + "getPubBiData.do", ex -> exchange(ex, body -> plain(body, pubBiData)));
        http.createContext(ROOT + "getBiData.do", ex -> exchange(ex, this::secure));
        http.createContext(ROOT + "getResource.do", this::resource);
        try {
            https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(executor);
        https.createContext(ROOT + "loginSSL.do", ex -> exchange(ex, this::login));
        http.start();
        https.start();
    }

    // ---- paths ----

    /** An answer body and its content type. */
    private record Answer(String body, String type) {
    }

    private interface Endpoint {
        Answer answer(String body);
    }

    /** Runs one POST on its exact path; anything else is 404 or 405. */
    private void exchange(HttpExchange ex, Endpoint path) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())) {
                send(ex, 404, new Answer("", TEXT_TYPE));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, new Answer("", TEXT_TYPE));
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(ex, 200, path.answer(body));
            }
        }
    }

    /**
     * getResource.do?md5=...: GET of the file named md5 in the data folder's files/, 404 when
     * there is none.
     */
    private void resource(HttpExchange ex) throws IOException {
        try (ex) {
            String query = ex.getRequestURI().getQuery();
            String md5 = query != null && query.startsWith("md5=") ? query.substring(4) : "";
            Path file = dataDir.resolve("files").resolve(md5);
            if (!"GET".equals(ex.getRequestMethod()) || !md5.matches("[0-9A-Za-z]+") || !Files.isRegularFile(file)) {
                send(ex, 404, new Answer("", TEXT_TYPE));
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void send(HttpExchange ex, int status, Answer answer) throws IOException {
        byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.type());
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** getDataUpdate.do and getPubBiData.do: obj is the JSON of the parameters, in clear. */
    private static Answer plain(String body, Map<String, Command> commands) {
        Map<String, Object> params = asMap(parse(stringField(asMap(parse(body)), "obj")));
        Reply reply = params == null ? Reply.fail("请求格式错误") : run(commands, null, params);
        return new Answer(message(reply), JSON_TYPE);
    }

    /**
     * loginSSL.do: obj is the JSON of LoginBeanIn in clear; the answer is encrypted with its
     * deskey. Each successful login opens a new session.
     */
    private Answer login(String body) {
        Map<String, Object> bean = asMap(parse(stringField(asMap(parse(body)), "obj")));
        String deskey = bean == null ? null : text(bean, "deskey");
        if (deskey == null || !deskey.matches("[0-9]{8}")) {
            return new Answer(message(Reply.fail("登录请求无效")), JSON_TYPE);
        }
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts) {
            if (a.get("idcardno").equals(text(bean, "username")) && a.get("password").equals(text(bean, "password"))) {
                account = a;
                break;
            }
        }
        Reply reply;
        if (account == null) {
            reply = Reply.fail("用户名或密码错误");
        } else {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            Session session = new Session(HexFormat.of().formatHex(bytes), (String) account.get("idcardno"), deskey);
            sessions.put(session.token(), session);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("token", session.token());
            user.put("factname", account.get("factname"));
            user.put("national", account.get("national"));
            user.put("sex", account.get("sex"));
            reply = Reply.ok(user);
        }
        return new Answer(Des.encrypt(message(reply), deskey), TEXT_TYPE);
    }

    /**
     * getBiData.do: token names a live session and obj is the parameters' JSON encrypted with its
     * key; the answer is encrypted with that key. Without a live session the answer is a clear -2.
     */
    private Answer secure(String body) {
        Map<String, Object> in = asMap(parse(body));
        String token = stringField(in, "token");
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return new Answer(message(new Reply(-2, "登录已失效，请重新登录", null)), JSON_TYPE);
        }
        Map<String, Object> params = asMap(parse(Des.decrypt(stringField(in, "obj"), session.deskey())));
        if (params == null) {
            return new Answer(message(Reply.fail("请求数据无法解密，请重新登录")), JSON_TYPE);
        }
        return new Answer(Des.encrypt(message(run(biData, session, params)), session.deskey()), TEXT_TYPE);
    }

    private static Reply run(Map<String, Command> commands, Session session, Map<String, Object> params) {
        Command command = commands.get(text(params, "command"));
        if (command == null) {
            return Reply.fail("未知的命令");
        }
        try {
            return command.run(session, params);
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
    }

    /** The JsonMsgOut JSON of reply; obj is the JSON of its value, as a string. */
    private static String message(Reply reply) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultCode", reply.code());
        List<Object> errors = new ArrayList<>();
        if (reply.code() != 0) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("errorCode", reply.code());
            error.put("errorMsg", reply.message());
            errors.add(error);
        }
        out.put("errorInfos", errors);
        if (reply.code() == 0) {
            out.put("obj", Json.write(reply.value()));
        }
        return Json.write(out);
    }

    // ---- commands ----

    /** {"md5"}: {} when md5 is the catalogs' current md5, else {"cataloglist":"[...]","md5"}. */
    private Reply getCatalogUpdate(Session session, Map<String, Object> params) {
        return listUpdate(params, "cataloglist", catalogs, catalogMd5);
    }

    /** {"md5"}: {} when md5 is the dictionary's current md5, else {"dictlist":"[...]","md5"}. */
    private Reply getDictUpdate(Session session, Map<String, Object> params) {
        return listUpdate(params, "dictlist", dicts, dictMd5);
    }

    /** {"md5"}: {} when md5 is the versions' current md5, else {"versionlist":"[...]","md5"}. */
    private Reply getDataVersion(Session session, Map<String, Object> params) {
        return listUpdate(params, "versionlist", dataVersions, versionMd5);
    }

    private static Reply listUpdate(Map<String, Object> params, String key, List<Map<String, Object>> list,
            String md5) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (!md5.equals(text(params, "md5"))) {
            out.put(key, Json.write(list));
            out.put("md5", md5);
        }
        return Reply.ok(out);
    }

    /**
     * {"catalogcode","md5","start","pagesize"}: the catalog's news, newest publishtime first, one
     * page from the news named by md5 when it is in that list, else from 1-based row start; with
     * the catalog's offline news (delNews) and the banner resources of the page.
     */
    private Reply getNewsList(Session session, Map<String, Object> params) {
        String catalog = text(params, "catalogcode");
        String anchor = text(params, "md5");
        int start = number(params, "start");
        int size = number(params, "pagesize");
        if (start < 1 || size < 1) {
            throw new IllegalArgumentException("分页参数错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : news) {
            if (item.get("catalogcode").equals(catalog)) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("publishtime"))
                .thenComparing(n -> (String) n.get("md5")).reversed());
        int from = start - 1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("md5").equals(anchor)) {
                from = i;
            }
        }
        List<Map<String, Object>> page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        Set<Object> images = new HashSet<>();
        for (Map<String, Object> item : page) {
            images.add(item.get("bigimage"));
        }
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Map<String, Object> resource : resources) {
            if (images.contains(resource.get("md5"))) {
                pictures.add(resource);
            }
        }
        List<Map<String, Object>> deleted = new ArrayList<>();
        for (Map<String, Object> item : deletedNews) {
            if (item.get("catalogcode").equals(catalog)) {
                deleted.add(Map.of("md5", item.get("md5")));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("news", Json.write(page));
        out.put("delNews", Json.write(deleted));
        out.put("resources", Json.write(pictures));
        return Reply.ok(out);
    }

    /** {}: the latest release {"versionCode":int,"versionName","forceUpdate","menuName","md5"}. */
    private Reply getAppVersion(Session session, Map<String, Object> params) {
        return Reply.ok(appVersion);
    }

    // ---- helpers ----

    /** Parameter key as text, "" when absent. */
    static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }

    /** Parameter key as an int; IllegalArgumentException (its message is shown) otherwise. */
    static int number(Map<String, Object> params, String key) {
        try {
            return Integer.parseInt(text(params, key).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数错误：" + key);
        }
    }

    private static String stringField(Map<String, Object> map, String key) {
        return map != null && map.get(key) instanceof String s ? s : null;
    }

    /** The JSON value of text, or null when text is null or not JSON. */
    private static Object parse(String text) {
        try {
            return text == null ? null : Json.parse(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private static Map<String, Object> asMap(Object value, String what) {
        Map<String, Object> map = asMap(value);
        if (map == null) {
            throw new IllegalStateException("stub data: " + what + " is not an object");
        }
        return map;
    }

    private static Map<String, Object> file(Path dataDir, String name) throws IOException {
        try {
            return asMap(Json.parse(Files.readString(dataDir.resolve(name))), name);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("stub data: " + name + ": " + e.getMessage(), e);
        }
    }

    static List<Map<String, Object>> records(Path dataDir, String name, String key) throws IOException {
        if (!(file(dataDir, name).get(key) instanceof List<?> list)) {
            throw new IllegalStateException("stub data: " + name + ": " + key + " is not a list");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object item : list) {
            out.add(asMap(item, name + ": an item of " + key));
        }
        return List.copyOf(out);
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
