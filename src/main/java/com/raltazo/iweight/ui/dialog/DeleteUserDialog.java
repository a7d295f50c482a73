/*
 * Confirmation dialog that puts the user's name in its message and, on OK, hands that same
 * UserInfo to the listener; cancel only dismisses. The dialog itself deletes nothing.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;

/**
 * 删除用户的确认弹窗：确认后交给监听者删除，取消则关闭
 */
public class DeleteUserDialog extends AlertDialog {

    public DeleteUserDialog(Context context, final UserInfo userInfo, final OnDeleteUserListener listener) {
        super(context);
        setTitle(R.string.delete_user);
        setMessage(context.getString(R.string.delete_user_msg, userInfo.getName()));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> listener.onDeleteUser(userInfo));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> dismiss());
    }

    public interface OnDeleteUserListener {
        void onDeleteUser(UserInfo userInfo);
    }
}
