// Part of a stand-in for the app's backend, which can't be had: records, transfers and refunds (with
// their uploaded images), the record lists, search, the CSV batch import, range delete and CSV export.
package standin.server;

import com.google.gson.reflect.TypeToken;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import standin.server.Model.Rec;
import standin.server.Model.SaveRecord;
import standin.server.Model.TagEntity;

final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.on("POST /book/record/insert", r -> st.recordOut(insert(st, r, false)));
        s.on("POST /book/transfer/insert", r -> st.recordOut(insert(st, r, true)));
        s.on("POST /book/record/updatev1_7_1", r -> st.recordOut(update(st, r, false)));
        s.on("POST /book/transfer/update", r -> st.recordOut(update(st, r, true)));
        s.on("POST /book/record/remove", r -> {
            Rec rec = st.record(r.user.id, r.str("id"));
            st.delete(rec);
            return Map.of("id", rec.categoryID);
        });
        s.on("POST /book/transfer/remove", r -> {
            Rec rec = st.record(r.user.id, r.str("id"));
            st.delete(rec);
            return Map.of("id", rec.categoryID);
        });
        s.on("GET /book/record/query", r -> st.recordOut(st.record(r.user.id, r.q("id"))));

        s.on("POST /book/refund/insert", r -> {
            SaveRecord q = Req.GSON.fromJson(r.field("json"), SaveRecord.class);
            Rec origin = st.record(r.user.id, q.id);
            if (origin.isIncoming || origin.isTransfer) {
                throw Req.fail("只有支出可以退款");
            }
            Rec refund = new Rec();
            q.isIncoming = true;
            q.isTransfer = false;
            q.secondaryTags = null;
            q.members = null;
            st.fill(refund, q, r.user.id);
            if (refund.amount == 0 || refund.amount > origin.amount - origin.offset) {
                throw Req.fail("退款金额需大于 0 且不超过未退金额");
            }
            refund.tradingType = State.REFUND;
            refund.originID = origin.id;
            st.add(refund);
            origin.tradingType = State.REFUND;
            origin.offset += refund.amount;
            return st.recordOut(refund);
        });
        s.on("GET /book/refund/querybindrecord", r -> {
            Rec origin = st.record(r.user.id, r.q("originID"));
            return st.records.values().stream().filter(x -> origin.id.equals(x.originID)).sorted(State.NEWEST)
                    .findFirst().map(st::recordOut).orElse(null);
        });

        // ---- lists ----
        s.on("GET /book/record/querylistv1_4", r -> {
            int account = r.qInt("categoryID");
            return page(st, r.qInt("page"), r.qInt("limit"), st.recordsOf(r.user.id).stream()
                    .filter(x -> account == 0 || x.categoryID == account || x.toCategoryID == account)
                    .collect(Collectors.toList()));
        });
        s.on("GET /book/record/querytagrecord", r -> {
            long[] period = st.period(r.qInt("year"), r.qInt("month"), r.qBool("accordingYear"));
            String type = r.q("type").trim();
            return page(st, r.qInt("page"), r.qInt("limit"), st.recordsIn(r.user.id, period).stream()
                    .filter(x -> !x.isTransfer && String.valueOf(st.primaryTag(x).type).equals(type))
                    .collect(Collectors.toList()));
        });
        s.on("POST /book/record/search", r -> {
            String text = r.str("text").trim();
            if (text.isEmpty()) {
                throw Req.fail("请输入搜索内容");
            }
            return page(st, r.integer("page"), r.integer("limit"), st.recordsOf(r.user.id).stream()
                    .filter(x -> matches(st, x, text)).collect(Collectors.toList()));
        });

        // ---- CSV import, range delete, export ----
        s.on("POST /book/record/batchinsert", r -> {
            List<SaveRecord> in = Req.GSON.fromJson(r.str("records"), new TypeToken<List<SaveRecord>>() { }.getType());
            List<Rec> made = in.stream().map(q -> {
                Rec rec = new Rec();
                rec.isCSV = true;
                st.fill(rec, q, r.user.id);
                kind(rec, q);
                return rec;
            }).collect(Collectors.toList()); // all checked before any is stored
            made.forEach(st::add);
            return Map.of("count", made.size());
        });
        s.on("POST /book/record/rangeremove", r -> {
            long start = State.seconds(r.str("start"));
            long end = State.seconds(r.str("end"));
            int receipt = r.integer("receipt");
            List<Rec> gone = st.recordsOf(r.user.id).stream()
                    .filter(x -> x.date >= start && x.date <= end && x.receipt != 0
                            && (receipt == 21 || x.receipt == receipt))
                    .collect(Collectors.toList());
            gone.forEach(st::delete);
            return "已删除 " + gone.size() + " 条记录";
        });
        s.on("POST /book/csv/export", r -> {
            if (r.user.email.isEmpty()) {
                throw Req.fail("请先绑定邮箱");
            }
            long start = State.seconds(r.str("start"));
            long end = State.seconds(r.str("end"));
            List<Rec> list = st.recordsOf(r.user.id).stream().filter(x -> x.date >= start && x.date <= end)
                    .collect(Collectors.toList());
            Path file = s.writeOutbox("records-" + r.user.id + "-" + System.currentTimeMillis() + ".csv", csv(st, list));
            s.mail(r.user.email, "账单导出", "你导出的 " + list.size() + " 条记录在附件中。\n附件: " + file);
            return "账单已发送到 " + r.user.email;
        });
    }

    private static Rec insert(State st, Req r, boolean transfer) {
        SaveRecord q = Req.GSON.fromJson(r.field("json"), SaveRecord.class);
        q.isTransfer = transfer;
        Rec rec = new Rec();
        st.fill(rec, q, r.user.id);
        kind(rec, q);
        storeImage(st, r, rec);
        return st.add(rec);
    }

    /** Manual entries: normal or transfer. CSV rows bring their refund marks along. */
    private static void kind(Rec rec, SaveRecord q) {
        rec.tradingType = rec.isTransfer ? State.TRANSFER : q.tradingType == State.REFUND ? State.REFUND : 0;
        rec.offset = rec.isIncoming || rec.isTransfer ? 0 : Math.min(rec.amount, Math.round(q.offset * 100));
        rec.receipt = rec.isCSV ? q.receipt : 0;
    }

    /** Edits send the whole record; its kind, refund marks and source stay as stored. */
    private static Rec update(State st, Req r, boolean transfer) {
        SaveRecord q = Req.GSON.fromJson(r.field("json"), SaveRecord.class);
        Rec rec = st.record(r.user.id, q.id);
        if (rec.isTransfer != transfer) {
            throw Req.fail(transfer ? "这不是一笔转账" : "转账请用转账编辑");
        }
        q.isTransfer = transfer;
        Rec edited = Req.GSON.fromJson(Req.GSON.toJson(rec), Rec.class);
        st.fill(edited, q, r.user.id);
        if (rec.tradingType == State.REFUND && rec.isIncoming && edited.isIncoming) {
            Rec origin = rec.originID == null ? null : st.records.get(rec.originID);
            long others = origin == null ? 0 : origin.offset - rec.amount;
            if (origin != null && (edited.amount == 0 || others + edited.amount > origin.amount)) {
                throw Req.fail("退款金额需大于 0 且不超过支出金额");
            }
            if (origin != null) {
                origin.offset = others + edited.amount;
            }
        } else if (!edited.isIncoming && !edited.isTransfer) {
            edited.offset = Math.min(edited.offset, edited.amount);
        } else {
            edited.offset = 0;
            edited.tradingType = edited.isTransfer ? State.TRANSFER : edited.tradingType == State.REFUND
                    && !rec.isIncoming ? 0 : edited.tradingType;
        }
        st.effect(rec, -1);
        st.records.put(rec.id, edited);
        storeImage(st, r, edited);
        st.effect(edited, 1);
        return edited;
    }

    private static void storeImage(State st, Req r, Rec rec) {
        Req.Part file = r.part("file");
        if (file != null && file.data.length > 0) {
            String name = st.next("upload") + (file.contentType != null && file.contentType.contains("png") ? ".png" : ".jpg");
            st.uploads.put(name, file.data);
            rec.imageURL = State.UPLOADS + name;
        }
    }

    private static Object page(State st, int page, int limit, List<Rec> all) {
        if (page < 0 || limit <= 0) {
            throw Req.fail("分页参数不正确");
        }
        return st.recordsOut(all.stream().skip((long) page * limit).limit(limit).collect(Collectors.toList()));
    }

    private static boolean matches(State st, Rec x, String text) {
        if (x.description.contains(text) || State.money(x.amount).startsWith(text)
                || st.accountName(x.categoryID).contains(text) || st.accountName(x.toCategoryID).contains(text)
                || (x.location != null && x.location.name.contains(text))) {
            return true;
        }
        if (x.isTransfer ? st.transferTag.name.contains(text) : x.tagIDs.stream().map(st.tags::get)
                .anyMatch(t -> t != null && t.name.contains(text))) {
            return true;
        }
        return x.secTagIDs.stream().map(st.secTags::get).anyMatch(t -> t != null && t.name.contains(text))
                || x.memberIDs.stream().map(st.members::get).anyMatch(m -> m != null && m.name.contains(text));
    }

    private static String csv(State st, List<Rec> list) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        StringBuilder b = new StringBuilder("时间,收支,金额,币种,账户,标签,二级标签,成员,备注,来源\n");
        for (Rec x : list) {
            TagEntity tag = st.primaryTag(x);
            String kind = x.isTransfer ? "转账" : x.isIncoming ? "收入" : "支出";
            String account = x.isTransfer && x.toCategoryID != 0
                    ? st.accountName(x.categoryID) + " -> " + st.accountName(x.toCategoryID) : st.accountName(x.categoryID);
            String secs = x.secTagIDs.stream().map(st.secTags::get).filter(t -> t != null).map(t -> t.name)
                    .collect(Collectors.joining(" "));
            String mems = x.memberIDs.stream().map(st.members::get).filter(m -> m != null).map(m -> m.name)
                    .collect(Collectors.joining(" "));
            String source = switch (x.receipt) {
                case 1 -> "微信账单";
                case 2 -> "支付宝账单";
                case 20 -> "其他导入的账单";
                default -> "手动记录";
            };
            List<String> cells = List.of(st.time(x.date).format(f), kind, State.money(x.amount), x.currency, account,
                    tag.name, secs, mems, x.description, source);
            b.append(cells.stream().map(c -> "\"" + c.replace("\"", "\"\"") + "\"").collect(Collectors.joining(",")))
                    .append('\n');
        }
        return b.toString();
    }
}
