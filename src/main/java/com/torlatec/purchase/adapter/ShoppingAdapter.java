/*
 * Shows a shopping cart as an expandable list, with each BusinessInfo as a group headed by its
 * factory name and its ProductInfo items as children. Check marks come from caller-owned arrays
 * passed to setState, and the adapter only reads them. Quantity and delete taps do not change the
 * list here. onClick checks each new quantity against the item's minimum and inventories, then
 * posts a Message to the caller's Handler: what 2 carries the new quantity in arg1 and a
 * "group:child" string in obj, and what 3 carries a map of cart_ids and shop_id. The last child of
 * each group also shows the total of that group's checked items.
 */
package com.torlatec.purchase.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.EllipsizeText;
import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.ProductInfo;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	private Context context;
	private List<BusinessInfo> list;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * state[g][c] is whether child c of group g is checked; each row must be at least as long as
	 * its group's item list, or reading it throws.
	 */
	private boolean[][] state;
	/**
	 * group[g] is the group header's check mark; it needs one entry per group.
	 */
	private boolean[] group;
	/**
	 * When true, every child shows its delete icon; the change shows on the next redraw.
	 */
	private boolean is_delete;
	
	public void setState(boolean[][] state, boolean[] group) {
		this.state = state;
		this.group = group;
	}

	public ShoppingAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}
	
	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	public void setList(List<BusinessInfo> list) {
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0; because hasStableIds returns false, the list does
		// not depend on these ids.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_shopping_group, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			
			// The checkbox is sized only when a view is first inflated; recycled views keep that
			// size.
			ViewGroup.LayoutParams layoutParams = holder.checkBox.getLayoutParams();
			layoutParams.width = layoutParams.height = ScreenHelper.init(context).getBestLength(20);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Set on every call, because a recycled header may have belonged to another group.
		holder.checkBox.setChecked(group[groupPosition]);

		holder.company_name.setText(list.get(groupPosition).getFactory_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final List<ProductInfo> child = list.get(groupPosition).getList();

		ChildHolder childHolder;

		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_shopping_child, null);
			childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			childHolder.product_logo = (ImageView) convertView.findViewById(R.id.product_logo);
			childHolder.product_name = (EllipsizeText) convertView.findViewById(R.id.product_name);
			childHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			childHolder.price = (TextView) convertView.findViewById(R.id.price);
			childHolder.min_num = (TextView) convertView.findViewById(R.id.min_num);
			childHolder.num = (TextView) convertView.findViewById(R.id.num);
			childHolder.subtract = (TextView) convertView.findViewById(R.id.subtract);
			childHolder.plus = (TextView) convertView.findViewById(R.id.plus);
			childHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			childHolder.last = (LinearLayout) convertView.findViewById(R.id.last);
			
			childHolder.product_name.setMaxLines(2);
			
			ViewGroup.LayoutParams checkBoxParams = childHolder.checkBox.getLayoutParams();
			checkBoxParams.width = checkBoxParams.height = ScreenHelper.init(context).getBestLength(20);
			
			ViewGroup.LayoutParams logoParams = childHolder.product_logo.getLayoutParams();
			logoParams.width = logoParams.height = ScreenHelper.init(context).getBestLength(58);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				childHolder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
		// The logo URL is rewritten with an empty key and requested at the same 58-based square as
		// the view.
		RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(child.get(childPosition).getProduct_logo(),""), listener,
				ScreenHelper.init(context).getBestLength(58), ScreenHelper.init(context).getBestLength(58));
		
		
		childHolder.product_name.setText(child.get(childPosition).getProduct_name());
		// The check mark comes only from the state array; this adapter attaches no listener to the
		// checkbox.
		childHolder.checkBox.setChecked(state[groupPosition][childPosition]);
		// The cart id stored here is what onClick sends as cart_ids.
		childHolder.delete.setTag(child.get(childPosition).getCart_id());
		childHolder.delete.setOnClickListener(this);
		
		childHolder.price.setText("￥" + child.get(childPosition).getProduct_price());
		// Joins the minimum, the unit and the 起批 suffix; for example, minimum "10" with unit "件"
		// gives "10件起批".
		childHolder.min_num.setText(child.get(childPosition).getMinimum() + child.get(childPosition).getUnit() + "起批");

		// Only a group's last child shows the total row; the else branch hides it again on
		// recycled views.
		if (isLastChild) {
			childHolder.last.setVisibility(View.VISIBLE);
			// Sum of the checked items of this group
			double b = 0;
			// Runs over the length of the state row. product_num is parsed as an int and the price
			// as a double; for example, checked items 2 × "3.50" and 1 × "10" give 2 × 3.5 + 1 ×
			// 10 = 17.0.
			for (int i = 0; i < state[groupPosition].length; i++) {
				if (state[groupPosition][i]) {
					b = b + Integer.parseInt(list.get(groupPosition).getList().get(i).getProduct_num())
							* Double.parseDouble(list.get(groupPosition).getList().get(i).getProduct_price());
				}
			}
			// The total passes through formatDigital and is shown after two spaces and the yuan
			// sign.
			childHolder.amount.setText("  ￥"+CommonHelper.with().formatDigital(b));
		} else {
			childHolder.last.setVisibility(View.GONE);
		}
		
		if(is_delete){
			childHolder.delete.setVisibility(View.VISIBLE);
		}else{
			childHolder.delete.setVisibility(View.GONE);
		}

		childHolder.num.setText(child.get(childPosition).getProduct_num());
		// All three tags hold "group:child"; for example, group 1, child 3 gives "1:3", which
		// onClick splits on ':' to find the item.
		childHolder.num.setTag(groupPosition+":"+childPosition);
		childHolder.subtract.setTag(groupPosition+":"+childPosition);
		childHolder.plus.setTag(groupPosition+":"+childPosition);
		
		// The adapter is the listener for all these views, and onClick tells them apart by view
		// id.
		childHolder.num.setOnClickListener(this);
		childHolder.subtract.setOnClickListener(this);
		childHolder.plus.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		TextView company_name;
		CheckBox checkBox;

	}

	class ChildHolder {
		CheckBox checkBox;
		ImageView product_logo;
		EllipsizeText product_name;
		ImageView delete;
		TextView price;
		TextView min_num;
		
		TextView num;
		TextView subtract;
		TextView plus;
		
		TextView amount;
		LinearLayout last;
	}

	@Override
	public void onClick(final View v) {
		// Obtained before the switch. In the num case, the dialog's button handler captures it and
		// sends it only if the typed value passes both checks.
		final Message message = handler.obtainMessage();
		switch (v.getId()) {
		case R.id.num:{
			final int groupPosition = Integer.parseInt(v.getTag().toString().split(":")[0]);
			final int  childPosition = Integer.parseInt(v.getTag().toString().split(":")[1]);
			
			// The button closes the dialog before checking the input, so a rejected value also
			// dismisses it; empty input just closes it.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			View view = inflater.inflate(R.layout.item_quantity_add, null);
			final EditText editText = (EditText) view.findViewById(R.id.product_quantity);
			view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
					if (!TextUtils.isEmpty(editText.getText().toString())) {
						// The typed value must lie between minimum and inventories inclusive; for
						// example, with minimum 10 and inventory 50, typing 5 or 60 shows a toast,
						// while 30 sends arg1 = 30.
						if(Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getMinimum()) > Integer.parseInt(editText.getText().toString())){
							ToastUtil.show(context, "小于起批数量");
						}else if(Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getInventories()) < Integer.parseInt(editText.getText().toString())){
							ToastUtil.show(context, "库存不足");
						}else{
							message.what = 2;
							message.arg1 = Integer.parseInt(editText.getText().toString().trim());
							// obj is the "group:child" tag of the tapped num view, so the handler
							// can find which item to update.
							message.obj = v.getTag().toString();
							handler.sendMessage(message);
						}
						
					}
				}
			});
			dialog.setView(view);
			dialog.show();
		}
			break;
		case R.id.subtract:{
			int groupPosition = Integer.parseInt(v.getTag().toString().split(":")[0]);
			int  childPosition = Integer.parseInt(v.getTag().toString().split(":")[1]);
			
			String curr_num = list.get(groupPosition).getList().get(childPosition).getProduct_num();
			
			// A decrement is refused if the result would drop below the minimum; for example, with
			// minimum 10, a current 10 shows a toast and a current 11 sends 10.
			if(Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getMinimum()) > Integer.parseInt(curr_num)-1){
				ToastUtil.show(context, "小于起批数量");
			}else{
				// All three quantity paths use what 2, with the new absolute quantity in arg1, not
				// a change.
				message.what = 2;
				message.arg1 = Integer.parseInt(curr_num)-1;
				message.obj = v.getTag().toString();
				handler.sendMessage(message);
			}
		}
			break;
		case R.id.plus:{
			int groupPosition = Integer.parseInt(v.getTag().toString().split(":")[0]);
			int  childPosition = Integer.parseInt(v.getTag().toString().split(":")[1]);
			
			String curr_num = list.get(groupPosition).getList().get(childPosition).getProduct_num();
			// An increment is refused if the result would exceed inventories; for example, with
			// inventory 50, a current 50 shows a toast and a current 49 sends 50.
			if(Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getInventories()) < Integer.parseInt(curr_num)+1){
				ToastUtil.show(context, "库存不足");
			}else{
				message.what = 2;
				message.arg1 = Integer.parseInt(curr_num)+1;
				message.obj = v.getTag().toString();
				handler.sendMessage(message);
			}
		}
			break;
			
			
		case R.id.delete:{
			String cart_ids = v.getTag().toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("cart_ids", cart_ids);
			// The shop id comes from the signed-in user's info through UserHelper.
			map.put("shop_id", UserHelper.init(context).getUserInfoBean().getShop_id());
			// what 3 marks a delete request; obj is the map itself, not a string as in the
			// quantity messages.
			message.what = 3;
			message.obj = map;
			handler.sendMessage(message);
		}
		
			break;
		default:
			break;
		}
	}
}
