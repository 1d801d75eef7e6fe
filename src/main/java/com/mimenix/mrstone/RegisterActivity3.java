/*
 * Runs an alternate sign-up form that stores a user row through db_connect and then reads it back
 * through db_read to learn its id. Only the theme follows the saved "language" preference; no
 * locale is set here. A confirm tap requires name, email, phone and ostan and a working
 * connection. The insert reply must be "successfully" and the lookup must return a non-empty array
 * before the login data goes into the "Mr.Stone" preferences and MainActivity opens.
 */
package com.mimenix.mrstone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.Conection;
import com.mimenix.mrstone.Utils.ConstValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity3 extends BaseActivity {

    String language;
    SharedPreferences sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so it takes effect; any other value, including
        // the empty default, keeps the existing theme.
        sh = getSharedPreferences("Mr.Stone", Context.MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate_inforamation);
        con = this;


        // Forwards a logged-in user to MainActivity; onCreate keeps running after finish(), so the
        // views below are still bound.
        if (sh.getBoolean("loged in", false)) {
            Intent intent = new Intent(con, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ConstValue.backResult);
            finish();
        }
        emailEt = (EditText) findViewById(R.id.emailEt);
        nameEt = (EditText) findViewById(R.id.nameEt);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        typeEt = (TextView) findViewById(R.id.typeEt);
        ostanEt = (EditText) findViewById(R.id.ostanEt);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameEt.getText().toString().trim();
                email = emailEt.getText().toString().trim();
                phone = phoneEt.getText().toString().trim();
                type = typeEt.getText().toString().trim();
                ostan = ostanEt.getText().toString().trim();
                // Type is not among the required fields, so an empty typeEt is sent as an empty
                // description. When the device is offline, IsConnectedToNet shows its blocking
                // dialog and Register is skipped, so the user has to tap confirm again after
                // reconnecting.
                if (name.isEmpty() || email.isEmpty() || phone.isEmpty() || ostan.isEmpty()) {
                    Toast.makeText(con, "fill in the blanks", Toast.LENGTH_LONG).show();
                } else {

                    if (IsConnectedToNet()) {
                        Register();
                    }
                }
            }
        });
    }

    private Context con;
    private EditText phoneEt;
    private EditText nameEt;
    private Button confirmBtn;
    private String name;
    private EditText emailEt;
    private String email;
    private String phone;
    private EditText ostanEt;
    private String ostan;
    private String id = "0";
    TextView typeEt;
    private String type;
    /**
     * Stays empty in this class and is passed both as the pushe_id value and as the "pid"
     * preference.
     */
    String pid = "";


    /**
     * Returns true when connected; otherwise it shows a full-screen, non-cancelable dialog, with a
     * wireless-settings link and a Refresh button that closes it only once the check passes, and
     * returns false.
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

    private void Register() {
        // The name and ostan column names come from string resources, while status is the literal
        // 1. The six ? placeholders are filled in the order of the constructor arguments: name,
        // phone, ostan, email, type, pid.
        String insertSql = "INSERT INTO users ("+getResources().getString(R.string.fa_name)+",phone,"+getResources().getString(R.string.fa_ostan)+",email,description,pushe_id,status) VALUES (?,?,?,?,?,?,1)";

        new db_connect(insertSql, name, phone, ostan, email, type, pid) {
            @Override
            protected void onPostExecute(String result) {
                // Only a trimmed reply exactly equal to "successfully" continues; any other reply
                // shows the error toast.
                String answer = result.trim();
                Log.e("read",answer);
                if (answer.equals("successfully")) {
                    // Looks the new row up by phone to obtain its id, restricted to rows with type
                    // 0.
                    String selectSql = "SELECT * FROM users WHERE type = 0 AND phone = ? ";
                    new db_read(selectSql, phone) {
                        @Override
                        protected void onPostExecute(String result) {
                            try {
                                String userResult = result.trim();
                                Log.e("id",userResult);
                         // "[]" means no row matched; nothing is saved, no message appears and the
                         // form stays open. When several rows share the phone, the first one's
                         // "id" is used.
                         if (!userResult.equals("[]")){

                                    JSONArray jsonArray = new JSONArray(userResult);
                                    JSONObject obj = jsonArray.getJSONObject(0);
                                    id = obj.getString("id");
                                // The phone is written under the "phone" key, along with name,
                                // ostan, type, pid, id and the login flag.
                                SharedPreferences.Editor editor = sh.edit();

                                editor.putBoolean("loged in", true);
                                editor.putString("name", name);
                                editor.putString("phone", phone);
                                editor.putString("ostan", ostan);
                                editor.putString("type",type);
                                editor.putString("pid", pid);
                                editor.putString("id", id);
                                editor.apply();
                                Toast.makeText(con, "Registered", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(con, MainActivity.class);
                                startActivityForResult(intent, ConstValue.backResult);

                                finish();}
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(con, "error", Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                } else {
                    Toast.makeText(con, "error", Toast.LENGTH_LONG).show();

                }
            }
        }.execute();
    }

}
