/*
 * Declares three SelectType constants; as an enum, they compare by identity.
 */
package com.brisara.basic.imagePicker.entity;

public enum SelectType {

	BATCH,
	MULTIPLE,
	SINGLE
}
