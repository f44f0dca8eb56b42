/*
 * Looks up this app's resources by name rather than by compiled R constants, so callers can
 * resolve layouts, views, strings, drawables, colours, animations and attributes from a name such
 * as "webview". Most methods go through getResId, which asks Resources.getIdentifier for that name
 * and type in the context's package. Methods that return a value then load the resource with that
 * id. getStyleableArray reflects over the package's R class instead.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

public class ResUtil {

    /**
     * 根据defType && 资源名称来获取对应资源id
     */
    private static int getResId(Context context, String defType, String resName) {
        // getIdentifier returns 0 when no resource has that type and name. For example,
        // getLayoutId(ctx, "webview") becomes getIdentifier("webview", "layout", packageName).
        return context.getResources().getIdentifier(resName, defType, context.getPackageName());
    }

    /**
     * 根据资源名称来获取对应控件id
     */
    public static int getId(Context context, String resName) {
        return getResId(context, "id", resName);
    }

    /**
     * 根据资源名称来获取对应布局 layoutId
     */
    public static int getLayoutId(Context context, String resName) {
        return getResId(context, "layout", resName);
    }

    /**
     * 根据资源名称来获取对应String资源
     */
    public static String getString(Context context, String resName) {
        int resId = getResId(context, "string", resName);
        // A name that resolves to 0 makes getString throw Resources.NotFoundException, and
        // getDrawable and getColor behave the same way.
        return context.getResources().getString(resId);
    }

    /**
     * 根据资源名称来获取对应drawable
     */
    public static Drawable getDrawable(Context context, String resName) {
        int resId = getResId(context, "drawable", resName);
        return context.getResources().getDrawable(resId);
    }

    /**
     * 根据资源名称来获取对应drawableId
     */
    public static int getDrawableId(Context context, String resName) {
        return getResId(context, "drawable", resName);
    }

    /**
     * 根据资源名称来获取对应colorId
     */
    public static int getColorId(Context context, String resName) {
        return getResId(context, "color", resName);
    }

    /**
     * 根据资源名称来获取对应color值
     */
    public static int getColor(Context context, String resName) {
        int resId = getColorId(context, resName);
        return context.getResources().getColor(resId);
    }

    /**
     * 根据资源名称来获取对应animId
     */
    public static int getAnimId(Context context, String resName) {
        return getResId(context, "anim", resName);
    }

    /**
     * 根据资源名称来获取对应AttrId
     */
    public static int getAttrId(Context context, String resName) {
        return getResId(context, "attr", resName);
    }

    /**
     * 根据资源名称来获取对应StyleableArray
     */
    public static int[] getStyleableArray(Context context, String resName) {
        // Loads <packageName>.R, finds its nested class named styleable, and returns the static
        // int[] field whose name equals resName, read with field.get(null). It returns null when
        // nothing matches, or when any exception such as ClassNotFoundException is caught and
        // printed.
        String className = context.getPackageName() + ".R";
        try {
            Class<?> clazz = Class.forName(className);
            Class<?>[] subClasses = clazz.getClasses();

            for(Class childClazz : subClasses) {
                if (childClazz.getSimpleName().equals("styleable")) {
                    Field[] fields = childClazz.getFields();
                    for (Field field : fields) {
                        String name = field.getName();
                        if (name.equals(resName)) {
                            return (int[])field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
