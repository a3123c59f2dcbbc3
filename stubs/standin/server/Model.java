// Part of a stand-in for the app's backend, which can't be had: the JSON shapes it sends and reads.
// Field names equal the app's Kotlin property names, because the app parses with a plain Gson.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() {
    }

    // ---- shapes the app reads (db/beans and net/response/entity) ----

    static final class UserEntity {
        int id;
        String token;
        boolean isActive;
        String createdAt;
        String name;
        String email;
        String phone;
    }

    static final class SortEntity {
        int id;
        boolean isSelected;
        int orderIndex;
        int userID;
        int tagID;
        boolean IsIncoming;
        int type;
    }

    static final class TagEntity {
        int id;
        String name;
        int type;
        String icon;
        boolean isIncoming;
        int userID;
        SortEntity sort;
    }

    /** net/response/entity/Tag: in record and automatic requests, and in budgets. */
    static final class Tag {
        boolean isIncoming;
        boolean isSelected;
        int id = -1;
        String name = "";
        int type = -1;
        String icon = "";
    }

    static final class SecondaryTagEntity {
        int id;
        String name;
        int tagID;
        int userID;
        String icon;
        String url;
    }

    static final class MemberEntity {
        int id;
        String name;
        int userID;
        String avatar;
        boolean isSelected;
    }

    static final class CreditCardEntity {
        int id;
        String alreadyUse;
        String limitUse;
        int day;
        boolean remind;
        int categoryID;
    }

    static final class CategoryEntity {
        int id;
        String name;
        String amount;
        String currency;
        int type;
        int userID;
        CreditCardEntity creditCard;
    }

    /** net/response/entity/Location: the map chart's. */
    static final class Location {
        String name;
        float latitude;
        float longitude;
    }

    static final class ResponseRecords {
        String id;
        String amount;
        int categoryID;
        String categoryName;
        String currency;
        String description;
        boolean isIncoming;
        boolean isTransfer;
        int toCategoryID;
        String toCategoryName;
        List<TagEntity> tags;
        List<SecondaryTagEntity> secondaryTags;
        int tradingType;
        double offset;
        long date;
        List<MemberEntity> members;
        boolean showTime;
        int index;
        boolean isCSV;
        LocationIn location; // ResponseRecords uses net/request/Location: coordinates as text
        String imageURL;
    }

    static final class IconEntity {
        String name;
        String url;
        String icon;
        String file; // seed only: the data file the urls point at
    }

    static final class SectionIcon {
        String name;
        List<IconEntity> icons;
    }

    static final class RuleEntity {
        String name;
        String fromWay;
        String toWay;
        String way;
        boolean isIncoming;
        String judge;
        int un;
    }

    static final class RefundRule {
        String name;
        String way;
        boolean isIncoming;
        int un;
    }

    static final class ResponseCSVRule {
        int id;
        int userID;
        int tagID;
        String desc;
        boolean isIncoming;
        TagEntity tag;
    }

    static final class Budget {
        int id;
        Tag tag;
        int total;
        int cost;
    }

    static final class ResponseBudgetChart {
        int total;
        List<Budget> budgets = new ArrayList<>();
        int cost;
    }

    static final class AssetLineChartValue {
        String label;
        String sum;
        String name;
        String currency;
        int type;
    }

    static final class ResponseBarChart {
        int id;
        String name;
        String type;
        float sum;
        String currency;
        String icon;
        boolean isIncoming;
    }

    static final class MemberItem {
        double value;
        String currency;
        List<MemberEntity> members;
        String percent = "";
    }

    /** net/request/RequestInsertAutomatic, also the answer of automatic/query. */
    static final class Automatic {
        String name = "";
        String amount = "0";
        int categoryID;
        List<Tag> tags = new ArrayList<>();
        boolean isActive = true;
        int timeOption;
        String date = "";
        int count;
        int day;
        int times;
        boolean isIncoming;
        String currency;
        int id;
        int userID;
        String description;
        Integer toCategoryID;
        boolean isTransfer;
        String latitude;
        String longitude;
        String locationName;
        String categoryName;
        String toCategoryName;
        transient long lastRun; // epoch seconds up to which occurrences were turned into records
    }

    // ---- shapes the app sends (net/request) ----

    /** net/request/Location. */
    static final class LocationIn {
        String name;
        String latitude;
        String longitude;
    }

    static final class IdOnly {
        int id;
    }

    /** net/request/RequestSaveRecord. */
    static final class SaveRecord {
        int tradingType;
        String amount;
        Integer categoryID;
        String currency;
        String description;
        String date;
        List<Tag> tags;
        List<IdOnly> members;
        List<IdOnly> secondaryTags;
        String id;
        LocationIn location;
        Integer toCategoryID;
        boolean isTransfer;
        boolean isIncoming;
        boolean isCSV;
        int index;
        double offset;
        int receipt;
    }

    // ---- what the stand-in keeps ----

    static final class User {
        int id;
        String name = "";
        String email = "";
        String phone = "";
        String password = "";
        String createdAt;
        int launches;
    }

    static final class Account {
        int id;
        int userID;
        int type;
        String name;
        String currency;
        long balance; // cents; assets
        long used;    // cents; credit cards
        long limit;   // cents; credit cards
        int day;
        boolean remind;
    }

    static final class Rec {
        String id;
        long seq;
        int userID;
        long amount; // cents
        boolean isIncoming;
        boolean isTransfer;
        boolean isCSV;
        int tradingType;
        int categoryID;
        int toCategoryID;
        int receipt;
        int index;
        String currency;
        String description;
        long date; // epoch seconds
        List<Integer> tagIDs = new ArrayList<>();
        List<Integer> secTagIDs = new ArrayList<>();
        List<Integer> memberIDs = new ArrayList<>();
        LocationIn location;
        String imageURL = "";
        long offset; // cents refunded
        String originID; // refund records: the refunded expense
    }

    static final class CsvRule {
        int id;
        int userID;
        int tagID;
        String desc;
        boolean isIncoming;
    }

    static final class BudgetSetting {
        int total;
        Map<Integer, Integer> byTag;
    }

    static final class Seed {
        List<SeedTag> tags;
        SeedTag transferTag;
        List<SectionIcon> icons;
        List<SectionIcon> avatars;
        List<Object> tutorials;
        List<RuleEntity> payRules;
        List<RefundRule> refundRules;
    }

    static final class SeedTag {
        String name;
        int type;
        boolean isIncoming;
        String icon;
        List<String> keywords;
    }
}
