/*
 * Stand-in for the ksoap2 library's interface of the same name (not the library's own code).
 * ksoap2 is not served by any reachable repository; this file holds only the members that the
 * app's entities implement, written from those callers.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object whose properties a SOAP serializer reads and writes by index.
 */
public interface KvmSerializable {

	/** The value of the property at index. */
	Object getProperty(int index);

	/** How many properties the object exposes. */
	int getPropertyCount();

	/** Fills info (name, namespace) for the property at index. */
	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	/** Sets the property at index to value. */
	void setProperty(int index, Object value);
}
