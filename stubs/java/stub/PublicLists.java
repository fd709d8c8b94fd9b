/*
 * Part of the stand-in for the app's server (stubs/), for tests and tries; not part of the app.
 * The business tab's public queries on getPubBiData.do: the five public lists (a page, a keyword
 * filter, the record count for the download), the archives, the title qualifications and the card
 * production progress, each answer computed from the request and the files publiclists.json,
 * archives.json, qualifications.json and cardprogress.json of the data folder.
 */
package stub;

import static stub.SiAppServer.number;
import static stub.SiAppServer.records;
import static stub.SiAppServer.text;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The public query commands; {@link #register} adds them to the server. */
final class PublicLists {

    /** A public list: the field its keyword (request key "name") searches and the two its header shows. */
    private record ListType(String keyField, String bottomField) {
    }

    private static final Map<String, ListType> TYPES = Map.of(
            "selectHosDesignatedInstitution", new ListType("name", "address"),
            "selectHosDesignatedDrugstore", new ListType("name", "address"),
            "selectHosDrugList", new ListType("mediname", "bigkind"),
            "selectHosServiceList", new ListType("servicename", "serviceno"),
            "selectJobinjuryDesignatedInstitution", new ListType("name", "address"));

    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    private final List<Map<String, Object>> archives;
    private final List<Map<String, Object>> years;
    private final List<Map<String, Object>> titleLists;
    private final List<Map<String, Object>> qualified;
    private final List<Map<String, Object>> cards;

    private PublicLists(Path dataDir) throws IOException {
        for (String type : TYPES.keySet()) {
            lists.put(type, records(dataDir, "publiclists.json", type));
        }
        archives = records(dataDir, "archives.json", "archives");
        years = records(dataDir, "qualifications.json", "years");
        titleLists = records(dataDir, "qualifications.json", "lists");
        qualified = records(dataDir, "qualifications.json", "people");
        cards = records(dataDir, "cardprogress.json", "progress");
    }

    /** Reads the data and puts the commands into server's getPubBiData.do commands. */
    static void register(SiAppServer server, Path dataDir) throws IOException {
        PublicLists p = new PublicLists(dataDir);
        for (String type : TYPES.keySet()) {
            server.pubBiData.put(type, (session, params) -> p.list(type, params));
            server.pubBiData.put(type + "Count", (session, params) -> p.count(type));
        }
        server.pubBiData.put("selectDangAnQuXiangList", (session, params) -> p.archives(params));
        server.pubBiData.put("selectZhichengYearsList", (session, params) -> SiAppServer.Reply.ok(p.years));
        server.pubBiData.put("selectZhichengHeaderList", (session, params) -> p.titleLists(params));
        server.pubBiData.put("selectZhichengInfoList", (session, params) -> p.qualified(params));
        server.pubBiData.put("selectMakeCardProgress", (session, params) -> p.cardProgress(params));
    }

    /**
     * {"pagecount","pagesize"[,"name"]}: one page of the list, the records whose key field
     * contains name when it is given; each with its header {topLeft: key field, bottomLeft}.
     */
    private SiAppServer.Reply list(String type, Map<String, Object> params) {
        ListType t = TYPES.get(type);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : lists.get(type)) {
            if (contains(r, t.keyField(), text(params, "name"))) {
                found.add(withHeader(r, "topLeft", t.keyField(), "bottomLeft", t.bottomField()));
            }
        }
        return SiAppServer.Reply.ok(page(found, params));
    }

    /** {}: {"TOTALCOUNT": the number of records of the list}. */
    private SiAppServer.Reply count(String type) {
        return SiAppServer.Reply.ok(Map.of("TOTALCOUNT", lists.get(type).size()));
    }

    /**
     * {"annual","name","school","pagecount","pagesize"}: one page of the files whose graduation
     * year, name and school contain the given texts; header {topLeft: name, topRight: destination}.
     */
    private SiAppServer.Reply archives(Map<String, Object> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : archives) {
            if (contains(r, "annual", text(params, "annual")) && contains(r, "name", text(params, "name"))
                    && contains(r, "school", text(params, "school"))) {
                found.add(withHeader(r, "topLeft", "name", "topRight", "destination"));
            }
        }
        return SiAppServer.Reply.ok(page(found, params));
    }

    /** {"annual"}: the title lists of that year, [{"clsid","cxmc","annual"}]. */
    private SiAppServer.Reply titleLists(Map<String, Object> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : titleLists) {
            if (r.get("annual").equals(text(params, "annual"))) {
                found.add(r);
            }
        }
        return SiAppServer.Reply.ok(found);
    }

    /**
     * {"clsid","name","ticketnumber"}: the people of list clsid whose name contains name and,
     * when a ticket number is given, whose certificate has that number; header {topLeft: name,
     * topRight: ticketnumber}.
     */
    private SiAppServer.Reply qualified(Map<String, Object> params) {
        String ticket = text(params, "ticketnumber");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : qualified) {
            if (r.get("clsid").equals(text(params, "clsid")) && contains(r, "name", text(params, "name"))
                    && (ticket.isEmpty() || r.get("ticketnumber").equals(ticket))) {
                found.add(withHeader(r, "topLeft", "name", "topRight", "ticketnumber"));
            }
        }
        return SiAppServer.Reply.ok(found);
    }

    /**
     * {"username"}: the card production of that ID number as groups {"groupid","groupname","data"}
     * where data is the JSON text of the group's steps; [] for an ID without a card in production.
     */
    private SiAppServer.Reply cardProgress(Map<String, Object> params) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> card : cards) {
            if (card.get("idcardno").equals(text(params, "username"))) {
                for (Object g : (List<?>) card.get("groups")) {
                    Map<?, ?> group = (Map<?, ?>) g;
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("groupid", group.get("groupid"));
                    out.put("groupname", group.get("groupname"));
                    out.put("data", Json.write(group.get("steps")));
                    groups.add(out);
                }
            }
        }
        return SiAppServer.Reply.ok(groups);
    }

    // ---- helpers ----

    /** The 1-based page pagecount of pagesize rows; [] past the end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> params) {
        int page = number(params, "pagecount");
        int size = number(params, "pagesize");
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("分页参数错误");
        }
        long from = (long) (page - 1) * size;
        return from >= rows.size() ? List.of() : rows.subList((int) from, (int) Math.min(from + size, rows.size()));
    }

    private static boolean contains(Map<String, Object> record, String field, String part) {
        return text(record, field).contains(part);
    }

    /** A copy of record with "header": the JSON text of {position: the record's field, ...}. */
    private static Map<String, Object> withHeader(Map<String, Object> record, String... positionsAndFields) {
        Map<String, Object> header = new LinkedHashMap<>();
        for (int i = 0; i < positionsAndFields.length; i += 2) {
            header.put(positionsAndFields[i], text(record, positionsAndFields[i + 1]));
        }
        Map<String, Object> out = new LinkedHashMap<>(record);
        out.put("header", Json.write(header));
        return out;
    }
}
