/*
 * Adds no members to ProductBean; it only gives the same product fields a type of their own.
 */
package com.torlatec.purchase.bean;

public class LikeProductBean extends ProductBean {
}
