/*
 * Binds Product items into product_card views that show a name and an image loaded by Picasso. The
 * list is held by reference, so its owner changes it and then notifies the adapter. The name text
 * gains the ad name on a second line when one is set. It is passed through
 * FormatHelper.toFaEnNumber with the stored language.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdaptor extends RecyclerView.Adapter<ProductAdaptor.MyViewHolder> {

    private Context mContext;
    private List<Product> productList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imageIv;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.nameTv);
            imageIv = (ImageView) view.findViewById(R.id.imageIv);
        }
    }


    /**
     * Stores both references without copying the list.
     */
    public ProductAdaptor(Context mContext, List<Product> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Product product = productList.get(position);
        // The language is read again on each bind, so a changed preference affects rows bound
        // afterwards.
        SharedPreferences sh=mContext.getSharedPreferences("Mr.Stone",Context.MODE_PRIVATE);
        String language=sh.getString("language","");
        // An empty adName shows only the name. Otherwise a newline and the ad name follow.
        // getAdName is non-null unless setAdName(null) was called.
        if (product.getAdName().equals("")) {

            holder.name.setText(FormatHelper.toFaEnNumber(language," "+product.getName()));
        }else {

            holder.name.setText(FormatHelper.toFaEnNumber(language," "+product.getName() + " \n " + product.getAdName()));
        }
        // loading product image using Picasso library
        Picasso.get().load("http://panel.catalog.example" + product.getImg()).into(holder.imageIv);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
}
