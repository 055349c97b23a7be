/*
 * Item kind that adds nothing to the base name; only its class sets it apart from the other item
 * kinds.
 */
package com.torlaza.item;

public class SectionItem extends BaseItem {
}
