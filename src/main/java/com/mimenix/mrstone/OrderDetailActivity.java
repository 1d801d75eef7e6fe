/*
 * Shows one order passed in by OrdersActivity. The saved language picks a theme, then four Intent
 * extras (name, price, metrazh, info) go through FormatHelper.toFaEnNumber into text views, and
 * the back icon returns to the previous screen.
 */
package com.mimenix.mrstone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimenix.mrstone.UI.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity {

    SharedPreferences sh;
    String language;

    private TextView nameTv,priceTv,metrazhTv,infoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // for language
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        // The theme is chosen before super.onCreate and setContentView so the inflated views use
        // it. A language other than english, russian or arabic, such as persian or the empty
        // default, keeps the activity's default theme.
        if(language.equals("english")) {
            super.setTheme(R.style.AppTheme2);

        }else if(language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);

        }else if(language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameTv = ((TextView)findViewById(R.id.nameTv));
        priceTv = ((TextView)findViewById(R.id.priceTv));
        metrazhTv = ((TextView)findViewById(R.id.metrazhTv));
        infoTv = ((TextView)findViewById(R.id.infoTv));

        // These extra keys must match the ones OrdersActivity puts into the Intent, and each value
        // gets a leading space before formatting.
        nameTv.setText(FormatHelper.toFaEnNumber(language, " "+getIntent().getExtras().getString("name")));
        priceTv.setText(FormatHelper.toFaEnNumber(language, " "+getIntent().getExtras().getString("price")));
        metrazhTv.setText(FormatHelper.toFaEnNumber(language, " "+getIntent().getExtras().getString("metrazh")));
        infoTv.setText(FormatHelper.toFaEnNumber(language, " "+getIntent().getExtras().getString("info")));

    }

}
