/*
 * Shows Order objects in item_row rows: the name and seller joined by " - ", then the price and
 * the metrazh, each after its string-resource label. The list passed in is kept rather than
 * copied, so changes made to it show after a notify call. Every text, labels included, has its
 * digits converted for the stored language.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The user's orders: product and seller, price, metrazh.
 */
public class OrderAdaptor extends RecyclerView.Adapter<OrderAdaptor.MyViewHolder> {

    private Context mContext;
    private List<Order> orderList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, price, metrazh;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.nameTv);
            price = (TextView) view.findViewById(R.id.priceTv);
            metrazh = (TextView) view.findViewById(R.id.infoTv);
        }
    }

    public OrderAdaptor(Context mContext, List<Order> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Order order = orderList.get(position);
        // Read on every bind, so the current stored value always applies; with an empty value the
        // digits stay 0-9.
        String language = mContext.getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE).getString("language", "");
        // For example, the name "Marble" and the seller "Shop 12" give "Marble - Shop 12", and for
        // "persian" the 12 is written in Persian digits.
        holder.name.setText(FormatHelper.toFaEnNumber(language, order.getName() + " - " + order.getSenfiName()));
        holder.price.setText(FormatHelper.toFaEnNumber(language, mContext.getString(R.string.gheymat) + " : " + order.getPrice()));
        holder.metrazh.setText(FormatHelper.toFaEnNumber(language, mContext.getString(R.string.metrazhTitle) + " : " + order.getMetrazh()));
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
