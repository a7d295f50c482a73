/*
 * Stand-in for the scale maker's SDK class (not served by any registry): the masses, in kg, that
 * GetMoreFatData works out from a measurement.
 */
package cn.net.aicare;

public class MoreFatData {
    private final double fat, muscleMass, protein;

    MoreFatData(double fat, double muscleMass, double protein) {
        this.fat = fat;
        this.muscleMass = muscleMass;
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getProtein() {
        return protein;
    }
}
