/*
 * Shows the price rows of one product in a single-column RecyclerView and lets the user pick one.
 * onCreate applies a theme and a locale from the stored "language" preference before the layout is
 * inflated. It then reads the product id and name from the intent and wires the list to a
 * PriceListAdaptor that shares the priceListList instance, and calls Search. Search runs a db_read
 * query for that product. In onPostExecute it refills the shared list with a localized header row
 * followed by one PriceList per JSON object, then tells the adapter to redraw.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter, so Search changes it in place and only needs
     * notifyDataSetChanged, not a new adapter.
     */
    private List<PriceList> priceListList;
    private RecyclerView recyclerView;
    private PriceListAdaptor adapter;
    /**
     * Product id from the "id" extra; the only value placed into the query's WHERE clause.
     */
    private String id;
    private TextView titleTv;
    SharedPreferences sh;
    String language;
    /**
     * Activity reference used as the toast context inside the anonymous db_read callback.
     */
    private Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An absent "language" key yields "", which matches no branch below, so the default theme
        // and the current locale both stay as they are.
        sh = getSharedPreferences("Mr.Stone",MODE_PRIVATE);
        language=sh.getString("language","");

        // The theme must be set before super.onCreate and setContentView for it to reach the
        // inflated views. "persian" has no branch here and keeps the activity's default theme.
        if (language.equals( "english")) {
            super.setTheme(R.style.AppTheme2);
        }else if (language.equals( "russian")){
            super.setTheme(R.style.AppTheme3);
        }
        else if (language.equals( "arabic")){
            super.setTheme(R.style.AppTheme4);
        }
        // Each branch sets the Resources locale in place, so later getString calls resolve in that
        // language. That includes the header labels and the JSON key names that Search reads from
        // string resources.
        if (language.equals( "persian")) {
            Locale myLocale = new Locale("fa");
            Resources res =getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "english")) {
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "russian")) {
            Locale myLocale = new Locale("ru");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "arabic")) {
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        // Runs only after the theme and locale are settled, so the inflated layout uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_list_dialog);

        con=this;

        ImageView backIv=findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // getExtras() must be non-null, so callers have to supply extras. If the "id" key alone is
        // missing, id is null, and String.valueOf in Search turns it into the text "null".
        id=getIntent().getExtras().getString("id");
        titleTv=findViewById(R.id.titleTv);
        titleTv.setText( getIntent().getExtras().getString("name"));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        priceListList = new ArrayList<>();
        adapter = new PriceListAdaptor(this, priceListList);

        // A span count of 1 makes the grid a plain vertical list. The decoration below is given
        // the same count so its column maths match.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // 10 dp is converted to pixels for this screen's density. includeEdge true adds spacing on
        // the outer sides as well as between rows.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Add and remove animations last 1000 ms each instead of the animator's defaults.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
        Search();


    }

    /**
     * Loads the rows asynchronously through db_read. The text result is handled in the overridden
     * onPostExecute, which touches the list and the adapter.
     */
    private void Search() {
        // escape backslashes and quotes so the id cannot break out of the SQL literal
        String safeId = String.valueOf(id).replace("\\", "\\\\").replace("'", "''");
        // Rows are filtered by product_id and ordered by id, so they appear below the header in
        // ascending id order.
        db_read db = new db_read("SELECT * FROM price_lists WHERE product_id = '"+safeId+"' ORDER BY id ASC") {
            @Override
            protected void onPostExecute(String result) {
                try {
                    // Trimming lets an empty result be recognised by an exact comparison with
                    // "[]".
                    String answer = result.trim();
                    Log.e("price_lists", answer);
                    // An empty JSON array skips the rebuild entirely. The list keeps what it held,
                    // which on first load is nothing, so no header is shown either.
                    if (!answer.equals("[]")) {
                        JSONArray json = new JSONArray(answer);

                        // Clearing before re-adding keeps a repeated callback from stacking
                        // duplicate headers and rows.
                        priceListList.clear();
                        // The header row has id "0" and localized column titles in the data slots.
                        // PriceListAdaptor recognises it by that id and by the titles in its price
                        // and degree slots. It then skips number formatting and degree-code
                        // translation, and hides the select button.
                        PriceList headerRow=new PriceList("0",getResources().getString(R.string.gheymat),getResources().getString(R.string.naghsheSang),getResources().getString(R.string.noFaravari),
                                getResources().getString(R.string.darageKeifiat),getResources().getString(R.string.arz),getResources().getString(R.string.zekhamat),getResources().getString(R.string.color),
                        getResources().getString(R.string.abad));
                        priceListList.add(headerRow);
                        try {
                            // A JSONException on any object stops the loop but keeps the header
                            // and the rows already added. No toast is shown, unlike a failure to
                            // parse the array itself.
                            for (int i = 0; i < json.length(); i++) {

                                JSONObject jsonObject = json.getJSONObject(i);


                                // Arguments follow the header row's order. The keys for price,
                                // sangRole, noFaravari, color and abad come from string resources,
                                // so they follow the locale set in onCreate. id, degree, arz and
                                // zekhamat are fixed names. A missing key throws JSONException.
                                PriceList row = new PriceList( jsonObject.getString("id"),  jsonObject.getString(getResources().getString(R.string.fa_price)),  jsonObject.getString(getResources().getString(R.string.fa_sangRole)),
                                        jsonObject.getString(getResources().getString(R.string.fa_noFaravari)), jsonObject.getString("degree"), jsonObject.getString("arz"), jsonObject.getString("zekhamat"),
                                        jsonObject.getString(getResources().getString(R.string.fa_color)),   jsonObject.getString(getResources().getString(R.string.abad1)));

                                priceListList.add(row);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // no answer, or not a list: say so rather than show an empty list
                    Toast.makeText(con, R.string.connectionError, Toast.LENGTH_SHORT).show();
                }
                // Runs on every path, including after an error, so the RecyclerView always redraws
                // from the list's current contents.
                adapter.notifyDataSetChanged();
            }
        };
        // execute starts the task and Search returns at once; the list fills later, when
        // onPostExecute runs.
        db.execute();
    }
    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Used as both a modulus and a divisor in getItemOffsets, so it must be positive.
         */
        private int spanCount;
        /**
         * Gap size in pixels, already converted from dp by the caller.
         */
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column is the position modulo the span count; for example, with 3 spans, position 4
            // falls in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 3 and spacing 12: column 0 gets left 12 and right 4,
                // column 1 gets 8 and 8, and column 2 gets 4 and 12. Every inner gap sums to 12
                // and the outer edges also get 12. Multiplying before dividing keeps the integer
                // rounding to one step.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, but every item gets a bottom one, so
                // vertical gaps equal spacing rather than double it. With one span here, only
                // position 0 gets top spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides are zero. With span 3 and spacing 12, the columns
                // get 0/8, 4/4 and 8/0, so the inner gaps are still 12.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets top spacing, so nothing is added above the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Scales dp by display density and rounds to whole pixels; for example, 10 dp at density 2.625
     * is 26.25 px, which rounds to 26.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
