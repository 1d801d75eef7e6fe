/*
 * Loads one offer by id and shows it on a two-tab detail screen. onCreate picks a theme from the
 * saved language, binds every view, wires the back icon and both tab buttons, then calls GetInfo.
 * GetInfo sends a query that joins the proposals row to the poster's ads row, with the id from the
 * launching Intent as its parameter. The reply arrives asynchronously in onPostExecute as JSON
 * array text, and its first object fills the header, contact rows, quality, date, price fields and
 * image. The language read in onCreate is reused in that callback for every
 * FormatHelper.toFaEnNumber call and to choose the date style.
 */
package com.mimenix.mrstone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;

public class OfferDetailActivity extends BaseActivity
{

    /**
     * Offer id taken from the launching Intent. GetInfo sends it as the query's single parameter.
     */
    private String id;
    private TextView titleTv;
    private TextView txtDec1;
    private LinearLayout namell;
    private LinearLayout phonell;
    private LinearLayout tellll;
    private LinearLayout webll;
    private LinearLayout typell;
    private LinearLayout addll;
    /**
     * ll3 and ll4 are the two tab panels. After either tab button is pressed, one of them is
     * VISIBLE and the other GONE.
     */
    private LinearLayout ll3;
    private LinearLayout ll4;

    private TextView nameTv2;
    private TextView qualityTv;
    private TextView dateTv;
    private TextView priceTv;
    private TextView metrazhTv;
    private TextView abadTv;
    private ImageView imageIv;

    private TextView factName;
    private LinearLayout linFactName;
    private Button infoBtn;
    private Button productsBtn;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView tellTv;
    private TextView webTv;
    private TextView typeTv;
    private TextView addTv;

    SharedPreferences sh;
    /**
     * Read once in onCreate. It stays the empty string when no language has been saved.
     */
    String language;

    String TAG="taginfo";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Only "english", "russian" and "arabic" switch themes. Any other stored value, including
        // the empty default, keeps the activity's declared theme.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")){
            super.setTheme(R.style.AppTheme2);
        }else if (language.equals("russian")){
            super.setTheme(R.style.AppTheme3);
        }else if (language.equals("arabic")){
            super.setTheme(R.style.AppTheme4);
        }
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);

        ImageView backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Precondition: the starting Intent must carry extras. If getExtras() returns null, the
        // call on it throws here before any view is bound.
        id = getIntent().getExtras().getString("id");

        titleTv = findViewById(R.id.titleTv);
        txtDec1 = findViewById(R.id.txtDec1);
        nameTv2 = findViewById(R.id.nameTv2);
        priceTv = findViewById(R.id.priceTv);
        metrazhTv = findViewById(R.id.metrazhTv);
        abadTv = findViewById(R.id.abadTv);
        qualityTv = findViewById(R.id.qualityTv);
        dateTv = findViewById(R.id.dateTv);
        imageIv = findViewById(R.id.imageIv);

        factName = findViewById(R.id.factName);
        linFactName = findViewById(R.id.linFactName);
        infoBtn = findViewById(R.id.infoBtn);
        productsBtn = findViewById(R.id.productsBtn);
        nameTv = findViewById(R.id.nameTv);
        phoneTv = findViewById(R.id.phoneTv);
        tellTv = findViewById(R.id.tellTv);
        webTv = findViewById(R.id.webTv);
        typeTv = findViewById(R.id.typeTv);
        addTv = findViewById(R.id.addTv);

        namell = findViewById(R.id.namell);
        phonell = findViewById(R.id.phonell);
        tellll = findViewById(R.id.tellll);
        webll = findViewById(R.id.webll);
        typell = findViewById(R.id.typell);
        addll = findViewById(R.id.addll);

        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);

        // Both tab listeners mirror each other: the pressed button gets the active background and
        // white text, the other gets the inactive look, and the matching panel is shown. The
        // starting tab comes from the layout.
        infoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                infoBtn.setBackgroundResource(R.drawable.active_tab);
                infoBtn.setTextColor(getResources().getColor(R.color.white));
                productsBtn.setBackgroundResource(R.drawable.deactive);
                productsBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.GONE);
            }
        });

        productsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                productsBtn.setBackgroundResource(R.drawable.active_tab);
                productsBtn.setTextColor(getResources().getColor(R.color.white));
                infoBtn.setBackgroundResource(R.drawable.deactive);
                infoBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll4.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
            }
        });

        // Called last, after every view field is assigned, because the asynchronous callback
        // writes to those fields.
        GetInfo();

    }

    private void GetInfo()
    {
        // Several column names come from string resources, so the columns selected depend on the
        // current resource configuration. The same resource keys are used when reading the JSON,
        // which keeps query and parsing matched. With the LEFT JOIN, a proposal without an ads row
        // still returns a row, with null ads columns.
        String sql = "SELECT proposals.*, ads." + getResources().getString(R.string.fa_senfiName) + ", ads.tell, ads." + getResources().getString(R.string.fa_address) + ", ads." + getResources().getString(R.string.fa_modirName) + ", ads.modirPhone, ads." + getResources().getString(R.string.fa_modirSales) + ", ads.modirSalesPhone, ads." + getResources().getString(R.string.fa_omoorMali) + ", ads.omoorMaliNum, ads.web, " +
                "ads.position, ads.lat, ads.lng, ads." + getResources().getString(R.string.fa_details) + ", ads.type AS ads_type " +
                "FROM proposals " +
                "left JOIN ads ON proposals.user_id = ads.user_id " +
                "WHERE proposals.id = ? ";
        // The anonymous db_read subclass handles the reply in onPostExecute. The id is passed as a
        // separate argument beside the "?" placeholder rather than joined into the SQL text.
        new db_read(sql, id)
        {
            @Override
            protected void onPostExecute(String answer)
            {
                try
                {
                    // Trimmed so that surrounding whitespace does not break the "[]" comparison or
                    // JSON parsing.
                    String result = answer.trim();
                    Log.d(TAG, "GetInfo: "+"SELECT proposals.*, ads." + getResources().getString(R.string.fa_senfiName) + ", ads.tell, ads." + getResources().getString(R.string.fa_address) + ", ads." + getResources().getString(R.string.fa_modirName) + ", ads.modirPhone, ads." + getResources().getString(R.string.fa_modirSales) + ", ads.modirSalesPhone, ads." + getResources().getString(R.string.fa_omoorMali) + ", ads.omoorMaliNum, ads.web, " +
                            "ads.position, ads.lat, ads.lng, ads." + getResources().getString(R.string.fa_details) + ", ads.type AS ads_type " +
                            "FROM proposals " +
                            "INNER JOIN ads ON proposals.user_id = ads.user_id " +
                            "WHERE proposals.id = '" + id + "' ");
                    Log.e("info", result);

                    // With no matching offer the method returns quietly, leaving every view as the
                    // layout defines it and showing no toast.
                    if(result.equals("[]"))
                        return;

                    final JSONArray jsonArray = new JSONArray(result);

                    // Only the first row is used, even when the join returns more than one.
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Each getString throws JSONException if its key is missing. That aborts the
                    // rest of the binding and falls to the catch below, so views already filled
                    // stay filled.
                    final Factory factory = new Factory(
                            jsonObject.getString("id"),
                            jsonObject.getString(getResources().getString(R.string.fa_senfiName)),
                            jsonObject.getString("tell"),
                            jsonObject.getString(getResources().getString(R.string.fa_address)),
                            jsonObject.getString(getResources().getString(R.string.fa_modirName)),
                            jsonObject.getString("modirPhone"),
                            jsonObject.getString(getResources().getString(R.string.fa_modirSales)),
                            jsonObject.getString("modirSalesPhone"),
                            jsonObject.getString(getResources().getString(R.string.fa_omoorMali)),
                            jsonObject.getString("omoorMaliNum"),
                            jsonObject.getString("web"),
                            jsonObject.getString("position"),
                            jsonObject.getString("lat"),
                            jsonObject.getString("lng"),
                            jsonObject.getString(getResources().getString(R.string.fa_details))
                    );
                    factory.setType(
                            jsonObject.getString("ads_type"));

                    // Stored as the quality code that the switch further down maps to a label.
                    factory.setDarjeKeifi(jsonObject.getString("degree"));

                    Log.d(TAG, "GetInfo: "+jsonObject.toString());
                    titleTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getName()));

                    // A JSON null read through getString comes back as the text "null", so every
                    // optional row treats "", "null" and empty alike and hides its container
                    // instead of showing that text.
                    if(factory.getModirName().equals("") || factory.getModirName().equals("null") || factory.getModirName().isEmpty())
                        namell.setVisibility(View.GONE);
                    else
                        nameTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getModirName()));

                    txtDec1.setText(jsonObject.getString("info"));

                    if(factory.getName().equals("") || factory.getName().equals("null") || factory.getName().isEmpty())
                        linFactName.setVisibility(View.GONE);
                    else
                        factName.setText(FormatHelper.toFaEnNumber(language," " + factory.getName()));

                    if(factory.getModirPhone().equals("") || factory.getModirPhone().equals("null") || factory.getModirPhone().isEmpty())
                        phonell.setVisibility(View.GONE);
                    else
                        phoneTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getModirPhone()));

                    if(factory.getTell().equals("") || factory.getTell().equals("null") || factory.getTell().isEmpty())
                        tellll.setVisibility(View.GONE);
                    else
                        tellTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getTell()));

                    // The web row is shown or hidden based on the value from getAparat.
                    if(factory.getAparat().equals("") || factory.getAparat().equals("null") || factory.getAparat().isEmpty())
                        webll.setVisibility(View.GONE);
                    else
                        webTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getAparat()));

                    if(factory.getType().equals("") || factory.getType().equals("null") || factory.getType().isEmpty())
                        typell.setVisibility(View.GONE);
                    else
                    {
                        String type="";
                        // Codes "1", "2" and "3" map to labels. Any other non-empty code leaves
                        // type empty, so the row stays visible but shows only a leading space.
                        switch (factory.getType())
                        {
                            case "1":
                                type=getResources().getString(R.string.karkhane);
                                break;
                            case "2":
                                type=getResources().getString(R.string.madan);
                                break;
                            case "3":
                                type=getResources().getString(R.string.anbar);
                                break;
                        }
                        typeTv.setText(FormatHelper.toFaEnNumber(language," " + type));
                    }

                    if(factory.getAddress().equals("") || factory.getAddress().equals("null") || factory.getAddress().isEmpty())
                        addll.setVisibility(View.GONE);
                    else
                        addTv.setText(FormatHelper.toFaEnNumber(language," " + factory.getAddress()));

                    // Unlike the contact rows, an empty or "null" quality is not hidden; qualityTv
                    // just keeps its layout text. Codes "0" to "3" map to labels, and any other
                    // code sets a blank label.
                    if (!factory.getDarjeKeifi().equals("") && !factory.getDarjeKeifi().equals("null") && !factory.getDarjeKeifi().isEmpty()) {
                        String darje ="";
                        switch (factory.getDarjeKeifi()) {
                            case "0":
                                darje= getResources().getString(R.string.superb);
                                break;
                            case "1" :
                                darje= getResources().getString(R.string.momtaz);
                                break;
                            case "2":
                                darje= getResources().getString(R.string.d1);
                                break;
                            case "3":
                                darje= getResources().getString(R.string.d2);
                                break;
                        }
                        qualityTv.setText(FormatHelper.toFaEnNumber(language, " " + darje));
                    }

                    // The title column is also chosen through a string resource, so it must be
                    // among the proposals columns returned by the query.
                    nameTv2.setText(FormatHelper.toFaEnNumber(language," " + jsonObject.getString(getResources().getString(R.string.fa_title))));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateTime = jsonObject.getString("created_at");
                    Log.d(TAG, "GetInfo: " + dateTime);
                    // Only for "persian" is the raw "yyyy-MM-dd HH:mm:ss" text converted to a
                    // Persian calendar string. Every other language shows the stored text
                    // unchanged. If parsing fails, the raw text is kept.
                    if (language.equals("persian")){
                        try {
                            Date date = simpleDateFormat.parse(dateTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            PersianDate pdate = new PersianDate(cal.getTimeInMillis());
                            // Result has the form day name, day, month name, year, " - ",
                            // hour:minute. Hour and minute are not zero-padded, so a time of 09:05
                            // prints as 9:5.
                            dateTime = pdate.dayName() + " " +pdate.getShDay() + " "+ pdate.monthName() + " "+ pdate.getShYear() + " - "+ cal.getTime().getHours() +":"+cal.getTime().getMinutes() ;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    dateTv.setText(FormatHelper.toFaEnNumber(language, " " + dateTime));
                    // optString returns "" for a missing key instead of throwing, so these three
                    // fields never abort the binding. A missing key just shows a blank, and the
                    // check below reports it.
                    priceTv.setText(FormatHelper.toFaEnNumber(language," " + jsonObject.optString("price")));
                    metrazhTv.setText(FormatHelper.toFaEnNumber(language," " + jsonObject.optString("metrazh")));
                    abadTv.setText(FormatHelper.toFaEnNumber(language," " + jsonObject.optString("abad1")));

                    try {
                        // getString throws when "img" is absent. The local catch swallows that so
                        // the remaining code still runs, and imageIv keeps whatever the layout
                        // set.
                        Picasso.get().load(jsonObject.getString("img")).placeholder(R.drawable.logo).into(imageIv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the error toast when any of the four optional keys was missing, even
                    // though the rest of the screen was filled.
                    if (!jsonObject.has("price") || !jsonObject.has("metrazh") || !jsonObject.has("abad1") || !jsonObject.has("img")) {
                        Toast.makeText(OfferDetailActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    // Reached when the reply is not a JSON array, the array is empty, or a
                    // required key is missing. Views filled before the failing step keep their
                    // values.
                    e.printStackTrace();
                    Toast.makeText(OfferDetailActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
