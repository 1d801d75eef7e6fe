/*
 * Binds a list of VRFactory items to rows built from the event_card layout, each row showing a
 * single text. On every bind the saved language setting picks one of the item's four language
 * variants of its name. The chosen name, with a leading space, goes through
 * FormatHelper.toFaEnNumber along with the language before it is set on the row.
 */
package com.mimenix.mrstone.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.mrstone.FormatHelper;
import com.mimenix.mrstone.Model.VRFactory;
import com.mimenix.mrstone.R;

import java.util.List;

public class VRFactoryAdaptor extends RecyclerView.Adapter<VRFactoryAdaptor.MyViewHolder> {

    /**
     * The context is used only to open shared preferences during binding; the list is kept by
     * reference, so outside changes show only after the adapter is notified.
     */
    private Context mContext;
    private List<VRFactory> factoryList;

    /**
     * Holds the row's nameTv lookup so that binding a recycled row does not search its view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.nameTv);
        }
    }


    public VRFactoryAdaptor(Context mContext, List<VRFactory> factoryList) {
        this.mContext = mContext;
        this.factoryList = factoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VRFactory factory = factoryList.get(position);
        // Preferences are read on every bind, so a language change shows up on the next rebind
        // without recreating the adapter.
        SharedPreferences pref = mContext.getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        // An unset preference yields "", which matches none of the three named languages and so
        // falls to the Russian-name branch.
        String language = pref.getString("language","");
        Log.d("Constraints", "onBindViewHolder: "+language);
        if (language.equals("arabic")){
            // Concatenation turns a null name into the text " null" before it is formatted.
            holder.name.setText(FormatHelper.toFaEnNumber(language, " "+factory.getAr_senfiName()));
        }else if (language.equals("persian")) {
            holder.name.setText(FormatHelper.toFaEnNumber(language, " "+factory.getFa_senfiName()));
        }else if (language.equals("english")) {
            holder.name.setText(FormatHelper.toFaEnNumber(language, " "+factory.getEn_senfiName()));
        }else {
            // Any value other than "arabic", "persian" or "english", such as "" or "russian",
            // shows the getRu_senfiName text.
            holder.name.setText(FormatHelper.toFaEnNumber(language, " "+factory.getRu_senfiName()));
        }

    }

    @Override
    public int getItemCount() {
        return factoryList.size();
    }
}
