/*
 * Shows one product's details and image gallery, for the product whose id arrives in the launching
 * intent's "id" extra. onCreate sets the theme from the saved "language", binds the views and
 * button listeners, then starts two database reads: GetInfo fills the text rows and GetGallery
 * fills the slider. The fields name, pdfFile and factoryId start at defaults and are filled only
 * in GetInfo's callback, and the buttons read them when clicked, so a click before the answer
 * arrives sends the defaults. onResume applies the locale and price-list icon for the saved
 * language, and onStop halts the slider's auto cycling.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The slider and page-change interfaces are implemented so this activity can be registered as a
 * listener in GetGallery; their callbacks do nothing.
 */
public class FProductDetailActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private String id;
    private SliderLayout imageSlider;
    private Context con;
    /**
     * factoryBtn opens the factory with factoryId, and btnPdf opens the product PDF built from
     * pdfFile.
     */
    private Button factoryBtn, btnPdf;
    ImageView priceListFab;
    /**
     * These defaults hold until GetInfo's answer is handled; factoryId stays "0" and name stays ""
     * if the query returns no row.
     */
    String name = "", sangRole = "", noFaravari = "", color = "", karbord = "", pdfFile = "", factoryId = "0", title = "", tozih = "";
    /**
     * Each LinearLayout wraps one label and its TextView, and GetInfo hides the whole row when
     * that value is empty or "null".
     */
    private LinearLayout sangRolell, noFaravarill, degreell, arzll, zekhamatll, colorll, karbordll, abad1ll,linDec;
    private TextView titleTv, sangRoleTv, noFaravariTv, degreeTv, arzTv, zekhamatTv, colorTv, karbordTv, abad1Tv,txtDec;
    SharedPreferences sh;
    /**
     * Read once in onCreate; an unsaved preference gives "", which matches no branch, so the
     * default theme and current locale stay in use.
     */
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, because the views
        // take their styling when they are inflated; "persian" and any other value keep the theme
        // the activity already has.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")){
            super.setTheme(R.style.AppTheme2);
        }else if (language.equals("russian")){
            super.setTheme(R.style.AppTheme3);
        }else if (language.equals("arabic")){
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fproduct_detail);
        con = this;

        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        linDec=findViewById(R.id.linDec);
        txtDec=findViewById(R.id.txtDec);
        titleTv = (TextView) findViewById(R.id.titleTv);
        sangRoleTv = (TextView) findViewById(R.id.sangRoleTv);
        noFaravariTv = (TextView) findViewById(R.id.noFaravariTv);
        degreeTv = (TextView) findViewById(R.id.degreeTv);
        arzTv = (TextView) findViewById(R.id.arzTv);
        zekhamatTv = (TextView) findViewById(R.id.zekhamatTv);
        colorTv = (TextView) findViewById(R.id.colorTv);
        karbordTv = (TextView) findViewById(R.id.karbordTv);
        abad1Tv = (TextView) findViewById(R.id.abad1Tv);
        btnPdf = (Button) findViewById(R.id.btnPdf);
        priceListFab = (ImageView) findViewById(R.id.priceListFab);
        sangRolell = (LinearLayout) findViewById(R.id.sangRolell);
        noFaravarill = (LinearLayout) findViewById(R.id.noFaravarill);
        degreell = (LinearLayout) findViewById(R.id.degreell);
        arzll = (LinearLayout) findViewById(R.id.arzll);
        zekhamatll = (LinearLayout) findViewById(R.id.zekhamatll);
        colorll = (LinearLayout) findViewById(R.id.colorll);
        karbordll = (LinearLayout) findViewById(R.id.karbordll);
        abad1ll = (LinearLayout) findViewById(R.id.abad1ll);
        // The launching intent must carry extras with an "id" string; it is spliced into both SQL
        // queries below.
        id = getIntent().getExtras().getString("id");
        Log.d("TAG", "onCreate: " + id);

        priceListFab = (ImageView) findViewById(R.id.priceListFab);
        priceListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, PriceListActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name",name);
                // Passes the current name, which is still "" if GetInfo has not finished yet.
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        factoryBtn = (Button) findViewById(R.id.factoryBtn);
        factoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, FactoryDetailActivity.class);
                // factoryId is the products row's ads_id once GetInfo has run, and "0" before
                // that.
                intent.putExtra("id", factoryId);
                startActivityForResult(intent, ConstValue.backResult);
            }
        });

        imageSlider = (SliderLayout) findViewById(R.id.slider);

        // The slider height is 70% of the screen width in pixels, so a 1080 px wide screen gives
        // 756 px, using integer division.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        imageSlider.getLayoutParams().height = width * 70 / 100;

        // Both reads write to separate views and fields, so neither depends on the other having
        // finished.
        GetInfo();
        GetGallery();

        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdfFile is appended to a fixed base path; GetInfo hides this button when the
                // column is empty or "null", and ACTION_VIEW lets the system pick an app to open
                // the file.
                String file = "http://www.panel.catalog.example/uploads/pdf/" + pdfFile;
                Log.d("TAG", "onClick: " + file);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(file));
                startActivityForResult(browserIntent, ConstValue.backResult);


            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Each branch sets the same configuration with a different language tag and loads that
        // language's price-list icon into priceListFab. Any other value, including "", leaves both
        // unchanged. GetInfo looks up its JSON column names through string resources, so the
        // locale in force when its answer is handled decides which columns it reads.
        if (language.equals("persian")){
            Locale locale = new Locale("fa");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
            Picasso.get().load(R.drawable.price_list).into(priceListFab);
        }else if (language.equals("english")){
            Locale locale = new Locale("en");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
            Picasso.get().load(R.drawable.ic_estelam_en).into(priceListFab);
        }else if (language.equals("russian")){
            Locale locale = new Locale("ru");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
            Picasso.get().load(R.drawable.ic_estelam_rusi).into(priceListFab);
        }else if (language.equals("arabic")){
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
            Picasso.get().load(R.drawable.ic_estelam_arabi).into(priceListFab);
        }
    }

    // Escapes a value so it stays inside its quoted SQL string literal
    private static String escapeSql(String value) {
        // A null value is passed through, so the caller's concatenation writes the text null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and single quotes are doubled, so a\b'c becomes a\\b''c and the
        // value cannot end the quoted literal early.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void GetGallery() {
        // Rows come back in ascending image id, and that order becomes the slide order.
        String sql = "SELECT * FROM product_images WHERE product_id = '" + escapeSql(id) + "' ORDER BY id ASC";
        db_read db = new db_read(sql) {
            @Override
            protected void onPostExecute(String answer) {
                try {
                    String result = answer.trim();
                    Log.e("gallery", result);
                    // An empty array "[]" means the product has no images: no slides are added and
                    // none of the slider settings below are applied.
                    if (!result.equals("[]")) {
                        JSONArray productsJ = new JSONArray(result);
                        // the slides keep the order of the query
                        HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
                        // If one entry fails to parse, the loop stops there, but the images
                        // collected before it are still turned into slides.
                        try {
                            for (int i = 0; i < productsJ.length(); i++) {
                                JSONObject obj = productsJ.getJSONObject(i);
                                // The key is the row index as a string ("0", "1", …) and the value
                                // is the fixed host followed by the row's img path.
                                url_maps.put(i + "", "http://panel.catalog.example" + obj.getString("img"));
                                Log.e("image", obj.getString("img"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This loop's name is a local variable that shadows the field, so the
                        // field set by GetInfo is left unchanged.
                        for (String name : url_maps.keySet()) {
                            CustomSliderView textSliderView = new CustomSliderView(con);
                            textSliderView
                                    .image(url_maps.get(name))
                                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                    .setOnSliderClickListener(FProductDetailActivity.this);
                            // Each slide carries its index key under "extra" in its bundle.
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle()
                                    .putString("extra", name);
                            imageSlider.addSlider(textSliderView);
                        }
                        // These settings are applied only after at least one slide exists; the
                        // duration is 5000 ms between automatic page changes.
                        imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        imageSlider.setCustomAnimation(new DescriptionAnimation());
                        imageSlider.setDuration(5000);
                        imageSlider.addOnPageChangeListener(FProductDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        db.execute();
    }

    private void GetInfo() {
        // Joins the product with its ads row through products.ads_id; only the first returned row
        // is read below.
        String sql = "SELECT products.*, ads.* FROM products INNER JOIN ads ON products.ads_id = ads.id WHERE products.id = '" + escapeSql(id) + "' ";
        db_read db = new db_read(sql) {
            @Override
            protected void onPostExecute(String answer) {
                try {
                    String result = answer.trim();
                    Log.e("info", result);

                    // With no matching row, every view stays as the layout defines it and the
                    // fields keep their defaults.
                    if (result.equals("[]")) {

                    } else {
                        Log.d("TAG", "GetInfo: " + result);
                        JSONArray arrayResult = new JSONArray(result);

                        try {
                            //Start Reading From Database Here

                            JSONObject object = arrayResult.getJSONObject(0);

                            Log.d("jsonobject", "GetInfo: " + object);
                            // The key comes from a string resource rather than a literal, so the
                            // column read depends on the active locale's value of
                            // R.string.fa_name.
                            name = object.getString(getResources().getString(R.string.fa_name));


                            title = object.getString(getResources().getString(R.string.fa_senfiName));
                            sangRole = object.getString(getResources().getString(R.string.fa_sangRole));
                            noFaravari = object.getString(getResources().getString(R.string.fa_noFaravari));
                            color = object.getString(getResources().getString(R.string.fa_color));
                            karbord = object.getString(getResources().getString(R.string.fa_karbord));
                            Log.d("TAG", "GetInfo: " + getResources().getString(R.string.fa_tozih));
                            // Html.fromHtml turns the stored HTML into plain text with the markup
                            // removed, and trim strips surrounding whitespace.
                            tozih = Html.fromHtml(object.getString(getResources().getString(R.string.fa_tozih))).toString().trim();
                            Log.d("jsonobject", "GetInfo: " + tozih);
                            pdfFile = object.getString("pdf_file");

                            // org.json's getString returns the text "null" for a JSON null, which
                            // is why "null" is checked here and in every check below.
                            if (pdfFile == null || pdfFile.equals("") || pdfFile.equals("null")){
                                btnPdf.setVisibility(View.GONE);
                            }else {
                                btnPdf.setVisibility(View.VISIBLE);
                            }
                            Log.d("TAG", "GetInfo: " + pdfFile);
                            String degreeS = object.getString("degree");
                            String arzS = object.getString("arz");
                            String zekhamatS = object.getString("zekhamat");
                            String abad1S = object.getString( getResources().getString(R.string.abad1));
                            // ads_id is kept as factoryId for the factory button's click handler.
                            factoryId = object.getString("ads_id");
                            Log.d("TAG", "GetInfo: " + factoryId);

                            // Type "2" and "3" each get their own button background; any other
                            // type keeps the layout's background.
                            String type = object.getString("type");
                            boolean madan = type.equals("2");
                            if (madan) {
                                factoryBtn.setBackgroundResource(R.drawable.madan_icon);
                            } else if (type.equals("3")) {
                                factoryBtn.setBackgroundResource(R.drawable.anbar_icon);
                            }

                            // A leading space is added before formatting, as with every value
                            // shown below.
                            titleTv.setText(FormatHelper.toFaEnNumber(language, " " + name));

                            if (tozih.equals("") || tozih.equals("null") || tozih.isEmpty()) {
                                linDec.setVisibility(View.GONE);
                            } else {
                                Log.d("TAG", "GetInfo: " + name);
                                txtDec.setText(tozih);
                                linDec.setVisibility(View.VISIBLE);
                            }

                            // The else branch only sets the text, so the row stays visible as the
                            // layout defines it.
                            if (sangRole.equals("") || sangRole.equals("null") || sangRole.isEmpty()) {
                                sangRolell.setVisibility(View.GONE);
                            } else {
                                sangRoleTv.setText(FormatHelper.toFaEnNumber(language, " " + sangRole));
                            }


                            if (noFaravari.equals("") || noFaravari.equals("null") || noFaravari.isEmpty()) {
                                noFaravarill.setVisibility(View.GONE);
                            } else {
                                noFaravariTv.setText(FormatHelper.toFaEnNumber(language, " " + noFaravari));
                            }

                            if (degreeS.equals("") || degreeS.equals("null") || degreeS.isEmpty()) {
                                degreell.setVisibility(View.GONE);
                            } else {
                                // Each comma-separated code "0" to "3" adds its string resource,
                                // and every code except the last is followed by a space and
                                // R.string.comma. Every code then gets a trailing space. For "0,2"
                                // this yields superb, " ", comma, " ", then d1, " ". An unknown
                                // code adds no text but still gets its separator.
                                String degree = "";
                                String[] degreeArr = degreeS.split(",");

                                for (int i = 0; i < degreeArr.length; i++) {
                                    if (degreeArr[i].equals("0"))
                                        degree += getResources().getString(R.string.superb);
                                    else if (degreeArr[i].equals("1"))
                                        degree += getResources().getString(R.string.momtaz);
                                    else if (degreeArr[i].equals("2"))
                                        degree += getResources().getString(R.string.d1);
                                    else if (degreeArr[i].equals("3"))
                                        degree += getResources().getString(R.string.d2);

                                    if (i != degreeArr.length - 1)
                                        degree += (" " + getResources().getString(R.string.comma));

                                    degree += " ";
                                }


                                degreeTv.setText(FormatHelper.toFaEnNumber(language, " " + degree));
                            }

                            if (arzS.equals("") || arzS.equals("null") || arzS.isEmpty()) {
                                arzll.setVisibility(View.GONE);
                            } else {
                                arzTv.setText(FormatHelper.toFaEnNumber(language, " " + arzS));
                            }


                            if (zekhamatS.equals("") || zekhamatS.equals("null") || zekhamatS.isEmpty()) {
                                zekhamatll.setVisibility(View.GONE);
                            } else {
                                zekhamatTv.setText(FormatHelper.toFaEnNumber(language, " " + zekhamatS));
                            }


                            if (color.equals("") || color.equals("null") || color.isEmpty()) {
                                colorll.setVisibility(View.GONE);
                            } else {
                                colorTv.setText(FormatHelper.toFaEnNumber(language, " " + color));
                            }


                            if (karbord.equals("") || karbord.equals("null") || karbord.isEmpty()) {
                                karbordll.setVisibility(View.GONE);
                            } else {
                                karbordTv.setText(FormatHelper.toFaEnNumber(language, " " + karbord));
                            }


                            if (abad1S.equals("") || abad1S.equals("null") || abad1S.isEmpty()) {
                                abad1ll.setVisibility(View.GONE);
                            } else {
                                abad1Tv.setText(FormatHelper.toFaEnNumber(language, " " + abad1S));
                                Log.d("testdime", "GetInfo: " +abad1S);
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
        db.execute();
    }


    /**
     * Returns true as soon as any reported network is in the CONNECTED state; it returns false
     * when the service or its network list is null or when none is connected.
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
        // The slider exists from onCreate, so the auto cycling can be stopped here whether or not
        // any slides were added.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * The callbacks from here to the end are required by the two listener interfaces and do
     * nothing.
     */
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
}
