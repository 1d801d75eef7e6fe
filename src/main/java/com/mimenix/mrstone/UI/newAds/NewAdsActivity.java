/*
 * Shows a paged list of ads fetched from the server for the stored user id, with a navigation
 * drawer whose menu items carry counters read from shared preferences. onCreate picks a theme from
 * the saved language, wires the views and click handlers, and requests page 1 through Search. It
 * then adds the scroll listener that asks for later pages, and calls updateDate so the stored ad
 * counters are zeroed on success. Search turns each Ads record into a Factory using the fields for
 * the stored language and appends it to factoryList. The scroll listener and the response
 * callbacks share page and loadingMore, so the listener never starts a request while another page
 * request is pending; onResume reapplies the locale and refreshes the header name and the badges.
 */
package com.mimenix.mrstone.UI.newAds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.ContactUsActivity;
import com.mimenix.mrstone.ExitActivity;
import com.mimenix.mrstone.Factory;
import com.mimenix.mrstone.FactoryAdaptor;
import com.mimenix.mrstone.FactoryDetailActivity;
import com.mimenix.mrstone.FirstActivity;
import com.mimenix.mrstone.FormatHelper;
import com.mimenix.mrstone.MainActivity;
import com.mimenix.mrstone.Model.Ads;
import com.mimenix.mrstone.Model.GetAdsListResponseModel;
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
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAdsActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to the activity in onCreate and used as the Context for intents and toasts inside
     * anonymous listeners, where this would name the listener.
     */
    private Context con;
    private TextView navName;
    private ImageView homeIv;
    private ImageView searchIv;
    private ImageView vrIv;
    private ImageView offerIv;
    private ImageView productsIv;
    private RecyclerView recyclerView;
    private EditText searchEt;
    private TextView shahrTv;
    private TextView ostanTv;
    /**
     * Backs the list with factoryList; Search calls notifyDataSetChanged on it after appending
     * rows.
     */
    private FactoryAdaptor adapter;
    /**
     * Search appends rows here and the row click handler reads ids from it by the clicked adapter
     * position, so its indexes must line up with adapter positions.
     */
    private List<Factory> factoryList;
    /**
     * Assigned in onCreate before super.onCreate because the stored language decides the theme;
     * user id and counter reads go through it.
     */
    SharedPreferences sh;
    /**
     * onResume picks the search hint from this value: "2" and "3" select other hints, and the
     * default "1" sets none.
     */
    private String type = "1";
    String TAG = "NewAdsActivity";

    /**
     * Badge frame and text in the activity layout; onResume fills them with the VIP counter total.
     */
    FrameLayout frmMain;
    TextView txtCounter;

    private String ostanS = "";
    private String ostanS2 = "";
    private String cityS = "";
    private String town = "";
    /**
     * Read once in onCreate. It drives the theme, the locale in onResume, and which localized Ads
     * fields fill each row; values other than english, russian and arabic fall to the fa_ fields
     * in Search.
     */
    String language;
    int selectedItemOstan = -1;
    int selectedItemCity = -1;
    /**
     * Holds the GridLayoutManager created in onCreate, typed as LinearLayoutManager so the scroll
     * listener can call findFirstVisibleItemPosition.
     */
    LinearLayoutManager mLayoutManager;
    boolean loadingMore = true;
    /**
     * Recomputed by the scroll listener on every downward scroll; not read anywhere else.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * progressBar1 is shown while a later page loads and progressBar while page 1 loads; both are
     * hidden when any request ends.
     */
    ProgressBar progressBar1;
    ProgressBar progressBar;
    /**
     * 1-based page number sent to getAllAds as a string. The scroll listener increments it before
     * each further request, and a failed later page decrements it again, so it names the last page
     * that loaded.
     */
    int page = 1;
    NavigationView navigationView;
    RelativeLayout searchRl;
    /**
     * Sum of the factory, main and storehouse counters at creation time, read before updateDate
     * can reset them.
     */
    long count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The theme must be set before super.onCreate and setContentView, so the language is read
        // first; an empty or "persian" language keeps the default theme.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        // For example stored counts 2, 0 and 3 give count 5.
        count = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0);

        count += sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0);
        count += sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);
        Log.d(TAG, "onCreate: " + count);
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_factory);
        con = this;

        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        searchRl = (RelativeLayout) findViewById(R.id.searchRl);
        // The search bar in this layout is hidden here, so only the list is shown.
        searchRl.setVisibility(View.GONE);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(NewAdsActivity.this);
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
        // The name text and edit icon belong to the drawer header (header 0), not to the activity
        // layout.
        View headerView = navigationView.getHeaderView(0);

        navName = (TextView) headerView.findViewById(R.id.nameTv);
        ((ImageView) headerView.findViewById(R.id.editIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        txtCounter = (TextView) findViewById(R.id.txtCounter);
        frmMain = (FrameLayout) findViewById(R.id.frmMain);

        searchEt = (EditText) findViewById(R.id.searchEt);
        town = getResources().getString(R.string.shahrak);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        factoryList = new ArrayList<>();
        adapter = new FactoryAdaptor(this, factoryList);

        // A GridLayoutManager with one span lays rows out as a plain vertical list.
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // With one column, 10dp and includeEdge true, every row gets 10dp left, right and below,
        // and the first row also gets 10dp above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Added and removed rows each animate over 1000 ms.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
        // Click listeners are set on each row view as it attaches, so rows added later by
        // pagination get them too.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A row tapped while the list is being refreshed has no position yet
                if (position == RecyclerView.NO_POSITION)
                    return;
                Intent intent = new Intent(con, FactoryDetailActivity.class);
                // The detail screen receives both the list position and the ad id of the tapped
                // row.
                intent.putExtra("p", position);
                intent.putExtra("id", factoryList.get(position).getId());
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        // Page 1 is requested now. loadingMore is still true, so scrolling cannot ask for page 2
        // until this response arrives with a next page URL.
        Search();
        offerIv = (ImageView) findViewById(R.id.offerIV);
        offerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, OffersActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        vrIv = (ImageView) findViewById(R.id.vrIV);
        vrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAdsActivity.this, VRActivity.class);
                startActivityForResult(intent, ConstValue.backResult);

                // This activity finishes right after starting the VR screen, so leaving VR does
                // not return here.
                finish();
            }
        });
        searchIv = (ImageView) findViewById(R.id.searchIv2);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, SearchActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        homeIv = (ImageView) findViewById(R.id.homeIv);
        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, MainActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });
        // Added after the first Search call; it only acts once a response has cleared loadingMore.
        rvOnScrollListener();
        // On a successful reply the stored ad counters become zero, which empties the newest-ads
        // badge on later reads.
        updateDate();
    }

    @Override
    protected void onResume() {

        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        // The header name is reread on each resume, so a name changed on the profile screen shows
        // when the user comes back.
        navName.setText(FormatHelper.toFaEnNumber(language, " " + sh.getString("name", "")));

        super.onResume();
        // Each branch sets the Resources locale from the stored language; an empty language leaves
        // it as it is. Strings read after this point, such as the town string and the search
        // hints, use the new locale.
        if (language.equals("persian")) {

            Locale locale = new Locale("fa");
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            conf.setLocale(locale);

            res.updateConfiguration(conf, dm);
        } else if (language.equals("english")) {
            Locale locale = new Locale("en");
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            conf.setLocale(locale);

            res.updateConfiguration(conf, dm);
        } else if (language.equals("russian")) {
            Locale locale = new Locale("ru");
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            conf.setLocale(locale);

            res.updateConfiguration(conf, dm);
        } else if (language.equals("arabic")) {
            Locale locale = new Locale("ar");
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            conf.setLocale(locale);

            res.updateConfiguration(conf, dm);
        }
        town = getResources().getString(R.string.shahrak);
        // With the default type "1" neither branch runs and no hint is set here.
        if (type.equals("2")) {
            searchEt.setHint(R.string._jostojo3);

            town = getResources().getString(R.string.shahrak);

        } else if (type.equals("3")) {
            searchEt.setHint(R.string._jostojo4);

            town = getResources().getString(R.string.shahrak);
        }
        // The badge shows the sum of the two VIP counters and is hidden when the sum is 0; stored
        // values 1 and 2 show 3.
        long vip = sh.getLong("PREF_KEY_NEW_VIP_COOP", 0) + sh.getLong("PREF_KEY_NEW_VIP_SANG", 0);
        Log.d(TAG, "onResume: " + vip);
        txtCounter.setText(String.valueOf(vip));
        if (vip > 0) {
            frmMain.setVisibility(View.VISIBLE);

        } else {
            frmMain.setVisibility(View.GONE);
        }

        // Drawer badges: messages sum the private and public counts, newest ads sum the factory,
        // main and storehouse counts, and newest products use one count.
        long newFactory = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0);
        long newMainCount = sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0);
        long newPrivate = sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0);
        long newPublic = sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0);
        long newStoreHouse = sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);
        long newProduct = sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0);

        setMenuCounter(R.id.nav_msg_box, newPrivate + newPublic);
        setMenuCounter(R.id.nav_newest_ads, newStoreHouse + newFactory + newMainCount);
        setMenuCounter(R.id.nav_newest_product, newProduct);
    }

    /**
     * Each item passed in must have an action view holding txtCounter and frmMain, or the lookups
     * return null and this throws. A count of 0 or less clears the text and hides the frame; a
     * count of 4 shows "4".
     */
    private void setMenuCounter(@IdRes int itemId, long count) {
        TextView txtCounterMenu = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frmMain = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        txtCounterMenu.setText((count > 0) ? String.valueOf(count) : null);
        frmMain.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the next page when a downward scroll reaches the last item. With 3 children visible
     * from position 17 and 20 items in total, 3 + 17 >= 20 triggers a request.
     */
    private void rvOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls and scrolls with no vertical movement (dy <= 0) never load more.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // loadingMore starts true and is set to false only when a response carries a
                    // next page URL or a later page fails, so no scroll can request another page
                    // before the first one arrives, or after the last page is reached.
                    if (!loadingMore) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set before the call so further scroll events are ignored while the
                            // request is pending.
                            loadingMore = true;
                            // Do pagination.. i.e. fetch new data
                            page++;
                            Search();
                        }
                    }
                }
            }
        });
    }

    /**
     * The drawer's newest-ads entry uses this to start a fresh instance of this screen.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, NewAdsActivity.class);
    }

    /**
     * Requests the current page of ads for the stored user id, or "0" when none is stored. Page 1
     * shows progressBar and later pages show progressBar1.
     */
    private void Search() {
        if (page == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
        new RetrofitProvide().getUserService().getAllAds(sh.getString("id", "0"), page + "").enqueue(new Callback<GetAdsListResponseModel>() {
            @Override
            public void onResponse(Call<GetAdsListResponseModel> call, Response<GetAdsListResponseModel> response) {
                // This check runs even for unsuccessful responses. A loaded page without a next page
                // URL leaves loadingMore true, which permanently stops further pagination for this
                // screen.
                if (response.body() != null && response.body().getNext_page_url() != null) {
                    loadingMore = false;
                    Log.d(TAG, "Search: hear 1222");
                }
                if (response.isSuccessful()) {
                    List<Ads> adsList = response.body().getAds();
                    String senfiName = "";
                    String ostan = "";
                    String shahrak = "";
                    // Rows are appended and earlier pages are never replaced, so the list grows
                    // page by page.
                    for (Ads ads : adsList) {
                        // The name, ostan and shahrak come from the fields for the stored
                        // language; persian, empty or any other value uses the fa_ fields.
                        if (language.equals("english")) {
                            senfiName = ads.getEn_senfiName();
                            ostan = ads.getEn_ostan();
                            shahrak = ads.getEn_shahrakSanati();
                        } else if (language.equals("russian")) {
                            senfiName = ads.getRu_senfiName();
                            ostan = ads.getRu_ostan();
                            shahrak = ads.getRu_shahrakSanati();
                        } else if (language.equals("arabic")) {
                            senfiName = ads.getAr_senfiName();
                            ostan = ads.getAr_ostan();
                            shahrak = ads.getAr_shahrakSanati();
                        } else {
                            senfiName = ads.getFa_senfiName();
                            ostan = ads.getFa_ostan();
                            shahrak = ads.getFa_shahrakSanati();
                        }
                        // Each row keeps only the id and three localized strings; the click
                        // handler later sends the id to the detail screen.
                        Factory factory = new Factory(ads.getId(), senfiName, ostan, shahrak);

                        factoryList.add(factory);
                    }
                    progressBar1.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The whole list is refreshed, not only the range just added.
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-2xx reply goes through the same path as a network failure, so progress
                    // bars, page rollback and the toast are handled in one place; HTTP 500 becomes
                    // a Throwable with message "HTTP 500".
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<GetAdsListResponseModel> call, Throwable t) {
                progressBar1.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A later page that failed can be asked for again by the next scroll
                if (page != 1) {
                    // If page 3 fails, page goes back to 2 and loadingMore is cleared, so the next
                    // scroll that reaches the end asks for page 3 again. A failed page 1 leaves
                    // loadingMore true.
                    page--;
                    loadingMore = false;
                }
                Toast.makeText(con, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Scales dp by the display density and rounds; at density 2.0, 10 dp gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits a fixed spacing among columns so every cell keeps the same width. With includeEdge,
     * spanCount 3 and spacing 30, column 0 gets left 30 right 10, column 1 gets 20 and 20, and
     * column 2 gets 10 and 30. The gap between two neighbouring columns then totals 30, the same
     * as the outer edges.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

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
            // Uses the adapter position, so the spacing follows data order rather than the index
            // among visible children.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and each row gets bottom spacing, so rows
                // are separated by the bottom value alone.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Adds item click and long-click callbacks to a RecyclerView by setting listeners on each
     * child as it attaches. The instance is stored as a tag under item_click_support, so addTo
     * returns the existing instance for a view that already has one.
     */
    public static class ItemClickSupport {
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;

        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            // Registering in the constructor means a second addTo on the same view reuses this
            // instance and does not add a second attach listener.
            mRecyclerView.setTag(R.id.item_click_support, this);
            mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        }

        public static ItemClickSupport addTo(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support == null) {
                support = new ItemClickSupport(view);
            }
            return support;
        }

        /**
         * Returns the detached instance, or null if there was none. Children already attached keep
         * the click listeners set on them earlier.
         */
        public static ItemClickSupport removeFrom(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support != null) {
                support.detach(view);
            }
            return support;
        }

        /**
         * The attach listener checks for this at attach time, so only children that attach after
         * this call get the click listener. onCreate sets it before any rows are bound.
         */
        public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
            return this;
        }

        public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
            mOnItemLongClickListener = listener;
            return this;
        }

        private void detach(RecyclerView view) {
            view.removeOnChildAttachStateChangeListener(mAttachListener);
            view.setTag(R.id.item_click_support, null);
        }

        public interface OnItemClickListener {

            void onItemClicked(RecyclerView recyclerView, int position, View v);
        }

        public interface OnItemLongClickListener {

            boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
        }

        /**
         * Reports the holder's adapter position, which is NO_POSITION while the adapter data is
         * changing; the activity's handler returns early on that value.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
            }
        };
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when no long-click listener is set leaves the long press
                // unhandled.
                if (mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
                return false;
            }
        };
        /**
         * Listeners are set each time a child attaches, which covers both new and recycled rows.
         * Nothing is cleared on detach, and the same view gets them set again on its next attach.
         */
        private RecyclerView.OnChildAttachStateChangeListener mAttachListener
                = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(mOnClickListener);
                }
                if (mOnItemLongClickListener != null) {
                    view.setOnLongClickListener(mOnLongClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        };
    }

    /**
     * Back first closes an open drawer; only when the drawer is closed does the activity go back.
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
     * Starts the screen for the chosen item, then closes the drawer and returns true so the item
     * is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_order_list) {
            Intent intent = new Intent(con, OrdersActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(con, ContactUsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_language) {

            // Clears the stored language and restarts at FirstActivity; RESULT_OK is set before
            // finish so the activity that started this one receives it.
            SharedPreferences.Editor editor = getSharedPreferences("Mr.Stone", MODE_PRIVATE).edit();
            editor.putString("language", "");
            editor.apply();
            Intent intent = new Intent(con, FirstActivity.class);
            setResult(RESULT_OK);
            finish();
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_msg_box) {
            Intent intent = new Intent(con, InboxActivity.class);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_exit) {
            // Clears the "loged in" flag before ExitActivity.exit runs and FirstActivity is
            // started.
            sh.edit().putBoolean("loged in", false).apply();
            Intent intent = new Intent(con, FirstActivity.class);
            ExitActivity.exit(con);
            startActivityForResult(intent, ConstValue.backResult);

        } else if (id == R.id.nav_products) {
            Intent intent = new Intent(con, ProductsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);
        }
        else if (id == R.id.nav_newest_product) {
            // The newest-products screen opens only when its stored counter is positive; otherwise
            // a no-item toast is shown.
            long newProduct = sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0);

            if(newProduct>0) {
                Intent intent = new Intent(con, NewestProductActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }else{
                Toast.makeText(con,getResources().getString(R.string.noItemFound),Toast.LENGTH_SHORT).show();}
        }

            else if (id == R.id.nav_newest_ads) {
            long newFactory = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0);
            long newMainCount = sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0);
            long newStoreHouse = sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);
            // Opens another instance of this activity on top when the summed ad counters are
            // positive; once updateDate has zeroed them, the no-item toast shows instead.
            if(newFactory+newMainCount+newStoreHouse>0) {
                Intent intent = newIntent(this);
                startActivityForResult(intent, ConstValue.backResult);
            }else{
                Toast.makeText(con,getResources().getString(R.string.noItemFound),Toast.LENGTH_SHORT).show();}
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Toggles the drawer from the start edge: it closes the drawer when open and opens it
     * otherwise.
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
     * Sends the stored user id, or "0", with "ads" to the server's updateDate call. Only a
     * successful reply zeroes the three ad counters summed by the newest-ads badge; on failure
     * they keep their values.
     */
    void updateDate() {
        new RetrofitProvide().getUserService().updateDate(sh.getString("id", "0"), "ads").enqueue(new Callback<ResponseWithStatus>() {
            @Override
            public void onResponse(Call<ResponseWithStatus> call, Response<ResponseWithStatus> response) {
                Log.d(TAG, "onResponse: " + response.code());
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sh.edit();
                    // The visit covers every kind of ad, so all three counters of the badge are reset.
                    editor.putLong("PREF_KEY_NEW_FACTORY_COUNT", 0);
                    editor.putLong("PREF_KEY_NEW_MAIN_COUNT", 0);
                    editor.putLong("PREF_KEY_NEW_STOREHOUSE", 0);
                    // apply writes to disk in the background, but later getLong calls on these
                    // preferences already return 0.
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<ResponseWithStatus> call, Throwable t) {

            }
        });
    }

}
