/*
 * Static helpers shared across the app: input checks for emails, codes and passwords,
 * permission-rationale dialogs built on ConfirmDialog, span builders for styled text, a logout
 * path to the login screen, device token and code generation, and small view tweaks that branch on
 * the platform API level. Password checking runs as a chain in toatalPwdCheck, where the first
 * failing rule ends the chain, so at most one length toast appears; checkPwd applies similar rules
 * but returns a string resource id and shows nothing. Most helpers keep no state; authorized401
 * writes to PrefUtil before it starts LoginActivity.
 */
package com.calvonex.sens8.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.account.login.LoginActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.ui.view.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;

public class UtilSens8 {
    /**
     * 密码最少字符数
     */
    private static final int PWD_MIN_LENGTH = 8;

    /**
     * 密码最大字符数
     */
    private static final int PWD_MAX_LENGTH = 20;

    /**
     * 构造待着色的SpannableString
     *
     * @param totalString 原字符串
     * @param markString  需要着色的子字符串
     * @param color       颜色
     * @return
     */
    public static SpannableString getColoredString(String totalString, String markString, int color) {
        //找出需要着色的下标
        int start = totalString.indexOf(markString);
        // The span covers only the first occurrence of markString; e.g. totalString "Send to 5
        // devices" with markString "5" gives start 8 and end 9.
        int end = start + markString.length();
        SpannableString spannableString = new SpannableString(totalString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the span start takes the colour, and
        // text inserted at its end does not.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 邮箱检测
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void closeSoftKeyboard(Context context) {

        // The context must be an Activity because of the casts; nothing happens unless some view
        // has focus, since its window token is what the input method manager needs.
        if (((Activity) context).getCurrentFocus() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    //隐藏软件盘
                    .hideSoftInputFromWindow(((Activity) context)
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示需要权限申请的Dialog
     *
     * @param context
     * @param request
     */
    public static void showRationaleDialog(Context context, @StringRes int msg, final PermissionRequest request) {
        // Asks the user to allow a permission: the OK button is "allow" and proceeds with the
        // request, the second button is "deny" and cancels it.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.app_name).setContent(msg);
        dialog.setOKText(R.string.button_allow);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request is resumed, so it is closed by the
                // time the permission flow continues.
                dialog.dismiss();
                request.proceed();
            }
        });

        dialog.setOK2Text(R.string.button_deny);
        dialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                request.cancel();
            }
        });

        dialog.showTwoButton(false);
    }

    /**
     * 显示需要开启权限的提示Dialog
     *
     * @param context
     * @param msg
     * @param request
     */
    public static void showRationaleModeDialog(Context context, @StringRes int msg, final PermissionRequest request) {
        // Same layout as showRationaleDialog but with the button roles swapped: OK here cancels
        // the request, and the second button ("turn on") proceeds.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.app_name).setContent(msg);
        dialog.setOKText(R.string.cancel);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                request.cancel();
            }
        });

        dialog.setOK2Text(R.string.turn_on);
        dialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                request.proceed();
            }
        });

        dialog.showTwoButton(false);
    }

    /**
     * 检测校验码的合法性
     *
     * @param code
     * @return
     */
    public static boolean isValidCode(String code) {
        // One or more ASCII letters or digits; an empty string does not match.
        String str = "^[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(code);
        return m.matches();
    }

    // 密码总的验证
    public static boolean toatalPwdCheck(boolean isNewApi, String pwd, Context respectiveContext) {
        //密码长度不能小于8 ， 若有错误，只显示一个错误类型
        if (checkStringLenthIsLess8InContext(pwd, respectiveContext)) {
            // A null or empty password stops here, so the checks below always receive a non-null
            // string.
            return false;
        }
        //密码长度不能大于20 ， 若有错误，只显示一个错误类型
        if (checkStringLenthIsMorethan20InContext(pwd, respectiveContext)) {
            return false;
        }
        //若密码全是数字 ， 若有错误，只显示一个错误类型
        if (isDigitOnly(pwd)) {
            // This check and the next return false without showing a toast, unlike the two length
            // checks above.
            return false;
        }
        //密码要包含大小写字母和数字 ， 若有错误，只显示一个错误类型
        if (!(isLetterUpAndDownAndNum(pwd))) {
            return false;
        }
        return true;
    }

    // 检查长度是否小于8位. 若小于8位。弹出错误信息
    public static boolean checkStringLenthIsLess8InContext(String pwd, Context respectiveActivity) {
        // Returns true on failure; null or empty shows the empty-password toast, and a length
        // under 8 shows the minimum-length toast.
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(respectiveActivity, R.string.sign_in_password_empty, Toast.LENGTH_SHORT).show();
            return true;
        } else if (pwd.length() < PWD_MIN_LENGTH) {
            Toast.makeText(respectiveActivity, R.string.password_least_8, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the string resource id of the first failing rule, in this order: empty password,
     * empty confirmation, too short, too long, mismatch. Emptiness uses isEmpty, so "   " counts
     * as empty, but the length checks count the untrimmed text.
     */
    public static int checkPwd(String pwd, String confirmPwd) {
        if (isEmpty(pwd)) {
            return R.string.sign_in_password_empty;
        } else if (isEmpty(confirmPwd)) {
            return R.string.account_pwd_confirm_empty;
        } else if (pwd.length() < PWD_MIN_LENGTH) {
            return R.string.password_least_8;
        } else if (pwd.length() > PWD_MAX_LENGTH) {
            return R.string.account_pwd_too_long;
        } else if (!TextUtils.equals(pwd, confirmPwd)) {
            return R.string.account_pwd_confirm_not_match;
        }
        // -1 signals that every rule passed.
        return -1;
    }

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str))
            return true;
        return TextUtils.equals("", str.trim());
    }

    // 检查长度是否超过20位. 若超过20位。弹出错误信息
    public static boolean checkStringLenthIsMorethan20InContext(String pwd, Context respectiveActivity) {
        // Expects a non-null pwd; in toatalPwdCheck the earlier length check already returns on
        // null.
        if (pwd.length() > PWD_MAX_LENGTH) {
            Toast.makeText(respectiveActivity, R.string.password_morethan_20, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    // 检查密码是否全是数字
    public static boolean isDigitOnly(String pwd) {
        // The star also matches the empty string, so "" counts as digit-only.
        String str = "[0-9]*";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    // 检查密码是否包含大小写字母和数字
    public static boolean isLetterUpAndDownAndNum(String pwd) {
        // The three lookaheads each need at least one digit, one uppercase and one lowercase
        // letter, and .{8,20} bounds the whole length; "Abcdefg1" matches, "abcdefg1" does not.
        String str = "^(?:(?=.*[0-9].*)(?=.*[A-Z])(?=.*[a-z])).{8,20}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * 彻底退出
     */

    public static void authorized401() {
        // The stored header token is set to "" and the user id to -1 before the login screen
        // opens.
        PrefUtil.getInstance(SensApp.getContext()).setHeaderToken("");
        PrefUtil.getInstance(SensApp.getContext()).setUserid(-1);
        Intent intent = new Intent(SensApp.getContext(), LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK removes
        // the activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SensApp.getContext().startActivity(intent);
    }

    /**
     * Applies one span per SpannableConfModel, each to the first occurrence of its span string in
     * source; e.g. source "Total 12" with span string "12" styles indices 6 to 8.
     */
    public static SpannableStringBuilder spanWithSourceString(String source, SpannableConfModel... scmArray) {

        SpannableStringBuilder builder = new SpannableStringBuilder(source);

        for (int i = 0; i < scmArray.length; i++) {
            SpannableConfModel scm = scmArray[i];
            CharacterStyle cs = null;
            // getWhat() is used as an ordinal into SpanWhat, so it must lie within the enum's
            // range; cases not listed here leave cs null and no span is set.
            switch (SpannableConfModel.SpanWhat.values()[scm.getWhat()]) {
                case ForegroundColorSpan:
                    // The text value is read as a colour string for Color.parseColor.
                    cs = new ForegroundColorSpan(Color.parseColor(scm.getTextValue()));
                    break;
                case AbsoluteSizeSpan:
                    // The text value is read as an integer size for the single-argument
                    // AbsoluteSizeSpan constructor.
                    cs = new AbsoluteSizeSpan(Integer.parseInt(scm.getTextValue()));
                    break;
            }

            // A span string missing from source is skipped silently.
            int start = source.indexOf(scm.getSpanStr());
            if (start != -1) {
                int end = start + scm.getSpanStr().length();
                if (cs != null) builder.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Below API 14 it replaces the private scroll listener of PopupWindow, found by reflection,
     * with a wrapper; from API 14 up the window is left as it is.
     */
    private static void fixPopupWindow(final PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 14) {
            try {
                Field mAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                mAnchor.setAccessible(true);

                Field mOnScrollChangedListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                mOnScrollChangedListener.setAccessible(true);

                final ViewTreeObserver.OnScrollChangedListener originalListener =
                        (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListener.get(popupWindow);
                ViewTreeObserver.OnScrollChangedListener newListener = new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        try {
                            // The anchor is held through a WeakReference; the original listener
                            // runs only while the anchor view is still reachable.
                            WeakReference<View> mAnchorWeak = (WeakReference<View>) mAnchor.get(popupWindow);
                            if (mAnchorWeak == null || mAnchorWeak.get() == null) {
                                return;
                            }
                            originalListener.onScrollChanged();
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }
                };

                // Any reflection failure is caught below and printed, which leaves the window with
                // its original listener.
                mOnScrollChangedListener.set(popupWindow, newListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the window first and applies the scroll-listener wrapper before returning it.
     */
    public static PopupWindow getFixedPopupWindow(View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        fixPopupWindow(popupWindow);
        return popupWindow;
    }

    public static void setViewAlpha(View targetView, float alpha) {
        // View.setAlpha exists only from Honeycomb; earlier, a zero-length AlphaAnimation with
        // fillAfter keeps the alpha applied after the animation ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            targetView.startAnimation(animation);
        } else {
            targetView.setAlpha(alpha);
        }
    }

    /**
     * 获取mcode
     *
     * @param id
     * @return
     */
    public static String getMcode(String id) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        stringBuilder.append(id).append("-");
        // The suffix length makes the whole code 12 characters; e.g. id "ABC" gives len = 12 - 3 -
        // 1 = 8, so the result is "ABC-" plus the last 8 digits of the current time in
        // milliseconds.
        int len = 12 - id.length() - 1;
        String timeAdd = String.valueOf(System.currentTimeMillis());
        stringBuilder.append(timeAdd.substring(timeAdd.length() - len, timeAdd.length()));
        return stringBuilder.toString();
    }

    /**
     * 获取mcode
     *
     * @param id
     * @return
     */
    public static String getMcodeAdd(String id) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(id);
        // Appends 52 '1' characters after id; e.g. id "7" yields a 53-character string.
        for (int i = 0; i < 52; i++) {
            stringBuilder.append("1");
        }
        return stringBuilder.toString();
    }

    /**
     * 限制按钮时间连续点击
     *
     * @param view
     */
    public static void limitButtonClickForAwhile(View view) {
        limitButtonClickForAwhile(view, 800);
    }

    public static void limitButtonClickForAwhile(final View view, int time) {
        view.setClickable(false);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the view stays unclickable for time milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, time);
    }

    public static String getAppRequestId(long userId) {
        // Returns the current time in milliseconds as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceToken(DeviceModel deviceModel) {
        // Hex-encoded MD5 of "num,serialNumber,deviceName"; equal inputs give equal tokens.
        return HexUtil.encodeHexStr(MD5Util.md5(String.format(Locale.getDefault(), "%s,%s,%s", String.valueOf(deviceModel.getNum()), deviceModel.getSerialNumber(), deviceModel.getDeviceName())));
    }

    public static String getDeviceToken(DeviceModel deviceModel, String deviceName) {
        // Same digest as the overload above, but the given deviceName replaces the model's name.
        return HexUtil.encodeHexStr(MD5Util.md5(String.format(Locale.getDefault(), "%s,%s,%s", String.valueOf(deviceModel.getNum()), deviceModel.getSerialNumber(), deviceName)));
    }

    public static String whetherToRemoveTheDoubleQuotationMarks(String name) {
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and up, one pair of surrounding double quotes is removed; e.g. "\"Home\""
            // becomes "Home".
            if (name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            }
        }
        return name;
    }

    public static boolean checkPermission(Context context, DeviceModel model) {
        // Rejects a user who is not the owner (isOwner other than 1) whose permission type is 8 or
        // 0; the toast shows the device name with that name coloured, and the method returns
        // false.
        if ((model.getIsOwner() != 1) && (model.getPermissionType() == 8 || model.getPermissionType() == 0)) {
            ToastUtil.showShortWithColor(String.format(context.getString(R.string.device_not_guest_permission), model.getDeviceName()), model.getDeviceName(), Color.parseColor("#70c8ff"));
            return false;
        }
        return true;
    }

    public static void CheckScreen(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();

        // Fills dm with the default display's metrics, which are then written to DebugLog as one
        // multi-line message.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        StringBuffer buffer = new StringBuffer();
        buffer.append("xdpi ---> " + dm.xdpi + "\n")
                .append("ydpi ---> " + dm.ydpi + "\n")
                .append("widthPixels ---> " + dm.widthPixels + "\n")
                .append("heightPixels ---> " + dm.heightPixels + "\n")
                .append("scaledDensity ---> " + dm.scaledDensity + "\n")
                .append("densityDpi ---> " + dm.densityDpi + "\n")
                .append("density ---> " + dm.density + "\n");
        DebugLog.d("screen info ---> \n" + buffer.toString());
    }

    public static String getEventTitle(EventModel model, Context context) {
        String name = context.getPackageName();
        Resources resources = context.getResources();
        // Looks up a string resource named "event_type_" plus the event type in the app package,
        // e.g. type 3 gives "event_type_3"; getIdentifier returns 0 when no such resource exists,
        // so the title stays "".
        int id = resources.getIdentifier(String.format(Locale.getDefault(), "event_type_%d", model.getEventType()), "string", name);
        String content = "";
        if (id > 0) {
            content = context.getString(id);
        }
        return content;
    }

    public static void adjustViewSize(TextView id) {
        float textSize = id.getTextSize();//after use setTextSizetextSize value is px
        int viewWidth = id.getWidth();  //textview width
        TextPaint textPaintCopy = id.getPaint();  //textPaint
        //测试，不断调节TextSize 直至小于TextView宽度
        while (viewWidth > 0 && textSize > 0 && textPaintCopy.measureText(id.getText().toString()) > viewWidth) {
            textSize -= 0.5f;
            id.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public static Map<String, String> mapStringToMap(String str) {
        // Drops the first and last characters, e.g. the braces of "{a=1, b=2}", then splits on
        // commas and each entry on '='; keys and values are trimmed, giving {a=1, b=2}.
        str = str.substring(1, str.length() - 1);
        String[] strs = str.split(",");
        Map<String, String> map = new HashMap<String, String>();
        for (String string : strs) {
            map.put(string.split("=")[0].trim(), string.split("=")[1].trim());
        }
        return map;
    }

    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (valueInDp * displayMetrics.density + 0.5);
    }


}
