/*
 * Loads one Android resource by ID through the given Context and returns it as an untyped Object.
 * The requested ResType picks the loader: AnimationUtils for animations, and the matching
 * Resources getter for every other type. The caller must cast the result to the type that ResType
 * implies.
 */
package com.torlatec.purchase.annotations;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

	public static Object loadRes(ResType type, Context ctx, int resId) {
		// A null context or a non-positive ID returns null at once, the same result as a type with
		// no case below. Primitive results such as boolean, int and float come back autoboxed.
		if (ctx == null || resId <= 0) {
			return null;
		}
		Object resObj = null;
		// Each case only stores its result, so any ResType constant without a case leaves resObj
		// null. A null type throws NullPointerException here.
		switch (type) {
			case Animation: {
				resObj = AnimationUtils.loadAnimation(ctx, resId);
				break;
			}
			case Boolean: {
				resObj = ctx.getResources().getBoolean(resId);
				break;
			}
			case Color: {
				resObj = ctx.getResources().getColor(resId);
				break;
			}
			case ColorStateList:
				resObj = ctx.getResources().getColorStateList(resId);
				break;
			case Dimension:
				resObj =  ctx.getResources().getDimension(resId);
				break;
			case DimensionPixelOffset:
				resObj =ctx.getResources().getDimensionPixelOffset(resId);
				break;
			case DimensionPixelSize:
				resObj =  ctx.getResources().getDimensionPixelSize(resId);
				break;
			case Drawable:
				resObj =  ctx.getResources().getDrawable(resId);
				break;
			case Integer:
				resObj =   ctx.getResources().getInteger(resId);
				break;
			case IntArray:
				resObj =   ctx.getResources().getIntArray(resId);
				break;
			case Movie: {
				resObj = ctx.getResources().getMovie(resId);
				break;
			}
			case String:
				resObj =   ctx.getResources().getString(resId);
				break;
			case StringArray:
				resObj =   ctx.getResources().getStringArray(resId);
				break;
			case Text:
				resObj =   ctx.getResources().getText(resId);
				break;
			case TextArray:
				resObj =   ctx.getResources().getTextArray(resId);
				break;
			case Xml:
				resObj =   ctx.getResources().getXml(resId);
				break;
		}
		// An ID that is positive but missing makes the Resources getters throw rather than reach
		// this return.
		return resObj;
	}
}
