package com.bravitor.pay.util;

import android.content.Context;

/**
 * Looks resources up by name in the R class of the package given to init. The SDK is compiled
 * apart from the app, so it reads that R by reflection.
 */
public class ResourceHelper {
    private static ClassLoader classLoader;
    private static String rPackage;

    public static void init(Context context, String packageName) {
        classLoader = context.getClassLoader();
        rPackage = packageName;
    }

    private static int lookup(String type, String name) {
        try {
            return Class.forName(rPackage + ".R$" + type, true, classLoader).getField(name).getInt(null);
        } catch (Exception e) {
            Logger.e("resource " + type + "/" + name + " not found in " + rPackage);
            return 0;
        }
    }

    public static int getId(String name) {
        return lookup("id", name);
    }

    public static int getStringId(String name) {
        return lookup("string", name);
    }

    public static int getString(String name) {
        return getStringId(name);
    }

    public static int getLayoutId(String name) {
        return lookup("layout", name);
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getDrawableId(String name) {
        return lookup("drawable", name);
    }

    public static int getDrawable(String name) {
        return getDrawableId(name);
    }

    public static int getMipmapId(String name) {
        return lookup("mipmap", name);
    }
}
