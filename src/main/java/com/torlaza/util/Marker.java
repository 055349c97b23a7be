/*
 * Declares an empty interface with no methods or constants.
 */
package com.torlaza.util;

public interface Marker {
}
