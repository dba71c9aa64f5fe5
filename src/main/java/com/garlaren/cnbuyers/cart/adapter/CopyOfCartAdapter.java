/*
 * Flattens a list of depots into rows laid out as header, products, footer for each depot, and
 * binds one of three recycled layouts per row. The position arithmetic in getCount, getItem and
 * getItemViewType rescans list on every call. Check state lives in stateMap by flat position and
 * is copied into the header and product beans on bind and on product clicks. A header checkbox
 * fans its state out to its depot's products and rebinds. The adapter itself receives clicks from
 * product buttons, which it only logs, and from footer texts.
 */
package com.garlaren.cnbuyers.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.cart.bean.CartProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductFooterBean;
import com.garlaren.cnbuyers.cart.bean.ProductHeaderBean;
import com.garlaren.cnbuyers.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CopyOfCartAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Values 0..2 must stay below getViewTypeCount's 3 for view recycling by type to work.
	 */
	private static final int TYPE_CART_HEADER = 0;
	private static final int TYPE_CART_BODY = 1;
	private static final int TYPE_CART_FOOTER = 2;

	private Context context;
	private ArrayList<CartProductBean> list = new ArrayList<CartProductBean>();
	/**
	 * Flat position to checked flag; the key is a row slot, not a product, so it follows whatever
	 * row occupies that position.
	 */
	private HashMap<Integer, Boolean> stateMap;

	/**
	 * Latest bound header, product and footer beans; only the one matching the current row's type
	 * is read during a bind.
	 */
	ProductHeaderBean productHeaderBean = new ProductHeaderBean();
	ProductBean productBean = new ProductBean(0, 0, 0, 0, null, null, 0, 0, 0, 0, 0, null, 0);
	ProductFooterBean productFooterBean = new ProductFooterBean();

	/**
	 * Raised or lowered by a header click, always cleared by a footer bind, and consulted by
	 * product clicks.
	 */
	private boolean isSelectAll = false;
	private boolean isSelectOne = false;		
	
	public CopyOfCartAdapter(Context context, ArrayList<CartProductBean> list) {
		this.context = context;
		this.list = list;
		stateMap = new HashMap<Integer, Boolean>();
		configCheckMap(false);
	}
	
	/**
	 * Covers only the rows counted at call time; later rows get their entry from a body bind or a
	 * header click.
	 */
	public void configCheckMap(boolean bln) {  
        for (int i = 0; i < getCount(); i++) {  
        	stateMap.put(i, bln);  
        }  
    }  

	/**
	 * Binding order matters. A header click stores isSelectAll, copies it into its own depot's
	 * body entries and rebinds, and a bound footer clears both flags.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// getItem runs up to three times here, each a fresh walk of list; a null result matches no
		// branch and keeps the old beans.
		if (getItem(position) instanceof ProductHeaderBean) {
			productHeaderBean = (ProductHeaderBean) getItem(position);
		} else if (getItem(position) instanceof ProductBean) {
			productBean = (ProductBean) getItem(position);
		} else if (getItem(position) instanceof ProductFooterBean) {
			productFooterBean = (ProductFooterBean) getItem(position);
		}
		
		CartHeaderViewHolder cartHolder = null;
		CartBodyViewHolder bodyHolder = null;
		CartFooterViewHolder footerHolder = null;

		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_CART_HEADER:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_cart_head, null);
			}
			cartHolder = CartHeaderViewHolder.getHolder(convertView);
			// A fresh listener per bind keeps the captured position in step with the recycled
			// view.
			cartHolder.select_all_goods.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This unboxing needs the entry that configCheckMap wrote at construction.
					if (stateMap.get(position)) {
						stateMap.put(position, false); 
					} else {
						stateMap.put(position, true); 
					}
					isSelectAll = stateMap.get(position);
					// Walks forward from the header while rows are body rows. With depots of 3 and
					// 2 products, rows are header 0, body 1-3, footer 4, header 5, body 6-7,
					// footer 8; clicking header 5 writes 6 and 7 and stops at 8.
					for (int i = position + 1; i < getCount() && getItemViewType(i) == TYPE_CART_BODY; i++) {
						stateMap.put(i, isSelectAll);
					}
					// Forces every visible row to rebind so the copied flags appear.
					notifyDataSetChanged();
				}
			});
			// Mirrors the header's flag into the bean that getItem returned.
			productHeaderBean.isChecked = stateMap.get(position);
			cartHolder.tv_depot.setText(productHeaderBean.depotName);
			cartHolder.select_all_goods.setChecked(productHeaderBean.isChecked);
			
			
			if (isSelectOne) cartHolder.select_all_goods.setChecked(false);
			break;
		case TYPE_CART_BODY:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_cart_body, null);
			}
			bodyHolder = CartBodyViewHolder.getHolder(convertView);
			bodyHolder.iv_delete.setOnClickListener(this);
			bodyHolder.iv_spec_minus_btn.setOnClickListener(this);
			bodyHolder.iv_spec_plus_btn.setOnClickListener(this);
			// Keeps the row's own choice; a row without an entry starts unchecked.
			if (!stateMap.containsKey(position)) {
				stateMap.put(position, false); 
			}

			bodyHolder.select_one_goods.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flag false: the entry flips. Flag true: the entry becomes false either way.
					// The result is then stored in this row's ProductBean, with no rebind.
					if (isSelectAll && stateMap.get(position)) {
						stateMap.put(position, false); 
					} else if (!isSelectAll && !stateMap.get(position)){
						stateMap.put(position, true);
					} else {
						stateMap.put(position, false);
					}
					((ProductBean) getItem(position)).isChecked = stateMap.get(position);
				}
			});
			
			// 初始化CheckBox
			productBean.isChecked = stateMap.get(position);
			// productBean was set just above from this row, so the checkbox and the bean's
			// isChecked carry the same flag.
			bodyHolder.select_one_goods.setChecked(productBean.isChecked);
			
			bodyHolder.tv_goods_desc.setText(productBean.goodsName);
			bodyHolder.tv_goods_price.setText(productBean.price + "");
			break;
		case TYPE_CART_FOOTER:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_cart_footer, null);
			}
			footerHolder = CartFooterViewHolder.getHolder(convertView);
			footerHolder.tv_cart_express.setOnClickListener(this);
			footerHolder.tv_cart_settlement.setOnClickListener(this);
			// Text shows taxTotal of the footer bean picked above.
			footerHolder.tv_cart_total.setText(productFooterBean.taxTotal + "");
			footerHolder.tv_total_desc.setOnClickListener(this);
			// From here on a body click sees isSelectAll as false until another header click sets
			// it.
			isSelectAll = false;
			isSelectOne = false;
			break;
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Every case only logs; footer text ids have no case and land in default.
		switch (v.getId()) {
		case R.id.iv_spec_minus_btn:
			LogUtil.e("iv_spec_minus_btn", "iv_spec_minus_btn");
			break;
		case R.id.iv_spec_plus_btn:
			LogUtil.e("iv_spec_plus_btn", "iv_spec_plus_btn");
			break;
		// Lacking a break, execution continues into default, which does nothing more.
		case R.id.iv_delete:
			LogUtil.e("iv_delete", "iv_delete");
		default:
			break;
		}
	}
	
	// 每个仓库依次占: 头部, 商品条目, 底部
	@Override
	public int getItemViewType(int position) {
		// The check lets position == getCount() through; with no header or footer at that offset
		// it falls out as body.
		if (list == null || position < 0 || position > getCount())
			return TYPE_CART_BODY;
		int depotFirstIndex = 0; // 当前仓库头部的位置
		for (CartProductBean item : list) {
			int itemCount = item.getItemCount(); // 总条目数
			// Header when the position is the depot's first row; for the second depot in the
			// example above, 5 - 5 = 0.
			if (position - depotFirstIndex == 0) return TYPE_CART_HEADER;
			// Footer offset comes from getProductCount()+1 here but from getItemCount()-1 in
			// getItem, so the two match only if getItemCount() is getProductCount()+2; above, 2 +
			// 5 + 1 = 8.
			if (position == item.getProductCount() + depotFirstIndex + 1) return TYPE_CART_FOOTER;
			depotFirstIndex += itemCount;
		}
		return TYPE_CART_BODY;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or empty list means zero rows; otherwise the total is the sum of each depot's
		// getItemCount().
		if (list == null || list.size() == 0) return 0;
		for (CartProductBean item : list) {
			count += item.getItemCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (list == null || position < 0 || position > getCount())
			return null;
		int depotFirstIndex = 0; // 当前仓库头部的位置
		for (CartProductBean item : list) {
			int itemCount = item.getItemCount(); // 总条目个数
			int depotIndex = position - depotFirstIndex; // 在当前仓库内的位置
			if (depotIndex == 0) return (ProductHeaderBean) item.getItem(depotIndex);
			// Offsets 1..getItemCount()-2 are products; for a depot of 5 rows that is offsets 1 to
			// 3.
			if (depotIndex > 0 && depotIndex <= item.getItemCount() - 2) {
				ProductBean obj = (ProductBean) item.getItem(depotIndex);
				return obj;
			}
			// Offset getItemCount()-1 is the footer; with 5 rows, offset 4.
			if (depotIndex == item.getItemCount() - 1) return (ProductFooterBean) item.getItem(depotIndex);
			depotFirstIndex += itemCount;
		}
		// Reached for position == getCount(), which lies past every depot.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so it moves when earlier rows change.
		return position;
	}

	static class CartHeaderViewHolder {
		CheckBox select_all_goods;
		TextView tv_depot;

		private CartHeaderViewHolder(View convertView) {
			this.select_all_goods = (CheckBox) convertView.findViewById(R.id.select_all_goods);
			this.tv_depot = (TextView) convertView.findViewById(R.id.tv_depot);
		}

		/**
		 * Reuses the holder stored in the tag, so lookups happen once per inflated view; recycling
		 * per type keeps the cast aligned with the layout.
		 */
		public static CartHeaderViewHolder getHolder(View convertView) {
			CartHeaderViewHolder holder = (CartHeaderViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new CartHeaderViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

	static class CartBodyViewHolder {
		CheckBox select_one_goods;
		ImageView iv_goods_img;
		ImageView iv_delete;
		ImageView iv_spec_minus_btn;
		ImageView iv_spec_plus_btn;

		TextView tv_goods_desc;
		TextView tv_tax_fee;
		TextView tv_tax_rate;
		TextView tv_goods_price;

		private CartBodyViewHolder(View convertView) {
			this.select_one_goods = (CheckBox) convertView.findViewById(R.id.select_one_goods);
			this.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			this.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			this.iv_spec_minus_btn = (ImageView) convertView.findViewById(R.id.iv_spec_minus_btn);
			this.iv_spec_plus_btn = (ImageView) convertView.findViewById(R.id.iv_spec_plus_btn);
			
			this.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
			this.tv_tax_fee = (TextView) convertView.findViewById(R.id.tv_tax_fee);
			this.tv_tax_rate = (TextView) convertView.findViewById(R.id.tv_tax_rate);
			this.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
		}

		public static CartBodyViewHolder getHolder(View convertView) {
			CartBodyViewHolder holder = (CartBodyViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new CartBodyViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

	static class CartFooterViewHolder {
		TextView tv_total_desc;
		TextView tv_cart_total;
		TextView tv_cart_express;
		TextView tv_cart_settlement;

		private CartFooterViewHolder(View convertView) {
			this.tv_total_desc = (TextView) convertView.findViewById(R.id.tv_total_desc);
			this.tv_cart_total = (TextView) convertView.findViewById(R.id.tv_cart_total);
			this.tv_cart_express = (TextView) convertView.findViewById(R.id.tv_cart_express);
			this.tv_cart_settlement = (TextView) convertView.findViewById(R.id.tv_cart_settlement);
		}

		public static CartFooterViewHolder getHolder(View convertView) {
			CartFooterViewHolder holder = (CartFooterViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new CartFooterViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
