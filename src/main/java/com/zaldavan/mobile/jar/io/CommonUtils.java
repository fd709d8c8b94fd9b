package com.zaldavan.mobile.jar.io;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavan.mobile.jar.BaseActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens: dialogs, keyboard, bitmaps, device and package facts.
 */
public class CommonUtils {

    /** Answer of a confirm dialog: true for the positive button, false for the negative one. */
    public interface ConfirmListener {
        void onResult(boolean confirm);
    }

    /** Answer of the exit dialog: true when the user chose to leave the app. */
    public interface ExitListener {
        void onResult(boolean exit);
    }

    private CommonUtils() {
    }

    // ---- time ----

    /** Milliseconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatDuration(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /** "HH:mm:ss", "mm:ss" or plain milliseconds to milliseconds; 0 when it cannot be read. */
    public static int parseDurationToMillis(String text) {
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        try {
            String[] parts = text.trim().split(":");
            if (parts.length == 1) {
                return (int) Double.parseDouble(parts[0]);
            }
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part.trim());
            }
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    // ---- messages and dialogs ----

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** One-button information dialog; the button reports true. */
    public static void showAlertDialog(Activity activity, String title, String message,
            ConfirmListener listener) {
        AlertDialog.Builder builder = dialog(activity, title, message, "确定", listener);
        if (builder != null) {
            builder.show();
        }
    }

    /** Confirm/cancel dialog the user must answer: true for 确定, false for 取消. */
    public static void showTwoButtonDialog(Activity activity, String title, String message,
            ConfirmListener listener) {
        showChoice(activity, title, message, "确定", listener);
    }

    /**
     * "Exit the app?" dialog. On confirm the listener hears true and then every activity of the
     * app (BaseActivity.activities, and activity itself) is finished; on cancel it hears false.
     */
    public static void showExitDialog(final Activity activity, final ExitListener listener) {
        showChoice(activity, "提示", "确定要退出程序吗？", "退出", new ConfirmListener() {
            @Override
            public void onResult(boolean exit) {
                if (listener != null) {
                    listener.onResult(exit);
                }
                if (exit) {
                    List<Activity> all = new ArrayList<Activity>(BaseActivity.activities.values());
                    if (!all.contains(activity)) {
                        all.add(activity);
                    }
                    for (Activity each : all) {
                        if (each != null && !each.isFinishing()) {
                            each.finish();
                        }
                    }
                }
            }
        });
    }

    private static void showChoice(Activity activity, String title, String message, String yes,
            ConfirmListener listener) {
        AlertDialog.Builder builder = dialog(activity, title, message, yes, listener);
        if (builder != null) {
            builder.setNegativeButton("取消", answer(listener, false)).show();
        }
    }

    /** A dialog the user must answer, with its positive button; null when activity is gone. */
    private static AlertDialog.Builder dialog(Activity activity, String title, String message, String yes,
            ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(yes, answer(listener, true));
    }

    /** Closes the dialog and tells listener the answer. */
    private static DialogInterface.OnClickListener answer(final ConfirmListener listener, final boolean ok) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult(ok);
                }
            }
        };
    }

    // ---- keyboard ----

    /** Hides the keyboard opened for edit; does nothing without a field. */
    public static void hideSoftInput(Activity activity, EditText edit) {
        if (activity == null || edit == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager(activity);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /** Focuses edit and shows the keyboard for it. */
    public static void showSoftInput(Activity activity, EditText edit) {
        if (activity == null || edit == null) {
            return;
        }
        edit.requestFocus();
        InputMethodManager imm = inputMethodManager(activity);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** showSoftInput once the window is up (for calls made during onCreate). */
    public static void showKeyboardDelayed(final Activity activity, final EditText edit) {
        if (activity == null || edit == null) {
            return;
        }
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    showSoftInput(activity, edit);
                }
            }
        }, 300);
    }

    /** Hides the keyboard of the focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = inputMethodManager(activity);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // ---- package, device, storage ----

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The phone's device id; ANDROID_ID or "" when the system does not give it. Never throws. */
    public static String getDeviceId(Context context) {
        String id = null;
        if (hasPhoneStatePermission(context)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm != null ? tm.getDeviceId() : null;
            } catch (Exception e) {
                id = null;
            }
        }
        if (id == null || id.length() == 0) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return id != null ? id : "";
    }

    /** The SIM serial number, or "" when the system does not give it. Never throws. */
    public static String getSimSerialNumber(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String serial = tm != null ? tm.getSimSerialNumber() : null;
            return serial != null ? serial : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean hasPhoneStatePermission(Context context) {
        try {
            return context != null && context.checkCallingOrSelfPermission(
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Root of the external storage, without a trailing slash. */
    public static String getSdCardPath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    // ---- reflection ----

    /** Value of the static int field name of cls (e.g. a ResourceIds table); -1 when there is none. */
    public static int getStaticIntField(String name, Class<?> cls) {
        if (name == null || cls == null) {
            return -1;
        }
        try {
            Field field = cls.getField(name);
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                return -1;
            }
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Field name to value for every instance field of object (its class and superclasses). */
    public static Map<String, Object> toFieldMap(Object object) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (object == null) {
            return map;
        }
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(field.getName(), field.get(object));
                } catch (Exception e) {
                    // unreadable field: left out
                }
            }
        }
        return map;
    }

    // ---- sizes and bitmaps ----

    /** dp to pixels, rounded: 10 dp at density 2.0 gives 20. */
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /** The image file at path decoded at full size, or null when missing, broken or too big. */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The image file at path decoded down to about reqWidth x reqHeight (aspect kept), or null. */
    public static Bitmap loadSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A drawable resource decoded down to about reqWidth x reqHeight, or null. */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Largest power of two that keeps both sides at or above the requested size. */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / sample >= reqWidth && halfHeight / sample >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
