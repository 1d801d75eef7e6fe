/*
 * Shows a list of Factory objects in a RecyclerView, inflating one event_card row per item. Each
 * row shows only the factory's name, formatted through FormatHelper with the language saved in the
 * "Mr.Stone" preferences.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FactoryAdaptor extends RecyclerView.Adapter<FactoryAdaptor.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so the item count and rows reflect whatever it holds
     * when the RecyclerView asks.
     */
    private List<Factory> factoryList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name =view.findViewById(R.id.nameTv);
        }
    }

    public FactoryAdaptor(Context mContext, List<Factory> factoryList) {
        this.mContext = mContext;
        this.factoryList = factoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_card, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Factory factory = factoryList.get(position);
        // The language is read from preferences on every bind, so a changed setting is used by
        // rows bound after the change.
        SharedPreferences sh = mContext.getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        String language = sh.getString("language", "");
        holder.name.setText(FormatHelper.toFaEnNumber(language, " " + factory.getName()));
    }
    @Override
    public int getItemCount() {
        // Returns the size of the shared list; an empty list shows no rows.
        return factoryList.size();
    }
}
