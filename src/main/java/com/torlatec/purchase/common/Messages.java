/*
 * Holds the integer constants shared across the app: action codes that name each request and
 * select its response class in ClassMatch, a separate small set of request and source flags, and
 * codes used with activity results.
 */
package com.torlatec.purchase.common;

public class Messages {

	/**
	 * Action codes are grouped by hex block, 0x00xx, 0x01xx, 0x02xx and 0x03xx; POST alone sits in
	 * the first, with value 1.
	 */
	public final static int POST = 0X0001;
	public final static int PROVINCE = 0X0101;
	public final static int CITY = 0X0102;
	public final static int DISTRICT = 0X0103;
	public final static int PRODUCTDETAILED = 0X0104 ;
	public final static int LOGIN = 0X0105 ;
	public final static int SERVICE = 0X0106 ;
	public final static int BANNER = 0X0107 ;
	public final static int PRODUCTCATEGORY = 0X0108 ;
	public final static int PRODUCT = 0X0109 ;
	/**
	 * 0X0110 is 272, not 266, so the values 266 to 271 are skipped between PRODUCT (265) and here.
	 */
	public final static int RECOMMENDPRODUCT = 0X0110 ;
	public final static int ADDCART = 0X0111 ;
	public final static int FILTERCONDITION = 0X0112 ;
	public final static int COMPANY = 0X0113 ;
	public final static int COMPANYDETAILED = 0X0114 ;
	public final static int COMPANYINFO = 0X0115 ;
	public final static int UPDATE = 0X0116 ;
	public final static int STATISTICS = 0X0117 ;
	public final static int ORDER = 0X0118 ;
	public final static int PRODUCTCART = 0X0119 ;
	/**
	 * 0X0200 is 512, starting a block far above findBean's decimal cases, which end at 324.
	 */
	public final static int UPDATECART = 0X0200;
	public final static int ORDERDETAILED = 0X0201 ;
	public final static int CONSIGNEE = 0X0202 ;
	public final static int FREIGHT = 0X0203 ;
	public final static int SUBMITORDER = 0X0204 ;
	public final static int CONSIGNEEDETAILED = 0X0205 ;
	public final static int EDITSHOP = 0X0206 ;
	public final static int COUPON = 0X0207 ;
	public final static int CHAT = 0X0208 ;
	public final static int CHATDETAILED = 0X0209 ;

	public final static int CHATCONTENT = 0X0300 ;
	public final static int UNIONPAY = 0X0302 ;
	public final static int SHIPMENTS = 0X0303 ;
	public final static int REASON = 0X0304 ;
	public final static int REFUND = 0X0305 ;
	public final static int USECOUPON = 0X0306 ;
	public final static int WECHAT = 0X0307 ;
	public final static int CATEGORY = 0X0308 ;
	public final static int PRODUCTCONTENT = 0X0309 ;
	public final static int BRAND = 0X0310 ;
	
	public final static int HISTORY = 0X0311 ;
	public final static int LIKE = 0X0312 ;
	
	/**
	 * These flags reuse the small values 1 to 10, so REQUEST_NETWORK equals POST and the two sets
	 * cannot be told apart in one switch.
	 */
	public final static int REQUEST_NETWORK = 0X01;
	public final static int REQUEST_DATABASE = 0X02;
	public final static int REQUEST_SUCCESS = 0X03;
	public final static int REQUEST_ERROR = 0X04;
	public final static int FIRST_NETWORK = 0X05;
	public final static int FIRST_DATABASE = 0X06;
	public final static int ONLY_DATABASE = 0X07;
	public final static int ONLY_NETWORK = 0X08;
	public final static int FROM_DATABASE = 0X09;
	/**
	 * Written in decimal, 10 is 0X0A and continues the sequence above.
	 */
	public final static int FROM_NETWORK = 10;

	public static final int TIMEOUT = 8000 ;
	/**
	 * 0X2001 is 8193 and the result codes are 4097 to 4099, all within the 16 bits Android accepts
	 * for activity request codes.
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 0X2001;
	public static final int RESULT_CODE_COPY = 0X1001 ;
	public static final int RESULT_CODE_DELETE = 0X1002 ;
	public static final int RESULT_CODE_FORWARD = 0X1003 ;
}
