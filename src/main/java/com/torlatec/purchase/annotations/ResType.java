package com.torlatec.purchase.annotations;

/**
 * The kinds of resource that ResLoader.loadRes can load, one per Resources getter it calls.
 */
public enum ResType {
	Animation,
	Boolean,
	Color,
	ColorStateList,
	Dimension,
	DimensionPixelOffset,
	DimensionPixelSize,
	Drawable,
	Integer,
	IntArray,
	Movie,
	String,
	StringArray,
	Text,
	TextArray,
	Xml
}
