/*
 * Collects the user's order details for one price row and submits them through Retrofit. onCreate
 * applies a theme and locale from the stored language before inflating. Then holder finds the
 * views and reads the user id, and onclickListener attaches handlers to those views, so that order
 * matters. A tap on confirm checks both fields, turns the "id" extra into an int and calls
 * sendOrder. sendOrder shows a progress dialog and posts the order asynchronously. On a body
 * status of 200 it shows a toast and goes back.
 */
package com.mimenix.mrstone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.ResponseModel.StatusResponseModel;
import com.mimenix.mrstone.UI.base.BaseActivity;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceListConfirm extends BaseActivity {
    /**
     * Its text is sent as metrazh and must not be blank.
     */
    private TextInputEditText metrazhEt;
    private TextInputEditText infoEt;
    private Button confirmBtn;
    ProgressDialog progressDialog;
    SharedPreferences sh;
    /**
     * User id read from the "id" preference in holder; it is "" when absent and is sent as is.
     */
    String userId;
    ImageView backIv;
    private Context con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        // Must run before super.onCreate so the theme applies and resources resolve in the chosen
        // locale before setContentView.
        handleLanguege();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricelist_confirm);
        con = this;
        // holder must come first, because onclickListener uses the confirmBtn and backIv
        // references it assigns.
        holder();
        onclickListener();

    }

    private void onclickListener() {

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are checked after trimming, but the untrimmed text is what gets
                // sent. Blank input only shows a fixed toast and sends nothing.
                if (!infoEt.getText().toString().trim().equals("") && !metrazhEt.getText().toString().trim().equals("")) {

                    // The "id" extra is the PriceList id set by the adapter. It must parse as an
                    // int, or parseInt throws NumberFormatException. sendOrder turns it back into
                    // a String.
                    int id=Integer.parseInt(getIntent().getExtras().getString("id"));
                    String metrazh = metrazhEt.getText().toString();
                    String info = infoEt.getText().toString();
                    sendOrder(id, metrazh, info);

                } else
                    Toast.makeText(con, "اطلاعات را تکمیل نمایید", Toast.LENGTH_LONG).show();

            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    private void holder(){
        userId = sh.getString("id", "");
        // Created once and reused for every send, with fixed message text.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("در حال ثبت سفارش ...");
        backIv=findViewById(R.id.backIv);
        metrazhEt=findViewById(R.id.metrazhEt);
        infoEt=findViewById(R.id.infoEt);
        confirmBtn=findViewById(R.id.confirmBtn);

    }
    /**
     * english, russian and arabic each set a theme. persian, english, russian and arabic each set
     * a locale. Any other value, including "" when unset, changes neither.
     */
    private void handleLanguege(){
        String  language=sh.getString("language","");

        if (language.equals( "english")) {
            super.setTheme(R.style.AppTheme2);
        }else if (language.equals( "russian")){
            super.setTheme(R.style.AppTheme3);
        }
        else if (language.equals( "arabic")){
            super.setTheme(R.style.AppTheme4);
        }
        // updateConfiguration changes this activity's Resources in place, so later getString calls
        // such as encounteredAProblem resolve in that locale.
        if (language.equals( "persian")) {
            Locale myLocale = new Locale("fa");
            Resources res =getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "english")) {
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "russian")) {
            Locale myLocale = new Locale("ru");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }
        else if (language.equals( "arabic")) {
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        }

    }


    /**
     * The int id goes back to a String, and all four values, including userId, are passed to
     * StoreOrder. enqueue runs the request asynchronously, so this method returns before any
     * result.
     */
    private void sendOrder(int id, String metrazh, String description) {

        // Shown before the request. Both callbacks dismiss it, whether the request succeeds or
        // fails.
        progressDialog.show();


        // A new RetrofitProvide is built for each send.
        RetrofitProvide retrofitProvide = new RetrofitProvide();

        Call<StatusResponseModel> call = retrofitProvide.getUserService().StoreOrder(String.valueOf(id), metrazh, description, userId);
        call.enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {

                progressDialog.dismiss();

                // Two checks apply: HTTP success first, then the status field in the body. Only a
                // body status of 200 counts as a placed order.
                if (response.isSuccessful()) {
                    Log.d("onResponse", "onResponse: " + response.body().getStatus());

                    if (response.body().getStatus() == 200) {
                        Toast.makeText(con, "سفارش شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();


                        // On success the screen closes and returns to whatever started it.
                        onBackPressed();
                    } else {
                        Toast.makeText(PriceListConfirm.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                        Log.d("onResponse", "onResponse eerror not 200 aaa" + response.body().getStatus());
                    }

                } else {
                    Log.d("onResponse", "onResponse eerror not 200  " + response.code());
                    Toast.makeText(PriceListConfirm.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("onResponse", "fiald" + t.getMessage());

                Toast.makeText(PriceListConfirm.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
