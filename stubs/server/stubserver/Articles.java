/*
 * Part of the stand-in server (see StubServer): libraries with each account's rights, articles (manuscripts) with their
 * batch of files and access records, the article list with its filters and pages, the article details and the
 * account's counts. Seed sections: libraries, articles.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Articles {

    static final int PAGE_SIZE = 20;

    static class Library {
        String LIBRARY_ID;
        String LIBRARY_NAME;
        String COMPANY_ID;
        /** Accounts that may add articles to it. */
        List<String> ADD;
        /** Accounts that may query it. */
        List<String> QUERY;
    }

    /** An access ("取用") record: ACCESS_STATUS 1 selected, 2 adopted. */
    static class Access {
        String COMPANY_ID;
        String ACCOUNT_ID;
        String ACCESS_STATUS;
        String ACCESS_DATE;
    }

    static class Article {
        String ARTICLE_ID;
        String ARTICLE_TITLE;
        String ARTICLE_SUBTITLE = "";
        String ARTICLE_SUMMARY = "";
        String ARTICLE_CONTENT = "";
        String KEYWORD = "";
        String LIBRARY_ID;
        String AUTHOR_ACCOUNT_ID;
        String AUTHOR_ACCOUNT_NAME;
        String EDITOR_ACCOUNT_NAME = "";
        /** O original, Q quoted. */
        String SOURCE_TYPE = "O";
        String SOURCE_LINK = "";
        /** N draft, S waiting for review, F in the library, T refused. */
        String STATUS;
        String CREATE_TIME;
        String LNG;
        String LAT;
        /** Seed only: files of data/files, "name|caption". */
        List<String> FILES;
        List<Access> ACCESS_LIST = new ArrayList<Access>();
        transient Batches.Batch batch;
    }

    private final StubServer server;
    final List<Library> libraries;
    final List<Article> list;

    Articles(StubServer server) throws Exception {
        this.server = server;
        libraries = StubServer.GSON.fromJson(server.seed.get("libraries"), new TypeToken<List<Library>>() { }.getType());
        list = new ArrayList<Article>();
        seed(server.seed.get("articles"));
        server.endpoint("library/get_library_list.do", true, this::libraryList);
        server.endpoint("library/get_library_count.do", true, this::counts);
        server.endpoint("article/get_article_list.do", true, this::page);
        server.endpoint("article/get_article_info.do", true, this::info);
    }

    /** Adds the articles of a seed section, their times resolved and their files in a batch each. */
    void seed(JsonElement section) throws Exception {
        List<Article> seeded = StubServer.GSON.fromJson(section, new TypeToken<List<Article>>() { }.getType());
        for (Article article : seeded) {
            article.CREATE_TIME = StubServer.time(article.CREATE_TIME);
            article.batch = server.batches.seed(article.AUTHOR_ACCOUNT_ID, article.FILES);
            list.add(article);
        }
    }

    Library library(String id) {
        for (Library library : libraries) {
            if (library.LIBRARY_ID.equals(id)) {
                return library;
            }
        }
        return null;
    }

    Article article(String id) {
        for (Article article : list) {
            if (article.ARTICLE_ID.equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** The libraries the account may add to or query, with ADD_AUTH "A" and QUERY_AUTH "Q". */
    private Object libraryList(StubServer.Request request) {
        String id = request.account.ACCOUNT_ID;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Library library : libraries) {
            if (library.ADD.contains(id) || library.QUERY.contains(id)) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("LIBRARY_ID", library.LIBRARY_ID);
                row.put("LIBRARY_NAME", library.LIBRARY_NAME);
                row.put("COMPANY_ID", library.COMPANY_ID);
                row.put("COMPANY_NAME", server.accounts.company(library.COMPANY_ID).COMPANY_NAME);
                row.put("ADD_AUTH", library.ADD.contains(id) ? "A" : "");
                row.put("QUERY_AUTH", library.QUERY.contains(id) ? "Q" : "");
                rows.add(row);
            }
        }
        return rows;
    }

    /** The account's drafts, articles waiting for review and refused ones, and its unread notices. */
    private Object counts(StubServer.Request request) {
        int draft = 0;
        int waiting = 0;
        int refused = 0;
        for (Article article : list) {
            if (article.AUTHOR_ACCOUNT_ID.equals(request.account.ACCOUNT_ID)) {
                draft += "N".equals(article.STATUS) ? 1 : 0;
                waiting += "S".equals(article.STATUS) ? 1 : 0;
                refused += "T".equals(article.STATUS) ? 1 : 0;
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("CODE", 0);
        result.put("DRAFT_AMOUNT", String.valueOf(draft));
        result.put("WAIT_CHECK_AMOUNT", String.valueOf(waiting));
        result.put("FAIL_CHECK_AMOUNT", String.valueOf(refused));
        result.put("UNREAD_AMOUNT", String.valueOf(server.notices.unread(request.account)));
        return result;
    }

    /** The account may read an article it wrote, and one of a library it may query unless it is a draft. */
    boolean visible(Article article, Accounts.Account account) {
        return article.AUTHOR_ACCOUNT_ID.equals(account.ACCOUNT_ID)
                || (!"N".equals(article.STATUS) && library(article.LIBRARY_ID).QUERY.contains(account.ACCOUNT_ID));
    }

    /** VA when it carries a sound or video file, else C (text and pictures). */
    static String type(Article article) {
        for (StubServer.StoredFile file : article.batch.files) {
            if ("amr mp3 wav aac m4a mp4 3gp avi mov".contains(Batches.extension(file.name))
                    && !Batches.extension(file.name).isEmpty()) {
                return "VA";
            }
        }
        return "C";
    }

    /**
     * ARTICLE_TYPE M: the account's own; C / VA: the visible articles of that type. Then ARTICLE_TITLE and AUTHOR_NAME
     * (parts of), SOURCE_TYPE, ARTICLE_STATUS, LIBRARY_ID, and BGN_TIME..END_TIME (days, both included); an empty
     * value filters nothing. Newest first, pages of 20.
     */
    private Object page(StubServer.Request request) throws StubServer.Failure {
        Accounts.Account account = request.account;
        String type = request.get("ARTICLE_TYPE");
        String title = request.text("ARTICLE_TITLE");
        String author = request.text("AUTHOR_NAME");
        Date begin = day(request.get("BGN_TIME"));
        Date end = day(request.get("END_TIME"));
        List<Article> found = new ArrayList<Article>();
        for (Article article : list) {
            boolean mine = article.AUTHOR_ACCOUNT_ID.equals(account.ACCOUNT_ID);
            if ("M".equals(type) ? !mine : !visible(article, account) || (!empty(type) && !type.equals(type(article)))) {
                continue;
            }
            Date created = day(article.CREATE_TIME.substring(0, 10));
            if ((!empty(title) && !article.ARTICLE_TITLE.contains(title))
                    || (!empty(author) && !article.AUTHOR_ACCOUNT_NAME.contains(author))
                    || !matches(request.get("SOURCE_TYPE"), article.SOURCE_TYPE)
                    || !matches(request.get("ARTICLE_STATUS"), article.STATUS)
                    || !matches(request.get("LIBRARY_ID"), article.LIBRARY_ID)
                    || (begin != null && created.before(begin)) || (end != null && created.after(end))) {
                continue;
            }
            found.add(article);
        }
        found.sort(Comparator.comparing((Article article) -> article.CREATE_TIME).reversed());
        int page = empty(request.get("PAGE_ID")) ? 1 : Integer.parseInt(request.get("PAGE_ID"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            rows.add(row(request, found.get(i)));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("PAGE_ID", String.valueOf(page));
        result.put("ARTICLE_LIST", rows);
        return result;
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static boolean matches(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    /**
     * A day as yyyy-M-d (zero-padded or not), or null when absent. Lenient, as the query screen's own check is: its
     * default start on 31 March reads "2-31", taken as 3 March.
     */
    static Date day(String text) throws StubServer.Failure {
        if (empty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(text.trim());
        } catch (ParseException e) {
            throw new StubServer.Failure(1, "时间格式错误");
        }
    }

    private Map<String, Object> row(StubServer.Request request, Article article) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("ARTICLE_ID", article.ARTICLE_ID);
        row.put("ARTICLE_TITLE", article.ARTICLE_TITLE);
        row.put("ARTICLE_SUBTITLE", article.ARTICLE_SUBTITLE);
        row.put("ARTICLE_SUMMARY", article.ARTICLE_SUMMARY);
        row.put("ARTICLE_CONTENT", article.ARTICLE_CONTENT);
        row.put("EDIT_FLAG", editable(article, request.account) ? "1" : "0");
        row.put("CREATE_TIME", article.CREATE_TIME);
        row.put("STATUS", article.STATUS);
        row.put("STATUS_DESC", statusName(article.STATUS));
        row.put("ARTICLE_IMG", "");
        for (StubServer.StoredFile file : article.batch.files) {
            if (Batches.isPicture(file.name)) {
                row.put("ARTICLE_IMG", request.fileUrl(file));
                break;
            }
        }
        row.put("LIBRARY_ID", article.LIBRARY_ID);
        row.put("LIBRARY_NAME", library(article.LIBRARY_ID).LIBRARY_NAME);
        row.put("AUTHOR_ACCOUNT_ID", article.AUTHOR_ACCOUNT_ID);
        row.put("AUTHOR_ACCOUNT_NAME", article.AUTHOR_ACCOUNT_NAME);
        row.put("EDITOR_ACCOUNT_NAME", article.EDITOR_ACCOUNT_NAME);
        row.put("SOURCE_TYPE", article.SOURCE_TYPE);
        row.put("SOURCE_TYPE_DESC", "Q".equals(article.SOURCE_TYPE) ? "引用" : "原创");
        return row;
    }

    /** Its author may edit a draft or a refused article. */
    static boolean editable(Article article, Accounts.Account account) {
        return article.AUTHOR_ACCOUNT_ID.equals(account.ACCOUNT_ID)
                && ("N".equals(article.STATUS) || "T".equals(article.STATUS));
    }

    static String statusName(String status) {
        switch (status) {
            case "N":
                return "草稿";
            case "S":
                return "待审";
            case "F":
                return "正式入库";
            default:
                return "不通过";
        }
    }

    /**
     * The article with its content as HTML (the text, then each picture with its caption), the other files as
     * attachments and the access records. OPERATE=M (loading it for editing) needs an editable article.
     */
    private Object info(StubServer.Request request) throws StubServer.Failure {
        Article article = article(request.get("ARTICLE_ID"));
        if (article == null || !visible(article, request.account)) {
            throw new StubServer.Failure(1, "稿件不存在");
        }
        if ("M".equals(request.get("OPERATE")) && !editable(article, request.account)) {
            throw new StubServer.Failure(2, "该稿件不能修改");
        }
        Map<String, Object> result = row(request, article);
        result.put("KEYWORD", article.KEYWORD);
        result.put("SOURCE_LINK", article.SOURCE_LINK);
        result.put("BATCH_ID", article.batch.id);
        StringBuilder html = new StringBuilder();
        for (String paragraph : article.ARTICLE_CONTENT.split("\n")) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        List<StubServer.StoredFile> others = new ArrayList<StubServer.StoredFile>();
        for (StubServer.StoredFile file : article.batch.files) {
            if (Batches.isPicture(file.name)) {
                html.append("<p><img src=\"").append(request.fileUrl(file)).append("\"/></p>");
                if (!file.caption.isEmpty()) {
                    html.append("<p>").append(escape(file.caption)).append("</p>");
                }
            } else {
                others.add(file);
            }
        }
        result.put("CONTENT", html.toString());
        Batches.Batch attachments = new Batches.Batch();
        attachments.files.addAll(others);
        result.put("ATTACH_LIST", server.batches.attachList(request, attachments));
        List<Map<String, String>> access = new ArrayList<Map<String, String>>();
        for (Access record : article.ACCESS_LIST) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("COMPANY_ID", record.COMPANY_ID);
            row.put("COMPANY_NAME", server.accounts.company(record.COMPANY_ID).COMPANY_NAME);
            row.put("ACCOUNT_ID", record.ACCOUNT_ID);
            row.put("ACCOUNT_NAME", server.accounts.byId(record.ACCOUNT_ID).ACCOUNT_NAME);
            row.put("ACCESS_STATUS", record.ACCESS_STATUS);
            row.put("ACCESS_STATUS_NAME", "2".equals(record.ACCESS_STATUS) ? "已采用" : "已选用");
            row.put("ACCESS_DATE", record.ACCESS_DATE);
            access.add(row);
        }
        result.put("ACCESS_LIST", access);
        return result;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
