/*
 * Adds nothing to ProductBean; it is a separately named subtype with identical members.
 */
package com.torlatec.purchase.bean;

public class RecommendProductBean extends ProductBean {

}
