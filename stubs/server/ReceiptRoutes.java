/*
 * The stub server's receipt routes (part of the stand-in for the app's server, see StubServer):
 * "struk" (one receipt: preview and print texts, for StrukMutasi opened with "idtrx") and
 * "struktext" (the print text alone, for the several receipts StrukMutasi loads at once). The
 * receipts are the transactions kept here; only a successful one has a receipt.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiptRoutes {
    /** A transaction: product, destination, price, serial number and whether it succeeded. */
    private static class Trx {
        final String tanggal, produk, tujuan, harga, sn;
        final boolean sukses;

        Trx(String tanggal, String produk, String tujuan, String harga, String sn, boolean sukses) {
            this.tanggal = tanggal;
            this.produk = produk;
            this.tujuan = tujuan;
            this.harga = harga;
            this.sn = sn;
            this.sukses = sukses;
        }
    }

    private final StubServer server;
    private final Map<String, Trx> transactions = new LinkedHashMap<>();

    private ReceiptRoutes(StubServer server) {
        this.server = server;
        transactions.put("T1001", new Trx("16-12-2026 09:15", "Telkomsel 10.000", "081234567890", "10.500", "0412345678901234", true));
        transactions.put("T1002", new Trx("16-12-2026 10:02", "Token PLN 20.000", "32123456789", "20.500", "1234-5678-9012-3456-7890", true));
        transactions.put("T1003", new Trx("16-12-2026 11:40", "XL 25.000", "081798765432", "25.200", "", false));
    }

    static void register(StubServer server) {
        ReceiptRoutes routes = new ReceiptRoutes(server);
        server.route("struk", routes::receipt);
        server.route("struktext", routes::receiptText);
    }

    private String[] header(Trx trx) {
        return new String[]{"AGEN PEMBAYARAN", "Agen " + server.account.nama + " (" + server.account.id + ")", trx.tanggal, "Struk Pembelian"};
    }

    private String[][] body(Trx trx) {
        return new String[][]{{"Produk", trx.produk}, {"Tujuan", trx.tujuan}, {"Harga", "Rp" + trx.harga}, {"SN", trx.sn}};
    }

    /** The receipt as the printer prints it: header lines, "label : value" rows, the footer. */
    private String printText(String id, Trx trx) {
        StringBuilder text = new StringBuilder();
        for (String line : header(trx)) text.append(line).append('\n');
        text.append("No. ").append(id).append('\n');
        for (String[] row : body(trx)) text.append(row[0]).append(" : ").append(row[1]).append('\n');
        return text.append("Terima kasih").toString();
    }

    /** The transaction of the request, or the reason why it has no receipt. */
    private Object find(Map<String, String> params) {
        if (StubServer.missing(params, "idtrx") != null) return "Data idtrx wajib diisi";
        Trx trx = transactions.get(params.get("idtrx"));
        if (trx == null) return "Transaksi " + params.get("idtrx") + " tidak ditemukan";
        if (!trx.sukses) return "Transaksi " + params.get("idtrx") + " gagal, struk tidak tersedia";
        return trx;
    }

    private JSONObject receipt(Map<String, String> params) throws Exception {
        Object found = find(params);
        if (found instanceof String) return server.failure((String) found);
        Trx trx = (Trx) found;
        String id = params.get("idtrx");
        String[] header = header(trx);
        JSONArray rows = new JSONArray();
        for (String[] row : body(trx)) rows.put(new JSONObject().put("setkiri", row[0]).put("setkanan", row[1]));
        return server.reply("00")
                .put("0011", new JSONObject().put("0001", id).put("1001", StubServer.enc(id))
                        .put("0101", StubServer.enc(printText(id, trx)))
                        .put("0100", StubServer.enc(trx.produk + " " + trx.tujuan + " SN " + trx.sn)))
                .put("preview", new JSONObject().put("header1", header[0]).put("header2", header[1])
                        .put("header3", header[2]).put("header4", header[3]).put("body", rows).put("footer", "Terima kasih"));
    }

    /** The encrypted print text under 0011; a transaction without a receipt gets "01" and an empty 0011. */
    private JSONObject receiptText(Map<String, String> params) throws Exception {
        Object found = find(params);
        if (found instanceof String) return server.failure((String) found).put("0011", "");
        return server.reply("00").put("0011", StubServer.enc(printText(params.get("idtrx"), (Trx) found)));
    }
}
