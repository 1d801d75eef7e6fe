/*
 * Collects a quantity-based offer from a form and stores it as a row in proposals with type 2,
 * then asks the server to send a notification. onCreate applies a theme from the saved language
 * before inflating the layout, fills the grade spinner and wires the confirm button. On confirm,
 * the fields are escaped into an INSERT that db_connect runs. An exact "successfully" reply
 * triggers sendNotifToFactory, and only a 200 status in its Retrofit reply finishes the screen.
 * The spinner listener updates bimehId, selectedItem and the karbordTv label, and the adapter uses
 * selectedItem to colour the chosen dropdown row.
 */
package com.mimenix.mrstone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.ResponseModel.StatusResponseModel;
import com.mimenix.mrstone.UI.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferBuyKopActivity extends BaseActivity {

    /**
     * Title, price and quantity are required on confirm, while madan and info may be left empty.
     */
    private TextInputEditText titleEt, priceEt, quantityEt, madanEt, infoEt;
    private Button confirmBtn;
    private TextView karbordTv;
    private Spinner bimeh_Spinner;
    public ArrayAdapter<Bimeh> bimehArrayAdapter;
    private ArrayList<Bimeh> bimehs;
    /**
     * Holds the chosen spinner position; -1 means no dropdown row is highlighted until the
     * listener has run once.
     */
    int selectedItem = -1;
    /**
     * Holds the value written to degree; its initial 0 equals the first entry's id, so an
     * untouched spinner submits 0.
     */
    private int bimehId = 0;
    /**
     * Assigned to this activity in onCreate and used for toasts, dialogs and ContextCompat colour
     * lookups.
     */
    private Context con;
    /**
     * Built once in onCreate and visible only during the notification request.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        // setTheme must come before super.onCreate and setContentView for the theme to apply to
        // the inflated views; an unmatched or empty language keeps the default theme.
        if (language.equals("english"))
            super.setTheme(R.style.AppTheme2);
        else if (language.equals("russian"))
            super.setTheme(R.style.AppTheme3);
        else if (language.equals("arabic"))
            super.setTheme(R.style.AppTheme4);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_offer_kop);

        con = OfferBuyKopActivity.this;

        progressDialog = new ProgressDialog(con);
        progressDialog.setMessage(getResources().getString(R.string.ordering));

        ImageView backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleEt = (TextInputEditText) findViewById(R.id.titleEt);
        priceEt = (TextInputEditText) findViewById(R.id.priceEt);
        quantityEt = (TextInputEditText) findViewById(R.id.quantityEt);
        madanEt = (TextInputEditText) findViewById(R.id.madanEt);
        infoEt = (TextInputEditText) findViewById(R.id.infoEt);

        bimehs = new ArrayList<>();

        // Ids 0 to 3 match the list positions, so bimehId and the spinner position agree.
        bimehs.add(new Bimeh(0, getResources().getString(R.string.superb)));
        bimehs.add(new Bimeh(1, getResources().getString(R.string.momtaz)));
        bimehs.add(new Bimeh(2, getResources().getString(R.string.d1)));
        bimehs.add(new Bimeh(3, getResources().getString(R.string.d2)));

        bimeh_Spinner = (Spinner) findViewById(R.id.karbordSp);
        // Row text comes from Bimeh.toString; both view overrides load the asset font again on
        // every call and apply it.
        bimehArrayAdapter = new ArrayAdapter<Bimeh>(getApplicationContext(), R.layout.simple_spinner_item, bimehs){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface myTypeface = Typeface
                        .createFromAsset(getAssets(),
                                "fonts/IRANSANS.TTF");
                ((TextView) v).setTypeface(myTypeface);
                return v;
            }


            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView = super.getDropDownView(position, convertView, parent);
                Typeface myTypeface = Typeface
                        .createFromAsset(getAssets(),
                                "fonts/IRANSANS.TTF");
                TextView mTextView = (TextView) mView;

                mTextView.setTypeface(myTypeface);
                // Both branches set colours because convertView may be a recycled row still
                // showing another position's highlight.
                if (position == selectedItem) {
                    mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    con, R.color.colorPrimary));
                    mTextView.setTextColor(
                            ContextCompat.getColor(
                                    con, R.color.white));
                } else {
                    mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    con, R.color.white));
                    mTextView.setTextColor(
                            ContextCompat.getColor(
                                    con, R.color.colorPrimary));
                }


                return mView;
            }


        };
        bimehArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        bimeh_Spinner.setAdapter(bimehArrayAdapter);

        bimeh_Spinner.setOnItemSelectedListener(bime_listener);

        karbordTv = (TextView) findViewById(R.id.karbordTv);
        // Tapping the label opens the spinner dropdown, and the selection listener then writes the
        // chosen name back onto it.
        karbordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimeh_Spinner.performClick();
            }
        });


        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = titleEt.getText().toString().trim();
                String price = priceEt.getText().toString().trim();
                String ton = quantityEt.getText().toString().trim();
                String madan = madanEt.getText().toString().trim();
                String info = infoEt.getText().toString().trim();


                // Example: title "A", price "10", quantity "" fails this check, but title "A",
                // price "10", quantity "3" with an empty madan passes.
                if (!title.equals("") && !price.equals("") && !ton.equals("")) {

                    SharedPreferences sharedPreferences = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("id", "");

                    // Escaped text goes into quoted literals; bimehId is quoted, type is fixed at
                    // 2, paid and display at 1, and the stored "id" value for userId is appended
                    // unquoted.
                    String sql = "INSERT INTO proposals (fa_title,price,ton,name_madan,info,degree,type,created_at,updated_at,paid,display,user_id) " +
                            "VALUES ('" + escapeSql(title) + "', '" + escapeSql(price) + "', '" + escapeSql(ton) + "', '" + escapeSql(madan) + "', '" + escapeSql(info) + "', '" + bimehId + "',2, now(), now() ,1,1," + userId + ")";

                    // onPostExecute gets the reply text; after trimming, only the exact string
                    // "successfully" continues to the notification, and anything else shows a
                    // hard-coded error toast.
                    new db_connect(sql) {
                        @Override
                        protected void onPostExecute(String answer) {
                            String msg = answer.trim();
                            Log.e("send msg", msg);
                            if (msg.equals("successfully")) {
                                sendNotifToFactory();
                            } else {
                                Toast.makeText(con, "خطا", Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                } else {
                    Toast.makeText(con, getResources().getString(R.string.fillAllInput), Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Doubles each backslash, then each single quote, so a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Reached only after a successful insert, so an error shown from here still leaves the row in
     * the table.
     */
    private  void sendNotifToFactory(){
        progressDialog.show();
        RetrofitProvide retrofitProvide = new RetrofitProvide();
        Call<StatusResponseModel> call = retrofitProvide.getUserService().sendNotifToFactory("یک پیشنهاد جدید ثبت شده است");
        // The call is queued asynchronously and Retrofit posts these callbacks to the main thread;
        // every path dismisses the progress dialog before showing its toast.
        call.enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()) {
                    StatusResponseModel model = response.body();
                    // Closing needs both an HTTP success and a body status of 200; otherwise the
                    // form stays open with encounteredAProblem.
                    if (model.getStatus() == 200) {
                        Toast.makeText(OfferBuyKopActivity.this, getResources().getString(R.string.insertSuccess), Toast.LENGTH_SHORT).show();
                        finish();
                    }else  {
                        Toast.makeText(OfferBuyKopActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(OfferBuyKopActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(OfferBuyKopActivity.this, getResources().getString(R.string.encounteredAProblem), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps bimehId for the insert, selectedItem for the dropdown colours and the karbordTv label
     * in step.
     */
    private AdapterView.OnItemSelectedListener bime_listener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            Bimeh bimeh = (Bimeh) bimeh_Spinner.getItemAtPosition(position);
            String bimenString = bimeh.getBimehName();
            bimehId = bimeh.getBimehID();
            karbordTv.setText(bimenString);
            selectedItem = position;


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Pairs a degree value with the name shown in the spinner.
     */
    private class Bimeh implements Comparable<Bimeh> {
        private int bimehID;
        private String bimehName;

        public Bimeh(int _id, String name) {
            bimehID = _id;
            bimehName = name;
        }

        public int getBimehID() {
            return bimehID;
        }

        public String getBimehName() {
            return bimehName;
        }


        @Override
        public String toString() {
            return bimehName;
        }


        @Override
        public int compareTo(Bimeh bimeh) {
            // Sorts by ascending id; ids between 0 and 3 keep the subtraction far from overflow.
            return this.getBimehID() - bimeh.getBimehID();
        }
    }


    /**
     * Builds a cancelable dialog from dialog_layout with no title bar, fills in the title and
     * body, and dismisses it when ok is tapped.
     */
    private void newDialog(String title, String body) {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(true);
        TextView tiletTv = (TextView) dialog.findViewById(R.id.titileTv);
        TextView bodyTv = (TextView) dialog.findViewById(R.id.bodyTv);
        tiletTv.setText(title);
        bodyTv.setText(body);
        Button okBtn = (Button) dialog.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
