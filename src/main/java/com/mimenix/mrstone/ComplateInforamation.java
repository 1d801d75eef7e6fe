/*
 * Registration screen that collects a full name, a field of activity and a province, and stores
 * the new user both on the server and in the "Mr.Stone" preferences. onCreate picks a theme from
 * the saved language and fills the spinner with six fixed entries, the first of which is only a
 * prompt. It then restores an earlier saved type by matching its text. The confirm button copies
 * the three inputs into fields and checks them with valid(). Register() then sends an insert
 * through db_connect and, on the reply "successfully", runs a db_read lookup that fetches the new
 * row's id. The spinner listener puts the chosen name into typeEt and records its position so the
 * drop-down can highlight it.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ComplateInforamation extends BaseActivity  {
    Context con;
    private Spinner shahr_Spinner;
    SharedPreferences sh;
    private String name, ostan,type,phone,id = "0";
    private EditText nameEt, ostanEt;
    private TextView typeEt;
    String pid = "";
    private Button confirmBtn;
    public ArrayAdapter<Shahr> shahrArrayAdapter;
    private String cityS = "";
    String language;
    int selectedItemCity = -1;
    private ArrayList<Shahr> shahrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The theme has to be chosen before super.onCreate and setContentView, or it would not
        // apply. Any other value, including the empty default, keeps the manifest theme.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic"))
            super.setTheme(R.style.AppTheme4);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate_inforamation);

        con = this;

        shahrs = new ArrayList<>();
        shahrs.clear();
        // Position 0 is the prompt. valid() rejects position 0, and the setSelection calls below
        // assume these indices, so reordering this list breaks both.
        shahrs.add(new Shahr(0, getResources().getString(R.string.fildOfActivity)));
        shahrs.add(new Shahr(1, getResources().getString(R.string.toolidkonande)));
        shahrs.add(new Shahr(2, getResources().getString(R.string.anbardar)));
        shahrs.add(new Shahr(3, getResources().getString(R.string.daftarForoosh)));
        shahrs.add(new Shahr(4, getResources().getString(R.string.madandar)));
        shahrs.add(new Shahr(5, getResources().getString(R.string.moshtari)));
        shahr_Spinner = (Spinner) findViewById(R.id.abadSp);
        // Both overrides apply the bundled font. They build a new Typeface from the asset on every
        // call.
        shahrArrayAdapter = new ArrayAdapter<Shahr>(getApplicationContext(), R.layout.simple_spinner_item, shahrs) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                ((TextView) v).setTypeface(fontTypeFace);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v = super.getDropDownView(position, convertView, parent);

                Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IRANSANS.TTF");
                ((TextView) v).setTypeface(fontTypeFace);
                // Highlight the currently selected entry in the drop-down list
                if (position == selectedItemCity) {
                    // The colours come from the activity context held in con.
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
        // getExtras() is dereferenced directly, so this screen must be started with an Intent that
        // carries extras, the phone number being under "num".
        phone = getIntent().getExtras().getString("num");

        // A user who is already registered is sent on to MainActivity. finish() does not end
        // onCreate, so the view setup below still runs before the activity closes.
        if (sh.getBoolean("loged in", false)) {
            Intent i = new Intent(con, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, ConstValue.backResult);
            finish();
        }

        nameEt = (EditText) findViewById(R.id.nameEt);
        typeEt = (TextView) findViewById(R.id.typeEt);
        String savedType = sh.getString("type", "");

        // The saved type is compared with strings from the current locale's resources. A type
        // saved under another language matches nothing, and the spinner stays on the prompt.
        if (savedType.equals(getResources().getString(R.string.toolidkonande)))
            shahr_Spinner.setSelection(1);
        else if (savedType.equals(getResources().getString(R.string.anbardar)))
            shahr_Spinner.setSelection(2);
        else if (savedType.equals(getResources().getString(R.string.daftarForoosh)))
            shahr_Spinner.setSelection(3);
        else if (savedType.equals(getResources().getString(R.string.madandar)))
            shahr_Spinner.setSelection(4);
        else if (savedType.equals(getResources().getString(R.string.moshtari)))
            shahr_Spinner.setSelection(5);

        typeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the text field opens the spinner's drop-down, so typeEt acts as the
                // visible picker.
                shahr_Spinner.performClick();
            }
        });
        ostanEt = (EditText) findViewById(R.id.ostanEt);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values must be read into fields before valid() and Register(), because
                // both methods read the fields rather than the views. The type is the entry's
                // display text, taken from Shahr.toString().
                name = nameEt.getText().toString().trim();
                type = shahr_Spinner.getSelectedItem().toString().trim();
                ostan = ostanEt.getText().toString().trim();
                if (valid()) {
                    Register();
                }
            }
        });
    }

    private void Register() {
        // The name and province column names come from string resources, so the SQL text depends
        // on them. The values bind to the ? marks in order: name, phone, ostan, type (stored as
        // description), then pid, which stays empty. status is fixed at 1.
        new db_connect("INSERT INTO users (" + getResources().getString(R.string.fa_name) + ",phone," +
                getResources().getString(R.string.fa_ostan) +
                ",description,pushe_id,status) VALUES (?,?,?,?,?,1)", name, phone, ostan, type, pid) {
            @Override
            protected void onPostExecute(String result) {
                // The reply is trimmed, and only the exact text "successfully" counts as success.
                // Anything else shows the generic error toast.
                result = result.trim();
                Log.e("read", result);
                if (result.equals("successfully")) {
                    // The new row is looked up by phone with type = 0, and the id comes from the
                    // first row of the returned JSON array. An empty array "[]" ends here with no
                    // message.
                    new db_read("SELECT * FROM users WHERE type = 0 AND phone = ? ", phone) {
                        @Override
                        protected void onPostExecute(String userResult) {
                            try {
                                userResult = userResult.trim();
                                Log.e("id", userResult);
                                if (!userResult.equals("[]")) {
                                    id = new JSONArray(userResult).getJSONObject(0).getString("id");
                                    // "loged in" is the flag onCreate checks, so after this write
                                    // later launches skip this screen.
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putBoolean("loged in", true);
                                    editor.putString("name", name);
                                    editor.putString("phone", phone);
                                    editor.putString("ostan", ostan);
                                    editor.putString("type", type);
                                    editor.putString("pid", pid);
                                    editor.putString("id", id);
                                    editor.apply();

                                    Toast.makeText(con, "با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(con, MainActivity.class);
                                    startActivityForResult(i, ConstValue.backResult);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(con, "خطا", Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                } else {
                    Toast.makeText(con, "خطا", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Checks run in order, name, then spinner position, then province. The first failure shows its
     * toast and returns false, so only one message appears at a time.
     */
    private boolean valid() {
        if (name.isEmpty()) {
            Toast.makeText(con, "نام و نام خانوادگی را وارد نمایید", Toast.LENGTH_LONG).show();
            return false;
        } else if (shahr_Spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(con, "زمینه فعالیت را انتخاب نمایید", Toast.LENGTH_LONG).show();
            return false;
        } else if (ostan.isEmpty()) {
            Toast.makeText(con, "استان را وارد نمایید", Toast.LENGTH_LONG).show();
            return false;
        } else
            return true;
    }

    /**
     * Holds a spinner entry as an id and a label. toString returns the label, and ArrayAdapter
     * shows that label and getSelectedItem() yields it.
     */
    private class Shahr implements Comparable<Shahr> {
        private int shahrID;
        private String shahrName;

        public Shahr(int id, String name) {
            this.shahrID = id;
            this.shahrName = name;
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
            // Orders entries by id difference. For example, ids 2 and 5 give -3, so 2 sorts first.
            // With ids 0 to 5 the subtraction cannot overflow.
            return getShahrID() - o.getShahrID();
        }
    }

    private AdapterView.OnItemSelectedListener shahr_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Shahr shahr = (Shahr) shahr_Spinner.getItemAtPosition(position);
            typeEt.setText(shahr.getShahrName());
            // A Show_all label is not copied into cityS, so typeEt keeps the previous choice. The
            // setText on the line above is always overwritten by the one below.
            if (!shahr.getShahrName().equals(getResources().getString(R.string.Show_all))) {
                cityS = shahr.getShahrName();
            }
            typeEt.setText(cityS);
            // getDropDownView compares against this index to colour the selected row.
            selectedItemCity = position;
            Log.e("11111111111111", "1111111111");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
}
