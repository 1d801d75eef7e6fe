/*
 * Shows public messages as a RecyclerView list with one row layout, and each row shows a title,
 * the message text and a creation date. The fragment passes its list in through setList, which
 * redraws all rows. Binding reads the language preference and rewrites the date into the Persian
 * calendar when the preference is "persian".
 */
package com.mimenix.mrstone.UI.inbox.fragment.publicMessage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.mrstone.Model.PublicMessage;
import com.mimenix.mrstone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class PublicMessageAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    onAdapterItemClickListener mListener;
    private Context mContext;
    private List<PublicMessage> publicMessages = new ArrayList<>();

    public interface onAdapterItemClickListener {
        void onItemClick(String text);
    }

    public void setListener(onAdapterItemClickListener listener) {
        this.mListener = listener;
    }

    public PublicMessageAdaptor(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps a reference to the caller's list, so the fragment can append pages to it and call
     * setList again with the same list to redraw.
     */
    public void setList(List<PublicMessage> publicMessages) {
        this.publicMessages = publicMessages;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PublicMessageViewHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PublicMessageViewHolder) holder).bind(publicMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return publicMessages.size();
    }

    public static class PublicMessageViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtDate, txtTitle;

        public PublicMessageViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
        }

        public void bind(final PublicMessage publicMessage) {
            txtTitle.setText(publicMessage.getTitle());
            txtMessage.setText(publicMessage.getMessage());
            // Without a date, the field is set empty so a recycled row does not keep an older
            // message's date.
            if (publicMessage.getCreated_at() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                String createdAt = publicMessage.getCreated_at();
                String lang = txtMessage.getContext().getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE)
                        .getString("language", "");
                // Any other language value, including the empty default, shows the server string
                // as is. A string that does not match year-month-day with 24-hour time also keeps
                // its raw form, because the catch leaves createdAt unchanged.
                if (lang.equals("persian")) {
                    try {
                        date = simpleDateFormat.parse(createdAt);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        PersianDate persianDate = new PersianDate(calendar.getTimeInMillis());
                        // Persian day name, day, month name and year, followed by the hour and
                        // minute of the parsed time.
                        createdAt = persianDate.dayName() + " " + persianDate.getShDay() + " " + persianDate.monthName()
                                + " " + persianDate.getShYear() + " - " + calendar.getTime().getHours() + ":" + calendar.getTime().getMinutes();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                txtDate.setText(createdAt);
            } else {
                txtDate.setText("");
            }

        }


        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        public static PublicMessageViewHolder from(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_public_message_view, parent, false);
            return new PublicMessageViewHolder(v);
        }
    }
}
