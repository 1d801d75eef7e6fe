/*
 * Shows the ads of one type, taken from the launching intent's "type" extra, and lets the user
 * narrow them by typed text and by an ostan and shahr chosen in a filter dialog, while also
 * hosting a navigation drawer with new-item counters. Data arrives through db_read queries whose
 * onPostExecute overrides parse a JSON array. Search fills allFactories, the full result, and
 * factoryList, the list the adapter shows. filterFactories rebuilds factoryList from allFactories
 * using searchEt, ostanS and cityS. loadOstanList and loadShahrList fill the spinner lists, and
 * picking a new ostan reloads the shahr list for it. The language saved in preferences picks the
 * theme before the views are built and the locale on each resume.
 */
package com.mimenix.mrstone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.VRActivity.VRActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFactory extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to the activity in onCreate; the anonymous listeners use it as their Context.
     */
    private Context con;
    private RecyclerView recyclerView;
    /**
     * The filtered rows the adapter shows; it only ever holds objects that are also in
     * allFactories.
     */
    private List<Factory> factoryList;
    /**
     * Every valid row of the last non-empty Search result; filtering reads from here, so narrowing
     * and then widening the filter never needs a new query.
     */
    private List<Factory> allFactories;
    private FactoryAdaptor adapter;
    /**
     * Backs the ostan spinner; after a non-empty load, index 0 is always the Show_all entry.
     */
    private ArrayList<Ostanh>ostans;
    private ArrayList<Shahr>shahrs;
    SharedPreferences sh;
    NavigationView navigationView;
    private ImageView homeIv, searchIv, vrIv, offerIv;
    private TextView ostanTv, shahrTv;
    private EditText searchEt;
    private Spinner ostan_Spinner,shahr_Spinner;
    public ArrayAdapter<Ostanh> ostanArrayAdapter;
    public ArrayAdapter<Shahr> shahrArrayAdapter;
    /**
     * Replaced in onCreate by the intent extra and put into each query with single quotes doubled.
     */
    private String type = "1";
    private TextView navName;
    /**
     * The active ostan filter: an empty string means any ostan, and the Show_all choice is stored
     * as empty.
     */
    private String ostanS = "";
    /**
     * The last chosen ostan name as shown, which can be the Show_all text, unlike ostanS.
     */
    private String pickedOstan = "";
    /**
     * The active shahr filter, matched as a substring; empty means any.
     */
    private String cityS = "";
    String language;
    private static final String arabic = "٠١٢٣٤٥٦٧٨٩";
    private static final String extendedArabic = "۰۱۲۳۴۵۶۷۸۹";
    /**
     * Prefix for the shahr label in the filter dialog, read again in onResume after the locale
     * changes.
     */
    private String town = "";
    /**
     * Spinner position from the last selection, -1 until one is made; it sets the highlighted
     * dropdown row and is restored when the dialog is built again.
     */
    int selectedItemOstan = -1;
    int selectedItemCity = -1;

    FrameLayout frmMain;
    TextView txtCounter;
    String TAG = "sql";

    /**
     * The theme must be set before super.onCreate and setContentView so the inflated views use it;
     * "persian", an empty value or any other value leaves the default theme in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        }
        else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        }
        else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_factory);
        con = this;

        ImageView back = (ImageView) findViewById(R.id.backIv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        navigationView =(NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(SearchFactory.this);
        navigationView.setItemIconTintList(null);

        View headerTView = navigationView.getHeaderView(0);
        navName = (TextView) headerTView.findViewById(R.id.nameTv);

        ImageView editIv = (ImageView) headerTView.findViewById(R.id.editIv);

        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, ProfileActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        /////////////////////////////////  Counters  //////////////////////////////////////

        txtCounter = (TextView) findViewById(R.id.txtCounter);
        frmMain = (FrameLayout) findViewById(R.id.frmMain);

        searchEt = (EditText) findViewById(R.id.searchEt);

        // The launching intent must carry extras with a "type" string; without extras getExtras
        // returns null and this call throws.
        type = getIntent().getExtras().getString("type");

        // All three branches assign the same string; only the search hint depends on type.
        town = getResources().getString(R.string.shahrak);
        if(type.equals("2")) {
            searchEt.setHint(R.string._jostojo3);
            town = getResources().getString(R.string.shahrak);
        }
        else if(type.equals("3")) {
            searchEt.setHint(R.string._jostojo4);
            town = getResources().getString(R.string.shahrak);
        }

        // The lists must exist before the loads start, because the result callbacks clear and fill
        // these same objects.
        ostans = new ArrayList<>();
        shahrs = new ArrayList<>();
        // Both loads use the current type and, for the shahr list, the still-empty ostanS, so the
        // first shahr list covers every ostan.
        loadOstanList();
        loadShahrList();

        //////////////////////////   recycle view    ////////////////////////

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        factoryList = new ArrayList<>();
        allFactories = new ArrayList<>();
        // The adapter holds factoryList itself, so clearing or refilling it and then calling
        // notifyDataSetChanged is enough to redraw.
        adapter = new FactoryAdaptor(this, factoryList);

        //////////// 1 column
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // A single column with a 10dp gap on every side; at a density of 2.0, dpToPx(10) gives 20
        // px.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Rows fade in and out over 1000 ms when the list changes.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        // The clicked position indexes factoryList, the filtered list, so it matches the row on
        // screen rather than a row in allFactories.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(con, FactoryDetailActivity.class);
                intent.putExtra("p", position);
                intent.putExtra("id", factoryList.get(position).getId());
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        // Starts the first load; the result arrives later in onPostExecute.
        Search();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (allFactories.size() > 0) {
                    filterFactories();
                } else {
                    Search();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        offerIv = (ImageView) findViewById(R.id.offerIV);
        offerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, OffersActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        vrIv = (ImageView) findViewById(R.id.vrIV);
        vrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SearchFactory.this, VRActivity.class), ConstValue.backResult);
                finish();
            }
        });

        searchIv = (ImageView) findViewById(R.id.searchIv2);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, SearchActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        homeIv = (ImageView) findViewById(R.id.homeIv);
        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, MainActivity.class);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        ImageView filterIv = (ImageView) findViewById(R.id.filterIv);
        filterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and new spinner adapters are built on every tap, but they wrap the
                // same ostans and shahrs lists, so the choices persist between openings.
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.factory_filter_dialog);
                dialog.setCancelable(true);

                ostan_Spinner = (Spinner) dialog.findViewById(R.id.karbordSp);
                shahr_Spinner = (Spinner) dialog.findViewById(R.id.abadSp);

                ostanArrayAdapter = new ArrayAdapter<Ostanh>(getApplicationContext(), R.layout.simple_spinner_item, ostans) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        // The font is read from assets each time a row view is built.
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                        ((TextView) v).setTypeface(externalFont);
                        // The row at the last selected position is drawn in inverted colours so
                        // the current choice stands out in the dropdown.
                        if (position == selectedItemOstan) {
                            v.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            ((TextView) v).setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            v.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            ((TextView) v).setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }
                        return v;
                    }

                };
                ostanArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                ostan_Spinner.setAdapter(ostanArrayAdapter);
                // The listener also fires for the programmatic setSelection calls below, not only
                // for user taps.
                ostan_Spinner.setOnItemSelectedListener(ostan_listener);

                shahrArrayAdapter = new ArrayAdapter<Shahr>(getApplicationContext(), R.layout.simple_spinner_item, shahrs) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                        ((TextView) v).setTypeface(externalFont);
                        if (position == selectedItemCity) {
                            v.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                            ((TextView) v).setTextColor(ContextCompat.getColor(con, R.color.white));
                        } else {
                            v.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                            ((TextView) v).setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                        }
                        return v;
                    }

                };
                shahrArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                shahr_Spinner.setAdapter(shahrArrayAdapter);
                shahr_Spinner.setOnItemSelectedListener(shahr_listener);

                ostanTv = (TextView) dialog.findViewById(R.id.karbordTv);
                // Shows the active filter, which is empty after Show_all was picked.
                ostanTv.setText(getResources().getString(R.string.state) + " : " + ostanS);
                ostanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the label opens the spinner's dropdown, so the label works as
                        // the visible control.
                        ostan_Spinner.performClick();
                    }
                });

                shahrTv = (TextView) dialog.findViewById(R.id.abadTv);
                shahrTv.setText(town + " : " + cityS);
                shahrTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shahr_Spinner.performClick();
                    }
                });

                // Restores the previous choices before the dialog shows; with -1 still stored, no
                // earlier choice exists to restore.
                ostan_Spinner.setSelection(selectedItemOstan);
                shahr_Spinner.setSelection(selectedItemCity);

                Button okBtn = (Button) dialog.findViewById(R.id.ok);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Spinner choices only change ostanS and cityS; the list changes only
                        // here, when OK applies them together with the typed text.
                        filterFactories();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Updates the label on every pick, but reloads the shahr list only when the chosen name
     * differs from ostanS. Picking Show_all while ostanS is already empty still reloads, because
     * the Show_all text never equals "", and then ostanS is set back to "".
     */
    private AdapterView.OnItemSelectedListener ostan_listener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            Ostanh ostanh = (Ostanh) ostan_Spinner.getItemAtPosition(position);
            pickedOstan = ostanh.getOstanhName();
            ostanTv.setText(getResources().getString(R.string.state) + " : " + pickedOstan);

            if (ostanS.equals(pickedOstan)) {
                Log.e("1", "7");
            } else {
                Log.e("1", "1");
                ostanS = pickedOstan;

                if (ostanh.getOstanhName().equals(getResources().getString(R.string.Show_all))) {
                    ostanS = "";
                }

                // Moves the shahr spinner to row 0, the Show_all entry after a load, so that an
                // old shahr is not kept against a new ostan.
                shahr_Spinner.setSelection(0);

                // Fetches only the shahr values found with the new ostanS; when it is empty, it
                // fetches all of them for this type.
                loadShahrList();
            }
            // Stored after the branch so the dropdown highlight and the restore in the dialog both
            // follow the latest pick.
            selectedItemOstan = position;
        }

        public void onNothingSelected(AdapterView<?> parentView) {

        }
    };

    /**
     * The label keeps the Show_all text for display, while cityS becomes empty so filterFactories
     * matches every shahr.
     */
    private AdapterView.OnItemSelectedListener shahr_listener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            Shahr shahr = (Shahr) shahr_Spinner.getItemAtPosition(position);
            cityS = shahr.getShahrName();
            shahrTv.setText(town + " : " + cityS);

            if (shahr.getShahrName().equals(getResources().getString(R.string.Show_all))) {
                cityS = "";
            }
            selectedItemCity = position;
        }

        public void onNothingSelected(AdapterView<?> parentView) {

        }
    };

    /**
     * Queries the distinct values of the column named by R.string.fa_ostan among ads of this type,
     * and uses that same resource as the JSON key. A "[]" answer leaves the old list untouched.
     * Otherwise the list is rebuilt with Show_all at id 0, rows whose value reads "null" are
     * skipped, and the ids are i+1, so skipping the second row gives ids 1 and 3.
     */
    private void loadOstanList() {

        db_read task = new db_read("SELECT DISTINCT " + getResources().getString(R.string.fa_ostan) + " FROM ads " +
                "WHERE type = '" + type.replace("'", "''") + "' ORDER BY " + getResources().getString(R.string.fa_ostan) + " ASC") {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();

                    Log.e("ostans", response);
                    // An empty answer keeps the previous entries rather than clearing the spinner.
                    if (response.equals("[]")) {
                    } else {
                        JSONArray array = new JSONArray(response);
                        ostans.clear();
                        ostans.add(new Ostanh(0, getResources().getString(R.string.Show_all)));
                        for (int i=0; i<array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (!jsonObject.getString(getResources().getString(R.string.fa_ostan)).equals("null")) {
                                ostans.add(new Ostanh(i + 1, jsonObject.getString(getResources().getString(R.string.fa_ostan))));
                                Log.e("ostan", array.getString(i));
                            }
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
     * Builds the shahr query, adding an ostan condition only when ostanS is set; the ostan name is
     * quoted the same way as type. The parsing mirrors loadOstanList: "[]" keeps the list,
     * Show_all goes at 0, and "null" values are skipped.
     */
    private void loadShahrList() {

        String query;
        if (ostanS.equals("")) {
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads " +
                    "WHERE type = '" + type.replace("'", "''") + "' ORDER BY " + getResources().getString(R.string.fa_shahrak) + " ASC";

            Log.d(TAG, "createLists2: SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads " +
                    "WHERE type = '" + type.replace("'", "''") + "' ORDER BY " + getResources().getString(R.string.fa_shahrak) + " ASC");
        }
        else{
            // quotes in the state name are doubled so they stay inside the SQL literal
            query = "SELECT DISTINCT " + getResources().getString(R.string.fa_shahrak) + " FROM ads " +
                    "WHERE type = '" + type.replace("'", "''") + "' AND " + getResources().getString(R.string.fa_ostan) + " = '" + ostanS.replace("'", "''") + "' ORDER BY " + getResources().getString(R.string.fa_shahrak) + " ASC";
        }
        db_read task = new db_read(query) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();

                    Log.e("shahrs", response);
                    if (response.equals("[]")) {
                    } else {
                        JSONArray array = new JSONArray(response);
                        // Cleared only after the response parsed as a non-empty answer, so a
                        // failed load leaves the previous entries.
                        shahrs.clear();
                        shahrs.add(new Shahr(0, getResources().getString(R.string.Show_all)));
                        for (int i=0; i<array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (!jsonObject.getString(getResources().getString(R.string.fa_shahrak)).equals("null")) {
                                shahrs.add(new Shahr(i + 1, jsonObject.getString(getResources().getString(R.string.fa_shahrak))));
                                Log.e("shahr", array.getString(i));
                            }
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
     * Re-reads the saved name for the drawer header on each resume, so edits made in
     * ProfileActivity show on return.
     */
    @Override
    protected void onResume() {
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        navName.setText(FormatHelper.toFaEnNumber(language, " " + sh.getString("name", "")));

        super.onResume();

        // updateConfiguration changes what getResources returns from here on, so the town text and
        // hint below are read in the chosen language; an empty or unknown language leaves the
        // locale alone.
        if (language.equals("persian")) {

            Locale locale = new Locale("fa");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }
        else if (language.equals("english")) {
            Locale locale = new Locale("en");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }
        else if (language.equals("russian")) {
            Locale locale = new Locale("ru");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }
        else if (language.equals("arabic")) {
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }

        town = getResources().getString(R.string.shahrak);
        if(type.equals("2")) {
            searchEt.setHint(R.string._jostojo3);
            town = getResources().getString(R.string.shahrak);
        }
        else if(type.equals("3")) {
            searchEt.setHint(R.string._jostojo4);
            town = getResources().getString(R.string.shahrak);
        }

        /////////////////////////  set counter  ///////////////////////////

        long counter=sh.getLong("PREF_KEY_NEW_VIP_COOP",0)+sh.getLong("PREF_KEY_NEW_VIP_SANG",0);
        Log.d(TAG, "onResume: "+counter);
        txtCounter.setText(String.valueOf(counter));
        if (counter>0){
            frmMain.setVisibility(View.VISIBLE);
        }else {
            frmMain.setVisibility(View.GONE);
        }
        long hambaz=sh.getLong("PREF_KEY_NEW_FACTORY_COUNT",0);
        long nabz=sh.getLong("PREF_KEY_NEW_MAIN_COUNT",0);
        long newPrivateMsg=sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE",0);
        long newPublicMsg=sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE",0);
        long shope=sh.getLong("PREF_KEY_NEW_STOREHOUSE",0);
        long newProductCount=sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT",0);
        // The drawer badges add several counters together, for example 2 private and 3 public
        // messages show 5 on the message item.
        setMenuCounter(R.id.nav_msg_box, newPrivateMsg + newPublicMsg);

        setMenuCounter(R.id.nav_newest_ads, hambaz + nabz + shope);

        setMenuCounter(R.id.nav_newest_product,newProductCount);

    }

    /**
     * Each menu item passed here needs an action view that contains txtCounter and frmMain. At 0
     * or below, the text is cleared and the frame hidden, so no badge reading "0" is shown.
     */
    private void setMenuCounter(@IdRes int itemId, long count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.txtCounter);
        FrameLayout frmMain = (FrameLayout) navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.frmMain);
        view.setText(count > 0 ? String.valueOf(count) : null);
        frmMain.setVisibility(count>0?View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the ads of this type with status 1 and showPhone 1, in position order. Rows with an
     * empty or "null" name are dropped; each kept row becomes a single Factory object added to
     * both lists. A "[]" answer leaves both lists as they were, and a parse failure shows a
     * connection error toast.
     */
    private void Search () {
        db_read task = new db_read("SELECT * FROM ads WHERE type = '" + type.replace("'", "''") + "' " +
                "AND status = 1 AND showPhone = 1 ORDER BY position ASC") {
            @Override
            protected void onPostExecute(String result) {
                try {
                    String response = result.trim();

                    Log.e("messageList", response);
                    if (response.equals("[]")) {
                    }
                    else {
                        JSONArray array = new JSONArray(response);
                        // Both lists are cleared together so factoryList stays a subset of
                        // allFactories.
                        factoryList.clear();
                        // a load repeated while typing replaces the list, not adds to it
                        allFactories.clear();
                        for (int i=0; i<array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // The name, ostan and shahr keys come from string resources, the same
                            // ones used in the ostan and shahr queries.
                            if (!jsonObject.getString(getResources().getString(R.string.fa_senfiName)).equals("") && !jsonObject.getString(getResources().getString(R.string.fa_senfiName)).equals("null")) {
                                Factory factory = new Factory(jsonObject.getString("id"),
                                        jsonObject.getString(getResources().getString(R.string.fa_senfiName)),
                                        jsonObject.getString(getResources().getString(R.string.fa_ostan)),
                                        jsonObject.getString(getResources().getString(R.string.fa_shahrak))
                                );

                                factoryList.add(factory);
                                allFactories.add(factory);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // no answer, or not a list: say so rather than show an empty list
                    Toast.makeText(con, R.string.connectionError, Toast.LENGTH_SHORT).show();
                }
                // what was typed while the list loaded narrows it now
                if (searchEt.getText().length() > 0) {
                    filterFactories();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    /**
     * A row is kept when all three tests pass. Its name contains the typed text, ignoring case,
     * after Arabic-Indic digits become ASCII. Its ostan equals ostanS exactly, or ostanS is empty.
     * Its shahr contains cityS, or cityS is empty. Empty typed text matches every name, because
     * contains("") is true.
     */
    private void filterFactories () {
        String s = arabicToDecimal(searchEt.getText().toString());
        factoryList.clear();
        for (int i = 0; i < allFactories.size(); i++) {
            if(allFactories.get(i).getName().toLowerCase().contains(s.toLowerCase()) &&
                    (allFactories.get(i).getOstan().equals(ostanS) || ostanS.equals(""))&&
                    (allFactories.get(i).getShahrak().contains(cityS) || cityS.equals(""))) {
                factoryList.add(allFactories.get(i));
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each Arabic-Indic digit (U+0660 to U+0669) and each extended Arabic-Indic digit (U+06F0
     * to U+06F9) to the ASCII digit of the same value, and copies every other character unchanged.
     * The length is kept, so the index of every character is preserved.
     */
    private static String arabicToDecimal(String s) {
        char[] chars = new char[s.length()];
        for(int i=0;i<s.length();i++) {
            char ch = s.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669) {
                // Subtracting the gap between the two ranges, for example 0x0663 - (0x0660 - '0'),
                // gives '3'; 0x06F5 gives '5' on the next branch.
                ch -= 0x0660 - '0';
                chars[i] = ch;
            }
            else if (ch >= 0x06F0 && ch <= 0x06F9) {
                ch -= 0x06F0 - '0';
                chars[i] = ch;
            }
            else {
                chars[i] = ch;
            }
        }
        return new String(chars);
    }

    /**
     * A spinner item: toString returns the name, which is what ArrayAdapter puts in each row.
     * compareTo orders items by id, with Show_all at 0 first.
     */
    private class Ostanh implements Comparable<Ostanh>{

        private String ostanName;
        private int ostanID;

        public Ostanh(int ostanID, String ostanName) {
            super();
            this.ostanID = ostanID;
            this.ostanName = ostanName;
        }

        public int getOstanhID() {
            return ostanID;
        }

        public String getOstanhName() {
            return ostanName;
        }

        public String toString() {
            return ostanName;
        }

        public int compareTo(Ostanh other) {
            return this.getOstanhID() - other.getOstanhID();
        }
    }

    /**
     * Same shape as Ostanh, for the shahr spinner; its name is what the row displays and what
     * cityS receives.
     */
    private class Shahr implements Comparable<Shahr>{

        private String shahrName;
        private int shahrID;

        public Shahr(int shahrID, String shahrName) {
            super();
            this.shahrID = shahrID;
            this.shahrName = shahrName;
        }

        public int getShahrID() {
            return shahrID;
        }

        public String getShahrName() {
            return shahrName;
        }

        public String toString() {
            return shahrName;
        }

        public int compareTo(Shahr other) {
            return this.getShahrID() - other.getShahrID();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest; 10dp at
     * density 1.5 gives 15.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Adds gaps around grid cells so that every column ends up the same width. With includeEdge,
     * the outer edges also get the full spacing; without it, only the gaps between cells do.
     * Integer division splits the spacing among the columns.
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
                // With spanCount 2 and spacing 20, column 1 gets left 20 - 20/2 = 10 and right
                // 2*20/2 = 20, and column 0 gets left 20 and right 10, so each gap between columns
                // sums to 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; every other row's top gap comes from the
                // bottom gap of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already
     * closed.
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
     * Opens the screen for the chosen item, then always closes the drawer and returns true so the
     * item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_order_list) {
            startActivityForResult(new Intent(con, OrdersActivity.class), ConstValue.backResult);
        } else if (id == R.id.nav_contact_us) {
            startActivityForResult(new Intent(con, ContactUsActivity.class), ConstValue.backResult);
        }
        else if (id == R.id.nav_language) {
            // Clearing the language sends the user back through FirstActivity to choose one again;
            // setResult comes before finish so the caller receives RESULT_OK.
            SharedPreferences.Editor editor = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE).edit();
            editor.putString("language", "");
            editor.apply();
            Intent intent = new Intent(con, FirstActivity.class);
            setResult(Activity.RESULT_OK);
            finish();
            startActivityForResult(intent, ConstValue.backResult);
        }
        else if (id == R.id.nav_msg_box) {
            startActivityForResult(new Intent(con, InboxActivity.class), ConstValue.backResult);
        }
        else if (id == R.id.nav_exit) {
            // Marks the user as logged out in preferences before ExitActivity.exit runs and
            // FirstActivity starts.
            sh.edit().putBoolean("loged in", false).apply();
            Intent intent = new Intent(con, FirstActivity.class);
            ExitActivity.exit(con);
            startActivityForResult(intent, ConstValue.backResult);
        }
        else if (id == R.id.nav_products) {
            startActivityForResult(new Intent(con, ProductsActivity.class), ConstValue.backResult);
        }
        else if (id == R.id.nav_newest_product) {
            // The newest-products screen opens only when its counter is above 0; otherwise a toast
            // reports that nothing was found.
            if (sh.getLong("PREF_KEY_NEW_PRODUCT_COUNT", 0) > 0) {
                startActivityForResult(new Intent(con, NewestProductActivity.class), ConstValue.backResult);
            }
            else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.nav_newest_ads) {
            // The same three counters that make up the badge on this item decide whether the
            // screen opens.
            if (sh.getLong("PREF_KEY_NEW_FACTORY_COUNT", 0) + sh.getLong("PREF_KEY_NEW_MAIN_COUNT", 0)+sh.getLong("PREF_KEY_NEW_STOREHOUSE", 0) > 0) {
                startActivityForResult(NewAdsActivity.newIntent(this), ConstValue.backResult);
            }
            else {
                Toast.makeText(con, getResources().getString(R.string.noItemFound), Toast.LENGTH_SHORT).show();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Toggles the drawer; a public void method taking a View is the form a layout android:onClick
     * attribute requires.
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
     * Adds item click and long-click callbacks to a RecyclerView by setting the view-level
     * listeners on each child as it attaches. The instance is stored in the view's tag, so there
     * is at most one per RecyclerView and addTo returns the existing one.
     */
    public static class ItemClickSupport {
        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;

        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            // The tag lets addTo and removeFrom find this instance again from the RecyclerView
            // alone.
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

        /**
         * Turns a click on a child into its adapter position before calling the item listener; if
         * no item listener is set, nothing is called.
         */
        private  View.OnClickListener mOnClickListener = new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
            }
        };

        private  View.OnLongClickListener mOnLongClickListener = new  View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
                // Returning false without a listener leaves the long press unconsumed.
                return false;
            }
        };

        private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Listeners are attached only when a child attaches and only if a callback is
                // already set, so callbacks set later reach only children that attach afterwards.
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
         * Removing the attach listener and the tag lets a later addTo create a fresh instance;
         * listeners already set on attached children stay on them.
         */
        private void detach(RecyclerView view) {
            view.removeOnChildAttachStateChangeListener(mAttachListener);
            view.setTag(R.id.item_click_support, null);
        }

        public  interface OnItemClickListener {

            public void onItemClicked(RecyclerView recyclerView, int position, View v);
        }

        public  interface OnItemLongClickListener {

            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
        }
    }

}
