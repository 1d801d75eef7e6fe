/*
 * RecyclerView adapter that shows each FProduct as a card with its name and image. Binding reads
 * the saved language so FormatHelper can format the digits in the name. It then loads the image
 * with Picasso from a fixed base address joined to the product's image path. The list is stored,
 * not copied, so getItemCount follows changes made through the same reference.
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

public class FProductAdaptor extends RecyclerView.Adapter<FProductAdaptor.MyViewHolder> {

    private Context mContext;
    private List<FProduct> fproductList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imageIv;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.nameTv);
            imageIv = (ImageView) view.findViewById(R.id.imageIv);
        }
    }


    public FProductAdaptor(Context mContext, List<FProduct> fproductList) {
        this.mContext = mContext;
        this.fproductList = fproductList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fproduct_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FProduct fproduct = fproductList.get(position);

        // The preferences are read again for every bound row, so a language change shows up on the
        // next bind.
        SharedPreferences sh= mContext.getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        String language = sh.getString("language", "");

        // A single space is prepended to the name before the digits are formatted.
        holder.name.setText(FormatHelper.toFaEnNumber(language," "+ fproduct.getName()));

        // The image path is joined straight onto the host, so getImg() must start with the path
        // separator.
        Picasso.get().load("http://media.example" + fproduct.getImg()).into(holder.imageIv);

    }


    @Override
    public int getItemCount() {
        return fproductList.size();
    }
}
