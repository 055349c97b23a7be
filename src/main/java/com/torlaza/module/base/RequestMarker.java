/*
 * An empty marker interface; implementing it only tags a type.
 */
package com.torlaza.module.base;

public interface RequestMarker
{
}
