/*
 * Runs the edit screen's delete-user flow against a local CloudServer that the JVM's HTTP proxy
 * settings point to. Each test opens an edit screen, picks the delete menu item, answers the
 * confirmation dialog and waits for the resulting toast. It then checks what the server recorded,
 * the stored users and their numbers for each email, the current-user preference, and how the
 * activity finished. The server is started and the proxy set before each test, and both are undone
 * after it.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class DeleteUserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    private EditUserActivity activity;

    @Before
    public void startServer() throws Exception {
        SampleData.seed(app);
        // Port 0 lets the server take a free port, and the proxy properties send HTTP requests to
        // it whatever host the URL names.
        server = new CloudServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the properties stops later tests from routing through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Opens the user's edit screen, picks the delete menu item and answers the dialog. */
    private void delete(String name, boolean confirm) throws InterruptedException {
        // REQUEST_CODE 4 with a USER_INFO name opens the editor on that stored user.
        activity = Robolectric.buildActivity(EditUserActivity.class, new Intent(app, EditUserActivity.class)
                .putExtra("REQUEST_CODE", 4).putExtra("USER_INFO", name)).setup().get();
        confirmDelete(name, confirm);
    }

    private void confirmDelete(String name, boolean confirm) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menu_delete_user);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message must contain the user's name, so picking the wrong user fails here.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(name));
        dialog.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Only after confirming, this polls up to 200 times at 25 ms each (about 5 s) for a toast,
        // idling the main looper each round so the Volley reply delivered there can run; the final
        // idle runs work posted after the toast.
        for (int i = 0; i < 200 && confirm && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String users(String email) {
        StringBuilder s = new StringBuilder();
        // Users come back in number order, so the string shows both their order and their
        // numbering.
        for (UserInfo u : new UserInfosSQLiteDAO().getUserList(email)) {
            s.append(u.getName()).append(u.getNumber()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void deletesOnTheServerThenLocallyAndRenumbers() throws Exception {
        // Cancelling closes the dialog and sends nothing to the server.
        delete("Ben", false);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.deleted.isEmpty());

        delete("Ben", true);
        assertEquals("[anna@example.com/Ben]", server.deleted.toString());
        // The remaining users of that email are renumbered without a gap, while another email's
        // users keep their numbers.
        assertEquals("Anna1 Chen2 ", users(SampleData.EMAIL));
        assertEquals("Dora1 ", users("dora@example.com"));
        // The current user moves to another stored user of the same login, here the one now
        // numbered 2.
        assertEquals("Chen", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals("User deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Ben", result.getStringExtra("USER_INFO"));
        assertTrue(result.getBooleanExtra("DELETED", false));
    }

    @Test
    public void deletingANewUserBeforeSavingKeepsTheStoredOnes() throws Exception {
        // Without extras the editor opens for a new user; the server is still asked to delete that
        // user, but no stored row changes.
        activity = Robolectric.buildActivity(EditUserActivity.class, new Intent(app, EditUserActivity.class)).setup().get();
        EditUserActivityTest.rename(activity, "Zoe");
        confirmDelete("Zoe", true);
        assertEquals("[anna@example.com/Zoe]", server.deleted.toString());
        assertEquals("Anna1 Ben2 Chen3 ", users(SampleData.EMAIL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheLoginsOnlyUserForgetsTheCurrentUser() throws Exception {
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, "dora@example.com");
        delete("Dora", true);
        assertEquals("", users("dora@example.com"));
        // The current-user key is removed, so get returns the default it was given.
        assertEquals("none", SPUtils.get(app, StringConstant.SP_CurrentUserName, "none"));
    }

    @Test
    public void aRefusalOrNoServerDeletesNothing() throws Exception {
        // The server refuses a request without a well-formed email address.
        new UserInfosSQLiteOpenHelper(app).getWritableDatabase().execSQL("insert into userinfos (name, email, number) values ('Eve', 'eve', 1)");
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, "eve");
        delete("Eve", true);
        assertEquals("Eve1 ", users("eve"));
        assertEquals("The user could not be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // With the server stopped, the request fails with a network error, which gives the same
        // failure toast as a refusal.
        server.stop();
        // Resetting the toast makes the wait loop in confirmDelete wait for a new toast, instead
        // of stopping at once on the previous one.
        ShadowToast.reset();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, SampleData.EMAIL);
        delete("Ben", true);
        assertEquals("Anna1 Ben2 Chen3 ", users(SampleData.EMAIL));
        assertEquals("The user could not be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
