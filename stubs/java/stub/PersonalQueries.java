/*
 * Stand-in for the app's server (SIAPPServer), for tests and tries; not part of the app.
 * The personal queries of getBiData.do (insurance basics, endowment, job injury, unemployment and
 * the personal medical data): each answers the logged-in person's records from
 * stubs/data/personal.json.
 */
package stub;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The personal queries. Every request names the session's account as username; list commands
 * take a 1-based page number (pagecount) and a page size (pagesize) and answer that page, empty
 * past the end; single-record commands answer the record, or an error when the person has none.
 * Each record goes out with its header: the row texts that personal.json's headers give for the
 * command, string-encoded.
 */
final class PersonalQueries {

    private static final String[] LISTS = { "selectEndowmentDetails", "selectJobInjuryDetails",
            "selectUnemployedDetails", "selectUnemployedPayInfo", "selectHosPersonDetails", "selectHosPayInfo",
            "selectHosDetails", "selectMenZhenDingDianList", "selectManXingBingList" };
    private static final String[] SINGLES = { "selectSIInfo_1", "selectSIInfo_2", "selectSIInfo_3",
            "selectSIInfo_4", "selectSIInfo_5", "selectHosPersonInfo" };
    private static final Pattern FIELD = Pattern.compile("\\{(\\w+)\\}");

    private final List<Map<String, Object>> records;
    private final Map<String, Map<String, Object>> headers = new LinkedHashMap<>();

    private PersonalQueries(Path dataDir) throws IOException {
        records = SiAppServer.records(dataDir, "personal.json", "records");
        for (Map<String, Object> header : SiAppServer.records(dataDir, "personal.json", "headers")) {
            headers.put((String) header.get("command"), header);
        }
    }

    /** Adds the personal queries of the data folder dataDir to server's getBiData.do. */
    static void register(SiAppServer server, Path dataDir) throws IOException {
        PersonalQueries queries = new PersonalQueries(dataDir);
        for (String command : LISTS) {
            server.biData.put(command, queries::page);
        }
        for (String command : SINGLES) {
            server.biData.put(command, queries::single);
        }
        server.biData.put("selectEndowmentBill", queries::bill);
    }

    /** {"command","username","pagecount","pagesize"}: one page of the person's records. */
    private SiAppServer.Reply page(SiAppServer.Session session, Map<String, Object> params) {
        List<Map<String, Object>> own = own(session, params);
        int page = SiAppServer.number(params, "pagecount");
        int size = SiAppServer.number(params, "pagesize");
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("分页参数错误");
        }
        int from = (int) Math.min((long) (page - 1) * size, own.size());
        return SiAppServer.Reply.ok(own.subList(from, Math.min(from + size, own.size())));
    }

    /** {"command","username"}: the person's record. */
    private SiAppServer.Reply single(SiAppServer.Session session, Map<String, Object> params) {
        List<Map<String, Object>> own = own(session, params);
        return own.isEmpty() ? SiAppServer.Reply.fail("未查询到相关信息") : SiAppServer.Reply.ok(own.get(0));
    }

    /** {"command","username","annul"}: the person's latest statement of a year up to annul. */
    private SiAppServer.Reply bill(SiAppServer.Session session, Map<String, Object> params) {
        int year = SiAppServer.number(params, "annul");
        Map<String, Object> latest = null;
        for (Map<String, Object> statement : own(session, params)) {
            int annual = Integer.parseInt(SiAppServer.text(statement, "annual"));
            if (annual <= year && (latest == null || annual > Integer.parseInt(SiAppServer.text(latest, "annual")))) {
                latest = statement;
            }
        }
        return latest == null ? SiAppServer.Reply.fail("未查询到相关信息") : SiAppServer.Reply.ok(latest);
    }

    /** The session person's records of the command, in file order, each with its header. */
    private List<Map<String, Object>> own(SiAppServer.Session session, Map<String, Object> params) {
        if (!session.account().equals(SiAppServer.text(params, "username"))) {
            throw new IllegalArgumentException("只能查询本人信息");
        }
        String command = SiAppServer.text(params, "command");
        Map<String, Object> header = headers.get(command);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (record.get("command").equals(command) && record.get("idcardno").equals(session.account())) {
                Map<String, Object> copy = new LinkedHashMap<>(record);
                copy.remove("command");
                Map<String, Object> texts = new LinkedHashMap<>();
                for (String key : new String[] { "topLeft", "topRight", "bottomLeft", "bottomRight" }) {
                    if (header.get(key) != null) {
                        texts.put(key, fill((String) header.get(key), record));
                    }
                }
                copy.put("header", Json.write(texts));
                out.add(copy);
            }
        }
        return out;
    }

    /** template with each {field} replaced by that field of record. */
    private static String fill(String template, Map<String, Object> record) {
        Matcher m = FIELD.matcher(template);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(SiAppServer.text(record, m.group(1))));
        }
        return m.appendTail(out).toString();
    }
}
