/*
 * Binds PriceList rows into price_list_card views, formats each field for display, and opens
 * PriceListConfirm with the row's id when its select button is tapped. The list is held by
 * reference, so the owning activity fills it and calls notifyDataSetChanged. A header row is
 * recognised by its id "0", which hides the button. Its price and degree slots hold the localized
 * column titles, which skips number formatting and degree-code translation. Every text is prefixed
 * with a space and passed through FormatHelper.toFaEnNumber together with the stored language.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PriceListAdaptor extends RecyclerView.Adapter<PriceListAdaptor.MyViewHolder> {

    private Context mContext;
    /**
     * The same list instance the activity changes; it is not copied, so updates appear after a
     * notify call.
     */
    private List<PriceList> priceListList;

    /**
     * Finds each card view once per holder, so rebinding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView priceTv;
        public TextView sangRoleTv;
        public TextView noFaravariTv;
        public TextView degreeTv;
        public TextView arzTv;
        public TextView zekhamatTv;
        public TextView colorTv;
        public TextView abadTv;
        public TextView karbordTv;
        public Button selectBtn;

        public MyViewHolder(View view) {
            super(view);
            priceTv = (TextView) view.findViewById(R.id.priceTv);
            sangRoleTv = (TextView) view.findViewById(R.id.sangRoleTv);
            noFaravariTv=view.findViewById(R.id.noFaravariTv);
            degreeTv=view.findViewById(R.id.degreeTv);
            colorTv=view.findViewById(R.id.colorTv);
            abadTv=view.findViewById(R.id.abadTv);
            zekhamatTv=view.findViewById(R.id.zekhamatTv);
            arzTv=view.findViewById(R.id.arzTv);
            selectBtn=view.findViewById(R.id.selectBtn);
        }
    }


    /**
     * Keeps both references; mContext must be able to start activities, and the price list
     * activity passes itself.
     */
    public PriceListAdaptor(Context mContext, List<PriceList> priceListList) {
        this.mContext = mContext;
        this.priceListList = priceListList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_list_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PriceList priceList = priceListList.get(position);
        // The language is read again on every bind, so a changed preference affects rows bound
        // afterwards.
        SharedPreferences sh=mContext.getSharedPreferences("Mr.Stone",Context.MODE_PRIVATE);
        String language=sh.getString("language","");

        String fa_price=priceList.getPrice();

        String fa_darageKeifiat=priceList.getDegree();

        String keifiat="";
        // Only real prices are formatted: a blank price or the header's title text is shown as is.
        // Any other price must parse as a double, or parseDouble throws NumberFormatException.
        if (!fa_price.equals("")&&!fa_price.equals(mContext.getResources().getString(R.string.gheymat))) {
            // NumberFormat.getInstance uses the default locale, so the grouping separator follows
            // it. The pattern "#,###" drops fractional digits; for example, "1250000" becomes
            // "1,250,000" in an English locale and 1250.6 becomes "1,251".
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");
            String formattedString = formatter.format(Double.parseDouble(fa_price));
            holder.priceTv.setText(FormatHelper.toFaEnNumber(language," "+formattedString));
        }else {
            holder.priceTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getPrice()));
        }
        holder.sangRoleTv .setText(FormatHelper.toFaEnNumber(language," "+priceList.getSangRole()));
        holder.noFaravariTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getNoFaravari()));
        // Degree holds comma-separated codes 0 to 3, and each is replaced by a localized label. An
        // unknown code adds no label but still gets a separator.
        if (!fa_darageKeifiat.equals("")&&!fa_darageKeifiat.equals(mContext.getResources().getString(R.string.darageKeifiat))) {
            String[] splitKeifiat = fa_darageKeifiat.split(",");
            for (int i = 0; i < splitKeifiat.length; i++) {
                if (splitKeifiat[i].equals("0")) {
                    keifiat += mContext.getResources().getString(R.string.superb);
                } else if (splitKeifiat[i].equals("1")) {
                    keifiat += mContext.getResources().getString(R.string.momtaz);
                } else if (splitKeifiat[i].equals("2")) {
                    keifiat += mContext.getResources().getString(R.string.d1);
                } else if (splitKeifiat[i].equals("3")) {
                    keifiat += mContext.getResources().getString(R.string.d2);
                }
                // Example: "1,3" gives the momtaz label, a space, the comma string, a space, the
                // d2 label and a trailing space. The comma string goes only between items.
                if (i != splitKeifiat.length - 1)
                    keifiat += " "+mContext.getResources().getString(R.string.comma);
                keifiat += " ";
            }
            holder.degreeTv.setText(FormatHelper.toFaEnNumber(language," "+keifiat));
        }else {
            holder.degreeTv.setText(FormatHelper.toFaEnNumber(language," " + priceList.getDegree()));
        }
        holder.arzTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getArz()));
        holder.zekhamatTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getZekhamat()));
        holder.colorTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getColor()));
        holder.abadTv.setText(FormatHelper.toFaEnNumber(language," "+priceList.getAbad()));
        // The listener is set on every bind so it captures this position's PriceList, not the row
        // a recycled holder showed before.
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PriceListConfirm.class);
                intent.putExtra("id", priceList.getId());
                mContext.startActivity(intent);
            }
        });

        // the header row (id "0") has no select button
        if (priceList.getId().equals("0")){
            holder.selectBtn.setVisibility(View.INVISIBLE);
        } else {
            // Both branches set visibility because holders are recycled and one may last have
            // shown the header. INVISIBLE keeps the button's space in the layout.
            holder.selectBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return priceListList.size();
    }
}
