/*
 * Looks up resource ids by name in the context's own package through Resources.getIdentifier, and
 * reads string values from the ids it finds. When the given context is null, it falls back to the
 * shared SWAppDelegate.context. The typed helpers all delegate to one of the two lookup methods.
 */
package com.alrerix.package_.util;

import android.content.Context;

import com.alrerix.clogic.out.SWAppDelegate;

public class ResourceUtil {


    /**
     * 获取资源ID
     */
    public static int getResourceIdByType(Context context, String resourceType, String resourceName) {

        if (context == null) {
            context = SWAppDelegate.context;
        }

        // Type comes before name here, the reverse of getResourceId below, so mixing up the two
        // methods looks up the wrong resource; getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    /**
     * 获取资源ID
     */
    public static int getResourceId(Context context, String resourceName, String resourceType) {

        if (context == null) {
            context = SWAppDelegate.context;
        }

        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }


    /**
     * 获取颜色资源，并转化成颜色值字符串
     */
    public static String getColorText(Context context, String colorName) {
        if (context == null) {
            context = SWAppDelegate.context;
        }
        int colorId = getColorId(context, colorName);

        // An unknown color name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(colorId);

    }

    /**
     * 获取Strings字符串值
     */

    public static String getStringValue(Context context, String strName) {

        if (context == null) {
            context = SWAppDelegate.context;
        }

        int resId = getStringId(context, strName);

        // A missing name gives id 0, so getString throws Resources.NotFoundException rather than
        // returning null.
        return context.getResources().getString(resId);
    }


    /**
     * 获取Views Id
     */
    public static int getViewId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "id");
    }

    /**
     * 获取Layouts Id
     */
    public static int getLayoutId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "layout");
    }


    /**
     * 获取资源动画 Id
     */
    public static int getAnimatorId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "animator");
    }

    /**
     * 获取资源Id
     */

    public static int getStringId(Context context, String resourceName) {
        if (context == null) {
            context = SWAppDelegate.context;
        }
        return getResourceIdByType(context, "string", resourceName);
    }

    /**
     * 获取颜色Id
     */
    public static int getColorId(Context context, String resourceName) {
        return getResourceIdByType(context, "color", resourceName);
    }


    /**
     * 获取资源Id
     */

    public static int getDrawableId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "drawable");
    }

}
