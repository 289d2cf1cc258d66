/*
 * Resolves an integer action code to the class that a response for that action is read into.
 * findClass tries the private findBean table of decimal codes first and uses its own switch over
 * the Messages constants only when findBean returns null, so the order of the two lookups decides
 * which class wins wherever their values meet. Both methods are static and keep no state, so the
 * result depends on the code alone. A code that matches neither table comes back as null.
 */
package com.torlatec.purchase.common;

import com.torlatec.purchase.bean.AddressBean;
import com.torlatec.purchase.bean.AddressDetailBean;
import com.torlatec.purchase.bean.AppBean;
import com.torlatec.purchase.bean.ApplyCouponBean;
import com.torlatec.purchase.bean.BannerBean;
import com.torlatec.purchase.bean.BrandBean;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.Category;
import com.torlatec.purchase.bean.ChatBean;
import com.torlatec.purchase.bean.ChatDetailBean;
import com.torlatec.purchase.bean.ChatMessageBean;
import com.torlatec.purchase.bean.CityBean;
import com.torlatec.purchase.bean.CompanyBean;
import com.torlatec.purchase.bean.CompanyDetailBean;
import com.torlatec.purchase.bean.CouponBean;
import com.torlatec.purchase.bean.FilterBean;
import com.torlatec.purchase.bean.FreightBean;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.bean.LogisticsBean;
import com.torlatec.purchase.bean.OrderBean;
import com.torlatec.purchase.bean.OrderDetailBean;
import com.torlatec.purchase.bean.OrderReasonBean;
import com.torlatec.purchase.bean.PaymentBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.ProductDetailBean;
import com.torlatec.purchase.bean.RecommendSortBean;
import com.torlatec.purchase.bean.RefundDetailBean;
import com.torlatec.purchase.bean.ServiceBean;
import com.torlatec.purchase.bean.ShopBean;
import com.torlatec.purchase.bean.SortBean;
import com.torlatec.purchase.bean.StatisticsBean;
import com.torlatec.purchase.bean.SubmitOrderBean;
import com.torlatec.purchase.bean.UnionPayBean;
import com.torlatec.purchase.bean.UpdateBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.model.Banner;
import com.torlatec.purchase.model.Brand;
import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.Chat;
import com.torlatec.purchase.model.ChatContent;
import com.torlatec.purchase.model.ChatDetailed;
import com.torlatec.purchase.model.City;
import com.torlatec.purchase.model.Company;
import com.torlatec.purchase.model.CompanyDetailed;
import com.torlatec.purchase.model.CompanyInfo;
import com.torlatec.purchase.model.Consignee;
import com.torlatec.purchase.model.ConsigneeDetailed;
import com.torlatec.purchase.model.Coupon;
import com.torlatec.purchase.model.Coupon2;
import com.torlatec.purchase.model.District;
import com.torlatec.purchase.model.Filter;
import com.torlatec.purchase.model.Freight;
import com.torlatec.purchase.model.Order;
import com.torlatec.purchase.model.OrderDetailed;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.model.ProductContent;
import com.torlatec.purchase.model.ProductDetailed;
import com.torlatec.purchase.model.Province;
import com.torlatec.purchase.model.Reason;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.model.Refund;
import com.torlatec.purchase.model.ServiceProject;
import com.torlatec.purchase.model.Shipments;
import com.torlatec.purchase.model.ShopInfo;
import com.torlatec.purchase.model.Sort;
import com.torlatec.purchase.model.Statistics;
import com.torlatec.purchase.model.SubmitOrder;
import com.torlatec.purchase.model.UnionPay;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.model.UserInfo;
import com.torlatec.purchase.model.Wechat;
import com.torlatec.purchase.update.UpdateInfo;

/**
 * Maps an action code from Messages to the model class its response is read into. Several codes
 * share a class: ADDCART and UPDATECART both give UpdateCart, RECOMMENDPRODUCT and LIKE give
 * RecommendProduct, and PRODUCT and HISTORY give Product. findBean is asked first, so the
 * Messages codes from 257 to 281 other than 277 (COMPANYINFO) get its bean instead of the class
 * below.
 */
public class ClassMatch {
	/**
	 * Returns findBean's class when there is one, otherwise the class from the Messages switch,
	 * otherwise null; for example ORDERDETAILED is 0x0201 = 513, which findBean has no case for,
	 * so it resolves to OrderDetailed.
	 */
	public static Class<?> findClass(int action){
		Class<?> mClass = findBean(action);
		// A non-null bean class ends the search here, so no Messages case is checked for a code
		// findBean knows.
		if (mClass != null) {
			return mClass ;
		}

		// Reached only when findBean returned null; mClass is still null here and stays so if no
		// case below matches.
		switch (action) {
		// POST is 1, below findBean's lowest case of 256, so it always resolves here;
		// AddAddressActivity sends both its add and its modify requests under this code and checks
		// the reply for a Post.
		case Messages.POST:
			mClass = Post.class ;
			break ;
		case Messages.PROVINCE:
			mClass = Province.class ;
			break ;
		case Messages.CITY:
			mClass = City.class ;
			break ;
		case Messages.DISTRICT:
			mClass = District.class ;
			break ;
		case Messages.PRODUCTDETAILED:
			mClass = ProductDetailed.class ;
			break ;
		case Messages.LOGIN:
			mClass = UserInfo.class ;
			break ;
		case Messages.SERVICE:
			mClass = ServiceProject.class ;
			break ;
		case Messages.BANNER:
			mClass = Banner.class ;
			break ;
		case Messages.PRODUCTCATEGORY:
			mClass = Sort.class ;
			break ;
		case Messages.PRODUCT:
			mClass = Product.class ;
			break ;
		case Messages.RECOMMENDPRODUCT:
			mClass = RecommendProduct.class ;
			break ;
		case Messages.ADDCART:
			mClass = UpdateCart.class ;
			break ;
		case Messages.FILTERCONDITION:
			mClass = Filter.class ;
			break ;
		case Messages.COMPANY:
			mClass = Company.class ;
			break ;
		case Messages.COMPANYDETAILED:
			mClass = CompanyDetailed.class ;
			break ;
		case Messages.COMPANYINFO:
			mClass = CompanyInfo.class ;
			break ;
		case Messages.UPDATE:
			mClass = UpdateInfo.class ;
			break ;
		case Messages.STATISTICS:
			mClass = Statistics.class ;
			break ;
		case Messages.ORDER:
			mClass = Order.class ;
			break ;
		case Messages.PRODUCTCART:
			mClass = BusinessInfo.class ;
			break ;
		// UPDATECART is 0x0200 = 512, above findBean's highest case of 324, so it and every later
		// Messages code reach this switch unchanged.
		case Messages.UPDATECART:
			mClass = UpdateCart.class ;
			break ;
		case Messages.ORDERDETAILED:
			mClass = OrderDetailed.class ;
			break ;
		case Messages.CONSIGNEE:
			mClass = Consignee.class ;
			break ;
		case Messages.FREIGHT:
			mClass = Freight.class ;
			break ;
		case Messages.SUBMITORDER:
			mClass = SubmitOrder.class ;
			break ;
		// 0x0205 = 517; AddAddressActivity requests address details under this code and casts the
		// reply to ConsigneeDetailed.
		case Messages.CONSIGNEEDETAILED:
			mClass = ConsigneeDetailed.class ;
			break ;
		case Messages.EDITSHOP:
			mClass = ShopInfo.class ;
			break ;
		case Messages.COUPON:
			mClass = Coupon.class ;
			break ;
		case Messages.CHAT:
			mClass = Chat.class ;
			break ;
		case Messages.CHATDETAILED:
			mClass = ChatDetailed.class ;
			break ;
		case Messages.CHATCONTENT:
			mClass = ChatContent.class ;
			break ;
		// 0x0302 = 770; no constant holds 0x0301, so that value returns null.
		case Messages.UNIONPAY:
			mClass = UnionPay.class ;
			break ;
		case Messages.SHIPMENTS:
			mClass = Shipments.class ;
			break ;
		case Messages.REASON:
			mClass = Reason.class ;
			break ;
		case Messages.REFUND:
			mClass = Refund.class ;
			break ;
		case Messages.USECOUPON:
			mClass = Coupon2.class ;
			break ;
		case Messages.WECHAT:
			mClass = Wechat.class ;
			break ;
		// Category is imported from the bean package, unlike the model classes around it in this
		// switch, so this code reads into the same package findBean draws from.
		case Messages.CATEGORY:
			mClass = Category.class ;
			break ;
		case Messages.PRODUCTCONTENT:
			mClass = ProductContent.class ;
			break ;
		case Messages.BRAND:
			mClass = Brand.class ;
			break ;
		case Messages.LIKE:
			mClass = RecommendProduct.class ;
			break ;
		case Messages.HISTORY:
			mClass = Product.class ;
			break ;
		}
		// Any code matched by neither switch returns null, so the caller receives no class rather
		// than an exception for an unknown action.
		return mClass ;
	}

	/**
	 * 新版本的model直接用十进制action码(256起), 其中257至281与上面Messages的旧码相同, 以新版本为准;
	 * 277仍留给Messages.COMPANYINFO. 没有对应的返回null, 再按旧码查找.
	 */
	private static Class<?> findBean(int action){
		Class<?> mClass = null;
		// The table has gaps, such as 266 to 271, 282 to 287, 298 to 303 and 314 to 319; a code in
		// one of them gets null here and is handed on to findClass's switch.
		switch (action) {
		// 256 is 0x0100, one below PROVINCE's 0x0101, so PostBean sits on a value that no Messages
		// constant uses.
		case 256:
			mClass = PostBean.class ;
			break ;
		case 257:
			mClass = BannerBean.class ;
			break ;
		case 258:
			mClass = RecommendSortBean.class ;
			break ;
		// Five codes, 259, 260, 276, 294 and 297, read into ProductBean, so a change to that class
		// affects the response of each of them.
		case 259:
		case 260:
		case 276:
		case 294:
		case 297:
			mClass = ProductBean.class ;
			break ;
		case 261:
		case 262:
			mClass = SortBean.class ;
			break ;
		case 263:
			mClass = CartBean.class ;
			break ;
		case 264:
			mClass = StatisticsBean.class ;
			break ;
		case 265:
		case 324:
			mClass = LoginBean.class ;
			break ;
		case 272:
			mClass = AppBean.class ;
			break ;
		case 273:
			mClass = OrderBean.class ;
			break ;
		case 274:
		case 278:
			mClass = CompanyBean.class ;
			break ;
		case 275:
			mClass = BrandBean.class ;
			break ;
		case 279:
			mClass = ShopBean.class ;
			break ;
		case 280:
		case 281:
		case 288:
			mClass = CityBean.class ;
			break ;
		case 289:
			mClass = ServiceBean.class ;
			break ;
		case 290:
			mClass = CouponBean.class ;
			break ;
		case 291:
			mClass = AddressBean.class ;
			break ;
		case 292:
			mClass = AddressDetailBean.class ;
			break ;
		case 293:
			mClass = ProductDetailBean.class ;
			break ;
		case 295:
			mClass = CompanyDetailBean.class ;
			break ;
		case 296:
			mClass = FilterBean.class ;
			break ;
		// 304 is 0x0130, which is not a Messages value, so UpdateCartBean is reached only by a
		// caller passing the decimal code; Messages.UPDATECART is 512 and goes to UpdateCart.
		case 304:
			mClass = UpdateCartBean.class ;
			break ;
		case 305:
			mClass = FreightBean.class ;
			break ;
		case 306:
			mClass = ApplyCouponBean.class ;
			break ;
		case 307:
			mClass = SubmitOrderBean.class ;
			break ;
		case 308:
			mClass = PaymentBean.class ;
			break ;
		case 309:
			mClass = UnionPayBean.class ;
			break ;
		case 310:
			mClass = OrderDetailBean.class ;
			break ;
		case 311:
			mClass = LogisticsBean.class ;
			break ;
		case 312:
			mClass = OrderReasonBean.class ;
			break ;
		case 313:
			mClass = RefundDetailBean.class ;
			break ;
		case 320:
			mClass = ChatBean.class ;
			break ;
		case 321:
			mClass = ChatDetailBean.class ;
			break ;
		case 322:
			mClass = ChatMessageBean.class ;
			break ;
		case 323:
			mClass = UpdateBean.class ;
			break ;
		}
		return mClass;
	}
}
