// Stand-in for the community server: household, door, visitor and message endpoints.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.backend.Backend.Fail;
import stub.backend.Backend.Raw;
import stub.backend.Backend.Req;
import static stub.backend.Backend.obj;
import static stub.backend.Backend.ok;
import static stub.backend.Backend.require;

/** Stand-in server: household, doors, visitors, uploads and messages. */
final class HouseApi {
    private final Backend b;
    private final Store s;

    HouseApi(Backend b) { this.b = b; this.s = b.store; }

    void register() {
        b.api("sys/get-family-member", this::members);
        b.api("sys/add-family-member", r -> saveMember(r, false));
        b.api("sys/updatefamilymember", r -> saveMember(r, true));
        b.api("sys/setdelect", this::deleteMember);
        b.api("sys/get-device", this::doors);
        b.api("sys/get-qtdevice", this::otherDoors);
        b.api("sys/set-default-accesscontrol", this::setDefaultDoor);
        b.api("sys/set-home", this::listeners);
        b.api("sys/set-listener", this::setListener);
        b.api("sys/open-door", this::openDoor);
        b.api("sys/sp-opendoor", this::openFromCall);
        b.api("sys/getsp", this::intercoms);
        b.api("sys/getidhome", this::houses);
        b.api("sys/viagglelx", r -> { r.user(); return ok(s.seed.dicts, "查询成功"); });
        b.api("sys/villageinsert", this::appoint);
        b.api("sys/visitor-applist", this::appointments);
        b.api("sys/messageList", this::messages);
        b.api("sys/messageDetail", this::message);
        b.route("/api/sys/upphoto", this::upload);
        b.route("/community/sys/upphoto", this::upload);
        b.route("/bdxy-community/sys/upphoto", this::upload);
        b.prefix("/files/", this::file);
        b.prefix("/qr/", this::qr);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    // family

    private Object members(Req r) throws Fail {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (Store.Member m : u.members) {
            JsonObject o = Backend.GSON.toJsonTree(m).getAsJsonObject();
            o.addProperty("avatar", r.abs(m.avatar));
            o.addProperty("stateText", "1".equals(m.state) ? "户主" : s.dictName("kinship", m.kinship) != null ? s.dictName("kinship", m.kinship) : "家属");
            a.add(o);
        }
        return ok(a, "查询成功");
    }

    private Object saveMember(Req r, boolean update) throws Fail {
        Store.User u = r.user();
        Store.Member m = update ? s.member(u, r.p("id")) : new Store.Member();
        require(m != null, 404, "家属不存在");
        String name = r.p("username"), phone = r.p("phone"), idType = r.p("idtype"), idNo = r.p("idnumber");
        String kinship = r.p(update ? "kinshipType" : "kinship");
        require(!name.isEmpty(), 400, "请输入家属姓名");
        require(phone.matches(AccountApi.MOBILE), 400, "请输入正确的手机号");
        for (Store.Member o : u.members) require(o == m || !o.phone.equals(phone), 400, "该手机号已是家庭成员");
        require(idType.isEmpty() || s.dictName("certificate", idType) != null, 400, "证件类型无效");
        require(idType.isEmpty() || !idNo.isEmpty(), 400, "请输入证件号码");
        require(!"GC0005001".equals(idType) || idCard(idNo), 400, "请输入正确的身份证号");
        require(kinship.isEmpty() || s.dictName("kinship", kinship) != null, 400, "亲属关系无效");
        if (!update) {
            m.id = s.nextId("M");
            m.state = "0";
            u.members.add(m);
        }
        m.username = name; m.phone = phone;
        m.idType = idType.isEmpty() ? null : idType;
        m.idNumber = idNo;
        if (!kinship.isEmpty()) m.kinship = kinship;
        return ok(null, update ? "修改成功" : "添加成功");
    }

    private Object deleteMember(Req r) throws Fail {
        Store.User u = r.user();
        Store.Member m = s.member(u, r.p("id"));
        require(m != null, 404, "家属不存在");
        require(!"1".equals(m.state), 403, "户主不能删除");
        u.members.remove(m);
        if (m.id.equals(u.listenerId)) u.listenerId = null;
        for (Store.Member o : u.members) if (u.listenerId == null && "1".equals(o.state)) u.listenerId = o.id;
        return ok(null, "删除成功");
    }

    /** Mainland ID card: 18 characters with the GB 11643 check digit. */
    static boolean idCard(String n) {
        if (!n.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
    }

    // doors

    private Object doors(Req r) throws Fail {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (Store.Door d : s.doorsOf(u, r.village(u))) a.add(doorJson(d, "isDev", u.defaultDoor == null ? "" : u.defaultDoor));
        return ok(a, "查询成功");
    }

    /** The doors of the current village the user may open, other than the default one. */
    private Object otherDoors(Req r) throws Fail {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (Store.Door d : s.doorsOf(u, r.village(u))) if (!d.code.equals(u.defaultDoor)) a.add(doorJson(d));
        require(a.size() > 0, 404, "暂无其它可用门禁");
        return ok(a, "查询成功");
    }

    private static JsonObject doorJson(Store.Door d, Object... more) {
        JsonObject o = obj("acsDevName", d.name, "acsDevIndexCode", d.acsDevIndexCode, "doorIndexCode", d.code);
        if (more.length > 0) o.addProperty((String) more[0], (String) more[1]);
        return o;
    }

    private Object setDefaultDoor(Req r) throws Fail {
        Store.User u = r.user();
        Store.Door d = s.door(r.p("doorIndexCode"));
        require(d != null, 404, "门禁不存在");
        require(s.canOpen(u, d), 403, "无权使用该门禁");
        u.defaultDoor = d.code;
        return ok(null, "已设为默认门禁");
    }

    private Object openDoor(Req r) throws Fail {
        Store.User u = r.user();
        String code = r.p("doorIndexCode");
        if (code.isEmpty()) {
            require(u.defaultDoor != null, 400, "请先设置默认门禁");
            code = u.defaultDoor;
        }
        return open(u, s.door(code), "app");
    }

    private Object openFromCall(Req r) throws Fail {
        Store.User u = r.user();
        require(r.p("personId").equals(u.personId), 403, "人员信息不匹配");
        Store.Door found = null;
        for (Store.Door d : s.seed.doors) if (d.deviceSerial != null && d.deviceSerial.equals(r.p("deviceSerial"))) found = d;
        return open(u, found, "intercom");
    }

    private Object open(Store.User u, Store.Door d, String how) throws Fail {
        require(d != null, 404, "门禁不存在");
        require(s.canOpen(u, d), 403, "您没有该门禁的开门权限");
        String event = now() + " " + how + " user " + u.id + " opened " + d.code;
        s.doorLog.add(event);
        System.out.println("[backend] door: " + event);
        return ok(null, "开门成功：" + d.name);
    }

    private Object intercoms(Req r) throws Fail {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (Store.Door d : s.doorsOf(u, r.village(u))) {
            if (d.deviceSerial != null) a.add(obj("acsDevTypeCode", "video-intercom", "appKey", d.deviceSerial, "channelNo", "1",
                    "masterSecret", Store.hash(d.deviceSerial + u.id).substring(0, 16)));
        }
        return ok(a, "查询成功");
    }

    /** The user's houses grouped by village. */
    private Object houses(Req r) throws Fail {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (Store.Village v : s.villagesOf(u)) {
            JsonArray ch = new JsonArray();
            for (Store.House h : s.housesOf(u)) {
                if (h.village == v) ch.add(obj("buildingId", h.building.id, "buildingName", h.building.name, "unitId", h.unit.id,
                        "unitName", h.unit.name, "houseId", h.id, "houseNo", h.no));
            }
            a.add(obj("villageId", v.id, "villageAlias", v.alias, "villageCh", ch));
        }
        return ok(a, "查询成功");
    }

    // door-call listener

    private Object listeners(Req r) throws Fail {
        Store.User u = r.user();
        Store.Village v = r.village(u);
        String houseId = "";
        for (Store.House h : s.housesOf(u)) if (h.village == v) { houseId = h.id; break; }
        JsonArray a = new JsonArray();
        for (Store.Member m : u.members)   // keys of both callers of sys/set-home (OtherisListener and GetMjhjHomeBean)
            a.add(obj("id", m.id, "accountId", m.id, "realname", m.username, "villageAlias", v == null ? "" : v.alias, "avatar", r.abs(m.avatar),
                    "avaTar", r.abs(m.avatar), "houseId", houseId, "isListener", m.id.equals(u.listenerId) ? "1" : "0"));
        return ok(a, "查询成功");
    }

    private Object setListener(Req r) throws Fail {
        Store.User u = r.user();
        Store.Member m = s.member(u, r.p("id"));
        require(m != null, 404, "该成员不存在");
        u.listenerId = m.id;
        return ok(null, "已将" + m.username + "设为门禁呼叫接听人");
    }

    // visitors

    private Object appoint(Req r) throws Fail {
        Store.User u = r.user();
        Store.Appointment a = Backend.GSON.fromJson(r.json(), Store.Appointment.class);
        Store.House h = s.houses.get(a.houseId);
        require(h != null && u.houses.contains(h.id), 403, "请选择您名下的房屋");
        require(h.village.id.equals(a.villageId) && h.building.id.equals(a.buildingId) && h.unit.id.equals(a.unitId), 400, "房屋信息不一致");
        require(a.visitorName != null && !a.visitorName.trim().isEmpty(), 400, "请输入访客姓名");
        require(a.phoneNo != null && a.phoneNo.matches(AccountApi.MOBILE), 400, "请输入正确的手机号");
        require(empty(a.gender) || s.dictName("gender", a.gender) != null, 400, "性别无效");
        require(empty(a.visitorType) || s.dictName("visitor", a.visitorType) != null, 400, "访客类型无效");
        require(empty(a.certificateType) || s.dictName("certificate", a.certificateType) != null, 400, "证件类型无效");
        require(!"GC0005001".equals(a.certificateType) || empty(a.certificateNo) || idCard(a.certificateNo), 400, "请输入正确的身份证号");
        if (!empty(a.visitorPhoto)) require(s.uploads.containsKey(a.visitorPhoto.substring(a.visitorPhoto.lastIndexOf('/') + 1)), 400, "访客照片无效，请重新上传");
        long start = time(a.visitStartTime, "请选择开始时间"), end = time(a.visitEndTime, "请选择结束时间");
        require(end > start, 400, "结束时间须晚于开始时间");
        require(end > System.currentTimeMillis(), 400, "结束时间已过");
        require(end - start <= 24 * 3600_000L, 400, "来访时段不能超过24小时");
        a.id = s.nextId("A");
        a.userId = u.id;
        a.passCode = String.format("%08d", s.random.nextInt(100_000_000));
        a.houseLabel = h.village.alias + h.label();
        a.endMillis = end;
        a.createTime = now();
        s.appointments.add(0, a);
        s.notify(u, "访客预约成功", a.visitorName + " 将于 " + a.visitStartTime + " 至 " + a.visitEndTime + " 来访" + a.houseLabel + "，通行码 " + a.passCode + "。");
        return ok(null, "预约成功，已生成访客通行码");
    }

    private static boolean empty(String v) { return v == null || v.trim().isEmpty(); }

    private static long time(String v, String missing) throws Fail {
        require(!empty(v), 400, missing);
        String t = v.trim().replaceAll("\\s+", " ");
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(t).getTime();
            } catch (ParseException ignored) { }
        }
        throw new Fail(400, "时间格式错误：" + v);
    }

    /** The user's appointments, newest first; code is the string "200" here. */
    private Object appointments(Req r) throws Fail {
        Store.User u = r.user();
        List<Store.Appointment> mine = new ArrayList<>();
        for (Store.Appointment a : s.appointments) if (a.userId.equals(u.id)) mine.add(a);
        JsonArray out = new JsonArray();
        for (Store.Appointment a : page(mine, r.p("pageNo"), r.p("pageSize"))) {
            out.add(obj("visitorName", a.visitorName, "visitorStartTime", a.visitStartTime, "visitorEndTime", a.visitEndTime,
                    "visitorType", empty(a.visitorType) ? "访客" : s.dictName("visitor", a.visitorType), "visitorCodePath", r.base + "qr/" + a.passCode + ".png",
                    "status", a.endMillis > System.currentTimeMillis() ? "3" : "4", "houseName", a.houseLabel));
        }
        JsonObject env = ok(out, "查询成功");
        env.addProperty("code", "200");
        return env;
    }

    static <T> List<T> page(List<T> all, String pageNo, String pageSize) throws Fail {
        int p, n;
        try {
            p = pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
            n = pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        } catch (NumberFormatException e) { throw new Fail(400, "分页参数错误"); }
        require(p >= 1 && n >= 1, 400, "分页参数错误");
        int from = (int) Math.min((long) (p - 1) * n, all.size());
        return all.subList(from, Math.min(from + n, all.size()));
    }

    private Object qr(Req r) throws IOException, WriterException {
        String code = r.path.substring("/qr/".length()).replace(".png", "");
        for (Store.Appointment a : s.appointments) {
            if (!a.passCode.equals(code)) continue;
            BitMatrix m = new QRCodeWriter().encode("VISITOR-PASS:" + a.passCode, BarcodeFormat.QR_CODE, 0, 0);
            int k = 8;
            return new Raw(200, "image/png", Backend.png(m.getWidth() * k, m.getHeight() * k, (x, y) -> m.get(x / k, y / k) ? 0 : 0xFFFFFF));
        }
        return Raw.notFound();
    }

    // uploads

    /** Stores the multipart part "file" and answers {success, message: its URL}. */
    private Object upload(Req r) throws Fail {
        String ct = r.header("Content-Type");
        require(ct != null && ct.contains("boundary="), 400, "请上传文件");
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split).toLowerCase();
            if (!head.contains("name=\"file")) continue;
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            require(data.length > 0, 400, "文件为空");
            boolean png = head.contains(".png");
            String name = s.newId() + (png ? ".png" : ".jpg");
            s.uploads.put(name, new Raw(200, png ? "image/png" : "image/jpeg", data));
            return ok(null, r.base + "files/" + name);
        }
        throw new Fail(400, "缺少文件");
    }

    private Object file(Req r) throws IOException {
        Raw up = s.uploads.get(URLDecoder.decode(r.path.substring("/files/".length()), "UTF-8"));
        return up == null ? Raw.notFound() : up;
    }

    // messages

    private Object messages(Req r) throws Fail {
        Store.User u = r.user();
        List<Store.Message> l = new ArrayList<>(u.messages);
        l.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return ok(obj("records", page(l, r.p("pageNo"), r.p("pageSize")), "total", l.size()), "查询成功");
    }

    private Object message(Req r) throws Fail {
        Store.User u = r.user();
        for (Store.Message m : u.messages) {
            if (!m.id.equals(r.p("msgId"))) continue;
            m.isShow = 1;
            return ok(m, "查询成功");
        }
        throw new Fail(404, "消息不存在");
    }
}
