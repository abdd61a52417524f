/*
 * The stub server's schedule routes (part of the stand-in for the app's server, see StubServer):
 * "data" with kode "jdwl" (the schedule list, 20 rows a page), "jadwal" (create "B" / edit "E")
 * and "jadwalstatus" (delete "D", activate "A", deactivate "N"). Schedules live in memory.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps schedules in memory for the stub server. The constructor seeds two rows through save.
 * "jadwal" validates form fields, then adds or edits a row through save. "jadwalstatus" removes a
 * row or sets its status. "data" with kode jdwl lists rows newest first, filtered by a field=text
 * substring in p2 and a product code in p3, up to 20 rows from offset p1. Its reply gives the
 * matched count under 1001 and the offset past the returned rows under 0110.
 */
class ScheduleRoutes {
    private static final int PAGE = 20;
    private static final String[] FREQUENCIES = {"", "Harian", "Mingguan", "Bulanan", "Per 28 hari"};
    private static final String[] DAYS = {"", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private final StubServer server;
    /** Product code to {namaproduk, namaprovider}. */
    private final Map<String, String[]> products = new LinkedHashMap<>();
    /** Schedule rows in the fields the app reads, oldest first. */
    private final List<JSONObject> schedules = new ArrayList<>();
    private int lastId = 0;

    private ScheduleRoutes(StubServer server) throws Exception {
        this.server = server;
        products.put("S10", new String[]{"Telkomsel 10.000", "Telkomsel"});
        products.put("X25", new String[]{"XL 25.000", "XL"});
        products.put("PLN20", new String[]{"Token PLN 20.000", "PLN"});
        Map<String, String> seed = new LinkedHashMap<>();
        seed.put("jenis", "2");
        seed.put("kodeproduk", "S10");
        seed.put("tujuan", "081234567890");
        seed.put("tanggal", "1 Jan 2027");
        seed.put("jam", "08:00");
        seed.put("frekuensi", "2");
        seed.put("hari", "1");
        seed.put("tgl", "1");
        save(new JSONObject(), seed);
        seed.put("jenis", "1");
        seed.put("kodeproduk", "PLN20");
        seed.put("tujuan", "12345678901");
        save(new JSONObject(), seed);
    }

    static void register(StubServer server) throws Exception {
        ScheduleRoutes routes = new ScheduleRoutes(server);
        server.route("data", routes::data);
        server.route("jadwal", routes::submit);
        server.route("jadwalstatus", routes::changeStatus);
    }

    private JSONObject data(Map<String, String> p) throws Exception {
        String lacking = StubServer.missing(p, "kode", "p1");
        if (lacking != null) return server.failure("Data " + lacking + " wajib diisi");
        if (!"jdwl".equals(p.get("kode"))) return server.failure("Kode " + p.get("kode") + " tidak dikenal");
        int offset;
        try {
            offset = Integer.parseInt(p.get("p1"));
        } catch (NumberFormatException e) {
            return server.failure("Offset " + p.get("p1") + " tidak sah");
        }
        String filter = p.getOrDefault("p2", "");
        String field = "", text = "";
        if (!filter.isEmpty()) {
            int eq = filter.indexOf('=');
            field = eq < 0 ? filter : filter.substring(0, eq);
            text = eq < 0 ? "" : filter.substring(eq + 1);
        }
        String product = p.getOrDefault("p3", "");
        List<JSONObject> found = new ArrayList<>();
        for (int i = schedules.size() - 1; i >= 0; i--) {
            JSONObject row = schedules.get(i);
            if ((field.isEmpty() || row.optString(field).contains(text))
                    && (product.isEmpty() || product.equals(row.getString("kodeproduk")))) {
                found.add(row);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < found.size() && page.length() < PAGE; i++) {
            page.put(found.get(i));
        }
        String title = field.isEmpty() ? "Semua jadwal (" + found.size() + ")"
                : "Pencarian " + field + " \"" + text + "\" (" + found.size() + ")";
        return server.reply("00").put("0101", page).put("1001", found.size())
                .put("0110", Math.max(offset, 0) + page.length()).put("0111", title);
    }

    private JSONObject submit(Map<String, String> p) throws Exception {
        String lacking = StubServer.missing(p, "mode", "jenis", "jam");
        if (lacking == null && "1".equals(p.get("jenis"))) lacking = StubServer.missing(p, "tanggal");
        if (lacking == null && "2".equals(p.get("jenis"))) lacking = StubServer.missing(p, "frekuensi");
        if (lacking == null && "2".equals(p.get("jenis")) && "2".equals(p.get("frekuensi"))) lacking = StubServer.missing(p, "hari");
        if (lacking == null && "2".equals(p.get("jenis")) && p.get("frekuensi").matches("[34]")) lacking = StubServer.missing(p, "tgl");
        if (lacking == null && "B".equals(p.get("mode"))) lacking = StubServer.missing(p, "kodeproduk", "tujuan");
        if (lacking == null && "E".equals(p.get("mode"))) lacking = StubServer.missing(p, "idjadwal");
        if (lacking != null) return server.failure("Data " + lacking + " wajib diisi");
        if (!p.get("jenis").matches("[12]")) return server.failure("Jenis jadwal " + p.get("jenis") + " tidak dikenal");
        if ("2".equals(p.get("jenis")) && !p.get("frekuensi").matches("[1-4]")) {
            return server.failure("Frekuensi " + p.get("frekuensi") + " tidak dikenal");
        }
        JSONObject row;
        if ("B".equals(p.get("mode"))) {
            row = new JSONObject();
        } else if ("E".equals(p.get("mode"))) {
            row = find(p.get("idjadwal"));
            if (row == null) return server.failure("Jadwal " + p.get("idjadwal") + " tidak ditemukan");
        } else {
            return server.failure("Mode " + p.get("mode") + " tidak dikenal");
        }
        Map<String, String> fields = new LinkedHashMap<>(p);
        if (fields.getOrDefault("kodeproduk", "").isEmpty()) fields.put("kodeproduk", row.optString("kodeproduk"));
        if (fields.getOrDefault("tujuan", "").isEmpty()) fields.put("tujuan", row.optString("tujuan"));
        if (!products.containsKey(fields.get("kodeproduk"))) {
            return server.failure("Produk " + fields.get("kodeproduk") + " tidak dikenal");
        }
        try {
            new SimpleDateFormat("d MMM yyyy H:mm", Locale.US).parse(fields.getOrDefault("tanggal", "") + " " + fields.get("jam"));
        } catch (ParseException e) {
            if ("1".equals(fields.get("jenis"))) {
                return server.failure("Tanggal " + fields.get("tanggal") + " " + fields.get("jam") + " tidak sah");
            }
            fields.put("tanggal", new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date()));
        }
        boolean added = !row.has("id");
        save(row, fields);
        return server.reply("00").put("1001", StubServer.enc("Berhasil"))
                .put("0101", StubServer.enc("Jadwal " + row.getString("id") + (added ? " ditambahkan" : " diubah")));
    }

    private JSONObject changeStatus(Map<String, String> p) throws Exception {
        String lacking = StubServer.missing(p, "aksi", "idjadwal");
        if (lacking != null) return server.failure("Data " + lacking + " wajib diisi");
        JSONObject row = find(p.get("idjadwal"));
        if (row == null) return server.failure("Jadwal " + p.get("idjadwal") + " tidak ditemukan");
        String done;
        switch (p.get("aksi")) {
            case "D":
                schedules.remove(row);
                done = "dihapus";
                break;
            case "A":
                row.put("status", "0");
                done = "diaktifkan";
                break;
            case "N":
                row.put("status", "9");
                done = "dinonaktifkan";
                break;
            default:
                return server.failure("Aksi " + p.get("aksi") + " tidak dikenal");
        }
        return server.reply("00").put("1001", StubServer.enc("Berhasil"))
                .put("0101", StubServer.enc("Jadwal " + p.get("idjadwal") + " " + done));
    }

    private JSONObject find(String id) {
        for (JSONObject row : schedules) {
            if (row.optString("id").equals(id)) return row;
        }
        return null;
    }

    /** Fills a row from checked form fields; a row without id is new and gets the next one. */
    private void save(JSONObject row, Map<String, String> f) throws Exception {
        if (!row.has("id")) {
            row.put("id", String.valueOf(++lastId)).put("status", "0");
            schedules.add(row);
        }
        String[] product = products.get(f.get("kodeproduk"));
        Date start = new SimpleDateFormat("d MMM yyyy H:mm", Locale.US).parse(f.get("tanggal") + " " + f.get("jam"));
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(start);
        String jenis = f.get("jenis");
        String frekuensi = "2".equals(jenis) ? f.get("frekuensi") : "";
        String hari = f.getOrDefault("hari", ""), tgl = f.getOrDefault("tgl", "");
        String when;
        if ("1".equals(jenis)) {
            when = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.US).format(start);
        } else if ("1".equals(frekuensi)) {
            when = "Setiap hari " + time;
        } else if ("2".equals(frekuensi)) {
            when = "Setiap " + (hari.matches("[1-7]") ? DAYS[Integer.parseInt(hari)] : hari) + " " + time;
        } else if ("3".equals(frekuensi)) {
            when = "Setiap tanggal " + tgl + " " + time;
        } else {
            when = "Setiap 28 hari dari tanggal " + tgl + " " + time;
        }
        row.put("kode_reseller", server.account.id)
                .put("infotujuan", product[0] + " ke " + f.get("tujuan"))
                .put("jenistxt", "1".equals(jenis) ? "Sekali" : "Berulang " + FREQUENCIES[Integer.parseInt(frekuensi)])
                .put("infowaktu", when)
                .put("jenis", jenis).put("frekuensi", frekuensi)
                .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start))
                .put("tgl", tgl).put("hari", hari)
                .put("kodeproduk", f.get("kodeproduk")).put("tujuan", f.get("tujuan"))
                .put("qty", f.getOrDefault("qty", "")).put("enduser", f.getOrDefault("enduser", ""))
                .put("namaproduk", product[0]).put("namaprovider", product[1])
                .put("descnotujuan", f.getOrDefault("descnotujuan", "Nomor tujuan"))
                .put("textnoenduser", f.getOrDefault("textnoenduser", ""))
                .put("textqty", f.getOrDefault("textqty", ""));
    }
}
