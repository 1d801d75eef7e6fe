/*
 * Shows a private conversation as a RecyclerView list, with one row per PrivateMessage and two row
 * layouts chosen by who sent the message. getItemViewType maps each message's admin flag to a view
 * type, and onCreateViewHolder inflates the matching holder. onBindViewHolder then binds according
 * to the holder class it receives. Both holders fill in the message text and a date, and they
 * rewrite the date into Persian calendar form when the stored language preference is "persian".
 * setList replaces the whole list and redraws every row.
 */
package com.mimenix.mrstone.UI.inbox.fragment.privateMessage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimenix.mrstone.Model.PrivateMessage;
import com.mimenix.mrstone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class PrivateMessageAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    onAdapterItemClickListener mListener;
    private Context mContext;
    private List<PrivateMessage> privateMessages = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; they only
     * need to differ from each other.
     */
    int TYPE_ADMIN_TO_USER = 0, TYPE_USER_TO_ADMIN = 1;

    @Override
    public int getItemViewType(int position) {
        // Only an admin flag of exactly 1 gives the admin-to-user layout; any other value, such as
        // 0, falls to the user-to-admin layout.
        if(privateMessages.get(position).getIsAdmin() == 1)
            return TYPE_ADMIN_TO_USER;
        else
        return TYPE_USER_TO_ADMIN;
    }

    public interface onAdapterItemClickListener {
        void onItemClick(String text);
    }

    public void setListener(onAdapterItemClickListener listener) {
        this.mListener = listener;
    }

    public PrivateMessageAdaptor(Context context) {
        this.mContext = context;
    }

    public void setList(List<PrivateMessage> privateMessages) {
        // Keeps a reference to the caller's list rather than copying it, so later changes to that
        // list show only after another notify call.
        this.privateMessages = privateMessages;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADMIN_TO_USER)
            return AdminToUserViewHolder.from(parent);
        else
            return UserToAdminViewHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the bind call, not the view type. The two stay in step
        // because onCreateViewHolder builds each holder from the view type that getItemViewType
        // returned.
        if (holder instanceof AdminToUserViewHolder)
            ((AdminToUserViewHolder) holder).bind(privateMessages.get(position));
        else
            ((UserToAdminViewHolder) holder).bind(privateMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return privateMessages.size();
    }

    /**
     * Row for messages the user sent; it also has a progress bar, shown while the message has no
     * creation date.
     */
    public static class UserToAdminViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtDate;
        ProgressBar progressBar;

        public UserToAdminViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bind(final PrivateMessage privateMessage) {

            txtMessage.setText(privateMessage.getMessage());
            // A missing date sets the text to empty, so a recycled row does not keep the date it
            // showed before.
            if (privateMessage.getCreated_at() != null) {
                // The date is expected as year-month-day followed by 24-hour time with seconds. If
                // parsing fails, the catch leaves createdAt as the raw string, and that string is
                // shown unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;
                String createdAt = privateMessage.getCreated_at();
                // The language is read from shared preferences on every bind; any value other than
                // "persian", including the empty default, shows the date string exactly as
                // received.
                String lang = txtMessage.getContext().getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE)
                        .getString("language", "");
                if (lang.equals("persian")) {
                    try {
                        date = simpleDateFormat.parse(createdAt);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        PersianDate persianDate = new PersianDate(calendar.getTimeInMillis());
                        // Joins the day name, day of month, month name and year in the Persian
                        // calendar, then " - " and the hour and minute of the parsed time.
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
            // A message without a creation date has not been confirmed by the server yet
            if(privateMessage.getCreated_at()!=null)
            progressBar.setVisibility(View.GONE);
            else
            progressBar.setVisibility(View.VISIBLE);

        }


        /**
         * Inflates with attachToRoot false so RecyclerView can add the row itself using the
         * parent's layout params.
         */
        public static UserToAdminViewHolder from(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_to_admin_private_message_view, parent, false);
            return new UserToAdminViewHolder(v);
        }
    }

    /**
     * Row for messages from the admin; it binds the date the same way as the user row but has no
     * progress bar.
     */
    public static class AdminToUserViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtDate;

        public AdminToUserViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtMessage = itemView.findViewById(R.id.txtMessage);
        }

        public void bind(final PrivateMessage privateMessage) {

            txtMessage.setText(privateMessage.getMessage());

            if (privateMessage.getCreated_at() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;
                String createdAt = privateMessage.getCreated_at();
                String lang = txtMessage.getContext().getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE)
                        .getString("language", "");
                if (lang.equals("persian")) {
                    try {
                        date = simpleDateFormat.parse(createdAt);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        PersianDate persianDate = new PersianDate(calendar.getTimeInMillis());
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


        public static AdminToUserViewHolder from(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_admin_to_user_private_message_view, parent, false);
            return new AdminToUserViewHolder(v);
        }
    }
}
