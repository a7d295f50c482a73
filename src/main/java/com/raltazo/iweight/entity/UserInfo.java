/*
 * Adds the FatData measurement currently on screen to the stored user record, and exposes the
 * inherited headion, mubiao and weidanwei values as photo, target and weight unit.
 */
package com.raltazo.iweight.entity;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.graphics.Bitmap;

/**
 * 界面使用的用户：UserInfos中的用户记录，加上正在显示的测量数据
 */
public class UserInfo extends UserInfos {
    private FatData fatData;

    public Bitmap getPhoto() {
        return getHeadion();
    }

    public void setPhoto(Bitmap photo) {
        setHeadion(photo);
    }

    public float getTarget() {
        return getMubiao();
    }

    public void setTarget(float target) {
        setMubiao(target);
    }

    public int getWeiUnit() {
        return getWeidanwei();
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }
}
