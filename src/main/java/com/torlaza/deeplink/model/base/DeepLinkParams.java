/*
 * Common supertype that lets the handler callback receive any scheme's parsed parameters.
 */
package com.torlaza.deeplink.model.base;

public abstract class DeepLinkParams {
}
