package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * 오래된 버전의 액션바를 지원하기 위한 compat 액션바
 */
public class ActionBarCompat {

    /**
     * 위로 이동 표시자 속성
     */
    public static final int[] HOME_AS_UP_ATTRS = { android.R.attr.homeAsUpIndicator };

    /**
     * 위로 이동 표시자를 설정하기 위한 도우미 객체
     */
    public static class IndicatorHelper {
        public Method setHomeAsUpIndicatorMethod;
        public Method setHomeActionContentDescriptionMethod;
        public ImageView upIndicatorView;

        public IndicatorHelper(Activity activity) {

            try {
                Class<? extends ActionBar> actionBarClass;
                actionBarClass = ActionBar.class;
                // These methods are declared on ActionBar from API 18 onward. On older platforms
                // the catch falls back to the view hierarchy.
                setHomeAsUpIndicatorMethod = actionBarClass.getDeclaredMethod("setHomeAsUpIndicator", Drawable.class);
                setHomeActionContentDescriptionMethod = actionBarClass.getDeclaredMethod("setHomeActionContentDescription", Integer.TYPE);
            } catch (NoSuchMethodException e) {

                // Method lookup failed; fall back to the ImageView next to the home view

                View home = activity.findViewById(android.R.id.home);
                // Without a home view the helper keeps all fields null, and setUpIndicator then
                // does nothing.
                if (home == null) {
                    return;
                }

                ViewGroup parent = (ViewGroup) home.getParent();
                int childCount = parent.getChildCount();
                // Only a parent holding exactly the home view and one other child is handled. Any
                // other layout leaves upIndicatorView null.
                if (childCount != 2) {
                    // Can't tell which child is the indicator
                    return;
                }

                View first = parent.getChildAt(0);
                View second = parent.getChildAt(1);
                // The indicator is whichever child is not the home view.
                View up = first.getId() == android.R.id.home ? second : first;

                if (up instanceof ImageView) {
                    upIndicatorView = (ImageView) up;
                }
            }
        }
    }

    /**
     * 기본 위로 이동 표시자를 지정된 이미지로 변경합니다
     * @param activity 액티비티 객체
     * @param indicator 변경될 이미지
     * @param contentDescRes 표시자 설명 리소스 아이디
     * @return 표시자가 적용된 객체
     */
    public static IndicatorHelper setUpIndicator(Activity activity,
                                          Drawable indicator, int contentDescRes) {
        IndicatorHelper upIndicatorView = new IndicatorHelper(activity);

        // If the reflective lookup succeeded, the indicator and description go through the
        // platform methods. Any failure, including a null action bar, is ignored.
        if (upIndicatorView.setHomeAsUpIndicatorMethod != null ) {
            // Use the native ActionBar methods
            try {
                android.app.ActionBar actionBar = activity.getActionBar();
                upIndicatorView.setHomeAsUpIndicatorMethod.invoke(actionBar, indicator);
                // contentDescRes is boxed to Integer for the reflective call.
                upIndicatorView.setHomeActionContentDescriptionMethod.invoke(actionBar, contentDescRes);
            } catch (Exception e) { }
        } else {
            // Fall back to the found ImageView

            if (upIndicatorView.upIndicatorView != null) {
                // This fallback only swaps the image; contentDescRes is not applied on this path.
                upIndicatorView.upIndicatorView.setImageDrawable(indicator);
            }
        }

        return upIndicatorView;
    }

    /**
     * 위로 이동하는 표시자의 설명을 특정 리소스로 지정합니다
     * @param upIndicatorView   위로 이동 표시자 객체
     * @param activity          액티비티 객체
     * @param contentDescRes    표시자 설명 리소스 아이디
     * @return  설명이 지정된 위로 이동 표시자 객체
     */
    public static IndicatorHelper setContentDescription(IndicatorHelper upIndicatorView,
                                          Activity activity, int contentDescRes) {
        // Passing in the helper returned by setUpIndicator avoids repeating the lookup. null makes
        // a new one.
        if (upIndicatorView == null) {
            upIndicatorView = new IndicatorHelper(activity);
        }

        // The description is applied only when the reflective methods were found.
        if (upIndicatorView.setHomeAsUpIndicatorMethod != null ) {
            try {
                android.app.ActionBar actionBar = activity.getActionBar();

                upIndicatorView.setHomeActionContentDescriptionMethod.invoke(actionBar, contentDescRes);

                // On KitKat and below, re-set the subtitle so the action bar refreshes
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    actionBar.setSubtitle(actionBar.getSubtitle());
                }

            } catch (Exception e) { }
        }

        return upIndicatorView;
    }
}
