/*
 * Groups unrelated static helpers that share no state: they read the app version, save bitmaps to
 * storage or the system gallery, convert weight, height and screen units, check the locale, and
 * build view animations. Weight conversions pass through baoLiuYiWei, so every converted weight is
 * rounded to one decimal. unitConversion_cwArr picks among these conversions by a unit code. The
 * animation helpers only build animators or animation sets, and the caller starts them.
 */
package com.raltazo.iweight.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.raltazo.iweight.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UtilsSundry {
    private static String TAG = "UtilsSundry";

    /* 获取当前应用程序的版本号 */
    public static int getVerCode(Context context) {
        // Stays -1 when the package lookup throws, so callers can tell a failed lookup from a real
        // code.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /* 获取当前应用程序的版本号名称 */
    public static String getVerName(Context context) {
        // The catch path leaves the empty string, so a failed lookup does not return null.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * 清除用户头像
     */
    public static void deleteimg() {
        // A missing file is skipped, and a failed delete goes unnoticed because the boolean result
        // is not checked.
        File headimg_cache = new File(StringConstant.img_HeadIcon);
        if (headimg_cache.exists()) {
            new File(StringConstant.img_HeadIcon).delete();
        }
    }

    public static void saveBitmapToFile(Bitmap bmp, String filename) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filename);
            // The folder is everything before the last separator, so filename must contain one;
            // with none, lastIndexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException. Example: "/a/b/u.png" gives "/a/b".
            String imgStroage = filename.substring(0, filename.lastIndexOf(File.separator));
            File fileDir = new File(imgStroage);
            if (!fileDir.exists()) {
                // mkdirs creates every missing level, and its result is not checked, so a failure
                // only shows up when the stream opens.
                fileDir.mkdirs();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // PNG is lossless, so the quality 100 is ignored; the bitmap is not recycled and stays
            // with the caller.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            // Closing the buffered stream also closes fileOutputStream. The finally block closes
            // it again in case an exception skipped this line, and it swallows errors from that
            // second close while write errors still reach the caller.
            bos.close();

        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }


    /**
     * 保存图片到系统相册
     *
     * @param context       上下文
     * @param bmp           保存的位图
     * @param s             保存路径
     * @param addTONativeDB true,添加到系统相册，系统相册中可以看到，false，保存至文件夹
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String s, boolean addTONativeDB) {

        // Splits the path at its last separator into folder and file name; as in saveBitmapToFile,
        // s must contain a separator or substring throws.
        File file = new File(s);
        int p = s.lastIndexOf(File.separator);
        String imgStroage = s.substring(0, p);


        // Write errors are printed and swallowed, so the gallery step still runs even when the
        // file was not written.
        try {
            File fileDir = new File(imgStroage);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file.createNewFile(); // 创建文件
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // insertImage adds the picture to the MediaStore with the name after the last separator as
        // its title, for example "w.png" from "/sd/pics/w.png". The scanner broadcast also asks
        // the system to index the file at its own path.
        if (addTONativeDB) {
            try {
                String picName = s.substring(p + 1);
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    // 保留一位小数
    public static float baoLiuYiWei(float a) {
        // The cast turns the rounded int into a float before dividing, otherwise integer division
        // would drop the decimal. Example: 70.26 → 702.6 → 703 → 70.3.
        return (float) Math.round(a * 10) / 10;
    }

    public static float kg2lb(float a) {
        // Multiplies by 2.2046225 lb per kg and rounds to one decimal: 70 kg → 154.32 → 154.3.
        return baoLiuYiWei(a * 2.2046225f);
    }

    public static float lb2kg(float a) {
        // Divides by the same factor and rounds: 154.3 lb → 69.989 → 70.0 kg.
        return baoLiuYiWei(a / 2.2046225f);
    }

    public static String kg2st(float a) {
        // Rounds the pounds to a whole number, then splits them into stone and leftover pounds at
        // 14 lb per stone. Example: 65 kg → 143.3 → 143 → "10:3".
        int lb = Math.round(kg2lb(a));
        return lb / 14 + ":" + lb % 14;
    }

    public static float kg2jin(float a) {
        // One kg counts as two of this unit, so the value is doubled and rounded: 35.27 → 70.54 →
        // 70.5.
        return baoLiuYiWei(a * 2);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 → 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in the other direction: 28 px at density 2.75 → 10.18 + 0.5 → 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so this differs from px2dip
        // whenever the font scale is not 1.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static boolean isInChina(Context mContext) {
        // Reads the country code of the current configuration locale, and an empty country gives
        // false.
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        if (country.endsWith("CN")) {
            return true;
        }
        return false;
    }


    public static boolean isAu(Context mContext) {
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        if (country.endsWith("AU")) {
            return true;
        }
        return false;
    }

    /**
     * This check and the three after it test the locale's language code rather than its country.
     */
    public static boolean isAr(Context mContext) {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        if (language.endsWith("ar")) {
            return true;
        }
        return false;
    }

    public static boolean isJP(Context mContext) {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        if (language.endsWith("ja")) {
            return true;
        }
        return false;
    }

    public static boolean isKo(Context mContext) {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        if (language.endsWith("ko")) {
            return true;
        }
        return false;
    }


    public static boolean isEN(Context mContext) {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        if (language.endsWith("en")) {
            return true;
        }
        return false;
    }

    public static boolean isMainActivityInTop(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Index 0 is the most recent task, and its topActivity is compared by full class name, so
        // renaming or moving MainActivity requires changing the string below.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);

        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        L.i("actname", "componentName.getClassName()=" + componentName.getClassName().toString());
        L.i("actname", "componentName.getClass()=" + componentName.getClass().toString());
        L.i("actname", "componentName.getShortClassName()=" + componentName.getShortClassName().toString());
        L.i("actname", "componentName.getPackageName()=" + componentName.getPackageName().toString());
        if (componentName.getClassName().equals("com.raltazo.iweight.ui.MainActivity")) {
            return true;
        } else {
            return false;
        }
    }


    public static AnimatorSet initTiaoAnimator(final ImageView tiaodong1) {
        final AnimatorSet animatorSet = new AnimatorSet();//组合动画

        // Three identical pairs: each rises 150 px in 500 ms with an anticipating dip, then falls
        // back in 1500 ms with a bounce, for 6000 ms in all.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tiaodong1, "translationY", 0, -150).setDuration(500);//沿着Y轴向上移动
        animator1.setInterpolator(new AnticipateInterpolator());//先下降，后快速上升

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tiaodong1, "translationY", -150, 0).setDuration(1500);//沿着y轴向下移动
        animator2.setInterpolator(new BounceInterpolator());//不停的晃动,上下跳动

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(tiaodong1, "translationY", 0, -150).setDuration(500);//沿着Y轴向上移动
        animator3.setInterpolator(new AnticipateInterpolator());//先下降，后快速上升

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(tiaodong1, "translationY", -150, 0).setDuration(1500);//沿着y轴向下移动
        animator4.setInterpolator(new BounceInterpolator());//不停的晃动,上下跳动

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(tiaodong1, "translationY", 0, -150).setDuration(500);//沿着Y轴向上移动
        animator5.setInterpolator(new AnticipateInterpolator());//先下降，后快速上升

        ObjectAnimator animator6 = ObjectAnimator.ofFloat(tiaodong1, "translationY", -150, 0).setDuration(1500);//沿着y轴向下移动
        animator6.setInterpolator(new BounceInterpolator());//不停的晃动,上下跳动

        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(animator1);
        animatorList.add(animator2);
        animatorList.add(animator3);
        animatorList.add(animator4);
        animatorList.add(animator5);
        animatorList.add(animator6);
        // Each animator starts only after the previous one ends, in list order.
        animatorSet.playSequentially(animatorList);//所有动画依次执行

        // Shows the view when the set starts and hides it when the set ends, so the view need not
        // be visible beforehand.
        animatorSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        tiaodong1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        tiaodong1.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                }

        );
        return animatorSet;
    }

    public static AnimationSet getBowenAnimationSet() {
        // true makes both children share the set's interpolator. The scale doubles the view about
        // its centre while alpha falls to 0.1, and setDuration on the set gives both children 1500
        // ms, which is the only duration the alpha animation gets.
        AnimationSet animationSet1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setRepeatCount(0);

        animationSet1.setDuration(1500);
        animationSet1.addAnimation(scaleAnimation);
        animationSet1.addAnimation(alphaAnimation);
        return animationSet1;
    }

    public static Animator getTransition2Invisible(View view) {
        // Shrinks both axes and alpha to 0 together in 1000 ms but leaves visibility unchanged, so
        // the view stays in the layout at scale 0.
        PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0);
        PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0);
        PropertyValuesHolder h3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, h1, h2, h3);
        animator.setDuration(1000);
        return animator;
    }


    public static Animator getTransition2Visible(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resetting the scale to 1 undoes what getTransition2Invisible leaves behind,
                // because only alpha is animated here.
                view.setScaleX(1);
                view.setScaleY(1);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(1000);
        return animator;
    }


    //从cm换算到feet
    public static int getFeet(int cmHeight) {
        // Converts to total inches, rounds to the nearest inch, then divides by 12 as integers:
        // 175 cm → 68.9 → 69 → 5 feet.
        return (int) Math.round(cmHeight / 2.54) / 12;
    }

    //从cm换算到feet之外剩余的inch
    public static int getInch(int cmHeight) {
        int feet = getFeet(cmHeight);
        // cm / 30.48 is the height in fractional feet, and removing the whole feet and multiplying
        // by 12 leaves the inches: 175 cm → 5.742 − 5 → 8.9 → 9, so 5 ft 9 in.
        double inch = cmHeight / 30.48 - feet;
        return (int) Math.round(inch * 12);
    }

    // feet换算成cm
    public static int getHeight(int feet, int inch) {
        // Inverts getFeet and getInch: 5 ft 9 in → 152.4 + 22.86 = 175.26 → 175 cm.
        return (int) Math.round(feet * 30.48 + inch * 2.54);
    }

    public static String[] unitConversion_cwArr(Context mContext, int weightUnit, float kgWeight) {

        // Slot 0 holds the formatted number and slot 1 the unit label, and any unknown code falls
        // back to kg.
        String[] wheightList = new String[2];

        switch (weightUnit) {
            case 0://kg
                wheightList[0] = "" + UtilsSundry.baoLiuYiWei(kgWeight);
                wheightList[1] = "kg";
                break;
            case 1://lb 磅
                wheightList[0] = "" + UtilsSundry.kg2lb(kgWeight);
                wheightList[1] = "lb";
                break;
            case 2://st + lb
                float lb = UtilsSundry.kg2lb(kgWeight);
                //lb转化成斯通公式：1st=14lb
                int st = (int) (lb / 14.0f);
                // st is 0 below 14 lb, so such weights stay in pounds, for example 5 kg → "11.0"
                // lb; otherwise kg2st gives the "stone:pounds" text.
                if (st > 0) {
                    wheightList[0] = "" + UtilsSundry.kg2st(kgWeight);
                    wheightList[1] = "st";
                } else {
                    wheightList[0] = "" + UtilsSundry.kg2lb(kgWeight);
                    wheightList[1] = "lb";
                }
                break;
            case 3://斤
                wheightList[0] = "" + UtilsSundry.kg2jin(kgWeight);
                // The label comes from a string resource, so it follows the app's current
                // language.
                wheightList[1] = mContext.getString(R.string.jin);
                break;
            default:
                wheightList[0] = "" + UtilsSundry.baoLiuYiWei(kgWeight);
                wheightList[1] = "kg";
        }

        return wheightList;
    }
}
