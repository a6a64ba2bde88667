/*
 * Looks up resource ids by name at run time through Resources.getIdentifier in the context's own
 * package, then reads or inflates resources with them. Every lookup falls back to
 * SWApplication.context when the context is null. getIdentifier returns 0 for an unknown name, so
 * the id getters return 0, while the value readers then throw Resources.NotFoundException.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.alrerix.clogic.out.SWApplication;

public class ResourceUtil {

    /**
     * Looks up the attr type. Like the other single-type getters below, it returns 0 when the name
     * is unknown.
     */
    public static int getAttrRes(Context context, String attr) {
        int id = lookupResourceId(context, attr, "attr");
        return id;
    }

    public static int getMipmapRes(Context context, String mipmap) {
        return lookupResourceId(context, mipmap, "mipmap");
    }

    public static int getStringRes(Context context, String string) {
        return lookupResourceId(context, string, "string");
    }

    /**
     * Uses getResourceId, whose arguments run type then name, the reverse of lookupResourceId.
     * Both resolve the same way.
     */
    public static int getColorRes(Context context, String color) {
        return getResourceId(context, "color", color);
    }

    public static int getDimenRes(Context context, String d) {
        return lookupResourceId(context, d, "dimen");
    }

    /**
     * Gives the same result as getIdRes. The null fallback here repeats the one inside
     * getResourceId.
     */
    public static int getId(Context context, String id) {
        if (context == null) {
            context = SWApplication.context;
        }

        int res = getResourceId(context, "id", id);
        return res;
    }

    public static int getIdRes(Context context, String id) {
        return lookupResourceId(context, id, "id");
    }

    public static int getLayoutId(Context context, String layout) {
        return getResourceId(context, "layout", layout);
    }

    public static int getLayoutRes(Context context, String layout) {
        return lookupResourceId(context, layout, "layout");
    }

    /**
     * The name is resolved against the view's own context, and the view must not be null. The cast
     * to T is unchecked, so a wrong view type shows up as ClassCastException at the caller.
     */
    public static <T extends View> T findViewByName(View view, String id) {
        return view.findViewById(getId(view.getContext(), id));
    }

    public static int getStyleRes(Context context, String style) {
        return lookupResourceId(context, style, "style");
    }

    private static int lookupResourceId(Context context, String name, String defType) {
        if (context == null) {
            context = SWApplication.context;
        }

        Resources res = context.getResources();
        // Searches the context's package name, so resources packaged under a different name are
        // not found and give 0.
        int id = res.getIdentifier(name, defType, context.getPackageName());
        return id;
    }

    private static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            context = SWApplication.context;
        }

        int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
        return resId;
    }

    /**
     * Resolves the name as a color-typed id and reads that id through getString.
     */
    public static String getColorString(Context context, String color) {
        if (context == null) {
            context = SWApplication.context;
        }
        int resId = getColorRes(context, color);
        String str = context.getResources().getString(resId);
        return str;
    }

    public static String getString2(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int resId = getStringResId(context, name);
        Resources resources = context.getResources();

        String result = resources.getString(resId);
        return result;
    }

    public static int getStringResId(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int resId = getResourceId(context, "string", name);
        return resId;
    }

    public static int getDrawableRes(Context context, String drawable) {
        return lookupResourceId(context, drawable, "drawable");
    }

    public static int getAnimatorRes(Context context, String animator) {
        return lookupResourceId(context, animator, "animator");
    }

    public static float getDimension2(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int resId = getDimenRes(context, name);
        Resources resources = context.getResources();
        // getDimension converts to pixels for the current display. For example, 8dp on a density-2
        // screen gives 16.0.
        float ans = resources.getDimension(resId);
        return ans;
    }

    public static <T extends View> T inflateLayout(Context context, int layoutId) {
        if (context == null) {
            context = SWApplication.context;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's root parent-layout parameters are not applied, and the
        // caller must attach the view itself. The cast to T is unchecked.
        T view = (T) inflater.inflate(layoutId, null);
        return view;
    }

    /**
     * Chains getLayoutId and inflateLayout. An unknown name gives id 0, which inflate cannot load.
     */
    public static <T extends View> T inflateLayoutByName(Context context, String resName) {
        int layoutId = getLayoutId(context, resName);
        return inflateLayout(context, layoutId);
    }
}
