/*
 * Lists proposals of one type from the database and opens a detail screen for a tapped one. The
 * constructor's five values fix the type, the detail screen, the counter key, the visit type and
 * the title, so a subclass only passes its own. onCreate starts a db_read query, whose result
 * show() turns into String[] rows, and at the same time reports the visit through updateDate.
 */
package com.mimenix.mrstone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.Model.ResponseWithStatus;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;
import com.mimenix.mrstone.Utils.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The stone offers (proposals of type 0), newest first; a tap opens OfferDetailActivity. The visit is
 * reported as type "sang_vip" and clears the stone VIP counter. OfferKopActivity is the same for blocks.
 */
public class OfferActivity extends BaseActivity {

    /**
     * The proposal type, placed unquoted into the SQL: "0" here and "2" in OfferKopActivity.
     */
    private final String type;
    private final Class<?> detailScreen;
    private final String counterKey;
    private final String visitType;
    private final int titleRes;
    /**
     * Each entry is {id, title, price line, date}, with its digits already in the language's
     * style; the adapter reads the entries by index.
     */
    private final List<String[]> offers = new ArrayList<>();
    private OfferAdaptor adapter;
    private String language;

    /**
     * The system creates activities through this no-argument constructor, so the stone values are
     * fixed here and subclasses pass theirs through the protected one.
     */
    public OfferActivity() {
        this("0", OfferDetailActivity.class, ConstValue.PREF_KEY_NEW_VIP_SANG, "sang_vip", R.string.stoneOffers);
    }

    protected OfferActivity(String type, Class<?> detailScreen, String counterKey, String visitType, int titleRes) {
        this.type = type;
        this.detailScreen = detailScreen;
        this.counterKey = counterKey;
        this.visitType = visitType;
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the theme and locale apply to this screen; the
        // returned language sets the digit style in text().
        language = FirstActivity.setLanguageTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.titleTv)).setText(titleRes);
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OfferAdaptor();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OfferActivity.this, detailScreen);
                // Index 0 is the proposal id, and the position matches offers because the adapter
                // is backed by the same list.
                intent.putExtra("id", offers.get(position)[0]);
                startActivityForResult(intent, ConstValue.backResult);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // display = 1 keeps only the proposals that are shown; the id tiebreak fixes the order of
        // offers with the same created_at.
        new db_read("SELECT * FROM proposals WHERE type = " + type + " AND display = 1 ORDER BY created_at DESC, id DESC") {
            @Override
            protected void onPostExecute(String result) {
                show(result);
            }
        }.execute();
        // Runs alongside the query, and its outcome does not depend on whether any rows come back.
        updateDate();
    }

    private void show(String result) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Under the applied locale, fa_title names the title column of the current language, so
        // one query serves all four languages.
        String titleColumn = getString(R.string.fa_title);
        try {
            // A result that is not a JSON array throws here and leaves offers empty; when a later
            // row is bad, the rows added before it stay.
            JSONArray rows = new JSONArray(result);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                offers.add(new String[]{row.getString("id"), text(row, titleColumn),
                        getString(R.string.gheymat) + " : " + text(row, "price"), text(row, "created_at")});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // An empty result string is read as a failed connection, and a valid but empty array as no
        // match.
        if (offers.isEmpty())
            Toast.makeText(this, result.isEmpty() ? R.string.connectionError : R.string.noItemFound, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null columns become an empty string; other values have their digits rewritten, so a price of
     * 1200 shows in Persian digits for "persian" and stays 1200 for "english".
     */
    private String text(JSONObject row, String column) throws JSONException {
        return row.isNull(column) ? "" : FormatHelper.toFaEnNumber(language, row.getString(column));
    }

    private void updateDate() {
        final SharedPreferences sh = getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE);
        // Sends the stored user id, or "0" if none is saved, together with visitType, so the
        // server records this visit.
        new RetrofitProvide().getUserService().updateDate(sh.getString("id", "0"), visitType).enqueue(new Callback<ResponseWithStatus>() {
            @Override
            public void onResponse(Call<ResponseWithStatus> call, Response<ResponseWithStatus> response) {
                // Only a successful HTTP reply zeroes the counter; a failure or an error reply
                // leaves it as it is.
                if (response.isSuccessful())
                    sh.edit().putLong(counterKey, 0).apply();
            }

            @Override
            public void onFailure(Call<ResponseWithStatus> call, Throwable t) {
            }
        });
    }

    /**
     * Binds each String[] of offers to the three text views of item_row.
     */
    private class OfferAdaptor extends RecyclerView.Adapter<OfferAdaptor.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView nameTv, priceTv, infoTv;

            Holder(View view) {
                super(view);
                nameTv = (TextView) view.findViewById(R.id.nameTv);
                priceTv = (TextView) view.findViewById(R.id.priceTv);
                infoTv = (TextView) view.findViewById(R.id.infoTv);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String[] offer = offers.get(position);
            holder.nameTv.setText(offer[1]);
            holder.priceTv.setText(offer[2]);
            holder.infoTv.setText(offer[3]);
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }
    }
}
