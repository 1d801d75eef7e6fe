/*
 * Shows products from UserService.getAllProduct in a two-column grid, one page per request, inside
 * the drawer screen with its shortcuts and counters. search() loads the current page; the scroll
 * listener raises the page and calls search() again once the last item is visible. The loadingMore
 * flag allows one scroll-triggered request at a time and stops paging when next_page_url comes
 * back null. The name and karbord of each product are picked by the stored language. onResume
 * refreshes the drawer name and the badges from the preferences, and updateDate zeroes the product
 * counter after a successful report.
 */
package com.mimenix.mrstone.UI.newestProduct;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.ContactUsActivity;
import com.mimenix.mrstone.ExitActivity;
import com.mimenix.mrstone.FProduct;
import com.mimenix.mrstone.FProductAdaptor;
import com.mimenix.mrstone.FProductDetailActivity;
import com.mimenix.mrstone.FirstActivity;
import com.mimenix.mrstone.FormatHelper;
import com.mimenix.mrstone.MainActivity;
import com.mimenix.mrstone.Model.GetProductResponseModel;
import com.mimenix.mrstone.Model.ProductNews;
import com.mimenix.mrstone.Model.ResponseWithStatus;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.OffersActivity;
import com.mimenix.mrstone.OrdersActivity;
import com.mimenix.mrstone.ProductsActivity;
import com.mimenix.mrstone.ProfileActivity;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.SearchActivity;
import com.mimenix.mrstone.UI.VRActivity.VRActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The newest products (UserService.getAllProduct, page by page), built as NewAdsActivity builds the
 * newest ads; the visit is reported as type "products" and clears the new-product counter.
 */
public class NewestProductActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The same as this; used inside the listeners, where this would mean the anonymous class.
     */
    private Context con;
    private TextView navName;
    private RecyclerView recyclerView;
    private FProductAdaptor adapter;
    /**
     * Backs both the adapter and the click handler; it grows page by page and is never cleared on
     * this screen.
     */
    private List<FProduct> productList;
    SharedPreferences sh;
    String language;
    FrameLayout frmMain;
    TextView txtCounter;
    LinearLayoutManager mLayoutManager;
    /**
     * Starts true so no scroll can load a page before the first one answers; it is set false only
     * when a reply names a next page.
     */
    boolean loadingMore = true;
    /**
     * Shown while a later page loads; progressBar is shown for the first page.
     */
    ProgressBar progressBar1;
    ProgressBar progressBar;
    /**
     * One-based page number sent to the server, raised before each scroll-triggered load.
     */
    int page = 1;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded first because search() and updateDate(), called at the end of onCreate, read the
        // user id from it.
        sh = getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE);
        // Must come before super.onCreate so the theme and locale apply; language also picks the
        // product columns in search().
        language = FirstActivity.setLanguageTheme(this);
        super.onCreate(savedInstanceState);
        // Reuses the factory-search layout; its search bar is hidden below.
        setContentView(R.layout.activity_search_factory);
        con = this;

        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.searchRl).setVisibility(View.GONE);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        navName = (TextView) headerView.findViewById(R.id.nameTv);
        headerView.findViewById(R.id.editIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(con, ProfileActivity.class), ConstValue.backResult);
            }
        });
        txtCounter = (TextView) findViewById(R.id.txtCounter);
        frmMain = (FrameLayout) findViewById(R.id.frmMain);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        adapter = new FProductAdaptor(this, productList);
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // A tap passes only the product id; the position equals the list index because the adapter
        // shares productList.
        NewAdsActivity.ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new NewAdsActivity.ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(con, FProductDetailActivity.class);
                intent.putExtra("id", productList.get(position).getId());
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the next page once the last loaded item is on screen
                if (dy > 0 && !loadingMore && mLayoutManager.getChildCount()
                        + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                    // Set before the request so further scroll events do not start a second load.
                    // For example, with 20 items loaded and 6 children visible from position 14, 6
                    // + 14 >= 20, so page 2 is fetched.
                    loadingMore = true;
                    page++;
                    search();
                }
            }
        });
        // Loads page 1 with the full-screen progress bar.
        search();

        // Of the four bottom shortcuts, only the VR one finishes this screen; the others open over
        // it.
        setClick(R.id.offerIV, OffersActivity.class, false);
        setClick(R.id.vrIV, VRActivity.class, true);
        setClick(R.id.searchIv2, SearchActivity.class, false);
        setClick(R.id.homeIv, MainActivity.class, false);
        updateDate();
    }

    private void setClick(int viewId, final Class<?> screen, final boolean finish) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(con, screen), ConstValue.backResult);
                if (finish)
                    finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-read on every resume so the name and counters changed on other screens are current.
        sh = getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE);
        navName.setText(FormatHelper.toFaEnNumber(language, " " + sh.getString("name", "")));
        super.onResume();
        // Re-applies the stored locale on every return; with no stored language the system locale
        // stays.
        if (!language.isEmpty())
            FirstActivity.applyLanguage(this, language);

        // The offers badge sums the block and stone VIP counts, so 2 + 3 shows 5; at 0 the badge
        // is hidden.
        long vip = sh.getLong(ConstValue.PREF_KEY_NEW_VIP_COOP, 0) + sh.getLong(ConstValue.PREF_KEY_NEW_VIP_SANG, 0);
        txtCounter.setText(String.valueOf(vip));
        frmMain.setVisibility(vip > 0 ? View.VISIBLE : View.GONE);

        // The inbox badge counts private plus public messages.
        setMenuCounter(R.id.nav_msg_box, sh.getLong(ConstValue.PREF_KEY_NEW_PRIVATE_MESSAGE, 0)
                + sh.getLong(ConstValue.PREF_KEY_NEW_PUBLIC_MESSAGE, 0));
        setMenuCounter(R.id.nav_newest_ads, newAdsCount());
        setMenuCounter(R.id.nav_newest_product, sh.getLong(ConstValue.PREF_KEY_NEW_PRODUCT_COUNT, 0));
    }

    /**
     * The sum of the new factory, main and storehouse counts, used both for the ads badge and to
     * decide whether the ads screen opens.
     */
    private long newAdsCount() {
        return sh.getLong(ConstValue.PREF_KEY_NEW_FACTORY_COUNT, 0) + sh.getLong(ConstValue.PREF_KEY_NEW_MAIN_COUNT, 0)
                + sh.getLong(ConstValue.PREF_KEY_NEW_STOREHOUSE, 0);
    }

    private void setMenuCounter(int itemId, long count) {
        // Each of these menu items needs an action view holding txtCounter and frmMain, or this
        // line throws.
        View actionView = navigationView.getMenu().findItem(itemId).getActionView();
        ((TextView) actionView.findViewById(R.id.txtCounter)).setText(count > 0 ? String.valueOf(count) : null);
        actionView.findViewById(R.id.frmMain).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the progress bar for the current page and asks for that page with the user id; every
     * reply, an error included, hides both bars.
     */
    private void search() {
        (page == 1 ? progressBar : progressBar1).setVisibility(View.VISIBLE);
        new RetrofitProvide().getUserService().getAllProduct(sh.getString("id", "0"), page + "").enqueue(new Callback<GetProductResponseModel>() {
            @Override
            public void onResponse(Call<GetProductResponseModel> call, Response<GetProductResponseModel> response) {
                progressBar1.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A reply that names a next page re-enables paging. A null next_page_url, an error
                // reply or a failure leaves loadingMore true, so scrolling loads no more pages.
                if (response.body() != null && response.body().getNext_page_url() != null)
                    loadingMore = false;
                if (response.isSuccessful() && response.body() != null && response.body().getProductNews() != null) {
                    for (ProductNews product : response.body().getProductNews()) {
                        // The Persian columns are the default, also when the language is empty;
                        // each of the other three languages replaces both values.
                        String name = product.getFa_name();
                        String karbord = product.getFa_karbord();
                        if (language.equals("english")) {
                            name = product.getEn_name();
                            karbord = product.getEn_karbord();
                        } else if (language.equals("russian")) {
                            name = product.getRu_name();
                            karbord = product.getRu_karbord();
                        } else if (language.equals("arabic")) {
                            name = product.getAr_name();
                            karbord = product.getAr_karbord();
                        }
                        productList.add(new FProduct(product.getId(), name, product.getImg(), karbord));
                    }
                    adapter.notifyDataSetChanged();
                }
                // Shown only while the list is still empty, for example when the first page is
                // empty or unsuccessful.
                if (productList.isEmpty())
                    Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<GetProductResponseModel> call, Throwable t) {
                // A failed call only hides the bars; the list keeps what it already has.
                progressBar1.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back first closes an open drawer and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each item starts its screen with the shared request code, and the drawer closes afterwards
     * whichever item was chosen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_order_list) {
            startActivityForResult(new Intent(con, OrdersActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_contact_us) {
            startActivityForResult(new Intent(con, ContactUsActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_language) {
            // Clearing the language makes FirstActivity show the language choice again; RESULT_OK
            // goes back to the screen that started this one.
            sh.edit().putString("language", "").apply();
            setResult(RESULT_OK);
            finish();
            startActivityForResult(new Intent(con, FirstActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_msg_box) {
            startActivityForResult(new Intent(con, InboxActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_exit) {
            // The logged-out flag is stored first, so FirstActivity asks for the mobile number
            // instead of moving on to MainActivity.
            sh.edit().putBoolean("loged in", false).apply();
            ExitActivity.exit(con);
            startActivityForResult(new Intent(con, FirstActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_products) {
            startActivityForResult(new Intent(con, ProductsActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_newest_product) {
            // Opens another copy of this screen only if new products are counted; at zero a toast
            // shows instead.
            if (sh.getLong(ConstValue.PREF_KEY_NEW_PRODUCT_COUNT, 0) > 0)
                startActivityForResult(new Intent(con, NewestProductActivity.class), ConstValue.backResult);
            else
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.nav_newest_ads) {
            // Makes the same check against the summed ads counters before opening the ads screen.
            if (newAdsCount() > 0)
                startActivityForResult(NewAdsActivity.newIntent(this), ConstValue.backResult);
            else
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Bound from the layout: opens or closes the drawer.
     */
    public void menuClick(View view) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Reports the visit as "products" with the stored id, or "0" if none is saved. Only a
     * successful HTTP reply zeroes the new-product counter, which clears its badge at a later
     * onResume.
     */
    private void updateDate() {
        new RetrofitProvide().getUserService().updateDate(sh.getString("id", "0"), "products").enqueue(new Callback<ResponseWithStatus>() {
            @Override
            public void onResponse(Call<ResponseWithStatus> call, Response<ResponseWithStatus> response) {
                if (response.isSuccessful())
                    sh.edit().putLong(ConstValue.PREF_KEY_NEW_PRODUCT_COUNT, 0).apply();
            }

            @Override
            public void onFailure(Call<ResponseWithStatus> call, Throwable t) {
            }
        });
    }
}
