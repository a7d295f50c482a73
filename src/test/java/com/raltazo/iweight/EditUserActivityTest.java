/*
 * Drives the user editing screen through Robolectric on sample data that is seeded again before
 * each test. Helpers open the screen, click a row, answer the dialog it opens (an EditText for the
 * name, NumberPickers for height and target, a DatePickerDialog for the birthday) and idle the
 * main looper so the rows are redrawn. They then read everything back as one string, along with
 * the save button's enabled state. Tests cover a full edit that survives reopening, each single
 * change enabling save, and a new user's suggested target weight being replaced by a chosen one
 * and stored.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditUserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EditUserActivity activity;

    /**
     * Runs before every test, so each test starts from the same users and preferences in users.db
     * and the shared preferences.
     */
    @Before
    public void seed() throws Exception {
        SampleData.seed(app);
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and filled before any helper reads them.
        activity = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
    }

    private void edit(String name) {
        // Opens an existing user, named by the USER_INFO extra, with request code 4, as the edit
        // flows here do.
        start(new Intent(app, EditUserActivity.class).putExtra("REQUEST_CODE", 4).putExtra("USER_INFO", name));
    }

    /**
     * Joins each row's text with a trailing '|', then "male" or "female" from the male radio
     * button, then "|athlete" only while the switch is on, e.g. "Name   Anna|Birthday
     * 1990-05-20|Height   165cm|Target weight   55.0kg|female".
     */
    private String rows() {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.name_item, R.id.birth_item, R.id.height_item, R.id.target_item}) {
            s.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        return s.append(((RadioButton) activity.findViewById(R.id.rb_act_edit_user_base_male)).isChecked() ? "male" : "female")
                .append(((SwitchButton) activity.findViewById(R.id.switch_athlete_mode)).isChecked() ? "|athlete" : "").toString();
    }

    private boolean saveEnabled() {
        return activity.findViewById(R.id.btn_edit_user_query).isEnabled();
    }

    /** Clicks a row and answers its picker dialog with these numbers. */
    private void pick(int row, int... values) {
        activity.findViewById(row).performClick();
        // The latest dialog is the one the row click just opened; a row that opens no dialog would
        // fail the cast or return an older one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are gathered depth first in layout order, so values[i] goes to the i-th picker;
        // pick(target, 58, 5) sets whole and tenth parts and shows 58.5kg.
        collect(dialog.getWindow().getDecorView(), pickers);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking OK posts work to the main looper; without idling, the rows would still show the
        // old value when read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        // A NumberPicker is itself a ViewGroup, so matching it first stops the walk from
        // descending into its inner views.
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** Answers the name row's dialog with this name. */
    static void rename(Activity activity, String name) {
        activity.findViewById(R.id.name_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name EditText is taken as the first child of the dialog's custom view frame; a
        // different custom layout would break this cast.
        EditText text = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        text.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toggleAthleteMode() {
        ((SwitchButton) activity.findViewById(R.id.switch_athlete_mode)).toggle();
        // Advances the looper clock by one second instead of plain idle(), so delayed tasks posted
        // by the switch also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void changeBirthday(int year, int month, int day) {
        activity.findViewById(R.id.birth_item).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero based, so changeBirthday(1991, 1, 2) passes month 0 and
        // the row shows 1991-01-02.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsAreSavedAndShownAgain() {
        edit("Anna");
        assertEquals("Name   Anna|Birthday   1990-05-20|Height   165cm|Target weight   55.0kg|female", rows());
        // Nothing has changed yet, so save must be off.
        assertFalse(saveEnabled());
        rename(activity, "Anne");
        activity.findViewById(R.id.rb_act_edit_user_base_male).performClick();
        changeBirthday(1991, 1, 2);
        pick(R.id.height_item, 170);
        pick(R.id.target_item, 58, 5);
        toggleAthleteMode();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.athlete_mode_tip_tv).getVisibility());
        activity.findViewById(R.id.btn_edit_user_query).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Anne", result.getStringExtra("USER_INFO"));
        // The default is true, so this passes only when DELETED is present and false.
        assertFalse(result.getBooleanExtra("DELETED", true));

        // Reopening under the new name proves every edit, including sex and athlete mode, was
        // written and read back.
        edit("Anne");
        assertEquals("Name   Anne|Birthday   1991-01-02|Height   170cm|Target weight   58.5kg|male|athlete", rows());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.athlete_mode_tip_tv).getVisibility());
    }

    @Test
    public void eachKindOfChangeEnablesSave() {
        // Each change runs on a freshly started screen, so each one alone must be enough to enable
        // save.
        Runnable[] changes = {
                () -> rename(activity, "Anne"),
                () -> activity.findViewById(R.id.rb_act_edit_user_base_female).performClick(),
                () -> changeBirthday(1980, 6, 1),
                () -> pick(R.id.height_item, 166),
                () -> pick(R.id.target_item, 60, 0),
                this::toggleAthleteMode,
        };
        for (int i = 0; i < changes.length; i++) {
            start(new Intent(app, EditUserActivity.class).putExtra("REQUEST_CODE", 7).putExtra("USER_INFO", "Ben"));
            assertFalse(saveEnabled());
            changes[i].run();
            assertTrue("change " + i, saveEnabled());
        }
        // Ben weighs in pounds: his stored 75 kg target is shown in pounds.
        assertEquals("Target weight   165.3lb", ((TextView) activity.findViewById(R.id.target_item)).getText().toString());
    }

    @Test
    public void aNewUserGetsASuggestedTargetOnlyWhileNoneIsChosenAndIsStored() {
        // With the inch unit the height dialog has two pickers, feet then inches.
        SPUtils.put(app, StringConstant.USER_HEIGHT_UNIT, StringConstant.HEIGHT_UNIT_INCH);
        // No extras opens the screen for a new user, and save is on from the start.
        start(new Intent(app, EditUserActivity.class));
        assertTrue(saveEnabled());
        // With no height chosen yet the suggestion is 0.0kg.
        assertTrue(rows().contains("Target weight   Suggested: 0.0kg"));
        pick(R.id.height_item, 5, 7);
        assertTrue(rows().contains("Height   5'7\"|Target weight   Suggested: 60.0kg|female"));
        activity.findViewById(R.id.rb_act_edit_user_base_male).performClick();
        // The suggestion follows both height and sex: 5'7" gives 60.0kg for female and 63.0kg for
        // male.
        assertTrue(rows().contains("Height   5'7\"|Target weight   Suggested: 63.0kg|male"));
        pick(R.id.target_item, 55, 0);
        // Once a target has been picked, a new height no longer replaces it with a suggestion.
        pick(R.id.height_item, 6, 0);
        assertTrue(rows().contains("Height   6'0\"|Target weight   55.0kg|male"));
        rename(activity, "Zoe");
        activity.findViewById(R.id.btn_edit_user_query).performClick();
        assertTrue(activity.isFinishing());
        // The new user is the fourth stored under the sample email; 6'0" is 72 in, or 182.88 cm,
        // which is stored as 183.0.
        UserInfo zoe = new UserInfosSQLiteDAO().getUserList(SampleData.EMAIL).get(3);
        assertEquals("Zoe 4 183.0 55.0", zoe.getName() + " " + zoe.getNumber() + " " + zoe.getHeight() + " " + zoe.getTarget());
    }
}
