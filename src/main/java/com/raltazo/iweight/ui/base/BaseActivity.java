/*
 * Base screen that builds a shared layout: a toolbar serving as the action bar, whose up arrow
 * finishes the activity, above a vertical container. The subclass's optional header view and
 * required content view are added to the container in that order. ButterKnife binds only after
 * both views are in place, so fields in either can be bound. The class also owns one reusable,
 * non-cancelable progress dialog, and it releases that dialog and the bindings in onDestroy.
 */
package com.raltazo.iweight.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltazo.iweight.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：标题栏(标题和返回)在上，子类的头部和内容在下
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar appbarBaseActivity;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        appbarBaseActivity = findViewById(R.id.appbar_base_activity);
        setSupportActionBar(appbarBaseActivity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout container = findViewById(R.id.ll_base_container);
        LayoutInflater inflater = getLayoutInflater();
        // A subclass may return null for no header; the content view is added without a check, so
        // it must not be null.
        View header = initHeaderLayout(inflater, container);
        if (header != null) {
            container.addView(header);
        }
        container.addView(initContentLayout(inflater, container));
        // Binding must come after both views are added, or @BindView fields inside them would not
        // be found.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected abstract View initHeaderLayout(LayoutInflater inflater, ViewGroup parentView);

    protected abstract View initContentLayout(LayoutInflater inflater, ViewGroup parentView);

    protected abstract void onGetDID(int did);

    protected void setActTitle(int resId) {
        setTitle(resId);
    }

    /**
     * @param msgId 提示文字，-1为默认
     */
    protected void showLoadingDialog(int msgId) {
        // The dialog is created once and reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        // -1 selects R.string.loading; any other value must be a string resource id.
        loadingDialog.setMessage(getString(msgId == -1 ? R.string.loading : msgId));
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        hideLoadingDialog();
        unbinder.unbind();
        super.onDestroy();
    }
}
