/*
 * Supplies a list view with one row per saved address, read from an AddressListItem list that the
 * adapter holds by reference. getView binds the name, the phone, a default marker and the joined
 * address, and wires two row actions. The edit action opens NewAddressActivity with the item, and
 * the delete action is passed to the listener set through setDeleteListener. Rows are recycled
 * through a ViewHolder2 kept in the view tag.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.AddressListItem;
import com.garlaren.cnbuyers.ui.NewAddressActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

	private ArrayList<AddressListItem> addresses;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Called on delete taps without a null check, so setDeleteListener has to run before any row
	 * can be deleted.
	 */
	private OnAddressDeleteListener deleteListener;

	public AddressListAdapter(Context context,
			ArrayList<AddressListItem> addresses) {
		this.context = context;
		this.addresses = addresses;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int i) {
		return addresses.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself, so ids shift whenever the list changes.
		return i;
	}


	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder2 holder2;
		// A new row inflates the layout once and caches its views in the tag. A recycled row
		// reuses that holder, so every value below must be set again for each position.
		if (view == null) {
			holder2 = new ViewHolder2();
			view = inflater.inflate(R.layout.address_list_item_layout, null);
			holder2.userName = (TextView) view.findViewById(R.id.user_name_tv);
			holder2.isDefault = (TextView) view.findViewById(R.id.is_default_address);
			holder2.mobile = (TextView) view.findViewById(R.id.user_mobile_tv);
			holder2.address = (TextView) view.findViewById(R.id.user_address_tv);
			holder2.editImg = (ImageView) view.findViewById(R.id.address_edit_img);
			holder2.selectRl = (RelativeLayout) view.findViewById(R.id.select_address_rl);
			holder2.editLl = (LinearLayout) view.findViewById(R.id.edit_address_ll);
			holder2.deleteLl = (LinearLayout) view.findViewById(R.id.delete_address_ll);
			view.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) view.getTag();
		}

		holder2.userName.setText(addresses.get(position).getRealname());
		if (addresses.get(position).getIsdefault() == 1){
			holder2.isDefault.setVisibility(View.VISIBLE);
		}else {
			holder2.isDefault.setVisibility(View.GONE);
		}
		holder2.mobile.setText(addresses.get(position).getMobile());
		// The four parts are joined with no separator, e.g. province A, city B, area C and street
		// D show as ABCD.
		holder2.address.setText(addresses.get(position).getProvince() + addresses.get(position).getCity() +
						addresses.get(position).getArea() + addresses.get(position).getAddress() );

		// Listeners are replaced on every bind, so a recycled row acts on its current position and
		// not on the one it was built for.
		holder2.editLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,NewAddressActivity.class);
				intent.putExtra("new_address",false);
				// The cast requires AddressListItem to be Serializable, and new_address set to
				// false marks this launch as an edit of an existing address.
				intent.putExtra("address_item", (Serializable) addresses.get(position));
				context.startActivity(intent);
			}
		});
		holder2.deleteLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.onDelete(position);
			}
		});
		return view;
	}
	
	public void setDeleteListener(OnAddressDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}

	public interface OnAddressDeleteListener {
		void onDelete(int position);
	}

	class ViewHolder2 {

		TextView userName;
		TextView isDefault;
		TextView mobile;
		TextView address;
		ImageView editImg;
		RelativeLayout selectRl;
		LinearLayout editLl;
		LinearLayout deleteLl;
	}

}
