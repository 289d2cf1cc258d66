package com.torlatec.purchase.common;

import com.torlatec.purchase.model.Banner;
import com.torlatec.purchase.model.Brand;
import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.Category;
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
 * RecommendProduct, and PRODUCT and HISTORY give Product.
 */
public class ClassMatch {
	/**
	 * Case labels must be compile-time constants, so the Messages codes must stay static final
	 * ints with distinct values. Two equal codes would not compile here.
	 */
	public static Class<?> findClass(int action){
		Class<?> mClass = null;

		switch (action) {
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
		// The category action reads into Sort, not Category. CATEGORY below is a separate code
		// with its own class.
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
		// The cart listing reads into BusinessInfo rather than a cart-named class.
		case Messages.PRODUCTCART:
			mClass = BusinessInfo.class ;
			break ;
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
		// Coupon applying uses Coupon2, which differs from the COUPON listing class.
		case Messages.USECOUPON:
			mClass = Coupon2.class ;
			break ;
		case Messages.WECHAT:
			mClass = Wechat.class ;
			break ;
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
		// Stays null for any code without a case, so callers must handle a null class.
		return mClass ;
	}
}
