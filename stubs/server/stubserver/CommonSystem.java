/*
 * Part of the stand-in server (see StubServer): the app's releases (common/system/version.do, whose UPDATE_URL is a
 * file this server serves) and the feedback staff send (common/system/feedback.do).
 * Seed section: releases.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CommonSystem {

    static class Release {
        int VERSION_CODE;
        String VERSION;
        String VERSION_DESC;
        /** The package, one of data/files. */
        String FILE;
        transient StubServer.StoredFile file;
    }

    final List<Release> releases;
    /** The feedback received: ACCOUNT_ID, TITLE, CONTENT, TERMINAL_INFO, TIME. */
    final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

    CommonSystem(StubServer server) throws IOException {
        releases = StubServer.GSON.fromJson(server.seed.get("releases"), new TypeToken<List<Release>>() { }.getType());
        for (Release release : releases) {
            release.file = server.storeSeedFile(release.FILE);
        }
        server.endpoint("common/system/version.do", false, this::version);
        server.endpoint("common/system/feedback.do", true, this::feedback);
    }

    /** The newest release when its version code is above the installed one (APP_VERSION). */
    private Object version(StubServer.Request request) {
        int installed;
        try {
            installed = Integer.parseInt(request.get("APP_VERSION"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        Release newest = null;
        for (Release release : releases) {
            if (newest == null || release.VERSION_CODE > newest.VERSION_CODE) {
                newest = release;
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("CODE", 0);
        if (newest != null && newest.VERSION_CODE > installed) {
            result.put("HAS_UPDATE", "1");
            result.put("VERSION", newest.VERSION);
            result.put("VERSION_DESC", newest.VERSION_DESC);
            result.put("UPDATE_URL", request.fileUrl(newest.file));
        } else {
            result.put("HAS_UPDATE", "0");
        }
        return result;
    }

    private Object feedback(StubServer.Request request) throws StubServer.Failure {
        Map<String, String> item = new LinkedHashMap<String, String>();
        item.put("ACCOUNT_ID", request.account.ACCOUNT_ID);
        item.put("TITLE", request.required("TITLE", "标题不能为空"));
        item.put("CONTENT", request.required("CONTENT", "内容不能为空"));
        item.put("TERMINAL_INFO", request.get("terminal_info"));
        item.put("TIME", StubServer.now());
        feedback.add(item);
        return null;
    }
}
