/*
 * Builds one intent from the screen property and derives the activity class from that intent's
 * component, so a single buildActivity call serves all three screens. After idling the looper it
 * walks the decor view tree and prints only non-empty texts of views that are visible on screen.
 * It then draws the whole decor view into an ARGB bitmap sized by the class qualifiers (360x640 dp
 * at xhdpi) and writes it as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.ui.AnalysisDataActivity;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.ui.FaqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Android host's part: starts the screen named by -Dscreen (faq, edit, analysis) with the sample
 * data, prints the texts it shows and saves a picture of it to target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Without -Dscreen, and for any unknown name, the FAQ screen is shown.
        String screen = System.getProperty("screen", "faq");
        Application app = RuntimeEnvironment.getApplication();
        SampleData.seed(app);
        Intent intent;
        switch (screen) {
            case "edit":
                intent = new Intent(app, EditUserActivity.class).putExtra("REQUEST_CODE", 4).putExtra("USER_INFO", "Anna");
                break;
            case "analysis":
                // The analysis screen gets the sample user, item type 18 and the sample
                // measurement parcelled into the intent.
                intent = new Intent(app, AnalysisDataActivity.class).putExtra("USER_INFO", "Anna")
                        .putExtra("ITEM_TYPE", 18).putExtra("BODY_FAT_DATA", SampleData.measurement());
                break;
            default:
                intent = new Intent(app, FaqActivity.class);
        }
        // Reading the class back from the intent keeps the intent and the built activity from
        // disagreeing.
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Runs posted work so data loading and layout finish before printing and drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // Width and height come from the laid out decor view; at xhdpi, 360x640 dp is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder is missing.
        File file = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view, or one with no visible rectangle, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
