/*
 * Shows one swipeable page per body-composition item of the current user, each with the item's
 * value, status, explanation, suggestion and a segmented gauge. initData reads the user address,
 * item type and FatData from the launching Intent, loads the user from UserInfosSQLiteDAO and
 * builds itemList through DataUtils.getParamItems. onCreate then inflates one page view and one
 * indicator dot per item and attaches ADPagerAdapter, which fills a page lazily from its
 * ChildItem. ADPageChangeListener keeps the dots and the activity title in step with the selected
 * page. itemList, pageViews and imageViews share the same indices, so all three must keep the same
 * order and length.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.aicare.GetMoreFatData;
import cn.net.aicare.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.SubsectionView;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析数据，上限部分的ViewPager
 * 参数列表,显示体重值,显示的参数id 显示的数据属于哪个用户
 */
public class AnalysisDataActivity extends BaseActivity {
    /**
     * Container for the page-indicator dots; onCreate adds one ImageView per page to it.
     */
    @BindView(R.id.viewPoints_ad)
    LinearLayout viewPointsAd;
    /**
     * Pager holding one page per entry of itemList, filled by ADPagerAdapter.
     */
    @BindView(R.id.viewpager_ad)
    ViewPager viewpagerAd;
    /**
     * Indicator dots, one per item. Created in onCreate with the same length as itemList and read
     * by ADPageChangeListener, so it stays null until onCreate has run.
     */
    private ImageView[] imageViews = null;
    /**
     * Pre-inflated page views, one per item at the same index as itemList. The adapter adds and
     * removes these same instances instead of inflating new ones, and fills them again each time a
     * page is instantiated.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Index of the page opened first. initData sets it from the ITEM_TYPE extra, and it stays 0
     * when the extras are missing or no item matches.
     */
    private int defaultShowIndex = 0;
    /**
     * Items to display, in page order. Left empty when the Intent lacks an extra or the user is
     * not found, which gives a pager with zero pages.
     */
    private List<ChildItem> itemList = new ArrayList<>();
    private UserInfosSQLiteDAO userDao;
    /**
     * User whose data is shown. It holds the FatData from the Intent, and instantiateItem reads
     * it; it is only non-null together with a non-empty itemList.
     */
    private UserInfo userInfo;

    /**
     * Empty handler required by BaseActivity; this screen does nothing with the value it receives.
     */
    @Override
    protected void onGetDID(int did) {

    }

    /**
     * Builds the screen in a fixed order. initData must run first because both the title
     * (initViewsID) and the number of pages and dots depend on itemList and defaultShowIndex. The
     * page views are then inflated and the dots created, and the adapter is attached last, so the
     * adapter's count is already correct when the pager first asks for it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StateListAnimator only exists from Lollipop on. One empty state set matches every state,
        // so the app bar's elevation is animated to 0 whatever state it is in, which keeps it
        // flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appbarBaseActivity, "elevation", 0));
            appbarBaseActivity.setStateListAnimator(stateListAnimator);
        }
        initData();
        initViewsID();
        // Inflated with a null parent because the adapter adds each view to the pager itself
        // later; attaching it here would give it a parent twice.
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < itemList.size(); i++) {
            View pageView = inflater.inflate(R.layout.analysisdata_child_layout, null);
            pageViews.add(pageView);
        }
        // The dot array is sized from itemList, and the loop below runs over pageViews, which has
        // the same size, so every slot gets filled.
        imageViews = new ImageView[itemList.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Sizes are raw pixels: a 20x20 dot with 5 px of horizontal padding on each side.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 0, 5, 0);
            imageViews[i] = imageView;
            // Only the first dot starts focused, even when defaultShowIndex is not 0. Calling
            // setCurrentItem below with a non-zero index fires onPageSelected, which corrects the
            // dots.
            if (i == 0) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_focused));
            } else {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
            }
            viewPointsAd.addView(imageViews[i]);
        }
        viewpagerAd.setAdapter(new ADPagerAdapter(this));
        viewpagerAd.setOnPageChangeListener(new ADPageChangeListener());
        // With an empty itemList this still calls setCurrentItem(0) on a pager that has no pages.
        viewpagerAd.setCurrentItem(defaultShowIndex);
    }

    /**
     * Returns no header view, so this screen shows no extra header beyond what BaseActivity
     * provides.
     */
    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parentView) {
        return null;
    }

    /**
     * Supplies the activity's content view; it is inflated without attaching so that BaseActivity
     * can place it in parentView.
     */
    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parentView) {
        return inflater.inflate(R.layout.activity_analysisdata, parentView, false);
    }

    /**
     * Adapter over the pre-built pageViews. It adds and removes the existing view for a position
     * and uses that same view as the page key, which is why isViewFromObject can compare by
     * identity.
     */
    private class ADPagerAdapter extends PagerAdapter {

        /**
         * Context used to resolve the item title string and for the region check on the suggestion
         * area.
         */
        private Context context;

        public ADPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Detaches the cached view but keeps it in pageViews, so instantiateItem can add and
         * refill it later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        /**
         * Adds the cached page view for this position and then fills it. The item's id picks a
         * branch that sets the texts, the status icon, the gauge value and the gauge ranges. Every
         * branch writes into the same local variables, and a single block at the end pushes them
         * into the views. Returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ChildItem item = itemList.get(position);
            // The view is added before it is filled. That is harmless because all the filling
            // happens synchronously before this method returns.
            container.addView(pageViews.get(position));
            View pageView = pageViews.get(position);
            TextView name = pageView.findViewById(R.id.tv_ad_child_name);
            name.setText(item.getTitle());
            ImageView logo = pageView.findViewById(R.id.iv_ad_child_logo);
            TextView value = pageView.findViewById(R.id.tv_ad_child_value);
            TextView status = pageView.findViewById(R.id.tv_ad_child_status);
            TextView explain = pageView.findViewById(R.id.tv_ad_child_explain);
            TextView suggest = pageView.findViewById(R.id.tv_ad_child_suggest);
            ScrollView sv_suggest = pageView.findViewById(R.id.sv_suggest);
            // These visibilities are reset because the view is reused. A branch below may hide
            // suggest or the gauge, and without this reset an earlier fill could leave them
            // hidden.
            value.setVisibility(View.VISIBLE);
            explain.setVisibility(View.VISIBLE);
            suggest.setVisibility(View.VISIBLE);
            SubsectionView subsectionView = pageView.findViewById(R.id.subsection_view);
            // Initial gauge data only. Each branch that shows the gauge replaces these arrays, and
            // the branches that skip them hide the gauge.
            float[] subsectionArr = {1445};
            String[] dividerLabelArr = {"111"};
            String[] textArr = {"偏低", "优"};
            // Five colours in a fixed order, passed to the gauge as they are for every item
            // regardless of how many ranges it has.
            int[] subsectionColor = {
                    getResources().getColor(R.color.lowColor),
                    getResources().getColor(R.color.normalColor),
                    getResources().getColor(R.color.goodColor),
                    getResources().getColor(R.color.highColor),
                    getResources().getColor(R.color.overColor)
            };
            // The title is a string resource id. Resolved here for the value line, which shows the
            // item name followed by its value.
            String itemName = context.getString(item.getTitle());
            String valueStr = "";
            String statusStr = "";
            String explainStr = "";
            String suggestStr = "";
            String unit = "";
            // value1 is the raw number the gauge marks, taken from FatData or MoreFatData rather
            // than from the formatted item.getValue() text. imgId is the status icon, and 0 means
            // no icon.
            float value1 = 0;
            int logoId = 0;
            int imgId = 0;
            // Tells the gauge whether to show its numbers as integers; each gauge branch sets it.
            boolean isShowInteger = false;
            // userInfo is non-null here because itemList only gets entries when initData found the
            // user.
            FatData fatData = userInfo.getFatData();
            // Weight converted to kg once. It feeds GetMoreFatData and the dividers that depend on
            // body weight.
            float weight = DataUtils.getKgWeight(fatData); //单位为kg的体重
            // Derives further values (fat, muscle mass, protein) from sex, height, kg weight and
            // three FatData fields. Only the branches for ids 10, 12 and 13 read the result, and
            // they treat null as no data.
            MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(),
                    userInfo.getHeight(),
                    weight,
                    userInfo.getFatData().getBfr(),
                    userInfo.getFatData().getRom(),
                    userInfo.getFatData().getPp());

            // Id 19 page: uses the wei_* resources. Its gauge ranges come from height, and its
            // labels from the user's weight unit.
            if (19 == item.getId()) {
                logoId = R.mipmap.iv_circle_wei_white;
                unit = item.getUnit();
                // A state of -1 means no data for the item. The page then shows the zanwu text,
                // the no-data suggestion, value 0 and no icon. Any other state is used directly as
                // an index into the item's hint arrays, so it must lie within their bounds.
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.wei_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.wei_hint_sug)[item.getState()];
                    // Uses the kg weight for the gauge while valueStr keeps the item's own
                    // formatted value and unit. The gauge therefore works in kg whatever unit is
                    // displayed.
                    value1 = DataUtils.getKgWeight(fatData);
                    // States 0, 2 and 3 share the low icon and 1 gets normal. Any other state
                    // leaves imgId at 0, so no icon is shown.
                    switch (item.getState()) {
                        case 0:
                        case 2:
                        case 3:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                    }
                }
                explainStr = getString(R.string.WEI_exp);
                textArr = getResources().getStringArray(R.array.wei_hint);
                subsectionArr = DataUtils.getWeightDivider(userInfo.getHeight());
                // The labels are built from the kg dividers together with the user's weight unit
                // byte, so the values can be shown in that unit.
                dividerLabelArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
            } else if (18 == item.getId()) {
                logoId = R.mipmap.iv_circle_bfr_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.bfr_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.bfr_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                        case 2:
                        case 3:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                    }
                    value1 = fatData.getBfr();
                }
                explainStr = getString(R.string.BFR_exp);
                textArr = getResources().getStringArray(R.array.bfr_hint);
                subsectionArr = DataUtils.getBfrDivider(userInfo.getAge(), userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (17 == item.getId()) {
                logoId = R.mipmap.iv_circle_bmi_white;
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    // No unit is appended here, unlike most branches, and unit stays empty for the
                    // gauge.
                    valueStr = item.getValue();
                    statusStr = getResources().getStringArray(R.array.bmi_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.bmi_hint_sug)[item.getState()];
                    value1 = fatData.getBmi();
                    switch (item.getState()) {
                        case 0:
                        case 2:
                        case 3:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                    }
                }
                explainStr = getString(R.string.BMI_exp);
                textArr = getResources().getStringArray(R.array.bmi_hint);
                subsectionArr = DataUtils.getBmiDivider(userInfo.getSex(), userInfo.getAge());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = false;
            } else if (1 == item.getId()) {
                logoId = R.mipmap.iv_circle_vwc_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.vwc_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.vwc_hint_sug)[item.getState()];
                    value1 = fatData.getVwc();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.VWC_exp);
                textArr = getResources().getStringArray(R.array.vwc_hint);
                subsectionArr = DataUtils.getVwcDivider(userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (2 == item.getId()) {
                logoId = R.mipmap.iv_circle_bm_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    value1 = fatData.getBm();
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.bm_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.bm_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.BM_exp);
                textArr = getResources().getStringArray(R.array.bm_hint);
                subsectionArr = DataUtils.getBmDivider(userInfo.getSex(), weight);
                byte temp = (byte) userInfo.getWeiUnit();
                // A unit byte of 2 is passed to getLabel as 1, and any other value is passed
                // unchanged. So a user with unit 2 gets these labels formatted as for unit 1,
                // while units 0 and 1 go through as they are.
                dividerLabelArr = DataUtils.getLabel(subsectionArr, temp == 2 ? (byte) 1 : temp);
                isShowInteger = false;
            } else if (3 == item.getId()) {
                logoId = R.mipmap.iv_circle_bmr_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.bmr_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.bmr_hint_sug)[item.getState()];
                    value1 = fatData.getBmr();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.BMR_exp);
                textArr = getResources().getStringArray(R.array.bmr_hint);
                subsectionArr = DataUtils.getBmrDivider(userInfo.getAge(), userInfo.getSex(), weight);
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (0 == item.getId()) {
                logoId = R.mipmap.iv_circle_rom_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.rom_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.rom_hint_sug)[item.getState()];
                    value1 = fatData.getRom();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.ROM_exp);
                textArr = getResources().getStringArray(R.array.rom_hint);
                subsectionArr = DataUtils.getRomDivider(userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (4 == item.getId()) {
                logoId = R.mipmap.iv_circle_uvi_white;
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue();
                    statusStr = getResources().getStringArray(R.array.uvi_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.uvi_hint_sug)[item.getState()];
                    value1 = fatData.getUvi();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.normal;
                            break;
                        case 1:
                        case 2:
                            imgId = R.mipmap.low;
                            break;
                    }
                }
                explainStr = getString(R.string.UVI_exp);
                textArr = getResources().getStringArray(R.array.uvi_hint);
                subsectionArr = DataUtils.getUviDivider();
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (5 == item.getId()) {
                logoId = R.mipmap.iv_circle_sfr_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    // Unlike the other gauges, no suggestion text is set when there is no data.
                    // The empty string makes the suggestion scroll view hide further down.
                    suggestStr = "";
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.sfr_hint)[item.getState()];
                    value1 = fatData.getSfr();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.low;
                            break;
                    }
                    suggestStr = getResources().getStringArray(R.array.sfr_hint_sug)[item.getState()];
                }
                explainStr = getString(R.string.SFR_exp);
                textArr = getResources().getStringArray(R.array.sfr_hint);
                subsectionArr = DataUtils.getSfrDivider(userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (6 == item.getId()) {
                logoId = R.mipmap.iv_circle_pp_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.pp_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.pp_hint_sug)[item.getState()];
                    value1 = fatData.getPp();
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.PP_exp);
                textArr = getResources().getStringArray(R.array.pp_hint);
                subsectionArr = DataUtils.getPPDivider(userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr);
                isShowInteger = true;
            } else if (7 == item.getId()) {
                logoId = R.mipmap.iv_circle_bodyage_white;
                valueStr = item.getState() == -1 ? getString(R.string.zanwu) : item.getValue();
                statusStr = item.getState() == -1 ? getResources().getString(R.string.zanwu) : getResources().getStringArray(R.array.pa_hint)[item.getState()];
                explainStr = getString(R.string.BODYAGE_exp);
                // INVISIBLE keeps the suggestion's space in the layout, while GONE on the gauge
                // removes it. The empty suggestStr also hides the scroll view further down.
                suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (8 == item.getId()) {
                logoId = R.mipmap.iv_circle_sw_white;
                valueStr = item.getValue() + item.getUnit();
                explainStr = getString(R.string.standardWeight_exp);
                suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (9 == item.getId()) {
                logoId = R.mipmap.iv_circle_cw_white;
                valueStr = item.getValue() + item.getUnit();
                explainStr = getString(R.string.controlWeight_exp);
                suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (10 == item.getId()) {
                logoId = R.mipmap.iv_circle_fat_white;
                unit = item.getUnit();
                // A null MoreFatData is handled like state -1, so the page falls back to no data
                // instead of failing on getFat().
                if (item.getState() == -1 || moreFatData == null) {
                    valueStr = getResources().getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    statusStr = getResources().getStringArray(R.array.bfr_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.fat_hint_sug)[item.getState()];
                    // MoreFatData returns a double; it is narrowed to float for the gauge.
                    value1 = (float) moreFatData.getFat();
                    valueStr = item.getValue() + unit;
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                        case 3:
                            imgId = R.mipmap.low;
                            break;
                    }
                }
                explainStr = getString(R.string.fat_exp);
                textArr = getResources().getStringArray(R.array.bfr_hint);
                // The ranges depend on kg weight, age and sex, and the labels follow the user's
                // weight unit as for id 19.
                subsectionArr = DataUtils.getFatDivider(weight, userInfo.getAge(), userInfo.getSex());
                dividerLabelArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
                isShowInteger = false;
            } else if (11 == item.getId()) {
                logoId = R.mipmap.iv_circle_rfw_white;
                valueStr = item.getValue() + item.getUnit();
                explainStr = getString(R.string.removeFatWeight_exp);
                suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (12 == item.getId()) {
                logoId = R.mipmap.iv_circle_mm_white;
                unit = item.getUnit();
                if (item.getState() == -1 || moreFatData == null) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    value1 = (float) moreFatData.getMuscleMass();
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.rom_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.muscleMass_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.muscleMass_exp);
                textArr = getResources().getStringArray(R.array.rom_hint);
                subsectionArr = DataUtils.getMuscleMassDivider(userInfo.getSex(), weight);
                dividerLabelArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
                isShowInteger = false;
            } else if (13 == item.getId()) {
                logoId = R.mipmap.iv_circle_pro_white;
                unit = item.getUnit();
                if (item.getState() == -1 || moreFatData == null) {
                    valueStr = getString(R.string.zanwu);
                    statusStr = getResources().getString(R.string.zanwu);
                    suggestStr = getString(R.string.NODATA_SUG);
                    value1 = 0;
                    imgId = 0;
                } else {
                    value1 = (float) moreFatData.getProtein();
                    valueStr = item.getValue() + unit;
                    statusStr = getResources().getStringArray(R.array.pp_hint)[item.getState()];
                    suggestStr = getResources().getStringArray(R.array.protein_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            imgId = R.mipmap.low;
                            break;
                        case 1:
                            imgId = R.mipmap.normal;
                            break;
                        case 2:
                            imgId = R.mipmap.best;
                            break;
                    }
                }
                explainStr = getString(R.string.protein_exp);
                textArr = getResources().getStringArray(R.array.pp_hint);
                subsectionArr = DataUtils.getProDivider(userInfo.getSex(), weight);
                dividerLabelArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
                isShowInteger = false;
            } else if (14 == item.getId()) {
                logoId = R.mipmap.iv_circle_fl_white;
                // The page's value is the fatLevel_hint text for the state rather than a number,
                // or zanwu when the state is -1.
                valueStr = item.getState() == -1 ? getResources().getString(R.string.zanwu) : "" + getResources().getStringArray(R.array.fatLevel_hint)[item.getState()];
                explainStr = getString(R.string.fatLevel_exp);
                suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            }
            // The value line always starts with the item name. For an id that matches no branch it
            // shows the name followed by an empty value.
            value.setText(itemName + " " + valueStr);
            status.setText(statusStr);
            explain.setText(explainStr);
            if (!UtilsSundry.isInChina(context) && !TextUtils.equals("aicare.net.cn.tenergybody", "aicare.net.cn.tenergybody")) {
                sv_suggest.setVisibility(View.GONE);
            } else {
                // The suggestion area only shows when there is text. That is why the no-data page
                // for id 5 and the text-only pages (7, 8, 9, 11, 14) show no suggestion box.
                sv_suggest.setVisibility(TextUtils.isEmpty(suggestStr) ? View.GONE : View.VISIBLE);
                suggest.setText(suggestStr);
            }
            // A logoId of 0 is left for ImageView to handle, which happens for an id outside the
            // branches above.
            logo.setImageResource(logoId);
            // These setters run even when the gauge is GONE, so the hidden gauge still receives
            // the initial arrays for text-only pages.
            subsectionView.setIcon(imgId);
            subsectionView.setValue(value1);
            subsectionView.setUnit(unit);
            subsectionView.setSubsectionArr(subsectionArr);
            subsectionView.setTextArr(textArr);
            subsectionView.setShowInteger(isShowInteger);
            subsectionView.setDividerLabelArr(dividerLabelArr);
            subsectionView.setSubsectionColor(subsectionColor);
            // The view is its own key, which isViewFromObject relies on.
            return pageViews.get(position);
        }

        /**
         * The count is taken from pageViews, which onCreate built with the same size as itemList,
         * so every position has both a view and an item.
         */
        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * Works because instantiateItem returns the page view itself as the key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Keeps the indicator dots and the title in step with the page the user swipes to. The scroll
     * callbacks are not needed and stay empty.
     */
    private class ADPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Also called by setCurrentItem in onCreate when the start index is not 0. That is what
         * moves the focused dot and the title to the default page.
         */
        @Override
        public void onPageSelected(int position) {
            // Every dot is first set to focused and then switched to unfocused unless it is the
            // selected one. The result is that exactly the dot at position is focused.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_focused));
                if (position != i) {
                    imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
                }
            }
            // The title resource of the item on the selected page becomes the activity title.
            setActTitle(itemList.get(position).getTitle());
        }
    }

    /**
     * Reads the launch extras and builds itemList. All three extras must be present; otherwise
     * nothing is loaded and the screen has zero pages.
     */
    private void initData() {
        userDao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // USER_INFO holds an address string used as the user lookup key, together with the stored
        // login address.
        if (intent.hasExtra("USER_INFO") && intent.hasExtra("ITEM_TYPE") && intent.hasExtra("BODY_FAT_DATA")) {
            String loginAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            String userAddress = intent.getStringExtra("USER_INFO");
            // May return null; in that case itemList stays empty and later code never reaches the
            // per-page use of userInfo.
            userInfo = userDao.queryCurrentUser(userAddress, loginAddress, false);
            FatData fatData = intent.getParcelableExtra("BODY_FAT_DATA");
            // Without a value in the extra, the item with id 12 is the one preselected.
            int itemType = intent.getIntExtra("ITEM_TYPE", 12);
            // The items shown and their order come from the DEFAULT_SHOW_ITEMS preference, falling
            // back to Configs.DEFAULT_SHOW_ITEMS serialized with list2str, and are turned back
            // into a list with str2list.
            String temp = (String) SPUtils.get(this, "DEFAULT_SHOW_ITEMS", DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS));
            // The FatData from the Intent is attached to the loaded user, so the pages show this
            // measurement rather than whatever the user record held.
            if (userInfo != null) {
                userInfo.setFatData(fatData);
                itemList.addAll(DataUtils.getParamItems(userInfo.getFatData(), userInfo, this, DataUtils.str2list(temp)));
            }
            // Runs even when itemList is empty, in which case the result is 0.
            defaultShowIndex = getShowIndex(itemList, itemType);
        }
    }

    /**
     * 根据所显示的typeItem的id返回对应item的下标
     */
    private int getShowIndex(List<ChildItem> itemList, int typeItemId) {
        // Returns the first position whose item id matches, or 0 when none does. For example, with
        // ids [19, 18, 17] a type of 17 gives 2 and a type of 12 gives 0.
        int index = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getId() == typeItemId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sets the title for the page opened first. With an empty list the title is left unchanged.
     * onPageSelected takes over for later pages.
     */
    private void initViewsID() {
        if (itemList != null && itemList.size() > 0) {
            setActTitle(itemList.get(defaultShowIndex).getTitle());
        }
    }
}
