/*
 * Adapts Kotlin's JVM internal reflection objects to the kotlin.reflect interfaces. Package and
 * class lookups wrap the given Class in a new PackageReference or ClassReference. The as methods
 * hand back their argument typed as the interface it already implements, and lambdas render as the
 * text of their first generic interface.
 */
package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.MutablePropertyReference2;
import kotlin.jvm.internal.PackageReference;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KMutableProperty2;
import kotlin.reflect.KProperty0;

public class ReflectionFactoryImpl {
	public KDeclarationContainer createPackage(Class factory, String module) {
		return new PackageReference(factory, module);
	}

	public KClass createClass(Class classClass) {
		return new ClassReference(classClass);
	}

	public String renderLambdaToString(Lambda lambda) {
		// Casts to FunctionBase and renders through the overload below.
		return renderLambdaToString((FunctionBase) lambda);
	}

	public String renderLambdaToString(FunctionBase it) {
		// Takes the first interface the lambda class declares. For example,
		// "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" comes back as
		// "Function1<java.lang.String, kotlin.Unit>".
		String result = it.getClass().getGenericInterfaces()[0].toString();
		// Strip the "kotlin.jvm.functions." prefix (21 characters)
		return (result.startsWith("kotlin.jvm.functions.") ? result.substring(21) : result);
	}

	public KProperty0 asKProperty0(PropertyReference0 pr0) {
		// No wrapping happens here: the same reference object is returned, typed as its interface.
		return pr0;
	}

	public KMutableProperty1 asKMutableProperty1(MutablePropertyReference1 mpr1) {
		return mpr1;
	}

	public KFunction asKFunction(FunctionReference fr) {
		return fr;
	}

	public KMutableProperty2 asKMutableProperty2(MutablePropertyReference2 mpr2) {
		return mpr2;
	}
}
