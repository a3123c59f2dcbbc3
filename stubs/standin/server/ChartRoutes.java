// Part of a stand-in for the app's backend, which can't be had: every chart the app asks for, computed
// from the stored records of the asked period. Expenses count less their refunds; refunds and transfers
// are no income (State.value).
package standin.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import standin.server.Model.Account;
import standin.server.Model.AssetLineChartValue;
import standin.server.Model.Budget;
import standin.server.Model.BudgetSetting;
import standin.server.Model.MemberItem;
import standin.server.Model.Rec;
import standin.server.Model.ResponseBarChart;
import standin.server.Model.ResponseBudgetChart;
import standin.server.Model.SecondaryTagEntity;
import standin.server.Model.TagEntity;

final class ChartRoutes {
    private ChartRoutes() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.on("GET /book/record/linechart", r -> dense(st, r, r.qBool("isIncoming")));
        s.on("GET /book/record/ringchart", r -> Map.of("incoming", dense(st, r, true), "expense", dense(st, r, false)));
        s.on("GET /book/record/barchart", r -> {
            boolean incoming = r.qBool("isIncoming");
            Map<TagEntity, List<Rec>> groups = group(st.recordsIn(r.user.id, period(st, r)), incoming, st::primaryTag);
            return bars(groups, incoming, t -> st.tagOut(t, r.user.id), t -> t.id, t -> t.type);
        });
        s.on("GET /book/record/secbarchart", r -> {
            TagEntity tag = st.tag(r.user.id, r.qInt("tagID"));
            List<Rec> recs = st.recordsIn(r.user.id, period(st, r)).stream()
                    .filter(x -> !x.isTransfer && st.primaryTag(x).id == tag.id).collect(Collectors.toList());
            // Records without a secondary tag go into a bucket named after the tag itself.
            SecondaryTagEntity none = new SecondaryTagEntity();
            none.name = tag.name;
            none.icon = tag.icon;
            Map<SecondaryTagEntity, List<Rec>> groups = group(recs, tag.isIncoming,
                    x -> x.secTagIDs.isEmpty() ? none : st.secTags.getOrDefault(x.secTagIDs.get(0), none));
            return bars(groups, tag.isIncoming, st::secOut, t -> t.id, t -> tag.type);
        });
        s.on("GET /book/record/piechartv1_6", r -> {
            Map<Integer, long[]> byAccount = new LinkedHashMap<>();
            for (Rec x : st.recordsIn(r.user.id, period(st, r))) {
                if (!x.isTransfer) {
                    long[] sums = byAccount.computeIfAbsent(x.categoryID, k -> new long[2]);
                    sums[0] += State.value(x, true);
                    sums[1] += State.value(x, false);
                }
            }
            return byAccount.entrySet().stream().sorted(Comparator.comparingLong(e -> -e.getValue()[1])).map(e -> {
                Account a = st.accounts.get(e.getKey());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("income", State.money(e.getValue()[0]));
                item.put("expense", State.money(e.getValue()[1]));
                item.put("category", a == null ? null : st.accountOut(a));
                return item;
            }).collect(Collectors.toList());
        });
        s.on("GET /book/record/mapchart", r -> st.recordsIn(r.user.id, period(st, r)).stream()
                .filter(x -> x.location != null && State.value(x, false) > 0).map(x -> {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("date", x.date);
                    Model.Location at = new Model.Location();
                    at.name = x.location.name;
                    at.latitude = State.parseFloat(x.location.latitude);
                    at.longitude = State.parseFloat(x.location.longitude);
                    item.put("location", at);
                    item.put("sum", State.value(x, false) / 100f);
                    item.put("imageURL", State.abs(x.imageURL));
                    item.put("currency", x.currency);
                    return item;
                }).collect(Collectors.toList()));
        s.on("GET /book/record/calendarchart", r -> {
            LocalDate day;
            try {
                day = LocalDate.of(r.qInt("year"), r.qInt("month"), r.qInt("day"));
            } catch (java.time.DateTimeException e) {
                throw Req.fail("日期不正确");
            }
            return st.recordsOut(st.recordsIn(r.user.id, new long[]{st.epoch(day), st.epoch(day.plusDays(1))}));
        });
        s.on("GET /book/member/memberchart", r -> {
            boolean incoming = r.qBool("isIncoming");
            Map<String, List<Rec>> groups = new LinkedHashMap<>();
            for (Rec x : st.recordsIn(r.user.id, period(st, r))) {
                if (!x.memberIDs.isEmpty() && State.value(x, incoming) > 0) {
                    groups.computeIfAbsent(new TreeSet<>(x.memberIDs).toString(), k -> new ArrayList<>()).add(x);
                }
            }
            return groups.values().stream().map(recs -> {
                MemberItem item = new MemberItem();
                item.value = recs.stream().mapToLong(x -> State.value(x, incoming)).sum() / 100.0;
                item.currency = currency(recs);
                item.members = new TreeSet<>(recs.get(0).memberIDs).stream().map(st.members::get)
                        .map(st::memberOut).collect(Collectors.toList());
                return item;
            }).sorted(Comparator.comparingDouble(i -> -i.value)).collect(Collectors.toList());
        });
        s.on("GET /book/budget/chart", r -> {
            BudgetSetting b = st.budgets.get(r.user.id);
            if (b == null || (b.total == 0 && b.byTag.isEmpty())) {
                throw new Req.Fail(Req.NO_BUDGET, "还没有设置预算");
            }
            int months = r.qBool("accordingYear") ? 12 : 1;
            List<Rec> recs = st.recordsIn(r.user.id, period(st, r));
            ResponseBudgetChart out = new ResponseBudgetChart();
            out.total = b.total * months;
            out.cost = yuan(recs.stream().mapToLong(x -> State.value(x, false)).sum());
            b.byTag.forEach((tagID, total) -> {
                TagEntity t = st.tags.get(tagID);
                Budget budget = BookRoutes.budget(st, r.user.id, t, total * months);
                budget.cost = yuan(recs.stream().filter(x -> st.primaryTag(x).id == tagID)
                        .mapToLong(x -> State.value(x, false)).sum());
                out.budgets.add(budget);
            });
            return out;
        });
        s.on("GET /book/assets/linechart", r -> assets(st, r.user.id, r.qInt("year")));
    }

    private static long[] period(State st, Req r) {
        boolean byYear = r.qBool("accordingYear");
        return st.period(r.qInt("year"), byYear ? 1 : r.qInt("month"), byYear);
    }

    private static int yuan(long cents) {
        return (int) Math.round(cents / 100.0);
    }

    /** One point per day of the month, or per month of the year, zeros included. */
    private static List<Map<String, Object>> dense(State st, Req r, boolean incoming) {
        boolean byYear = r.qBool("accordingYear");
        long[] period = period(st, r);
        LocalDate start = st.time(period[0]).toLocalDate();
        long[] sums = new long[byYear ? 12 : start.lengthOfMonth()];
        for (Rec x : st.recordsIn(r.user.id, period)) {
            LocalDate d = st.time(x.date).toLocalDate();
            sums[(byYear ? d.getMonthValue() : d.getDayOfMonth()) - 1] += State.value(x, incoming);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < sums.length; i++) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("label", i + 1);
            point.put("sum", sums[i] / 100f);
            out.add(point);
        }
        return out;
    }

    private static <K> Map<K, List<Rec>> group(List<Rec> recs, boolean incoming, java.util.function.Function<Rec, K> key) {
        Map<K, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec x : recs) {
            if (State.value(x, incoming) > 0) {
                groups.computeIfAbsent(key.apply(x), k -> new ArrayList<>()).add(x);
            }
        }
        return groups;
    }

    private static <K> List<ResponseBarChart> bars(Map<K, List<Rec>> groups, boolean incoming,
                                                   java.util.function.Function<K, Object> out,
                                                   java.util.function.ToIntFunction<K> id,
                                                   java.util.function.ToIntFunction<K> type) {
        List<ResponseBarChart> bars = new ArrayList<>();
        groups.forEach((k, recs) -> {
            Object shown = out.apply(k);
            ResponseBarChart b = new ResponseBarChart();
            b.id = id.applyAsInt(k);
            b.name = shown instanceof TagEntity t ? t.name : ((SecondaryTagEntity) shown).name;
            b.icon = shown instanceof TagEntity t ? t.icon : ((SecondaryTagEntity) shown).icon;
            b.type = String.valueOf(type.applyAsInt(k));
            b.sum = recs.stream().mapToLong(x -> State.value(x, incoming)).sum() / 100f;
            b.currency = currency(recs);
            b.isIncoming = incoming;
            bars.add(b);
        });
        bars.sort(Comparator.comparingDouble(b -> -b.sum));
        return bars;
    }

    private static String currency(List<Rec> recs) {
        List<String> all = recs.stream().map(x -> x.currency).distinct().collect(Collectors.toList());
        return all.size() == 1 ? all.get(0) : "￥";
    }

    /**
     * Month-end values of each account over the year (to this month in the current year): assets by
     * balance, credit cards by the amount used; and the net worth, assets less card debt.
     */
    private static Map<String, Object> assets(State st, int userID, int year) {
        LocalDate today = st.time(State.now()).toLocalDate();
        int months = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0;
        List<Account> accounts = st.accounts.values().stream().filter(a -> a.userID == userID)
                .collect(Collectors.toList());
        List<Rec> recs = st.recordsOf(userID);
        List<List<AssetLineChartValue>> assetLines = new ArrayList<>();
        List<List<AssetLineChartValue>> cardLines = new ArrayList<>();
        long[] net = new long[months];
        for (Account a : accounts) {
            List<AssetLineChartValue> line = new ArrayList<>();
            for (int m = 1; m <= months; m++) {
                long end = st.epoch(LocalDate.of(year, m, 1).plusMonths(1));
                long later = recs.stream().filter(x -> x.date >= end).mapToLong(x -> State.flow(x, a.id)).sum();
                long v = a.type == 2 ? a.used + later : a.balance - later;
                net[m - 1] += a.type == 2 ? -v : v;
                line.add(point(m, v, a.name, a.currency, a.type));
            }
            (a.type == 2 ? cardLines : assetLines).add(line);
        }
        String currency = accounts.isEmpty() ? "￥" : accounts.get(0).currency;
        List<AssetLineChartValue> chart = new ArrayList<>();
        for (int m = 1; m <= months; m++) {
            chart.add(point(m, net[m - 1], "净资产", currency, 1));
        }
        long assetValue = accounts.stream().filter(a -> a.type != 2).mapToLong(a -> a.balance).sum();
        long creditValue = accounts.stream().filter(a -> a.type == 2).mapToLong(a -> a.used).sum();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalValue", (assetValue + creditValue) / 100f);
        out.put("netValue", (assetValue - creditValue) / 100f);
        out.put("assetValue", assetValue / 100f);
        out.put("creditValue", creditValue / 100f);
        out.put("chart", chart);
        out.put("charts", List.of(assetLines, cardLines).stream().filter(g -> !g.isEmpty()).collect(Collectors.toList()));
        return out;
    }

    private static AssetLineChartValue point(int month, long cents, String name, String currency, int type) {
        AssetLineChartValue p = new AssetLineChartValue();
        p.label = String.valueOf(month);
        p.sum = State.money(cents);
        p.name = name;
        p.currency = currency;
        p.type = type;
        return p;
    }
}
