/*
 * Drives `MenuNavigator.dispatchAction` from a CekSaldoActivity and reads which activity it
 * starts, by idling the main looper and taking the next started intent. It checks the extras
 * several keys attach, and that unknown or empty keys start nothing. It also checks how opening
 * settings is gated: straight through with no fingerprint and no password, through a password
 * dialog when app lock has a password, or through a biometric prompt when fingerprint is on.
 */
package app.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.library.MemberData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuNavigatorTest {
    private CekSaldoActivity activity;
    private MenuNavigator navigator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CekSaldoActivity.class).setup().get();
        navigator = new MenuNavigator(activity, new MemberData());
    }

    /**
     * Idles so queued work runs before reading; each call takes one started intent off the list
     * and returns null when none is left.
     */
    private Intent next() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes the three default preferences the settings gate reads: fingerprint use, app lock and
     * the stored password. commit writes them synchronously, so the navigator sees them at once.
     */
    private void prefs(boolean fingerprint, boolean appLock, String password) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("gunakanfingerprint", fingerprint)
                .putBoolean("gunakanapplock", appLock).putString("setpassword", password).commit();
    }

    @Test
    public void keysStartTheirScreensWithTheirExtras() {
        navigator.dispatchAction("526120");
        Intent pulsa = next();
        assertEquals(IsiPulsaActivity.class.getName(), pulsa.getComponent().getClassName());
        assertEquals("PULSA", pulsa.getStringExtra("jenis"));
        assertEquals("0", pulsa.getStringExtra("modejadwal"));

        navigator.dispatchAction("526398");
        Intent history = next();
        assertEquals(HistoryMutasiActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("tambahsaldo", history.getStringExtra("jenis"));

        navigator.dispatchAction("sidemenu40337");
        Intent logout = next();
        assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
        assertTrue(logout.getBooleanExtra("logout", false));

        // Neither an unknown key nor an empty one may start anything, so a single null check after
        // both covers them.
        navigator.dispatchAction("999999");
        navigator.dispatchAction("");
        assertNull(next());
    }

    @Test
    public void settingsOpenAtOnceWithoutFingerprintOrPassword() {
        // App lock is on but the password is empty, and that is treated as no password: settings
        // open with no dialog.
        prefs(false, true, "");
        navigator.dispatchAction("sidemenu40335");
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void appLockOpensSettingsOnlyForTheStoredPassword() {
        prefs(false, true, "rahasia");
        // The wrong password goes first, in its own dialog; the right one follows in a fresh
        // dialog opened by a second dispatch.
        for (String typed : new String[]{"salah", "rahasia"}) {
            navigator.dispatchAction("sidemenu40335");
            // Each attempt starts with a dialog only; nothing is started before a password is
            // confirmed.
            assertNull(next());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            View content = dialog.findViewById(android.R.id.content);
            // The dialog's input has no id used here, so it is found by walking the content tree.
            EditText input = findEditText(content);
            input.setText(typed);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The wrong attempt left this toast and started nothing.
        assertEquals("Kata sandi salah", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        // Only the correct attempt started a screen, so once it is taken, the list is empty.
        assertNull(next());
    }

    @Test
    public void fingerprintOpensSettingsOnlyAfterSuccess() {
        // With both fingerprint and a password set, the biometric prompt is what gates settings:
        // nothing starts until it succeeds.
        prefs(true, true, "rahasia");
        navigator.dispatchAction("sidemenu40335");
        assertNull(next());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
