/*
 * Single callback whose flag is the success result passed by whoever performs the delete.
 */
package com.raltazo.iweight.impl;

/**
 * 云端删除用户的结果
 */
public interface OnDeleteUserListener {
    void onDeleteState(boolean state);
}
