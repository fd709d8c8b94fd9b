/*
 * Part of the stand-in for the app's server (stubs/), for tests and tries; not part of the app.
 * The card tab's commands: the card holder's info and contact details, the interim loss report of
 * a card (getBiData.do, for a live session) and the labour-inspection complaints
 * (getPubBiData.do). Computed from stubs/data/persons.json and complaints.json; the changes are
 * kept while the stub runs.
 */
package stub;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.SiAppServer.Reply;
import stub.SiAppServer.Session;

/** The card tab's commands, registered into the server by {@link #register}. */
final class CardCommands {

    private static final String LOST = "挂失";

    /** The card holders by ID number (idcardno). */
    private final Map<String, Map<String, Object>> persons = new ConcurrentHashMap<>();
    /** The complaints by their number (jsid). */
    private final Map<String, Map<String, Object>> complaints = new ConcurrentHashMap<>();
    /** The last serial handed out for a complaint number. */
    private final AtomicInteger serial;

    private CardCommands(Path dataDir) throws IOException {
        for (Map<String, Object> p : SiAppServer.records(dataDir, "persons.json", "persons")) {
            persons.put(SiAppServer.text(p, "idcardno"), new LinkedHashMap<>(p));
        }
        for (Map<String, Object> c : SiAppServer.records(dataDir, "complaints.json", "complaints")) {
            complaints.put(SiAppServer.text(c, "jsid"), new LinkedHashMap<>(c));
        }
        serial = new AtomicInteger(complaints.size());
    }

    /** Adds the card tab's commands to server, with the data of dataDir. */
    static void register(SiAppServer server, Path dataDir) throws IOException {
        CardCommands card = new CardCommands(dataDir);
        server.biData.put("selectPersonInfo", card::selectPersonInfo);
        server.biData.put("updatePersonInfo", card::updatePersonInfo);
        server.biData.put("updateInterimLossWay", card::updateInterimLossWay);
        server.pubBiData.put("getLaodongJiancha", card::getLaodongJiancha);
        server.pubBiData.put("getLaodongJianchaCode", card::getLaodongJianchaCode);
        server.pubBiData.put("addLaodongJiancha", card::addLaodongJiancha);
    }

    /** The session's person; IllegalArgumentException (its message is shown) when there is none. */
    private Map<String, Object> person(Session session) {
        Map<String, Object> person = persons.get(session.account());
        if (person == null) {
            throw new IllegalArgumentException("未查到个人信息");
        }
        return person;
    }

    /**
     * {"username"}: the session's person as a Users record {idcardno, cardnumber, factname,
     * mobile, address, header}, header the JSON of {topLeft, bottomLeft}.
     */
    private Reply selectPersonInfo(Session session, Map<String, Object> params) {
        Map<String, Object> person = person(session);
        Map<String, Object> users = new LinkedHashMap<>();
        synchronized (person) {
            for (String key : List.of("idcardno", "cardnumber", "factname", "mobile", "address")) {
                users.put(key, person.get(key));
            }
        }
        users.put("header", Json.write(Map.of("topLeft", users.get("factname"),
                "bottomLeft", "社保卡号：" + users.get("cardnumber"))));
        return Reply.ok(users);
    }

    /** {"username","address","mobile"}: stores them for the session's person. */
    private Reply updatePersonInfo(Session session, Map<String, Object> params) {
        Map<String, Object> person = person(session);
        synchronized (person) {
            person.put("address", SiAppServer.text(params, "address"));
            person.put("mobile", SiAppServer.text(params, "mobile"));
        }
        return Reply.ok(Map.of("resultcode", "0", "resultmsg", "修改成功"));
    }

    /**
     * {"cardnumber","reportmethod","agentname","agentid","agentphone","agentcompany","username"}:
     * the card is reported lost; {"result"} tells so. An unknown card or one already lost is
     * refused.
     */
    private Reply updateInterimLossWay(Session session, Map<String, Object> params) {
        String number = SiAppServer.text(params, "cardnumber");
        for (Map<String, Object> person : persons.values()) {
            synchronized (person) {
                if (!number.equals(person.get("cardnumber"))) {
                    continue;
                }
                if (LOST.equals(person.get("cardstate"))) {
                    throw new IllegalArgumentException("社保卡（卡号" + number + "）已经挂失，不能重复挂失");
                }
                person.put("cardstate", LOST);
                person.put("lossagent", SiAppServer.text(params, "agentname"));
                return Reply.ok(Map.of("result", "社保卡（卡号" + number + "）临时挂失成功"));
            }
        }
        throw new IllegalArgumentException("未查到卡号为" + number + "的社保卡");
    }

    /** {"jbcode"}: the complaint whose number is jbcode. */
    private Reply getLaodongJiancha(Session session, Map<String, Object> params) {
        Map<String, Object> complaint = complaints.get(SiAppServer.text(params, "jbcode"));
        if (complaint == null) {
            throw new IllegalArgumentException("未查询到该编号的举报（投诉）信息");
        }
        return Reply.ok(complaint);
    }

    /** {}: {"num"}, the next serial for a complaint number, as a string. */
    private Reply getLaodongJianchaCode(Session session, Map<String, Object> params) {
        return Reply.ok(Map.of("num", String.valueOf(serial.incrementAndGet())));
    }

    /**
     * A complaint (the fields of LaoDongJianCha): stored under its number jsid, not yet accepted.
     * A missing or taken number is refused.
     */
    private Reply addLaodongJiancha(Session session, Map<String, Object> params) {
        String jsid = SiAppServer.text(params, "jsid");
        Map<String, Object> complaint = new LinkedHashMap<>(params);
        complaint.remove("command");
        complaint.put("issl", "否");
        complaint.put("slsj", "");
        complaint.put("slyj", "");
        if (jsid.isEmpty() || complaints.putIfAbsent(jsid, complaint) != null) {
            throw new IllegalArgumentException("举报（投诉）编号无效，请重新登记");
        }
        return Reply.ok("");
    }
}
