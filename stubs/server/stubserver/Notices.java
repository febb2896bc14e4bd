/*
 * Part of the stand-in server (see StubServer): notices for a company's department, their attachments (a batch), the
 * accounts that read them and the browse records. Seed section: notices.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Notices {

    static final int PAGE_SIZE = 20;

    static class Notice {
        String NOTICE_ID;
        String NOTICE_TITLE;
        String NOTICE_CONTENT;
        String NOTICE_TIME;
        String AUTHOR_ACCOUNT_ID;
        String COMPANY_ID;
        String DEPT_ID;
        /** Seed only: files of data/files attached to it. */
        List<String> FILES;
        /** Seed only: who read it already (ACCOUNT_ID, CLIENT_TYPE, IP, BROWSE_DATE). */
        List<Map<String, String>> BROWSE;
        transient Batches.Batch batch;
        final transient Set<String> readBy = new HashSet<String>();
    }

    private final StubServer server;
    final List<Notice> list;

    Notices(StubServer server) throws Exception {
        this.server = server;
        list = StubServer.GSON.fromJson(server.seed.get("notices"), new TypeToken<List<Notice>>() { }.getType());
        for (Notice notice : list) {
            notice.NOTICE_TIME = StubServer.time(notice.NOTICE_TIME);
            notice.batch = server.batches.seed(notice.AUTHOR_ACCOUNT_ID, notice.FILES);
            if (notice.BROWSE == null) {
                notice.BROWSE = new ArrayList<Map<String, String>>();
            }
            for (Map<String, String> browse : notice.BROWSE) {
                browse.put("BROWSE_DATE", StubServer.time(browse.get("BROWSE_DATE")));
                notice.readBy.add(browse.get("ACCOUNT_ID"));
            }
        }
        server.endpoint("notice/get_notice_list.do", true, this::page);
        server.endpoint("notice/get_notice_info.do", true, this::info);
        server.endpoint("notice/issus_notice.do", true, this::publish);
    }

    /** A notice reaches its department, and its author. */
    static boolean reaches(Notice notice, Accounts.Account account) {
        return notice.DEPT_ID.equals(account.DEPT_ID) || notice.AUTHOR_ACCOUNT_ID.equals(account.ACCOUNT_ID);
    }

    /** The notices that reach the account, newest first. */
    List<Notice> visible(Accounts.Account account) {
        List<Notice> result = new ArrayList<Notice>();
        for (Notice notice : list) {
            if (reaches(notice, account)) {
                result.add(notice);
            }
        }
        result.sort(Comparator.comparing((Notice notice) -> notice.NOTICE_TIME).reversed());
        return result;
    }

    int unread(Accounts.Account account) {
        int count = 0;
        for (Notice notice : visible(account)) {
            if (!notice.readBy.contains(account.ACCOUNT_ID)) {
                count++;
            }
        }
        return count;
    }

    private Object page(StubServer.Request request) {
        List<Notice> visible = visible(request.account);
        int page = request.get("PAGE_ID") == null ? 1 : Integer.parseInt(request.get("PAGE_ID"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(visible.size(), page * PAGE_SIZE); i++) {
            Notice notice = visible.get(i);
            Map<String, Object> row = head(notice);
            row.put("READ", notice.readBy.contains(request.account.ACCOUNT_ID) ? "1" : "0");
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("CODE", 0);
        result.put("PAGE_ID", String.valueOf(page));
        result.put("PAGE_RECORD", String.valueOf(visible.size()));
        result.put("NOTICE_LIST", rows);
        return result;
    }

    private Map<String, Object> head(Notice notice) {
        Accounts.Account author = server.accounts.byId(notice.AUTHOR_ACCOUNT_ID);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("NOTICE_ID", notice.NOTICE_ID);
        row.put("NOTICE_TITLE", notice.NOTICE_TITLE);
        row.put("NOTICE_TIME", notice.NOTICE_TIME);
        row.put("AUTHOR_ACCOUNT_ID", author.ACCOUNT_ID);
        row.put("AUTHOR_ACCOUNT_NAME", author.ACCOUNT_NAME);
        row.put("AUTHOR_ACCOUNT_DEPT_NAME", server.accounts.department(author.DEPT_ID).DEPT_NAME);
        return row;
    }

    /** The notice with its content, browse records and attachments; reading it marks it read and is recorded. */
    private Object info(StubServer.Request request) throws StubServer.Failure {
        Notice notice = null;
        for (Notice candidate : list) {
            if (candidate.NOTICE_ID.equals(request.get("NOTICE_ID")) && reaches(candidate, request.account)) {
                notice = candidate;
            }
        }
        if (notice == null) {
            throw new StubServer.Failure(1, "信息不存在");
        }
        Map<String, String> browse = new LinkedHashMap<String, String>();
        browse.put("ACCOUNT_ID", request.account.ACCOUNT_ID);
        browse.put("CLIENT_TYPE", clientType(request));
        browse.put("IP", request.clientIp);
        browse.put("BROWSE_DATE", StubServer.now());
        notice.BROWSE.add(browse);
        notice.readBy.add(request.account.ACCOUNT_ID);

        Map<String, Object> result = head(notice);
        result.put("CODE", 0);
        result.put("NOTICE_CONTENT", notice.NOTICE_CONTENT);
        List<Map<String, String>> browseList = new ArrayList<Map<String, String>>();
        for (Map<String, String> record : notice.BROWSE) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("ACCOUNT_NAME", server.accounts.byId(record.get("ACCOUNT_ID")).ACCOUNT_NAME);
            row.put("CLIENT_TYPE", record.get("CLIENT_TYPE"));
            row.put("IP", record.get("IP"));
            row.put("BROWSE_DATE", record.get("BROWSE_DATE"));
            browseList.add(row);
        }
        result.put("BROWSE_LIST", browseList);
        result.put("ATTACH_LIST", server.batches.attachList(request, notice.batch));
        return result;
    }

    private static String clientType(StubServer.Request request) {
        try {
            return StubServer.GSON.fromJson(request.get("terminal_info"), Map.class).get("TERMINAL_TYPE").toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Publishes a notice to a department of one of the author's companies, with the files of its batch. */
    private Object publish(StubServer.Request request) throws StubServer.Failure {
        request.allow("发布系统消息");
        Notice notice = new Notice();
        notice.NOTICE_ID = StubServer.newId();
        notice.NOTICE_TITLE = request.required("NOTICE_TITLE", "标题不能为空");
        notice.NOTICE_CONTENT = request.required("NOTICE_CONTENT", "内容不能为空");
        notice.NOTICE_TIME = StubServer.now();
        notice.AUTHOR_ACCOUNT_ID = request.account.ACCOUNT_ID;
        notice.COMPANY_ID = request.get("COMPANY_ID");
        notice.DEPT_ID = request.required("DEPT_ID", "部门不能为空");
        Accounts.Department department = server.accounts.department(notice.DEPT_ID);
        if (department == null || !request.account.COMPANIES.contains(department.companyId)) {
            throw new StubServer.Failure(4, "部门不存在");
        }
        notice.BROWSE = new ArrayList<Map<String, String>>();
        notice.batch = server.batches.get(request.get("BATCH_ID"));
        if (notice.batch != null && !notice.batch.ownerId.equals(request.account.ACCOUNT_ID)) {
            throw new StubServer.Failure(1, "上传批次无效");
        }
        list.add(notice);
        return null;
    }
}
