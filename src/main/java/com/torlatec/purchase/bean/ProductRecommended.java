/*
 * Empty class with no fields or methods.
 */
package com.torlatec.purchase.bean;

public class ProductRecommended
{
}
