// Part of a stand-in for the app's backend, which can't be had: accounts (assets and credit cards), tags
// and their order, secondary tags, members, budgets, recurring records, CSV rules and the predict call.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import standin.server.Model.Account;
import standin.server.Model.Automatic;
import standin.server.Model.Budget;
import standin.server.Model.BudgetSetting;
import standin.server.Model.CsvRule;
import standin.server.Model.MemberEntity;
import standin.server.Model.Rec;
import standin.server.Model.ResponseBudgetChart;
import standin.server.Model.ResponseCSVRule;
import standin.server.Model.SecondaryTagEntity;
import standin.server.Model.SortEntity;
import standin.server.Model.TagEntity;

final class BookRoutes {
    private BookRoutes() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        // ---- accounts ----
        s.on("GET /book/category/query", r -> st.accounts.values().stream().filter(a -> a.userID == r.user.id)
                .map(st::accountOut).collect(Collectors.toList()));
        s.on("POST /book/category/insert", r -> {
            Account a = new Account();
            a.userID = r.user.id;
            a.type = r.obj().has("creditCard") ? 2 : 1;
            editAccount(r, a);
            a.id = st.next("account");
            st.accounts.put(a.id, a);
            return idOf(a.id);
        });
        s.on("POST /book/category/update", r -> {
            Account a = st.account(r.user.id, r.integer("id"));
            editAccount(r, a);
            return idOf(a.id);
        });
        s.on("POST /book/category/remove", r -> {
            Account a = st.account(r.user.id, r.integer("id"));
            // Its records stay, without an account.
            for (Rec rec : st.recordsOf(r.user.id)) {
                rec.categoryID = rec.categoryID == a.id ? 0 : rec.categoryID;
                rec.toCategoryID = rec.toCategoryID == a.id ? 0 : rec.toCategoryID;
            }
            st.accounts.remove(a.id);
            return idOf(a.id);
        });

        // ---- tags ----
        s.on("GET /book/tag/queryallv1_4", r -> st.visibleTags(r.user.id, null));
        s.on("GET /book/tag/queryv1_8", r -> st.visibleTags(r.user.id, r.qBool("isIncoming")));
        s.on("POST /book/tag/updates", r -> {
            List<SortEntity> in = Req.GSON.fromJson(r.json(), new TypeToken<List<SortEntity>>() { }.getType());
            Map<Integer, SortEntity> mine = st.sorts.computeIfAbsent(r.user.id, k -> new HashMap<>());
            for (SortEntity e : in) {
                TagEntity t = st.tag(r.user.id, e.tagID != 0 ? e.tagID : e.id);
                SortEntity kept = new SortEntity();
                kept.orderIndex = e.orderIndex;
                kept.isSelected = e.isSelected;
                mine.put(t.id, kept);
            }
            return "保存成功";
        });
        s.on("POST /book/tag/insert", r -> {
            TagEntity in = r.as(TagEntity.class);
            String name = State.nz(in.name).trim();
            if (name.isEmpty()) {
                throw Req.fail("标签名不能为空");
            }
            if (st.visibleTags(r.user.id, in.isIncoming).stream().anyMatch(t -> t.name.equals(name))) {
                throw Req.fail("已有同名标签");
            }
            TagEntity t = new TagEntity();
            t.id = st.next("tag");
            t.name = name;
            // Type codes name one tag each (bar charts and tag record lists find a tag by it); expense
            // codes start with 1 and income codes with 2, as the app's CSV import expects.
            t.type = (in.isIncoming ? 20000 : 10000) + t.id;
            t.icon = State.nz(in.icon);
            t.isIncoming = in.isIncoming;
            t.userID = r.user.id;
            st.tags.put(t.id, t);
            return st.tagOut(t, r.user.id);
        });

        // ---- secondary tags ----
        s.on("GET /book/secondarytag/query", r -> secTags(st, r.user.id, r.qInt("tagID")));
        s.on("GET /book/secondarytag/queryall", r -> secTags(st, r.user.id, null));
        s.on("POST /book/secondarytag/insert", r -> {
            SecondaryTagEntity in = r.as(SecondaryTagEntity.class);
            st.tag(r.user.id, in.tagID);
            SecondaryTagEntity t = new SecondaryTagEntity();
            t.id = st.next("secondaryTag");
            t.name = name(in.name);
            t.tagID = in.tagID;
            t.userID = r.user.id;
            t.icon = State.nz(in.icon);
            t.url = State.nz(in.url);
            st.secTags.put(t.id, t);
            return st.secOut(t);
        });
        s.on("POST /book/secondarytag/update", r -> {
            SecondaryTagEntity in = r.as(SecondaryTagEntity.class);
            SecondaryTagEntity t = owned(st.secTags.get(in.id), r, "二级标签");
            t.name = name(in.name);
            t.icon = State.nz(in.icon);
            return st.secOut(t);
        });
        s.on("POST /book/secondarytag/delete", r -> {
            SecondaryTagEntity t = owned(st.secTags.get(r.integer("id")), r, "二级标签");
            if (st.records.values().stream().anyMatch(x -> x.secTagIDs.contains(t.id))) {
                throw Req.fail("该二级标签已绑定记录，无法删除");
            }
            st.secTags.remove(t.id);
            return st.secOut(t);
        });

        // ---- members ----
        s.on("GET /book/member/query", r -> st.members.values().stream().filter(m -> m.userID == r.user.id)
                .map(st::memberOut).collect(Collectors.toList()));
        s.on("POST /book/member/insert", r -> {
            MemberEntity in = r.as(MemberEntity.class);
            MemberEntity m = new MemberEntity();
            m.id = st.next("member");
            m.userID = r.user.id;
            m.name = name(in.name);
            m.avatar = State.nz(in.avatar);
            m.isSelected = in.isSelected;
            st.members.put(m.id, m);
            return st.memberOut(m);
        });
        s.on("POST /book/member/update", r -> {
            MemberEntity in = r.as(MemberEntity.class);
            MemberEntity m = owned(st.members.get(in.id), r, "成员");
            m.name = name(in.name);
            m.avatar = State.nz(in.avatar);
            m.isSelected = in.isSelected;
            return st.memberOut(m);
        });
        s.on("POST /book/member/remove", r -> {
            MemberEntity m = owned(st.members.get(r.integer("id")), r, "成员");
            st.records.values().forEach(x -> x.memberIDs.remove(Integer.valueOf(m.id)));
            st.members.remove(m.id);
            return st.memberOut(m);
        });

        // ---- budgets ----
        s.on("GET /book/budget/queryv1_4", r -> {
            BudgetSetting b = st.budgets.get(r.user.id);
            ResponseBudgetChart out = new ResponseBudgetChart();
            out.total = b == null ? 0 : b.total;
            for (TagEntity t : st.visibleTags(r.user.id, false)) {
                out.budgets.add(budget(st, r.user.id, t, b == null ? 0 : b.byTag.getOrDefault(t.id, 0)));
            }
            return out;
        });
        s.on("POST /book/budget/insert", r -> {
            ResponseBudgetChart in = Req.GSON.fromJson(r.str("budgets"), ResponseBudgetChart.class);
            BudgetSetting b = new BudgetSetting();
            b.total = Math.max(0, in.total);
            b.byTag = new HashMap<>();
            for (Budget x : in.budgets == null ? List.<Budget>of() : in.budgets) {
                if (x.tag != null && x.total > 0) {
                    b.byTag.put(st.tag(r.user.id, x.tag.id).id, x.total);
                }
            }
            if (b.byTag.values().stream().mapToInt(Integer::intValue).sum() > b.total) {
                throw Req.fail("分类预算之和不能超过总预算");
            }
            st.budgets.put(r.user.id, b);
            return "保存成功";
        });

        // ---- recurring records ----
        s.on("GET /book/automatic/query", r -> st.automatics.values().stream().filter(a -> a.userID == r.user.id)
                .map(a -> automaticOut(st, a)).collect(Collectors.toList()));
        s.on("POST /book/automatic/insert", r -> {
            Automatic a = Req.GSON.fromJson(r.str("automatic"), Automatic.class);
            String name = State.nz(a.name).trim();
            if (name.isEmpty() || name.length() > 15) {
                throw Req.fail("名称需为 1 到 15 个字");
            }
            if (State.amount(a.amount) == 0) {
                throw Req.fail("金额不能为 0");
            }
            if (a.timeOption < 1 || a.timeOption > 3 || (a.timeOption == 3 && (a.day < 1 || a.day > 31))) {
                throw Req.fail("请选择重复时间");
            }
            if (State.nz(a.date).isEmpty()) {
                throw Req.fail("请选择时间");
            }
            if (a.isTransfer) {
                st.account(r.user.id, a.categoryID);
                st.account(r.user.id, a.toCategoryID == null ? 0 : a.toCategoryID);
            } else if (a.categoryID != 0) {
                st.account(r.user.id, a.categoryID);
            }
            a.name = name;
            a.tags = a.isTransfer ? new ArrayList<>() : st.resolveTags(r.user.id, a.tags, a.isIncoming).stream()
                    .map(id -> st.tagBrief(st.tags.get(id), r.user.id)).collect(Collectors.toList());
            a.id = st.next("automatic");
            a.userID = r.user.id;
            a.times = 0;
            a.isActive = true;
            a.lastRun = State.now();
            st.automatics.put(a.id, a);
            return "添加成功";
        });
        s.on("POST /book/automatic/active", r -> {
            Automatic a = owned(st.automatics.get(r.integer("id")), r, "自动记账");
            boolean active = r.bool("isActive");
            if (active && !a.isActive) {
                a.lastRun = State.now(); // no catching up on the time it was off
            }
            a.isActive = active;
            return active ? "已开启" : "已关闭";
        });
        s.on("POST /book/automatic/delete", r -> {
            Automatic a = owned(st.automatics.get(r.integer("id")), r, "自动记账");
            st.automatics.remove(a.id);
            return "已删除";
        });

        // ---- CSV rules and prediction ----
        s.on("GET /book/csvrule/query", r -> csvRules(st, r.user.id));
        s.on("POST /book/csvrule/insert", r -> {
            CsvRule c = new CsvRule();
            c.id = st.next("csvRule");
            c.userID = r.user.id;
            editRule(st, r, c);
            st.csvRules.put(c.id, c);
            return ruleOut(st, c);
        });
        s.on("POST /book/csvrule/update", r -> {
            CsvRule c = owned(st.csvRules.get(r.integer("id")), r, "规则");
            editRule(st, r, c);
            return ruleOut(st, c);
        });
        s.on("POST /book/csvrule/delete", r -> {
            CsvRule c = owned(st.csvRules.get(r.integer("id")), r, "规则");
            st.csvRules.remove(c.id);
            return ruleOut(st, c);
        });
        s.on("GET /book/csv/rules", r -> {
            Map<String, Object> all = new HashMap<>();
            all.put("refundRules", st.seed.refundRules);
            all.put("payRules", st.seed.payRules);
            all.put("customRules", csvRules(st, r.user.id));
            return all;
        });
        s.on("POST /book/predict/", r -> {
            List<String> out = new ArrayList<>();
            for (JsonElement e : r.json().getAsJsonArray()) {
                out.add(String.valueOf(predict(st, r.user.id, e.isJsonNull() ? "" : e.getAsString())));
            }
            return out;
        });
    }

    private static Map<String, Integer> idOf(int id) {
        return Map.of("id", id);
    }

    private static void editAccount(Req r, Account a) {
        JsonObject o = r.obj();
        String name = r.str("name").trim();
        if (name.isEmpty() || name.length() > 10) {
            throw Req.fail("账户名需为 1 到 10 个字");
        }
        a.name = name;
        a.currency = r.str("currency").isEmpty() ? "￥" : r.str("currency");
        if (a.type == 2) {
            JsonObject card = o.has("creditCard") ? o.getAsJsonObject("creditCard") : new JsonObject();
            a.used = State.cents(card.has("alreadyUse") ? card.get("alreadyUse").getAsString() : "0");
            a.limit = State.cents(card.has("limitUse") ? card.get("limitUse").getAsString() : "0");
            a.day = card.has("day") ? card.get("day").getAsInt() : 0;
            a.remind = card.has("remind") && card.get("remind").getAsBoolean();
        } else {
            a.balance = State.cents(r.str("amount").isEmpty() ? "0" : r.str("amount"));
        }
    }

    private static String name(String in) {
        String name = State.nz(in).trim();
        if (name.isEmpty()) {
            throw Req.fail("名称不能为空");
        }
        return name;
    }

    /** The item if it is the request user's, else an error. */
    private static <T> T owned(T item, Req r, String what) {
        int owner = item instanceof SecondaryTagEntity t ? t.userID : item instanceof MemberEntity m ? m.userID
                : item instanceof Automatic a ? a.userID : item instanceof CsvRule c ? c.userID : -1;
        if (item == null || owner != r.user.id) {
            throw Req.fail(what + "不存在");
        }
        return item;
    }

    private static List<SecondaryTagEntity> secTags(State st, int userID, Integer tagID) {
        return st.secTags.values().stream().filter(t -> t.userID == userID && (tagID == null || t.tagID == tagID))
                .map(st::secOut).collect(Collectors.toList());
    }

    static Budget budget(State st, int userID, TagEntity t, int total) {
        Budget b = new Budget();
        b.id = t.id;
        b.tag = st.tagBrief(st.tags.get(t.id), userID);
        b.total = total;
        return b;
    }

    private static Automatic automaticOut(State st, Automatic a) {
        Automatic o = Req.GSON.fromJson(Req.GSON.toJson(a), Automatic.class);
        if (a.isTransfer) {
            o.tags = List.of(st.tagBrief(st.transferTag, a.userID));
        } else {
            o.tags = a.tags.stream().filter(t -> st.tags.containsKey(t.id))
                    .map(t -> st.tagBrief(st.tags.get(t.id), a.userID)).collect(Collectors.toList());
        }
        Account acc = st.accounts.get(a.categoryID);
        o.currency = acc == null ? "￥" : acc.currency;
        o.categoryName = st.accountName(a.categoryID);
        o.toCategoryName = a.toCategoryID == null ? "" : st.accountName(a.toCategoryID);
        return o;
    }

    private static void editRule(State st, Req r, CsvRule c) {
        TagEntity t = st.tag(r.user.id, r.integer("tagID"));
        c.desc = name(r.str("desc"));
        c.isIncoming = r.bool("isIncoming");
        if (t.isIncoming != c.isIncoming) {
            throw Req.fail(c.isIncoming ? "请选择收入标签" : "请选择支出标签");
        }
        c.tagID = t.id;
    }

    private static ResponseCSVRule ruleOut(State st, CsvRule c) {
        ResponseCSVRule o = new ResponseCSVRule();
        o.id = c.id;
        o.userID = c.userID;
        o.tagID = c.tagID;
        o.desc = c.desc;
        o.isIncoming = c.isIncoming;
        o.tag = st.tagOut(st.tags.get(c.tagID), c.userID);
        return o;
    }

    private static List<ResponseCSVRule> csvRules(State st, int userID) {
        return st.csvRules.values().stream().filter(c -> c.userID == userID).map(c -> ruleOut(st, c))
                .collect(Collectors.toList());
    }

    /**
     * The tag type for a record description: the user's CSV rule whose text occurs in it, else the tag
     * whose name or keyword occurs in it (the longest match wins), else 9998 ("other" expense).
     */
    static int predict(State st, int userID, String text) {
        CsvRule rule = st.csvRules.values().stream()
                .filter(c -> c.userID == userID && text.contains(c.desc))
                .max(Comparator.comparingInt(c -> c.desc.length())).orElse(null);
        if (rule != null) {
            return st.tags.get(rule.tagID).type;
        }
        int best = 9998;
        int bestLength = 0;
        for (TagEntity t : st.tags.values()) {
            if (!st.visible(t, userID) || t.type == 9998 || t.type == 9999) {
                continue;
            }
            List<String> words = new ArrayList<>(st.keywords.getOrDefault(t.id, List.of()));
            words.add(t.name);
            for (String w : words) {
                if (w.length() > bestLength && text.contains(w)) {
                    best = t.type;
                    bestLength = w.length();
                }
            }
        }
        return best;
    }
}
