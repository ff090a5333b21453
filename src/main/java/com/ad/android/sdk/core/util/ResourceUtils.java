/*
 * Looks up resource ids by name through reflection on the app's generated R class.
 * findResourceClass finds the nested class, such as R$layout, for the app's package name. The
 * getters then read the named static field from it. Any failure, including an unknown name or
 * class, logs a stack trace and returns -1.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;

public class ResourceUtils {

    public static int getLayoutId(Context context, String layoutName) {
        try {
            Object layout = findResourceClass(context, "layout");
            java.lang.reflect.Field f = layout.getClass().getField(layoutName);
            // R fields are static, so the object argument to getInt is ignored.
            return f.getInt(layout.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getViewId(Context context, String viewname) {
        try {
            Object layout = findResourceClass(context, "id");
            java.lang.reflect.Field f = layout.getClass().getField(viewname);
            // A null from findResourceClass makes getClass throw, and the catch turns that into
            // -1.
            return f.getInt(layout.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static Object findResourceClass(Context context, String name) {
        try {
            String packageName = context.getPackageName();
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            for (Class<?> clazz : classes) {
                // A nested class name such as "pkg.R$layout" splits on "$" into "layout", the part
                // compared here.
                String className = clazz.getName().split("\\$")[1];
                if (className.equals(name)) {
                    return clazz.getConstructor().newInstance();
                }
            }
            Logger.debug(packageName + ".R$" + name);
            // If no nested class matched, R$name is loaded directly; if that also fails, the
            // method returns null.
            return Class.forName(packageName + ".R$" + name)
                    .getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
