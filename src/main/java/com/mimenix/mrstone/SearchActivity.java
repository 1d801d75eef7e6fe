/*
 * Lists products from one joined query in a two-column grid, narrows them in memory by typed text
 * and by a filter dialog, and can order them by distance from the device. onCreate builds the
 * fixed karbord and abad lists, starts db_read queries for the ostan, shahr and product lists, and
 * wires the toolbar icons and the drawer. Search loads every row into allProducts; filterProducts
 * then rebuilds productList, the list handed to the adapter, from allProducts and the filter
 * fields that the spinner listeners and the dialog's OK button set. The nearest option runs a
 * chain of permission request, settings check and location lookups whose answers arrive later, so
 * a sort uses whatever location is stored at that moment. onResume applies the stored language and
 * the menu badge counts from shared preferences.
 */
package com.mimenix.mrstone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mimenix.mrstone.UI.VRActivity.VRActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the drawer's item listener, so each menu tap reaches
 * onNavigationItemSelected.
 */
public class SearchActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code for both the location permission request and the settings resolution dialog;
     * onRequestPermissionsResult and onActivityResult each switch on it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private RecyclerView recyclerView;
    /**
     * What the grid shows: filled by Search, rebuilt in place by filterProducts and indexed by the
     * item click handler, so a position from the grid maps to an entry here.
     */
    private List<Product> productList;
    /**
     * Every row accepted by Search, with several rows for one id kept; it is only appended to, and
     * filterProducts reads only this list when narrowing.
     */
    private List<Product> allProducts;
    private ProductAdaptor adapter;

    /**
     * Badge with the sum of the two new VIP counts, set in onResume; frmMain holds it and is
     * hidden when the sum is zero.
     */
    TextView txtCounter;
    private Context con;
    FrameLayout frmMain;

    private ImageView offerIv;
    private ImageView vrIv;
    private ImageView searchIv;
    private ImageView homeIv;
    private ImageView filterIv;

    private ImageView productsIv;
    private EditText searchEt;
    NavigationView navigationView;
    SharedPreferences sh;
    String language;
    private TextView navName;

    /**
     * Inclusive price bounds used by filterProducts; the defaults pass any price from 0 to
     * 1000000000, and the dialog overwrites a bound only when its field is not blank, so a blank
     * field keeps the earlier value.
     */
    int minnum = 0, maxnum = 1000000000;
    private ArrayList<Karbord> karbords;
    private ArrayList<Abad> abads;
    /**
     * Filter texts for karbord and abad; "" means no filter, which the listeners store when the
     * Show_all entry is picked.
     */
    private String karbordS = "";
    private String AbadS = "";
    /**
     * Spinner positions last picked, -1 until the first pick; the dropdowns highlight this row and
     * each new dialog restores it.
     */
    int selectedItem = -1;
    int selectedItemAbad = -1;

    private FusedLocationProviderClient mFusedLocationClient;
    private boolean locationFound = false;
    /**
     * Whether filterProducts sorts by distance; copied from the switch only when OK is pressed.
     */
    private boolean nearest = false;

    /**
     * Ostan and city filter texts; "" means any. ostanS also decides which cities loadShahrList
     * and reloadShahrList ask for.
     */
    private  String ostanS = "";
    private  String cityS = "";
    private ArrayList<Shahr> shahrs;
    private ArrayList<Ostanh> ostans;
    int selectedItemOstan = -1;
    int selectedItemCity = -1;


    /**
     * The spinners and their labels are looked up anew in each dialog, so the listeners always act
     * on the views of the last dialog opened.
     */
    private Spinner karbord_Spinner;
    private Spinner shahr_Spinner;
    private Spinner abad_Spinner;
    private Spinner ostan_Spinner;

    /**
     * Starts at latitude and longitude 0; filterProducts takes latitude 0 as no fix yet and starts
     * a lookup then.
     */
    private Location currentLocation;

    private TextView karbordTv;
    private TextView abadTv;
    private TextView ostanTv;
    private TextView shahrTv;

    /**
     * The switch of the most recent dialog; the permission and settings callbacks turn it off on
     * refusal.
     */
    private Switch nearSch;

    /**
     * Rebuilt on each dialog open over the karbords, abads, ostans and shahrs lists.
     */
    public ArrayAdapter<Karbord> karbordArrayAdapter;
    public ArrayAdapter<Abad> abadArrayAdapter;
    public ArrayAdapter<Shahr> shahrArrayAdapter;
    public ArrayAdapter<Ostanh> ostanArrayAdapter;

    /**
     * The theme has to be chosen before super.onCreate builds the window; "english", "russian" and
     * "arabic" each get a matching theme, and any other stored value, "persian" or none among
     * them, keeps the theme the activity already has.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // con keeps the activity for the anonymous listeners below, where this would name the
        // listener itself.
        con = this;
        txtCounter = findViewById(R.id.txtCounter);
        frmMain = findViewById(R.id.frmMain);
        ImageView backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A placeholder at (0,0) so filterProducts can read coordinates before any fix; the
        // provider text is only a label.
        currentLocation = new Location("my");

        currentLocation.setLatitude(0);
        currentLocation.setLongitude(0);

        // Shared by getLastLocation, callCurrentLocation and onDestroy.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(SearchActivity.this);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colors.
        navigationView.setItemIconTintList(null);


        // Header view 0 holds the user's name, filled in onResume, and the edit icon that opens
        // ProfileActivity.
        View hView = navigationView.getHeaderView(0);
        navName = hView.findViewById(R.id.nameTv);

        ImageView editIv = hView.findViewById(R.id.editIv);

        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Fixed lists built from string resources, ready at once.
        karbords = new ArrayList<>();
        abads = new ArrayList<>();
        createKarbordList();
        createAbadList();

        // Filled only when their queries answer; a dialog opened before that finds them empty.
        ostans = new ArrayList<>();
        shahrs = new ArrayList<>();
        loadOstanList();
        loadShahrList();

        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        allProducts = new ArrayList<>();

        adapter = new ProductAdaptor(this, productList);
        // Two columns with 10 dp gaps, outer edges included, converted to pixels by dpToPx; add
        // and remove animations last 1000 ms each.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        // The tapped position indexes productList, so the detail screen gets the id of the product
        // as currently filtered and sorted.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(con, FProductDetailActivity.class);
                Log.d("TAG", "onItemClicked: " + productList.get(position).getId());
                intent.putExtra("id", productList.get(position).getId());
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Started before searchEt is assigned a few lines below; its result handler reads searchEt
        // to choose between filtering and a plain refresh.
        Search();

        searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With rows loaded, each keystroke filters in memory; while allProducts is still
                // empty, as before the first answer or after an empty one, each keystroke starts a
                // new Search query instead.
                if (allProducts.size() > 0) {
                    filterProducts();
                } else {
                    Search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        offerIv = findViewById(R.id.offerIV);
        offerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, OffersActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Like the home icon below, starts the next screen and finishes this one, so back does not
        // return here.
        vrIv = findViewById(R.id.vrIV);
        vrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, VRActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
                finish();
            }
        });

        searchIv = findViewById(R.id.searchIv2);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        homeIv = findViewById(R.id.homeIv);
        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(con, MainActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
                finish();
            }
        });

        // A new dialog is built on every tap; its spinners, labels and switch replace the fields
        // set by the previous one. Cancelling skips filterProducts, but spinner picks have already
        // changed the filter fields, so the next keystroke or OK applies them.
        filterIv = findViewById(R.id.filterIv);
        filterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filter_dialog);
                dialog.setCancelable(true);


                final EditText fromEt = dialog.findViewById(R.id.fromEt);
                final EditText toEt = dialog.findViewById(R.id.toEt);
                nearSch = dialog.findViewById(R.id.nearSch);
                nearSch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // turned off, by the user or after a refusal: nothing to ask
                        if (!isChecked) {
                            return;
                        }
                        // From API 23 fine location is asked for at run time and the answer comes
                        // to onRequestPermissionsResult; below that the permission is granted at
                        // install, so the settings check starts straight away.
                        if (Build.VERSION.SDK_INT >= 23) {
                            ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CHECK_SETTINGS);
                        } else {
                            displayLocationSettingsRequest(con);
                        }
                    }
                });

                // The switch starts off in a new dialog, so performClick turns it on and sends the
                // permission and settings chain through the listener again.
                if (nearest) {
                    nearSch.performClick();
                }

                karbord_Spinner = dialog.findViewById(R.id.karbordSp);
                abad_Spinner = dialog.findViewById(R.id.abadSp);
                ostan_Spinner = dialog.findViewById(R.id.ostanSp);
                shahr_Spinner = dialog.findViewById(R.id.shahrSp);

                // getView and getDropDownView load the font from assets on each call and set it on
                // the row's TextView; the dropdown paints the row at selectedItem white on the
                // primary color and every other row the reverse. The three adapters below repeat
                // this with their own index.
                karbordArrayAdapter = new ArrayAdapter<Karbord>(SearchActivity.this.getApplicationContext(), R.layout.simple_spinner_item, SearchActivity.this.karbords) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;

                        Typeface typeface = Typeface.createFromAsset(SearchActivity.this.getAssets(), "fonts/IRANSANS.TTF");
                        tv.setTypeface(typeface);
                        // Return the modified view
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position,
                                                View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        Typeface typeface = Typeface.createFromAsset(
                                SearchActivity.this.getAssets(),
                                "fonts/IRANSANS.TTF");

                        TextView tv = (TextView) view;
                        tv.setTypeface(typeface);

                        if (position == selectedItem) {
                            // Set spinner selected popup item's text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            // Set the other popup items text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }

                        // Return the modified view
                        return view;
                    }
                };
                karbordArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                karbord_Spinner.setAdapter(karbordArrayAdapter);
                karbord_Spinner.setOnItemSelectedListener(karbord_listener);

                // Same pattern over abads, highlighting selectedItemAbad.
                abadArrayAdapter = new ArrayAdapter<Abad>(SearchActivity.this.getApplicationContext(), R.layout.simple_spinner_item, SearchActivity.this.abads) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;

                        Typeface typeface = Typeface.createFromAsset(SearchActivity.this.getAssets(), "fonts/IRANSANS.TTF");
                        tv.setTypeface(typeface);
                        // Return the modified view
                        return view;

                    }

                    @Override
                    public View getDropDownView(int position,
                                                View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        Typeface typeface = Typeface.createFromAsset(
                                SearchActivity.this.getAssets(),
                                "fonts/IRANSANS.TTF");

                        TextView tv = (TextView) view;
                        tv.setTypeface(typeface);

                        if (position == selectedItemAbad) {
                            // Set spinner selected popup item's text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            // Set the other popup items text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }

                        // Return the modified view
                        return view;
                    }
                };
                abadArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                abad_Spinner.setAdapter(abadArrayAdapter);
                abad_Spinner.setOnItemSelectedListener(abad_listener);

                // The label starts with the stored filter text, "" after Show_all; the spinner
                // listener rewrites it with the picked name, and tapping the label opens the
                // spinner.
                karbordTv = dialog.findViewById(R.id.karbordTv);
                karbordTv.setText(getResources().getString(R.string.karbord) + " : " + karbordS);
                karbordTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        karbord_Spinner.performClick();
                    }
                });

                abadTv = dialog.findViewById(R.id.abadTv);
                abadTv.setText(getResources().getString(R.string.abad) + " : " + AbadS);
                abadTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abad_Spinner.performClick();
                    }
                });

                // Same pattern over ostans, highlighting selectedItemOstan.
                ostanArrayAdapter = new ArrayAdapter<Ostanh>(SearchActivity.this.getApplicationContext(), R.layout.simple_spinner_item, SearchActivity.this.ostans) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;

                        Typeface typeface = Typeface.createFromAsset(SearchActivity.this.getAssets(), "fonts/IRANSANS.TTF");
                        tv.setTypeface(typeface);
                        // Return the modified view
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position,
                                                View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        Typeface typeface = Typeface.createFromAsset(
                                SearchActivity.this.getAssets(),
                                "fonts/IRANSANS.TTF");

                        TextView tv = (TextView) view;
                        tv.setTypeface(typeface);

                        if (position == selectedItemOstan) {
                            // Set spinner selected popup item's text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            // Set the other popup items text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }

                        // Return the modified view
                        return view;
                    }
                };
                ostanArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                ostan_Spinner.setAdapter(ostanArrayAdapter);
                ostan_Spinner.setOnItemSelectedListener(ostan_listener);

                // Same pattern over shahrs, highlighting selectedItemCity.
                shahrArrayAdapter = new ArrayAdapter<Shahr>(SearchActivity.this.getApplicationContext(), R.layout.simple_spinner_item, SearchActivity.this.shahrs) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;

                        Typeface typeface = Typeface.createFromAsset(SearchActivity.this.getAssets(), "fonts/IRANSANS.TTF");
                        tv.setTypeface(typeface);
                        // Return the modified view
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position,
                                                View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        Typeface typeface = Typeface.createFromAsset(
                                SearchActivity.this.getAssets(),
                                "fonts/IRANSANS.TTF");

                        TextView tv = (TextView) view;
                        tv.setTypeface(typeface);

                        if (position == selectedItemCity) {
                            // Set spinner selected popup item's text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            // Set the other popup items text color
                            view.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            tv.setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }

                        // Return the modified view
                        return view;
                    }
                };
                shahrArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                shahr_Spinner.setAdapter(shahrArrayAdapter);
                shahr_Spinner.setOnItemSelectedListener(shahr_listener);

                ostanTv = dialog.findViewById(R.id.ostanTv);
                ostanTv.setText(getResources().getString(R.string.state) + " : " + ostanS);
                ostanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ostan_Spinner.performClick();
                    }
                });

                shahrTv = dialog.findViewById(R.id.shahrTv);
                shahrTv.setText(getResources().getString(R.string.shahrak) + " : " + cityS);
                shahrTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shahr_Spinner.performClick();
                    }
                });

                // Restores the last picks, ostan first. Since ostanS holds "" for Show_all,
                // restoring that entry differs from the stored text in ostan_listener, which then
                // moves the city spinner to its first entry and reloads the city list.
                ostan_Spinner.setSelection(selectedItemOstan);
                shahr_Spinner.setSelection(selectedItemCity);
                abad_Spinner.setSelection(selectedItemAbad);
                karbord_Spinner.setSelection(selectedItem);

                Button ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank fields keep the earlier bounds; Integer.parseInt takes whole
                        // numbers only.
                        if (!fromEt.getText().toString().trim().equals("")) {
                            minnum = Integer.parseInt(fromEt.getText().toString().trim());
                        }
                        if (!toEt.getText().toString().trim().equals("")) {
                            maxnum = Integer.parseInt(toEt.getText().toString().trim());
                        }
                        // Read from the switch, which a refused permission or settings dialog may
                        // have turned off meanwhile.
                        nearest = nearSch.isChecked();
                        filterProducts();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Entry 0 is Show_all, which karbord_listener maps to ""; ids 0 to 10 only follow list order
     * and feed compareTo.
     */
    private void createKarbordList() {
        karbords.clear();
        karbords.add(new Karbord(0, getResources().getString(R.string.Show_all)));
        karbords.add(new Karbord(1, getResources().getString(R.string.karbord1)));
        karbords.add(new Karbord(2, getResources().getString(R.string.karbord2)));
        karbords.add(new Karbord(3, getResources().getString(R.string.karbord3)));
        karbords.add(new Karbord(4, getResources().getString(R.string.karbord4)));
        karbords.add(new Karbord(5, getResources().getString(R.string.karbord5)));
        karbords.add(new Karbord(6, getResources().getString(R.string.karbord6)));
        karbords.add(new Karbord(7, getResources().getString(R.string.karbord7)));
        karbords.add(new Karbord(8, getResources().getString(R.string.karbord8)));
        karbords.add(new Karbord(9, getResources().getString(R.string.karbord9)));
        karbords.add(new Karbord(10, getResources().getString(R.string.karbord10)));
    }

    /**
     * Same layout as the karbord list, with ids 0 to 17.
     */
    private void createAbadList() {
        abads.clear();
        abads.add(new Abad(0, getResources().getString(R.string.Show_all)));
        abads.add(new Abad(1, getResources().getString(R.string.Abad1)));
        abads.add(new Abad(2, getResources().getString(R.string.Abad2)));
        abads.add(new Abad(3, getResources().getString(R.string.Abad3)));
        abads.add(new Abad(4, getResources().getString(R.string.Abad4)));
        abads.add(new Abad(5, getResources().getString(R.string.Abad5)));
        abads.add(new Abad(6, getResources().getString(R.string.Abad6)));
        abads.add(new Abad(7, getResources().getString(R.string.Abad7)));
        abads.add(new Abad(8, getResources().getString(R.string.Abad8)));
        abads.add(new Abad(9, getResources().getString(R.string.Abad9)));
        abads.add(new Abad(10, getResources().getString(R.string.Abad10)));
        abads.add(new Abad(11, getResources().getString(R.string.Abad11)));
        abads.add(new Abad(12, getResources().getString(R.string.Abad12)));
        abads.add(new Abad(13, getResources().getString(R.string.Abad13)));
        abads.add(new Abad(14, getResources().getString(R.string.Abad14)));
        abads.add(new Abad(15, getResources().getString(R.string.Abad15)));
        abads.add(new Abad(16, getResources().getString(R.string.Abad16)));
        abads.add(new Abad(17, getResources().getString(R.string.Abad17)));
    }

    /**
     * The column name comes from string resources; the handler keeps the list unchanged on "[]",
     * else rebuilds it as Show_all with id 0 plus each value not reading "null", with id i + 1.
     * Rows [A, null, B] give ids 0, 1 and 3, as skipped rows leave gaps.
     */
    private void loadOstanList() {
        db_read task = new db_read("SELECT DISTINCT " + getResources().getString(R.string.fa_ostan) + " FROM ads ORDER BY " + getResources().getString(R.string.fa_ostan) + " ASC") {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();
                    Log.e("ostans",response);
                    if (!response.equals("[]")) {
                        JSONArray array = new JSONArray(response);
                        ostans.clear();
                        ostans.add(new Ostanh(0, getResources().getString(R.string.Show_all)));
                        try {
                            // A bad row ends the loop; the entries added before it stay.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject row = array.getJSONObject(i);

                                if (!row.getString(getResources().getString(R.string.fa_ostan)).equals("null")) {
                                    ostans.add(new Ostanh(i + 1, row.getString(getResources().getString(R.string.fa_ostan))));
                                    Log.e("ostan",array.getString(i));

                                }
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
        task.execute();
    }

    /**
     * With no ostan picked it asks for every distinct shahrak value, otherwise only those of ads
     * in ostanS, with each single quote doubled to stay inside the SQL string literal. onCreate
     * calls it while ostanS is still "", so the first list holds all cities. An answer of "[]"
     * keeps the previous list.
     */
    private void loadShahrList() {
        String query;
        if (ostanS.equals("")){
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC";
        } else {
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads WHERE " + getResources().getString(R.string.fa_ostan) + " = '" + ostanS.replace("'", "''") + "' ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC";
        }
        db_read task = new db_read(query) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();
                    Log.e("shahrs",response);
                    Log.d("sdsdsdsdsd", "createLists4: " +"SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC");
                    if (!response.equals("[]")) {
                        JSONArray array = new JSONArray(response);
                        shahrs.clear();
                        shahrs.add(new Shahr(0, getResources().getString(R.string.Show_all)));
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject row = array.getJSONObject(i);

                                if (!row.getString(getResources().getString(R.string.fa_shahrak)).equals("null")) {
                                    shahrs.add(new Shahr(i + 1, row.getString(getResources().getString(R.string.fa_shahrak))));
                                    Log.e("shahr",array.getString(i));
                                }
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
        task.execute();
    }

    /**
     * Same query and parsing as loadShahrList, called by ostan_listener after ostanS changes; with
     * no matching rows the old city list stays.
     */
    private void reloadShahrList() {
        String query;
        if (ostanS.equals("")){
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC";
        } else {
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads WHERE " + getResources().getString(R.string.fa_ostan) + " = '" + ostanS.replace("'", "''") + "' ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC";
        }
        db_read task = new db_read(query) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();
                    Log.d("sdsdsd", "createLists42: " +"SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads ORDER BY "+getResources().getString(R.string.fa_shahrak)+" ASC");
                    if (!response.equals("[]")) {
                        JSONArray array = new JSONArray(response);
                        shahrs.clear();
                        shahrs.add(new Shahr(0, getResources().getString(R.string.Show_all)));
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject row = array.getJSONObject(i);

                                if (!row.getString(getResources().getString(R.string.fa_shahrak)).equals("null")) {
                                    shahrs.add(new Shahr(i + 1, row.getString(getResources().getString(R.string.fa_shahrak))));
                                    Log.e("shahr",array.getString(i));
                                }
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
        task.execute();
    }

    /**
     * True when no entry of productList has this id, found by a linear scan; filterProducts calls
     * it per row, so the cost grows with the square of the list size.
     */
    private boolean NotInList(String id) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getId().equals(id))
                return false;
        }
        return true;
    }

    /**
     * Reloads the name into the drawer header, applies the stored language's locale to the
     * resources and refreshes the badges; it runs on every return to the screen, so counts changed
     * elsewhere appear here.
     */
    @Override
    protected void onResume() {
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        navName.setText(FormatHelper.toFaEnNumber(language," " + sh.getString("name", "")));
        super.onResume();
        // updateConfiguration changes the resources used by later getString calls, such as the
        // column names in queries and the spinner labels; the theme itself was fixed in onCreate.
        // Any other value leaves the locale as it is.
        if (language.equals("persian")) {
            Locale locale = new Locale("fa");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("english")) {
            Locale locale = new Locale("en");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("russian")) {
            Locale locale = new Locale("ru");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (language.equals("arabic")) {
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }

        // Example: counts 2 and 3 show 5 and keep the badge visible; both 0 hide it.
        long newMr = sh.getLong("PREF_KEY_NEW_VIP_COOP", 0L) + sh.getLong("PREF_KEY_NEW_VIP_SANG", 0L);
        Log.d("TAG", "onResume: "+newMr);
        txtCounter.setText(String.valueOf(newMr));
        if (newMr > 0) {
            frmMain.setVisibility(View.VISIBLE);
        } else {
            frmMain.setVisibility(View.GONE);
        }

        long newFactory = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0L);
        long newMain = sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0L);
        long newPrivateMsg = sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0L);
        long newPublicMsg = sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0L);
        long newStoreHouse = sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0L);
        long newProductCount = sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0L);

        // Inbox shows private plus public messages, newest ads the storehouse, factory and main
        // counts, newest product its own count.
        setMenuCounter(R.id.nav_msg_box, newPrivateMsg + newPublicMsg);
        setMenuCounter(R.id.nav_newest_ads, newStoreHouse + newFactory + newMain);
        setMenuCounter(R.id.nav_newest_product, newProductCount);
    }

    @Override
    protected void onDestroy() {
        // the location updates end with the screen
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * The menu item needs an action view holding txtCounter and frmMain; a count of 0 or less
     * clears the text and hides the frame.
     */
    private void setMenuCounter(@IdRes int itemId, long count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frm = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        view.setText(count > 0 ? String.valueOf(count) : null);
        frm.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins products to their ad and price list, keeping ads with status 1 and showPhone 1,
     * ordered by position. Rows with an empty or "null" name are skipped. productList is cleared
     * only when the answer is not "[]"; allProducts only grows.
     */
    private void Search() {
        db_read task = new db_read("SELECT products.*,price_lists." + getResources().getString(R.string.fa_price) + "," +
                "ads." + getResources().getString(R.string.fa_senfiName)
                + ",ads.lat,ads.lng,ads." + getResources().getString(R.string.fa_ostan)
                + ",ads." + getResources().getString(R.string.fa_shahrak) +
                " FROM products INNER JOIN ads ON products.ads_id = ads.id" +
                " INNER JOIN price_lists ON products.id = price_lists.product_id WHERE ads.status = 1 AND ads.showPhone = 1 ORDER BY position ASC") {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();
                    Log.e("messageList", response);
                    if (!response.equals("[]")) {
                        JSONArray array = new JSONArray(response);
                        productList.clear();

                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject row = array.getJSONObject(i);

                                if (!row.getString(getResources().getString(R.string.fa_name)).equals("")&&
                                        !row.getString(getResources().getString(R.string.fa_name)).equals("null")) {
                                    Product product = new Product(row.getString("id"),
                                            row.getString(getResources().getString(R.string.fa_name)),
                                            row.getString("img"), row.getString(getResources().getString(R.string.fa_karbord)));
                                    product.setAbad1(row.getString(getResources().getString(R.string.abad1)));
                                    product.setAdName(row.getString(getResources().getString(R.string.fa_senfiName)));
                                    product.setLat(row.getString("lat"));
                                    product.setLng(row.getString("lng"));
                                    product.setPrice(row.getString(getResources().getString(R.string.fa_price)));
                                    product.setOstan(row.getString(getResources().getString(R.string.fa_ostan)));
                                    product.setShahr(row.getString(getResources().getString(R.string.fa_shahrak)));

                                    // a product comes once a price list: list it once, as filterProducts does
                                    if (NotInList(product.getId())) {
                                        productList.add(product);
                                    }
                                    allProducts.add(product);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // what was typed while the list loaded narrows it now
                if (searchEt.getText().length() > 0) {
                    // Reached after an empty answer or a parse error too, since it sits outside
                    // the try, so the grid is redrawn either way.
                    filterProducts();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    /**
     * Rebuilds productList from allProducts: a row stays when its name contains the typed text
     * ignoring case, its karbord contains karbordS, its abad1 contains AbadS passed through
     * FormatHelper.toEnglishNumber, its price lies within minnum and maxnum, its ostan equals
     * ostanS, its shahr contains cityS and its id is not yet listed. An empty filter text matches
     * every row.
     */
    private void filterProducts() {

        String search = searchEt.getText().toString();

        productList.clear();

        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getName().toLowerCase().contains(search.toLowerCase()) &&
                    (allProducts.get(i).getKarbord().contains(karbordS) || karbordS.equals("")) &&
                    (allProducts.get(i).getAbad1().contains(FormatHelper.toEnglishNumber(AbadS)) || AbadS.equals(""))) {
                try {
                    // Example: price "2500000" with bounds 1000000 and 3000000 passes; a price
                    // that does not parse as a number throws, is caught, and the row is left out.
                    if ((Double.parseDouble(allProducts.get(i).getPrice()) >= minnum) &&
                            (Double.parseDouble(allProducts.get(i).getPrice()) <= maxnum)
                    )
                    {
                        // Ostan must match exactly, shahr only as a substring; NotInList keeps the
                        // first row of each id, the one Search added first.
                        if ((allProducts.get(i).getOstan().equals(ostanS) || ostanS.equals("")) &&
                                (allProducts.get(i).getShahr().contains(cityS) || cityS.equals("")) && (NotInList(allProducts.get(i).getId()))
                        ) {
                            productList.add(allProducts.get(i));
                        }
                        Log.e("ostan",allProducts.get(i).getOstan()+" "+ostanS);
                        Log.e("shahr",allProducts.get(i).getShahr()+" "+cityS);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (nearest) {
            // Distances run from currentLocation. While its latitude is 0, findMyLocation starts
            // new lookups, and mLastLocation, if an earlier lookup filled it, takes its place at
            // once; otherwise this pass measures from (0,0).
            if (currentLocation.getLatitude() == 0) {
                findMyLocation();
                // The last known location arrives asynchronously and may not be there yet
                if (mLastLocation != null) {
                    currentLocation = mLastLocation;
                }
            }
            Location myLocation = new Location("My");
            myLocation.setLatitude(currentLocation.getLatitude());
            myLocation.setLongitude(currentLocation.getLongitude());
            Log.e("lat", "" + currentLocation.getLatitude());
            Log.e("lng", "" + currentLocation.getLongitude());
            for (int i = 0; i < productList.size(); i++) {

                Location pLocation = new Location("Markaz");

                try {
                    pLocation.setLatitude(Double.parseDouble(productList.get(i).getLat()));
                    pLocation.setLongitude(Double.parseDouble(productList.get(i).getLng()));

                    // distanceTo gives meters; a product whose lat or lng does not parse keeps
                    // whatever distance it had before.
                    productList.get(i).setDis(myLocation.distanceTo(pLocation));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Ordered by Product's own compareTo; any exception is only logged.
                Collections.sort(productList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Example: 10 dp at a density of 2.0 gives 20 px, rounded to the nearest pixel.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Back closes an open drawer first and leaves the screen only when it is closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each item opens its screen for a result; the drawer closes after any item, and returning
     * true marks the item as handled.
     */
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
            // Clearing the stored language sends the user to FirstActivity; the result is set
            // before finish so the caller receives RESULT_OK.
            sh.edit().putString("language", "").apply();
            Intent intent = new Intent(con, FirstActivity.class);
            setResult(RESULT_OK);
            finish();
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_msg_box) {
            Intent intent = new Intent(con, InboxActivity.class);
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_exit) {
            // Stores the logged-out flag before ExitActivity.exit, then starts FirstActivity.
            sh.edit().putBoolean("loged in", false).apply();
            Intent intent = new Intent(con, FirstActivity.class);
            ExitActivity.exit(con);
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_products) {
            Intent intent = new Intent(con, ProductsActivity.class);
            startActivityForResult(intent, ConstValue.backResult);
        } else if (id == R.id.nav_newest_product) {
            // Opens the screen only when there is at least one new product, else shows a toast;
            // the ads item below sums three counts the same way.
            if (sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0L) > 0) {
                Intent intent = new Intent(con, NewestProductActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_newest_ads) {
            long sum = sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0L)
                    + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0L) +
                    sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0L);

            if (sum > 0L) {
                Intent intent = NewAdsActivity.newIntent(this);
                startActivityForResult(intent, ConstValue.backResult);
            } else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Toggles the drawer; it takes a View so it can serve as a click handler.
     */
    public void menuClick(View view) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * grantResults[0] is the answer for fine location, the only permission asked; a granted
     * request goes on to the settings check. An empty grantResults throws inside the try and is
     * only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        displayLocationSettingsRequest(con);
                    } else {
                        // refused: no nearest sort, rather than asking again and again
                        nearSch.setChecked(false);
                    }
                } catch (Exception e) {
                    Log.e("Memory exceptions", "exceptions");
                }
                break;
        }
    }

    /**
     * Spaces grid cells so that, with includeEdge, every gap and edge equals spacing. With 2
     * columns and spacing 20, column 0 gets left 20 and right 10, column 1 left 10 and right 20,
     * so the middle gap is 10 + 10 = 20; the first row also gets top 20 and every row bottom 20.
     * Integer division rounds down when spacing is not a multiple of spanCount.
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
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges: column 0 gets left 0 and right 10, column 1 left 10 and right 0,
                // and rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Routes taps on grid rows to a position-based listener: each child gets the shared click and
     * long-click listeners when it attaches, and the support object is kept as a tag on the
     * RecyclerView so addTo returns the same one for a view. Listeners must be set before children
     * attach, since rows already attached are not revisited.
     */
    public static class ItemClickSupport {
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        /**
         * holder.getAdapterPosition is the row's position in the adapter at the moment of the tap.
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
                if (mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
                // With no long-click listener, returning false leaves the event unhandled.
                return false;
            }
        };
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
         * Private, so addTo, which checks the tag first, is the only way in and one instance
         * serves each view.
         */
        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            mRecyclerView.setTag(R.id.item_click_support, this);
            mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        }

        public static ItemClickSupport addTo(RecyclerView view) {
            // A second call for the same view returns the first instance, so listeners set through
            // it replace the earlier ones.
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support == null) {
                support = new ItemClickSupport(view);
            }
            return support;
        }

        /**
         * Removes the tag and the attach listener; rows already holding the click listeners keep
         * them. Returns the removed instance, or null when there was none.
         */
        public static ItemClickSupport removeFrom(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
            if (support != null) {
                support.detach(view);
            }
            return support;
        }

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
    }

    /**
     * Asks Play services whether high-accuracy updates every 10 s, at fastest 5 s, fit the device
     * settings. On success location lookups start; when the settings can be fixed, the system
     * dialog opens and its answer comes to onActivityResult under REQUEST_CHECK_SETTINGS; an
     * unfixable state is only logged. setAlwaysShow keeps the dialog from offering a never option.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        // kept for the location updates that follow when the settings are satisfied already
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // the answer is in: the client is done with
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("loc", "All location settings are satisfied.");
                        findMyLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("loc", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(SearchActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("loc", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("loc", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Only the settings dialog's answer is handled here: OK swaps in a 5 s balanced request and
     * checks settings again without starting a lookup, so the next nearest filter starts one while
     * no fix is stored. Answers for ConstValue.backResult are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    checkForLocationRequest();
                    checkForLocationSettings();
                    break;
                case Activity.RESULT_CANCELED:
                    // location left off: no nearest sort, rather than the dialog again and again
                    nearSch.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Shared request: displayLocationSettingsRequest and checkForLocationRequest replace it, and
     * callCurrentLocation subscribes with whichever was set last.
     */
    LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Replaces the shared request; checkForLocationSettings reads it, so onActivityResult calls
     * this first.
     */
    public void checkForLocationRequest() {

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Checks the settings for the current locationRequest through SettingsClient; any exception is
     * logged.
     */
    public void checkForLocationSettings() {
        try {

            LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            locationSettingsRequestBuilder.addLocationRequest(locationRequest);
            SettingsClient settingsClient = LocationServices.getSettingsClient(con);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequestBuilder.build());
            task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently without fine or coarse permission; otherwise the answer lands in
     * mLastLocation later. findMyLocation passes null for the view.
     */
    public void callLastKnownLocation(View v) {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getLastLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs fine or coarse permission and a locationRequest set earlier; updates arrive on the
     * looper of the calling thread, the main one here, and each replaces currentLocation, so later
     * filters skip the lookup once its latitude is not 0.
     */
    public void callCurrentLocation(View v) {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }


            // one callback at a time: the one of the search before is removed, the last at destroy
            if (locationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(locationCallback);
            }
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    currentLocation = locationResult.getLastLocation();
                    Log.e("nnnnnnn",""+currentLocation.getLatitude());
                    if (currentLocation != null && !locationFound) {
                        locationFound = true;
                    }
                }
            };
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last fix from getLastLocation, null until a lookup succeeds; filterProducts copies it into
     * currentLocation.
     */
    protected Location mLastLocation;

    /**
     * Both lookups answer later, so the filter pass that starts them still sees the old values.
     */
    private void findMyLocation() {
        callLastKnownLocation(null);
        callCurrentLocation(null);
    }

    /**
     * Permission is checked by callLastKnownLocation, the only caller; a failed task or a null
     * result leaves mLastLocation as it was.
     */
    @SuppressWarnings({"MissingPermission"})
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    mLastLocation = task.getResult();
                                }
                            }
                        }
                );
    }

    /**
     * A spinner entry: toString gives the text ArrayAdapter shows, and compareTo orders by id. Ids
     * are never negative, so the subtraction cannot overflow; ids 3 and 1 give 2, putting 3 after
     * 1.
     */
    private class Ostanh implements Comparable<Ostanh> {
        private String ostanName;
        private int ostanID;

        public Ostanh(int ostanID, String ostanName) {
            this.ostanID = ostanID;
            this.ostanName = ostanName;
        }

        public int getOstanhID() {
            return ostanID;
        }

        public String getOstanhName() {
            return ostanName;
        }

        @Override
        public String toString() {
            return ostanName;
        }

        @Override
        public int compareTo(Ostanh o) {
            return getOstanhID() - o.getOstanhID();
        }
    }

    /**
     * Same shape as Ostanh, for the city spinner.
     */
    private class Shahr implements Comparable<Shahr> {
        private String shahrName;
        private int shahrID;

        public Shahr(int shahrID, String shahrName) {
            this.shahrID = shahrID;
            this.shahrName = shahrName;
        }

        public int getShahrID() {
            return shahrID;
        }

        public String getShahrName() {
            return shahrName;
        }

        @Override
        public String toString() {
            return shahrName;
        }

        @Override
        public int compareTo(Shahr o) {
            return getShahrID() - o.getShahrID();
        }
    }

    /**
     * Shows the picked name, then acts only on a change: the name is stored, or "" for Show_all,
     * the city spinner goes back to its first entry and the city list is reloaded for the new
     * ostan. Example: ostanS "" and Show_all picked differ as text, so the full city list is
     * fetched again.
     */
    private OnItemSelectedListener ostan_listener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                                   View selectedItemView, int position, long id) {
            Ostanh ostanh = (Ostanh) ostan_Spinner.getItemAtPosition(position);
            String ostanName = ostanh.getOstanhName();
            ostanTv.setText(getResources().getString(R.string.state) + " : " + ostanName);

            if (ostanS.equals(ostanName)){
                Log.e("1","7");
            } else {
                Log.e("1","1");
                ostanS = ostanName;
                if (ostanh.getOstanhName().equals(getResources().getString(R.string.Show_all))) {
                    ostanS = "";
                }
                shahr_Spinner.setSelection(0);
                reloadShahrList();
            }
            selectedItemOstan = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * The label gets the picked name before Show_all is turned into "", so it reads Show_all while
     * the filter is empty; the position is kept for the highlight and the next dialog.
     */
    private OnItemSelectedListener shahr_listener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                                   View selectedItemView, int position, long id) {
            Shahr shahr = (Shahr) shahr_Spinner.getItemAtPosition(position);
            cityS = shahr.getShahrName();
            shahrTv.setText(getResources().getString(R.string.shahrak) + " : " + cityS);

            if (shahr.getShahrName().equals(getResources().getString(R.string.Show_all))) {
                cityS = "";
            }
            selectedItemCity = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Same shape as Ostanh, for the karbord spinner.
     */
    private class Karbord implements Comparable<Karbord> {
        private String karbordName;
        private int karbordID;

        public Karbord(int karbordID, String karbordName) {
            this.karbordID = karbordID;
            this.karbordName = karbordName;
        }

        public int getKarbordID() {
            return karbordID;
        }

        public String getKarbordName() {
            return karbordName;
        }

        @Override
        public String toString() {
            return karbordName;
        }

        @Override
        public int compareTo(Karbord o) {
            return getKarbordID() - o.getKarbordID();
        }
    }

    /**
     * Same shape as Ostanh, for the abad spinner.
     */
    private class Abad implements Comparable<Abad> {
        private String abadName;
        private int abadID;

        public Abad(int abadID, String abadName) {
            this.abadID = abadID;
            this.abadName = abadName;
        }

        public int getAbadID() {
            return abadID;
        }

        public String getAbadName() {
            return abadName;
        }

        @Override
        public String toString() {
            return abadName;
        }

        @Override
        public int compareTo(Abad o) {
            return getAbadID() - o.getAbadID();
        }
    }

    /**
     * Like shahr_listener: label first, then Show_all becomes "", and the position is kept for the
     * highlight and restore.
     */
    private OnItemSelectedListener karbord_listener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                                   View selectedItemView, int position, long id) {
            Karbord karbord = (Karbord) karbord_Spinner.getItemAtPosition(position);
            karbordS = karbord.getKarbordName();
            karbordTv.setText(getResources().getString(R.string.karbord) + " : " + karbordS);

            if (karbord.getKarbordName().equals(getResources().getString(R.string.Show_all))) {
                karbordS = "";
            }
            selectedItem = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Like shahr_listener; AbadS keeps the shown text, converted by FormatHelper.toEnglishNumber
     * only when filterProducts compares it.
     */
    private OnItemSelectedListener abad_listener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                                   View selectedItemView, int position, long id) {
            Abad abad = (Abad) abad_Spinner.getItemAtPosition(position);
            AbadS = abad.getAbadName();
            abadTv.setText(getResources().getString(R.string.abad) + " : " + AbadS);

            if (abad.getAbadName().equals(getResources().getString(R.string.Show_all))) {
                AbadS = "";
            }
            selectedItemAbad = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

}
