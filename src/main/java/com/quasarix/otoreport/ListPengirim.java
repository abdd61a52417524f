/*
 * A screen that the menus open; its content is not part of this program, so it shows an empty page.
 */
package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class ListPengirim extends AppCompatActivity {
}
