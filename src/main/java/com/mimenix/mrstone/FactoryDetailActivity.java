/*
 * Shows one ad's detail screen, filling it from four independent loads that all key off the "id"
 * extra. Three of them (Search, GetInfo, GetGallery) hand a parameterised SQL query to db_read and
 * parse the JSON array text they get back; getProject calls a Retrofit service. They are started
 * one after another in onCreate, but nothing fixes the order in which they finish, so each one
 * updates only its own views and adapters. GetInfo and onMapReady share lat, lng and the
 * onMapReady flag so that the map marker is drawn by whichever of the two finishes second. Three
 * tab buttons switch which of the panels ll3, ll4 and ll5 is visible.
 */
package com.mimenix.mrstone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.ResponseModel.FactoryProjectResponseModel;
import com.mimenix.mrstone.UI.adapter.FactoryProjectAdaptor;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.showFactoryProjectDetails.ShowFactoryProjectDetails;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FactoryDetailActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, OnMapReadyCallback {
    private ImageView aparatIv, vrIv, tellIv;
    /**
     * These start as "" and GetInfo replaces them only when the server value is usable. The call
     * dialog hides a number's row while its field is still "", so opening it before GetInfo has
     * returned shows no numbers.
     */
    private String aparat = "", vr = "", tell = "", omoorMaliNum = "", modirPhone = "", modirSalesPhone = "";
    private TextView nameTv, phoneTv, tellTv, webTv, typeTv, addTv, tellsabetTv, tellmodirTv, tellforooshTv, tellmaliTv, txtDec;
    private String id;
    private SliderLayout imageSlider;
    private Button infoBtn, productsBtn, projectBtn;
    private TextView titleTv;
    /**
     * Each row wraps one info TextView, and GetInfo hides a row when its value is "", "null" or
     * empty.
     */
    private LinearLayout namell, phonell, tellll, webll, typell, addll, tellsabetll, tellmodirll, tellforooshll, tellmalill, linDec, linMap;
    private RelativeLayout ll3;
    private LinearLayout ll4;
    private Context con;
    /**
     * Backing list for the products grid. Search clears and refills this same instance, so the
     * adapter built over it sees the new rows after notifyDataSetChanged.
     */
    private List<FProduct> fproductList;
    private FProductAdaptor adapter;
    private RecyclerView recyclerView;
    /**
     * Adapter for the projects grid, filled by getProject from the Retrofit response.
     */
    FactoryProjectAdaptor mAdaptor;
    String TAG = "Tag";
    ProgressBar progressBar;
    SharedPreferences sh;
    String language;
    private RecyclerView project_recycler_view;
    GridLayoutManager projectLayoutManager;
    /**
     * Set in onMapReady. GetInfo reads it to decide whether it may draw the marker itself or must
     * leave that to onMapReady.
     */
    boolean onMapReady = false;

    /**
     * Panel for the projects tab, shown only by projectBtn's handler.
     */
    FrameLayout ll5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView so that it applies
        // to the window and the inflated layout. Any stored language other than the three listed,
        // including the "" default, keeps the theme declared for the activity.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        language = sh.getString("language", "");
        Log.d(TAG, "onCreate: " + language);
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);

        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_detail);
        con = this;
        // The adapter is created before its RecyclerView is set up so that the project grid and
        // the click listener below can use it at once.
        mAdaptor = new FactoryProjectAdaptor(FactoryDetailActivity.this);


        //Back Button
        ImageView backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        infoBtn = (Button) findViewById(R.id.infoBtn);
        linDec = (LinearLayout) findViewById(R.id.linDec);
        ll5 = (FrameLayout) findViewById(R.id.ll5);
        linMap = (LinearLayout) findViewById(R.id.linMap);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        productsBtn = (Button) findViewById(R.id.productsBtn);
        projectBtn = (Button) findViewById(R.id.projectBtn);
        project_recycler_view = (RecyclerView) findViewById(R.id.project_recycler_view);
        // Two columns, scrolling vertically, not reversed.
        projectLayoutManager = new GridLayoutManager(FactoryDetailActivity.this, 2, GridLayoutManager.VERTICAL, false);
        project_recycler_view.setLayoutManager(projectLayoutManager);
        project_recycler_view.setAdapter(mAdaptor);

        // A tapped project opens its detail screen with its id and with whatever titleTv shows at
        // that moment, which is the ad name once GetInfo has set it.
        mAdaptor.setListener(new FactoryProjectAdaptor.onAdapterItemClickListener() {
            @Override
            public void onItemClick(String id) {
                Intent intent = new Intent(con, ShowFactoryProjectDetails.class);
                intent.putExtra("id", id);
                intent.putExtra("title", titleTv.getText());
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // gmap is assigned only in onMapReady, so on a fresh onCreate it is null and the
        // MapFragment is asked for the map asynchronously, with this activity as the callback.
        if (gmap == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map11);
            mapFragment.getMapAsync(this);
        } else {
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        }
        txtDec = (TextView) findViewById(R.id.txtDec);
        titleTv = (TextView) findViewById(R.id.titleTv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        tellTv = (TextView) findViewById(R.id.tellTv);
        webTv = (TextView) findViewById(R.id.webTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        addTv = (TextView) findViewById(R.id.addTv);
        tellsabetTv = (TextView) findViewById(R.id.tellsabetTv);
        tellmodirTv = (TextView) findViewById(R.id.tellmodirTv);
        tellforooshTv = (TextView) findViewById(R.id.tellforooshTv);
        tellmaliTv = (TextView) findViewById(R.id.tellmaliTv);

        namell = (LinearLayout) findViewById(R.id.namell);
        phonell = (LinearLayout) findViewById(R.id.phonell);
        tellll = (LinearLayout) findViewById(R.id.tellll);
        webll = (LinearLayout) findViewById(R.id.webll);
        typell = (LinearLayout) findViewById(R.id.typell);
        addll = (LinearLayout) findViewById(R.id.addll);
        tellsabetll = (LinearLayout) findViewById(R.id.tellsabetll);
        tellmodirll = (LinearLayout) findViewById(R.id.tellmodirll);
        tellforooshll = (LinearLayout) findViewById(R.id.tellforooshll);
        tellmalill = (LinearLayout) findViewById(R.id.tellmalill);


        ll3 = (RelativeLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        vrIv = (ImageView) findViewById(R.id.vrIv);
        aparatIv = (ImageView) findViewById(R.id.aparatIv);
        // shown when the ad's links have come (GetInfo)
        vrIv.setVisibility(View.GONE);
        aparatIv.setVisibility(View.GONE);
        tellIv = (ImageView) findViewById(R.id.tellIv);


        //Get id from intent
        Log.d(TAG, "onCreate: " + id);
        Bundle extras = getIntent().getExtras();
        // id has to be read before getProject, Search, GetInfo and GetGallery run, because each of
        // them sends it as the key of its query.
        id = extras.getString("id");
        getProject();


        //Get Image Slides
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Height is 70% of the display width in pixels, so a 1080 px wide screen gives a 756 px
        // slider.
        imageSlider.getLayoutParams().height = 70 * deviceWidth / 100;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        fproductList = new ArrayList<>();

        adapter = new FProductAdaptor(this, fproductList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // 10 dp of spacing on every side of each cell, outer edges included, because includeEdge
        // is true.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // New and removed product cards fade in and out over 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        // The position reported by ItemClickSupport indexes fproductList directly, which holds
        // because the adapter is built over that same list.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Intent i = new Intent(con, FProductDetailActivity.class);
                i.putExtra("id", fproductList.get(position).getId());
                startActivityForResult(i, ConstValue.backResult);
            }
        });
        // These three lookups, like getProject above, return at once and fill their views later,
        // each from its own result.
        Search();
        GetInfo();
        GetGallery();

        // Each tab handler marks its own button active, dims the other two and shows exactly one
        // of ll3 (info), ll4 (products) and ll5 (projects).
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoBtn.setBackgroundResource(R.drawable.active_tab);
                infoBtn.setTextColor(getResources().getColor(R.color.white));
                productsBtn.setBackgroundResource(R.drawable.deactive);
                productsBtn.setTextColor(getResources().getColor(R.color.grey2));
                projectBtn.setBackgroundResource(R.drawable.deactive);
                projectBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
            }
        });

        productsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productsBtn.setBackgroundResource(R.drawable.active_tab);
                productsBtn.setTextColor(getResources().getColor(R.color.white));
                infoBtn.setBackgroundResource(R.drawable.deactive);
                infoBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll4.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                projectBtn.setBackgroundResource(R.drawable.deactive);
                projectBtn.setTextColor(getResources().getColor(R.color.grey2));
            }
        });

        projectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectBtn.setBackgroundResource(R.drawable.active_tab);
                projectBtn.setTextColor(getResources().getColor(R.color.white));
                infoBtn.setBackgroundResource(R.drawable.deactive);
                infoBtn.setTextColor(getResources().getColor(R.color.grey2));
                productsBtn.setBackgroundResource(R.drawable.deactive);
                productsBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll5.setVisibility(View.VISIBLE);
            }
        });

        // vr is read at click time. The icon is shown only after GetInfo has stored a non-empty
        // link in it.
        vrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vr));
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        aparatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the VR icon, using the link GetInfo stored in aparat.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aparat));
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // A fresh dialog is built on every tap, so it shows the phone fields as they are at that
        // moment.
        tellIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.tell_dialog);
                dialog.setCancelable(true);

                TextView tellSabetTv = (TextView) dialog.findViewById(R.id.tellSabetTv);
                TextView modirPhoneTv = (TextView) dialog.findViewById(R.id.modirPhoneTv);
                TextView modirSalePhoneTv = (TextView) dialog.findViewById(R.id.modirSalePhoneTv);
                TextView omoorMaliNumTv = (TextView) dialog.findViewById(R.id.omoorMaliNumTv);

                // Rows whose number is still "" are hidden, so the dialog lists only the numbers
                // GetInfo has filled in.
                if (tell.equals("")) {
                    tellSabetTv.setVisibility(View.GONE);
                }

                if (modirPhone.equals("")) {
                    modirPhoneTv.setVisibility(View.GONE);
                }

                if (modirSalesPhone.equals("")) {
                    modirSalePhoneTv.setVisibility(View.GONE);
                }

                if (omoorMaliNum.equals("")) {
                    omoorMaliNumTv.setVisibility(View.GONE);
                }


                tellSabetTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + tell));
                        startActivityForResult(callIntent, ConstValue.backResult);
                    }
                });

                modirPhoneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + modirPhone));
                        startActivityForResult(callIntent, ConstValue.backResult);
                    }
                });

                modirSalePhoneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + modirSalesPhone));
                        startActivityForResult(callIntent, ConstValue.backResult);
                    }
                });

                omoorMaliNumTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + omoorMaliNum));
                        startActivityForResult(callIntent, ConstValue.backResult);
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Loads the ad's products, ordered by id, and refills the products grid.
     */
    private void Search() {

        String query = "SELECT * FROM products WHERE ads_id = ? ORDER BY id ASC";
        db_read dbAdapter = new db_read(query, id) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String json = result.trim();
                    Log.e("messageList", json);
                    // "[]" means the ad has no products. The list is then left as it is, but the
                    // adapter is still notified below.
                    if (json.equals("[]")) {

                    } else {
                        JSONArray jsonArray = new JSONArray(json);
                        // Clearing before the loop keeps the grid from showing rows twice if this
                        // result is parsed again.
                        fproductList.clear();
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject insideObject = jsonArray.getJSONObject(i);


                                // The name and usage keys come from string resources rather than
                                // literals. A row is kept only if its name is neither "" nor the
                                // text "null", so an ad with three rows, one of them nameless,
                                // shows two cards.
                                if (!insideObject.getString(getResources().getString(R.string.fa_name)).equals("") && !insideObject.getString(getResources().getString(R.string.fa_name)).equals("null")) {
                                    FProduct fp = new FProduct(insideObject.getString("id"), insideObject.getString(getResources().getString(R.string.fa_name)), insideObject.getString("img"), insideObject.getString(getResources().getString(R.string.fa_karbord)));
                                    fproductList.add(fp);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after both the empty and the filled branch, and after a parse failure,
                // so the grid always redraws from the current list.
                adapter.notifyDataSetChanged();
            }
        };
        dbAdapter.execute();
    }

    /**
     * Loads the ad's slide images, ordered by id, and builds one slider page per image.
     */
    private void GetGallery() {

        String query = "SELECT * FROM ads_slides WHERE ads_id = ? ORDER BY id ASC";
        db_read dbAdapter = new db_read(query, id) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String json = result.trim();
                    Log.e("gallery", json);
                    // With "[]" no slides are added and the slider's transformer, indicator and
                    // timing below are not set.
                    if (json.equals("[]")) {

                    } else {
                        JSONArray jsonArray = new JSONArray(json);

                        // the slides keep the order of the query
                        HashMap<String, String> url_maps = new LinkedHashMap<String, String>();

                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject insideObject = jsonArray.getJSONObject(i);
                                // Keys are the indexes "0", "1", … and the value is the server
                                // host joined to the row's relative img path.
                                url_maps.put(i + "", "http://panel.example" + insideObject.getString("img"));
                                Log.e("image", insideObject.getString("img"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Iterating the LinkedHashMap yields the slides in the same order as the
                        // rows.
                        for (String name : url_maps.keySet()) {
                            CustomSliderView textSliderView = new CustomSliderView(con);
                            // initialize a SliderLayout
                            textSliderView
                                    .image(url_maps.get(name))
                                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                    .setOnSliderClickListener(FactoryDetailActivity.this);

                            //add your extra information
                            textSliderView.bundle(new Bundle());
                            // The slide's index key is stored under "extra" in its bundle, which
                            // is how a slide can be matched to its row later.
                            textSliderView.getBundle()
                                    .putString("extra", name);

                            imageSlider.addSlider(textSliderView);
                        }
                        // These settings are applied once, after all slides are added, and each
                        // page stays for 5000 ms before the slider moves on.
                        imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        imageSlider.setCustomAnimation(new DescriptionAnimation());
                        imageSlider.setDuration(5000);
                        imageSlider.addOnPageChangeListener(FactoryDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        dbAdapter.execute();
    }

    /**
     * Loads the ad's own row and fills the info panel, the map, the title, the link icons and the
     * phone numbers used by the call dialog.
     */
    private void GetInfo() {

        String query = "SELECT * FROM ads WHERE id = ? ORDER BY id ASC";
        db_read dbAdapter = new db_read(query, id) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String json = result.trim();
                    Log.e("infoqwqw", json);
                    // An empty result leaves every row with whatever the layout shows by default.
                    if (json.equals("[]")) {

                    } else {
                        Factory factory = null;
                        JSONArray jsonArray = new JSONArray(json);
                        try {
                            // The query selects by id, so the first element is taken as the ad
                            // itself.
                            JSONObject insideObject = jsonArray.getJSONObject(0);
                            // Several keys come from string resources rather than literals, so the
                            // fields read here follow the active resources.
                            factory = new Factory(insideObject.getString("id"), insideObject.getString(getResources().getString(R.string.fa_senfiName)), insideObject.getString("tell"), insideObject.getString(getResources().getString(R.string.fa_address)), insideObject.getString(getResources().getString(R.string.fa_modirName)), insideObject.getString("modirPhone"), insideObject.getString(getResources().getString(R.string.fa_modirSales)), insideObject.getString("modirSalesPhone"), insideObject.getString(getResources().getString(R.string.fa_omoorMali)), insideObject.getString("omoorMaliNum"), insideObject.getString("aparat"), insideObject.getString("position"), insideObject.getString("lat"), insideObject.getString("lng"), insideObject.getString(getResources().getString(R.string.fa_details)));
                            factory.setType(insideObject.getString("type"));
                            Log.d(TAG, "GetInfo: " + insideObject.toString());

                            // "0", "", "null" or an empty lng hides the map section. Any other
                            // value is parsed, and the lat is parsed along with it.
                            if (insideObject.getString("lng").equals("0")) {
                                linMap.setVisibility(View.GONE);
                            } else if (insideObject.getString("lng").equals("") || insideObject.getString("lng").equals("null") || insideObject.getString("lng").isEmpty()) {
                                linMap.setVisibility(View.GONE);
                            } else {
                                linMap.setVisibility(View.VISIBLE);
                                lng = Double.parseDouble(insideObject.getString("lng"));
                                lat = Double.parseDouble(insideObject.getString("lat"));
                                // If the map is not ready yet, the marker is skipped here.
                                // onMapReady draws it later, because lat and lng are now non-zero.
                                if (onMapReady) {
                                    handleNewLocation(lat, lng);
                                }
                            }

                            // An empty or "null" name leaves the title unchanged. Otherwise it is
                            // set with a leading space, after FormatHelper.toFaEnNumber has
                            // adjusted it for the language.
                            if (factory.getName().equals("") || factory.getName().equals("null") || factory.getName().isEmpty()) {
                            } else {
                                titleTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getName()));
                            }

                            // This "empty or 'null' hides the row, otherwise a label plus ' : '
                            // plus the value" test is repeated for each of the following rows.
                            if (factory.getModirName().equals("") || factory.getModirName().equals("null") || factory.getModirName().isEmpty()) {
                                namell.setVisibility(View.GONE);
                            } else {
                                nameTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.modir) + " : " + factory.getModirName()));
                            }

                            if (factory.getModirSales().equals("") || factory.getModirSales().equals("null") || factory.getModirSales().isEmpty()) {
                                phonell.setVisibility(View.GONE);
                            } else {
                                phoneTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.modireForoosh) + " : " + factory.getModirSales()));
                            }

                            if (factory.getOmoorMali().equals("") || factory.getOmoorMali().equals("null") || factory.getOmoorMali().isEmpty()) {
                                tellll.setVisibility(View.GONE);
                            } else {
                                tellTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.omooreMali) + " : " + factory.getOmoorMali()));
                            }

                            if (insideObject.getString("web").equals("") || insideObject.getString("web").equals("null") || insideObject.getString("web").isEmpty()) {
                                webll.setVisibility(View.GONE);
                            } else {
                                webTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.website) + " : " + insideObject.getString("web")));
                            }

                            if (factory.getType().equals("") || factory.getType().equals("null") || factory.getType().isEmpty()) {
                                typell.setVisibility(View.GONE);
                            } else {
                                // Type "1", "2" and "3" pick one of three labels. Any other value
                                // leaves text empty, so the row shows only its heading and the
                                // colon.
                                String text = "";
                                switch (factory.getType()) {
                                    case "1":
                                        text = getResources().getString(R.string.karkhane);
                                        break;
                                    case "2":
                                        text = getResources().getString(R.string.madan);
                                        break;
                                    case "3":
                                        text = getResources().getString(R.string.anbar);
                                        break;
                                }
                                typeTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.zamineFaliat) + " : " + text));
                            }

                            if (factory.getAddress().equals("") || factory.getAddress().equals("null") || factory.getAddress().isEmpty()) {
                                addll.setVisibility(View.GONE);
                            } else {
                                addTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.address) + " : " + factory.getAddress()));
                            }

                            // The link is stored only when present, for the icon's click handler
                            // to open later.
                            if (insideObject.getString("aparat").equals("") || insideObject.getString("aparat").equals("null") || insideObject.getString("aparat").isEmpty()) {
                                aparatIv.setVisibility(View.GONE);
                            } else {
                                aparat = insideObject.getString("aparat");
                                aparatIv.setVisibility(View.VISIBLE);
                            }

                            if (insideObject.getString("VR").equals("") || insideObject.getString("VR").equals("null") || insideObject.getString("VR").isEmpty()) {
                                vrIv.setVisibility(View.GONE);
                            } else {
                                vr = insideObject.getString("VR");
                                vrIv.setVisibility(View.VISIBLE);
                            }

                            // tell both fills its info row and feeds the call dialog, which hides
                            // the row for a number while its field is "".
                            if (insideObject.getString("tell").equals("") || insideObject.getString("tell").equals("null") || insideObject.getString("tell").isEmpty()) {
                                tellsabetll.setVisibility(View.GONE);
                            } else {
                                tell = insideObject.getString("tell");
                                tellsabetTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.telephoneSabet) + " : " + tell));
                            }

                            if (insideObject.getString("modirPhone").equals("") || insideObject.getString("modirPhone").equals("null") || insideObject.getString("modirPhone").isEmpty()) {
                                tellmodirll.setVisibility(View.GONE);
                            } else {
                                modirPhone = insideObject.getString("modirPhone");
                                tellmodirTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.phone) + " : " + modirPhone));
                            }
                            Log.d(TAG, "GetInfo: " + insideObject.getString(getResources().getString(R.string.fa_details)));
                            if (insideObject.getString(getResources().getString(R.string.fa_details)).equals("") || insideObject.getString(getResources().getString(R.string.fa_details)).equals("null") || insideObject.getString(getResources().getString(R.string.fa_details)).isEmpty()) {
                                linDec.setVisibility(View.GONE);

                            } else {
                                linDec.setVisibility(View.VISIBLE);
                                // Html.fromHtml turns the stored HTML into plain text, and trim
                                // removes the whitespace left around it before the "tozihat" label
                                // is added.
                                String desc = Html.fromHtml(insideObject.getString(getResources().getString(R.string.fa_details))).toString().trim();

                                txtDec.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.tozihat) + " : " + desc));
                            }

                            // modirSalesPhone and omoorMaliNum follow the same pattern as tell,
                            // each filling both its row and the dialog field.
                            if (insideObject.getString("modirSalesPhone").equals("") || insideObject.getString("modirSalesPhone").equals("null") || insideObject.getString("modirSalesPhone").isEmpty()) {
                                tellforooshll.setVisibility(View.GONE);
                            } else {
                                modirSalesPhone = insideObject.getString("modirSalesPhone");
                                tellforooshTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.phone) + " : " + modirSalesPhone));
                            }

                            if (insideObject.getString("omoorMaliNum").equals("") || insideObject.getString("omoorMaliNum").equals("null") || insideObject.getString("omoorMaliNum").isEmpty()) {
                                tellmalill.setVisibility(View.GONE);
                            } else {
                                omoorMaliNum = insideObject.getString("omoorMaliNum");
                                tellmaliTv.setText(FormatHelper.toFaEnNumber(language, getResources().getString(R.string.phone) + " : " + omoorMaliNum));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        dbAdapter.execute();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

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


    /**
     * Checks every network the system reports and returns true as soon as one is CONNECTED. It
     * returns false if there is no connectivity service or no network list.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    @Override
    protected void onStop() {
        // Stop the slider's auto cycling before the activity stops
        imageSlider.stopAutoCycle();
        super.onStop();
    }


    /**
     * GoogleMap object reference
     */
    GoogleMap gmap;
    /**
     * lat lng
     */
    double lat = 0, lng = 0;

    /**
     * MapFragment onready callback
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The flag is set before the check, so any GetInfo result that arrives later draws the
        // marker itself. Coordinates that arrived earlier are drawn here, unless both lat and lng
        // are still 0.
        onMapReady = true;
        this.gmap = googleMap;
        if (lat != 0 || lng != 0) {
            handleNewLocation(lat, lng);
        }
    }


    /**
     * handleNewLocation
     *
     * @description Move to the given location in params
     */
    private void handleNewLocation(double latitude, double longitude) {

        // Adds a marker at the given point and jumps the camera there at zoom level 11, without
        // animation.
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .title("You are here");
        // gmap must already be set, which is why both callers run this only after onMapReady.
        gmap.addMarker(options);
        gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));

    }

    /**
     * Scales dp by the display density and rounds the result, so 10 dp at a density of 2.0 gives
     * 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Recycler view item click support
     */
    public static class ItemClickSupport {
        /**
         * The click listeners are installed on each child view as it attaches, so the click
         * listener has to be set before the children appear to be installed on them.
         */
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        /**
         * One listener is shared by every row. It finds the row's holder from the clicked view and
         * reports the holder's adapter position.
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
        /**
         * With no long-click listener this returns false, so the long press is not consumed.
         */
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
                return false;
            }
        };

        /**
         * Attaching at child-attach time covers recycled and newly created rows alike.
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

        /**
         * Storing itself as a tag on the RecyclerView is what lets addTo and removeFrom find this
         * instance again.
         */
        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            mRecyclerView.setTag(R.id.item_click_support, this);
            mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        }

        /**
         * Calling this twice on the same RecyclerView returns the same instance rather than
         * registering a second attach listener.
         */
        public static ItemClickSupport addTo(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support == null) {
                support = new ItemClickSupport(view);
            }
            return support;
        }

        /**
         * Returns the instance that was detached, or null if none was attached.
         */
        public static ItemClickSupport removeFrom(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support != null) {
                support.detach(view);
            }
            return support;
        }

        /**
         * Returns this so that the call can be chained after addTo.
         */
        public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
            return this;
        }

        public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
            mOnItemLongClickListener = listener;
            return this;
        }

        /**
         * Removing the attach listener and clearing the tag lets a later addTo create a fresh
         * instance.
         */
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
    }

    /**
     * Recycler view item decoration class
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * spacing is in pixels. onCreate passes dpToPx(10) and two columns.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With includeEdge, the outer edges get full spacing and each inner gap is split between
         * its two neighbours. For 2 columns and 20 px, column 0 gets left 20 and right 10, column
         * 1 gets left 10 and right 20, so every gap is 20 px.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position, so it assumes every item spans a single
            // column.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Every row gets bottom spacing, so the gap
                // between rows is spacing and not twice that.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, for 2 columns and 20 px, column 0 gets left 0 and right 10 and
                // column 1 gets left 10 and right 0, and only rows after the first get top
                // spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Fetches the ad's projects through Retrofit and fills the projects grid. The progress bar
     * stays visible until a response or failure arrives.
     */
    void getProject() {
        progressBar.setVisibility(View.VISIBLE);

        // enqueue runs the request in the background and delivers the callbacks later, so onCreate
        // continues without waiting.
        new RetrofitProvide().getUserService().getAllFactoryProject(id).enqueue(new Callback<FactoryProjectResponseModel>() {
            @Override
            public void onResponse(Call<FactoryProjectResponseModel> call, Response<FactoryProjectResponseModel> response) {
                // an error status comes without a body: as on a failure
                if (response.body() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // The list from the body replaces the adapter's data, and notifyDataSetChanged
                // redraws the grid.
                mAdaptor.setList(response.body().getFactoryProjects());
                mAdaptor.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "onResponse: " + response.body().getFactoryProjects().size());
            }

            @Override
            public void onFailure(Call<FactoryProjectResponseModel> call, Throwable t) {
                // On failure the grid keeps whatever it showed before, which is nothing on first
                // load.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
