package com.mimenix.mrstone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mimenix.mrstone.Model.ResponseWithStatus;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The way in: the choice of language ("language" = persian | english | russian | arabic in the
 * preferences), then, for a user who is not logged in, the mobile number that the sign-up
 * (RegisterActivity2) goes on with. A logged-in user goes straight on to MainActivity.
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences sh;
    private String language;
    private EditText mobileEt;
    private Button sendBtn;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        language = setLanguageTheme(this);
        super.onCreate(savedInstanceState);
        sh = getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE);
        if (!language.isEmpty() && sh.getBoolean("loged in", false)) {
            startActivityForResult(new Intent(this, MainActivity.class), ConstValue.backResult);
            finish();
            return;
        }
        setContentView(R.layout.activity_first);
        findViewById(R.id.persianBtn).setOnClickListener(this);
        findViewById(R.id.englishBtn).setOnClickListener(this);
        findViewById(R.id.russianBtn).setOnClickListener(this);
        findViewById(R.id.arabicBtn).setOnClickListener(this);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        boolean chosen = !language.isEmpty();
        findViewById(R.id.languageLl).setVisibility(chosen ? View.GONE : View.VISIBLE);
        findViewById(R.id.mobileLl).setVisibility(chosen ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the sign-up went on to the main screen: back from there leaves the app
        if (sh.getBoolean("loged in", false))
            finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendBtn) {
            sendMobile();
            return;
        }
        String chosen = "persian";
        if (id == R.id.englishBtn)
            chosen = "english";
        else if (id == R.id.russianBtn)
            chosen = "russian";
        else if (id == R.id.arabicBtn)
            chosen = "arabic";
        sh.edit().putString("language", chosen).apply();
        // again, with the theme and strings of the chosen language
        recreate();
    }

    private void sendMobile() {
        final String mobile = FormatHelper.toEnglishNumber(mobileEt.getText().toString().trim());
        if (!mobile.matches("\\+?[0-9]{7,15}")) {
            Toast.makeText(this, R.string.mobileWarning, Toast.LENGTH_SHORT).show();
            return;
        }
        sendBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        new RetrofitProvide().getUserService().sendVerifySms(code(language), mobile).enqueue(new Callback<ResponseWithStatus>() {
            @Override
            public void onResponse(Call<ResponseWithStatus> call, Response<ResponseWithStatus> response) {
                sendBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Intent intent = new Intent(FirstActivity.this, RegisterActivity2.class);
                    intent.putExtra("num", mobile);
                    startActivityForResult(intent, ConstValue.backResult);
                } else {
                    Toast.makeText(FirstActivity.this, R.string.encounteredAProblem, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseWithStatus> call, Throwable t) {
                sendBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FirstActivity.this, R.string.connectionError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the theme of the stored language (Persian and none keep the manifest's) and applies its
     * locale; to be called before super.onCreate. Returns the stored language.
     */
    public static String setLanguageTheme(Activity activity) {
        String language = activity.getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE).getString("language", "");
        if (language.equals("english"))
            activity.setTheme(R.style.AppTheme2);
        else if (language.equals("russian"))
            activity.setTheme(R.style.AppTheme3);
        else if (language.equals("arabic"))
            activity.setTheme(R.style.AppTheme4);
        if (!language.isEmpty())
            applyLanguage(activity, language);
        return language;
    }

    /**
     * Applies the language's locale to the application's resources and to the context's, so both
     * resolve that language's strings (and the fa_* column names to its columns).
     */
    public static void applyLanguage(Context context, String language) {
        Locale locale = new Locale(code(language));
        Locale.setDefault(locale);
        for (Resources res : new Resources[]{context.getApplicationContext().getResources(), context.getResources()}) {
            Configuration conf = new Configuration(res.getConfiguration());
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    /**
     * fa, en, ru or ar: the language code of a stored language.
     */
    static String code(String language) {
        if (language.equals("english"))
            return "en";
        if (language.equals("russian"))
            return "ru";
        if (language.equals("arabic"))
            return "ar";
        return "fa";
    }
}
