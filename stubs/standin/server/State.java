// Part of a stand-in for the app's backend, which can't be had: the in-memory state, and the rules
// that keep it consistent (account balances, refunds, recurring records) and render it as the app reads it.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import standin.server.Model.Account;
import standin.server.Model.Automatic;
import standin.server.Model.CategoryEntity;
import standin.server.Model.CreditCardEntity;
import standin.server.Model.IdOnly;
import standin.server.Model.MemberEntity;
import standin.server.Model.Rec;
import standin.server.Model.ResponseRecords;
import standin.server.Model.SaveRecord;
import standin.server.Model.SecondaryTagEntity;
import standin.server.Model.SortEntity;
import standin.server.Model.Tag;
import standin.server.Model.TagEntity;
import standin.server.Model.User;
import standin.server.Model.UserEntity;

final class State {
    /** Server-relative prefixes; StandInServer serves both and {@link #abs} makes them absolute. */
    static final String FILES = "standin/files/";
    static final String UPLOADS = "standin/uploads/";
    static final int TRANSFER = 1;
    static final int REFUND = 2;
    static final Comparator<Rec> NEWEST =
            Comparator.comparingLong((Rec r) -> r.date).thenComparingLong(r -> r.seq).reversed();

    final ZoneId zone;
    final Model.Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** When each token runs out, in milliseconds. */
    final Map<String, Long> tokenEnds = new HashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, TagEntity> tags = new LinkedHashMap<>();
    final Map<Integer, List<String>> keywords = new HashMap<>();
    final TagEntity transferTag = new TagEntity();
    final Map<Integer, Map<Integer, SortEntity>> sorts = new HashMap<>();
    final Map<Integer, SecondaryTagEntity> secTags = new LinkedHashMap<>();
    final Map<Integer, MemberEntity> members = new LinkedHashMap<>();
    final Map<String, Rec> records = new LinkedHashMap<>();
    final Map<Integer, Automatic> automatics = new LinkedHashMap<>();
    final Map<Integer, Model.CsvRule> csvRules = new LinkedHashMap<>();
    final Map<Integer, Model.BudgetSetting> budgets = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Object> feedback = new ArrayList<>();
    final List<Object> bugs = new ArrayList<>();
    final Map<String, String[]> resetCodes = new HashMap<>(); // email in lower case -> {code, expiry}
    private final Map<String, Integer> seqs = new HashMap<>();

    State(ZoneId zone) {
        this.zone = zone;
        try (InputStream in = State.class.getResourceAsStream("/standin/server/data/seed.json")) {
            seed = Req.GSON.fromJson(new InputStreamReader(Objects.requireNonNull(in), StandardCharsets.UTF_8),
                    Model.Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Model.SeedTag s : seed.tags) {
            TagEntity t = tagOf(next("tag"), s);
            tags.put(t.id, t);
            keywords.put(t.id, s.keywords);
        }
        TagEntity t = tagOf(0, seed.transferTag);
        transferTag.name = t.name;
        transferTag.type = t.type;
        transferTag.icon = t.icon;
    }

    private static TagEntity tagOf(int id, Model.SeedTag s) {
        TagEntity t = new TagEntity();
        t.id = id;
        t.name = s.name;
        t.type = s.type;
        t.icon = FILES + s.icon;
        t.isIncoming = s.isIncoming;
        return t;
    }

    int next(String kind) {
        return seqs.merge(kind, 1, Integer::sum);
    }

    static String abs(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http")) {
            return url == null ? "" : url;
        }
        return StandInServer.requestBase() + url;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- money and time ----

    static long cents(String text) {
        try {
            return new BigDecimal(nz(text).trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw Req.fail("金额格式不正确: " + text);
        }
    }

    /** A record's amount: never negative (the direction is isIncoming). */
    static long amount(String text) {
        long c = cents(text);
        if (c < 0) {
            throw Req.fail("金额不能为负数");
        }
        return c;
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    /** The app sends seconds, or milliseconds where a date was picked. */
    static long seconds(String text) {
        try {
            long v = Long.parseLong(nz(text).trim());
            return v >= 1_000_000_000_000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            return now();
        }
    }

    long epoch(LocalDate d) {
        return d.atStartOfDay(zone).toEpochSecond();
    }

    LocalDateTime time(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), zone);
    }

    /** [start, end) in epoch seconds: a year, or a month of it. */
    long[] period(int year, int month, boolean byYear) {
        if (!byYear && (month < 1 || month > 12)) {
            throw Req.fail("月份不正确: " + month);
        }
        LocalDate start = LocalDate.of(year, byYear ? 1 : month, 1);
        return new long[]{epoch(start), epoch(byYear ? start.plusYears(1) : start.plusMonths(1))};
    }

    // ---- users ----

    User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    User userByPhone(String phone, boolean create) {
        User found = users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
        if (found == null && create) {
            found = newUser();
            found.phone = phone;
            found.name = phone;
        }
        return found;
    }

    User newUser() {
        User u = new User();
        u.id = next("user");
        u.createdAt = time(now()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        users.put(u.id, u);
        return u;
    }

    UserEntity login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "") + "u" + u.id;
        tokens.put(token, u.id);
        tokenEnds.put(token, System.currentTimeMillis()
                + 1000 * Long.getLong("standin.tokenLifetime", 30L * 24 * 3600));
        UserEntity e = new UserEntity();
        e.id = u.id;
        e.token = token;
        e.isActive = true;
        e.createdAt = u.createdAt;
        e.name = u.name;
        e.email = u.email;
        e.phone = u.phone;
        return e;
    }

    User userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new Req.Fail(Req.TOKEN_MISSING, "请先登录");
        }
        Integer id = tokens.get(token);
        if (id == null || !live(token)) {
            throw new Req.Fail(Req.TOKEN_UNKNOWN, "登录已失效，请重新登录");
        }
        User u = users.get(id);
        catchUp(u);
        return u;
    }

    /** A token that was issued and has not run out. */
    boolean live(String token) {
        Long end = tokenEnds.get(token);
        return end != null && end > System.currentTimeMillis();
    }

    // ---- accounts ----

    Account account(int userID, int id) {
        Account a = accounts.get(id);
        if (a == null || a.userID != userID) {
            throw Req.fail("账户不存在");
        }
        return a;
    }

    String accountName(int id) {
        Account a = accounts.get(id);
        return a == null ? "" : a.name;
    }

    CategoryEntity accountOut(Account a) {
        CategoryEntity c = new CategoryEntity();
        c.id = a.id;
        c.name = a.name;
        c.amount = a.type == 2 ? "0" : money(a.balance);
        c.currency = a.currency;
        c.type = a.type;
        c.userID = a.userID;
        if (a.type == 2) {
            CreditCardEntity card = new CreditCardEntity();
            card.id = a.id;
            card.alreadyUse = money(a.used);
            card.limitUse = money(a.limit);
            card.day = a.day;
            card.remind = a.remind;
            card.categoryID = a.id;
            c.creditCard = card;
        }
        return c;
    }

    /** Money into the account (negative: out) that a record moves. */
    static long flow(Rec r, int accountID) {
        long d = 0;
        if (r.categoryID == accountID) {
            d += r.isIncoming ? r.amount : -r.amount;
        }
        if (r.isTransfer && !r.isCSV && r.toCategoryID == accountID) {
            d += r.amount;
        }
        return d;
    }

    /** Applies (sign 1) or takes back (sign -1) what a record does to its accounts. */
    void effect(Rec r, int sign) {
        for (int id : new LinkedHashSet<>(List.of(r.categoryID, r.toCategoryID))) {
            Account a = accounts.get(id);
            if (a != null) {
                long d = sign * flow(r, id);
                if (a.type == 2) {
                    a.used -= d;
                } else {
                    a.balance += d;
                }
            }
        }
    }

    /** What the charts count: an expense less its refunds; income without refunds and transfers. */
    static long value(Rec r, boolean incoming) {
        if (r.isTransfer || r.isIncoming != incoming) {
            return 0;
        }
        return incoming ? (r.tradingType == REFUND ? 0 : r.amount) : Math.max(0, r.amount - r.offset);
    }

    // ---- tags, secondary tags, members ----

    boolean visible(TagEntity t, int userID) {
        return t.userID == 0 || t.userID == userID;
    }

    TagEntity tag(int userID, int id) {
        TagEntity t = tags.get(id);
        if (t == null || !visible(t, userID)) {
            throw Req.fail("标签不存在");
        }
        return t;
    }

    TagEntity tagOfType(int userID, int type) {
        return tags.values().stream().filter(t -> t.type == type && visible(t, userID)).findFirst().orElse(null);
    }

    SortEntity sortOf(TagEntity t, int userID) {
        SortEntity stored = sorts.getOrDefault(userID, Map.of()).get(t.id);
        SortEntity s = new SortEntity();
        s.id = t.id;
        s.tagID = t.id;
        s.userID = userID;
        s.IsIncoming = t.isIncoming;
        s.type = t.type;
        s.isSelected = stored == null || stored.isSelected;
        s.orderIndex = stored == null ? t.id : stored.orderIndex;
        return s;
    }

    TagEntity tagOut(TagEntity t, int userID) {
        TagEntity o = new TagEntity();
        o.id = t.id;
        o.name = t.name;
        o.type = t.type;
        o.icon = abs(t.icon);
        o.isIncoming = t.isIncoming;
        o.userID = t.userID;
        o.sort = sortOf(t, userID);
        return o;
    }

    Tag tagBrief(TagEntity t, int userID) {
        Tag o = new Tag();
        o.isIncoming = t.isIncoming;
        o.isSelected = sortOf(t, userID).isSelected;
        o.id = t.id;
        o.name = t.name;
        o.type = t.type;
        o.icon = abs(t.icon);
        return o;
    }

    /** The user's tags (preset and own) of one direction, or both when incoming is null, in their order. */
    List<TagEntity> visibleTags(int userID, Boolean incoming) {
        return tags.values().stream()
                .filter(t -> visible(t, userID) && (incoming == null || t.isIncoming == incoming))
                .map(t -> tagOut(t, userID))
                .sorted(Comparator.comparingInt((TagEntity t) -> t.sort.orderIndex).thenComparingInt(t -> t.id))
                .collect(Collectors.toList());
    }

    /** Tags by id, else by type (CSV rows carry id 0 and a type); the "other" tag when none is found. */
    List<Integer> resolveTags(int userID, List<Tag> in, boolean incoming) {
        List<Integer> out = new ArrayList<>();
        for (Tag t : in == null ? List.<Tag>of() : in) {
            TagEntity found = tags.get(t.id);
            if (found == null || !visible(found, userID)) {
                found = tagOfType(userID, t.type);
            }
            if (found != null && !out.contains(found.id)) {
                out.add(found.id);
            }
        }
        if (out.isEmpty()) {
            out.add(tagOfType(0, incoming ? 9999 : 9998).id);
        }
        return out;
    }

    SecondaryTagEntity secOut(SecondaryTagEntity s) {
        SecondaryTagEntity o = Req.GSON.fromJson(Req.GSON.toJson(s), SecondaryTagEntity.class);
        o.icon = abs(s.icon);
        o.url = abs(s.url);
        return o;
    }

    MemberEntity memberOut(MemberEntity m) {
        MemberEntity o = Req.GSON.fromJson(Req.GSON.toJson(m), MemberEntity.class);
        o.avatar = abs(m.avatar);
        return o;
    }

    private static List<Integer> ownedIds(List<IdOnly> in, Map<Integer, ?> store, int userID,
                                          java.util.function.ToIntFunction<Object> owner) {
        List<Integer> out = new ArrayList<>();
        for (IdOnly i : in == null ? List.<IdOnly>of() : in) {
            Object o = store.get(i.id);
            if (o != null && owner.applyAsInt(o) == userID && !out.contains(i.id)) {
                out.add(i.id);
            }
        }
        return out;
    }

    // ---- records ----

    List<Rec> recordsOf(int userID) {
        return records.values().stream().filter(r -> r.userID == userID).sorted(NEWEST).collect(Collectors.toList());
    }

    List<Rec> recordsIn(int userID, long[] period) {
        return records.values().stream()
                .filter(r -> r.userID == userID && r.date >= period[0] && r.date < period[1])
                .sorted(NEWEST).collect(Collectors.toList());
    }

    Rec record(int userID, String id) {
        Rec r = records.get(nz(id));
        if (r == null || r.userID != userID) {
            throw Req.fail("记录不存在");
        }
        return r;
    }

    /** Fills a record from what the app sends; r.isCSV must already be set. Effects are the caller's. */
    void fill(Rec r, SaveRecord q, int userID) {
        r.userID = userID;
        r.amount = amount(q.amount);
        r.isTransfer = q.isTransfer;
        r.isIncoming = q.isIncoming;
        r.categoryID = q.categoryID == null ? 0 : q.categoryID;
        if (r.categoryID != 0) {
            account(userID, r.categoryID);
        }
        r.toCategoryID = 0;
        if (r.isTransfer && !r.isCSV) {
            int to = q.toCategoryID == null ? 0 : q.toCategoryID;
            account(userID, r.categoryID);
            account(userID, to);
            if (to == r.categoryID) {
                throw Req.fail("转出和转入账户不能相同");
            }
            r.isIncoming = false;
            r.toCategoryID = to;
        }
        r.description = nz(q.description);
        r.date = seconds(q.date);
        r.tagIDs = r.isTransfer ? new ArrayList<>() : resolveTags(userID, q.tags, r.isIncoming);
        r.secTagIDs = ownedIds(q.secondaryTags, secTags, userID, o -> ((SecondaryTagEntity) o).userID);
        r.memberIDs = ownedIds(q.members, members, userID, o -> ((MemberEntity) o).userID);
        r.location = null;
        if (q.location != null && !(nz(q.location.name).isEmpty() && nz(q.location.latitude).isEmpty())) {
            r.location = new Model.LocationIn();
            r.location.name = nz(q.location.name);
            r.location.latitude = nz(q.location.latitude);
            r.location.longitude = nz(q.location.longitude);
        }
        Account a = accounts.get(r.categoryID);
        r.currency = !nz(q.currency).isEmpty() ? q.currency : a != null ? a.currency : "￥";
        r.index = q.index;
    }

    static float parseFloat(String s) {
        try {
            return Float.parseFloat(nz(s).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    Rec add(Rec r) {
        r.seq = next("record");
        r.id = String.valueOf(r.seq);
        records.put(r.id, r);
        effect(r, 1);
        return r;
    }

    /** Deletes a record, its refunds with it; a deleted refund lowers what its expense shows as refunded. */
    void delete(Rec r) {
        if (records.remove(r.id) == null) {
            return;
        }
        effect(r, -1);
        Rec origin = r.originID == null ? null : records.get(r.originID);
        if (origin != null) {
            origin.offset = Math.max(0, origin.offset - r.amount);
            if (origin.offset == 0) {
                origin.tradingType = 0;
            }
        }
        for (Rec refund : records.values().stream().filter(x -> r.id.equals(x.originID)).collect(Collectors.toList())) {
            delete(refund);
        }
    }

    ResponseRecords recordOut(Rec r) {
        ResponseRecords o = new ResponseRecords();
        o.id = r.id;
        o.amount = money(r.amount);
        o.categoryID = r.categoryID;
        o.categoryName = accountName(r.categoryID);
        o.currency = r.currency;
        o.description = r.description;
        o.isIncoming = r.isIncoming;
        o.isTransfer = r.isTransfer;
        o.toCategoryID = r.toCategoryID;
        o.toCategoryName = accountName(r.toCategoryID);
        o.tags = r.isTransfer ? List.of(tagOut(transferTag, r.userID))
                : r.tagIDs.stream().map(tags::get).filter(Objects::nonNull).map(t -> tagOut(t, r.userID))
                .collect(Collectors.toList());
        o.secondaryTags = r.secTagIDs.stream().map(secTags::get).filter(Objects::nonNull).map(this::secOut)
                .collect(Collectors.toList());
        o.tradingType = r.tradingType;
        o.offset = r.offset / 100.0;
        o.date = r.date;
        o.members = r.memberIDs.stream().map(members::get).filter(Objects::nonNull).map(this::memberOut)
                .collect(Collectors.toList());
        o.index = r.index;
        o.isCSV = r.isCSV;
        o.location = r.location;
        o.imageURL = abs(r.imageURL);
        return o;
    }

    List<ResponseRecords> recordsOut(List<Rec> list) {
        return list.stream().map(this::recordOut).collect(Collectors.toList());
    }

    /** The first tag of a record, which the charts group by. */
    TagEntity primaryTag(Rec r) {
        return r.isTransfer || r.tagIDs.isEmpty() ? transferTag : tags.getOrDefault(r.tagIDs.get(0), transferTag);
    }

    // ---- recurring records ----

    /** Turns the user's due recurring records into records, up to now. */
    void catchUp(User u) {
        long now = now();
        for (Automatic a : automatics.values()) {
            while (a.userID == u.id && a.isActive) {
                long at = nextOccurrence(a, a.lastRun);
                if (at < 0 || at > now) {
                    break;
                }
                a.lastRun = at;
                materialise(a, at);
                a.times++;
                if (a.count > 0 && a.times >= a.count) {
                    a.isActive = false;
                }
            }
        }
    }

    long nextOccurrence(Automatic a, long after) {
        LocalTime at = time(seconds(a.date)).toLocalTime().truncatedTo(ChronoUnit.MINUTES);
        LocalDate d = time(after).toLocalDate();
        for (int i = 0; i < 400; i++, d = d.plusDays(1)) {
            boolean due = switch (a.timeOption) {
                case 1 -> d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
                case 2 -> true;
                case 3 -> d.getDayOfMonth() == Math.min(a.day, d.lengthOfMonth());
                default -> false;
            };
            long t = d.atTime(at).atZone(zone).toEpochSecond();
            if (due && t > after) {
                return t;
            }
        }
        return -1;
    }

    private void materialise(Automatic a, long at) {
        Rec r = new Rec();
        r.userID = a.userID;
        r.amount = amount(a.amount);
        r.isIncoming = a.isIncoming && !a.isTransfer;
        r.isTransfer = a.isTransfer;
        r.tradingType = a.isTransfer ? TRANSFER : 0;
        r.categoryID = a.categoryID;
        r.toCategoryID = a.isTransfer && a.toCategoryID != null ? a.toCategoryID : 0;
        r.description = nz(a.description);
        r.date = at;
        r.tagIDs = a.isTransfer ? new ArrayList<>() : resolveTags(a.userID, a.tags, a.isIncoming);
        if (!nz(a.locationName).isEmpty()) {
            r.location = new Model.LocationIn();
            r.location.name = a.locationName;
            r.location.latitude = nz(a.latitude);
            r.location.longitude = nz(a.longitude);
        }
        Account acc = accounts.get(a.categoryID);
        r.currency = acc != null ? acc.currency : "￥";
        add(r);
    }
}
