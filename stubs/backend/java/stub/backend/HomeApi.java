// Stand-in for the community server: home, notices, H5 pages, update, work orders, video cloud token and ERP endpoints.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Backend.Fail;
import stub.backend.Backend.Raw;
import stub.backend.Backend.Req;
import static stub.backend.Backend.esc;
import static stub.backend.Backend.obj;
import static stub.backend.Backend.ok;
import static stub.backend.Backend.require;

/** Stand-in server: home menus, notices, H5 pages, updates, work orders, Hik-cloud token and SiYuan ERP. */
final class HomeApi {
    private static final String[] SECTIONS = {"dropMenu", "indexMenu", "allMenu", "moreIndexMenu", "myInfoMenu", "myMenu"};
    private static final String[][] ORDER_STATES = {{"WOSta_Add", "待受理"}, {"WOSta_Sub", "已派单"}, {"WOSta_Proc", "处理中"},
            {"WOSta_Finish", "已完成"}, {"WOSta_Visit", "已回访"}, {"WOSta_Close", "已关闭"}};

    private final Backend b;
    private final Store s;

    HomeApi(Backend b) { this.b = b; this.s = b.store; }

    void register() {
        b.api("app/menu/home", this::home);
        b.api("app/menu/homeNo", r -> ok(homeResult(r, null, null), "查询成功"));
        b.api("app/menu/noticeList", this::notices);
        b.api("app/menu/noticeDetail", this::noticeDetail);
        b.api("cst/ym_token", r -> ok(obj("aToken", hikToken()), "获取成功"));
        b.api("cst/news", this::h5Addresses);
        b.api("cst/service", this::workOrders);
        b.api("sys/queryAppByConition", this::checkVersion);
        b.route("/api/v1/auth/open/oauth/token", this::oauth);
        b.route("/NetApp/CstService.asmx", this::siYuan);
        b.prefix("/download/", this::download);
        b.prefix("/img/", this::image);
        b.prefix("/h5/page/", r -> page(r.path.substring("/h5/page/".length())));
        b.route("/h5/notice", this::noticePage);
        b.route("/h5/workorder", this::workOrderPage);
    }

    // home

    private Object home(Req r) throws Fail {
        Store.User u = r.user();
        List<Store.Village> mine = s.villagesOf(u);
        Store.Village v = r.p("villageId").isEmpty() ? (mine.isEmpty() ? null : mine.get(0)) : s.village(r.p("villageId"));
        require(r.p("villageId").isEmpty() || mine.contains(v), 403, "您不是该小区的住户");
        return ok(homeResult(r, u, v), "查询成功");
    }

    private JsonObject homeResult(Req r, Store.User u, Store.Village v) {
        JsonObject o = obj("appTitle", s.seed.appTitle, "customerTel", v != null && v.customerTel != null ? v.customerTel : s.seed.customerTel);
        Map<String, List<Store.Menu>> menus = s.seed.menus.get(u == null ? "guest" : "resident");
        for (String sec : SECTIONS) o.add(sec, menus(r, menus.get(sec), v));
        JsonArray notices = new JsonArray(), colorful = new JsonArray();
        for (Store.Notice n : visibleNotices(u, v, 1)) if (notices.size() < 5) notices.add(obj("id", n.id, "titles", n.titles, "content", n.content));
        for (Store.Notice n : visibleNotices(u, v, 2))
            if (colorful.size() < 5) colorful.add(obj("id", n.id, "titles", n.titles, "createTime", n.createTime, "photo", r.abs(n.photo)));
        o.add("noticeList", notices);
        o.add("colorfulList", colorful);
        JsonArray villages = new JsonArray();
        if (u != null) for (Store.Village x : s.villagesOf(u)) villages.add(obj("villageId", x.id, "villageAlias", x.alias));
        o.add("villageList", villages);
        return o;
    }

    /** Menu items of a section that apply to the village, with hosted paths made absolute. */
    private JsonArray menus(Req r, List<Store.Menu> items, Store.Village v) {
        JsonArray a = new JsonArray();
        if (items == null) return a;
        for (Store.Menu m : items) {
            if (m.villages != null && (v == null || !m.villages.contains(v.id))) continue;
            a.add(obj("names", m.names, "icon", r.abs(m.icon), "accessRights", m.accessRights, "androidUrls", r.abs(m.androidUrls),
                    "urls", r.abs(m.urls), "children", menus(r, m.children, v)));
        }
        return a;
    }

    /** Notices of a type for everyone plus those of the village (if the user lives there), newest first. */
    private List<Store.Notice> visibleNotices(Store.User u, Store.Village v, int type) {
        List<Store.Notice> l = new ArrayList<>();
        for (Store.Notice n : s.seed.notices) {
            boolean mayRead = n.villageId == null || n.villageId.isEmpty()
                    || (u != null && v != null && n.villageId.equals(v.id) && s.villagesOf(u).contains(v));
            if (n.type == type && mayRead) l.add(n);
        }
        l.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return l;
    }

    private Object notices(Req r) throws Fail {
        int type;
        try { type = Integer.parseInt(r.p("type")); } catch (NumberFormatException e) { throw new Fail(400, "类型参数错误"); }
        require(type == 1 || type == 2, 400, "类型参数错误");
        List<Store.Notice> all = visibleNotices(r.userOrNull(), s.village(r.p("villageId")), type);
        JsonArray records = new JsonArray();
        for (Store.Notice n : HouseApi.page(all, r.p("pageNo"), r.p("pageSize")))
            records.add(obj("id", n.id, "titles", n.titles, "describes", n.describes, "createTime", n.createTime, "photo", r.abs(n.photo)));
        return ok(obj("records", records, "total", all.size()), "查询成功");
    }

    private Store.Notice notice(String id) {
        for (Store.Notice n : s.seed.notices) if (String.valueOf(n.id).equals(id)) return n;
        return null;
    }

    private Object noticeDetail(Req r) throws Fail {
        require(notice(r.p("id")) != null, 404, "公告不存在");
        return ok(obj("ulrs", r.base + "h5/notice?id="), "查询成功");
    }

    private Object noticePage(Req r) {
        Store.Notice n = notice(r.p("id"));
        if (n == null) return Raw.notFound();
        String img = n.photo == null ? "" : "<img src=\"" + r.abs(n.photo) + "\" width=\"100%\">";
        return Raw.html(n.titles, "<p>" + esc(n.createTime) + "</p>" + img + "<p>" + esc(n.content) + "</p>");
    }

    // H5 pages and addresses

    private Object h5Addresses(Req r) {
        String detail = r.base + "h5/workorder?from=app";
        return ok(obj("appTitle", s.seed.appTitle, "businessUrl", r.base + "h5/page/market", "newsUrl", r.base + "h5/page/news",
                "newsListDetailUrl", detail, "WorkOrdStateDetailUrl", detail, "WorkOrdStateUrl", r.base + "h5/page/repair"), "查询成功");
    }

    private Object page(String name) {
        Store.Page p = s.seed.pages.get(name.replace(".html", ""));
        return p == null ? Raw.notFound() : Raw.html(p.title, "<p>" + esc(p.body) + "</p>");
    }

    private static String stateName(String code) {
        for (String[] st : ORDER_STATES) if (st[0].equals(code)) return st[1];
        return code;
    }

    private Store.WorkOrder order(String woid) {
        for (Store.WorkOrder w : s.seed.workOrders) if (w.WOID.equals(woid)) return w;
        return null;
    }

    private Object workOrderPage(Req r) {
        Store.WorkOrder w = order(r.p("WorkOrdID"));
        if (w == null) return Raw.notFound();
        return Raw.html("工单 " + w.WONo, "<p>类型：" + esc(w.WONoBasicName) + "</p><p>位置：" + esc(w.WorkPos) + "</p><p>描述：" + esc(w.QuesDesc)
                + "</p><p>报修时间：" + esc(w.RSDate) + "</p><p>状态：" + esc(stateName(w.WorkOrdState)) + "</p>");
    }

    /** A plain solid-colour PNG for every hosted picture path (icons, avatars, article photos). */
    private Object image(Req r) throws IOException {
        int c = 0x404040 | (r.path.hashCode() & 0xBFBFBF);
        return new Raw(200, "image/png", Backend.png(96, 96, (x, y) -> c));
    }

    // work orders (property ERP)

    private Object workOrders(Req r) throws Fail {
        Store.User u = r.user();
        Store.User owner = s.userByPhone(r.p("mobile"));
        require(owner == null || owner == u, 403, "只能查询本人的工单");
        List<Store.WorkOrder> l = new ArrayList<>();
        for (Store.WorkOrder w : s.seed.workOrders) if (w.phone.equals(u.phone)) l.add(w);
        l.sort((x, y) -> y.RSDate.compareTo(x.RSDate));
        JsonArray data = new JsonArray();
        for (Store.WorkOrder w : HouseApi.page(l, r.p("page"), r.p("number"))) {
            JsonObject j = Backend.GSON.toJsonTree(w).getAsJsonObject();
            j.remove("phone");
            data.add(j);
        }
        return ok(obj("Data", data, "Total", l.size()), "查询成功");
    }

    // app update

    private Object checkVersion(Req r) throws Fail {
        Store.Release rel = s.seed.release;
        int[] have;
        try {
            have = new int[]{Integer.parseInt(r.p("majorVersion")), Integer.parseInt(r.p("subVersion")), Integer.parseInt(r.p("compileVersion"))};
        } catch (NumberFormatException e) { throw new Fail(400, "版本号格式错误"); }
        String[] latest = rel.versionName.split("\\.");
        int cmp = 0;
        for (int i = 0; i < 3 && cmp == 0; i++) cmp = Integer.compare(Integer.parseInt(latest[i]), have[i]);
        if (!rel.appType.equals(r.p("appType")) || cmp <= 0) return ok(null, "当前已是最新版本");
        return ok(obj("appPath", r.base + "download/" + releaseFile().getName(), "updateContent", rel.updateContent,
                "versionName", rel.versionName), "发现新版本 " + rel.versionName);
    }

    /** The release APK: system property backend.apk, else the seed's apkFile under /backend/ on the class path (the build signs it there). */
    private File releaseFile() {
        java.net.URL u = Backend.class.getResource("/backend/" + s.seed.release.apkFile);
        try {
            return new File(System.getProperty("backend.apk", u == null ? s.seed.release.apkFile : new File(u.toURI()).getPath()));
        } catch (java.net.URISyntaxException e) { throw new IllegalStateException(e); }
    }

    private Object download(Req r) {
        File f = releaseFile();
        if (!r.path.equals("/download/" + f.getName()) || !f.isFile()) return Raw.notFound();
        return new Raw(200, "application/vnd.android.package-archive", null, f);
    }

    // Hik-cloud token

    /** The server's cached Hik-cloud access token, renewed when expired. */
    private String hikToken() {
        if (s.hikToken == null || System.currentTimeMillis() > s.hikExpires) {
            s.hikToken = s.newId();
            s.hikExpires = System.currentTimeMillis() + 7 * 24 * 3600_000L;
        }
        return s.hikToken;
    }

    private Object oauth(Req r) throws Fail {
        require("client_credentials".equals(r.p("grant_type")), 400, "unsupported_grant_type");
        require(s.seed.hik.get("clientId").equals(r.p("client_id")) && s.seed.hik.get("clientSecret").equals(r.p("client_secret")), 403, "invalid_client");
        String t = hikToken();
        return obj("access_token", t, "token_type", "bearer", "expires_in", (s.hikExpires - System.currentTimeMillis()) / 1000, "scope", r.p("scope"));
    }

    // SiYuan ERP (developer test page)

    /** Known ERP customers: residents and anyone with a work order. */
    private List<Store.WorkOrder> ordersOfCustomer(String phone) throws Fail {
        List<Store.WorkOrder> l = new ArrayList<>();
        for (Store.WorkOrder w : s.seed.workOrders) if (w.phone.equals(phone)) l.add(w);
        require(s.userByPhone(phone) != null || !l.isEmpty(), 404, "未找到该客户：" + phone);
        return l;
    }

    private Object siYuan(Req r) throws Fail {
        if ("GetNews".equals(r.p("op"))) {
            // The news of the resident with this phone: the notices of their village (the first, as no villageId is sent).
            Store.User u = s.userByPhone(r.p("phone"));
            require(u != null, 404, "未找到该客户：" + r.p("phone"));
            JsonArray news = new JsonArray();
            for (Store.Notice n : visibleNotices(u, r.village(u), 1))
                news.add(obj("id", n.id, "titles", n.titles, "createTime", n.createTime));
            return ok(news, "共" + news.size() + "条资讯");
        }
        if (!r.p("PhoneNum").isEmpty()) {
            int open = 0;
            List<Store.WorkOrder> l = ordersOfCustomer(r.p("PhoneNum"));
            for (Store.WorkOrder w : l) if (!w.WorkOrdState.equals("WOSta_Finish") && !w.WorkOrdState.equals("WOSta_Close")) open++;
            return ok(Backend.GSON.toJsonTree(l), "共" + l.size() + "张工单，其中" + open + "张未完成");
        }
        JsonObject in = r.json();
        require(in.has("P0") && in.has("P7"), 400, "缺少参数");
        require("App_WeChat_LoginByPwd".equals(in.get("P0").getAsString()), 400, "不支持的操作：" + in.get("P0").getAsString());
        JsonObject p7 = Backend.parse(in.get("P7").getAsString());
        String phone = p7.has("PhoneNum") ? p7.get("PhoneNum").getAsString() : "";
        ordersOfCustomer(phone);
        Store.User u = s.userByPhone(phone);
        require(u != null && s.checkPassword(u, p7.has("PassWord") ? p7.get("PassWord").getAsString() : null), 403, "手机号或密码错误");
        return ok(null, "登录成功：" + u.realname);
    }
}
