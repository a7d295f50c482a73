/*
 * Tests helpers for unit conversion, app version, saving bitmaps, locale checks, dp/px/sp scaling,
 * animations, the top running task and toasts. The xhdpi qualifier fixes the density at 2.0, which
 * the scaling expectations rely on. Native graphics mode makes the saved PNGs decode to real
 * sizes. Locale tests change the qualifiers in place, one after another.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsSundryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weightAndHeightConversions() {
        // A delta of 0 demands exact one-decimal results: 70 kg × 2.2046 is 154.32, shown as
        // 154.3.
        assertEquals(154.3f, UtilsSundry.kg2lb(70), 0);
        // 154.3 / 2.2046 is 69.99, which comes back as 70.
        assertEquals(70f, UtilsSundry.lb2kg(154.3f), 0);
        // 70 kg is 154.3 lb, which is 11 stone (154 lb) and 0.3 lb, written "stone:pounds" as
        // "11:0".
        assertEquals("11:0", UtilsSundry.kg2st(70));
        // Two jin per kg: 70.5 kg gives 141.
        assertEquals(141f, UtilsSundry.kg2jin(70.5f), 0);
        // 170 cm is 66.93 in, which is 5 ft and 6.93 in, and the inches round to 7.
        assertEquals(5, UtilsSundry.getFeet(170));
        assertEquals(7, UtilsSundry.getInch(170));
        // Going back, 5'7" is 67 in, or 170.18 cm, giving 170.
        assertEquals(170, UtilsSundry.getHeight(5, 7));
    }

    @Test
    public void unitConversionForEachUnit() {
        // Unit index 0 is kg, 1 is lb, 2 is stone and 3 is jin; an index outside these, such as 7,
        // falls back to kg.
        assertArrayEquals(new String[]{"70.0", "kg"}, UtilsSundry.unitConversion_cwArr(app, 0, 70));
        assertArrayEquals(new String[]{"154.3", "lb"}, UtilsSundry.unitConversion_cwArr(app, 1, 70));
        assertArrayEquals(new String[]{"11:0", "st"}, UtilsSundry.unitConversion_cwArr(app, 2, 70));
        // Under one stone the weight stays in pounds.
        assertArrayEquals(new String[]{"11.0", "lb"}, UtilsSundry.unitConversion_cwArr(app, 2, 5));
        assertArrayEquals(new String[]{"140.0", "jin"}, UtilsSundry.unitConversion_cwArr(app, 3, 70));
        assertArrayEquals(new String[]{"70.0", "kg"}, UtilsSundry.unitConversion_cwArr(app, 7, 70));
    }

    @Test
    public void versionComesFromTheManifest() {
        // Both values come from the manifest of the app under test.
        assertEquals(1, UtilsSundry.getVerCode(app));
        assertEquals("1.0", UtilsSundry.getVerName(app));
    }

    @Test
    public void bitmapsAreSavedToFileAndGallery() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888);
        // The folder does not exist yet, so the save must also create its parent folders.
        File dir = new File(app.getCacheDir(), "new/dir");
        UtilsSundry.saveBitmapToFile(bmp, dir + "/a.png");
        assertEquals(6, BitmapFactory.decodeFile(dir + "/a.png").getWidth());
        UtilsSundry.saveImageToGallery(app, bmp, dir + "/gallery/b.png", true);
        assertEquals(5, BitmapFactory.decodeFile(dir + "/gallery/b.png").getHeight());
        // The media scanner broadcast is expected to be the first one recorded.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("gallery/b.png"));
    }

    @Test
    public void cachedHeadImageIsDeleted() throws Exception {
        UtilsSundry.saveBitmapToFile(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), StringConstant.img_HeadIcon);
        assertTrue(new File(StringConstant.img_HeadIcon).exists());
        UtilsSundry.deleteimg();
        assertFalse(new File(StringConstant.img_HeadIcon).exists());
    }

    @Test
    public void localeChecks() {
        // The leading "+" adds to the current qualifiers rather than replacing them, so only the
        // locale changes.
        RuntimeEnvironment.setQualifiers("+zh-rCN");
        assertTrue(UtilsSundry.isInChina(app));
        assertFalse(UtilsSundry.isEN(app));
        RuntimeEnvironment.setQualifiers("+en-rAU");
        assertTrue(UtilsSundry.isAu(app) && UtilsSundry.isEN(app));
        assertFalse(UtilsSundry.isInChina(app) || UtilsSundry.isJP(app));
        RuntimeEnvironment.setQualifiers("+ar-rEG");
        assertTrue(UtilsSundry.isAr(app));
        RuntimeEnvironment.setQualifiers("+ja-rJP");
        assertTrue(UtilsSundry.isJP(app) && !UtilsSundry.isKo(app));
        RuntimeEnvironment.setQualifiers("+ko-rKR");
        assertTrue(UtilsSundry.isKo(app) && !UtilsSundry.isAr(app));
    }

    @Test
    public void dpPxSpAtDensityTwo() {
        // At density 2.0: 10.5 dp is 21 px, 20 px is 10 dp, and with font scale 1, 12 sp is 24 px
        // and back.
        assertEquals(21, UtilsSundry.dip2px(app, 10.5f));
        assertEquals(10, UtilsSundry.px2dip(app, 20));
        assertEquals(24, UtilsSundry.sp2px(app, 12));
        assertEquals(12, UtilsSundry.px2sp(app, 24));
    }

    @Test
    public void animationsShowAndHideTheirViews() {
        ImageView image = new ImageView(app);
        image.setVisibility(View.INVISIBLE);
        AnimatorSet jump = UtilsSundry.initTiaoAnimator(image);
        assertEquals(6, jump.getChildAnimations().size());
        jump.start();
        // Starting the jump set shows the hidden view, and ending it hides it again.
        assertEquals(View.VISIBLE, image.getVisibility());
        jump.end();
        assertEquals(View.INVISIBLE, image.getVisibility());

        image.setScaleX(0);
        Animator show = UtilsSundry.getTransition2Visible(image);
        show.start();
        // The scale is already 1 straight after start, without the looper being advanced.
        assertEquals(1f, image.getScaleX(), 0);
        assertEquals(2, UtilsSundry.getBowenAnimationSet().getAnimations().size());
        Animator hide = UtilsSundry.getTransition2Invisible(image);
        hide.start();
        // end() jumps to the final values, so the alpha is 0.
        hide.end();
        assertEquals(0f, image.getAlpha(), 0);
    }

    @Test
    public void mainActivityInTopLooksAtTheTopTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.raltazo.iweight.ui.MainActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports this task as running, and the helper judges by its
        // top activity.
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(UtilsSundry.isMainActivityInTop(app));
        task.topActivity = new ComponentName(app, "com.raltazo.iweight.ui.FaqActivity");
        assertFalse(UtilsSundry.isMainActivityInTop(app));
    }

    @Test
    public void toastsShowTheirTextForTheirTime() {
        T.showShort(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        T.showLong(app, R.string.zanwu);
        // The long toast resolves its string resource, "No data" in the default resources.
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        T.show(app, R.string.jin, Toast.LENGTH_SHORT);
        T.showShort(app, R.string.back);
        T.show(app, "x", Toast.LENGTH_LONG);
        // Each of the five calls shows one toast, whether it is given text or a resource id.
        assertEquals(5, ShadowToast.shownToastCount());
    }
}
