/*
 * Part of the stand-in for the app's server (stubs/), for tests and tries; not part of the app.
 * The news commands of getDataUpdate.do besides the catalogs and the news list: getNewsContent
 * (the sections of one news and the resources they use) and searchNews (news by a part of the
 * title), computed from news.json, newssections.json and resources.json.
 */
package stub;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The news commands; {@link #register} adds them to the server's getDataUpdate.do. */
final class NewsCommands {

    private final List<Map<String, Object>> news;
    private final List<Map<String, Object>> sections;
    private final List<Map<String, Object>> resources;

    private NewsCommands(Path dataDir) throws IOException {
        news = SiAppServer.records(dataDir, "news.json", "news");
        sections = SiAppServer.records(dataDir, "newssections.json", "sections");
        resources = SiAppServer.records(dataDir, "resources.json", "resources");
    }

    static void register(SiAppServer server, Path dataDir) throws IOException {
        NewsCommands commands = new NewsCommands(dataDir);
        server.dataUpdate.put("getNewsContent", commands::getNewsContent);
        server.dataUpdate.put("searchNews", commands::searchNews);
    }

    /**
     * {"md5"}: {"newssection":"[...]","resources":"[...]"}, the sections of that online news in
     * sectionno order and the resources they name; an error for a news that is not online.
     */
    private SiAppServer.Reply getNewsContent(SiAppServer.Session session, Map<String, Object> params) {
        String md5 = SiAppServer.text(params, "md5");
        if (news.stream().noneMatch(n -> n.get("md5").equals(md5))) {
            throw new IllegalArgumentException("该资讯不存在");
        }
        List<Map<String, Object>> parts = new ArrayList<>();
        List<Object> used = new ArrayList<>();
        for (Map<String, Object> section : sections) {
            if (section.get("md5").equals(md5)) {
                parts.add(section);
                used.add(section.get("resourcemd5"));
            }
        }
        parts.sort(Comparator.comparing(s -> (String) s.get("sectionno")));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> resource : resources) {
            if (used.contains(resource.get("md5"))) {
                files.add(resource);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("newssection", Json.write(parts));
        out.put("resources", Json.write(files));
        return SiAppServer.Reply.ok(out);
    }

    /**
     * {"title","pagecount","pagesize"}: the online news of every catalog whose title contains
     * title, newest publishtime first, page pagecount (1-based) of pagesize.
     */
    private SiAppServer.Reply searchNews(SiAppServer.Session session, Map<String, Object> params) {
        String title = SiAppServer.text(params, "title").trim();
        int page = SiAppServer.number(params, "pagecount");
        int size = SiAppServer.number(params, "pagesize");
        if (title.isEmpty()) {
            throw new IllegalArgumentException("请输入关键字");
        }
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("分页参数错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : news) {
            if (((String) item.get("title")).contains(title)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("publishtime"))
                .thenComparing(n -> (String) n.get("md5")).reversed());
        long from = Math.min((long) (page - 1) * size, found.size());
        return SiAppServer.Reply.ok(found.subList((int) from, (int) Math.min(from + size, found.size())));
    }
}
