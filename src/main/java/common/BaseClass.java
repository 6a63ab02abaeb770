/*
 * Resolves and instantiates the page-object class once, when constructed.
 */
package common;

import java.lang.reflect.Constructor;

/**
 * Loads the page-object class orPackageName + "." + orClassName and holds one instance of it, so
 * that GenericKeywords can read its locator fields by name.
 */
public class BaseClass {
	public String orClassName;

	public Class<?> or;

	public Constructor<?> orConstructor;

	public Object orObject;

	public String orPackageName;

	public BaseClass(String orPackageName, String orClassName) throws ReflectiveOperationException {
		this.orPackageName = orPackageName;
		this.orClassName = orClassName;
		// A missing class throws ClassNotFoundException here, and a class without a public
		// no-argument constructor throws NoSuchMethodException on the next step; both are
		// ReflectiveOperationException.
		this.or = Class.forName(orPackageName + "." + orClassName);
		this.orConstructor = or.getConstructor();
		this.orObject = orConstructor.newInstance();
	}
}
