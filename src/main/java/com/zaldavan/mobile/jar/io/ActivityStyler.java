package com.zaldavan.mobile.jar.io;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zaldavan.mobile.jar.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Applied by BaseActivity after every setContentView: fills each field annotated with
 * {@link ViewInject} with the view of that id.
 */
public class ActivityStyler {

    private static final String TAG = "ActivityStyler";

    private ActivityStyler() {
    }

    public static ActivityStyler create() {
        return new ActivityStyler();
    }

    /**
     * Walks the class of the activity and its superclasses. A field whose id is not in the layout,
     * or whose type does not fit the view found, is left as it is.
     */
    public void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        for (Class<?> cls = activity.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int id = inject.id() != 0 ? inject.id() : inject.value();
                if (id == 0) {
                    continue;
                }
                View view = activity.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (Exception e) {
                    Log.w(TAG, "cannot inject " + field.getName(), e);
                }
            }
        }
    }
}
