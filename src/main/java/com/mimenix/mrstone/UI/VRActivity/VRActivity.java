/*
 * Shows a paged, searchable list of factory virtual tours inside a screen with a navigation
 * drawer. onCreate picks a theme and a language code, then init binds views, wires the click and
 * scroll listeners and loads page 1. getdata sends the request for the current page and search
 * text. Its callback either rebuilds the list and adapter (page 1) or appends to the same list.
 * The fields page, lastPage, loadingMore and lastCall are shared by that callback, the scroll
 * listener and the search watcher, and onResume refreshes the user name, locale and toolbar badge.
 */
package com.mimenix.mrstone.UI.VRActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.Adapter.VRFactoryAdaptor;
import com.mimenix.mrstone.ContactUsActivity;
import com.mimenix.mrstone.ExitActivity;
import com.mimenix.mrstone.FirstActivity;
import com.mimenix.mrstone.MainActivity;
import com.mimenix.mrstone.Model.VRFactory;
import com.mimenix.mrstone.Network.FactoryService;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.OffersActivity;
import com.mimenix.mrstone.OrdersActivity;
import com.mimenix.mrstone.ProductsActivity;
import com.mimenix.mrstone.ProfileActivity;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.ResponseModel.VRResponseModel;
import com.mimenix.mrstone.SearchActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.UI.webView.WebViewActivity;
import com.mimenix.mrstone.Utils.ConstValue;
import com.mimenix.mrstone.Utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VRActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView navName;
    String appLanguage;
    NavigationView navigationView;
    FrameLayout frmMain;
    TextView txtCounter;
    ImageView offerIv,imgMrStone;
    EditText searchEt;
    ImageView searchIv;
    /**
     * Scratch values, refilled by the scroll listener on each downward scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ImageView homeIv;

    /**
     * page is the page last requested and lastPage the page count reported by the server; the
     * starting 2 holds only until the first answer replaces it.
     */
    int page = 1;
    int lastPage = 2;

    LinearLayoutManager layoutManager;
    RecyclerView rvFeed;
    VRFactoryAdaptor feedAdapter;
    ProgressBar progressBar, progressLoadMore;
    List<VRFactory> vrFactories = new ArrayList<>();

    SharedPreferences sh;
    Context con;
    String name;
    /**
     * Paging guard: while true, the scroll listener requests nothing.
     */
    boolean loadingMore = true;
    // The request sent last; answers to earlier ones (an older page or search) are dropped
    Call<VRResponseModel> lastCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect. Any stored value other than
        // english, russian or arabic, including the empty default, keeps the default theme and
        // sends "fa" as the search language.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        String language = sh.getString("language", "");
        if (language.equals("english")
                ) {
            appLanguage = "en";
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")
                ) {
            appLanguage = "ru";
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")
                ) {
            appLanguage = "ar";
            super.setTheme(R.style.AppTheme4);
        }else {
            appLanguage = "fa";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr);

        init();
    }

    private void init() {
        // con serves as the Context for the intents, the adapter and the item-click listener
        // below.
        con = this;
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.getHeaderView(0);
        navName = header.findViewById(R.id.nameTv);
        // Returning from the profile screen runs onResume, which rewrites the name in this header.
        ImageView editIv = header.findViewById(R.id.editIv);
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VRActivity.this, ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        progressLoadMore = findViewById(R.id.progressLoadMore);
        progressBar = findViewById(R.id.progressBar);
        rvFeed = findViewById(R.id.rvFeed);
        imgMrStone = findViewById(R.id.imgMrStone);

        // onClick needs rvFeed and imgMrStone already bound, and getdata needs both progress bars,
        // so these lookups must stay above.
        onClick();
        getdata();

        rvOnScrollListener();

        // The watcher is added after the first load starts, so only typing by the user begins a
        // new search.
        searchEt = findViewById(R.id.searchEt);
        handleTextChangeListener();


        // These are the toolbar badge views that onResume fills. setMenuCounter finds its own
        // views with the same ids inside each menu item's action view.
        txtCounter = findViewById(R.id.txtCounter);
        frmMain = findViewById(R.id.frmMain);
        // Each drawer badge shows the sum of its stored counters; for example, 2 private and 3
        // public new messages give 5 on the inbox item.
        setMenuCounter(R.id.nav_msg_box, sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0) + sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0));
        setMenuCounter(R.id.nav_newest_ads, sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0) + sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0) + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0));
        setMenuCounter(R.id.nav_newest_product, sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0));

    }

    private void handleTextChangeListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change, including a deletion, restarts from page 1, and an empty box sends
                // no name, so the full list is fetched. The list is hidden and replaced by a new
                // empty one until the page 1 answer rebuilds the adapter.
                if (searchEt.getText().length() == 0) {
                    name = null;
                } else {
                    name = searchEt.getText().toString();
                }
                page = 1;
                rvFeed.setVisibility(View.GONE);
                vrFactories = new ArrayList<>();
                getdata();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads page and name when it is called, so callers set them first. A first page shows the
     * full-screen progress bar and later pages the small one at the bottom. The language code is
     * sent only along with a search name and is null otherwise.
     */
    private void getdata() {
        if (page == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressLoadMore.setVisibility(View.VISIBLE);
        }

        FactoryService factoryService = new RetrofitProvide().getFactoryService();
        Call<VRResponseModel> call = factoryService.
                getAllVRFactory(String.valueOf(page), name, name == null ? null : appLanguage);
        // Stored so the callback can tell whether a newer request was sent while this one was
        // running, as happens when typing fast.
        lastCall = call;
        call.enqueue(new Callback<VRResponseModel>() {
            @Override
            public void onResponse(Call<VRResponseModel> call, Response<VRResponseModel> response) {
                if (call != lastCall)
                    return;
                progressBar.setVisibility(View.GONE);
                progressLoadMore.setVisibility(View.GONE);

                // Page 1 always starts from a fresh list, so the answer to a new search never
                // mixes with earlier results.
                if (page == 1) {
                    vrFactories = new ArrayList<>();
                }
                if (response.isSuccessful()) {
                    // The app's own virtual tour is listed ahead of the loaded factories, once
                    if (page == 1)
                        vrFactories.add(new VRFactory(0 ,"تور مجازی آقای سنگ" , "Mr. Stone's virtual tour" , "جولة السيد ستون الافتراضية" , "Виртуальный тур мистера Стоуна" , "http://tour.example/vr/index.html"));
                    // addAll changes the list the adapter was given in setupfeed, which is why
                    // later pages need only notifyDataSetChanged. Page 1 has a new list, so
                    // setupfeed must build a new adapter around it.
                    vrFactories.addAll(response.body().getVrFactories());
                    lastPage = response.body().getLast_page();
                    rvFeed.setVisibility(View.VISIBLE);

                    if (page == 1) {
                        setupfeed();
                    } else
                        feedAdapter.notifyDataSetChanged();

                    // loadingMore starts true and is cleared only when more pages remain. After
                    // the last page, or after a request the server refused, scrolling requests
                    // nothing further.
                    if (lastPage > page)
                        loadingMore = false;
                } else
                    Toast.makeText(VRActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<VRResponseModel> call, Throwable t) {
                if (call != lastCall)
                    return;
                progressBar.setVisibility(View.GONE);
                progressLoadMore.setVisibility(View.GONE);
                // A later page that failed can be asked for again by the next scroll
                if (page != 1) {
                    // If page 3 fails, page goes back to 2, so the next scroll past the end asks
                    // for 3 again. A failed page 1 leaves page and loadingMore as they were.
                    page--;
                    loadingMore = false;
                }
                Toast.makeText(VRActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Most items open their screen for a result with the same request code and keep this
        // screen running.
        if (id == R.id.nav_order_list) {
            startActivityForResult(new Intent(con, OrdersActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_contact_us) {
            startActivityForResult(new Intent(con, ContactUsActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_language) {
            // Clearing the stored language and starting FirstActivity lets the user pick a
            // language again. This screen is finished with RESULT_OK before that one starts.
            SharedPreferences.Editor editor = getSharedPreferences("Mr.Stone", MODE_PRIVATE).edit();
            editor.putString("language", "");
            editor.apply();
            Intent i = new Intent(con, FirstActivity.class);
            setResult(RESULT_OK);
            finish();
            startActivityForResult(i, ConstValue.backResult);

        }else if (id == R.id.nav_msg_box) {
            startActivityForResult(new Intent(con, InboxActivity.class), ConstValue.backResult);
        }else if (id == R.id.nav_exit) {
            // Signing out clears the stored login flag, calls ExitActivity.exit and then opens
            // FirstActivity.
            sh.edit().putBoolean("loged in", false).apply();
            Intent i = new Intent(con, FirstActivity.class);
            ExitActivity.exit(con);
            startActivityForResult(i, ConstValue.backResult);
        }else if (id == R.id.nav_products) {
            startActivityForResult(new Intent(con, ProductsActivity.class), ConstValue.backResult);
        }else if (id == R.id.nav_newest_product) {
            // The newest-products screen opens only when its stored counter is positive; otherwise
            // a no-items toast appears, and the drawer still closes.
            if (sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0) > 0) {
                startActivityForResult(new Intent(con, NewestProductActivity.class), ConstValue.backResult);

            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.nav_newest_ads) {
            // This sums the same three keys as the badge set in init.
            if (sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0) + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0) + sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0) > 0) {
                startActivityForResult(NewAdsActivity.newIntent(this), ConstValue.backResult);
            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The drawer closes after any item, and returning true marks the chosen item as selected.
        return true;
    }

    public void menuClick(View v) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }


    @Override
    protected void onResume() {
        // Preferences are read again so that a name edited in the profile screen shows on return;
        // the leading space is part of the displayed text.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        String language = sh.getString("language", "");
        navName.setText(" " + sh.getString("name", ""));
        super.onResume();
        // The locale is applied to the resources after super.onResume. It therefore changes later
        // string lookups, such as the toast texts, but not views that are already inflated. Unlike
        // onCreate, this chain also matches persian by name.
        if (language.equals("persian")
                ) {
            Locale locale = new Locale("fa");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("english")
                ) {
            Locale locale = new Locale("en");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("russian")
                ) {
            Locale locale = new Locale("ru");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("arabic")
                ) {
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }
        // The toolbar badge adds the two VIP counters and hides at zero; for example, 1 and 4 show
        // 5.
        long counter = sh.getLong("PREF_KEY_NEW_VIP_COOP", 0) + sh.getLong("PREF_KEY_NEW_VIP_SANG", 0);
        txtCounter.setText(String.valueOf(counter));
        if (counter>0)frmMain.setVisibility(View.VISIBLE);
        else frmMain.setVisibility(View.GONE);

    }

    private void onClick() {

        offerIv = findViewById(R.id.offerIV);
        offerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, OffersActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Search and home replace this screen: they finish it right after starting the next one,
        // unlike the other buttons.
        searchIv = findViewById(R.id.searchIv2);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
                finish();

            }
        }); homeIv = findViewById(R.id.homeIv);
        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, MainActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
                finish();

            }
        });

        // Opens the same tour address as the entry placed first on page 1.
        imgMrStone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = WebViewActivity.newIntent(VRActivity.this);
                i.putExtra("path","http://tour.example/vr/index.html");
                startActivityForResult(i, ConstValue.backResult);
            }
        });


        rvFeed.addOnItemTouchListener(
                new RecyclerItemClickListener(con, rvFeed, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes vrFactories directly, relying on it being the list the
                        // adapter shows; on page 1, position 0 is the tour entry added in getdata.
                        if (vrFactories.get(position) != null) {
                            Intent i = WebViewActivity.newIntent(VRActivity.this);
                            i.putExtra("path",vrFactories.get(position).getVRLink());
                            startActivityForResult(i, ConstValue.backResult);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    private void rvOnScrollListener() {
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, and a request is sent only while loadingMore
                // is false.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!loadingMore) {
                        // The end is reached when the first visible position plus the number of
                        // visible rows covers every item: for example, 15 + 5 >= 20 requests the
                        // next page. loadingMore is set before the request so that further scroll
                        // events don't send it twice.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loadingMore = true;
                            page += 1;
                            progressLoadMore.setVisibility(View.VISIBLE);
                            getdata();
                        }
                    }
                }
            }
        });
    }

    public void setupfeed() {
        // A grid with a span of 1 lays rows out as a vertical list. The layout manager is kept in
        // a field because the scroll listener reads positions from it.
        layoutManager = new GridLayoutManager(con, 1, RecyclerView.VERTICAL, false);
        feedAdapter = new VRFactoryAdaptor(con, vrFactories);
        rvFeed.setLayoutManager(layoutManager);
        rvFeed.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();
    }

    private void setMenuCounter(@IdRes int itemId, long count) {
        // Each menu item's action view must contain views with the ids txtCounter and frmMain for
        // these lookups to succeed. A count of 0 clears the text and hides the badge.
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frameLayout = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        view.setText(count > 0 ? String.valueOf(count) : null);
        frameLayout.setVisibility(count>0 ? View.VISIBLE:View.GONE);
    }


}
