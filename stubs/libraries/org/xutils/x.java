// Stand-in for xUtils3's entry point, view injection only: x.view().inject(...) sets each @ViewInject
// field (in the class and its app superclasses) by findViewById on the activity or the root view.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.xutils.view.annotation.ViewInject;

public final class x {

    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static final class ViewInjector {

        private ViewInjector() {
        }

        public void inject(Activity activity) {
            injectFields(activity, activity, null);
        }

        public void inject(Object handler, View root) {
            if (handler == null || root == null) {
                return;
            }
            injectFields(handler, null, root);
        }

        // Looks views up on the activity when it is given, else on the root view.
        private static void injectFields(Object handler, Activity activity, View root) {
            for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    View view = activity != null
                            ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
                    if (view == null) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (Exception e) {
                        Log.e("x", "cannot inject " + c.getName() + "." + field.getName(), e);
                    }
                }
            }
        }

        private static boolean isFrameworkClass(Class<?> c) {
            String name = c.getName();
            return name.startsWith("android.") || name.startsWith("androidx.")
                    || name.startsWith("java.") || name.startsWith("javax.");
        }
    }
}
