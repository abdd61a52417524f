package com.quasarix.otoreport;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.quasarix.otoreport.library.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.home.BalanceViewModel;
import server.StubServer;

/**
 * The start command, not a test (Surefire's default patterns leave it out of the normal run):
 *
 *   mvn -B test -Dtest=StartApp [-Dactivity=com.quasarix.otoreport.JadwalTrxActivity] [-Dpng=path]
 *       [-Dextras=name=value,...]
 *
 * Starts the stub server on loopback and points setting.serverAddress at it, signs in by writing
 * the `user` row of the stub's account, runs MainActivity (or the named activity) under
 * Robolectric and saves a PNG of its screen to the path it prints (default target/screen.png).
 * The extras are strings on the screen's intent; a name ending in [] takes a string array whose
 * items are separated by ";" (quote it in the shell), such as 'idtrxlist[]=T1001;T1002'.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    /** Writes the signed-in account (the stub server's) into the app's table `user`. */
    public static void signIn(Context context, String level) {
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("idmember", "AG0001");
        row.put("authkey", "KEY0001");
        row.put("nama", "Budi");
        row.put("level", level);
        row.put("saldo", "1.250.000");
        row.put("komisi", "15.000");
        row.put("poin", "120");
        row.put("flashnews", "Halo [nama], saldo Anda Rp [saldo]");
        new BalanceViewModel.UserDatabase(context).getWritableDatabase().replace("user", null, row);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            setting.serverAddress = "http://127.0.0.1:" + server.port() + "/";
            signIn(RuntimeEnvironment.getApplication(), "R");
            Class<? extends Activity> screen = Class.forName(
                    System.getProperty("activity", MainActivity.class.getName())).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            for (String extra : System.getProperty("extras", "").split(",")) {
                int eq = extra.indexOf('=');
                if (eq < 0) continue;
                String name = extra.substring(0, eq), value = extra.substring(eq + 1);
                if (name.endsWith("[]")) {
                    intent.putExtra(name.substring(0, name.length() - 2), value.split(";"));
                } else {
                    intent.putExtra(name, value);
                }
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Let the screen's requests reach the stub and their replies come back.
            for (int i = 0; i < 30; i++) {
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + screen.getSimpleName() + " saved to " + png);
        } finally {
            server.stop();
        }
    }
}
