// Part of the stand-in for the app's backend (see StubServer): the answers to the app's API calls,
// computed from the request, the catalogue and each user's state kept in memory.
package stubserver;

import static stubserver.Catalog.i;
import static stubserver.Catalog.ints;
import static stubserver.Catalog.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in backend's endpoints and in-memory state. Every answer is HTTP 200 with {"Status","Msg",...}. */
final class Api {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] GROUPS = {"Crowd", "Crowd", "Auth", "Auth", "Reg", "Reg", "SecurityKey", "SecurityKey",
            "Update", "Update", "Common_Data", "CommonData", "Common_Product_Critical", "ProductCritical",
            "Common_Search", "Search", "Users_Common", "Users", "Rank", "Rank", "Message", "Message"};

    static final class User {
        int id, sex = 2, level = 1, loginTimes, avatars;
        String account, pass, nick, sign = "", header, mobile = "", email = "", token, signDay = "", created, taskDay = "";
        double silver;
        float coin;
        final List<Integer> owned = new ArrayList<>(), follows = new ArrayList<>(), read = new ArrayList<>();
        final List<JsonObject> favs = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final int[] tasks = new int[6];
        final int[] period = new int[2]; // activations left in a paid period: albums and 3D photos, audio books
        final Map<Integer, Integer> ruleJoins = new HashMap<>(), crowdCoins = new LinkedHashMap<>();
        final Set<Integer> awarded = new HashSet<>();
    }

    static final class Msg {
        int id, senderId;
        String nick, header, text;
        long time;
        boolean read;
    }

    static final class Comment {
        int id, userId;
        String content;
        long time;
        boolean topic;
    }

    private final Catalog cat;
    private final byte[] key = new byte[16];
    private final SecureRandom rnd = new SecureRandom();
    /**
     * Every account, order, comment, message and counter is held only in these maps for the life
     * of this object. Nothing is written to storage, so each new server run starts again from the
     * catalogue's numbers with no users.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<String, String> pending = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<Integer, int[]> stats = new HashMap<>(); // views, sales, praise, share
    private final Map<Integer, Integer> attention = new HashMap<>(), support = new HashMap<>();
    private final Map<Integer, int[]> crowdState = new HashMap<>(); // have, joins
    private final Map<Integer, Integer> ruleTotal = new HashMap<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final Map<Integer, List<Comment>> replies = new HashMap<>();
    private final Set<String> praised = new HashSet<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final java.util.concurrent.atomic.AtomicInteger failZips = new java.util.concurrent.atomic.AtomicInteger(); // album zips to refuse
    private final long startSec = System.currentTimeMillis() / 1000;
    private int nextUser = 10001, nextMsg = 1, nextFav = 1, nextComment = 1, nextOrder = 1, nextDevice = 1;

    // the request being handled (calls are serialised by call())
    private Map<String, String> p;
    private String base;
    private User me;
    private int authState;

    Api(Catalog cat) {
        this.cat = cat;
        // The AES key is drawn afresh for each instance. Encrypted fields therefore decrypt only
        // when the app fetched /securitykey from this same run.
        rnd.nextBytes(key);
        cat.products.forEach((id, pr) -> stats.put(id, new int[]{i(pr, "views"), i(pr, "sales"), 0, 0}));
        cat.models.forEach((id, m) -> {
            attention.put(id, i(m, "attention"));
            support.put(id, i(m, "support"));
        });
        cat.crowds.forEach((id, c) -> crowdState.put(id, new int[]{i(c, "have"), i(c, "joins")}));
    }

    /**
     * Gives a caller in the same process the code last issued for an account. No code is delivered
     * any other way.
     */
    String lastCode(String account) {
        return lastCodes.get(account);
    }

    synchronized void createAccount(String account, String pass) {
        newUser(account, pass);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized String call(String path, Map<String, String> params, String base, byte[] upload) {
        this.p = params;
        this.base = base;
        auth();
        JsonObject r;
        try {
            r = route(path, upload);
        } catch (Bad b) {
            r = res(b.status, b.getMessage());
        }
        return GSON.toJson(r);
    }

    private static final class Bad extends RuntimeException {
        final int status;

        Bad(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void auth() {
        me = null;
        String uid = str("UserId"), tok = str("Token");
        if (tok.isEmpty() || uid.isEmpty() || uid.equals("0")) {
            authState = -1000;
            return;
        }
        User u = users.get(num("UserId", 0));
        if (u != null && tok.equals(u.token)) {
            me = u;
            authState = 1;
        } else {
            authState = -2003;
        }
    }

    private User login() {
        if (me != null) return me;
        throw authState == -1000 ? new Bad(-1000, "请先登录") : new Bad(-2003, "用户信息已过期,请重新登录");
    }

    private JsonObject route(String path, byte[] upload) {
        switch (path) {
            // bootstrap
            case "/securitykey": return ok("Key", Base64.getEncoder().encodeToString(key), "Secure", 0);
            // Device codes are just a running counter, DEV1, DEV2 and so on, restarting with each
            // run.
            case "/init": return ok("Data", o("InterfaceMap", interfaceMap(), "DeviceCode", "DEV" + (nextDevice++)));
            // The API address handed out is always this server's own base, under both key
            // spellings.
            case "/environment/app/findappapiurl": return ok("apiUrl", base, "ApiUrl", base);
            case "/init/getwxconfig": {
                JsonObject q = cat.root.getAsJsonObject("wxQrCode").deepCopy();
                q.addProperty("Img", img(s(q, "Img")));
                return ok("Data", o("QrCode", q));
            }
            case "/update/getversion": {
                JsonObject v = cat.root.getAsJsonObject("version").deepCopy();
                // The download link points back at /files/apk on this server. serveFile answers it
                // with a small zip that is not an installable package.
                v.addProperty("sPackageUriAndroid", base + "/files/apk/app-" + s(v, "sVersion") + ".apk");
                return ok("UpdateInfo", v, "Data", v);
            }
            // Both calls ignore their parameters and store nothing.
            case "/users/common/updevice": case "/reg/regstep/fulfilextrainfo": return ok();
            // account
            case "/auth/login/locallogin": return localLogin();
            case "/auth/login/partnerlogin": return partnerLogin();
            case "/reg/regstep/checkaccount": return checkAccount();
            case "/reg/regstep/confirmregister": return register();
            case "/users/common/sendsmscode": return sendCode(dec("Mobile"), false);
            case "/auth/retrievepass/sendsmscode": return sendCode(dec("Mobile"), true);
            case "/auth/retrievepass/sendemailcode": return sendCode(dec("Account"), true);
            case "/auth/retrievepass/resetpasswordsmscode": return resetPass("Mobile");
            case "/auth/retrievepass/resetpasswordemailcode": return resetPass("Account");
            case "/users/common/getinfo":
                if (me == null) return res(-1005, "用户信息已过期,请重新登录");
                return ok("UserInfo", userInfo(me), "Data", userInfo(me));
            case "/users/common/updateuserinfo": return updateUser();
            case "/users/common/updateuserheader": return updateHeader(upload);
            case "/users/common/bindingaccount": return bind();
            // home, lists, search, models
            case "/commondata/gethomedata": return home();
            case "/commondata/getrecommendmodel":
                return ok("RecommendModelList", page(new ArrayList<>(cat.models.values())).stream().map(this::recommend).collect(arr()));
            case "/commondata/getadbytype": return ok("Data", ads(str("type")));
            case "/users/common/gettips": return tips();
            case "/commondata/getproducttag": return tags();
            case "/commondata/getspeciallist/getlistbytagid": return special();
            case "/commondata/products/getvideolist": return productList(1002);
            case "/commondata/products/getvrlist": return productList(1006);
            case "/commondata/audiobook/getaudiobooklist": return productList(1005);
            case "/commondata/products/getvroindex": return vrIndex();
            case "/commondata/products/getvroselect":
                return ok("Data", pj(page(byTime(pr -> cat(pr) == 1006 || cat(pr) == 1002))));
            case "/users/common/newvipproductlist": return newVip();
            case "/rank/getfeverrank": return feverRank();
            case "/rank/getsalesrank": return salesRank();
            case "/search/commonsearch/gethotsearch": return hotSearch();
            case "/search/commonsearch/getintellisense": return intellisense();
            case "/search/commonsearch/searchbykeyword": return search();
            case "/commondata/getmodellist/getdetail": return ok("ModelDetail", mj(model()), "Data", mj(model()));
            case "/commondata/getmodellist/getmodeldynamic": return modelDynamic();
            case "/commondata/model/invitetosocial": return invite();
            // product detail and playback
            case "/commondata/products/getproductdetail": return ok("ProductDetail", pj(product()), "Data", pj(product()));
            case "/commondata/products/getmagazinefreecontent": return freeContent();
            case "/commondata/products/getfreevideo": return freeVideo();
            case "/commondata/getrelativeproduct": return ok("ProductList", pj(page(related(product()))));
            case "/commondata/stereoscopic/getcontentlist": return photo3d();
            case "/commondata/stereoscopic/getrelativeproducts":
                return ok("Data", related(product()).stream().map(x -> o("iProductId", i(x, "id"), "sImg", img("p" + i(x, "id")),
                        "sProductName", s(x, "name"), "iCategoryId", cat(x))).collect(arr()));
            case "/commondata/products/previewvipmgz": return previewVip();
            case "/commondata/audiobook/getaudiobookpackage": return audioPackage();
            case "/users/common/getunreadproductlist": return unread();
            case "/users/common/recordreadedproduct": {
                JsonObject pr = product();
                stats.get(i(pr, "id"))[0]++;
                if (me != null && !me.read.contains(i(pr, "id"))) me.read.add(i(pr, "id"));
                return ok();
            }
            case "/users/common/download": return download();
            case "/users/finance/purchase": return purchase();
            // comments, topics, praise
            case "/productcritical/critical/getfreevideocritical":
            case "/productcritical/critical/getfreecontentcritical":
            case "/productcritical/audiobook/getaudiobookcritical": return criticals();
            case "/productcritical/critical/pubfreevideocritical":
            case "/productcritical/critical/pubfreecontentcritical":
            case "/productcritical/audiobook/pubaudiobookcritical": return pubCritical();
            case "/productcritical/critical/praisevideo":
            case "/productcritical/critical/praisepicture":
            case "/productcritical/audiobook/praiseaudiobook": return praise();
            case "/productcritical/topic/gettopicinfo": return topic(false);
            case "/productcritical/topic/pubtopicreply": return topic(true);
            // favourites and follows
            case "/users/collection/addcollection": return addFav();
            case "/users/collection/getcollection": return getFav();
            case "/users/collection/deletecollection": return delFav();
            case "/users/collection/getcollectionbyproductid": return productFavs();
            case "/users/common/getusersattentioidlist": return ok("AttentionModelIdList", GSON.toJsonTree(login().follows));
            case "/users/common/payattentionmodel": return follow(true);
            case "/users/common/cancelpayattention": return follow(false);
            case "/users/common/getusersattention":
                return ok("AttentionModelList", page(reversed(login().follows)).stream().map(id -> mj(cat.models.get(id))).collect(arr()));
            // purchased content
            case "/users/common/getuserlist": return owned(1002, 1006);
            case "/users/common/getaudiobooklist": return owned(1005);
            case "/users/common/getmagazinelist": return owned(1000);
            case "/users/common/getcrowdlist": return myCrowds();
            // recharge, crowdfunding
            case "/users/common/getuserpayrules": return payRules();
            case "/users/common/genpayorder": return order("DiscountPrice", "RulesId", "Type", false);
            case "/crowd/pay/list": return coinRules();
            case "/crowd/pay/orderbyub": return order("CurrencyTotal", "RuleId", "Type", true);
            case "/users/finance/updateorderstatus": return orderStatus();
            case "/crowd/list": return ok("Data", page(new ArrayList<>(cat.crowds.values())).stream().map(this::cj).collect(arr()));
            case "/crowd/rules": return crowdRules();
            case "/crowd/participate": return participate();
            case "/crowd/participate/crowd": return crowdStatus();
            case "/crowd/list/ranking": return crowdRanking();
            // messages, missions, sign-in
            case "/message/count": return ok("Data", o("MsgCount", login().msgs.stream().filter(m -> !m.read).count()));
            case "/message/list": return messages();
            case "/message/privatemessage/remarkisreadbatch": return markRead();
            case "/message/publicmessage/getmessage": {
                JsonArray pm = new JsonArray();
                for (JsonObject m : cat.list("publicMessages")) pm.add(o("sTitle", s(m, "sTitle"), "sMessageNoTag", abs(s(m, "sMessageNoTag"))));
                return ok("PublicMessageInfo", o("Count", pm.size(), "Data", pm));
            }
            case "/users/common/getusertasklist": return taskList();
            case "/users/common/finishtask": return finishTask();
            case "/auth/login/getserializeloginprise": return signInfo();
            case "/auth/login/signup": return signUp();
            default: return res(-404, "接口不存在: " + path);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject res(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Msg", msg);
        o.addProperty("Message", msg);
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject r = res(1, "");
        for (int k = 0; k + 1 < kv.length; k += 2) put(r, (String) kv[k], kv[k + 1]);
        return r;
    }

    private static JsonObject okMsg(String msg, Object... kv) {
        JsonObject r = ok(kv);
        r.addProperty("Msg", msg);
        r.addProperty("Message", msg);
        return r;
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) put(r, (String) kv[k], kv[k + 1]);
        return r;
    }

    private static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else o.add(k, GSON.toJsonTree(v));
    }

    private static java.util.stream.Collector<JsonElement, JsonArray, JsonArray> arr() {
        return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> {
            a.addAll(b);
            return a;
        });
    }

    private String str(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private int num(String k, int def) {
        String v = str(k);
        if (v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** PageIndex/PageSize (any case), 1-based; PageSize 20 when absent. */
    private <T> List<T> page(List<T> all) {
        int pi = Math.max(1, num("PageIndex", num("PI", 1))), ps = num("PageSize", num("PS", 20));
        if (ps <= 0) ps = 20;
        int from = (pi - 1) * ps;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    /** Decrypts a field the app sent through EncrypterUtil.AESEncrypt (Base64 of AES/ECB/PKCS5 with the handed-out key). */
    private String dec(String k) {
        String v = str(k);
        if (v.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(v.replace(' ', '+'))), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new Bad(-1, "参数解密失败");
        }
    }

    private String img(String name) {
        return name.isEmpty() ? "" : base + "/files/img/" + name + ".png";
    }

    private String abs(String u) {
        return u.startsWith("/") ? base + u : u;
    }

    private static int cat(JsonObject pr) {
        return i(pr, "category");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private void message(User u, String text) {
        Msg m = new Msg();
        m.id = nextMsg++;
        m.senderId = 0;
        m.nick = "系统消息";
        m.header = img("system");
        m.text = text;
        m.time = System.currentTimeMillis() / 1000;
        u.msgs.add(m);
    }

    // ------------------------------------------------------------------ JSON shapes

    private JsonObject interfaceMap() {
        JsonObject list = new JsonObject();
        for (int k = 0; k < GROUPS.length; k += 2) list.addProperty(GROUPS[k], base + "/" + GROUPS[k + 1]);
        list.addProperty("AlipayCallback", base + "/pay/callback");
        list.addProperty("ShareUri", base + "/page/share/");
        JsonObject links = new JsonObject();
        for (String k : cat.root.getAsJsonObject("pages").keySet()) links.addProperty(k, base + "/page/" + k);
        // Fixed values: statistics reporting switched off apart from iUdp and iSave, and
        // IsAuthorization 0.
        return o("AddressList", list,
                "SummaryConfig", o("iState", 0, "iRealtime", 0, "iWifiRealTime", 0, "iUdp", 1, "iClass", "0", "iLength", 100, "iSave", 1, "dtRequestMaxTime", 0),
                "AppShareInfo", o("sImage", img("share"), "sDesp", "本地测试服务", "sUrl", base + "/page/share/"),
                "OuterLink", links, "IsAuthorization", 0);
    }

    private JsonObject userInfo(User u) {
        int unfinished = 0;
        for (int k = 0; k < u.tasks.length; k++) if (taskDone(u, k) < i(cat.list("tasks").get(k), "count")) unfinished++;
        // Several fields are constants rather than account state: iIsVip 0, iIdentityRulesId 1,
        // empty recharge notices, no presents and no mobile expiry.
        return o("iUserId", u.id, "sNick", u.nick, "sImage", u.header, "sLogo", u.header, "sHeader", u.header, "iLevel", u.level,
                "dBalance", u.silver, "iCoinBlance", u.coin, "iAttentionCount", u.follows.size(), "iIdentityRulesId", 1, "iIsVip", 0,
                "iSex", u.sex, "sSign", u.sign, "sAccount", u.account, "sMobile", u.mobile, "sEmail", u.email,
                "iBindMobile", u.mobile.isEmpty() ? 0 : 1, "dtExpireMobile", 0, "NewRechargeNotice", "", "RechargeNotice", "",
                "TaskFinished", unfinished == 0 ? 1 : 0, "TaskCount", unfinished, "PresentCount", 0, "PresentUnReceive", 0);
    }

    private JsonObject tokenBean(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("Token", u.token, "UserInfo", userInfo(u), "Data", o("Token", u.token, "UserInfo", userInfo(u)));
    }

    private JsonObject model() {
        JsonObject m = cat.models.get(num("ModelId", 0));
        if (m == null) throw new Bad(-1, "模特不存在");
        return m;
    }

    private JsonObject product() {
        JsonObject pr = cat.products.get(num("ProductId", 0));
        if (pr == null) throw new Bad(-1, "作品不存在");
        return pr;
    }

    private boolean permitted(JsonObject pr) {
        return i(pr, "price") == 0 && i(pr, "vip") == 0 || me != null && me.owned.contains(i(pr, "id"));
    }

    private int[] contentIds(JsonObject pr) {
        int n = Math.max(1, i(pr, "attach"));
        int[] ids = new int[n];
        for (int k = 0; k < n; k++) ids[k] = i(pr, "id") * 100 + k + 1;
        return ids;
    }

    private JsonObject mj(JsonObject m) {
        int id = i(m, "id");
        long works = cat.products.values().stream().filter(pr -> ints(pr, "models").contains(id)).count();
        return o("iModelId", id, "sName", s(m, "name"), "sNick", s(m, "name"), "sHeaderImg", img("m" + id), "sImg", img("mi" + id),
                "sThumbnail", img("mi" + id), "iContentId", 0, "sCoverBgImg", img("mb" + id), "sDespMobile", s(m, "desp"), "sSign", s(m, "desp"),
                "iAttentionCount", attention.get(id), "iSupport", support.get(id), "iFever", attention.get(id) + support.get(id),
                "sMeasurements", s(m, "measurements"), "sNational", s(m, "national"), "iHeight", i(m, "height"),
                "iMagazineCount", works, "iVideoCount", 0, "iRecommend", 1, "InSocial", id % 2, "sSinaAt", "", "sSinaUri", "");
    }

    private JsonObject pj(JsonObject pr) {
        int id = i(pr, "id");
        int[] st = stats.get(id);
        JsonArray models = new JsonArray();
        for (int mid : ints(pr, "models")) models.add(mj(cat.models.get(mid)));
        JsonObject first = models.size() > 0 ? models.get(0).getAsJsonObject() : new JsonObject();
        String topic = s(pr, "topic");
        int critical = comments.entrySet().stream().filter(e -> e.getKey().startsWith(id + ":")).mapToInt(e -> e.getValue().size()).sum();
        // Width and height are always 120×160 and iDiscount is always 0. The images are named
        // after the product id, so serveFile can generate them on request.
        JsonObject o = o("iProductId", id, "iCategoryId", cat(pr), "sProductName", s(pr, "name"), "sDesp", s(pr, "desp"),
                "sImg", img("p" + id), "sThumbnail", img("p" + id + "t"), "sImgShow", img("p" + id), "sThumbnailShow", img("p" + id + "t"),
                "iPrice", i(pr, "price"), "iDiscount", 0, "iAttach", i(pr, "attach"), "iSize", i(pr, "attach"), "iViewTimes", st[0],
                "iPurchase", st[1], "iAppreciateCount", st[2], "iShareCount", st[3], "iCriticalCount", critical, "iCritical", critical,
                "iLimit", i(pr, "vip"), "iVip", i(pr, "vip"), "sDuration", s(pr, "duration"), "iPermission", permitted(pr) ? 1 : 0,
                "iContentId", contentIds(pr)[0], "iWidth", 120, "iHeight", 160, "dtPubTime", i(pr, "time"),
                "modelList", models, "iModelId", first.get("iModelId"), "sName", first.get("sName"), "sHeaderImg", first.get("sHeaderImg"),
                "iIsTopic", topic.isEmpty() ? 0 : 1, "productTopics", topic.isEmpty() ? new JsonArray() : GSON.toJsonTree(List.of(id)),
                "sDefinition", "高清", "sScreenSize", "", "sBgColor", "#FFFFFF", "sSerialNo", "No." + id, "sRemark", "", "sPlace", "",
                "iPresentSerialLogin", 0, "iSerialLoginDay", 0);
        if (!topic.isEmpty()) {
            o.add("TopicInfo", o("sContent", topic, "sTopicId", String.valueOf(id)));
            o.addProperty("sContent", topic);
            o.addProperty("sTopicId", String.valueOf(id));
        }
        return o;
    }

    private JsonArray pj(List<JsonObject> list) {
        return list.stream().map(this::pj).collect(arr());
    }

    private JsonObject content(JsonObject pr, int cid) {
        return o("iContentId", cid, "sImg", img("c" + cid), "sThumbnail", img("c" + cid), "iWidth", 120, "iHeight", 160, "iProductId", i(pr, "id"));
    }

    private List<JsonObject> byTime(java.util.function.Predicate<JsonObject> f) {
        return cat.products.values().stream().filter(f).sorted(Comparator.comparingInt((JsonObject x) -> -i(x, "time"))).collect(Collectors.toList());
    }

    private List<JsonObject> related(JsonObject pr) {
        List<Integer> tags = ints(pr, "tags"), models = ints(pr, "models");
        return byTime(x -> x != pr && cat(x) == cat(pr)
                && (ints(x, "tags").stream().anyMatch(tags::contains) || ints(x, "models").stream().anyMatch(models::contains)));
    }

    /** A feed row (model dynamic / newest list) for a product. */
    private JsonObject dyn(JsonObject pr) {
        JsonObject d = pj(pr);
        JsonArray pics = new JsonArray();
        int[] ids = contentIds(pr);
        for (int k = 0; k < Math.min(9, ids.length); k++) pics.add(content(pr, ids[k]));
        d.addProperty("iId", i(pr, "id"));
        d.addProperty("iType", 1);
        d.addProperty("sNick", d.has("sName") ? d.get("sName").getAsString() : "");
        d.addProperty("sProductDesp", s(pr, "desp"));
        d.addProperty("sDesp", s(pr, "name"));
        d.addProperty("iCount", ids.length);
        d.addProperty("sCategoryName", categoryName(cat(pr)));
        d.add("sContent", pics);
        d.add("sTag", new JsonArray());
        d.addProperty("sTagList", "");
        return d;
    }

    private static String categoryName(int c) {
        switch (c) {
            case 1000: return "写真";
            case 1002: return "视频";
            case 1005: return "有声剧";
            case 1006: return "VR";
            case 1007: return "3D写真";
            default: return "众筹";
        }
    }

    private int crowdStatus(JsonObject c) {
        int[] st = crowdState.get(i(c, "id"));
        if (st[0] >= i(c, "need")) return 3;
        return crowdEnd(c) <= System.currentTimeMillis() / 1000 ? 5 : 0;
    }

    private long crowdEnd(JsonObject c) {
        return startSec + 86400L * (i(c, "days") - i(c, "startedDaysAgo"));
    }

    private JsonObject cj(JsonObject c) {
        int id = i(c, "id");
        int[] st = crowdState.get(id);
        long left = Math.max(0, crowdEnd(c) - System.currentTimeMillis() / 1000);
        JsonArray models = new JsonArray();
        for (int mid : ints(c, "models"))
            models.add(o("sNick", s(cat.models.get(mid), "name"), "sHeaderImg", img("m" + mid), "iCrowdFundingId", id, "iModelId", mid));
        JsonArray tags = new JsonArray();
        for (String t : s(c, "tags").split(",")) if (!t.isEmpty()) tags.add(t);
        Integer mine = me == null ? null : me.crowdCoins.get(id);
        return o("iCrowdFundingId", id, "iProductId", id, "iCategoryId", 2000, "sCrowdFundingName", s(c, "name"), "sProductName", s(c, "name"),
                "sDesp", s(c, "desp"), "sFaceUrl", img("k" + id), "sImg", img("k" + id), "iNeedYgCoin", i(c, "need"), "iHaveYgCoin", st[0],
                "iPresent", (float) st[0] / i(c, "need"), "iJoinCount", st[1], "iStatus", me != null && me.awarded.contains(id) ? 4 : crowdStatus(c), "iJoinStatus", mine == null ? 0 : 1,
                "dtEnd", crowdEnd(c), "iEta", left, "iDay", left / 86400, "iHaveVideo", i(c, "video"), "sTagList", s(c, "tags"), "sTag", tags,
                "models", models, "sWaitPicUrl", img("kw" + id), "sPresentRemark", "众筹成功后发放奖励", "iJoincurrency", mine == null ? 0 : mine,
                "dtPubTime", startSec - 86400L * i(c, "startedDaysAgo"));
    }

    private JsonObject recommend(JsonObject m) {
        int id = i(m, "id");
        return o("iModelId", id, "sName", s(m, "name"), "sImg", img("mi" + id), "sHeaderImg", img("m" + id), "InSocial", id % 2, "iInSocial", id % 2);
    }

    private JsonArray ads(String type) {
        JsonArray a = new JsonArray();
        int n = 0;
        for (JsonObject b : cat.list("banners")) {
            n++;
            if (!s(b, "type").equalsIgnoreCase(type)) continue;
            int pid = i(b, "productId");
            String link = abs(s(b, "link"));
            a.add(o("iId", n, "sTitle", s(b, "title"), "sImg", img(s(b, "img")), "iIntervalTime", 5, "iProductId", pid,
                    "iCategoryId", i(b, "category"), "iLinkType", pid > 0 || i(b, "category") == 2000 ? 1 : link.isEmpty() ? 0 : 2,
                    "sLinkUri", link, "sLinkUrl", link, "sUrl", link));
        }
        return a;
    }

    // ------------------------------------------------------------------ account

    private static boolean isPhone(String a) {
        return a.matches("1\\d{10}");
    }

    private static boolean isEmail(String a) {
        return a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private JsonObject issue(String account) {
        // The six-digit code is printed to standard output and kept in pending and lastCodes. No
        // SMS or email is sent.
        String code = String.format("%06d", rnd.nextInt(1000000));
        pending.put(account, code);
        lastCodes.put(account, code);
        System.out.println("CODE " + account + " " + code);
        return okMsg("验证码已发送");
    }

    private JsonObject localLogin() {
        String account = dec("Account"), pass = dec("Pass");
        User u = byAccount.get(account);
        if (u == null || !u.pass.equals(pass)) return res(-1, "账号或密码错误");
        return tokenBean(u);
    }

    private JsonObject partnerLogin() {
        String openId = str("OpenId");
        if (openId.isEmpty()) return res(-1, "登录失败");
        String account = "partner:" + str("LoginType") + ":" + openId;
        User u = byAccount.get(account);
        if (u == null) {
            u = newUser(account, UUID.randomUUID().toString());
            if (!str("Nick").isEmpty()) u.nick = str("Nick");
            if (!str("Header").isEmpty()) u.header = str("Header");
            if (str("Sex").equals("1")) u.sex = 1;
        }
        return tokenBean(u);
    }

    private User newUser(String account, String pass) {
        User u = new User();
        u.id = nextUser++;
        u.account = account;
        u.pass = pass;
        u.nick = "用户" + u.id;
        u.header = img("u" + u.id);
        JsonObject nu = cat.root.getAsJsonObject("newUser");
        u.silver = i(nu, "silver");
        u.coin = i(nu, "coin");
        u.created = today();
        if (isPhone(account)) u.mobile = account;
        if (isEmail(account)) u.email = account;
        users.put(u.id, u);
        byAccount.put(account, u);
        message(u, "欢迎加入！新人礼包已发放到您的账户。");
        return u;
    }

    private JsonObject checkAccount() {
        String account = dec("Account");
        if (account.isEmpty()) return res(-1, "请输入手机号");
        if (byAccount.containsKey(account)) return res(-1, "该账号已注册");
        if (isPhone(account) || isEmail(account)) {
            issue(account);
            return ok("AccountType", 2);
        }
        return ok("AccountType", 1);
    }

    private JsonObject register() {
        String account = dec("Account"), pass = dec("Pass"), code = str("VCode");
        if (account.isEmpty() || pass.isEmpty()) return res(-1, "账号或密码不能为空");
        if (byAccount.containsKey(account)) return res(-1, "该账号已注册");
        String want = pending.get(account);
        if (want == null && (isPhone(account) || isEmail(account))) return res(-1, "请先获取验证码");
        if (want != null && !want.equals(code)) return res(-1, "验证码错误");
        pending.remove(account);
        return tokenBean(newUser(account, pass));
    }

    private JsonObject sendCode(String account, boolean mustExist) {
        if (account.isEmpty()) return res(-1, "请输入手机号或邮箱");
        if (!isPhone(account) && !isEmail(account)) return res(-1, "请输入正确的手机号或邮箱格式");
        if (mustExist && !byAccount.containsKey(account)) return res(-1, "该账号未注册");
        return issue(account);
    }

    private JsonObject resetPass(String accountField) {
        String pass = dec("Pass"), confirm = dec("ConfirmPass"), code = str("Code"), named = dec(accountField);
        if (pass.isEmpty()) return res(-1, "请输入密码");
        if (!pass.equals(confirm)) return res(-1, "两次输入的密码不一致");
        if (!code.equals(pending.get(named)) || !byAccount.containsKey(named)) return res(-1, "验证码错误");
        pending.remove(named);
        byAccount.get(named).pass = pass;
        return okMsg("密码已重置");
    }

    private JsonObject updateUser() {
        User u = login();
        if (!str("Nick").isEmpty()) u.nick = str("Nick");
        if (str("Sex").equals("1") || str("Sex").equals("2")) u.sex = num("Sex", 2);
        if (p.containsKey("Sign") && !str("Sign").isEmpty()) u.sign = str("Sign");
        if (!str("sHeader").isEmpty()) u.header = str("sHeader");
        return okMsg("修改成功", "UserInfo", userInfo(u));
    }

    private JsonObject updateHeader(byte[] upload) {
        User u = login();
        if (upload == null || upload.length == 0) return res(-1, "请选择头像");
        String name = u.id + "-" + (++u.avatars);
        uploads.put(name, upload);
        u.header = base + "/files/avatar/" + name;
        return okMsg("头像上传成功", "sImage", u.header, "Data", o("sImage", u.header));
    }

    private JsonObject bind() {
        User u = login();
        String mobile = str("Mobile"), pass = str("Pass");
        if (!isPhone(mobile)) return res(-1, "请输入正确的手机号");
        if (!u.mobile.isEmpty()) return res(-1, "已经绑定手机号");
        User other = byAccount.get(mobile);
        if (other != null && other != u) return res(-1, "该手机号已被绑定");
        if (!str("Code").equals(pending.get(mobile))) return res(-1, "验证码错误");
        if (!pass.equals(str("ConfirmPass"))) return res(-1, "两次输入的密码不一致");
        pending.remove(mobile);
        u.mobile = mobile;
        if (!pass.isEmpty()) u.pass = pass;
        byAccount.put(mobile, u);
        return okMsg("绑定成功");
    }

    // ------------------------------------------------------------------ home, lists, search, models

    private JsonObject home() {
        JsonArray plates = new JsonArray();
        for (JsonObject pl : cat.list("plates")) {
            JsonArray items = new JsonArray();
            for (int pid : ints(pl, "items")) {
                JsonObject pr = cat.products.get(pid);
                items.add(o("iProductId", pid, "iProductCategoryId", cat(pr), "sImg", img("p" + pid), "sProductName", s(pr, "name"), "sTitle", s(pr, "name")));
            }
            plates.add(o("iSectionId", i(pl, "id"), "sSectionName", s(pl, "name"), "iStyle", i(pl, "style"), "iLinkType", i(pl, "link"),
                    "sLinkUri", abs(s(pl, "uri")), "iCategoryId", i(pl, "category"), "iTagId", i(pl, "tag"), "ItemList", items));
        }
        List<JsonObject> ms = new ArrayList<>(cat.models.values());
        ms.sort(Comparator.comparingInt((JsonObject m) -> -attention.get(i(m, "id"))));
        JsonArray rank = ms.stream().limit(5).map(m -> (JsonElement) o("iModelId", i(m, "id"), "sName", s(m, "name"), "sHeaderImg", img("m" + i(m, "id")))).collect(arr());
        return ok("PlateList", plates, "RankModel", o("Data", rank), "AdvertisementList", o("Data", ads("home")),
                "RecommendModelList", o("Data", cat.models.values().stream().map(this::recommend).collect(arr())));
    }

    private JsonObject tips() {
        int section = num("Section", 0);
        JsonArray a = new JsonArray();
        List<JsonObject> all = cat.list("tips");
        for (JsonObject t : all) if (i(t, "section") == section) a.add(tipJson(t));
        if (a.size() == 0) a.add(tipJson(all.get(0)));
        return ok("Data", o("Tips", a, "PeriodInfo", o("iMagazineCount", me == null ? 0 : me.period[0], "iFMCount", me == null ? 0 : me.period[1])));
    }

    private JsonObject tipJson(JsonObject t) {
        return o("sActivityDesp", s(t, "desp"), "sActivityImg", img(s(t, "img")), "sLinkUrl", abs(s(t, "link")));
    }

    private JsonObject tags() {
        int type = num("Type", 1);
        JsonArray a = new JsonArray();
        for (JsonObject t : cat.list("tags"))
            if (i(t, "type") == type) a.add(o("iTagId", i(t, "id"), "sTagName", s(t, "name"), "iSectionCategoryId", num("SectionCategoryId", 0)));
        return ok("TagList", a);
    }

    /** Special lists: CategoryId 7 is the newest feed, 3 the hottest models; tag -1001 newest, -1000 hottest, -1007 3D photos, else the tag. */
    private JsonObject special() {
        int tag = num("TagId", 0), category = num("CategoryId", 1000);
        if (category == 7) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pr : cat.products.values()) rows.add(dyn(pr));
            for (JsonObject c : cat.crowds.values()) {
                JsonObject d = cj(c);
                d.addProperty("iId", 100000 + i(c, "id"));
                d.addProperty("iType", 2);
                d.addProperty("sNick", ((JsonObject) d.getAsJsonArray("models").get(0)).get("sNick").getAsString());
                d.addProperty("sHeaderImg", img("m" + ints(c, "models").get(0)));
                d.addProperty("iModelId", ints(c, "models").get(0));
                JsonArray face = new JsonArray();
                face.add(o("sImg", img("k" + i(c, "id"))));
                d.add("sContent", face);
                rows.add(d);
            }
            rows.sort(Comparator.comparingLong((JsonObject d) -> -d.get("dtPubTime").getAsLong()));
            List<JsonObject> pg = page(rows);
            return ok("Count", rows.size(), "SpecialList", GSON.toJsonTree(pg));
        }
        if (category == 3) {
            // Model rows: a row's iProductId is the model it opens.
            List<JsonObject> ms = new ArrayList<>(cat.models.values());
            ms.sort(Comparator.comparingInt((JsonObject m) -> -attention.get(i(m, "id")) - support.get(i(m, "id"))));
            JsonArray a = new JsonArray();
            for (JsonObject m : page(ms)) {
                JsonObject j = mj(m);
                j.addProperty("iProductId", i(m, "id"));
                j.addProperty("iCategoryId", 3);
                a.add(j);
            }
            return ok("Count", ms.size(), "SpecialList", a);
        }
        List<JsonObject> list;
        if (tag == -1007) list = byTime(x -> cat(x) == 1007);
        else if (tag > 0) list = byTime(x -> ints(x, "tags").contains(tag));
        else {
            int c = category > 0 ? category : 1000;
            list = byTime(x -> cat(x) == c);
            if (tag == -1000) list.sort(Comparator.comparingInt((JsonObject x) -> -stats.get(i(x, "id"))[1]));
        }
        return ok("Count", list.size(), "SpecialList", pj(page(list)));
    }

    private JsonObject productList(int category) {
        int tag = num("TagId", 0);
        return ok("ProductList", pj(page(byTime(x -> cat(x) == category && (tag <= 0 || ints(x, "tags").contains(tag))))));
    }

    private JsonObject vrIndex() {
        JsonArray cats = new JsonArray();
        for (JsonObject c : cat.list("vrCategories")) {
            String name = cat.list("tags").stream().filter(t -> i(t, "id") == i(c, "tag")).map(t -> s(t, "name")).findFirst().orElse("");
            cats.add(o("iCategoryId", i(c, "category"), "iTagId", i(c, "tag"), "sImg", img(s(c, "img")), "sName", name));
        }
        return ok("Data", o("Banners", ads("vr"), "Categorys", cats));
    }

    private JsonObject newVip() {
        int ts = num("Timestamp", 0), ps = num("PageSize", 20);
        JsonArray a = byTime(x -> i(x, "vip") == 1 && (ts == 0 || i(x, "time") < ts)).stream().limit(ps)
                .map(x -> (JsonElement) o("iProductId", i(x, "id"), "iCategoryId", cat(x), "sImg", img("p" + i(x, "id")),
                        "sProductName", s(x, "name"), "dtPubTime", i(x, "time"))).collect(arr());
        return ok("Data", a);
    }

    private JsonObject feverRank() {
        int type = num("Type", 4);
        ToIntFunction<JsonObject> by = type == 4 ? m -> support.get(i(m, "id"))
                : type == 2 ? m -> attention.get(i(m, "id")) + support.get(i(m, "id")) : m -> attention.get(i(m, "id"));
        List<JsonObject> ms = new ArrayList<>(cat.models.values());
        ms.sort(Comparator.comparingInt(by).reversed());
        return ok("HotGirlRankList", page(ms).stream().map(this::mj).collect(arr()));
    }

    private JsonObject salesRank() {
        int type = num("Type", 1);
        List<JsonObject> list = byTime(x -> cat(x) == 1000);
        ToIntFunction<JsonObject> by = type == 2 ? x -> stats.get(i(x, "id"))[1] * i(x, "price") : x -> stats.get(i(x, "id"))[1];
        list.sort(Comparator.comparingInt(by).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject x : page(list)) {
            JsonObject j = pj(x);
            j.addProperty("iSilverPoint", stats.get(i(x, "id"))[1] * i(x, "price"));
            a.add(j);
        }
        return ok("ProductList", a);
    }

    private JsonObject hotSearch() {
        List<JsonObject> ms = new ArrayList<>(cat.models.values());
        ms.sort(Comparator.comparingInt((JsonObject m) -> -attention.get(i(m, "id"))));
        JsonArray tags = new JsonArray();
        for (JsonElement k : cat.root.getAsJsonArray("hotKeywords")) tags.add(o("sKeyword", k.getAsString()));
        return ok("HotModel", page(ms).stream().map(m -> (JsonElement) o("iModelId", i(m, "id"), "sName", s(m, "name"))).collect(arr()), "HotTag", tags);
    }

    private JsonObject intellisense() {
        String kw = str("KeyWord").toLowerCase();
        Set<String> names = new LinkedHashSet<>();
        if (!kw.isEmpty()) {
            for (JsonObject m : cat.models.values()) if (s(m, "name").toLowerCase().contains(kw)) names.add(s(m, "name"));
            for (JsonObject t : cat.list("tags")) if (s(t, "name").toLowerCase().contains(kw)) names.add(s(t, "name"));
            for (JsonObject pr : cat.products.values()) if (s(pr, "name").toLowerCase().contains(kw)) names.add(s(pr, "name"));
        }
        return ok("Intellisense", names.stream().limit(10).map(n -> (JsonElement) o("sKeyword", n)).collect(arr()));
    }

    private JsonObject search() {
        String kw = str("KeyWord").toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        if (!kw.isEmpty()) {
            for (JsonObject m : cat.models.values())
                if (s(m, "name").toLowerCase().contains(kw)) {
                    JsonObject j = mj(m);
                    j.addProperty("iId", i(m, "id"));
                    j.addProperty("iType", 1);
                    j.addProperty("sProductName", s(m, "name"));
                    j.addProperty("sDesp", s(m, "desp"));
                    hits.add(j);
                }
            Map<Integer, String> tagNames = new HashMap<>();
            for (JsonObject t : cat.list("tags")) tagNames.put(i(t, "id"), s(t, "name"));
            for (JsonObject pr : byTime(x -> true)) {
                StringBuilder text = new StringBuilder(s(pr, "name") + " " + s(pr, "desp"));
                for (int t : ints(pr, "tags")) text.append(' ').append(tagNames.getOrDefault(t, ""));
                for (int m : ints(pr, "models")) text.append(' ').append(s(cat.models.get(m), "name"));
                if (!text.toString().toLowerCase().contains(kw)) continue;
                JsonObject j = pj(pr);
                int c = cat(pr);
                j.addProperty("iId", i(pr, "id"));
                j.addProperty("sName", s(pr, "name"));
                j.addProperty("iType", c == 1002 ? 3 : c == 1005 ? 4 : c == 1006 ? 6 : c == 1007 ? 7 : 2);
                hits.add(j);
            }
        }
        return ok("Count", hits.size(), "SearchList", GSON.toJsonTree(page(hits)));
    }

    private JsonObject modelDynamic() {
        int id = i(model(), "id");
        List<JsonObject> list = byTime(x -> ints(x, "models").contains(id));
        JsonArray rows = page(list).stream().map(this::dyn).collect(arr());
        return ok("Count", list.size(), "ModelDynamicList", rows, "ModelHomeButton",
                o("href", o("blank", 2, "url", base + "/page/HELP"),
                        "buttonseting", o("text", "邀请TA", "color", "#FFFFFF", "backgroundColor", "#FF4081", "backgroundImg", "")));
    }

    private JsonObject invite() {
        User u = login();
        int id = i(model(), "id"), silver = num("Silver", 0);
        if (silver <= 0) return res(-1, "请选择邀请数量");
        if (u.silver < silver) return res(-400, "余额不足");
        u.silver -= silver;
        support.merge(id, silver, Integer::sum);
        return okMsg("邀请成功");
    }

    // ------------------------------------------------------------------ product detail and playback

    private JsonObject freeContent() {
        JsonObject pr = product();
        int[] ids = contentIds(pr);
        int n = Math.min(Math.min(ids.length, Math.max(1, i(pr, "free"))), num("Limit", 100));
        JsonArray a = new JsonArray();
        for (int k = 0; k < n; k++) a.add(content(pr, ids[k]));
        return ok("MagazineContentList", a, "ProductDetail", pj(pr));
    }

    private String media(int id, String kind) {
        return base + "/files/media/" + id + "-" + kind;
    }

    private JsonObject freeVideo() {
        JsonObject pr = product();
        int id = i(pr, "id");
        if (i(pr, "vip") == 1 && !permitted(pr)) return res(-2018, "该视频仅限VIP观看");
        boolean full = permitted(pr);
        // The full and preview URLs lead to generated files under /files/media on this server.
        // Their size is the only difference between them: a preview is 16 KiB, full 64 KiB.
        JsonObject v = o("iVideoId", id * 100 + 1, "iProductId", id, "sTitle", s(pr, "name"), "sDesp", s(pr, "desp"), "sImg", img("p" + id),
                "sVagueImg", img("p" + id + "v"), "sDuration", s(pr, "duration"), "i360degrees", i(pr, "degrees") == 360 ? 0 : 1,
                "iIsTopic", s(pr, "topic").isEmpty() ? 0 : 1, "sUriND", media(id, full ? "nd.mp4" : "preview.mp4"),
                "sUri", media(id, full ? "nd.mp4" : "preview.mp4"), "iPermission", full ? 1 : 0);
        if (full) v.addProperty("sUriHD", media(id, "hd.mp4"));
        return ok("VideoContentList", v, "ProductDetail", pj(pr));
    }

    private JsonObject photo3d() {
        JsonObject pr = product();
        int[] ids = contentIds(pr);
        int n = permitted(pr) ? ids.length : Math.min(ids.length, i(pr, "free"));
        JsonArray a = new JsonArray();
        for (int k = 0; k < n; k++) a.add(content(pr, ids[k]));
        return ok("Data", o("ProductDetail", pj(pr), "MagazineContentList", a, "PictureCount", ids.length, "PrivewCount", i(pr, "free"),
                "BackgroundMusic", media(i(pr, "id"), "music.wav")));
    }

    private JsonObject previewVip() {
        JsonObject pr = product();
        int[] ids = contentIds(pr);
        JsonArray a = new JsonArray();
        for (int k = 0; k < Math.min(ids.length, Math.max(1, i(pr, "free"))); k++) a.add(img("c" + ids[k]));
        return ok("Data", o("ContentList", a, "AddWatermark", true, "ProductDetail", pj(pr)));
    }

    private JsonObject audioPackage() {
        JsonObject pr = product();
        int id = i(pr, "id");
        boolean full = permitted(pr);
        return ok("AudioBookPackage", o("iProductId", id, "sUrl", media(id, "tip.wav"), "sDownload", media(id, full ? "full.wav" : "preview.wav"),
                "iPermission", full ? 1 : 0, "iPrice", i(pr, "price"), "iPromptTime", i(pr, "prompt"), "iCrossOrVertical", 0), "ProductDetail", pj(pr));
    }

    private JsonObject download() {
        User u = login();
        JsonObject pr = product();
        if (!permitted(pr)) return res(-100, "请先购买");
        int id = i(pr, "id"), c = cat(pr);
        // Videos get the generated HD file. Every other category gets a zip that serveFile builds
        // from the product's content ids, or from one WAV for audio books.
        String url = c == 1002 || c == 1006 ? media(id, "hd.mp4") : base + "/files/zip/" + id + ".zip";
        if (!u.read.contains(id)) u.read.add(id);
        return ok("Url", url, "Data", o("Url", url));
    }

    private JsonObject purchase() {
        User u = login();
        JsonObject pr = product();
        int id = i(pr, "id"), price = i(pr, "price") * Math.max(1, num("Qty", 1));
        // An activation (激活) spends one of the period's activations of the kind instead of silver.
        int kind = cat(pr) == 1005 ? 1 : cat(pr) == 1000 || cat(pr) == 1007 ? 0 : -1;
        boolean activate = kind >= 0 && u.period[kind] > 0;
        if (u.owned.contains(id)) return res(-800, "您已购买过该作品");
        if (!activate && u.silver < price) return res(-400, "余额不足,请充值");
        if (activate) u.period[kind]--;
        else u.silver -= price;
        u.owned.add(id);
        stats.get(id)[1]++;
        message(u, activate ? "您已激活《" + s(pr, "name") + "》。" : "您已成功购买《" + s(pr, "name") + "》，消费" + price + "银币。");
        return okMsg("购买成功", "UserInfo", userInfo(u));
    }

    // ------------------------------------------------------------------ comments, topics, praise

    private String criticKey(JsonObject pr) {
        return i(pr, "id") + ":" + (cat(pr) == 1000 ? num("ContentId", 0) : 0);
    }

    private JsonObject commentJson(Comment c) {
        User u = users.get(c.userId);
        return o("iCriticalId", c.id, "iUserId", c.userId, "sNick", u.nick, "sImg", u.header, "sHeader", u.header, "sContent", c.content,
                "dtCreateTime", c.time, "iIsTopic", c.topic ? 1 : 0, "isTopic", c.topic);
    }

    private JsonObject criticals() {
        JsonObject pr = product();
        String k = criticKey(pr);
        List<Comment> list = reversed(comments.getOrDefault(k, new ArrayList<>()));
        int favCount = (int) users.values().stream().flatMap(u -> u.favs.stream()).filter(f -> i(f, "iProductId") == i(pr, "id")).count();
        int praise = (int) praised.stream().filter(x -> x.endsWith("|" + k)).count();
        return ok("Count", list.size(), "CriticalList", page(list).stream().map(this::commentJson).collect(arr()),
                "InteractiveList", o("iCollection", favCount, "iCritical", list.size(), "iPraise", praise, "iShare", stats.get(i(pr, "id"))[3]));
    }

    private void countTask(User u, int index) {
        JsonObject t = cat.list("tasks").get(index);
        if (taskDone(u, index) < i(t, "count")) {
            u.tasks[index]++;
            u.silver += i(t, "silver");
        }
    }

    private int taskDone(User u, int index) {
        if (index < 4 && !today().equals(u.taskDay)) {
            u.taskDay = today();
            for (int k = 0; k < 4; k++) u.tasks[k] = 0;
        }
        return u.tasks[index];
    }

    private JsonObject pubCritical() {
        User u = login();
        JsonObject pr = product();
        String text = str("Content");
        if (text.isEmpty()) return res(-1, "评论内容不能为空");
        Comment c = new Comment();
        c.id = nextComment++;
        c.userId = u.id;
        c.content = text;
        c.time = System.currentTimeMillis() / 1000;
        comments.computeIfAbsent(criticKey(pr), x -> new ArrayList<>()).add(c);
        countTask(u, 1);
        return okMsg("评论成功");
    }

    private JsonObject praise() {
        User u = login();
        JsonObject pr = product();
        if (!praised.add(u.id + "|" + criticKey(pr))) return res(-1, "您已经赞过了");
        stats.get(i(pr, "id"))[2]++;
        countTask(u, 2);
        return okMsg("点赞成功");
    }

    private JsonObject topic(boolean reply) {
        JsonObject pr = reply ? cat.products.get(num("TopicId", 0)) : product();
        if (pr == null || s(pr, "topic").isEmpty()) return res(-1, "该作品暂无话题");
        int id = i(pr, "id");
        List<Comment> list = replies.computeIfAbsent(id, x -> new ArrayList<>());
        if (reply) {
            User u = login();
            if (str("Content").isEmpty()) return res(-1, "内容不能为空");
            Comment c = new Comment();
            c.id = nextComment++;
            c.userId = u.id;
            c.content = str("Content");
            c.time = System.currentTimeMillis() / 1000;
            c.topic = true;
            list.add(c);
            countTask(u, 1);
        }
        List<Comment> rows = reversed(list);
        JsonObject r = ok("TopicInfo", o("iTopicId", id, "sContent", s(pr, "topic"), "iJoin", list.size()),
                "TopicReplyInfo", o("Count", rows.size(), "Data", (reply ? rows.subList(0, Math.min(20, rows.size())) : page(rows)).stream().map(this::commentJson).collect(arr())));
        if (reply) {
            r.addProperty("Msg", "发表成功");
            r.addProperty("Message", "发表成功");
        }
        return r;
    }

    // ------------------------------------------------------------------ favourites and follows

    private JsonObject addFav() {
        User u = login();
        JsonObject pr = product();
        int type = num("Type", 2);
        if (type >= 1000) type = type == 1002 ? 3 : type == 1006 ? 4 : 2;
        int content = type == 1 ? num("ContentId", 0) : 0;
        for (JsonObject f : u.favs)
            if (i(f, "iProductId") == i(pr, "id") && i(f, "iContentId") == content && i(f, "iType") == type) return okMsg("已收藏");
        JsonObject f = pj(pr);
        f.addProperty("iId", nextFav++);
        f.addProperty("iType", type);
        f.addProperty("iContentId", content);
        f.addProperty("sImage", type == 1 && content > 0 ? img("c" + content) : img("p" + i(pr, "id")));
        if (type == 1 && content > 0) f.addProperty("sThumbnail", img("c" + content));
        u.favs.add(f);
        return okMsg("收藏成功");
    }

    private JsonObject getFav() {
        User u = login();
        int type = num("Type", 0);
        List<JsonObject> list = reversed(u.favs.stream().filter(f -> type == 0 || i(f, "iType") == type).collect(Collectors.toList()));
        if (num("SortType", 1) == 2) java.util.Collections.reverse(list);
        JsonArray a = new JsonArray();
        page(list).forEach(a::add);
        return ok("CollectionList", o("Count", list.size(), "Data", a));
    }

    /** The user's favourites within one product (CommentFavorite). */
    private JsonObject productFavs() {
        User u = login();
        int id = i(product(), "id");
        List<JsonObject> list = reversed(u.favs.stream().filter(f -> i(f, "iProductId") == id).collect(Collectors.toList()));
        JsonArray a = new JsonArray();
        page(list).forEach(a::add);
        return ok("CollectionList", o("Count", list.size(), "Data", a));
    }

    private JsonObject delFav() {
        User u = login();
        Set<Integer> ids = new HashSet<>();
        for (String s : str("IdList").split("[,;\\s]+")) if (s.matches("\\d+")) ids.add(Integer.parseInt(s));
        if (ids.isEmpty()) return res(-1, "选择的数据为空!");
        u.favs.removeIf(f -> ids.contains(i(f, "iId")));
        return okMsg("删除成功");
    }

    private JsonObject follow(boolean on) {
        User u = login();
        int id = i(model(), "id");
        if (on && !u.follows.contains(id)) {
            u.follows.add(id);
            attention.merge(id, 1, Integer::sum);
        } else if (!on && u.follows.remove(Integer.valueOf(id))) {
            attention.merge(id, -1, Integer::sum);
        }
        return okMsg(on ? "关注成功" : "取消关注成功");
    }

    // ------------------------------------------------------------------ purchased content

    private JsonObject owned(Integer... cats) {
        User u = login();
        List<Integer> want = List.of(cats);
        List<JsonObject> list = reversed(u.owned).stream().map(cat.products::get).filter(x -> want.contains(cat(x))).collect(Collectors.toList());
        return ok("Count", list.size(), "ProductList", pj(page(list)));
    }

    /** Bought products the user has not opened yet (Type 0: every category). */
    private JsonObject unread() {
        User u = login();
        int type = num("Type", 0);
        List<JsonObject> list = reversed(u.owned).stream().filter(id -> !u.read.contains(id)).map(cat.products::get)
                .filter(x -> type == 0 || cat(x) == type).collect(Collectors.toList());
        return ok("Count", list.size(), "ProductList", pj(page(list)));
    }

    private JsonObject myCrowds() {
        User u = login();
        JsonArray a = new JsonArray();
        for (int id : page(reversed(new ArrayList<>(u.crowdCoins.keySet())))) {
            JsonObject c = cat.crowds.get(id), j = cj(c);
            JsonArray awards = new JsonArray();
            for (int pid : ints(c, "awards")) {
                JsonObject pr = cat.products.get(pid);
                // Awards carry the crowd kinds of their products: album 2000, video 2002, audio 2005.
                String uri = cat(pr) == 1002 ? media(pid, "hd.mp4") : cat(pr) == 1005 ? media(pid, "full.wav") : base + "/files/zip/" + pid + ".zip";
                awards.add(o("iProductId", pid, "iCategoryId", cat(pr) + 1000, "sProductName", s(pr, "name"), "sImg", img("p" + pid), "iAttach", i(pr, "attach"),
                        "sUri", u.awarded.contains(id) ? uri : ""));
            }
            j.add("awards", awards);
            a.add(j);
        }
        return ok("Data", a);
    }

    // ------------------------------------------------------------------ recharge and crowdfunding

    private JsonObject payRules() {
        JsonArray pay = new JsonArray(), silver = new JsonArray();
        for (JsonObject r : cat.list("payRules")) {
            JsonObject j = r.deepCopy();
            j.addProperty("sActivityImg", img(s(r, "sActivityImg")));
            j.addProperty("sLinkUrl", abs(s(r, "sLinkUrl")));
            pay.add(j);
        }
        cat.list("silverRules").forEach(silver::add);
        User u = me;
        return ok("Data", o("WechatTips", s(cat.root, "wechatTips"), "wechatTips", s(cat.root, "wechatTips"),
                "ChargeInfo", o("dSilverPoint", java.math.BigDecimal.valueOf(u == null ? 0 : u.silver).stripTrailingZeros().toPlainString()), "PayRules", pay, "SliverRules", silver));
    }

    private JsonObject coinRules() {
        User u = me;
        JsonArray rules = new JsonArray();
        cat.list("coinRules").forEach(rules::add);
        return ok("Data", o("wechatTips", s(cat.root, "wechatTips"), "ubinfo", o("iUserId", u == null ? 0 : u.id, "iCoinBlance", u == null ? 0 : u.coin),
                "payList", rules));
    }

    /** Makes an unpaid order; the payment pages it points to are a stand-in that never completes. */
    private JsonObject order(String amountField, String ruleField, String wayField, boolean coins) {
        User u = login();
        int rule = num(ruleField, 0), way = num(wayField, 0);
        List<JsonObject> rules = coins ? cat.list("coinRules") : new ArrayList<>(cat.list("payRules"));
        if (!coins) rules.addAll(cat.list("silverRules"));
        if (rules.stream().noneMatch(r -> i(r, "iRuleId") == rule)) return res(-1, "充值项不存在");
        if (way != 1 && way != 8) return res(-1, "不支持的支付方式");
        String no = "ORD" + (nextOrder++);
        String pay = base + "/pay/" + no;
        orders.put(no, o("orderId", no, "iUserId", u.id, "amount", str(amountField), "ruleId", rule, "payway", way, "coins", coins, "status", "unpaid"));
        JsonObject d = o("orderId", no, "OrderId", no);
        if (way == 1) d.addProperty("alipayOrderInfo", pay);
        else d.addProperty("weixinH5PayUrl", pay);
        return ok("Data", d);
    }

    private JsonObject orderStatus() {
        User u = login();
        JsonObject ord = orders.get(str("OrderId"));
        if (ord == null)
            for (JsonObject o : orders.values()) if (i(o, "iUserId") == u.id) ord = o;
        if (ord == null || i(ord, "iUserId") != u.id) return res(-1, "订单不存在");
        // Every order found, including the user's latest when OrderId matches none, reports
        // unpaid. Nothing on this server marks an order paid.
        return res(-1, "订单未支付");
    }

    private JsonObject crowdRules() {
        JsonObject c = cat.crowds.get(num("CrowdId", 0));
        if (c == null) return res(-1, "众筹不存在");
        JsonArray a = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("rules")) {
            JsonObject r = e.getAsJsonObject();
            int id = i(r, "id");
            a.add(o("iRuleCoinId", id, "sName", s(r, "name"), "sDesp", s(r, "desp"), "iLimit", i(r, "limit"), "iCoin", i(r, "coin"),
                    "iLimitCount", i(r, "limit"), "iJoinCount", ruleTotal.getOrDefault(id, 0),
                    "iCurrentJoinCount", me == null ? 0 : me.ruleJoins.getOrDefault(id, 0), "iLevelGear", i(r, "coin"),
                    "addressH5Url", base + "/page/CROWDINFO?CrowdId=" + i(c, "id")));
        }
        return ok("Data", a);
    }

    private JsonObject participate() {
        User u = login();
        JsonObject c = cat.crowds.get(num("CrowdFundingId", 0));
        JsonObject r = cat.rules.get(num("RuleCoinId", 0));
        if (c == null || r == null || cat.ruleCrowd.get(i(r, "id")) != i(c, "id")) return res(-1, "众筹档位不存在");
        if (crowdStatus(c) != 0) return res(-1, "众筹已结束");
        int rid = i(r, "id"), coin = i(r, "coin"), cid = i(c, "id");
        if (u.ruleJoins.getOrDefault(rid, 0) >= i(r, "limit")) return res(-1, "已达到该档位的支持上限");
        if (u.coin < coin) return res(-700, "金币不足,请充值");
        u.coin -= coin;
        u.ruleJoins.merge(rid, 1, Integer::sum);
        ruleTotal.merge(rid, 1, Integer::sum);
        boolean first = !u.crowdCoins.containsKey(cid);
        u.crowdCoins.merge(cid, coin, Integer::sum);
        int[] st = crowdState.get(cid);
        st[0] += coin;
        if (first) st[1]++;
        message(u, "您已支持众筹《" + s(c, "name") + "》" + coin + "金币。");
        if (crowdStatus(c) == 3) {
            for (User x : users.values()) {
                if (!x.crowdCoins.containsKey(cid) || !x.awarded.add(cid)) continue;
                for (int pid : ints(c, "awards")) if (!x.owned.contains(pid)) x.owned.add(pid);
                message(x, "众筹《" + s(c, "name") + "》已成功，奖励已发放。");
            }
        }
        return okMsg("支持成功", "Data", cj(c));
    }

    private JsonObject crowdStatus() {
        User u = login();
        JsonArray a = new JsonArray();
        for (int cid : u.crowdCoins.keySet()) {
            JsonObject c = cat.crowds.get(cid);
            int st = crowdStatus(c);
            a.add(o("iCrowdFundingId", cid, "iStatus", u.awarded.contains(cid) ? 4 : st, "sCrowdFundingName", s(c, "name")));
        }
        return ok("Data", a);
    }

    private JsonObject crowdRanking() {
        int cid = num("crowdId", 0);
        List<User> list = users.values().stream().filter(u -> u.crowdCoins.containsKey(cid))
                .sorted(Comparator.comparingInt((User u) -> -u.crowdCoins.get(cid))).collect(Collectors.toList());
        return ok("Data", page(list).stream().map(u -> (JsonElement) o("iUserId", u.id, "sHeadUrl", u.header, "snick", u.nick, "sNick", u.nick,
                "icurrency", u.crowdCoins.get(cid), "iCurrency", u.crowdCoins.get(cid))).collect(arr()));
    }

    // ------------------------------------------------------------------ messages, missions, sign-in

    private JsonObject messages() {
        User u = login();
        List<Msg> unread = reversed(u.msgs.stream().filter(m -> !m.read).collect(Collectors.toList()));
        JsonArray a = new JsonArray();
        for (Msg m : page(unread)) {
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.time * 1000));
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(m.time * 1000));
            a.add(o("iMessageId", m.id, "iId", m.id, "iSenderId", m.senderId, "sSenderNick", m.nick, "sSenderHeader", m.header,
                    "sMessage", m.text, "sMessageNoTag", m.text, "dtSendTime", time, "dtSendDate", date, "sSendDate", date, "iIsRead", 0));
        }
        return ok("Data", o("List", a, "Count", unread.size()));
    }

    private JsonObject markRead() {
        User u = login();
        Set<Integer> ids = new HashSet<>();
        for (String s : str("MessageIdList").split("[,;\\s]+")) if (s.matches("\\d+")) ids.add(Integer.parseInt(s));
        if (ids.isEmpty()) return res(-1, "请选择消息");
        for (Msg m : u.msgs) if (ids.contains(m.id)) m.read = true;
        return okMsg("标记为已读成功!");
    }

    private JsonObject taskList() {
        User u = login();
        JsonArray a = new JsonArray();
        List<JsonObject> tasks = cat.list("tasks");
        for (int k = 0; k < tasks.size(); k++) {
            JsonObject t = tasks.get(k);
            int done = taskDone(u, k), count = i(t, "count");
            String scale = (done * 100 / Math.max(1, count)) + "%";
            a.add(o("iTaskId", k + 1, "iType", i(t, "type"), "sTaskName", s(t, "name"), "sTaskDesp", s(t, "desp"), "dSilverPoint", i(t, "silver"),
                    "iTaskCount", count, "iFinishTimes", done, "sScale", scale, "scale", scale));
        }
        return ok("Data", a);
    }

    private JsonObject finishTask() {
        User u = login();
        int type = num("Type", 0), index = type == 1 ? 4 : type == 2 ? 5 : -1;
        if (index < 0) return res(-1, "任务不存在");
        JsonObject t = cat.list("tasks").get(index);
        if (taskDone(u, index) >= i(t, "count")) return res(-1, "该任务已完成");
        if (type == 2 && u.mobile.isEmpty()) return res(-1, "请先绑定手机号");
        countTask(u, index);
        return okMsg("领取成功,获得" + i(t, "silver") + "银币");
    }

    private int streak(User u) {
        if (u.signDay.equals(today()) || u.signDay.equals(LocalDate.now().minusDays(1).toString())) return u.loginTimes;
        return 0;
    }

    private JsonObject signInfo() {
        User u = login();
        JsonArray presents = new JsonArray();
        for (JsonObject g : cat.list("signin")) {
            JsonObject j = g.deepCopy();
            JsonObject pr = cat.products.get(i(g, "iPresentProductId"));
            if (pr != null) j.add("ProductInfo", o("iProductId", i(pr, "id"), "sProductName", s(pr, "name"), "sImg", img("p" + i(pr, "id"))));
            presents.add(j);
        }
        // LoginTimes counts today's login (day 1 of 7 before any sign-in); once today is claimed the
        // sign-in icon leads to the crowd list (toCrowdList 1).
        boolean signed = u.signDay.equals(today());
        return ok("Data", o("LoginTimes", signed ? u.loginTimes : streak(u) % presents.size() + 1,
                "IsNewUser", today().equals(u.created) ? 1 : 0, "HasPresent", !signed,
                "toCrowdList", signed ? 1 : 0, "GlobalPresent", presents));
    }

    private JsonObject signUp() {
        User u = login();
        if (u.signDay.equals(today())) return res(-300, "您已经领过了");
        List<JsonObject> days = cat.list("signin");
        int times = streak(u) % days.size() + 1;
        u.loginTimes = times;
        u.signDay = today();
        JsonObject g = days.get(times - 1);
        u.silver += i(g, "iSilverPoint");
        int present = i(g, "iPresentProductId");
        if (i(g, "iPresentProduct") == 1 && cat.products.containsKey(present) && !u.owned.contains(present)) u.owned.add(present);
        countTask(u, 3);
        return okMsg("签到成功", "Data", o("LoginTimes", times, "iSilverPoint", i(g, "iSilverPoint")));
    }

    // ------------------------------------------------------------------ files and pages

    void serveFile(HttpExchange ex, String path, String base, Map<String, String> q) throws IOException {
        String[] part = path.split("/");
        String name = part[part.length - 1];
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.startsWith("/files/img/")) {
            // Images are generated as 64×64 PNGs from the file name on first request and cached in
            // files. Any name is therefore served.
            data = files.computeIfAbsent(path, k -> Media.png(name, 64, 64));
            type = "image/png";
        } else if (path.startsWith("/files/avatar/")) {
            data = uploads.get(name);
            // The content type is guessed from the upload's leading bytes: PNG when bytes 1 and 2
            // are 'P' and 'N', otherwise JPEG.
            type = data != null && data.length > 3 && data[1] == 'P' && data[2] == 'N' ? "image/png" : "image/jpeg";
        } else if (path.startsWith("/files/zip/") && name.endsWith(".zip")) {
            JsonObject pr = cat.products.get(parse(name.substring(0, name.length() - 4)));
            // While failZips is above zero, each zip request lowers it by one and gets a 404. For
            // example, a value of 2 refuses the next two album downloads and serves the third.
            if (pr != null && failZips.getAndUpdate(n -> Math.max(0, n - 1)) == 0) {
                data = files.computeIfAbsent(path, k -> cat(pr) == 1005
                        ? zipOf(i(pr, "id") + ".wav", Media.wav("a" + i(pr, "id"), 3)) : Media.zip(contentIds(pr)));
                type = "application/zip";
            }
        } else if (path.startsWith("/files/media/")) {
            int dash = name.indexOf('-');
            JsonObject pr = dash > 0 ? cat.products.get(parse(name.substring(0, dash))) : null;
            if (pr != null && name.endsWith(".mp4")) {
                data = files.computeIfAbsent(path, k -> Media.mp4(name, name.contains("preview") ? 16 * 1024 : 64 * 1024));
                type = "video/mp4";
            } else if (pr != null && name.endsWith(".wav")) {
                data = files.computeIfAbsent(path, k -> Media.wav(name, name.contains("full") ? 4 : 2));
                type = "audio/wav";
            }
        } else if (path.startsWith("/files/apk/")) {
            // The package holds only an AndroidManifest.xml entry of sixteen zero bytes, so it is
            // not a real APK.
            data = files.computeIfAbsent(path, k -> zipOf("AndroidManifest.xml", new byte[16]));
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/page/") || path.startsWith("/pay/")) {
            data = page(path, name, q, base).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (data == null) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            ex.close();
            return;
        }
        Media.send(ex, data, type);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] zipOf(String entry, byte[] content) {
        try {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
                z.putNextEntry(new java.util.zip.ZipEntry(entry));
                z.write(content);
                z.closeEntry();
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String page(String path, String name, Map<String, String> q, String base) {
        String title, body;
        if (path.startsWith("/pay/")) {
            JsonObject ord = orders.get(name);
            title = "支付";
            body = ord == null ? "订单不存在" : "订单 " + name + "，金额 " + s(ord, "amount") + "，状态：未支付（本地替身支付页面，不会完成支付）";
        } else if (name.equalsIgnoreCase("CROWDINFO") && cat.crowds.containsKey(parse(q.getOrDefault("CrowdId", "")))) {
            JsonObject c = cat.crowds.get(parse(q.get("CrowdId")));
            int[] st = crowdState.get(i(c, "id"));
            title = s(c, "name");
            body = s(c, "desp") + "<br>已筹 " + st[0] + "/" + i(c, "need") + " 金币，" + st[1] + " 人参与";
        } else {
            JsonObject pages = cat.root.getAsJsonObject("pages");
            title = pages.has(name) ? s(pages, name) : "分享";
            body = title;
        }
        // Every page, payment pages included, is the same bare HTML: the title as heading and the
        // body text. It has no links or forms.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
