/*
 * Screen for creating or editing one stored user of the logged-in account, and for deleting it.
 * initData picks the mode from the launching intent's REQUEST_CODE extra (no extra means add; code
 * 4, or code 7 for the current user, means sync; other code 7 means update) and loads the user
 * list, then setData fills the inherited form items from userInfo. Form callbacks change userInfo
 * and enable the confirm button. Until a target weight is set explicitly, they also recompute the
 * target from sex and height. Deletion goes through a confirm dialog and a server request, then a
 * local delete that renumbers the remaining users.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.DeleteUserDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.suke.widget.SwitchButton;

import java.util.List;

public class EditUserActivity extends EditUserBaseActivity implements DeleteUserDialog.OnDeleteUserListener,
        OnDeleteUserListener {
    private static final int TYPE_UPDATE_USER = 1;
    private static final int TYPE_ADD_USER = 3;

    /**
     * Chosen in initData; stays TYPE_ADD_USER when the intent has no REQUEST_CODE extra or carries
     * a code other than 4 or 7.
     */
    private int type = TYPE_ADD_USER;
    /**
     * Once true, changeTarget stops replacing the target with the computed standard weight; set by
     * any target edit or by loading an existing user.
     */
    private boolean isSetTarget = false;
    /**
     * Passed to changeHeight on a sex change; true for loaded users and after any height edit.
     */
    private boolean isSetHeight = false;
    private UserInfosSQLiteDAO dao;
    /**
     * Users stored under the login address; deleteUser removes from it and renumbers the users
     * that remain.
     */
    private List<UserInfo> userInfoList;
    /**
     * Held only while the service is bound, so updateUserNumber can sync the new current user
     * after a deletion.
     */
    private WBYService.WBYBinder binder;
    /**
     * Non-null only while the delete dialog exists; clearing it on dismiss makes the next open
     * build a fresh dialog.
     */
    private DeleteUserDialog dialog;

    @Override
    protected void onGetDID(int did) {
    }

    private static final int TYPE_SYNC_USER = 2;

    @Override
    protected void onEditSetTarget(View v) {
        // Marks the target as chosen by the user, so later sex or height changes no longer
        // recompute it.
        isSetTarget = true;
    }

    @Override
    protected void onEditSetBirth(View v) {

    }

    @Override
    protected void onEditSetHeight(View v) {

    }

    @Override
    protected void onEditUserQuery() {
        // Every type writes the edited user to the database (a new user is added) and returns its
        // name with the deleted flag false.
        switch (type) {
            case TYPE_ADD_USER:
                dao.addUserInfo(userInfo);
                setResultToActivity(userInfo.getName(), false);
                finish();
                break;
            case TYPE_UPDATE_USER:
                dao.updateUserInfo(userInfo);
                setResultToActivity(userInfo.getName(), false);
                finish();
                break;
            case TYPE_SYNC_USER:
                dao.updateUserInfo(userInfo);
                setResultToActivity(userInfo.getName(), false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNameChanged(String value) {
        userInfo.setName(value);
        // Any edit enables confirm, which setData disables for existing users until something
        // changes.
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.edit_user_title);
        // Must run before setData, which reads the userInfo and type that initData sets.
        initData();
        setData();

        findViewById(R.id.edit_user_item_athlete_mode).setVisibility(View.VISIBLE);
        final View athleteModeTipTextView = findViewById(R.id.athlete_mode_tip_tv);
        final SwitchButton athleteModeSwitch = findViewById(R.id.switch_athlete_mode);
        // role 1 = athlete mode, 0 = normal
        if (userInfo.getRole() == 1) {
            athleteModeTipTextView.setVisibility(View.VISIBLE);
            athleteModeSwitch.setChecked(true);
        }
        // Attached after the initial setChecked, so loading a role of 1 does not enable confirm;
        // toggling stores the role and shows or hides the tip.
        athleteModeSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                userInfo.setRole(1);
                btnEditUserQuery.setEnabled(true);
                athleteModeTipTextView.setVisibility(View.VISIBLE);
            } else {
                userInfo.setRole(0);
                btnEditUserQuery.setEnabled(true);
                athleteModeTipTextView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_delete_user) {
            showDeleteUserDialog(userInfo);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示删除用户弹窗
     *
     * @param userInfo
     */
    private void showDeleteUserDialog(UserInfo userInfo) {
        // Reuses an open dialog; dismissing it by any path runs hideDeleteUserDialog, which drops
        // the reference.
        if (dialog == null) {
            dialog = new DeleteUserDialog(this, userInfo, this);
            dialog.setOnDismissListener(dialog1 -> hideDeleteUserDialog());
        }
        dialog.show();
    }

    /**
     * 隐藏用户删除弹窗
     */
    private void hideDeleteUserDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDeleteUser(UserInfo userInfo) {
        hideDeleteUserDialog();
        // Push id from preferences, empty when absent, is sent with the delete request, and this
        // activity is passed as the result listener.
        String pushId = (String) SPUtils.get(this, StringConstant.Push_userid, "");
        showLoadingDialog(-1);
        VolleyConnectServer.deleteUser(userInfo.getEmail(), userInfo.getName(), pushId, this);
    }

    @Override
    public void onDeleteState(boolean state) {
        if (state) {
            // The local delete happens only after the server reports success; on failure the
            // database is left unchanged, and the loading dialog closes in both cases.
            deleteUser(userInfo);
            T.showShort(this, R.string.shanchuchenggong);
        } else {
            T.showShort(this, R.string.shanchushibai);
        }
        hideLoadingDialog();
    }

    /**
     * 删除用户
     */
    private void deleteUser(UserInfo userInfo) {
        dao.deleteUser(userInfo);
        userInfoList.remove(userInfo);
        // If users remain, the freed number goes to the database and to updateUserNumber to close
        // the gap; otherwise the stored current user name is cleared.
        if (userInfoList.size() > 0) {
            dao.updateUsersNumber(userInfo.getEmail(), userInfo.getNumber());
            updateUserNumber(userInfo.getNumber());
        } else {
            SPUtils.remove(this, StringConstant.SP_CurrentUserName);
        }
        // true tells the caller that this name was deleted rather than saved.
        setResultToActivity(userInfo.getName(), true);
        finish();
    }

    /**
     * 更新用户列表中的编号顺序
     *
     * @param number
     */
    private void updateUserNumber(int number) {
        // In list order, each user numbered above the freed slot takes it and the counter
        // advances: deleting 2 from 1, 2, 3, 4 leaves 1, 3, 4, which become 1, 2, 3.
        for (UserInfo userInfo : userInfoList) {
            int num = userInfo.getNumber();
            if (num > number) {
                userInfo.setNumber(number);
                number++;
            }
        }
        // The last user in the list becomes the stored current user, and it is synced through the
        // binder only when the service is connected.
        UserInfo userInfo = userInfoList.get(userInfoList.size() - 1);
        SPUtils.put(this, StringConstant.SP_CurrentUserName, userInfo.getName());
        if (binder != null && binder.isConnected()) {
            binder.syncUser(DataUtils.userInfo2User(userInfo));
        }
    }

    @Override
    protected void onSexChanged(int id) {
        super.onSexChanged(id);
        // Both sex choices refresh the height with isSetHeight and, unless a target was set,
        // recompute the standard target.
        switch (id) {
            case R.id.rb_act_edit_user_base_male:
                changeHeight(isSetHeight);
                changeTarget();
                break;
            case R.id.rb_act_edit_user_base_female:
                changeHeight(isSetHeight);
                changeTarget();
                break;
            default:
                break;
        }
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
        userInfo.setPhoto(bitmap);
        civActEditUserBasePhoto.setImageBitmap(bitmap);
        btnEditUserQuery.setEnabled(true);
    }

    private void setData() {
        Bitmap photo = userInfo != null ? userInfo.getPhoto() : null;
        setPhoto(photo);

        // Sex defaults to 1 when no user is loaded.
        int sex = userInfo != null ? userInfo.getSex() : 1;
        setSex(sex);

        nameItem.value = userInfo.getName();

        birthItem.value = userInfo.getBirthday();

        heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);

        // Existing users show their stored target and start with confirm disabled; a new user
        // starts with confirm enabled and a computed standard target.
        if (type == TYPE_UPDATE_USER || type == TYPE_SYNC_USER) {
            btnEditUserQuery.setEnabled(false);
            targetItem.value = getTargetValue(userInfo.getTarget(),
                    (byte) userInfo.getWeiUnit(), true);
        } else {
            btnEditUserQuery.setEnabled(true);
            changeTarget();
        }
        setValues();
    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        if (intent.hasExtra("REQUEST_CODE")) {
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            // Code 4 always edits in sync mode, while code 7 uses sync only for the current user;
            // any other code changes nothing here.
            if (requestCode == 4) {
                type = TYPE_SYNC_USER;
                setEditUserValues(intent);
            } else if (requestCode == 7) {
                boolean isCurrentUser = intent.getBooleanExtra("IS_CURRENT_USER", false);
                if (isCurrentUser) {
                    type = TYPE_SYNC_USER;
                } else {
                    type = TYPE_UPDATE_USER;
                }
                setEditUserValues(intent);
            }
        } else {
            userInfo = new UserInfo();
            // The new user joins this login's users after the last number.
            userInfo.setEmail((String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, ""));
            userInfoList = dao.getUserList(userInfo.getEmail());
            // With three stored users, the new one gets number 4.
            userInfo.setNumber(userInfoList.size() + 1);
        }
    }

    private void setEditUserValues(Intent intent) {
        // USER_INFO carries a user name, which is looked up among the login's users.
        String userName = intent.getStringExtra("USER_INFO");
        String login_Address = (String) SPUtils.get(this,
                StringConstant.SP_Login_ADDRESS, "");
        userInfoList = dao.getUserList(login_Address);
        userInfo = DataUtils.getUserByName(userName, userInfoList);
        // Both flags start true, so a loaded user's saved target is not overwritten by a computed
        // standard weight.
        isSetHeight = true;
        isSetTarget = true;
    }

    /**
     * 设置目标体重
     */
    private void changeTarget() {
        // Skipped once a target is set; otherwise stores the standard weight for the user's sex
        // and height, with negative results clamped to 0.
        if (!isSetTarget) {
            float targetWei = DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight());
            if (targetWei < 0) {
                targetWei = 0;
            }
            userInfo.setTarget(targetWei);
            // The target is scaled by 10 before formatting, so a 65.0 target is passed as 650.
            String targetWeiStr = DataUtils.getWeightStr(targetWei * 10, (byte) userInfo.getWeiUnit(), null, this);
            targetItem.value = getString(R.string.best_wei) + targetWeiStr;
            setTargetItem();
        }
    }

    //编辑页面-目标体重发生变化
    @Override
    public void onTargetChanged(int weight, byte unit) {
        super.onTargetChanged(weight, unit);
        // A target pick in either unit path freezes the target against later recomputation.
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    public void onTargetStChanged(int decimal, int targetPosition) {
        super.onTargetStChanged(decimal, targetPosition);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    //编辑页面-身高发生变化
    @Override
    public void onHeightChanged(int value) {
        super.onHeightChanged(value);
        // A height edit recomputes the target unless one was already set.
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    //编辑页面-英尺英寸修改身高
    @Override
    public void onHeightInchChanged(int value, int inch) {
        super.onHeightInchChanged(value, inch);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    //编辑页面-出生日期变化
    @Override
    public void onBirthChanged(String value) {
        super.onBirthChanged(value);
        btnEditUserQuery.setEnabled(true);
    }
}
