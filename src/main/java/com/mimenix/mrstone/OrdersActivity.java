/*
 * Lists the stored user's orders and hosts the app's navigation drawer. onCreate applies the
 * language theme, wires the drawer header and reads the user id. It then binds orderList to a
 * one-column RecyclerView through OrderAdaptor and calls Search, whose db_read result is parsed
 * into Order objects from the language's columns before the adapter is notified. Tapping a row
 * hands that order's fields to OrderDetailActivity. onResume refreshes the header name and drawer
 * badges from counters in the "Mr.Stone" preferences, which the drawer handlers also check before
 * opening the newest product and newest ads screens.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;

    /**
     * Holds the activity itself so the anonymous click listeners can pass it as the Intent
     * context, where this would refer to the listener.
     */
    private Context con;

    /**
     * Opened on the "Mr.Stone" file in onCreate and again in onResume. onNavigationItemSelected
     * also reads the badge counts from it and writes to it on exit.
     */
    SharedPreferences sh;
    /**
     * Read once in onCreate, and Search uses it later to choose which column prefix to read. A
     * change to the stored language only takes effect when the activity is created again.
     */
    String language;

    private SharedPreferences sharedPref;

    private TextView navName ;

    /**
     * The user id from preferences, empty when none is stored. The local id in
     * onNavigationItemSelected shadows this field.
     */
    private String id;

    //for recycler view
    private RecyclerView recyclerView;
    private OrderAdaptor adapter;
    /**
     * Search refills this same instance that was handed to OrderAdaptor, and the click handler
     * indexes it by adapter position, so rows and positions line up only while both work on this
     * list.
     */
    private List<Order> orderList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // for language
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        // The theme must be set before super.onCreate and setContentView. Persian or an unset
        // language falls through and keeps the default theme.
        if(language.equals("english")) {
            super.setTheme(R.style.AppTheme2);

        }else if(language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);

        }else if(language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);

        con = this;

        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ////for list icon behaviour
        navigationView.setItemIconTintList(null);

        // Index 0 is the drawer's first header view. The name text and edit icon are looked up
        // inside it, not in the activity layout.
        View headerLayout = navigationView.getHeaderView(0);

        navName = ((TextView)headerLayout.findViewById(R.id.nameTv));

        ((ImageView)headerLayout.findViewById(R.id.editIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(con,ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);

            }
        });

        // get user id
        sharedPref = getSharedPreferences("Mr.Stone",MODE_PRIVATE);
        id = sharedPref.getString("id","");
        ////

        //set adaptor
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        orderList = new ArrayList<>();
        adapter = new OrderAdaptor(this, orderList);

        // A span count of 1 lays items out as a single column. The decoration below uses the same
        // span count, so its column math always yields column 0.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // With span 1 and includeEdge true, each item gets dpToPx(10) on left, right and bottom,
        // and only the first item also gets it on top. This keeps the gap between rows at one
        // spacing rather than two.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));

        // wil change the add and remove animations of recycler view items
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);


        // on click for each menu item
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Intent intent = new Intent(con,OrderDetailActivity.class);

                // position is the clicked holder's adapter position and indexes the same orderList
                // the adapter shows. The four extra keys must match what OrderDetailActivity
                // reads.
                intent.putExtra("name",orderList.get(position).getName());
                intent.putExtra("price",orderList.get(position).getPrice());
                intent.putExtra("metrazh",orderList.get(position).getMetrazh());
                intent.putExtra("info",orderList.get(position).getDescription());
                startActivityForResult(intent, ConstValue.backResult);

            }
        });
        ////

        Search();
    }

    /**
     * Runs on each return to this screen, so stored counts and the user name are reread without
     * creating the activity again.
     */
    @Override
    protected void onResume() {
        //for notification
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);

        // An unset name shows as an empty string.
        navName.setText(sh.getString("name",""));

        super.onResume();
        // set badge visibility in begin on startup

        long factoryCount = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0);
        long mainCount = sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0);
        long privateMessageCount = sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0);
        long publicMessageCount = sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0);
        long storehouseCount = sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);
        long productCount = sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0);

        //msg box
        long inboxMenuCount = privateMessageCount + publicMessageCount ;
        // Badges sum related counters. For example, 2 private plus 3 public messages shows 5 on
        // the message box item, and a total of 0 hides the badge.
        setMenuCounter(R.id.nav_msg_box,inboxMenuCount);
        //newest ads
        long newestAdsMenuCount = storehouseCount + factoryCount + mainCount ;
        // Sums the same three counters that onNavigationItemSelected checks before opening
        // NewAdsActivity.
        setMenuCounter(R.id.nav_newest_ads,newestAdsMenuCount);
        //newest product
        setMenuCounter(R.id.nav_newest_product,productCount);


    }

    /**
     * Each itemId passed must have an action view containing txtCounter and frmMain. A positive
     * count is written as text and the frame shown. Zero or a negative count clears the text and
     * hides the frame with GONE, so it takes no space.
     */
    private void setMenuCounter(int itemId, long count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frameLayout = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        view.setText((count > 0) ? String.valueOf(count) : null);
        frameLayout.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a query joining orders to price_lists, products and ads for the current user, highest
     * id first, and hands it to db_read. The result is handled in the onPostExecute override.
     * Names, senfiName and prices come back under fa_, en_, ru_ and ar_ prefixed columns, and only
     * the prefix matching language is read.
     */
    private void Search(){

        db_read dr = new db_read("SELECT orders.*," +

                " ads.fa_senfiName," +
                " ads.en_senfiName," +
                " ads.ru_senfiName," +
                " ads.ar_senfiName," +

                " products.fa_name," +
                " products.en_name," +
                " products.ru_name," +
                " products.ar_name," +

                " price_lists.fa_price," +
                " price_lists.en_price," +
                " price_lists.ru_price," +
                " price_lists.ar_price " +

                "FROM orders" +

                " INNER JOIN price_lists ON orders.pricelist_id = price_lists.id" +

                " INNER JOIN products ON price_lists.product_id = products.id" +

                " INNER JOIN ads ON products.ads_id = ads.id " +

                " WHERE orders.user_id = '"+id+"'" +
                " ORDER BY id DESC") {
            @Override
            protected void onPostExecute(String answer) {
                try {
                    // The answer is trimmed so an empty result with surrounding whitespace still
                    // matches the literal [] check below.
                    String result = answer.trim();

                    Log.e("orders",result);

                    // An empty JSON array means the user has no orders. A toast says so, and
                    // orderList is left as it was.
                    if(!result.equals("[]")) {

                        JSONArray jsonArray = new JSONArray(result);

                        // Cleared only after the answer has parsed as a JSON array, so an answer
                        // that fails to parse leaves earlier rows in place.
                        orderList.clear();

                        try {
                            // A JSONException on any record, such as a missing column, ends the
                            // loop there. Records added before it stay in the list and are still
                            // shown.
                            for (int i = 0; i < jsonArray.length(); ++i) {

                                // Records become Orders only for persian, english, russian or
                                // arabic. For any other language value, such as the empty default,
                                // nothing is added and the cleared list stays empty.
                                JSONObject rec = jsonArray.getJSONObject(i);

                                ////

                                if( language.equals("persian") ) {

                                    // Constructor order is id, pricelist_id, user_id, metrazh,
                                    // description, senfiName, name, price. The other three
                                    // branches keep that order with their own prefix.
                                    Order order = new Order(
                                            rec.getString("id"),
                                            rec.getString("pricelist_id"),
                                            rec.getString("user_id"),
                                            rec.getString("metrazh"),
                                            rec.getString("description"),
                                            rec.getString("fa_senfiName"),
                                            rec.getString("fa_name"),

                                            rec.getString("fa_price"));

                                    orderList.add(order);


                                }else if( language.equals("english") ) {


                                    Order order = new Order(
                                            rec.getString("id"),
                                            rec.getString("pricelist_id"),
                                            rec.getString("user_id"),
                                            rec.getString("metrazh"),
                                            rec.getString("description"),
                                            rec.getString("en_senfiName"),
                                            rec.getString("en_name"),

                                            rec.getString("en_price"));

                                    orderList.add(order);

                                }else if( language.equals("russian") ) {

                                    Order order = new Order(
                                            rec.getString("id"),
                                            rec.getString("pricelist_id"),
                                            rec.getString("user_id"),
                                            rec.getString("metrazh"),
                                            rec.getString("description"),
                                            rec.getString("ru_senfiName"),
                                            rec.getString("ru_name"),
                                            rec.getString("ru_price"));

                                    orderList.add(order);


                                }else if( language.equals("arabic") ) {

                                    Order order = new Order(
                                            rec.getString("id"),
                                            rec.getString("pricelist_id"),
                                            rec.getString("user_id"),
                                            rec.getString("metrazh"),
                                            rec.getString("description"),
                                            rec.getString("ar_senfiName"),
                                            rec.getString("ar_name"),

                                            rec.getString("ar_price"));


                                    orderList.add(order);

                                }
                                ////
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(con,getResources().getString(R.string.dosentHavOrder),Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // Reached when the answer is not a JSON array. The list is not cleared, and a
                    // problem toast is shown.
                    e.printStackTrace();
                    Toast.makeText(con,getResources().getString(R.string.encounteredAProblem),Toast.LENGTH_LONG).show();
                }
                // Runs after the empty, error and success paths alike, so the RecyclerView redraws
                // from whatever orderList now holds.
                adapter.notifyDataSetChanged();
            }
        };
        // The query runs only from onCreate, so returning through onResume does not reload the
        // list.
        dr.execute();
    }


    /**
     * for listing center
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // applyDimension scales by screen density, and Math.round gives the nearest whole pixel.
        // For example, 10 dp at density 2.0 becomes 20 px, and at 1.5 it becomes 15 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * spanCount is the number of columns and must be positive, since positions and offsets are
         * divided by it. spacing is in pixels. includeEdge adds spacing on the outer sides as well
         * as between items.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The modulo turns the adapter index into a column, e.g. position 4 with 3 columns is
            // column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Left and right shares are split so each gap totals one spacing. With spanCount 3
                // and spacing 30, column 1 gets left 30 - 10 = 20 and right 2 * 30 / 3 = 20,
                // column 0 gets left 30, and column 2 gets right 30. Integer division rounds each
                // share down.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, and every item adds a bottom one, so rows
                // are separated by one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0. With spanCount 3 and spacing 30, column 0
                // gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
                // Every row after the first gets spacing on top.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Lets a RecyclerView report item clicks and long clicks by adapter position. One instance is
     * stored in the RecyclerView's tag under item_click_support, and its attach listener installs
     * the shared handlers on each child view as it attaches.
     */
    public static class ItemClickSupport {
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        /**
         * Maps the clicked child back to its ViewHolder to get the adapter position. Clicks do
         * nothing once the item listener is set to null.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }

            }
        };
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    // The listener's boolean is returned as the consumed flag. With no listener
                    // the long click reports false, so normal handling continues.
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                } else {
                    return false;
                }
            }
        };
        private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            // Handlers are installed only if a listener is already set when the child attaches.
            // Children attached before setOnItemClickListener or setOnItemLongClickListener get
            // none until they attach again.
            public void onChildViewAttachedToWindow(View view) {
                if(mOnItemClickListener != null) {
                    view.setOnClickListener(mOnClickListener);
                }

                if(mOnItemLongClickListener != null) {
                    view.setOnLongClickListener(mOnLongClickListener);
                }

            }

            public void onChildViewDetachedFromWindow(View view) {
            }
        };

        /**
         * Private so instances come only from addTo. Storing the tag here is what lets later addTo
         * and removeFrom calls find this instance.
         */
        private ItemClickSupport(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
            this.mRecyclerView.setTag(R.id.item_click_support, this);
            this.mRecyclerView.addOnChildAttachStateChangeListener(this.mAttachListener);
        }

        public static ItemClickSupport addTo(RecyclerView view) {
            // Returns the support already tagged on this view when there is one, so repeated calls
            // share one instance and its listeners.
            ItemClickSupport support = (ItemClickSupport)view.getTag(R.id.item_click_support);
            if(support == null) {
                support = new ItemClickSupport(view);
            }

            return support;
        }

        /**
         * Detaches and returns the tagged support, or null if none. Child views already attached
         * keep the click listeners they were given.
         */
        public static ItemClickSupport removeFrom(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport)view.getTag(R.id.item_click_support);
            if(support != null) {
                support.detach(view);
            }

            return support;
        }

        /**
         * Returns this so setters can be chained after addTo. Passing null stops click callbacks
         * but leaves the handlers on child views.
         */
        public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
            return this;
        }

        public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.mOnItemLongClickListener = listener;
            return this;
        }

        private void detach(RecyclerView view) {
            view.removeOnChildAttachStateChangeListener(this.mAttachListener);
            view.setTag(R.id.item_click_support, null);
        }

        public interface OnItemLongClickListener {
            boolean onItemLongClicked(RecyclerView recyclerView, int position, View view);
        }

        public interface OnItemClickListener {
            void onItemClicked(RecyclerView recyclerView, int position, View view);
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    ////
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The local id holds the menu item id and shadows the user id field. nav_order_list opens
        // a new OrdersActivity on top of this one.
        if (id == R.id.nav_order_list) {
            Intent intent = new Intent(con,OrdersActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_contact_us) {

            Intent intent = new Intent(con,ContactUsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_language) {

            // Storing an empty language means no theme branch or column prefix matches until a new
            // value is saved. The screen sets RESULT_OK and finishes before FirstActivity is
            // started.
            SharedPreferences.Editor editor = getSharedPreferences("Mr.Stone", MODE_PRIVATE).edit();
            editor.putString("language", "");
            editor.apply();

            Intent intent = new Intent(con,FirstActivity.class);
            setResult(RESULT_OK);
            finish();
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_msg_box) {

            Intent intent = new Intent(con, InboxActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_exit) {

            // Stores false under the key "loged in" before ExitActivity.exit runs and
            // FirstActivity is started.
            sh.edit().putBoolean("loged in",false).apply();

            Intent intent = new Intent(con,FirstActivity.class);
            ExitActivity.exit(con);

            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_products) {

            Intent intent = new Intent(con,ProductsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        }else if (id == R.id.nav_newest_product) {


            // Opens the screen only when the same stored counts that drive the badges are
            // positive, otherwise shows a toast. The newest ads branch below follows the same rule
            // with its three-counter sum.
            if(sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT",0) > 0) {

                Intent intent = new Intent(con, NewestProductActivity.class);
                startActivityForResult(intent, ConstValue.backResult);

            }else{

                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.nav_newest_ads) {


            if((sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0) + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0) + sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0))  > 0){

                Intent intent = NewAdsActivity.newIntent(this);
                startActivityForResult(intent, ConstValue.backResult);

            }else{

                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }

        // Every branch ends here, so the drawer closes after any selection. Returning true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Toggles the drawer at the start edge. The View argument is unused, and the public void
     * (View) signature is the form an XML onClick attribute calls.
     */
    public void menuClick(View v){
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
}
