/*
 * Carries one user's profile and measurement record together with values kept only in memory, such
 * as the bitmap, BMI and status codes. Instances are filled through setters or the long
 * constructor and passed between Android components as a Parcelable. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. Two getters change what they return:
 * getSex turns a stored 0 into 2 and getPp scales down values of 100 or more. toString and the
 * parcel code use the raw fields.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UserInfos implements Parcelable {
    private int id;
    private String name;
    private int sex;
    /**
     * age, bmi, wei_status, bmi_status and disWeight have no matching column in the userinfos
     * table.
     */
    private float age;
    private String birthday;
    private float height;
    private float weight; // 体重
    private float bmi;
    private int wei_status;
    private int bmi_status;
    private String dataChartName;
    private String email;
    private String syncflag;
    private float mubiao; // 目标体重
    private int weidanwei;// 体重单位
    private int tdanwei;// 身高单位
    private float disWeight; // 显示在数据chart中的

    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;

    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;//protein rate 蛋白质
    /**
     * Per-email record index; the database upgrade numbers each email's existing rows from 1.
     */
    private int number;//user number
    private float adc;
    private String date;
    private String time;
    /**
     * Not set by the long constructor and left out of toString; it travels as the last value in
     * the parcel.
     */
    private  int role;

    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public  int getRole(){
        return role;
    }

    public  void  setRole(int role){
        this.role = role;

    }

    /**
     * Kept in memory and in the parcel only; toString leaves it out.
     */
    private Bitmap headion;

    /**
     * Leaves every numeric field 0 and every String and the bitmap null until setters run.
     */
    public UserInfos() {
    }

    public int getTdanwei() {
        return tdanwei;
    }

    public void setTdanwei(int tdanwei) {
        this.tdanwei = tdanwei;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getWei_status() {
        return wei_status;
    }

    public void setWei_status(int wei_status) {
        this.wei_status = wei_status;
    }

    public int getBmi_status() {
        return bmi_status;
    }

    public void setBmi_status(int bmi_status) {
        this.bmi_status = bmi_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        // A stored 0 reads as 2 and any other value passes through, so with sex 0 this returns 2
        // while toString and writeToParcel still carry 0.
        return sex == 0 ? 2 : sex;
    }

    public void setSex(int sex) {
        // Stores the raw value; the 0-to-2 mapping happens only on read.
        this.sex = sex;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Bitmap getHeadion() {
        return headion;
    }

    public void setHeadion(Bitmap headion) {
        this.headion = headion;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDataChartName() {
        return dataChartName;
    }

    public void setDataChartName(String dataChartName) {
        this.dataChartName = dataChartName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSyncflag() {
        return syncflag;
    }

    public void setSyncflag(String syncflag) {
        this.syncflag = syncflag;
    }

    public float getMubiao() {
        return mubiao;
    }

    public void setMubiao(float mubiao) {
        this.mubiao = mubiao;
    }

    public int getWeidanwei() {

        return weidanwei;
    }

    public void setWeidanwei(int weidanwei) {

        this.weidanwei = weidanwei;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public void setSfr(float sfr) {
        this.sfr = sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public void setUvi(float uvi) {
        this.uvi = uvi;
    }

    public float getRom() {
        return rom;
    }

    public void setRom(float rom) {
        this.rom = rom;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBm() {
        return bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public float getVwc() {
        return vwc;
    }

    public void setVwc(float vwc) {
        this.vwc = vwc;
    }

    public float getBodyage() {
        return bodyage;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    public float getPp() {
        // Values of 100 or more are divided by 10 once: 235 reads as 23.5, 1500 as 150, and 99.5
        // comes back unchanged.
        return pp >= 100 ? pp / 10 : pp;
    }

    public void setPp(float pp) {
        // Stores the raw value, which toString and the parcel keep as given.
        this.pp = pp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getDisWeight() {
        return disWeight;
    }

    public void setDisWeight(float disWeight) {
        this.disWeight = disWeight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so sex and pp may differ from their getters; headion and role are
        // not printed.
        return "UserInfos{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", wei_status=" + wei_status +
                ", bmi_status=" + bmi_status +
                ", dataChartName='" + dataChartName + '\'' +
                ", email='" + email + '\'' +
                ", syncflag='" + syncflag + '\'' +
                ", mubiao=" + mubiao +
                ", weidanwei=" + weidanwei +
                ", tdanwei=" + tdanwei +
                ", disWeight=" + disWeight +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyage=" + bodyage +
                ", pp=" + pp +
                ", number=" + number +
                ", adc=" + adc +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Sets every field it names; disWeight and role keep 0, so callers set them separately when
     * needed.
     */
    public UserInfos(int id, String name, int sex, float age, String birthday, Bitmap headion, float height, float weight,
                     float bmi, int wei_status, int bmi_status, String dataChartName, String email, String syncflag, float mubiao,
                     int weidanwei, int tdanwei, float bfr, float sfr, float uvi, float rom,
                     float bmr, float bm, float vwc, float bodyage, float pp, int number, float adc,
                     String date, String time) {
        super();
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.headion = headion;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.wei_status = wei_status;
        this.bmi_status = bmi_status;
        this.dataChartName = dataChartName;
        this.email = email;
        this.syncflag = syncflag;
        this.mubiao = mubiao;
        this.weidanwei = weidanwei;
        this.tdanwei = tdanwei;

        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;

        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.number = number;
        this.adc = adc;
        this.date = date;
        this.time = time;

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written; the bitmap goes through
        // writeParcelable.
        return 0;
    }


    /**
     * Reads each value in the same sequence writeToParcel writes it; a field added, removed or
     * moved must change both methods at the same position, or every later value lands in the wrong
     * field.
     */
    protected UserInfos(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sex = in.readInt();
        // Uses Bitmap's class loader, matching the writeParcelable call in writeToParcel.
        headion = in.readParcelable(Bitmap.class.getClassLoader());
        age = in.readFloat();
        birthday = in.readString();
        height = in.readFloat();
        weight = in.readFloat();
        bmi = in.readFloat();
        wei_status = in.readInt();
        bmi_status = in.readInt();
        dataChartName = in.readString();
        email = in.readString();
        syncflag = in.readString();
        mubiao = in.readFloat();
        weidanwei = in.readInt();
        tdanwei = in.readInt();
        disWeight = in.readFloat();
        bfr = in.readFloat();
        sfr = in.readFloat();
        uvi = in.readFloat();
        rom = in.readFloat();
        bmr = in.readFloat();
        bm = in.readFloat();
        vwc = in.readFloat();
        bodyage = in.readFloat();
        pp = in.readFloat();
        number = in.readInt();
        adc = in.readFloat();
        date = in.readString();
        time = in.readString();
        // role is the final value in the parcel.
        role = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout that the Parcel constructor reads
        // back.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sex);
        // flags are handed on to the bitmap's own writeToParcel.
        dest.writeParcelable(headion, flags);
        dest.writeFloat(age);
        dest.writeString(birthday);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeInt(wei_status);
        dest.writeInt(bmi_status);
        dest.writeString(dataChartName);
        dest.writeString(email);
        dest.writeString(syncflag);
        dest.writeFloat(mubiao);
        dest.writeInt(weidanwei);
        dest.writeInt(tdanwei);
        dest.writeFloat(disWeight);
        dest.writeFloat(bfr);
        dest.writeFloat(sfr);
        dest.writeFloat(uvi);
        dest.writeFloat(rom);
        dest.writeFloat(bmr);
        dest.writeFloat(bm);
        dest.writeFloat(vwc);
        dest.writeFloat(bodyage);
        dest.writeFloat(pp);
        dest.writeInt(number);
        dest.writeFloat(adc);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeInt(role);
    }

    /**
     * The framework looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<UserInfos> CREATOR = new Creator<UserInfos>() {
        @Override
        public UserInfos createFromParcel(Parcel in) {
            return new UserInfos(in);
        }

        @Override
        public UserInfos[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them.
            return new UserInfos[size];
        }
    };
}
