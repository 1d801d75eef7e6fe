/*
 * Shows the detail page for one proposal chosen by its id. onCreate applies a theme from the saved
 * language, binds the views and the two tab buttons, then calls GetInfo. GetInfo sends one query
 * that joins the proposal with the poster's ads row. When the answer arrives in the db_read
 * callback, it fills the page from the first row and hides each contact row whose value is empty
 * or the text "null". The language read in onCreate is shared with that callback, which passes it
 * with every displayed value to FormatHelper.toFaEnNumber and uses it to choose between a Persian
 * calendar date and the raw timestamp.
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

public class OfferKopDetailActivity extends BaseActivity {


    /**
     * Proposal id taken from the launching intent; it is the only argument handed to db_read with
     * the query.
     */
    private String id;
    /**
     * Saved language key, read once in onCreate; it picks the theme and the date format, and is
     * passed with every displayed value to FormatHelper.toFaEnNumber.
     */
    String language;
    private Button infoBtn, productsBtn;

    private TextView txtDec1, addTv, tellTv, webTv, nameTv2, dateTv, priceTv, madanTv, quantityTv, qualityTv,factName;
    private TextView nameTv, typeTv, phoneTv, titleTv;
    private LinearLayout namell, phonell, tellll, webll, typell, addll,linFactName;
    /**
     * ll3 is shown by infoBtn and ll4 by productsBtn; each click hides the other panel, so after
     * any click exactly one of the two is visible.
     */
    private LinearLayout ll3, ll4;
    private ImageView imageIv;
    SharedPreferences sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");

        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up; "persian", an empty value or any other string keeps the activity's default
        // theme.
        if (language.equals("english")) {
            setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            setTheme(R.style.AppTheme4);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_kop_details);

        final ImageView back = (ImageView) findViewById(R.id.backIv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // getExtras returns null for an intent with no extras, so every caller must supply an "id"
        // string extra before starting this screen.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");


        txtDec1 = (TextView) findViewById(R.id.txtDec1);
        factName=(TextView)findViewById(R.id.factName);
        linFactName=(LinearLayout)findViewById(R.id.linFactName);
        nameTv2 = (TextView) findViewById(R.id.nameTv2);
        priceTv = (TextView) findViewById(R.id.priceTv);
        quantityTv = (TextView) findViewById(R.id.quantityTv);
        madanTv = (TextView) findViewById(R.id.madanTv);
        qualityTv = (TextView) findViewById(R.id.qualityTv);
        dateTv = (TextView) findViewById(R.id.dateTv);

        imageIv = (ImageView) findViewById(R.id.imageIv);
        infoBtn = (Button) findViewById(R.id.infoBtn);
        productsBtn = (Button) findViewById(R.id.productsBtn);
        nameTv = (TextView) findViewById(R.id.nameTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        tellTv = (TextView) findViewById(R.id.tellTv);
        webTv = (TextView) findViewById(R.id.webTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        addTv = (TextView) findViewById(R.id.addTv);


        namell = (LinearLayout) findViewById(R.id.namell);
        phonell = (LinearLayout) findViewById(R.id.phonell);
        tellll = (LinearLayout) findViewById(R.id.tellll);
        webll = (LinearLayout) findViewById(R.id.webll);
        typell = (LinearLayout) findViewById(R.id.typell);
        addll = (LinearLayout) findViewById(R.id.addll);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);

        // Tab switch: the pressed button takes the active background and white text, the other
        // button takes the inactive look, and only the matching panel stays visible.
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoBtn.setBackgroundResource(R.drawable.active_tab);
                infoBtn.setTextColor(getResources().getColor(R.color.white));
                productsBtn.setBackgroundResource(R.drawable.deactive);
                productsBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.GONE);
            }
        });

        productsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productsBtn.setBackgroundResource(R.drawable.active_tab);
                productsBtn.setTextColor(getResources().getColor(R.color.white));
                infoBtn.setBackgroundResource(R.drawable.deactive);
                infoBtn.setTextColor(getResources().getColor(R.color.grey2));
                ll4.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
            }
        });


        // Called after every view field is bound, because its callback writes into those fields.
        GetInfo();
    }


    private void GetInfo() {
        // Columns wrapped in getResources().getString take their names from string resources, and
        // the same resource keys are used again below to read the JSON, which keeps the SELECT and
        // the parsing in step. ads.type is aliased to ads_type so it is read under a key that no
        // proposals column can share. Because the join is on user_id, a user with several ads rows
        // yields several rows for one proposal.
        String SQL = "SELECT proposals.*, ads." + getResources().getString(R.string.fa_senfiName) + ", ads.tell, " +
                "ads." + getResources().getString(R.string.fa_address) + ", ads." + getResources().getString(R.string.fa_modirName) + ", ads.modirPhone, " +
                "ads." + getResources().getString(R.string.fa_modirSales) + ", ads.modirSalesPhone, ads." + getResources().getString(R.string.fa_omoorMali) + ", ads.omoorMaliNum, " +
                "ads.web, ads.position, ads.lat, ads.lng, ads." + getResources().getString(R.string.fa_details) + ", ads.type AS ads_type " +
                "FROM proposals INNER JOIN ads ON proposals.user_id = ads.user_id " +
                "WHERE proposals.id = ? ";

        // The query has a single ? placeholder, and this.id is the one value passed with it.
        db_read read = new db_read(SQL, this.id) {
            @Override
            protected void onPostExecute(String answer) {
                try {
                    String response = answer.trim();
                    Log.e("info", response);
                    // An empty result returns silently and leaves every view as inflated, with no
                    // message.
                    if (response.equals("[]")) {
                        return;
                    }

                    JSONArray jsonArray = new JSONArray(response);


                    try {

                        // Only the first row is read; any further rows from the user_id join are
                        // ignored.
                        JSONObject obj = jsonArray.getJSONObject(0);


                        // Each getString here throws JSONException when its key is absent, which
                        // skips all view filling and shows the problem toast. A JSON null comes
                        // back as the text "null", which is why the checks below also test for
                        // "null".
                        Factory factory = new Factory(obj.getString("id")
                                , obj.getString(getResources().getString(R.string.fa_senfiName))
                                , obj.getString("tell")
                                , obj.getString(getResources().getString(R.string.fa_address))
                                , obj.getString(getResources().getString(R.string.fa_modirName))
                                , obj.getString("modirPhone")
                                , obj.getString(getResources().getString(R.string.fa_modirSales))
                                , obj.getString("modirSalesPhone")
                                , obj.getString(getResources().getString(R.string.fa_omoorMali))
                                , obj.getString("omoorMaliNum")
                                , obj.getString("web")
                                , obj.getString("position")
                                , obj.getString("lat")
                                , obj.getString("lng")
                                , obj.getString(getResources().getString(R.string.fa_details)));

                        factory.setType(obj.getString("ads_type"));
                        // degree is a proposals column; it is copied into the Factory so the
                        // quality check below reads it through getDarjeKeifi.
                        factory.setDarjeKeifi(obj.getString("degree"));

                        txtDec1.setText(obj.getString("info"));

                        try {
                            // An empty or "null" value hides the whole row. A shown value gets a
                            // leading space before formatting, and the modirName value fills both
                            // nameTv and titleTv.
                            if (factory.getModirName().equals("") || factory.getModirName().equals("null") || factory.getModirName().isEmpty()) {
                                namell.setVisibility(View.GONE);
                            } else {
                                nameTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getModirName()));
                                titleTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getModirName()));
                            }


                            if (factory.getName().equals("")||factory.getName().equals("null")||factory.getName().isEmpty()) {
                                linFactName.setVisibility(View.GONE);
                            } else {
                                factName.setText(FormatHelper.toFaEnNumber(language, " " + factory.getName()));

                            }

                            if (factory.getModirPhone().equals("") || factory.getModirPhone().equals("null") || factory.getModirPhone().isEmpty()) {
                                phonell.setVisibility(View.GONE);
                            } else {
                                phoneTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getModirPhone()));
                            }

                            if (factory.getTell().equals("") || factory.getTell().equals("null") || factory.getTell().isEmpty()) {
                                tellll.setVisibility(View.GONE);
                            } else {
                                tellTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getTell()));
                            }

                            if (factory.getAparat().equals("") || factory.getAparat().equals("null") || factory.getAparat().isEmpty()) {
                                webll.setVisibility(View.GONE);
                            } else {
                                webTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getAparat()));
                            }


                            // Type codes "1", "2" and "3" map to string resources. Any other
                            // non-empty code leaves type as "", so the row stays visible with only
                            // the leading space in it.
                            if (factory.getType().equals("") || factory.getType().equals("null") || factory.getType().isEmpty()) {
                                typell.setVisibility(View.GONE);
                            } else {
                                String type = "";
                                switch (factory.getType()) {
                                    case "1":
                                        type = getResources().getString(R.string.karkhane);
                                        break;

                                    case "2":
                                        type = getResources().getString(R.string.madan);
                                        break;

                                    case "3":
                                        type = getResources().getString(R.string.anbar);
                                        break;
                                }
                                typeTv.setText(FormatHelper.toFaEnNumber(language, " " + type));
                            }

                            if (factory.getAddress().equals("") || factory.getAddress().equals("null") || factory.getAddress().isEmpty()) {
                                addll.setVisibility(View.GONE);
                            } else {
                                addTv.setText(FormatHelper.toFaEnNumber(language, " " + factory.getAddress()));
                            }


                            // Unlike the rows above, an empty degree hides nothing and qualityTv
                            // keeps its layout text. Codes "0" to "3" map to labels, and any other
                            // value shows a blank.
                            if (!factory.getDarjeKeifi().equals("") && !factory.getDarjeKeifi().equals("null") && !factory.getDarjeKeifi().isEmpty()) {
                                String degree = "";
                                switch (factory.getDarjeKeifi()) {
                                    case "0":
                                        degree = getResources().getString(R.string.superb);
                                        break;
                                    case "1":
                                        degree = getResources().getString(R.string.momtaz);
                                        break;

                                    case "2":
                                        degree = getResources().getString(R.string.d1);
                                        break;

                                    case "3":
                                        degree = getResources().getString(R.string.d2);
                                        break;
                                }
                                qualityTv.setText(FormatHelper.toFaEnNumber(language, " " + degree));
                            }


                            // The title key comes from the fa_title resource and is not in the
                            // explicit ads column list, so it is read from the proposals.* part of
                            // the row.
                            nameTv2.setText(FormatHelper.toFaEnNumber(language, " " + obj.getString(getResources().getString(R.string.fa_title))));
                            // Expects created_at as year-month-day hour:minute:second; parsing
                            // uses the device's default time zone.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            String createdAt = obj.getString("created_at");

                            // Only Persian users get the converted date; every other language
                            // shows created_at exactly as received, and a parse failure also keeps
                            // the raw string. Hours and minutes are not zero-padded, so 9 hours 5
                            // minutes prints as "9:5".
                            if (language.equals("persian")) {
                                try {
                                    Date date = formatter.parse(createdAt);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    PersianDate persianDate = new PersianDate(calendar.getTimeInMillis());
                                    createdAt = persianDate.dayName() + " " + persianDate.getShDay() + " " + persianDate.monthName() + " " + persianDate.getShYear() + " - " + calendar.getTime().getHours() + ":" + calendar.getTime().getMinutes();

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            dateTv.setText(FormatHelper.toFaEnNumber(language, " " + createdAt));

                            // optString returns "" for a missing key, so these fields show a lone
                            // space instead of throwing; the has checks below report the gap.
                            priceTv.setText(FormatHelper.toFaEnNumber(language, " " + obj.optString("price")));
                            quantityTv.setText(FormatHelper.toFaEnNumber(language, " " + obj.optString("ton")));
                            madanTv.setText(FormatHelper.toFaEnNumber(language, " " + obj.optString("name_madan")));

                            // getString("img") throws when the key is missing; catching it here
                            // lets the remaining lines run, and the has check below still shows
                            // the toast.
                            try {
                                Picasso.get()
                                        .load(obj.getString("img"))
                                        .into(imageIv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If any of these four keys is missing, the problem toast appears even
                            // though the rest of the page was filled.
                            if (!obj.has("price") || !obj.has("ton") || !obj.has("name_madan") || !obj.has("img")) {
                                Toast.makeText(OfferKopDetailActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // Reached from getJSONObject(0) or any getString above; views already
                            // set before the failing key keep their new values.
                            e.printStackTrace();
                            Toast.makeText(OfferKopDetailActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    // Reached when the answer cannot be parsed as a JSON array.
                    e.printStackTrace();
                    Toast.makeText(OfferKopDetailActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Starts the request; all view updates happen only inside onPostExecute.
        read.execute();
    }
}
