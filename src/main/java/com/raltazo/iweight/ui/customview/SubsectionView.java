/*
 * Custom bar that draws one coloured segment of equal width for each text, with each text below
 * its segment and divider labels at the boundaries. When an icon is set, the icon and the
 * formatted value are drawn above the bar at the value's position. That position is found by
 * locating the value between the divider values around it. Each setter stores its input and calls
 * invalidate, so the next draw uses it.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.UtilsSundry;

/**
 * 分段范围条：每段一个文字，按分割点分段着色，分割点的标签在分割点下，状态图标和数值在数值所在的位置
 */
public class SubsectionView extends View {
    /**
     * Divider values, assumed ascending; they set only the marker position, while the segment
     * count comes from textArr.
     */
    private float[] subsectionArr = {};
    private String[] textArr = {};
    private String[] dividerLabelArr = {};
    /**
     * Colours repeat by index modulo their count when there are fewer colours than segments.
     */
    private int[] subsectionColor = {Color.GRAY};
    /**
     * Drawable resource id; 0 hides both the marker and the value text.
     */
    private int icon;
    private float value;
    private String unit = "";
    private boolean showInteger;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SubsectionView(Context context) {
        super(context);
    }

    public SubsectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int icon) {
        this.icon = icon;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setSubsectionArr(float[] subsectionArr) {
        this.subsectionArr = subsectionArr;
        invalidate();
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
        invalidate();
    }

    public void setShowInteger(boolean showInteger) {
        this.showInteger = showInteger;
        invalidate();
    }

    public void setDividerLabelArr(String[] dividerLabelArr) {
        this.dividerLabelArr = dividerLabelArr;
        invalidate();
    }

    public void setSubsectionColor(int[] subsectionColor) {
        this.subsectionColor = subsectionColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = textArr.length;
        // Nothing is drawn without segment texts.
        if (n == 0) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        // Example: an inner width of 300 px with 3 texts gives 100 px segments.
        float section = width / n;
        float barTop = 40 * dp;
        float barBottom = barTop + 8 * dp;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        for (int i = 0; i < n; i++) {
            paint.setColor(subsectionColor[i % subsectionColor.length]);
            canvas.drawRect(left + i * section, barTop, left + (i + 1) * section, barBottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(textArr[i], left + (i + 0.5f) * section, barBottom + 32 * dp, paint);
        }
        // Label i sits on the boundary after segment i; labels beyond n - 1 are skipped.
        for (int i = 0; i < dividerLabelArr.length && i < n - 1; i++) {
            canvas.drawText(dividerLabelArr[i], left + (i + 1) * section, barBottom + 16 * dp, paint);
        }
        if (icon == 0) {
            return;
        }
        // getPosition is a fraction from 0 to 1 of the inner width.
        float x = left + getPosition() * width;
        Drawable drawable = getContext().getDrawable(icon);
        drawable.setBounds((int) (x - 8 * dp), (int) (barTop - 18 * dp), (int) (x + 8 * dp), (int) (barTop - 2 * dp));
        drawable.draw(canvas);
        canvas.drawText(getValueText() + unit, x, barTop - 22 * dp, paint);
    }

    /**
     * 数值在条上的位置(0到1)：所在段的序号加上在段内的比例，两端的段按相邻段的宽度延伸
     */
    private float getPosition() {
        int m = subsectionArr.length;
        int k = 0;
        // k counts the dividers at or below the value, which is the index of the segment holding
        // it.
        while (k < m && value >= subsectionArr[k]) {
            k++;
        }
        float lo, hi;
        // With a single divider d, the two segments are taken as 0 to d and d to 2d.
        if (m == 1) {
            lo = k == 0 ? 0 : subsectionArr[0];
            hi = k == 0 ? subsectionArr[0] : 2 * subsectionArr[0];
        } else {
            // The outer segments borrow their neighbour's width: for dividers 18.5, 24 and 28, the
            // first spans 13 to 18.5 and the last 28 to 32.
            lo = k == 0 ? 2 * subsectionArr[0] - subsectionArr[1] : subsectionArr[k - 1];
            hi = k == m ? 2 * subsectionArr[m - 1] - subsectionArr[m - 2] : subsectionArr[k];
        }
        // Clamping keeps values beyond the extended ends at the ends of their segment.
        float fraction = Math.max(0, Math.min(1, (value - lo) / (hi - lo)));
        // Example: the value 22 with those dividers gives k = 1 and a fraction of 3.5 / 5.5 ≈
        // 0.64, so four texts place it at 1.64 / 4 ≈ 0.41.
        return Math.min(1, (k + fraction) / textArr.length);
    }

    /**
     * 质量的单位(kg、lb、st、斤)按该单位换算kg的数值，其他按是否显示整数
     */
    private String getValueText() {
        // The array index is passed as the unit code: 0 kg, 1 lb, 2 st, 3 R.string.jin.
        String[] units = {"kg", "lb", "st", getContext().getString(R.string.jin)};
        for (int i = 0; i < units.length; i++) {
            if (units[i].equals(unit)) {
                return UtilsSundry.unitConversion_cwArr(getContext(), i, value)[0];
            }
        }
        // Units not in the list show the value rounded to an integer, or passed through
        // baoLiuYiWei.
        return showInteger ? "" + Math.round(value) : "" + UtilsSundry.baoLiuYiWei(value);
    }
}
