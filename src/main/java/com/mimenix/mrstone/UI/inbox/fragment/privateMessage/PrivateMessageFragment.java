/*
 * Shows the user's private conversation in a list anchored at the bottom, loads older pages as the
 * user scrolls up, and sends new messages. Messages for the stored user id come from
 * userService.getAllPrivateMessage and are appended to privateMessages, a list the adapter shares.
 * A successful fetch sets the new-private-message count in shared preferences to zero and calls
 * the static listener, so the inbox badge can update. loadingMore gates paging. A sent message
 * appears at once and is then dated or removed once the server answers.
 */
package com.mimenix.mrstone.UI.inbox.fragment.privateMessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimenix.mrstone.Model.PrivateMessage;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.Network.UserService;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.ResponseModel.FinalPrivateMessageResponseModel;
import com.mimenix.mrstone.ResponseModel.PrivateMessageSend;
import com.mimenix.mrstone.UI.inbox.fragment.privateMessage.adapter.PrivateMessageAdaptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateMessageFragment extends Fragment {
    String TAG = "PrivateMessageFragment";
    View view;
    RecyclerView rvFeed;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    /**
     * Holds every loaded page in adapter order; index 0 is drawn at the bottom because the layout
     * manager is reversed, and sendPrivateMessage inserts there.
     */
    List<PrivateMessage> privateMessages = new ArrayList<>();

    RetrofitProvide retrofitProvide;
    UserService userService;
    SharedPreferences sh;
    String id;
    PrivateMessageAdaptor privateMessageAdaptor;
    ProgressBar linearProgressBar;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * While true, the scroll listener requests nothing. It starts true, so no scroll request goes
     * out until a response reports a next page.
     */
    boolean loadingMore = true;
    /**
     * 1-based page number of the latest request; getPrivateMessage also uses it to choose which
     * progress bar to show.
     */
    int page = 1;
    EditText edtMessage;
    LinearLayout linearSendMessageBtn;
    /**
     * Static so InboxActivity can register it without a fragment instance; it stays set until
     * onDestroy clears it.
     */
    public static CallbackMessage listener;

    public interface CallbackMessage {
        void onPrivateDataFetch();
    }


    public static PrivateMessageFragment newInstance() {
        Bundle args = new Bundle();
        PrivateMessageFragment fragment = new PrivateMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PrivateMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sh = getActivity().getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        sh.getString("language", "");
        // Falls back to "0" when no id is stored.
        id = sh.getString("id", "0");

        view = inflater.inflate(R.layout.fragment_private_message, container, false);
        // A new view loads the conversation afresh from its first page
        page = 1;
        privateMessages.clear();
        holder();
        getPrivateMessage();
        rvOnScrollListener();
        return view;
    }

    public static void setListener(CallbackMessage callbackMessage) {
        listener = callbackMessage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener belongs to the inbox screen that is going away with this fragment
        listener = null;
    }

    private void holder() {
        linearSendMessageBtn = view.findViewById(R.id.linearSendMessageBtn);
        progressBar = view.findViewById(R.id.progressBar);
        edtMessage = view.findViewById(R.id.edtMessage);
        linearProgressBar = view.findViewById(R.id.linearProgressBar);
        rvFeed = view.findViewById(R.id.rvFeed);
        // With reverseLayout set to true, position 0 is drawn at the bottom and higher positions
        // stack upward.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        privateMessageAdaptor = new PrivateMessageAdaptor(getActivity());

        rvFeed.setLayoutManager(linearLayoutManager);
        rvFeed.setAdapter(privateMessageAdaptor);

        linearSendMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing, but text made only of spaces is still sent.
                if (edtMessage.getText().length() != 0) {
                    sendPrivateMessage(edtMessage.getText().toString());

                }
            }
        });
    }

    /**
     * Requests the current page and appends it. Page 1 shows the full progress bar; later pages
     * show the smaller one.
     */
    void getPrivateMessage() {
        if (page != 1) {
            linearProgressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        retrofitProvide = new RetrofitProvide();
        // sendPrivateMessage uses this service too and depends on it being assigned here;
        // onCreateView calls this method before the send button can be tapped.
        userService = retrofitProvide.getUserService();
        userService.getAllPrivateMessage(id, page).enqueue(new Callback<FinalPrivateMessageResponseModel>() {
            @Override
            public void onResponse(Call<FinalPrivateMessageResponseModel> call, Response<FinalPrivateMessageResponseModel> response) {
                // error responses carry no body
                if (response.body() == null) {
                    // Routes the error through onFailure so the progress bars hide and the page
                    // number rolls back the same way.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Appends each page after the earlier ones, so with the reversed layout a later
                // page appears above them.
                privateMessages.addAll(response.body().getPrivateMessageResponseModel().getPrivateMessages());
                privateMessageAdaptor.setList(privateMessages);
                Log.d(TAG, "onResponse: " + privateMessages.size());
                progressBar.setVisibility(View.GONE);
                // Marks private messages as read, so the listener called below sees 0 and hides
                // the inbox badge.
                sh.edit().putLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0).apply();
                linearProgressBar.setVisibility(View.GONE);
                // A next page URL reopens paging; without one, loadingMore stays true and no more
                // pages are requested.
                if (response.body().getPrivateMessageResponseModel().getNextPageUrl() != null) {
                    loadingMore = false;
                } else {
                    loadingMore = true;
                }
                if (listener != null)
                    listener.onPrivateDataFetch();

            }

            @Override
            public void onFailure(Call<FinalPrivateMessageResponseModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                linearProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A later page that failed can be asked for again by the next scroll
                if (page != 1) {
                    // Example: a failed request for page 3 sets page back to 2 and clears
                    // loadingMore, so the next upward scroll asks for page 3 again. A failed first
                    // page leaves loadingMore true, so scrolling loads nothing.
                    page--;
                    loadingMore = false;
                }

            }
        });
    }

    private void rvOnScrollListener() {

        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("TAG", "onScrolled1: " + dy);
                // Only upward scrolls count; with the reversed layout they move toward higher
                // positions, where later pages sit.
                if (dy < 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    Log.d("TAG", "onScrolled: " + dy);

                    if (!loadingMore) {
                        // findFirstVisibleItemPosition gives the lowest visible position, so the
                        // sum reaching the total means the highest row is on screen. For example,
                        // 8 visible rows starting at position 12 of 20 give 20, which triggers a
                        // load.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set before the request so further scroll events cannot start a
                            // second request for the same page.
                            loadingMore = true;
                            page++;
                            getPrivateMessage();

                        }
                    }
                }
            }
        });
    }

    private void sendPrivateMessage(String message) {
        edtMessage.setText("");
        // Only this message is updated or taken back below, not earlier ones with the same text
        final PrivateMessage sentMessage = new PrivateMessage();
        sentMessage.setIsAdmin(0);
        sentMessage.setMessage(message);
        sentMessage.setUserSeen(1);
        // Shown at index 0, the bottom row, before the server answers.
        privateMessages.add(0, sentMessage);
        privateMessageAdaptor.notifyDataSetChanged();


        userService.sendPrivateMessage(id, message).enqueue(new Callback<PrivateMessageSend>() {
            @Override
            public void onResponse(Call<PrivateMessageSend> call, Response<PrivateMessageSend> response) {
                // Success needs both a body and a status of 200 inside that body; anything else
                // removes the message again.
                if (response.body() != null && response.body().getStatus() == 200) {
                    for (PrivateMessage privateMessage : privateMessages) {
                        if (privateMessage == sentMessage) {
                            // Only the creation time is taken from the server's copy. If
                            // onCreateView has since cleared the list, nothing matches and nothing
                            // changes.
                            privateMessage.setCreated_at(response.body().getPrivateMessage().getCreated_at());
                            privateMessageAdaptor.notifyDataSetChanged();
                        }
                    }
                } else {
                    Iterator<PrivateMessage> iterator = privateMessages.iterator();
                    while (iterator.hasNext()) {
                        PrivateMessage privateMessage = iterator.next();
                        if (privateMessage == sentMessage) {
                            iterator.remove();
                            privateMessageAdaptor.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PrivateMessageSend> call, Throwable t) {
                // A network failure removes the message just as a rejected send does; the text
                // already cleared from the field is not restored.
                Iterator<PrivateMessage> iterator = privateMessages.iterator();
                while (iterator.hasNext()) {
                    PrivateMessage privateMessage = iterator.next();
                    if (privateMessage == sentMessage) {
                        iterator.remove();
                        privateMessageAdaptor.notifyDataSetChanged();
                    }
                }

            }
        });
    }

}
