/*
 * Base screen for editing one user. It wires the photo, sex and confirm controls, and opens a
 * picker dialog from each of the name, birthday, height and target rows. Each picked value is
 * written into userInfo, then the row text is redrawn. Subclasses must set userInfo before any
 * handler runs and must supply the abstract callbacks. They may override onServiceBound to use the
 * scale service, which is bound in onCreate and unbound in onDestroy. Height is kept in cm and
 * target weight in kg, whatever unit is shown.
 */
package com.raltazo.iweight.ui.base;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.io.FileNotFoundException;
import java.util.Locale;

import butterknife.BindView;

/**
 * 编辑用户页面基类：头像、名字、性别、生日、身高、目标体重和运动员模式，各项的选择弹窗，秤服务的绑定
 */
public abstract class EditUserBaseActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for the gallery pick.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    @BindView(R.id.civ_act_edit_user_base_photo)
    protected ImageView civActEditUserBasePhoto;
    @BindView(R.id.btn_edit_user_query)
    protected Button btnEditUserQuery;
    @BindView(R.id.rg_act_edit_user_base_sex)
    RadioGroup rgSex;

    /**
     * Set by subclasses; every change handler writes into it, so it must not be null when a
     * handler runs.
     */
    protected UserInfo userInfo;
    /**
     * Read from preferences in onCreate, defaulting to centimetres; it decides between the cm
     * picker and the feet-and-inches picker.
     */
    protected int heightUnit;
    protected Item nameItem, birthItem, heightItem, targetItem;

    /**
     * Kept in a field so setSex can detach and reattach the same listener.
     */
    private final RadioGroup.OnCheckedChangeListener sexListener = (group, checkedId) -> onSexChanged(checkedId);

    /**
     * Forwards binding and unbinding of the scale service to the overridable hooks; the binder is
     * cast to WBYService.WBYBinder.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onServiceBound((WBYService.WBYBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onServiceUnbound();
        }
    };

    /**
     * 一行设置项：标签和value
     */
    public class Item {
        /**
         * Text shown after the label, with null shown as empty; after setting it, call setValues
         * or setTargetItem to redraw.
         */
        public String value;
        private final int label;
        private final TextView view;

        Item(int viewId, int label) {
            this.label = label;
            // The view is looked up at construction, so Items can be built only after
            // BaseActivity.onCreate has added the layout.
            view = findViewById(viewId);
        }

        void show() {
            // Label and value are joined by three spaces, so the label Height with the value 170cm
            // displays as "Height   170cm".
            view.setText(getString(label) + "   " + (value == null ? "" : value));
        }
    }

    /**
     * Receives picker values in the same order as the ranges given to showPickerDialog.
     */
    private interface OnPicked {
        void onPicked(int[] values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates the content and binds the views, so every lookup below depends
        // on it running first.
        super.onCreate(savedInstanceState);
        // The result is cast to int, so the stored preference must be an Integer.
        heightUnit = (int) SPUtils.get(this, StringConstant.USER_HEIGHT_UNIT, StringConstant.HEIGHT_UNIT_CM);
        nameItem = new Item(R.id.name_item, R.string.name);
        birthItem = new Item(R.id.birth_item, R.string.birthday);
        heightItem = new Item(R.id.height_item, R.string.height);
        targetItem = new Item(R.id.target_item, R.string.target);
        rgSex.setOnCheckedChangeListener(sexListener);
        civActEditUserBasePhoto.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_PHOTO));
        btnEditUserQuery.setOnClickListener(v -> onEditUserQuery());
        findViewById(R.id.name_item).setOnClickListener(v -> showNameDialog());
        // The subclass hook runs before the dialog opens, so it can prepare userInfo first.
        findViewById(R.id.birth_item).setOnClickListener(v -> {
            onEditSetBirth(v);
            showBirthDialog();
        });
        findViewById(R.id.height_item).setOnClickListener(v -> {
            onEditSetHeight(v);
            showHeightDialog();
        });
        findViewById(R.id.target_item).setOnClickListener(v -> {
            onEditSetTarget(v);
            showTargetDialog();
        });
        // BIND_AUTO_CREATE starts the service if needed; the connection is paired with
        // unbindService in onDestroy.
        bindService(new Intent(this, WBYService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parentView) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parentView) {
        return inflater.inflate(R.layout.activity_edit_user_base, parentView, false);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    protected abstract void onEditSetTarget(View v);

    protected abstract void onEditSetBirth(View v);

    protected abstract void onEditSetHeight(View v);

    protected abstract void onEditUserQuery();

    protected abstract void onNameChanged(String value);

    protected abstract void onGetImgBitmap(Bitmap bitmap);

    protected void onServiceBound(WBYService.WBYBinder binder) {
    }

    protected void onServiceUnbound() {
    }

    protected void onSexChanged(int id) {
        // The male button maps to sex 1 and any other id to 2, matching the value 1 tested by
        // changeHeight and setSex.
        userInfo.setSex(id == R.id.rb_act_edit_user_base_male ? 1 : 2);
    }

    public void onBirthChanged(String value) {
        userInfo.setBirthday(value);
        // The row shows the yyyy-MM-dd text exactly as produced by the date dialog.
        birthItem.value = value;
        setValues();
    }

    public void onHeightChanged(int value) {
        setHeight(value);
    }

    public void onHeightInchChanged(int value, int inch) {
        // Feet and inches are converted to centimetres before storing.
        setHeight(UtilsSundry.getHeight(value, inch));
    }

    /**
     * 性别变化后重新显示身高；身高未设置时按性别给默认身高
     */
    protected void changeHeight(boolean isSetHeight) {
        // A set height is rounded to whole centimetres; with no height set, the default is 170 for
        // sex 1 and 160 otherwise.
        setHeight(isSetHeight ? Math.round(userInfo.getHeight()) : userInfo.getSex() == 1 ? 170 : 160);
    }

    private void setHeight(int cm) {
        userInfo.setHeight(cm);
        // The row text uses the chosen height unit while userInfo keeps centimetres; all four rows
        // are then redrawn.
        heightItem.value = DataUtils.getHeightStr(cm, heightUnit, this);
        setValues();
    }

    /**
     * @param weight 十倍的目标体重，单位为unit(0 kg，1 lb，3 斤)
     */
    public void onTargetChanged(int weight, byte unit) {
        // Example: 655 with unit 3 gives 65.5, halved to 32.75 kg; unit 0 keeps 65.5 kg; unit 1
        // goes through lb2kg.
        float value = weight / 10f;
        setTarget(unit == 1 ? UtilsSundry.lb2kg(value) : unit == 3 ? value / 2 : value);
    }

    /**
     * @param decimal        英石之外的磅数
     * @param targetPosition 英石数
     */
    public void onTargetStChanged(int decimal, int targetPosition) {
        // Example: 10 stone and 4 pounds gives 10 * 14 + 4 = 144 lb before conversion to kg.
        setTarget(UtilsSundry.lb2kg(targetPosition * 14 + decimal));
    }

    private void setTarget(float kg) {
        userInfo.setTarget(kg);
        // userInfo keeps kg, but the row shows the value converted to the user's weight unit, with
        // the unit text appended.
        targetItem.value = getTargetValue(kg, (byte) userInfo.getWeiUnit(), true);
        setTargetItem();
    }

    /**
     * @param flag 是否带单位
     */
    protected String getTargetValue(float target, byte unit, boolean flag) {
        // arr[0] is used as the number text and arr[1] as the unit text.
        String[] arr = UtilsSundry.unitConversion_cwArr(this, unit, target);
        return flag ? arr[0] + arr[1] : arr[0];
    }

    protected void setValues() {
        nameItem.show();
        birthItem.show();
        heightItem.show();
        targetItem.show();
    }

    protected void setTargetItem() {
        targetItem.show();
    }

    protected void setPhoto(Bitmap photo) {
        civActEditUserBasePhoto.setImageBitmap(photo);
    }

    /**
     * 显示性别，不触发onSexChanged
     */
    protected void setSex(int sex) {
        // Detaching first keeps this programmatic check from writing back into userInfo through
        // onSexChanged.
        rgSex.setOnCheckedChangeListener(null);
        rgSex.check(sex == 1 ? R.id.rb_act_edit_user_base_male : R.id.rb_act_edit_user_base_female);
        rgSex.setOnCheckedChangeListener(sexListener);
    }

    protected void setResultToActivity(String name, boolean deleted) {
        // Returns the user's name under USER_INFO and the deleted flag under DELETED.
        setResult(RESULT_OK, new Intent().putExtra("USER_INFO", name).putExtra("DELETED", deleted));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a URI are ignored.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                // A stream that cannot be decoded yields null and is skipped.
                if (bitmap != null) {
                    onGetImgBitmap(bitmap);
                }
            } catch (FileNotFoundException e) {
                // A missing file is only logged, and the photo stays as it was.
                e.printStackTrace();
            }
        }
    }

    private void showNameDialog() {
        final EditText editText = new EditText(this);
        editText.setText(userInfo.getName());
        new AlertDialog.Builder(this).setTitle(R.string.name).setView(editText)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String name = editText.getText().toString().trim();
                    // Blank or whitespace-only input is ignored, so the name never becomes empty.
                    if (!name.isEmpty()) {
                        nameItem.value = name;
                        setValues();
                        onNameChanged(name);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void showBirthDialog() {
        int[] ymd = {1990, 1, 1};
        String birthday = userInfo.getBirthday();
        // The pattern guarantees three numeric parts, so the split and parse below cannot fail;
        // any other birthday keeps the defaults above.
        if (birthday != null && birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = birthday.split("-");
            for (int i = 0; i < 3; i++) {
                ymd[i] = Integer.parseInt(parts[i]);
            }
        }
        // Picker months are zero-based, hence -1 going in and +1 coming out; the result is
        // zero-padded to yyyy-MM-dd, the format getAge parses.
        new DatePickerDialog(this, (view, year, month, day) -> onBirthChanged(
                String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)), ymd[0], ymd[1] - 1, ymd[2]).show();
    }

    private void showHeightDialog() {
        int cm = Math.round(userInfo.getHeight());
        // A missing or zero height opens the picker at 170 cm.
        if (cm <= 0) {
            cm = 170;
        }
        if (heightUnit == StringConstant.HEIGHT_UNIT_INCH) {
            // Feet run from 3 to 8 and inches from 0 to 11, starting from the stored height in cm.
            showPickerDialog(R.string.height, new int[][]{{3, 8, UtilsSundry.getFeet(cm)}, {0, 11, UtilsSundry.getInch(cm)}},
                    v -> onHeightInchChanged(v[0], v[1]));
        } else {
            // The cm picker spans 90 to 220, and NumberPicker clamps a starting height outside
            // that range.
            showPickerDialog(R.string.height, new int[][]{{90, 220, cm}}, v -> onHeightChanged(v[0]));
        }
    }

    private void showTargetDialog() {
        // Unit 2 (stone) uses a stone-and-pounds picker; units 0, 1 and 3 use a whole-and-tenths
        // picker.
        final byte unit = (byte) userInfo.getWeiUnit();
        // A target of 0 or less starts the picker at 60 kg.
        float kg = userInfo.getTarget() > 0 ? userInfo.getTarget() : 60;
        if (unit == 2) {
            int lb = Math.round(UtilsSundry.kg2lb(kg));
            // Example: 132 lb splits into 132 / 14 = 9 stone and 132 % 14 = 6 pounds; the callback
            // passes pounds first to match onTargetStChanged.
            showPickerDialog(R.string.target, new int[][]{{3, 40, lb / 14}, {0, 13, lb % 14}},
                    v -> onTargetStChanged(v[1], v[0]));
        } else {
            String[] arr = UtilsSundry.unitConversion_cwArr(this, unit, kg);
            // The converted text is parsed back and split into whole and tenth parts: 65.5 gives
            // 655, pickers 65 and 5, and the callback rebuilds 655.
            int tenths = Math.round(Float.parseFloat(arr[0]) * 10);
            showPickerDialog(R.string.target, new int[][]{{10, 600, tenths / 10}, {0, 9, tenths % 10}},
                    v -> onTargetChanged(v[0] * 10 + v[1], unit));
        }
    }

    /**
     * 每个范围{最小, 最大, 当前}一个NumberPicker，确定后依次给出所选的值
     */
    private void showPickerDialog(int title, int[][] ranges, final OnPicked onPicked) {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        // The pickers are kept in an array so the OK handler can read their final values.
        final NumberPicker[] pickers = new NumberPicker[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            pickers[i] = new NumberPicker(this);
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            pickers[i].setValue(ranges[i][2]);
            layout.addView(pickers[i]);
        }
        new AlertDialog.Builder(this).setTitle(title).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Values are read only on OK; cancel discards any changes.
                    int[] values = new int[pickers.length];
                    for (int i = 0; i < pickers.length; i++) {
                        values[i] = pickers[i].getValue();
                    }
                    onPicked.onPicked(values);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
