/*
 * The screen that a transaction in process opens, with the transaction's extras (kodetransaksi,
 * keterangan, tanggal, produk, tujuan, status, harga); its content is not part of this program, so
 * it shows an empty page.
 */
package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class TransaksiProsesActivity extends AppCompatActivity {
}
