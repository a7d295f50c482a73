/*
 * Stand-in for the scale maker's SDK class (not served by any registry): fat, muscle and protein
 * mass from the weight (kg) and the body fat, muscle and protein rates (%). Without a body fat
 * rate the measurement holds no body composition, and there is nothing to compute.
 */
package cn.net.aicare;

public class GetMoreFatData {

    public static MoreFatData getMoreFatData(int sex, float height, float weight, float bfr, float rom, float pp) {
        if (weight <= 0 || bfr <= 0) {
            return null;
        }
        return new MoreFatData(weight * bfr / 100, weight * rom / 100, weight * pp / 100);
    }
}
