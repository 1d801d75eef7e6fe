/*
 * Runs the sign-up form that registers a new user through a Retrofit call. In onCreate, the saved
 * "language" preference sets the locale and theme before the layout is inflated. A spinner is then
 * filled with six activity-field labels and preselected from the saved "type", and each confirm
 * tap copies the form into instance fields that valid() and register() read. On a successful
 * response, the login flag, name, number, ostan, selected label and server id are written to the
 * "Mr.Stone" preferences and MainActivity opens. The spinner listener and the adapter share
 * selectedItemCity, so the open dropdown highlights the current choice.
 */
package com.mimenix.mrstone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.Model.User;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.ResponseModel.RegisterResponseModel;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.Conection;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity2 extends BaseActivity {

    String language;
    SharedPreferences sh;

    /**
     * Builds a Locale from the code and writes it into the resources configuration, so later
     * getString calls and layout inflation use that language; onCreate calls it before
     * setContentView and before the spinner labels are read.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it applies to the window; an empty or
        // unknown "language" value (the default is "") falls through to Persian and keeps the
        // activity's existing theme.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        language = sh.getString("language", "");
        Log.d("TAG", "onCreate: " + language);
        if (language.equals("english")) {
            setLocale("en");
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            setLocale("ru");
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            setLocale("ar");
            super.setTheme(R.style.AppTheme4);
        } else {
            setLocale("fa");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        con = this;
        shahrs = new ArrayList<>();
        shahrs.clear();
        // Position 0 holds a prompt label that valid() rejects, so only positions 1 to 5 are real
        // choices; each Shahr id equals its list position.
        shahrs.add(new Shahr(0, getResources().getString(R.string.fildOfActivity)));
        shahrs.add(new Shahr(1, getResources().getString(R.string.toolidkonande)));
        shahrs.add(new Shahr(2, getResources().getString(R.string.anbardar)));
        shahrs.add(new Shahr(3, getResources().getString(R.string.daftarForoosh)));
        shahrs.add(new Shahr(4, getResources().getString(R.string.madandar)));
        shahrs.add(new Shahr(5, getResources().getString(R.string.moshtari)));
        shahr_Spinner = (Spinner) findViewById(R.id.abadSp);
        // Both overrides apply the IRANSANS asset font to the closed view and to every dropdown
        // row, loading the Typeface again on each call.
        shahrArrayAdapter = new ArrayAdapter<Shahr>(getApplicationContext(), R.layout.simple_spinner_item, shahrs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                ((TextView) v).setTypeface(typeface);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                ((TextView) view).setTypeface(typeface);
                // The row whose position equals selectedItemCity gets inverted colours: after
                // choosing position 3, row 3 is drawn white on colorPrimary and the others
                // colorPrimary on white. Before any selection, -1 matches no row.
                if (position == selectedItemCity)
                    view.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                else
                    view.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                if (position == selectedItemCity)
                    ((TextView) view).setTextColor(ContextCompat.getColor(con, R.color.white));
                else
                    ((TextView) view).setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));

                return view;


            }
        };

        shahrArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        shahr_Spinner.setAdapter(shahrArrayAdapter);
        shahr_Spinner.setOnItemSelectedListener(shahr_listener);

        // The launching Intent must carry a "num" extra; getExtras returns null when the Intent
        // has no extras at all.
        Bundle extras = getIntent().getExtras();
        phone = extras.getString("num");

        // Already-registered users are forwarded to MainActivity with the back stack cleared.
        // finish() does not return from onCreate, so the rest of the setup below still runs on the
        // finishing activity.
        if (sh.getBoolean("loged in", false)) {
            Intent intent = new Intent(con, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ConstValue.backResult);
            finish();
        }
        nameEt = (EditText) findViewById(R.id.nameEt);
        edtPass = (EditText) findViewById(R.id.edtPass);
        edtRePass = (EditText) findViewById(R.id.edtRePass);
        typeEt = (TextView) findViewById(R.id.typeEt);
        // register() saves the selected label as "type", and here it is compared against the
        // current locale's strings. A label saved under another language matches none of them and
        // leaves the spinner at the prompt position 0.
        String savedType = sh.getString("type", "");
        if (savedType.equals(getResources().getString(R.string.toolidkonande))) {
            shahr_Spinner.setSelection(1);
        } else if (savedType.equals(getResources().getString(R.string.anbardar))) {
            shahr_Spinner.setSelection(2);
        } else if (savedType.equals(getResources().getString(R.string.daftarForoosh))) {
            shahr_Spinner.setSelection(3);
        } else if (savedType.equals(getResources().getString(R.string.madandar))) {
            shahr_Spinner.setSelection(4);
        } else if (savedType.equals(getResources().getString(R.string.moshtari))) {
            shahr_Spinner.setSelection(5);
        }
        // The text view stands in for the spinner, so tapping it opens the spinner's popup.
        typeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shahr_Spinner.performClick();
            }
        });

        ostanEt = (EditText) findViewById(R.id.ostanEt);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a snapshot of the form for valid() and register(); dec is the selected
                // Shahr's toString, which is its label.
                name = nameEt.getText().toString().trim();
                type = "0";
                ostan = ostanEt.getText().toString().trim();
                pass = edtPass.getText().toString().trim();
                rePass = edtRePass.getText().toString().trim();
                dec = shahr_Spinner.getSelectedItem().toString().trim();

                if (valid()) {
                    register();
                }
            }
        });
    }

    EditText edtPass;
    private TextView typeEt;
    EditText edtRePass;
    private String type;
    private String pass;
    private String rePass;
    private String dec;

    public ArrayAdapter<Shahr> shahrArrayAdapter;
    private Context con;
    private String phone;
    private EditText nameEt;
    private Spinner shahr_Spinner;
    private ArrayList<Shahr> shahrs;
    private Button confirmBtn;
    private String name;
    private EditText ostanEt;
    private String ostan;
    private String id = "0";
    /**
     * Holds the last selected label other than Show_all; typeEt displays it.
     */
    private String cityS = "";
    /**
     * -1 means nothing has been selected yet; shahr_listener writes this field and getDropDownView
     * reads it.
     */
    int selectedItemCity = -1;


    /**
     * Mirrors each spinner selection into typeEt and records its position for the dropdown
     * highlight.
     */
    private AdapterView.OnItemSelectedListener shahr_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            Shahr shahr = (Shahr) shahr_Spinner.getItemAtPosition(position);
            String documentCity = shahr.getShahrName();
            typeEt.setText(documentCity);

            // When the chosen label equals the Show_all string, cityS keeps its previous value, so
            // typeEt goes on showing the earlier choice, or empty text on the first selection.
            if (!shahr.getShahrName().equals(getResources().getString(R.string.Show_all)))
                cityS = documentCity;
            typeEt.setText(cityS);
            selectedItemCity = position;
            Log.e("11111111111111", "1111111111");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Returns true as soon as Conection.isConnectingToInternet reports a connection. Otherwise it
     * shows a full-screen, non-cancelable dialog and returns false. The dialog's settings link
     * opens the wireless settings, and Refresh closes the dialog only once the check passes.
     */
    private boolean IsConnectedToNet() {
        if (Conection.isConnectingToInternet(con))
            return true;
        else {
            final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_net_dialog);
            dialog.setCancelable(false);
            TextView netSettingTv = (TextView) dialog.findViewById(R.id.netSettingTv);
            netSettingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent netIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(netIntent, ConstValue.backResult);
                }
            });
            Button refreshBtn = (Button) dialog.findViewById(R.id.refreshBtn);
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Conection.isConnectingToInternet(con))
                        dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, activity field
     * (position 0 is refused), ostan, empty password, then password match. The inputs are already
     * trimmed, so "abc" and "abc " count as equal.
     */
    private boolean valid() {
        if (name.isEmpty()) {
            Toast.makeText(con, "نام و نام خانوادگی را وارد نمایید", Toast.LENGTH_LONG).show();
            return false;
        }
        if (shahr_Spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(con, "زمینه فعالیت را انتخاب نمایید", Toast.LENGTH_LONG).show();
            return false;
        }
        if (ostan.isEmpty()) {
            Toast.makeText(con, "استان را وارد نمایید", Toast.LENGTH_LONG).show();
            return false;
        }
        if (pass.isEmpty()) {
            Toast.makeText(con, "رمز عبور را وارد نمایید", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!pass.equals(rePass)) {
            Toast.makeText(con, getResources().getString(R.string.compairPassWarning), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    /**
     * Shows a progress dialog until either callback fires, then builds the User. The language
     * mapping mirrors onCreate, the description is the spinner label, and the type is always "0".
     */
    private void register() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا شکیبا باشید");
        progressDialog.show();
        User user = new User();
        user.setFullName(name);
        if (language.equals("english")) {
            user.setLanguage("en");
        } else if (language.equals("russian")) {
            user.setLanguage("ru");
        } else if (language.equals("arabic")) {
            user.setLanguage("ar");

        } else {
            user.setLanguage("fa");
        }
        user.setPhoneNumber(phone);
        user.setPassword(pass);
        user.setProvince(ostan);
        user.setDescription(dec);
        user.setType("0");

        Log.d("register ", "name : " + name + " lang:" + user.getLanguage() + " disc:" + type + " phone:" + phone + " ostan:" + ostan);
        try {
            // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on
            // the main thread, which is why they can touch dialogs and toasts directly.
            Call<RegisterResponseModel> call = new RetrofitProvide().getUserService().RegisterUser(user);
            call.enqueue(new retrofit2.Callback<RegisterResponseModel>() {
                @Override
                public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                    Log.d("responseCode", response.code() + "");
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {

                        // The server's user id is stored as a string. The "loged in" flag and
                        // "type" written here are what onCreate reads on the next launch to skip
                        // or prefill the form.
                        id = response.body().getUser().getId() + "";
                        SharedPreferences.Editor editor = sh.edit();
                        editor.putBoolean("loged in", true);
                        editor.putString("name", name);
                        editor.putString("number", phone);
                        editor.putString("ostan", ostan);
                        editor.putString("type", dec);
                        editor.putString("id", id);
                        editor.apply();
                        Toast.makeText(con, "با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(con, MainActivity.class);
                        startActivityForResult(intent, ConstValue.backResult);
                        finish();
                    } else {
                        Toast.makeText(RegisterActivity2.this, "در ارتباط با سرور به مشکل برخورده ایم لطفا مجددا تلاش فرمایید", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(RegisterActivity2.this, "در ارتباط با سرور به مشکل برخورده ایم لطفا مجددا تلاش فرمایید", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Pairs an int id with a display label. toString returns the label, so ArrayAdapter shows it
     * and getSelectedItem().toString() yields it. compareTo orders by id using subtraction, which
     * cannot overflow for the ids 0 to 5 used here.
     */
    private class Shahr implements Comparable<Shahr> {
        private int shahrID;
        private String shahrName;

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
}
