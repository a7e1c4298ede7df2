// Stand-in for the community server: account endpoints (login, SMS, registration, passwords, phone).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.backend.Backend.Fail;
import stub.backend.Backend.Req;
import static stub.backend.Backend.obj;
import static stub.backend.Backend.ok;
import static stub.backend.Backend.require;

/** Stand-in server: accounts (login, SMS, registration, passwords, phone, profile). */
final class AccountApi {
    static final String MOBILE = "^1\\d{10}$";
    /** The rule the app's password screen applies to a new password. */
    static final String POLICY = "(?=.*[a-z])(?=.*\\d)(?=.*[#@!~%^&*])[a-z\\d#@!~%^&*]{6,16}";

    private final Backend b;
    private final Store s;

    AccountApi(Backend b) { this.b = b; this.s = b.store; }

    void register() {
        b.api("sys/app-login", this::login);
        b.api("sys/app-sms", r -> sms(r, false));
        b.api("sys/app-regsms", r -> sms(r, true));
        b.api("sys/app-phonelogin", this::smsLogin);
        b.api("sys/app-reg", this::signUp);
        b.api("sys/app-logout", this::logout);
        b.api("sys/pwdChange", this::resetPassword);
        b.api("sys/updatepwd", this::changePassword);
        b.api("sys/update-phone", this::changePhone);
        b.api("sys/get-userDetail", this::detail);
    }

    /** The login reply: token, current village and profile. */
    JsonObject session(Req r, Store.User u) {
        Store.Village v = s.villagesOf(u).isEmpty() ? null : s.villagesOf(u).get(0);
        JsonObject info = obj("id", u.id, "username", u.phone, "realname", u.realname, "phone", u.phone, "avatar", r.abs(u.avatar),
                "xiaoquName", v == null ? "" : v.alias, "userType", u.userType, "activeState", u.activeState);
        return obj("token", s.issueToken(u), "villageId", v == null ? "" : v.id, "personId", u.personId, "k", u.k, "userInfo", info);
    }

    private Object login(Req r) throws Fail {
        require(!r.p("username").isEmpty() && !r.p("password").isEmpty(), 400, "请输入用户名和密码");
        Store.User u = s.userByPhone(r.p("username"));
        require(u != null && s.checkPassword(u, r.q.get("password")), 400, "用户名或密码错误");
        return ok(session(r, u), "登录成功");
    }

    private Object sms(Req r, boolean forRegistration) throws Fail {
        String phone = r.p("mobile");
        require(phone.matches(MOBILE), 400, "请输入正确的手机号");
        boolean known = s.userByPhone(phone) != null;
        if (forRegistration) require(!known, 400, "该手机号已注册");
        else require(known, 400, "该手机号未注册");
        s.sendSms(phone, forRegistration ? "您正在注册账号，" : "您正在登录或重置密码，");
        return ok(null, "验证码已发送");
    }

    private Object smsLogin(Req r) throws Fail {
        String phone = r.p("mobile");
        Store.User u = s.userByPhone(phone);
        require(u != null, 400, "该手机号未注册");
        s.useSms(phone, r.p("smscode"));
        return ok(session(r, u), "登录成功");
    }

    private Object signUp(Req r) throws Fail {
        String phone = r.p("phone"), pwd = r.p("password");
        require(phone.matches(MOBILE), 400, "请输入正确的手机号");
        require(s.userByPhone(phone) == null, 400, "该手机号已注册");
        require(pwd.length() >= 6 && pwd.length() <= 16, 400, "密码长度应为6-16位");
        s.useSms(phone, r.p("smscode"));
        Store.User u = new Store.User();
        u.id = s.nextId("");
        u.phone = phone;
        u.realname = phone.substring(0, 3) + "****" + phone.substring(7);
        u.avatar = "/img/avatar/" + u.id + ".png";
        u.personId = "P" + u.id;
        u.activeState = "1";
        u.userType = "2";
        u.k = s.newId();
        u.houses = new ArrayList<>();
        s.setPassword(u, pwd);
        s.seed.users.add(u);
        s.notify(u, "欢迎注册", "注册成功。请到物业服务中心登记房屋，即可使用门禁与访客功能。");
        return ok(null, "注册成功");
    }

    private Object logout(Req r) throws Fail {
        r.user();
        require(r.p("token").equals(r.header("token")), 400, "令牌不匹配");
        s.tokens.remove(r.p("token"));
        return ok(null, "已退出登录");
    }

    /** Forgotten password: the app sends no code, so a code sent to the phone and still unused is required. */
    private Object resetPassword(Req r) throws Fail {
        String phone = r.p("mobile");
        Store.User u = s.userByPhone(phone);
        require(u != null, 400, "该手机号未注册");
        newPassword(r.p("pwd"), r.p("affirmpwd"));
        require(s.lastSmsCode(phone) != null && System.currentTimeMillis() < s.sms.get(phone).expires, 400, "请先获取短信验证码");
        s.sms.get(phone).code = null;
        s.setPassword(u, r.p("pwd"));
        s.revokeTokens(u);
        return ok(null, "密码重置成功");
    }

    private Object changePassword(Req r) throws Fail {
        Store.User u = r.user();
        require(r.p("username").equals(u.phone), 403, "用户信息不匹配");
        require(s.checkPassword(u, r.q.get("oldpassword")), 400, "原密码错误");
        newPassword(r.p("password"), r.p("confirmpassword"));
        require(!s.checkPassword(u, r.p("password")), 400, "新密码不能与原密码相同");
        s.setPassword(u, r.p("password"));
        u.activeState = "1";
        s.revokeTokens(u);
        return ok(null, "密码修改成功");
    }

    private static void newPassword(String pwd, String confirm) throws Fail {
        require(!pwd.isEmpty(), 400, "请输入新密码");
        require(pwd.equals(confirm), 400, "两次输入的密码不一致");
        require(pwd.matches(POLICY), 400, "密码须为6-16位，包含小写字母、数字和特殊字符");
    }

    private Object changePhone(Req r) throws Fail {
        Store.User u = r.user();
        String phone = r.p("phone");
        require(phone.matches(MOBILE), 400, "请输入正确的手机号");
        require(!phone.equals(u.phone), 400, "新手机号与原手机号相同");
        require(s.userByPhone(phone) == null, 400, "该手机号已被使用");
        for (Store.WorkOrder w : s.seed.workOrders) if (w.phone.equals(u.phone)) w.phone = phone;
        for (Store.Member m : u.members) if (m.phone.equals(u.phone)) m.phone = phone;
        u.phone = phone;
        return ok(null, "手机号修改成功");
    }

    /** One entry per house, the current village's first. */
    private Object detail(Req r) throws Fail {
        Store.User u = r.user();
        Store.Village cur = r.village(u);
        List<Store.House> hs = s.housesOf(u);
        hs.sort(Comparator.comparing(h -> h.village != cur));
        JsonArray a = new JsonArray();
        for (Store.House h : hs) a.add(obj("avatar", r.abs(u.avatar), "houseName", h.label(), "villageAlias", h.village.alias,
                "phone", u.phone, "entranceGuardNumber", String.valueOf(s.doorsOf(u, h.village).size())));
        return ok(a, "查询成功");
    }
}
