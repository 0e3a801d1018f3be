package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * This class provides an interface between a DrawerLayout and the state of your application's
 * home as an "up" affordance when using the action bar.
 */
public class DrawerToggleDelegate implements DrawerLayout.DrawerListener {

	public final DrawerLayout drawerLayout;
	public final Delegate delegate;
	public final int openDescRes;
	public final int closeDescRes;

	public DrawerArrowDrawable indicatorDrawable;
	public boolean flipped;
	public boolean hasShownHint;

	public View.OnClickListener navigationClickListener;

	/**
	 * Whether the indicator and its content description are updated on drawer events.
	 */
	public boolean animateOnToggle = true;

	/**
	 * Whether the indicator follows the drawer's slide offset.
	 */
	public boolean slideEnabled = true;

	/**
	 * The delegate is chosen in this order: the given toolbar, then a delegate supplied by the
	 * activity, then the activity's own action bar. Only the toolbar path installs a navigation
	 * click listener here.
	 */
	public DrawerToggleDelegate(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
							 @StringRes int openDrawerContentDescRes,
							 @StringRes int closeDrawerContentDescRes) {
		if (toolbar != null) {
			this.delegate = new ToolbarDelegate(toolbar);
			toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		} else if (activity instanceof DelegateProvider) {
			this.delegate = ((DelegateProvider) activity).getDelegate();
		} else {
			this.delegate = new ActivityDelegate(activity);
		}
		this.hasShownHint = false;
		this.drawerLayout = drawerLayout;
		this.openDescRes = openDrawerContentDescRes;
		this.closeDescRes = closeDrawerContentDescRes;
		// The indicator is built from the delegate's context, so the delegate must be set first.
		this.indicatorDrawable = new DrawerArrowDrawable(delegate.getContext());
		getThemeUpIndicator();
	}

	/**
	 * Synchronize the state of the drawer indicator/affordance with the linked DrawerLayout.
	 */
	public void syncState() {
		// The indicator jumps to 1 or 0 depending on drawerLayout.isDrawerOpen(Gravity.START). Any
		// intermediate progress is overwritten.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			setIndicatorProgress(1.0f);
		} else {
			setIndicatorProgress(0.0f);
		}

		if (animateOnToggle) {
			DrawerArrowDrawable indicator = indicatorDrawable;
			// Same check as above, so closeDescRes pairs with progress 1 and openDescRes with
			// progress 0.
			int contDesc = drawerLayout.isDrawerOpen(Gravity.START)
						   ? closeDescRes : openDescRes;
			if (!hasShownHint && !delegate.isNavigationVisible()) {
				hasShownHint = true;
			}
			delegate.setIndicatorIcon(indicator, contDesc);
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		if (slideEnabled) {
			// slideOffset is clamped to [0, 1]. For example, 1.2 becomes 1 and -0.1 becomes 0, so
			// the exact-end checks in setIndicatorProgress still match.
			setIndicatorProgress(Math.min(1, Math.max(0, slideOffset)));
		} else {
			// With sliding disabled the indicator stays at 0 during drags. onDrawerOpened and
			// onDrawerClosed still set the end states.
			setIndicatorProgress(0);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Opened sets progress 1 with closeDescRes. onDrawerClosed mirrors this with 0 and
		// openDescRes.
		setIndicatorProgress(1.0f);
		if (animateOnToggle) {
			delegate.setIndicatorDescription(closeDescRes);
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		setIndicatorProgress(0.0f);
		if (animateOnToggle) {
			delegate.setIndicatorDescription(openDescRes);
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * Returns the "Up" indicator drawable provided by the delegate.
	 */
	public Drawable getThemeUpIndicator() {
		return delegate.getIndicatorIcon();
	}

	/**
	 * Sets the indicator to a progress value; at 1 it is flipped, at 0 it is unflipped.
	 *
	 * @param progress The progress of the indicator; should be in range [0-1].
	 */
	public final void setIndicatorProgress(float progress) {
		// flipped changes only at exactly 1.0 or 0.0. Values in between keep its current state.
		if (progress == 1.0f) {
			indicatorDrawable.setVerticalMirror(true);
		} else if (progress == 0.0f) {
			indicatorDrawable.setVerticalMirror(false);
		}
		// Invalidates only when a field actually differs (the drawable's setters check). A call
		// that reaches an end can invalidate at most twice.
		indicatorDrawable.setProgress(progress);
	}

	/**
	 * Captures the toolbar's original icon and description at construction. getIndicatorIcon
	 * returns that icon, and a description id of 0 restores that description.
	 */
	public static class ToolbarDelegate implements Delegate {
		public final Toolbar toolbar;
		public final Drawable upIndicator;
		public final CharSequence contentDescription;

		public ToolbarDelegate(Toolbar toolbar) {
			this.toolbar = toolbar;
			this.upIndicator = toolbar.getNavigationIcon();
			this.contentDescription = toolbar.getNavigationContentDescription();
		}

		@Override
		public void setIndicatorIcon(Drawable d, @StringRes int contentDescRes) {
			toolbar.setNavigationIcon(d);
			setIndicatorDescription(contentDescRes);
		}

		@Override
		public Context getContext() {
			return toolbar.getContext();
		}

		@Override
		public boolean isNavigationVisible() {
			return true;
		}

		@Override
		public Drawable getIndicatorIcon() {
			return upIndicator;
		}

		@Override
		public void setIndicatorDescription(@StringRes int contentDescRes) {
			// An id of 0 restores the description captured at construction instead of resolving a
			// resource.
			if (contentDescRes == 0) {
				toolbar.setNavigationContentDescription(contentDescription);
			} else {
				toolbar.setNavigationContentDescription(contentDescRes);
			}
		}
	}

	/**
	 * Implemented by activities that supply their own {@link Delegate}.
	 */
	public interface DelegateProvider {
		/**
		 * @return the {@link Delegate} to use for the "Up" indicator
		 */
		Delegate getDelegate();
	}

	/**
	 * Shows the "Up" indicator and its content description.
	 */
	public interface Delegate {

		/**
		 * Set the content description of the "Up" affordance.
		 *
		 * @param contentDescRes A {@link StringRes} to be used as a content description.
		 */
		void setIndicatorDescription(@StringRes int contentDescRes);

		/**
		 * Set the "Up" indicator icon and its content description.
		 *
		 * @param upDrawable
		 *            The new icon
		 * @param contentDescRes
		 *            A {@link StringRes} to be used as a content description.
		 */
		void setIndicatorIcon(Drawable upDrawable, @StringRes int contentDescRes);

		/**
		 * @return true if the "Up" affordance is displayed, false otherwise.
		 */
		boolean isNavigationVisible();

		/**
		 * Returns the context used to create the indicator.
		 *
		 * @return a Context
		 */
		Context getContext();

		/**
		 * @return the drawable to be used for the actionbar 'Up' indicator
		 */
		Drawable getIndicatorIcon();
	}

	/**
	 * Uses the activity's framework ActionBar. Without one, icon and description updates on API
	 * 18+ are skipped and getContext falls back to the activity.
	 */
	public static class ActivityDelegate implements Delegate {
		public final Activity activity;
		public ActionBarCompat.IndicatorHelper drawerArrowCache;

		public ActivityDelegate(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void setIndicatorIcon(Drawable d, @StringRes int contentDescRes) {
			android.app.ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// setHomeAsUpIndicator and setHomeActionContentDescription exist from API 18.
				// Older versions go through ActionBarCompat.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					actionBar.setHomeAsUpIndicator(d);
					actionBar.setHomeActionContentDescription(contentDescRes);
				} else {
					// Home display is turned on around the ActionBarCompat call and off again
					// afterwards. The returned helper is kept for later description updates.
					actionBar.setDisplayShowHomeEnabled(true);
					drawerArrowCache = ActionBarCompat.setUpIndicator(activity, d, contentDescRes);
					actionBar.setDisplayShowHomeEnabled(false);
				}
			}
		}

		@Override
		public boolean isNavigationVisible() {
			android.app.ActionBar actionBar = activity.getActionBar();
			// True only when the action bar exists and DISPLAY_HOME_AS_UP is set in its options.
			return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
		}

		@Override
		public Context getContext() {
			android.app.ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// The themed context makes the indicator match the action bar's theme.
				return actionBar.getThemedContext();
			}
			return activity;
		}

		@Override
		public Drawable getIndicatorIcon() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Reads homeAsUpIndicator through the actionBarStyle default, from the same
				// context the indicator is built with.
				TypedArray a = getContext().obtainStyledAttributes(null, new int[] {
						android.R.attr.homeAsUpIndicator
				}, android.R.attr.actionBarStyle, 0);
				final Drawable result = a.getDrawable(0);
				// Recycled before returning, so the TypedArray must not be touched afterwards.
				a.recycle();
				return result;
			} else {
				TypedArray a = activity.obtainStyledAttributes(ActionBarCompat.HOME_AS_UP_ATTRS);
				final Drawable result = a.getDrawable(0);
				a.recycle();
				return result;
			}
		}

		@Override
		public void setIndicatorDescription(@StringRes int contentDescRes) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				android.app.ActionBar actionBar = activity.getActionBar();
				if (actionBar != null) {
					actionBar.setHomeActionContentDescription(contentDescRes);
				}
			} else {
				// The helper from the last ActionBarCompat call is passed in and replaced with the
				// returned one.
				drawerArrowCache = ActionBarCompat.setContentDescription(drawerArrowCache, activity,
					contentDescRes);
			}
		}
	}
}
