/*
 * Stand-in for the app's backend (NOT the real server): the response envelope
 * {code,msg,data}, the paging helper ResList {total,pages,size,records}, and shared formats
 * (dates, money strings).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Api {
    private Api() {}

    /** Success code (AppGlobalListener.CODE_SUCCESS: 200). */
    public static final int CODE_SUCCESS = 200;
    /** Token-required endpoint without a valid token. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    /** Any other refusal (business rule, bad parameter). */
    public static final int CODE_FAIL = 500;

    /** serializeNulls: nullable fields go out as null, as the app's classes expect. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A refusal: becomes {code, msg, data:null}. */
    public static final class ApiError extends RuntimeException {
        public final int code;
        public ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    public static ApiError fail(String msg) { return new ApiError(CODE_FAIL, msg); }

    /** The envelope object (Response<T> in the app). */
    public static final class Envelope {
        public int code;
        public String msg;
        public Object data;
        public Envelope(int code, String msg, Object data) { this.code = code; this.msg = msg; this.data = data; }
    }

    public static StandInServer.Reply ok(Object data) { return ok(data, "success"); }

    public static StandInServer.Reply ok(Object data, String msg) {
        return StandInServer.Reply.json(GSON.toJson(new Envelope(CODE_SUCCESS, msg, data)));
    }

    public static StandInServer.Reply error(int code, String msg) {
        return StandInServer.Reply.json(GSON.toJson(new Envelope(code, msg, null)));
    }

    public static JsonObject toTree(Object o) { return GSON.toJsonTree(o).getAsJsonObject(); }

    // ---- paging ----

    /** ResList<T>: pages start at 1; a page past the end has records []. */
    public static final class ResList<T> {
        public int total;
        public int pages;
        public int size;
        public List<T> records;
    }

    public static <T> ResList<T> page(List<T> all, Integer pageNumber, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? 10 : pageSize;
        int number = pageNumber == null || pageNumber <= 0 ? 1 : pageNumber;
        ResList<T> r = new ResList<T>();
        r.total = all.size();
        r.size = size;
        r.pages = (all.size() + size - 1) / size;
        long from = (long) (number - 1) * size;
        if (from >= all.size()) {
            r.records = Collections.emptyList();
        } else {
            r.records = new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
        }
        return r;
    }

    public static <T> ResList<T> page(List<T> all, Req req) {
        return page(all, req.optInt("pageNumber"), req.optInt("pageSize"));
    }

    // ---- formats ----

    /** yyyy-MM-dd HH:mm:ss (coupons, comments, buyout pay time, installment order detail). */
    public static String dashTime(Date d) { return d == null ? null : fmt("yyyy-MM-dd HH:mm:ss", d); }
    /** yyyy/MM/dd HH:mm:ss (UserOrder times, installment statement dates). */
    public static String slashTime(Date d) { return d == null ? null : fmt("yyyy/MM/dd HH:mm:ss", d); }
    /** yyyy-MM-dd. */
    public static String day(Date d) { return d == null ? null : fmt("yyyy-MM-dd", d); }

    public static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    public static Date parse(String pattern, String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Money as a decimal string with 2 places ("12.50"). */
    public static String money(double v) { return String.format(Locale.US, "%.2f", round2(v)); }

    public static double round2(double v) { return Math.round(v * 100.0) / 100.0; }

    public static long now() { return System.currentTimeMillis(); }

    public static final long MINUTE = 60_000L;
    public static final long DAY = 24L * 60 * MINUTE;
}
