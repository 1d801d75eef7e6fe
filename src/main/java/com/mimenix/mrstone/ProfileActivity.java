/*
 * Shows and edits the user's profile: the name and ostan text fields, plus a role picked from five
 * localized labels in a spinner. onCreate applies the theme for the saved language, fills the
 * spinner and wires the clicks, then calls getUserInfo to load the row for the stored phone
 * number. The shared type field carries the role from getUserInfo or the spinner listener into
 * Register, which writes every value back for that phone. A successful load or save also copies
 * the values into the Mr.Stone SharedPreferences, and a successful save closes the screen.
 */
package com.mimenix.mrstone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.ChangePass.ChangePass;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.Conection;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {

    private Context con;
    private TextView titleTv;
    private EditText nameEt, ostanEt;
    private TextView typeEt;
    private Button confirmBtn;
    String pid = "";
    private String name, phone, ostan, id, type;
    /**
     * Opened first in onCreate because the language check, the phone lookup and both result
     * handlers read or write it.
     */
    SharedPreferences sh;

    LinearLayout linChangePass;
    private Spinner shahr_Spinner;

    /**
     * Role entries with ids 0 to 4, added in that order; getUserInfo selects them by position, so
     * changing the order of the adds changes which role each setSelection index means.
     */
    private ArrayList<Shahr> shahrs;


    public ArrayAdapter<Shahr> shahrArrayAdapter;

    /**
     * Pairs a numeric id with a display label; the adapter shows the label and the id only affects
     * ordering.
     */
    private class Shahr implements Comparable<Shahr>{
        private int shahrID;
        private String shahrName;

        public Shahr(int shahrID, String shahrName){
            this.shahrID = shahrID;
            this.shahrName = shahrName;
        }

        public int getShahrID() {
            return shahrID;
        }

        public String getShahrName() {
            return shahrName;
        }

        /**
         * ArrayAdapter fills each row's TextView from toString, so the spinner shows the label.
         */
        @Override
        public String toString() {
            return shahrName;
        }

        /**
         * Orders by id difference, e.g. ids 1 and 3 give -2, so 1 sorts first; with ids 0 to 4 the
         * subtraction cannot overflow.
         */
        @Override
        public int compareTo(Shahr o) {
            return this.getShahrID()-o.getShahrID();
        }
    }

    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);

        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // keep the default theme; any other or missing language value keeps that default.
        language = sh.getString("language", "");
        if (language.equals("english"))
            super.setTheme(R.style.AppTheme2);
        else if (language.equals("russian"))
            super.setTheme(R.style.AppTheme3);
        else if (language.equals("arabic"))
            super.setTheme(R.style.AppTheme4);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate_inforamation);
        con = ProfileActivity.this;

        shahrs = new ArrayList<>();
        shahrs.clear();
        shahrs.add(new Shahr(0, getResources().getString(R.string.toolidkonande)));

        shahrs.add(new Shahr(1, getResources().getString(R.string.anbardar)));
        shahrs.add(new Shahr(2, getResources().getString(R.string.daftarForoosh)));
        shahrs.add(new Shahr(3, getResources().getString(R.string.madandar)));
        shahrs.add(new Shahr(4, getResources().getString(R.string.moshtari)));

        shahr_Spinner = (Spinner) findViewById(R.id.abadSp);


        // Overrides both row views to apply the bundled font, and in the drop-down inverts the
        // colours of the row at selectedItemCity.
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
                View row = super.getDropDownView(position, convertView, parent);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                ((TextView) row).setTypeface(typeface);

                // selectedItemCity starts at -1, so until the listener records a position every
                // drop-down row uses the plain white style.
                if (position == selectedItemCity) {
                    row.setBackgroundColor(ContextCompat.getColor(con, R.color.colorPrimary));
                    ((TextView) row).setTextColor(ContextCompat.getColor(con, R.color.white));
                } else {
                    row.setBackgroundColor(ContextCompat.getColor(con, R.color.white));
                    ((TextView) row).setTextColor(ContextCompat.getColor(con, R.color.colorPrimary));
                }

                return row;
            }
        };

        shahrArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        shahr_Spinner.setAdapter(shahrArrayAdapter);

        // The listener keeps type in step with the spinner; Register sends type as the description
        // column.
        shahr_Spinner.setOnItemSelectedListener(shahr_listener);


        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(getResources().getString(R.string.profile));
        nameEt = (EditText) findViewById(R.id.nameEt);
        typeEt = (TextView) findViewById(R.id.typeEt);
        // typeEt is the visible control for the role; tapping it opens the spinner's picker, and
        // the chosen label comes back through shahr_listener.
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
                // The fields are trimmed, so input made only of spaces counts as empty; phone and
                // id are re-read from preferences on each tap.
                name = nameEt.getText().toString().trim();
                ostan = ostanEt.getText().toString().trim();
                phone = sh.getString("number", "");
                id = sh.getString("id", "");


                if (name.isEmpty()) {
                    Toast.makeText(con, "نام و نام خانوادگی را وارد نمایید", Toast.LENGTH_LONG).show();
                } else if (ostan.isEmpty()) {
                    Toast.makeText(con, "استان را وارد نمایید", Toast.LENGTH_LONG).show();
                } else if (IsConnectedToNet()) {
                    Register();
                }
            }
        });
        linChangePass = (LinearLayout) findViewById(R.id.linChangePass);
        setOnclick();


        // phone must be set before getUserInfo, because the query binds it as its only parameter.
        phone = sh.getString("number", "");
        Log.d("TAG", "getUserInfo: " + phone);
        getUserInfo();
    }

    private void setOnclick() {
        linChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileActivity.this, ChangePass.class);
                startActivityForResult(i, ConstValue.backResult);
            }
        });

    }

    /**
     * Returns true only when connected; otherwise shows a full-screen dialog and returns false
     * right away, without waiting for the dialog.
     */
    private boolean IsConnectedToNet() {
        if (Conection.isConnectingToInternet(con)) {
            return true;
        } else {
            final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_net_dialog);
            // The dialog cannot be dismissed with back; it closes only through the refresh button
            // once a connection is found.
            dialog.setCancelable(false);
            TextView tv = (TextView) dialog.findViewById(R.id.netSettingTv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(intent, ConstValue.backResult);
                }
            });
            Button refresh = (Button) dialog.findViewById(R.id.refreshBtn);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Conection.isConnectingToInternet(con)) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
        return false;
    }

    private void Register() {
        Log.d("TAG", "Register: " + type);
        // Placeholders bind in order: name, phone, ostan, type as description, pid as pushe_id,
        // then phone again in the WHERE clause with type = 0; the name and ostan column names come
        // from string resources.
        new db_connect("UPDATE users SET " + getResources().getString(R.string.fa_name) + " = ?, " +
                "phone = ?," + getResources().getString(R.string.fa_ostan) + " = ?," +
                "description = ?,pushe_id = ?  WHERE type = 0 AND phone = ? ", name, phone, ostan, type, pid, phone) {
            @Override
            protected void onPostExecute(String result) {
                result = result.trim();
                Log.e("read", result);
                // Only the exact trimmed reply "successfully" counts; the values are saved to
                // preferences and the screen is finished, while any other reply shows an error
                // toast and leaves the form open.
                if (result.equals("successfully")) {
                    SharedPreferences.Editor editor = sh.edit();
                    editor.putBoolean("loged in", true);
                    editor.putString("name", name);
                    editor.putString("phone", phone);
                    editor.putString("ostan", ostan);
                    editor.putString("type", type);
                    editor.putString("pid", pid);
                    editor.apply();
                    Toast.makeText(con, getResources().getString(R.string.editSuccess), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(con, "خطا", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void getUserInfo() {
        // Looks up the type = 0 row for the stored phone; the reply is parsed as a JSON array of
        // row objects.
        new db_read("SELECT * FROM users  WHERE type = 0 AND phone = ? ", phone) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    result = result.trim();
                    Log.d("TAG", "getUserInfo: " + "SELECT * FROM users  WHERE type = 0 AND phone = '" +
                            phone + "' " + id);
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array leaves the fields blank and changes no preferences; only the
                    // first row is used.
                    if (jsonArray.length() != 0) {
                        JSONObject object = jsonArray.getJSONObject(0);
                        // These locals hide the name and ostan fields, so the fields stay unset
                        // until confirm reads the edit texts.
                        String name = object.getString(getResources().getString(R.string.fa_name));
                        String ostan = object.getString(getResources().getString(R.string.fa_ostan));
                        type = object.getString("description");
                        Log.d("TAG", "getUserInfo: " + type);
                        nameEt.setText(name);
                        ostanEt.setText(ostan);
                        // The stored description may be in any of four languages; each branch
                        // accepts the four forms of one role and selects the entry at the same
                        // index in shahrs. When the spinner listener fires for that position, type
                        // is replaced by the label in the current language. A description matching
                        // none of the branches leaves the spinner and typeEt unchanged.
                        if (type.equals("Stone manufacturer") ||
                                type.equals("تولید کننده سنگ")||
                                type.equals("الشركة المصنعة للحجر") ||
                                type.equals("Производитель камня")) {
                            shahr_Spinner.setSelection(0);
                            typeEt.setText(getResources().getString(R.string.toolidkonande));
                        } else if (type.equals("Stone warehouse") ||
                                type.equals("انباردار")||
                                type.equals("مخزن الحجر")||
                                type.equals("склад")) {

                            shahr_Spinner.setSelection(1);
                            typeEt.setText(getResources().getString(R.string.anbardar));
                        } else if (type.equals("Stone sales office") ||
                                type.equals("دفتر فروش سنگ")||
                                type.equals("مكتب مبيعات الحجر")||
                                type.equals("Каменный офис продаж")) {
                            shahr_Spinner.setSelection(2);
                            typeEt.setText(getResources().getString(R.string.daftarForoosh));
                        } else if (type.equals("Stone mine") ||
                                type.equals("معدن دار")||
                                type.equals("معدن الحجر")||
                                type.equals("каменная шахта")) {
                            shahr_Spinner.setSelection(3);
                            typeEt.setText(getResources().getString(R.string.madandar));
                        } else if (type.equals("Customer") ||
                                type.equals("مشتری")||
                                type.equals("زبون")||
                                type.equals("Покупатель")) {
                            shahr_Spinner.setSelection(4);
                            typeEt.setText(getResources().getString(R.string.moshtari));
                        }
                        // Preferences are written whenever a row is found, even if the role did
                        // not match a branch.
                        SharedPreferences.Editor editor = sh.edit();
                        editor.putString("name", name);
                        editor.putString("ostan", ostan);
                        editor.putString("type", type);
                        editor.apply();
                    }

                    Log.d("TAG", "getUserInfo: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(con, "خطا", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

/**
 * cityS holds the last accepted label and starts empty; selectedItemCity holds the last selected
 * position for the drop-down highlight.
 */
private String cityS = "";
    int selectedItemCity = -1;

    private AdapterView.OnItemSelectedListener shahr_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Shahr city = (Shahr) shahr_Spinner.getItemAtPosition(position);
            String text = city.getShahrName();
            typeEt.setText(text);
            // A label equal to the Show_all string is not accepted, so cityS keeps its previous
            // value, which is empty if no label was accepted before.
            if (!city.getShahrName().equals(getResources().getString(R.string.Show_all)))
                cityS = text;

            typeEt.setText(cityS);
            // type follows cityS rather than text, so confirm sends the last accepted role.
            type = cityS;


            Log.d("TAG", "onItemSelected: " + text);

            // Stored so getDropDownView highlights this row the next time the list opens.
            selectedItemCity = position;
            Log.e("11111111111111","1111111111");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
}
