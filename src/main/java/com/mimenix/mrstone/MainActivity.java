/*
 * Runs the app's home screen: a navigation drawer, an image slider of promoted ads loaded by a
 * database query, and buttons that open the search and listing screens. Its shared state is the
 * "Mr.Stone" preferences store. onCreate reads the stored language to pick a theme and the
 * localized button images, and onResume sets the matching locale and sends the stored push token
 * to the server. getAllNewestCount writes counts of new items back into the same store, and those
 * counts drive the drawer badges, the main counter and whether the newest-products and newest-ads
 * items open a screen or only show a toast.
 */
package com.mimenix.mrstone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mimenix.mrstone.Model.NewestCount;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.ResponseModel.SetTokenResponseModel;
import com.mimenix.mrstone.UI.VRActivity.VRActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.Utils.ConstValue;
import com.mimenix.mrstone.Utils.NotificationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Registered in onResume and unregistered in onPause for the local "registrationComplete" and
     * "pushNotification" broadcasts.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;

    private ImageView homeIv, searchIv, vrIv, offerIv, madanIv, anbarIv, factoryIv, advancedSearchIv;

    /**
     * Filled by getGallery with one slide per ad row; its auto-cycling is stopped in onStop.
     */
    private SliderLayout imageSlider;
    /**
     * Holds the activity itself so the anonymous listeners and async callbacks can use it as their
     * Context.
     */
    private Context con;
    String language;
    /**
     * The "Mr.Stone" preferences, reopened in onResume. They hold the language, the push token,
     * the user id and name, and the counts fetched by getAllNewestCount.
     */
    SharedPreferences sh;
    /**
     * Main VIP counter badge, set to the sum of the two stored VIP counts.
     */
    TextView txtCounter;
    /**
     * Container of txtCounter, hidden when that VIP sum is zero.
     */
    FrameLayout frmMain;
    NavigationView navigationView;
    private TextView navName;
    /**
     * Ads ids in slide order, so the "extra" index stored in each slide's bundle is also a
     * position in this list.
     */
    private ArrayList<String> sliders;
    String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The preferences must be read before super.onCreate, because the theme has to be chosen
        // before the activity creates and inflates its views.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);

        language = sh.getString("language", "");
        // An empty or unknown language leaves the manifest theme in place; each of the three named
        // languages has its own theme.
        if (language.equals("english"))
            super.setTheme(R.style.AppTheme2);
        else if (language.equals("russian"))
            super.setTheme(R.style.AppTheme3);
        else if (language.equals("arabic"))
            super.setTheme(R.style.AppTheme4);

        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated because it touches no views. It only sets up the
        // notification channel and requests the token asynchronously.
        handleFireBase();

        setContentView(R.layout.activity_main);

        txtCounter = (TextView) findViewById(R.id.txtCounter);
        frmMain = (FrameLayout) findViewById(R.id.frmMain);

        con = this;

        //noinspection ConstantConditions
        navigationView = findViewById(R.id.nav_view);
        // Routes drawer item taps to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        // uncolor icon nav drawer.......
        navigationView.setItemIconTintList(null);

        //noinspection ConstantConditions
        View headerView = navigationView.getHeaderView(0);

        navName = headerView.findViewById(R.id.nameTv);

        ImageView editBtn = headerView.findViewById(R.id.editIv);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Looked up through navigationView rather than the header, so the c1 button must sit
        // somewhere inside the navigation view's hierarchy.
        ImageButton bankStuff = navigationView.findViewById(R.id.c1);
        bankStuff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer-site.example/"));
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        imageSlider = findViewById(R.id.slider);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = imageSlider.getLayoutParams();
        // Makes the slider 70% as tall as the screen is wide; for example, a 1080 px wide display
        // gives (1080 × 70) / 100 = 756 px. The params object is changed in place, before the
        // first layout pass.
        params.height = (screenWidth * 70) / 100;

        // Without any connected network the slider is never filled, and it stays empty for the
        // life of this activity because onResume does not retry.
        if (isConnectingToInternet(con))
            getGallery();

        factoryIv = findViewById(R.id.factoryIV);
        factoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchFactory.class);
                // The factory, madan and anbar buttons all open SearchFactory and differ only in
                // this "type" extra: "1", "2" or "3".
                intent.putExtra("type", "1");
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        madanIv = findViewById(R.id.madanIV);
        madanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchFactory.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        anbarIv = findViewById(R.id.anbarIV);
        anbarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchFactory.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        advancedSearchIv = findViewById(R.id.advancedSearchIV);
        advancedSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Swaps in button images that carry text in the chosen language. An empty language, or any
        // value other than these three, keeps the layout's default images.
        if (language.equals("english")) {
            advancedSearchIv.setImageResource(R.drawable.search_en);
            factoryIv.setImageResource(R.drawable.factory_en);
            anbarIv.setImageResource(R.drawable.store_en);
            madanIv.setImageResource(R.drawable.quarry_en);
        } else if (language.equals("russian")) {
            advancedSearchIv.setImageResource(R.drawable.search_ru);
            factoryIv.setImageResource(R.drawable.factory_ru);
            anbarIv.setImageResource(R.drawable.store_ru);
            madanIv.setImageResource(R.drawable.quarry_ru);
        } else if (language.equals("arabic")) {
            advancedSearchIv.setImageResource(R.drawable.search_ar);
            factoryIv.setImageResource(R.drawable.factory_ar);
            anbarIv.setImageResource(R.drawable.store_ar);
            madanIv.setImageResource(R.drawable.quarry_ar);
        }

        offerIv = findViewById(R.id.offerIV);
        offerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, OffersActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        vrIv = findViewById(R.id.vrIV);
        vrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, VRActivity.class);
                startActivityForResult(i, ConstValue.backResult);
                // This screen is finished right after starting VRActivity, so it is no longer on
                // the back stack behind it. The search button below does the same.
                finish();
            }
        });

        searchIv = findViewById(R.id.searchIv2);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
                finish();
            }
        });
        homeIv = findViewById(R.id.homeIv);
        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void handleFireBase() {

        // Notification channels exist only from Android O onward. Creating a channel again with
        // the same id does not add a second one, so running this on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = "00128";
            String channelName = "mrStone";
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure nothing is stored, so onResume finds no token and skips
                        // sending one.
                        if (!task.isSuccessful()) {
                            Log.w("test2", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Saved under the key that onResume reads. The listener fires
                        // asynchronously, so the first onResume after a fresh install may still
                        // find no token, and the send happens on a later resume.
                        getApplication().getSharedPreferences("Mr.Stone", MODE_PRIVATE)
                                .edit()
                                .putString("PREF_KEY_FIRE_BASE_TOKEN", token)
                                .apply();
                    }
                });
    }


    @Override
    protected void onResume() {

        // Reopened on every resume so that a language, name or id changed by another screen is
        // picked up here.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        Log.d("onResume", "onResume: ");
        language = sh.getString("language", "");

        String token = sh.getString("PREF_KEY_FIRE_BASE_TOKEN", null);
        Log.d("onResume", "onResume: " + token + "  111");


        // send token
        if (token != null) {

            // When no user id is stored, "0" is sent in its place.
            String userId = sh.getString("id", "0");
            Log.d("onResume", "onResume: " + userId);
            Call<SetTokenResponseModel> call = new RetrofitProvide()
                    .getUserService()
                    .setToken(userId, token);

            call.enqueue(new Callback<SetTokenResponseModel>() {

                @Override
                public void onResponse(Call<SetTokenResponseModel> call, Response<SetTokenResponseModel> response) {

                    try {
                        // A null body, such as one from an error status, throws here and is only
                        // printed; the server's answer changes nothing on this screen.
                        Log.d("onResponse", "onResponse: success" + response.body().getStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<SetTokenResponseModel> call, Throwable t) {

                    Log.d("onResponse", "onResponse: faild");
                }
            });
        }

        // Refreshes the drawer header name, which ProfileActivity, opened from the edit button,
        // may have changed.
        navName.setText(" " + sh.getString("name", ""));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Clears the notifications already shown once the user is back on this screen.
        NotificationUtils.clearNotifications(getApplicationContext());

        super.onResume();

        // Only these four stored values change the resources' locale; an empty language leaves the
        // current configuration untouched. Strings looked up later through getResources, such as
        // the toasts in onNavigationItemSelected, follow this locale.
        if (language.equals("persian")) {
            Locale locale = new Locale("fa");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        } else if (language.equals("english")) {
            Locale locale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        } else if (language.equals("russian")) {
            Locale locale = new Locale("ru");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        } else if (language.equals("arabic")) {
            Locale locale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        }

        // The request completes asynchronously, so the lines below first show the counts stored by
        // the previous response, and the callback replaces them once the new ones arrive.
        getAllNewestCount();

        long NEW_VIP_COOP  = sh.getLong("PREF_KEY_NEW_VIP_COOP", 0);
        long NEW_VIP_SANG  = sh.getLong("PREF_KEY_NEW_VIP_SANG", 0);

        // For example, 2 stored cooperation VIPs plus 3 stored sang VIPs gives 5, and the counter
        // shows "5"; when both are 0 the frame is hidden.
        long vip_count = NEW_VIP_COOP + NEW_VIP_SANG;

        Log.d(TAG, "onResume: " + vip_count);

        txtCounter.setText(String.valueOf(vip_count));

        if (vip_count > 0) {
            frmMain.setVisibility(View.VISIBLE);
        } else {
            frmMain.setVisibility(View.GONE);
        }

        // The message badge shows private plus public unread counts from the last stored response.
        setMenuCounter(R.id.nav_msg_box, sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0)
                + sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0));

    }


    private void getGallery() {

        // Only slides marked for phones are selected, joined to their ad rows and ordered by
        // sequence_code. Each row's "url" is a path that gets a host prefix, and "ads_id" is the
        // target of a click.
        String gallery = "SELECT * FROM slide_shows INNER JOIN ads ON slide_shows.ads_id = ads.id WHERE slide_shows.showPhone = 1 ORDER BY sequence_code ASC";
        new db_read(gallery) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String json = result.trim();
                    Log.e("gallery", json);
                    // A result of "[]" means no rows, and the slider is then left unconfigured as
                    // well as empty. A null result throws from trim, which is not a JSONException,
                    // so it is not caught here.
                    if (!json.equals("[]")) {
                        JSONArray slides = new JSONArray(json);
                        HashMap<String, String> url_maps = new HashMap<>();

                        // Rebuilt on each load, so its positions always match the slides added in
                        // this pass.
                        sliders = new ArrayList<>();


                        Log.d("test", "GetGallery: " + json);
                        int slideIndex = 0;
                        // a malformed entry stops adding the remaining slides
                        try {
                            for (int i = 0; i < slides.length(); i++) {
                                JSONObject jsonObject = slides.getJSONObject(i);
                                url_maps.put("" + i, "http://panel.app-host.example" + jsonObject.getString("url"));
                                String ads_id = jsonObject.getString("ads_id");
                                sliders.add(ads_id);
                                Log.e("image", jsonObject.getString("url"));

                                // Each slide takes its image from url_maps under the string key of
                                // its row index, which fits inside the centred frame, and reports
                                // clicks to onSliderClick.
                                CustomSliderView textSliderView = new CustomSliderView(con);
                                textSliderView
                                        .image(url_maps.get("" + i))
                                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                        .setOnSliderClickListener(MainActivity.this);

                                textSliderView.bundle(new Bundle());
                                // slideIndex rises with i, so the first slide stores "0", the
                                // second "1", and so on. It matches the position of the same ad in
                                // sliders, because both grow together within a single pass.
                                textSliderView.getBundle()
                                        .putString("extra", "" + slideIndex);
                                slideIndex++;

                                imageSlider.addSlider(textSliderView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The transformer, indicator, animation, 5000 ms duration and page
                        // listener are applied once, after the slides are added. A failed row
                        // leaves the slides added so far still shown with these settings.
                        imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        imageSlider.setCustomAnimation(new DescriptionAnimation());
                        imageSlider.setDuration(5000);
                        imageSlider.addOnPageChangeListener(MainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the
     * connectivity service is missing, when no network info is returned, or when no network is
     * connected.
     */
    public static boolean isConnectingToInternet(Context _context) {
        boolean conn = false;
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return conn;
    }

    @Override
    protected void onPause() {
        // onResume registers the receiver again
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops the slider's automatic page changes while the screen is not visible.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(con, FactoryDetailActivity.class);
        // Reads the slide's "extra" index set in getGallery, parses it to an int and uses it to
        // pick the ads id from sliders. For example, "2" opens the third ad in query order.
        intent.putExtra("id", sliders.get(Integer.parseInt(slider.getBundle().get("extra").toString())));
        startActivityForResult(intent, ConstValue.backResult);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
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

        if (id == R.id.nav_order_list) {
            Intent intent = new Intent(con, OrdersActivity.class);
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(con, ContactUsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_language) {
            // Blanking the stored language makes later onCreate and onResume calls match none of
            // their language branches. No language theme, images or locale are then applied until
            // a new value is stored.
            SharedPreferences sp = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("language", "");
            spe.apply();
            Intent i = new Intent(con, FirstActivity.class);
            setResult(RESULT_OK);
            finish();
            startActivityForResult(i, ConstValue.backResult);
        } else if (id == R.id.nav_msg_box) {
            Intent msgBox = new Intent(con, InboxActivity.class);
            startActivityForResult(msgBox, ConstValue.backResult);
        } else if (id == R.id.nav_exit) {

            // Marks the user as logged out in the shared preferences before ExitActivity.exit and
            // FirstActivity are started.
            sh.edit().putBoolean("loged in", false).apply();
            Intent i = new Intent(con, FirstActivity.class);
            ExitActivity.exit(con);
            startActivityForResult(i, ConstValue.backResult);
        } else if (id == R.id.nav_products) {
            Intent productIntent = new Intent(con, ProductsActivity.class);
            startActivityForResult(productIntent, ConstValue.backResult);
        } else if (id == R.id.nav_newest_product) {
            // Uses the product count stored by the last getAllNewestCount response. With a count
            // of 0, or when no response has yet been stored, only a toast is shown.
            if (sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0) > 0) {
                Intent productIntent = new Intent(con, NewestProductActivity.class);
                startActivityForResult(productIntent, ConstValue.backResult);
            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_newest_ads) {
            // New ads combine the factory, mine and storehouse counts. For example, 0 + 2 + 0 = 2
            // opens NewAdsActivity, while 0 + 0 + 0 shows the no-item toast.
            long all = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0) + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0)
                    + sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);

            if (all > 0) {
                Intent newAdsIntent = NewAdsActivity.newIntent(this);
                startActivityForResult(newAdsIntent, ConstValue.backResult);
            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }

        // Every handled item, and any id not listed above, ends by closing the drawer and
        // reporting the selection as consumed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    public void menuClick(View view) {

        // Toggles the drawer from a button: it closes the drawer if open, and opens it otherwise.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    // shows the badge of a navigation item, hidden when the count is zero
    private void setMenuCounter(int itemId, long count) {
        // Each drawer item's action view must contain its own txtCounter and frmMain. These are
        // separate from the activity fields of the same name, which belong to the main layout.
        TextView counterTv = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frmMain = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        // A zero count clears the text and hides the badge; for example, 3 shows "3".
        counterTv.setText(count > 0 ? String.valueOf(count) : null);
        frmMain.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void getAllNewestCount() {

        Call<NewestCount> call = new RetrofitProvide()
                .getUserService()
                .getAllNewest(sh.getString("id", "0"));

        call.enqueue(new Callback<NewestCount>() {
            @Override
            public void onResponse(Call<NewestCount> call, Response<NewestCount> response) {
                // an error status brings no body: nothing is counted, as on a failure
                if (response.body() == null)
                    return;
                // Each count is stored so that onResume, onNavigationItemSelected and
                // setBlinkAnimation can read it later without a new request.
                sh.edit().putLong("PREF_KEY_NEW_FACTORY_COUNT", response.body().getNew_factory_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_MAIN_COUNT", response.body().getNew_mine_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_PRODUCT_COUNT", response.body().getNew_product_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_STOREHOUSE", response.body().getNew_storehouse_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_VIP_COOP", response.body().getNew_koop_vip_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_VIP_SANG", response.body().getNew_sang_vip_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_PRIVATE_MESSAGE", response.body().getPrivate_count()).apply();
                sh.edit().putLong("PREF_KEY_NEW_PUBLIC_MESSAGE", response.body().getPublic_message()).apply();
                // The new-ads badge uses the same factory + mine + storehouse sum that
                // onNavigationItemSelected checks before opening NewAdsActivity.
                long newAdsCount = response.body().getNew_factory_count() + response.body().getNew_mine_count() + response.body().getNew_storehouse_count();
                setMenuCounter(R.id.nav_newest_ads, newAdsCount);
                setMenuCounter(R.id.nav_newest_product, response.body().getNew_product_count());

                // Read back from the values just stored, to give the same VIP sum onResume
                // computes, so the main counter shows the fresh numbers.
                long NEW_VIP_COOP  = sh.getLong("PREF_KEY_NEW_VIP_COOP", 0);
                long NEW_VIP_SANG  = sh.getLong("PREF_KEY_NEW_VIP_SANG", 0);

                long vip_count = NEW_VIP_COOP + NEW_VIP_SANG;

                Log.d(TAG, "onResume: " + vip_count);

                txtCounter.setText(String.valueOf(vip_count));

                if (vip_count > 0) {
                    frmMain.setVisibility(View.VISIBLE);
                } else {
                    frmMain.setVisibility(View.GONE);
                }

                // The message badge is computed from this response directly, replacing the stored
                // value onResume showed.
                long message_count = response.body().getPrivate_count() + response.body().getPublic_message();
                Log.d(TAG, "onResponse: " + message_count);
                setMenuCounter(R.id.nav_msg_box, message_count);

            }

            @Override
            public void onFailure(Call<NewestCount> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the four stored counts of new factories, mines, products and storehouses. If their sum
     * is above zero, the image is shown and set blinking; otherwise it is hidden.
     */
    public void setBlinkAnimation(CircleImageView imageView) {

        long newFactoryCount = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0);
        long newMineCount = sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0);
        long newProductCount = sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0);
        long newStorehouseCount = sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0);
        long sum = newFactoryCount + newMineCount + newProductCount + newStorehouseCount;

        Log.d(TAG, "setBlinkAnimation: " + sum);

        if (sum > 0) {

            imageView.setVisibility(View.VISIBLE);

            // Fades from invisible to opaque in 300 ms after a 20 ms offset, then reverses,
            // repeating without end until the view's animation is cleared.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(300); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(anim);
        } else
            imageView.setVisibility(View.GONE);

    }

    private void getUserInfo() {

        // Runs on a background thread, because task.get() below blocks until the db_read task has
        // finished.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // The user row is matched by the phone number stored under "number"; an empty
                    // number is sent as it is.
                    String phone = sh.getString("number", "");
                    // the stored number goes as a parameter, so it cannot alter the query
                    String userQuery = "SELECT * FROM users  WHERE type = 0 AND phone = ? ";
                    db_read readTask = new db_read(userQuery, phone);
                    AsyncTask<String, Integer, String> task = readTask.execute();
                    String json = task.get().trim();

                    JSONArray jsonArray = new JSONArray(json);
                    // An empty array means no matching user of type 0, and the stored name and
                    // province are then left unchanged.
                    if (jsonArray.length() != 0) {

                        JSONObject user = jsonArray.getJSONObject(0);
                        // The column names are read from string resources rather than written
                        // inline. Only the first matching row is used.
                        String name = user.getString(getResources().getString(R.string.fa_name));
                        String ostan = user.getString(getResources().getString(R.string.fa_ostan));

                        SharedPreferences.Editor editor = sh.edit();
                        editor.putString("name", name);
                        editor.putString("ostan", ostan);
                        editor.apply();

                        navName.setText(" " + sh.getString("name", ""));
                    }

                    Log.d("TAG", "getUserInfo: " + json.toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
