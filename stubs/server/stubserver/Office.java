/*
 * Part of the stand-in server (see StubServer): the office statistics, counted from the stored articles. A unit is the
 * company of an article's library; a person is its author. Of the articles created in the days asked (not drafts):
 * submitted (ISSUS_AMOUNT) all of them, selected (SELECTED_AMOUNT) those with an access record, adopted (ISSUED_AMOUNT)
 * those with an adopted one (ACCESS_STATUS 2). Today's intake: per hour, the articles created (LIBRARY_NEW_AMOUNT, drafts
 * too) and those of them entered into a library (LIBRARY_AMOUNT, STATUS F). Seed section: officeArticles (added to the
 * articles).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Office {

    /** A unit's (COMPANY_ID, COMPANY_NAME) or a person's (ACCOUNT_NAME) counts. */
    static class Row {
        String COMPANY_ID;
        String COMPANY_NAME;
        String ACCOUNT_NAME;
        int ISSUS_AMOUNT;
        int SELECTED_AMOUNT;
        int ISSUED_AMOUNT;
    }

    static class Hour {
        String PERIOD_TIME;
        int LIBRARY_NEW_AMOUNT;
        int LIBRARY_AMOUNT;
    }

    private final StubServer server;

    Office(StubServer server) throws Exception {
        this.server = server;
        server.articles.seed(server.seed.get("officeArticles"));
        server.endpoint("office/get_company_article_count.do", true, request -> counts(request, "单位稿件统计", true));
        server.endpoint("office/get_workload.do", true, request -> counts(request, "人员工作量统计", false));
        server.endpoint("office/get_article_count.do", true, this::intake);
    }

    /**
     * The counts per unit (byUnit) or per person of the articles created BGN_TIME..END_TIME (days, both included), of
     * the unit COMPANY_ID, the author whose name holds ACCOUNT_NAME and the SOURCE_TYPE asked (an absent or empty value
     * filters nothing). Only units and people with a submitted article; most submitted first, fewest with SORT_METHOD ASC.
     */
    private Object counts(StubServer.Request request, String menu, boolean byUnit) throws StubServer.Failure {
        request.allow(menu);
        Date begin = Articles.day(request.get("BGN_TIME"));
        Date end = Articles.day(request.get("END_TIME"));
        String name = request.text("ACCOUNT_NAME");
        Map<String, Row> rows = new LinkedHashMap<String, Row>();
        for (Articles.Article article : server.articles.list) {
            String unit = server.articles.library(article.LIBRARY_ID).COMPANY_ID;
            Accounts.Account author = server.accounts.byId(article.AUTHOR_ACCOUNT_ID);
            Date created = Articles.day(article.CREATE_TIME.substring(0, 10));
            if ("N".equals(article.STATUS) || (begin != null && created.before(begin))
                    || (end != null && created.after(end))
                    || !Articles.matches(request.get("COMPANY_ID"), unit)
                    || !Articles.matches(request.get("SOURCE_TYPE"), article.SOURCE_TYPE)
                    || (!Articles.empty(name) && !author.ACCOUNT_NAME.contains(name))) {
                continue;
            }
            Row row = rows.get(byUnit ? unit : author.ACCOUNT_ID);
            if (row == null) {
                row = new Row();
                if (byUnit) {
                    row.COMPANY_ID = unit;
                    row.COMPANY_NAME = server.accounts.company(unit).COMPANY_NAME;
                } else {
                    row.ACCOUNT_NAME = author.ACCOUNT_NAME;
                }
                rows.put(byUnit ? unit : author.ACCOUNT_ID, row);
            }
            row.ISSUS_AMOUNT++;
            row.SELECTED_AMOUNT += article.ACCESS_LIST.isEmpty() ? 0 : 1;
            for (Articles.Access access : article.ACCESS_LIST) {
                if ("2".equals(access.ACCESS_STATUS)) {
                    row.ISSUED_AMOUNT++;
                    break;
                }
            }
        }
        List<Row> result = new ArrayList<Row>(rows.values());
        Comparator<Row> order = Comparator.comparingInt(row -> row.ISSUS_AMOUNT);
        result.sort("ASC".equals(request.get("SORT_METHOD")) ? order : order.reversed());
        return result;
    }

    /** Today's articles per hour they were created in, for the hours that have one, in the order of the day. */
    private Object intake(StubServer.Request request) throws StubServer.Failure {
        request.allow("稿件入库监控");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TreeMap<Integer, Hour> hours = new TreeMap<Integer, Hour>();
        for (Articles.Article article : server.articles.list) {
            if (!article.CREATE_TIME.startsWith(today)) {
                continue;
            }
            int time = Integer.parseInt(article.CREATE_TIME.substring(11, 13));
            Hour hour = hours.get(time);
            if (hour == null) {
                hour = new Hour();
                hour.PERIOD_TIME = String.valueOf(time);
                hours.put(time, hour);
            }
            hour.LIBRARY_NEW_AMOUNT++;
            hour.LIBRARY_AMOUNT += "F".equals(article.STATUS) ? 1 : 0;
        }
        return new ArrayList<Hour>(hours.values());
    }
}
