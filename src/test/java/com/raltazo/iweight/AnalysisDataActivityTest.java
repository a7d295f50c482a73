/*
 * Drives the analysis screen under Robolectric with seeded users and a measurement passed as
 * intent extras, then reads the pager's attached pages as flat strings. Each test first calls a
 * start helper, which sets the shared activity and pager fields that page and focusedDot read. The
 * tests check the opening page and how the title and dot follow paging, statuses and units that
 * depend on the user, pages for zero values, and an empty pager when the measurement extra is
 * absent.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.ui.AnalysisDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalysisDataActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AnalysisDataActivity activity;
    private ViewPager pager;

    /**
     * Runs before every test so that the names passed in USER_INFO resolve to stored users.
     */
    @Before
    public void seed() throws Exception {
        SampleData.seed(app);
    }

    /**
     * setup runs the activity through create, start, resume and visible, so the adapter and the
     * dot indicators exist before the pager is cached.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(AnalysisDataActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.viewpager_ad);
    }

    /**
     * ITEM_TYPE is an item id, not a page index: id 18 opens page 2 in the first test.
     */
    private void start(String user, FatData data) {
        start(new Intent(app, AnalysisDataActivity.class).putExtra("USER_INFO", user)
                .putExtra("ITEM_TYPE", 18).putExtra("BODY_FAT_DATA", data));
    }

    /** The texts of the pager's page whose name is title: value, status, explanation, suggestion. */
    private String page(String title) {
        // Only attached children are searched, and by default ViewPager keeps just the current
        // page and its neighbours attached, so tests move the pager next to a page before reading
        // it; a page that is unattached or absent gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (text(p, R.id.tv_ad_child_name).equals(title)) {
                // The suggestion part stays empty unless sv_suggest is visible, which is why some
                // expected strings end in a bare separator.
                return text(p, R.id.tv_ad_child_value) + "|" + text(p, R.id.tv_ad_child_status) + "|"
                        + text(p, R.id.tv_ad_child_explain) + "|"
                        + (p.findViewById(R.id.sv_suggest).getVisibility() == View.VISIBLE ? text(p, R.id.tv_ad_child_suggest) : "");
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Finds the dot that was drawn from the focused drawable, using Robolectric's shadow; the
     * inner assert fails if two dots are focused, and -1 means no dot is focused.
     */
    private int focusedDot() {
        LinearLayout dots = activity.findViewById(R.id.viewPoints_ad);
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.firstwelcome_points_focused) {
                assertEquals(-1, focused);
                focused = i;
            }
        }
        return focused;
    }

    @Test
    public void opensOnTheItemTypeAndFollowsThePage() throws Exception {
        start("Anna", SampleData.measurement());
        assertEquals(18, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Body fat", activity.getTitle().toString());
        assertEquals(2, focusedDot());
        assertEquals("Body fat 27.5%|Normal|The share of your weight that is fat.|Keep up your habits.", page("Body fat"));

        pager.setCurrentItem(0);
        assertEquals("Weight", activity.getTitle().toString());
        assertEquals(0, focusedDot());
        assertEquals("Weight 60.5kg|Normal|Your weight, rated against your height.|Keep up your habits.", page("Weight"));

        pager.setCurrentItem(10);
        assertEquals("Body age", activity.getTitle().toString());
        assertEquals("Body age 32|Younger than your age|The age that your body composition matches.|", page("Body age"));
    }

    @Test
    public void statusesFollowTheUsersSexAgeAndUnit() throws Exception {
        // Ben is a man of over 40 who weighs in pounds: the same body fat is high for him.
        start("Ben", SampleData.measurement());
        assertEquals("Body fat 27.5%|High|The share of your weight that is fat.|Do more aerobic exercise.", page("Body fat"));
        pager.setCurrentItem(0);
        // 133.4lb is 60.5 kg times about 2.2046 lb per kg, rounded to one decimal.
        assertEquals("Weight 133.4lb|Normal|Your weight, rated against your height.|Keep up your habits.", page("Weight"));
        pager.setCurrentItem(13);
        // 36.7lb is 27.5% of 60.5 kg (about 16.6 kg) converted to pounds, so fat mass is shown in
        // the user's unit too.
        assertEquals("Fat mass 36.7lb|High|The weight of the fat in your body.|Burn fat with cardio.", page("Fat mass"));
    }

    @Test
    public void itemsTheMeasurementLacksShowNoData() {
        // Every value except the first is zero, and each item without a value shows No data; not
        // every page shows a status or a suggestion for it.
        start("Anna", new FatData(60.5f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        assertEquals("Body fat No data|No data|The share of your weight that is fat.|"
                + "Measure barefoot on the scale to get this figure.", page("Body fat"));
        pager.setCurrentItem(14);
        assertEquals("Lean body weight No data||Your weight without the fat.|", page("Lean body weight"));
        pager.setCurrentItem(9);
        assertEquals("Subcutaneous fat No data|No data|The share of your weight that is fat under the skin.|",
                page("Subcutaneous fat"));
    }

    @Test
    public void withoutAllThreeExtrasThePagerIsEmpty() {
        // Without BODY_FAT_DATA the adapter has no pages and no dots are added, so page finds
        // nothing.
        start(new Intent(app, AnalysisDataActivity.class).putExtra("USER_INFO", "Anna").putExtra("ITEM_TYPE", 18));
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.viewPoints_ad)).getChildCount());
        assertNull(page("Body fat"));
    }
}
