package unnamed;

public class ReflectionFactoryImpl {
	public t33 createPackage(Class factory, String module) {
		return new r23(factory, module);
	}

	public r33 createClass(Class classClass) {
		return new h23(classClass);
	}

	public String renderLambdaToString(n23 lambda) {
		// Casts to k23 and renders through the overload below.
		return renderLambdaToString((k23) lambda);
	}

	public String renderLambdaToString(k23 it) {
		// Uses only the first generic interface and throws if the lambda's class implements none.
		String result = it.getClass().getGenericInterfaces()[0].toString();
		// Strip the "kotlin.jvm.functions." prefix (21 characters)
		return (result.startsWith("kotlin.jvm.functions.") ? result.substring(21) : result);
	}

	public b43 asKProperty0(s23 pr0) {
		return pr0;
	}

	public c43 asKMutableProperty1(u23 mpr1) {
		return mpr1;
	}

	public u33 asKFunction(l23 fr) {
		return fr;
	}

	public x33 asKMutableProperty2(o23 mpr2) {
		return mpr2;
	}
}
