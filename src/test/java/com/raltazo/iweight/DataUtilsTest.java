/*
 * Checks DataUtils directly. It compares item states with the resource arrays that the analysis
 * screen indexes and with the section dividers. It also checks values in each weight unit, chart
 * labels, and helpers for shown items, height text, standard weight and user lookup. Tests build
 * users with the user helper and turn each getParamItems result into an id-to-state map with
 * states.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Application;

import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The unit set here picks the weight unit for mass values: 0 gives kg, 1 lb, 2 stones:pounds
     * and 3 jin, as the expected text in the mass-unit test shows.
     */
    private static UserInfo user(int sex, float age, float height, int unit) {
        UserInfo u = new UserInfo();
        u.setSex(sex);
        u.setAge(age);
        u.setHeight(height);
        u.setWeidanwei(unit);
        return u;
    }

    private static Map<Integer, Integer> states(List<ChildItem> items) {
        Map<Integer, Integer> states = new HashMap<>();
        for (ChildItem item : items) {
            states.put(item.getId(), item.getState());
        }
        return states;
    }

    /**
     * Resolves the array by name at run time; getIdentifier returns 0 for an unknown name, and
     * getStringArray then throws Resources.NotFoundException, so a misspelt name fails the test.
     */
    private int length(String arrayName) {
        return app.getResources().getStringArray(app.getResources().getIdentifier(arrayName, "array", app.getPackageName())).length;
    }

    @Test
    public void everyStateFitsTheArraysTheScreenIndexes() {
        // The status and suggestion arrays that AnalysisDataActivity reads for each item id.
        Map<Integer, String[]> arrays = new HashMap<>();
        arrays.put(19, new String[]{"wei_hint", "wei_hint_sug"});
        arrays.put(17, new String[]{"bmi_hint", "bmi_hint_sug"});
        arrays.put(18, new String[]{"bfr_hint", "bfr_hint_sug"});
        arrays.put(1, new String[]{"vwc_hint", "vwc_hint_sug"});
        arrays.put(2, new String[]{"bm_hint", "bm_hint_sug"});
        arrays.put(3, new String[]{"bmr_hint", "bmr_hint_sug"});
        arrays.put(0, new String[]{"rom_hint", "rom_hint_sug"});
        arrays.put(4, new String[]{"uvi_hint", "uvi_hint_sug"});
        arrays.put(5, new String[]{"sfr_hint", "sfr_hint_sug"});
        arrays.put(6, new String[]{"pp_hint", "pp_hint_sug"});
        arrays.put(7, new String[]{"pa_hint"});
        arrays.put(10, new String[]{"bfr_hint", "fat_hint_sug"});
        arrays.put(12, new String[]{"rom_hint", "muscleMass_hint_sug"});
        arrays.put(13, new String[]{"pp_hint", "protein_hint_sug"});
        arrays.put(14, new String[]{"fatLevel_hint"});
        // Sweeps 2 sexes, 4 ages and 199 values (0.5 to 99.5 in steps of 0.5, which float adds
        // exactly), 1592 measurements in all.
        for (int sex = 1; sex <= 2; sex++) {
            for (float age : new float[]{10, 30, 45, 70}) {
                for (float v = 0.5f; v < 100; v += 0.5f) {
                    // Every field is scaled from v, so all items move across their sections
                    // together; (int) v + 1 keeps the integer field at 1 or more.
                    FatData data = new FatData(v * 1.5f, v / 2, v, v, v / 3, v, v * 30, v / 10, v, (int) v + 1, v);
                    Map<Integer, Integer> states = states(DataUtils.getParamItems(data, user(sex, age, 170, 0), app,
                            Configs.DEFAULT_SHOW_ITEMS));
                    for (Map.Entry<Integer, String[]> e : arrays.entrySet()) {
                        for (String name : e.getValue()) {
                            // Unboxing throws NullPointerException if getParamItems returned no
                            // item for this id, so every key in arrays must be among the default
                            // shown items.
                            int state = states.get(e.getKey());
                            assertTrue(name + " " + state, state >= 0 && state < length(name));
                        }
                    }
                }
            }
        }
    }

    @Test
    public void statesAreTheSectionsOfTheDrawnDividers() {
        UserInfo man = user(1, 30, 180, 0);
        // For 180 cm the dividers are 18.5, 24 and 28 times 1.8 squared; for example, 24 × 3.24 =
        // 77.76.
        float[] weight = DataUtils.getWeightDivider(180);
        assertArrayEquals(new float[]{59.94f, 77.76f, 90.72f}, weight, 0.01f);
        float[] bfr = DataUtils.getBfrDivider(30, 1);
        // Probes just below the first divider, exactly on the first and the second, and 5 above
        // the third, so each divider is checked as the start of its upper section, with expected
        // states 0, 1, 2 and 3.
        for (float v : new float[]{bfr[0] - 0.1f, bfr[0], bfr[1], bfr[2] + 5}) {
            Map<Integer, Integer> s = states(DataUtils.getParamItems(new FatData(weight[1], 24, v, 10, 5, 35, 1800, 3, 60, 30, 17),
                    man, app, Configs.DEFAULT_SHOW_ITEMS));
            int expected = v < bfr[0] ? 0 : v < bfr[1] ? 1 : v < bfr[2] ? 2 : 3;
            assertEquals(expected, (int) s.get(18));
            // Fat mass and fat level follow the body fat rate; a weight on a divider is in the upper section.
            assertEquals(expected, (int) s.get(10));
            assertEquals(expected, (int) s.get(14));
            assertEquals(2, (int) s.get(19));
            // Muscle mass takes the state of id 0 and protein takes that of id 6, whatever the
            // body fat rate.
            assertEquals((int) s.get(0), (int) s.get(12));
            assertEquals((int) s.get(6), (int) s.get(13));
        }
        // When only id 7 is requested, getParamItems returns just that item; here the tenth value
        // is 31 rather than 30, and the expected state is 1.
        assertEquals(1, (int) states(DataUtils.getParamItems(new FatData(80, 24, 20, 10, 5, 35, 1800, 3, 60, 31, 17),
                man, app, Collections.singletonList(7))).get(7));
    }

    @Test
    public void massItemsUseTheUsersUnitAndControlWeightHasASign() {
        FatData data = new FatData(70, 24, 20, 10, 5, 35, 1800, 3, 60, 30, 17);
        List<Integer> ids = Arrays.asList(19, 2, 8, 9);
        StringBuilder text = new StringBuilder();
        for (int unit = 0; unit <= 3; unit++) {
            for (ChildItem item : DataUtils.getParamItems(data, user(1, 30, 180, unit), app, ids)) {
                text.append(item.getValue()).append(item.getUnit()).append(' ');
            }
        }
        // 70 kg is 154.3 lb, which is 11 st 0.3 lb, shown as 11:0; jin is kg times 2, so 3.0 kg
        // gives 6.6 lb and 6.0 jin; the control value keeps its + sign even at zero.
        assertEquals("70.0kg 3.0kg 70.0kg +0.0kg 154.3lb 6.6lb 154.3lb +0.0lb 11:0st 6.6lb 11:0st +0.0lb "
                + "140.0jin 6.0jin 140.0jin +0.0jin ", text.toString());
        // For a 180 cm man getStandardWeight gives 70, equal to the 70 kg weight, which matches
        // the +0.0 control; a woman of the same height gets +4.0, and a 190 cm man gets -7.0.
        ChildItem control = DataUtils.getParamItems(data, user(2, 30, 180, 0), app, ids).get(3);
        assertEquals("+4.0", control.getValue());
        control = DataUtils.getParamItems(data, user(1, 30, 190, 0), app, ids).get(3);
        assertEquals("-7.0", control.getValue());
    }

    @Test
    public void labelsInEachWeightUnit() {
        float[] kg = {50, 65.25f};
        // Labels round to one decimal and drop a zero decimal: 65.25 gives 65.3 and 50 gives 50;
        // the one-argument form matches unit 0.
        assertArrayEquals(new String[]{"50", "65.3"}, DataUtils.getLabel(kg));
        assertArrayEquals(new String[]{"50", "65.3"}, DataUtils.getLabel(kg, (byte) 0));
        assertArrayEquals(new String[]{"110.2", "143.9"}, DataUtils.getLabel(kg, (byte) 1));
        // The stones:pounds form rounds the pound remainder: 110.2 lb is 7 st 12.2 lb, shown as
        // 7:12, and 143.9 lb is 10 st 3.9 lb, shown as 10:4.
        assertArrayEquals(new String[]{"7:12", "10:4"}, DataUtils.getLabel(kg, (byte) 2));
        assertArrayEquals(new String[]{"100", "130.5"}, DataUtils.getLabel(kg, (byte) 3));
    }

    @Test
    public void shownItemsHeightTargetAndUserLookup() {
        assertEquals(Configs.DEFAULT_SHOW_ITEMS, DataUtils.str2list(DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS)));
        assertEquals("165cm", DataUtils.getHeightStr(165, StringConstant.HEIGHT_UNIT_CM, app));
        // 165 cm is 64.96 inches, which is shown as 5 ft 5 in.
        assertEquals("5'5\"", DataUtils.getHeightStr(165, StringConstant.HEIGHT_UNIT_INCH, app));
        assertEquals(70f, DataUtils.getStandardWeight(1, 180), 0);
        assertEquals(57f, DataUtils.getStandardWeight(2, 165), 0);
        // getWeightStr takes tenths of a kilogram: 570 is 57.0 kg, or 125.7 lb; the prefix goes in
        // front, and a null prefix adds nothing.
        assertEquals("Suggested: 125.7lb", DataUtils.getWeightStr(570, (byte) 1, "Suggested: ", app));
        assertEquals("57.0kg", DataUtils.getWeightStr(570, (byte) 0, null, app));
        UserInfo ann = user(2, 30, 160, 0);
        ann.setName("Ann");
        assertEquals(ann, DataUtils.getUserByName("Ann", Collections.singletonList(ann)));
        assertNull(DataUtils.getUserByName("Bob", Collections.singletonList(ann)));
    }
}
