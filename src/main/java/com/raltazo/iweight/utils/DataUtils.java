/*
 * Turns one FatData measurement and a user's sex, age, height and weight unit into display rows
 * for the analysis page. getParamItems walks the requested ids in order, picks a value and a
 * divider set for each, and routes both through rateItem or massItem. Both of those use getState
 * to place the value in a segment. Rate dividers are raw percentages; mass dividers are weight
 * times those percentages. The other helpers convert id lists, labels, heights and weights to
 * text, and build the scale library's User from a UserInfo.
 */
package com.raltazo.iweight.utils;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;

import android.content.Context;
import android.text.TextUtils;

import cn.net.aicare.GetMoreFatData;
import cn.net.aicare.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据处理工具类：参数列表、各参数的范围分段(kg)、单位换算后的显示文字
 */
public class DataUtils {

    /**
     * Inverse of str2list: the list [19, 17] becomes "19,17".
     */
    public static String list2str(List<Integer> list) {
        return TextUtils.join(",", list);
    }

    public static List<Integer> str2list(String str) {
        List<Integer> list = new ArrayList<>();
        // Blank pieces are skipped, so an empty string gives an empty list; a non-numeric piece
        // throws NumberFormatException.
        for (String s : str.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(Integer.parseInt(s.trim()));
            }
        }
        return list;
    }

    public static float getKgWeight(FatData fatData) {
        // Every kg-based value in getParamItems starts from this weight passed through
        // baoLiuYiWei.
        return UtilsSundry.baoLiuYiWei(fatData.getWeight());
    }

    /**
     * 按ids的顺序为每个参数生成一项；状态为数值所在分段的下标，没有数据为-1
     */
    public static List<ChildItem> getParamItems(FatData fatData, UserInfo userInfo, Context context, List<Integer> ids) {
        List<ChildItem> items = new ArrayList<>();
        int sex = userInfo.getSex();
        float age = userInfo.getAge();
        float height = userInfo.getHeight();
        int unit = userInfo.getWeiUnit();
        float weight = getKgWeight(fatData);
        float bfr = fatData.getBfr();
        // Fat, muscle and protein come from one library call; the cases below use 0 when it
        // returns null.
        MoreFatData more = GetMoreFatData.getMoreFatData(sex, height, weight, bfr, fatData.getRom(), fatData.getPp());
        float standard = getStandardWeight(sex, height);
        for (int id : ids) {
            // Ids with no case, such as 15 and 16, add no row.
            switch (id) {
                case 19:
                    items.add(massItem(context, id, R.string.title_weight, weight, unit, getWeightDivider(height)));
                    break;
                case 17:
                    items.add(rateItem(context, id, R.string.title_bmi, fatData.getBmi(), "", getBmiDivider(sex, age)));
                    break;
                case 18:
                    items.add(rateItem(context, id, R.string.title_bfr, bfr, "%", getBfrDivider(age, sex)));
                    break;
                case 1:
                    items.add(rateItem(context, id, R.string.title_vwc, fatData.getVwc(), "%", getVwcDivider(sex)));
                    break;
                case 2:
                    // 骨量很小，英石显示为磅
                    items.add(massItem(context, id, R.string.title_bm, fatData.getBm(), unit == 2 ? 1 : unit, getBmDivider(sex, weight)));
                    break;
                case 3:
                    items.add(rateItem(context, id, R.string.title_bmr, fatData.getBmr(), "kcal", getBmrDivider(age, sex, weight)));
                    break;
                case 0:
                    items.add(rateItem(context, id, R.string.title_rom, fatData.getRom(), "%", getRomDivider(sex)));
                    break;
                case 4:
                    items.add(rateItem(context, id, R.string.title_uvi, fatData.getUvi(), "", getUviDivider()));
                    break;
                case 5:
                    items.add(rateItem(context, id, R.string.title_sfr, fatData.getSfr(), "%", getSfrDivider(sex)));
                    break;
                case 6:
                    items.add(rateItem(context, id, R.string.title_pp, fatData.getPp(), "%", getPPDivider(sex)));
                    break;
                case 7:
                    // Body age at or below the user's age gives state 0, above it gives 1, and 0
                    // or less means no data.
                    int bodyAge = fatData.getBodyAge();
                    items.add(new ChildItem(id, R.string.title_bodyage, "" + bodyAge, "",
                            bodyAge <= 0 ? -1 : (bodyAge <= age ? 0 : 1)));
                    break;
                case 8:
                    items.add(massItem(context, id, R.string.title_sw, standard, unit, null));
                    break;
                case 9:
                    // With no weight, the row shows no data, because massItem treats 0 as missing.
                    if (weight <= 0) {
                        items.add(massItem(context, id, R.string.title_cw, 0, unit, null));
                    } else {
                        // Shows the signed distance from standard weight: 62 kg against a 59.5 kg
                        // standard gives +2.5 in the user's unit.
                        String[] arr = UtilsSundry.unitConversion_cwArr(context, unit, Math.abs(weight - standard));
                        items.add(new ChildItem(id, R.string.title_cw, (weight < standard ? "-" : "+") + arr[0], arr[1], 0));
                    }
                    break;
                case 10:
                    items.add(massItem(context, id, R.string.title_fat, more == null ? 0 : (float) more.getFat(), unit,
                            getFatDivider(weight, age, sex)));
                    break;
                case 11:
                    // Fat-free weight is the measured weight minus the library's fat mass.
                    items.add(massItem(context, id, R.string.title_rfw, more == null ? 0 : weight - (float) more.getFat(), unit, null));
                    break;
                case 12:
                    items.add(massItem(context, id, R.string.title_mm, more == null ? 0 : (float) more.getMuscleMass(), unit,
                            getMuscleMassDivider(sex, weight)));
                    break;
                case 13:
                    items.add(massItem(context, id, R.string.title_pro, more == null ? 0 : (float) more.getProtein(), unit,
                            getProDivider(sex, weight)));
                    break;
                case 14:
                    // Fat level reuses the body-fat-rate dividers and shows only a state, with no
                    // value text.
                    items.add(new ChildItem(id, R.string.title_fl, "", "", bfr > 0 ? getState(bfr, getBfrDivider(age, sex)) : -1));
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    private static ChildItem rateItem(Context context, int id, int title, float value, String unit, float[] dividers) {
        // Zero or less means no measurement: the row shows R.string.zanwu with state -1.
        if (value <= 0) {
            return new ChildItem(id, title, context.getString(R.string.zanwu), "", -1);
        }
        // Id 3 is shown as a whole number; other rates go through baoLiuYiWei.
        String valueStr = id == 3 ? "" + Math.round(value) : "" + UtilsSundry.baoLiuYiWei(value);
        return new ChildItem(id, title, valueStr, unit, getState(value, dividers));
    }

    /**
     * 质量类参数：kgValue按用户的体重单位显示，状态按kg的分段计算；没有分段的为0
     */
    private static ChildItem massItem(Context context, int id, int title, float kgValue, int weightUnit, float[] dividers) {
        // A kg value of 0 or less shows R.string.zanwu with state -1.
        if (kgValue <= 0) {
            return new ChildItem(id, title, context.getString(R.string.zanwu), "", -1);
        }
        String[] arr = UtilsSundry.unitConversion_cwArr(context, weightUnit, kgValue);
        // Rows without dividers, such as standard weight, get state 0.
        return new ChildItem(id, title, arr[0], arr[1], dividers == null ? 0 : getState(kgValue, dividers));
    }

    /**
     * 数值所在分段的下标：分段数为分割点数加一
     */
    private static int getState(float value, float[] dividers) {
        int state = 0;
        // With ascending dividers the count is the segment index, and a value equal to a divider
        // falls in the upper segment: 24 against 18.5, 24 and 28 gives 2.
        for (float divider : dividers) {
            if (value >= divider) {
                state++;
            }
        }
        return state;
    }

    // 体重：BMI 18.5、24、28对应的体重
    public static float[] getWeightDivider(float height) {
        // Takes the BMI cut points through sex 1 and age 0.
        float[] bmi = getBmiDivider(1, 0);
        // Height is in cm, so dividing by 10000 gives square metres: 170 cm gives 2.89, and
        // dividers of 53.5, 69.4 and 80.9 kg.
        float square = height * height / 10000;
        return new float[]{bmi[0] * square, bmi[1] * square, bmi[2] * square};
    }

    public static float[] getBmiDivider(int sex, float age) {
        // The same three cut points come back for every sex and age.
        return new float[]{18.5f, 24f, 28f};
    }

    // 体脂率：偏低、标准、偏高、肥胖
    public static float[] getBfrDivider(float age, int sex) {
        if (sex == 1) {
            // Sex 1 uses the first table and any other value the second; the age bands are under
            // 40, 40 to under 60, and 60 or more.
            return age < 40 ? new float[]{8, 20, 25} : age < 60 ? new float[]{11, 22, 28} : new float[]{13, 25, 30};
        }
        return age < 40 ? new float[]{21, 33, 39} : age < 60 ? new float[]{23, 34, 40} : new float[]{24, 36, 42};
    }

    public static float[] getVwcDivider(int sex) {
        return sex == 1 ? new float[]{55, 65} : new float[]{45, 60};
    }

    public static float[] getBmDivider(int sex, float weight) {
        float standard;
        if (sex == 1) {
            // A standard is chosen by weight band and the dividers are 0.1 kg either side: a 70 kg
            // man gets 2.9, so 2.8 and 3.0.
            standard = weight < 60 ? 2.5f : weight <= 75 ? 2.9f : 3.2f;
        } else {
            standard = weight < 45 ? 1.8f : weight <= 60 ? 2.2f : 2.5f;
        }
        return new float[]{standard - 0.1f, standard + 0.1f};
    }

    // 基础代谢：体重乘以按年龄、性别的每公斤基础代谢
    public static float[] getBmrDivider(float age, int sex, float weight) {
        float perKg;
        if (sex == 1) {
            perKg = age < 18 ? 27.0f : age < 30 ? 24.0f : age < 50 ? 22.3f : 21.5f;
        } else {
            perKg = age < 18 ? 25.3f : age < 30 ? 23.6f : age < 50 ? 21.7f : 20.7f;
        }
        // Single divider, for example sex 1, age 25 and 70 kg give 70 × 24.0 = 1680 kcal.
        return new float[]{Math.round(weight * perKg)};
    }

    public static float[] getRomDivider(int sex) {
        return sex == 1 ? new float[]{33.3f, 39.4f} : new float[]{24.3f, 30.4f};
    }

    public static float[] getUviDivider() {
        return new float[]{10, 15};
    }

    public static float[] getSfrDivider(int sex) {
        return sex == 1 ? new float[]{8.6f, 16.7f} : new float[]{18.5f, 26.7f};
    }

    public static float[] getPPDivider(int sex) {
        return sex == 1 ? new float[]{16, 18} : new float[]{14, 16};
    }

    public static float[] getFatDivider(float weight, float age, int sex) {
        // The body-fat-rate dividers are taken as percentages of weight: 70 kg with 8, 20 and 25
        // gives 5.6, 14 and 17.5 kg.
        return percentOf(weight, getBfrDivider(age, sex));
    }

    public static float[] getMuscleMassDivider(int sex, float weight) {
        return percentOf(weight, getRomDivider(sex));
    }

    public static float[] getProDivider(int sex, float weight) {
        return percentOf(weight, getPPDivider(sex));
    }

    private static float[] percentOf(float weight, float[] rates) {
        float[] arr = new float[rates.length];
        for (int i = 0; i < rates.length; i++) {
            arr[i] = weight * rates[i] / 100;
        }
        return arr;
    }

    public static String[] getLabel(float[] arr) {
        String[] labels = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            float value = UtilsSundry.baoLiuYiWei(arr[i]);
            // A trailing .0 is dropped: 24.0 becomes "24", while 18.5 stays "18.5".
            labels[i] = value == (int) value ? "" + (int) value : "" + value;
        }
        return labels;
    }

    /**
     * kg的分割点按体重单位显示：0 kg，1 lb，2 st，3 斤
     */
    public static String[] getLabel(float[] arr, byte weightUnit) {
        // Stone labels come straight from kg2st; other units convert each kg point, then reuse the
        // plain formatter.
        if (weightUnit == 2) {
            String[] labels = new String[arr.length];
            for (int i = 0; i < arr.length; i++) {
                labels[i] = UtilsSundry.kg2st(arr[i]);
            }
            return labels;
        }
        float[] converted = new float[arr.length];
        for (int i = 0; i < arr.length; i++) {
            converted[i] = weightUnit == 1 ? UtilsSundry.kg2lb(arr[i]) : weightUnit == 3 ? UtilsSundry.kg2jin(arr[i]) : arr[i];
        }
        return getLabel(converted);
    }

    public static UserInfo getUserByName(String name, List<UserInfo> list) {
        for (UserInfo userInfo : list) {
            // TextUtils.equals treats two nulls as equal; the first match in list order wins.
            if (TextUtils.equals(name, userInfo.getName())) {
                return userInfo;
            }
        }
        return null;
    }

    public static String getHeightStr(float height, int heightUnit, Context context) {
        // Inch mode rounds to whole cm before splitting into feet and inches, shown as
        // feet'inches".
        if (heightUnit == StringConstant.HEIGHT_UNIT_INCH) {
            int cm = Math.round(height);
            return UtilsSundry.getFeet(cm) + "'" + UtilsSundry.getInch(cm) + "\"";
        }
        return Math.round(height) + "cm";
    }

    /**
     * @param weight 十倍的kg体重
     * @param prefix 加在数值前的文字，可为null
     */
    public static String getWeightStr(float weight, byte unit, String prefix, Context context) {
        // weight is in tenths of a kg, so 655 is converted as 65.5 kg.
        String[] arr = UtilsSundry.unitConversion_cwArr(context, unit, weight / 10);
        return (prefix == null ? "" : prefix) + arr[0] + arr[1];
    }

    // 标准体重：男(身高-80)×0.7，女(身高-70)×0.6
    public static float getStandardWeight(int sex, float height) {
        // Example: sex 1 at 170 cm gives (170 - 80) × 0.7 = 63 kg; sex 2 at 160 cm gives (160 -
        // 70) × 0.6 = 54 kg.
        return UtilsSundry.baoLiuYiWei(sex == 1 ? (height - 80) * 0.7f : (height - 70) * 0.6f);
    }

    public static User userInfo2User(UserInfo userInfo) {
        // Age and height are rounded to integers, and weight is sent in tenths of a kg, so 65.5 kg
        // becomes 655.
        return new User(userInfo.getNumber(), userInfo.getSex(), Math.round(userInfo.getAge()),
                Math.round(userInfo.getHeight()), Math.round(userInfo.getWeight() * 10));
    }
}
