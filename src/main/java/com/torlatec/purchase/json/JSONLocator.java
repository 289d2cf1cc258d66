/*
 * Keeps one registry that maps a requested class to the parser that handles it, so
 * JsonHelper.DeserializeData can pick a parser by class alone. The constructor fills the whole map
 * once, getInstance creates that single instance on first use, and getSerializer is a plain map
 * lookup. Both model classes and bean classes are registered. Several pairs share a parser type,
 * so one response format can be requested under either class.
 */
package com.torlatec.purchase.json;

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
import com.torlatec.purchase.bean.UpLoadBean;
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
import com.torlatec.purchase.model.UpLoad;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.model.UserInfo;
import com.torlatec.purchase.model.Wechat;
import com.torlatec.purchase.update.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

public class JSONLocator {
	/**
	 * The key is the class a caller asks for, not what the parser returns. For example, Sort maps
	 * to ProductCategorySerialize and BusinessInfo to ProductCartSerialize, and the parsers shown
	 * return Lists, single objects or Strings typed as Object.
	 */
	private Map<Class<?>, ISerialize<?>> map;
	/**
	 * Stays null until the first getInstance call.
	 */
	private static JSONLocator singleton;

	/**
	 * The constructor is private, so getInstance is the only way to reach the registry. Every
	 * parser is constructed here, with a new instance for each map entry even when two keys use
	 * the same parser type.
	 */
	private JSONLocator() {
		map = new HashMap<Class<?>, ISerialize<?>>();
		// Post here and PostBean further down each get their own PostSerialize instance, so
		// lookups by either class parse the same way.
		map.put(Post.class, new PostSerialize());
		map.put(Province.class, new ProvinceSerialize());
		map.put(City.class, new CitySerialize());
		map.put(District.class, new DistrictSerialize());
		map.put(ProductDetailed.class, new ProductDetailedSerialize());
		// UserInfo is the type LoginSerialize builds, which is why the key name differs from the
		// parser name.
		map.put(UserInfo.class, new LoginSerialize());
		map.put(UpLoad.class, new UpLoadSerialize());
		map.put(ServiceProject.class, new ServiceProjectSerialize());
		// A second put with the ServiceProject key replaces the value from the line above, because
		// the map keeps one entry per key.
		map.put(ServiceProject.class, new ServiceProjectSerialize());
		map.put(Banner.class, new BannerSerialize());
		map.put(Sort.class, new ProductCategorySerialize());
		map.put(Product.class, new ProductSerialize());
		map.put(RecommendProduct.class, new RecommendProductSerialize());
		// Filter here and FilterBean further down both resolve to FilterSerialize, which returns a
		// List of FilterBean either way.
		map.put(Filter.class, new FilterSerialize());
		map.put(Company.class, new CompanySerialize());
		map.put(CompanyDetailed.class, new CompanyDetailedSerialize());
		map.put(CompanyInfo.class, new CompanyInfoSerialize());
		map.put(UpdateInfo.class, new UpdateSerialize());
		map.put(Statistics.class, new StatisticsSerialize());
		map.put(Order.class, new OrderSerialize());
		// BusinessInfo selects the cart parser, which returns a List of BusinessInfo with one
		// entry per factory.
		map.put(BusinessInfo.class, new ProductCartSerialize());
		map.put(UpdateCart.class, new UpdateCartSerialize());
		map.put(OrderDetailed.class, new OrderDetailedSerialize());
		map.put(Consignee.class, new ConsigneeSerialize());
		// FreightSerialize returns Freight model objects even when it is looked up through
		// FreightBean further down.
		map.put(Freight.class, new FreightSerialize());
		map.put(SubmitOrder.class, new SubmitOrderSerialize());
		map.put(ConsigneeDetailed.class, new ConsigneeDetailedSerialize());
		map.put(ShopInfo.class, new ShopInfoSerialize());
		// Coupon maps to CouponSerialize, while CouponBean further down maps to
		// ShopCouponSerialize, so the two coupon classes parse differently.
		map.put(Coupon.class, new CouponSerialize());
		map.put(Coupon2.class, new Coupon2Serialize());
		map.put(Chat.class, new ChatSerialize());
		map.put(ChatDetailed.class, new ChatDetailedSerialize());
		map.put(ChatContent.class, new ChatContentSerialize());
		map.put(UnionPay.class, new UnionPaySerialize());
		map.put(Shipments.class, new ShipmentsSerialize());
		map.put(Reason.class, new ReasonSerialize());
		map.put(Refund.class, new RefundSerialize());
		map.put(Wechat.class, new WechatSerialize());
		map.put(Category.class, new CategorySerialize());
		map.put(ProductContent.class, new ProductContentSerialize());
		map.put(Brand.class, new BrandSerialize());
		// 新版本的action码按bean取解析类, 见ClassMatch.findBean
		map.put(PostBean.class, new PostSerialize());
		map.put(BannerBean.class, new BannerSerialize());
		map.put(RecommendSortBean.class, new RecommendSortSerialize());
		map.put(ProductBean.class, new ProductSerialize());
		map.put(SortBean.class, new SortSerialize());
		map.put(CartBean.class, new CartSerialize());
		map.put(StatisticsBean.class, new StatisticsSerialize());
		map.put(LoginBean.class, new LoginSerialize());
		map.put(AppBean.class, new AppSerialize());
		// OrderSerialize builds OrderBean lists, so here the key matches its output. Under the
		// Order key above, it returns the same bean type.
		map.put(OrderBean.class, new OrderSerialize());
		map.put(CompanyBean.class, new CompanySerialize());
		map.put(BrandBean.class, new BrandSerialize());
		map.put(ShopBean.class, new ShopSerialize());
		map.put(CityBean.class, new CitySerialize());
		map.put(ServiceBean.class, new ServiceSerialize());
		map.put(CouponBean.class, new ShopCouponSerialize());
		map.put(AddressBean.class, new AddressSerialize());
		map.put(AddressDetailBean.class, new AddressDetailSerialize());
		map.put(ProductDetailBean.class, new ProductDetailSerialize());
		map.put(CompanyDetailBean.class, new CompanyDetailSerialize());
		map.put(FilterBean.class, new FilterSerialize());
		map.put(UpdateCartBean.class, new UpdateCartSerialize());
		map.put(FreightBean.class, new FreightSerialize());
		map.put(ApplyCouponBean.class, new ApplyCouponSerialize());
		map.put(SubmitOrderBean.class, new SubmitOrderSerialize());
		map.put(PaymentBean.class, new PaymentSerialize());
		map.put(UnionPayBean.class, new UnionPaySerialize());
		map.put(OrderDetailBean.class, new OrderDetailSerialize());
		map.put(LogisticsBean.class, new LogisticsSerialize());
		map.put(OrderReasonBean.class, new OrderReasonSerialize());
		map.put(RefundDetailBean.class, new RefundDetailSerialize());
		map.put(ChatBean.class, new ChatSerialize());
		map.put(ChatDetailBean.class, new ChatDetailSerialize());
		map.put(ChatMessageBean.class, new ChatMessageSerialize());
		map.put(UpdateBean.class, new UpdateSerialize());
		map.put(UpLoadBean.class, new UpLoadSerialize());
	}

	/**
	 * Builds the registry lazily on the first call and returns that same instance afterwards. The
	 * first caller pays for constructing every parser.
	 */
	public static JSONLocator getInstance() {
		if (singleton == null) {
			singleton = new JSONLocator();
		}
		return singleton;
	}

	/**
	 * Returns null for any class not registered above, including subclasses of registered classes,
	 * because the HashMap matches the exact Class key.
	 */
	public ISerialize<?> getSerializer(Class<?> t) {
		return map.get(t);
	}
}
