package stubserver;

/** What the stand-in server keeps of an article beyond what the app reads back, for the job tests. */
public class Kept {

    /** "ARTICLE_ID LNG,LAT" of the article with that title, or null. */
    public static String article(StubServer server, String title) {
        for (Articles.Article article : server.articles.list) {
            if (article.ARTICLE_TITLE.equals(title)) {
                return article.ARTICLE_ID + " " + article.LNG + "," + article.LAT;
            }
        }
        return null;
    }
}
