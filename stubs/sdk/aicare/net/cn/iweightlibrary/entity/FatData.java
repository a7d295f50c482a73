/*
 * Stand-in for the scale maker's SDK class (not served by any registry): one measurement as the
 * scale sends it, weight in kg and the body-composition figures, 0 where the scale gave none.
 */
package aicare.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one measurement's weight and body-composition figures as immutable values and parcels
 * them, writing nine floats, then bodyAge as an int, then pp, in the same order the Parcel
 * constructor reads them back.
 */
public class FatData implements Parcelable {
    private final float weight, bmi, bfr, sfr, uvi, rom, bmr, bm, vwc, pp;
    private final int bodyAge;

    public FatData(float weight, float bmi, float bfr, float sfr, float uvi, float rom, float bmr,
                   float bm, float vwc, int bodyAge, float pp) {
        this.weight = weight;
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyAge = bodyAge;
        this.pp = pp;
    }

    protected FatData(Parcel in) {
        this(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                in.readFloat(), in.readFloat(), in.readFloat(), in.readInt(), in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (float f : new float[]{weight, bmi, bfr, sfr, uvi, rom, bmr, bm, vwc}) {
            dest.writeFloat(f);
        }
        dest.writeInt(bodyAge);
        dest.writeFloat(pp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FatData> CREATOR = new Creator<FatData>() {
        @Override
        public FatData createFromParcel(Parcel in) {
            return new FatData(in);
        }

        @Override
        public FatData[] newArray(int size) {
            return new FatData[size];
        }
    };

    public float getWeight() {
        return weight;
    }

    public float getBmi() {
        return bmi;
    }

    public float getBfr() {
        return bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public float getRom() {
        return rom;
    }

    public float getBmr() {
        return bmr;
    }

    public float getBm() {
        return bm;
    }

    public float getVwc() {
        return vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public float getPp() {
        return pp;
    }
}
