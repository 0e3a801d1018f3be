/*
 * Builds Typefaces through Typeface's non-public createFromFamiliesWithDefault, which is looked up
 * by reflection. obtainCreateFromFamiliesWithDefaultMethod makes a one-element array of the family
 * class only to get its array type for the lookup, then opens access to the method.
 * createFromFamiliesWithDefault wraps one family in such an array and invokes the static method
 * with "sans-serif", -1 and -1; reflection failures are rethrown as RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import androidx.core.graphics.TypefaceCompatApi26Impl;

/**
 * Utility class to create Typefaces using reflection even though the API to do so is hidden.
 */
public class FamilyTypefaceCreator extends TypefaceCompatApi26Impl{

	@Override
	public Typeface createFromFamiliesWithDefault(Object familyData) {
		try {
			Object familyDataArray = Array.newInstance(mFontFamily, 1);
			Array.set(familyDataArray, 0, familyData);
			return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyDataArray, "sans-serif", -1, -1);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> familyClass) throws NoSuchMethodException {
		final Object o = Array.newInstance(familyClass, 1);
		final Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
				o.getClass(), String.class, int.class, int.class);
		method.setAccessible(true);
		return method;
	}

}
