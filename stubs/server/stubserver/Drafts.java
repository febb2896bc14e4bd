/*
 * Part of the stand-in server (see StubServer): publishing a manuscript from the app's editor (issus_article.do), a new
 * article of the account or, with ARTICLE_ID, a change to one of its own, with the files of its upload batch.
 */
package stubserver;

class Drafts {

    private final StubServer server;

    Drafts(StubServer server) {
        this.server = server;
        server.endpoint("article/issus_article.do", true, this::publish);
    }

    /**
     * Needs the permission 新增稿件 and the ADD right on LIBRARY_ID. ARTICLE_STATUS N keeps the article a draft (我的稿库);
     * F puts it in the library at once (正式入库, the query screen's F). The files of BATCH_ID become its pictures and
     * attachments; without a batch a new article gets an empty one and a changed one keeps its own.
     */
    private Object publish(StubServer.Request request) throws StubServer.Failure {
        Accounts.Account account = request.account;
        request.allow("新增稿件");
        Articles.Library library = server.articles.library(request.get("LIBRARY_ID"));
        if (library == null || !library.ADD.contains(account.ACCOUNT_ID)) {
            throw new StubServer.Failure(4, "您没有该稿库的发稿权限");
        }
        String status = request.text("ARTICLE_STATUS");
        if (!"N".equals(status) && !"F".equals(status)) {
            throw new StubServer.Failure(5, "稿件状态错误");
        }
        Batches.Batch batch = server.batches.get(request.get("BATCH_ID"));
        if (batch != null && !batch.ownerId.equals(account.ACCOUNT_ID)) {
            throw new StubServer.Failure(1, "上传批次无效");
        }
        String title = request.required("ARTICLE_TITLE", "标题不能为空");
        String author = request.required("AUTHOR_ACCOUNT_NAME", "作者不能为空");
        String content = request.required("ARTICLE_CONTENT", "稿件内容不能为空");
        Articles.Article article;
        if (request.get("ARTICLE_ID") == null) {
            article = new Articles.Article();
            article.ARTICLE_ID = StubServer.newId();
            article.AUTHOR_ACCOUNT_ID = account.ACCOUNT_ID;
            article.CREATE_TIME = StubServer.now();
            article.batch = server.batches.create(account.ACCOUNT_ID);
            server.articles.list.add(article);
        } else {
            article = server.articles.article(request.get("ARTICLE_ID"));
            if (article == null || !Articles.editable(article, account)) {
                throw new StubServer.Failure(2, "该稿件不能修改");
            }
        }
        article.ARTICLE_TITLE = title;
        article.AUTHOR_ACCOUNT_NAME = author;
        article.ARTICLE_CONTENT = content;
        article.ARTICLE_SUBTITLE = text(request, "ARTICLE_SUBTITLE");
        article.ARTICLE_SUMMARY = text(request, "ARTICLE_SUMMARY");
        article.KEYWORD = text(request, "KEYWORD");
        article.EDITOR_ACCOUNT_NAME = text(request, "EDITOR_ACCOUNT_NAME");
        article.SOURCE_TYPE = "Q".equals(request.get("SOURCE_TYPE")) ? "Q" : "O";
        article.SOURCE_LINK = text(request, "SOURCE_LINK");
        article.LIBRARY_ID = library.LIBRARY_ID;
        article.STATUS = status;
        article.LNG = request.get("LNG");
        article.LAT = request.get("LAT");
        if (batch != null) {
            article.batch = batch;
        }
        return null;
    }

    private static String text(StubServer.Request request, String name) {
        String value = request.text(name);
        return value == null ? "" : value;
    }
}
