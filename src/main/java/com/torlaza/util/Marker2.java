/*
 * Declares an interface with no members, so implementing it adds no methods or behavior.
 */
package com.torlaza.util;

public interface Marker2 {}
