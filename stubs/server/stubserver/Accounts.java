/*
 * Part of the stand-in server (see StubServer): accounts, sessions, password change, companies, departments and menus.
 * Seed sections: companies, departments, menus, accounts, sessionMinutes.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {

    static class Company {
        String COMPANY_ID;
        String COMPANY_NAME;
    }

    static class Department {
        String DEPT_ID;
        String DEPT_NAME;
        transient String companyId;
    }

    static class Menu {
        String MENU_CODE;
        String MENU_NAME;
        String MENU_ICON;
    }

    static class Account {
        String ACCOUNT_ID;
        String USER_NAME;
        String PASSWORD;
        String ACCOUNT_NAME;
        String COMPANY_ID;
        String DEPT_ID;
        String ROLE_NAME;
        /** The menu names (permissions) the account is granted. */
        List<String> MENUS;
        /** The companies the account works for, its own first. */
        List<String> COMPANIES;
        String CLIENT_ID;
        String DEVICE_TYPE;
    }

    private static class Session {
        String accountId;
        long lastUse;
    }

    final List<Company> companies;
    final List<Department> departments = new ArrayList<Department>();
    final List<Menu> menus;
    final List<Account> list;
    /** Minutes a session lives after its last use (seed sessionMinutes, or the system property stub.session.minutes). */
    long sessionMinutes;
    private final Map<String, Session> sessions = new HashMap<String, Session>();

    Accounts(StubServer server) {
        companies = StubServer.GSON.fromJson(server.seed.get("companies"), new TypeToken<List<Company>>() { }.getType());
        menus = StubServer.GSON.fromJson(server.seed.get("menus"), new TypeToken<List<Menu>>() { }.getType());
        list = StubServer.GSON.fromJson(server.seed.get("accounts"), new TypeToken<List<Account>>() { }.getType());
        Map<String, List<Department>> byCompany = StubServer.GSON.fromJson(server.seed.get("departments"),
                new TypeToken<Map<String, List<Department>>>() { }.getType());
        for (Map.Entry<String, List<Department>> entry : byCompany.entrySet()) {
            for (Department department : entry.getValue()) {
                department.companyId = entry.getKey();
                departments.add(department);
            }
        }
        sessionMinutes = Long.getLong("stub.session.minutes", server.seed.get("sessionMinutes").getAsLong());

        server.endpoint("account/login.do", false, this::login);
        server.endpoint("account/get_account_info.do", true, request -> user(request.account, null));
        server.endpoint("account/modify_passowrd.do", true, this::modifyPassword);
        server.endpoint("common/company/company_list.do", true, request -> companiesOf(request.account));
        server.endpoint("common/dept/dept_list.do", true, request -> departmentsOf(request.get("COMPANY_ID")));
        server.endpoint("account/get_menu_list.do", true, request -> menusOf(request.account));
    }

    private Object login(StubServer.Request request) throws StubServer.Failure {
        String userName = request.server().decrypt(request.get("USER_NAME"));
        String password = request.server().decrypt(request.get("PASS_WORD"));
        Account account = byUserName(userName);
        if (account == null) {
            throw new StubServer.Failure(1, "用户不存在");
        }
        if (!account.PASSWORD.equals(password)) {
            throw new StubServer.Failure(2, "密码错误");
        }
        if (request.get("CLIENT_ID") != null) {
            account.CLIENT_ID = request.get("CLIENT_ID");
            account.DEVICE_TYPE = request.get("DEVICE_TYPE");
        }
        Session session = new Session();
        session.accountId = account.ACCOUNT_ID;
        session.lastUse = System.currentTimeMillis();
        String token = StubServer.newId();
        synchronized (sessions) {
            sessions.put(token, session);
        }
        return user(account, token);
    }

    /** Checks the old password and keeps the new one (both sent as at login); the session stays valid. */
    private Object modifyPassword(StubServer.Request request) throws StubServer.Failure {
        String oldPassword = request.server().decrypt(request.get("OLD_PASSWORD"));
        String newPassword = request.server().decrypt(request.get("NEW_PASSWORD"));
        if (!request.account.PASSWORD.equals(oldPassword)) {
            throw new StubServer.Failure(2, "旧密码错误");
        }
        if (newPassword.isEmpty()) {
            throw new StubServer.Failure(1, "新密码不能为空");
        }
        request.account.PASSWORD = newPassword;
        return null;
    }

    /** The account of a valid session, which this use keeps alive; else CODE 9. */
    Account session(String accountId, String token) throws StubServer.Failure {
        synchronized (sessions) {
            Session session = token == null ? null : sessions.get(token);
            long now = System.currentTimeMillis();
            if (session == null || !session.accountId.equals(accountId)
                    || now - session.lastUse > sessionMinutes * 60000) {
                sessions.remove(token);
                throw new StubServer.Failure(9, "登录已失效，请重新登录");
            }
            session.lastUse = now;
            return byId(accountId);
        }
    }

    /** Ends every session, as the session lifetime does. */
    void endSessions() {
        synchronized (sessions) {
            sessions.clear();
        }
    }

    Account byId(String id) {
        for (Account account : list) {
            if (account.ACCOUNT_ID.equals(id)) {
                return account;
            }
        }
        return null;
    }

    Account byUserName(String userName) {
        for (Account account : list) {
            if (account.USER_NAME.equals(userName)) {
                return account;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company company : companies) {
            if (company.COMPANY_ID.equals(id)) {
                return company;
            }
        }
        return null;
    }

    Department department(String id) {
        for (Department department : departments) {
            if (department.DEPT_ID.equals(id)) {
                return department;
            }
        }
        return null;
    }

    List<Company> companiesOf(Account account) {
        List<Company> result = new ArrayList<Company>();
        for (String id : account.COMPANIES) {
            result.add(company(id));
        }
        return result;
    }

    private List<Department> departmentsOf(String companyId) {
        List<Department> result = new ArrayList<Department>();
        for (Department department : departments) {
            if (department.companyId.equals(companyId)) {
                result.add(department);
            }
        }
        return result;
    }

    private List<Menu> menusOf(Account account) {
        List<Menu> result = new ArrayList<Menu>();
        for (Menu menu : menus) {
            if (account.MENUS.contains(menu.MENU_NAME)) {
                result.add(menu);
            }
        }
        return result;
    }

    private Map<String, Object> user(Account account, String token) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("ACCOUNT_ID", account.ACCOUNT_ID);
        user.put("ACCOUNT_NAME", account.ACCOUNT_NAME);
        if (token != null) {
            user.put("TOKEN", token);
        }
        user.put("COMPANY_NAME", company(account.COMPANY_ID).COMPANY_NAME);
        user.put("DEPT_NAME", department(account.DEPT_ID).DEPT_NAME);
        user.put("ROLE_NAME", account.ROLE_NAME);
        user.put("COMPANY_LIST", companiesOf(account));
        return user;
    }
}
