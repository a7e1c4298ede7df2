// Stand-in for the community server: its state in memory, seeded from stubs/backend/data/seed.json, and its SMS gateway.
package stub.backend;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stand-in server's in-memory state, read from the seed file; plus the SMS gateway. */
final class Store {
    static final class Seed {
        String appTitle, customerTel;
        Map<String, String> hik;
        List<Village> villages;
        List<Door> doors;
        List<User> users;
        List<WorkOrder> workOrders;
        List<Notice> notices;
        Map<String, List<Dict>> dicts;
        Release release;
        Map<String, Page> pages;
        Map<String, Map<String, List<Menu>>> menus;
    }
    static final class Village { String id, alias, customerTel; List<Building> buildings; }
    static final class Building { String id, name; List<Unit> units; }
    static final class Unit { String id, name; List<House> houses; }
    static final class House {
        String id, no;
        transient Village village; transient Building building; transient Unit unit;
        String label() { return building.name + unit.name + no; }
    }
    static final class Door { String code, name, acsDevIndexCode, deviceSerial, villageId, buildingId, unitId; }
    static final class User {
        String id, phone, password, realname, avatar, personId, activeState, userType, defaultDoor, listenerId, k;
        List<String> houses = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        transient String salt, hash;
    }
    static final class Member { String id, username, phone, idType, idNumber, kinship, state, avatar; }
    static final class Message { String id, messageName, messageContent, createTime; int isShow; }
    static final class WorkOrder { String ID, WOID, WONo, WONoBasicID, WONoBasicName, QuesDesc, RSDate, WorkOrdState, WorkPos, phone; }
    static final class Notice { int id, type; String villageId, titles, describes, content, createTime, photo; }
    static final class Dict { String name, value; }
    static final class Release { String appType, versionName, updateContent, apkFile; }
    static final class Page { String title, body; }
    static final class Menu { String names, icon, androidUrls, urls; int accessRights; List<String> villages; List<Menu> children; }
    static final class Appointment {
        String id, userId, passCode, villageId, buildingId, unitId, houseId, houseLabel, visitorName, gender, phoneNo,
                certificateType, certificateNo, visitorType, visitorPhoto, visitStartTime, visitEndTime, createTime;
        long endMillis;
    }
    static final class Sms { String code; long sentAt, expires; }

    final Seed seed;
    final Map<String, String> tokens = new HashMap<>();          // token -> user id
    final Map<String, Sms> sms = new HashMap<>();                 // phone -> last code
    final List<Appointment> appointments = new ArrayList<>();
    final Map<String, Backend.Raw> uploads = new HashMap<>();     // file name -> image
    final List<String> doorLog = new ArrayList<>();
    final Map<String, House> houses = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    String hikToken;
    long hikExpires;
    int seq = 100000;

    Store(Reader seedJson) {
        seed = Backend.GSON.fromJson(seedJson, Seed.class);
        for (Village v : seed.villages)
            for (Building b : v.buildings)
                for (Unit u : b.units)
                    for (House h : u.houses) { h.village = v; h.building = b; h.unit = u; houses.put(h.id, h); }
        for (User u : seed.users) {
            setPassword(u, u.password);
            u.password = null;
            if (u.k == null) u.k = newId();
            if (u.listenerId == null) for (Member m : u.members) if ("1".equals(m.state)) u.listenerId = m.id;
        }
    }

    String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    String nextId(String prefix) { return prefix + (++seq); }

    // accounts

    void setPassword(User u, String pwd) {
        u.salt = newId();
        u.hash = hash(u.salt + pwd);
    }

    boolean checkPassword(User u, String pwd) { return pwd != null && hash(u.salt + pwd).equals(u.hash); }

    static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    User userByPhone(String phone) {
        for (User u : seed.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userById(String id) {
        for (User u : seed.users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByToken(String token) { return token == null ? null : userById(tokens.get(token)); }

    String issueToken(User u) {
        String t = newId();
        tokens.put(t, u.id);
        return t;
    }

    void revokeTokens(User u) { tokens.values().removeIf(u.id::equals); }

    // SMS gateway: prints the code to the log and keeps it

    String sendSms(String phone, String text) throws Backend.Fail {
        Sms last = sms.get(phone);
        long now = System.currentTimeMillis();
        // A code still unused may not be resent within a minute; once used, the next action may ask for a new one.
        Backend.require(last == null || last.code == null || now - last.sentAt >= 60_000, 429, "验证码发送过于频繁，请稍后再试");
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.sentAt = now;
        s.expires = now + 5 * 60_000;
        sms.put(phone, s);
        System.out.println("[backend] SMS to " + phone + ": " + text + " 验证码 " + s.code + "，5分钟内有效");
        return s.code;
    }

    /** Checks and uses up the code last sent to the phone. */
    void useSms(String phone, String code) throws Backend.Fail {
        Sms s = sms.get(phone);
        Backend.require(s != null && s.code != null && System.currentTimeMillis() < s.expires, 400, "请先获取验证码");
        Backend.require(s.code.equals(code), 400, "验证码错误");
        s.code = null;
    }

    String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    // places and doors

    Village village(String id) {
        for (Village v : seed.villages) if (v.id.equals(id)) return v;
        return null;
    }

    List<House> housesOf(User u) {
        List<House> l = new ArrayList<>();
        for (String id : u.houses) if (houses.containsKey(id)) l.add(houses.get(id));
        return l;
    }

    List<Village> villagesOf(User u) {
        List<Village> l = new ArrayList<>();
        for (House h : housesOf(u)) if (!l.contains(h.village)) l.add(h.village);
        return l;
    }

    Door door(String code) {
        for (Door d : seed.doors) if (d.code.equals(code)) return d;
        return null;
    }

    boolean canOpen(User u, Door d) {
        for (House h : housesOf(u))
            if (h.village.id.equals(d.villageId) && (d.buildingId == null || d.buildingId.equals(h.building.id))
                    && (d.unitId == null || d.unitId.equals(h.unit.id))) return true;
        return false;
    }

    List<Door> doorsOf(User u, Village v) {
        List<Door> l = new ArrayList<>();
        for (Door d : seed.doors) if (v != null && d.villageId.equals(v.id) && canOpen(u, d)) l.add(d);
        return l;
    }

    Member member(User u, String id) {
        for (Member m : u.members) if (m.id.equals(id)) return m;
        return null;
    }

    void notify(User u, String title, String content) {
        Message m = new Message();
        m.id = nextId("MSG");
        m.messageName = title;
        m.messageContent = content;
        m.createTime = HouseApi.now();
        u.messages.add(0, m);
    }

    String dictName(String kind, String value) {
        for (Dict d : seed.dicts.get(kind)) if (d.value.equals(value)) return d.name;
        return null;
    }
}
