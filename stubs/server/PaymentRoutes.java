/*
 * The stub server's payment routes (part of the stand-in for the app's server, see StubServer):
 * "infobayar" (the info banner of the payment screen), "saldo" (the account's balance fields),
 * "cektrx" (the check before paying) and "transaksi" (the payment, which takes the saldo). Every
 * answer is computed from the request and the state kept here: the request ids (uuid) already
 * paid with, and the product and destination of each payment made.
 */
package server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PaymentRoutes {
    /**
     * The oldest app version (the request's "versi") that the server still serves; older ones get
     * the update prompt. 0 serves every version; tests raise it and set it back.
     */
    public static int minVersion = 0;

    /** A product: name, price, whether it is processed later (true) or done at once. */
    private static class Product {
        final String nama;
        final long harga;
        final boolean proses;

        Product(String nama, long harga, boolean proses) {
            this.nama = nama;
            this.harga = harga;
            this.proses = proses;
        }
    }

    private final StubServer server;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Set<String> usedUuids = new HashSet<>();
    /** "kodeproduk|tujuan" of every payment made. */
    private final Set<String> paid = new HashSet<>();
    private int lastId = 0;

    private PaymentRoutes(StubServer server) {
        this.server = server;
        products.put("S10", new Product("Telkomsel 10.000", 10500, true));
        products.put("X25", new Product("XL 25.000", 25200, true));
        products.put("PLN20", new Product("Token PLN 20.000", 20500, false));
    }

    static void register(StubServer server) {
        PaymentRoutes routes = new PaymentRoutes(server);
        server.route("infobayar", routes::info);
        server.route("saldo", p -> server.reply("00"));
        server.route("cektrx", routes::check);
        server.route("transaksi", routes::pay);
    }

    /**
     * fmtxt1 tells what is paid for, fmtxt2 warns when the saldo is short (else empty), and S10
     * carries a promo image (fmgbr) that opens its page in the web view (fmjns "3", fmtarget).
     */
    private JSONObject info(Map<String, String> p) throws Exception {
        Product product = products.get(p.get("kodeproduk"));
        JSONObject reply = new JSONObject().put("fmtxt2", "").put("fmgbr", "").put("fmjns", "").put("fmtarget", "");
        if (product == null) {
            return reply.put("fmtxt1", "Produk " + p.get("kodeproduk") + " tidak tersedia");
        }
        reply.put("fmtxt1", "<b>" + product.nama + "</b> ke " + p.get("tujuan") + ", harga Rp " + product.harga);
        if (server.account.saldo < product.harga) {
            reply.put("fmtxt2", "Saldo Anda tidak cukup untuk transaksi ini");
        }
        if ("S10".equals(p.get("kodeproduk"))) {
            String base = "http://127.0.0.1:" + server.port() + "/";
            reply.put("fmgbr", base + "promo/S10.png").put("fmjns", "3").put("fmtarget", base + "promo/S10");
        }
        return reply;
    }

    /** "00" when the payment may be sent; "02" when its uuid was already paid with. */
    private JSONObject check(Map<String, String> p) throws Exception {
        JSONObject refused = refuse(p);
        if (refused != null) return refused;
        if (usedUuids.contains(p.get("uuid"))) {
            return server.reply("02").put("0101", StubServer.enc("Transaksi dengan nomor permintaan ini sudah dikirim. Kirim sebagai transaksi baru?"));
        }
        return server.reply("00");
    }

    /**
     * "02" when the uuid was already paid with, or the same product went to the same destination
     * before and the request does not say ulang "1". Otherwise the saldo pays: a product processed
     * later answers 1110 "ok" with the details under 0110; one done at once answers a message.
     */
    private JSONObject pay(Map<String, String> p) throws Exception {
        JSONObject refused = refuse(p);
        if (refused != null) return refused;
        String lacking = StubServer.missing(p, "uuid");
        if (lacking != null) return server.failure("Data " + lacking + " wajib diisi");
        String key = p.get("kodeproduk") + "|" + p.get("tujuan");
        if (usedUuids.contains(p.get("uuid"))) {
            return server.reply("02").put("0101", StubServer.enc("Transaksi dengan nomor permintaan ini sudah dikirim. Kirim sebagai transaksi baru?"));
        }
        if (paid.contains(key) && !"1".equals(p.get("ulang"))) {
            return server.reply("02").put("0101", StubServer.enc("Transaksi yang sama ke " + p.get("tujuan") + " sudah ada. Kirim lagi?"));
        }
        Product product = products.get(p.get("kodeproduk"));
        server.account.saldo -= product.harga;
        usedUuids.add(p.get("uuid"));
        paid.add(key);
        String kode = String.format(Locale.US, "TRX%06d", ++lastId);
        JSONObject reply = server.reply("00").put("0111", StubServer.enc(kode));
        if (product.proses) {
            JSONObject details = new JSONObject()
                    .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("produk", product.nama).put("tujuan", p.get("tujuan"))
                    .put("status", "Proses").put("harga", String.valueOf(product.harga));
            return reply.put("0101", StubServer.enc("Transaksi sedang diproses"))
                    .put("1110", StubServer.enc("ok")).put("0110", details);
        }
        return reply.put("1001", StubServer.enc("Transaksi Berhasil"))
                .put("0101", StubServer.enc(product.nama + " ke " + p.get("tujuan") + " berhasil, kode " + kode));
    }

    /**
     * The answers that refuse a payment before it is looked at further: the update prompt for an
     * old app version, "01" for a missing field or a short saldo, "03" for an unknown product.
     */
    private JSONObject refuse(Map<String, String> p) throws Exception {
        int versi;
        try {
            versi = Integer.parseInt(p.getOrDefault("versi", "0"));
        } catch (NumberFormatException e) {
            versi = 0;
        }
        if (versi < minVersion) {
            return new JSONObject().put("0101", StubServer.enc("Versi baru tersedia"))
                    .put("0102", StubServer.enc("Perbarui aplikasi untuk melanjutkan transaksi."))
                    .put("0103", StubServer.enc("Perbarui"));
        }
        String lacking = StubServer.missing(p, "kodeproduk", "tujuan");
        if (lacking != null) return server.failure("Data " + lacking + " wajib diisi");
        Product product = products.get(p.get("kodeproduk"));
        if (product == null) {
            return server.reply("03").put("1001", StubServer.enc("Produk tidak tersedia"))
                    .put("0101", StubServer.enc("Produk " + p.get("kodeproduk") + " sedang tidak tersedia."));
        }
        if (server.account.saldo < product.harga) {
            return server.failure("Saldo tidak cukup: Rp " + server.account.saldo + ", harga Rp " + product.harga);
        }
        return null;
    }
}
