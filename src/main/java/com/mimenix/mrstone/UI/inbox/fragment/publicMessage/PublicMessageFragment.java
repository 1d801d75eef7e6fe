/*
 * Shows the public message feed in a RecyclerView and loads it from the server one page at a time
 * as the user scrolls down. onCreateView resets paging and requests page 1. Each response appends
 * its messages to one shared list and hands that list to the adapter again. The loadingMore flag
 * gates paging: it starts true, a response clears it only when a next page exists, and the scroll
 * listener sets it again before requesting page+1. When a later page fails, page is rolled back so
 * the same page can be requested again.
 */
package com.mimenix.mrstone.UI.inbox.fragment.publicMessage;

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
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mimenix.mrstone.Model.PublicMessage;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.ResponseModel.FinalPublicMessageResponseModel;
import com.mimenix.mrstone.UI.inbox.fragment.publicMessage.adapter.PublicMessageAdaptor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicMessageFragment extends Fragment {

    View view;
    RecyclerView rvFeed;
    /**
     * One list holds every loaded page; the adapter holds this same list, so each response appends
     * here and setList only triggers the redraw.
     */
    List<PublicMessage> publicMessages = new ArrayList<>();
    PublicMessageAdaptor adaptor;
    String id;
    ProgressBar progressBar;
    LinearLayoutManager linearLayoutManager;
    int visibleItemCount;
    int pastVisiblesItems;
    int totalItemCount;
    /**
     * True while a request is in flight or no further page exists; the scroll listener requests
     * nothing while it is true.
     */
    boolean loadingMore = true;
    int page = 1;
    SharedPreferences sh;
    FrameLayout linearProgressBar;
    /**
     * Static, set by the inbox screen and cleared when this fragment is destroyed; onResponse calls
     * it only while it is set.
     */
    public static CallbackMessage listener;


    public interface CallbackMessage {
        void onPublicDataFetch();
    }

    public static PublicMessageFragment newInstance() {

        Bundle args = new Bundle();

        PublicMessageFragment fragment = new PublicMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_public_message, container, false);

        sh = getActivity().getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        // User id sent with each page request; "0" is used when none is stored.
        id = sh.getString("id", "0");

        // A new view loads the messages afresh from the first page
        page = 1;
        // The fragment instance and its list can outlive its view, so without clearing, page 1
        // would be appended after the messages already held.
        publicMessages.clear();
        holder();
        getPublicMessage();
        rvOnScrollListener();
        return view;

    }

    private void holder() {

        rvFeed = view.findViewById(R.id.rvFeed);
        progressBar = view.findViewById(R.id.progressBar);
        linearProgressBar = view.findViewById(R.id.linearProgressBar);
        adaptor = new PublicMessageAdaptor(this.getActivity());
        linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFeed.setAdapter(adaptor);
        rvFeed.setLayoutManager(linearLayoutManager);

    }

    void getPublicMessage() {
        // Page 1 shows the main progress bar; later pages show the separate bar used for loading
        // more.
        if (page != 1)
            linearProgressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.VISIBLE);

        Call<FinalPublicMessageResponseModel> call = new RetrofitProvide().getUserService().getAllPublicMessage(page, id);
        call.enqueue(new Callback<FinalPublicMessageResponseModel>() {
            @Override
            public void onResponse(Call<FinalPublicMessageResponseModel> call, Response<FinalPublicMessageResponseModel> response) {
                // error responses carry no body
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Appends rather than replaces, so pages accumulate in the order they were
                // requested.
                publicMessages.addAll(response.body().getPublicMessageResponseModel().getPublicMessages());
                adaptor.setList(publicMessages);
                progressBar.setVisibility(View.GONE);
                linearProgressBar.setVisibility(View.GONE);
                // Stores 0 under the new-public-message key once a page has arrived.
                sh.edit().putLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0L).apply();
                // Further pages can only be requested while the server reports a next page
                if (response.body().getPublicMessageResponseModel().getNextPageUrl() != null)
                    loadingMore = false;
                else
                    loadingMore = true;

                if (listener != null)
                    listener.onPublicDataFetch();

            }

            @Override
            public void onFailure(Call<FinalPublicMessageResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                linearProgressBar.setVisibility(View.GONE);
                // A later page that failed can be asked for again by the next scroll
                if (page != 1) {
                    // Example: if page 3 fails, page goes back to 2 and loadingMore is cleared, so
                    // the next qualifying scroll increments it to 3 again.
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
                Log.d("TAG", "onScrolled1: "+dy);

                // Paging is checked only for scrolls down the list (positive dy).
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    Log.d("TAG", "onScrolled: "+dy);
                    // Fires when the last item is on screen. With 20 items, first visible position
                    // 16 and 4 children laid out, 16+4 = 20 reaches the total and page advances.
                    if (!loadingMore && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Set before the request starts, so scroll events arriving during the
                        // request do not ask for the same page twice.
                        loadingMore = true;
                        page++;
                        getPublicMessage();
                    }
                }
            }
        });
    }

    /**
     * The field is static, so this listener is shared by every instance of the fragment.
     */
    public static void setListener(CallbackMessage listener) {
        PublicMessageFragment.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener belongs to the inbox screen that is going away with this fragment
        listener = null;
    }
}
