/*
 * Stand-in for the ksoap2 library's class of the same name (not the library's own code).
 * ksoap2 is not served by any reachable repository; this file holds only the members that the
 * app calls, written from those callers.
 */
package org.ksoap2.serialization;

/**
 * Name and namespace of one property of a KvmSerializable.
 */
public class PropertyInfo {

	private String name;
	private String namespace;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
