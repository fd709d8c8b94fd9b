/*
 * Part of the stand-in for the app's server (stubs/), for tests and tries; not part of the app.
 * The settings tab's command: the user's feedback (getBiData.do addUserFeedBack), kept in the data
 * folder's feedback.json. The update check's getAppVersion and the package download
 * (getResource.do) are SiAppServer's.
 */
package stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingCommands {

    private static final String ABOUT = "Written by the app's server replacement (stubs/): the feedback "
            + "that users sent (addUserFeedBack), oldest first.";

    private final Path store;
    private final List<Map<String, Object>> feedback;

    private SettingCommands(Path store, List<Map<String, Object>> feedback) {
        this.store = store;
        this.feedback = feedback;
    }

    /** Adds the settings commands to server; earlier feedback is read from dataDir/feedback.json. */
    static void register(SiAppServer server, Path dataDir) throws IOException {
        Path store = dataDir.resolve("feedback.json");
        List<Map<String, Object>> kept = Files.exists(store)
                ? new ArrayList<>(SiAppServer.records(dataDir, "feedback.json", "feedback"))
                : new ArrayList<>();
        SettingCommands commands = new SettingCommands(store, kept);
        server.biData.put("addUserFeedBack", commands::addUserFeedBack);
    }

    /**
     * {"username","content","telephone"}: stores the feedback of the session's user with the time
     * it came. Answers {}.
     */
    private synchronized SiAppServer.Reply addUserFeedBack(SiAppServer.Session session, Map<String, Object> params) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("username", session.account());
        item.put("content", SiAppServer.text(params, "content"));
        item.put("telephone", SiAppServer.text(params, "telephone"));
        item.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        feedback.add(item);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("_about", ABOUT);
        file.put("feedback", feedback);
        try {
            Files.writeString(store, Json.write(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return SiAppServer.Reply.ok(new LinkedHashMap<>());
    }
}
