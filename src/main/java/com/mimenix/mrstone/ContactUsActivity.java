/*
 * Contact screen whose back icon calls onBackPressed. It makes the two extra phone numbers and the
 * city row visible only for the default-language case.
 */
package com.mimenix.mrstone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimenix.mrstone.UI.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {
    TextView txtPhone2,txtPhone3;
    LinearLayout lin_city;
    SharedPreferences sh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        txtPhone2 = (TextView)findViewById(R.id.txtPhone2);
        txtPhone3 = (TextView)findViewById(R.id.txtPhone3);
        lin_city = (LinearLayout)findViewById(R.id.lin_city);

        ImageView backIv = (ImageView)findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        String language = sh.getString("language", "");
        // The default "" passes this test, so the rows appear whenever no english, russian or
        // arabic language has been saved, including when nothing is stored yet.
        if(!language.equals("english") && !language.equals("russian") && !language.equals("arabic")){
            txtPhone2.setVisibility(View.VISIBLE);
            txtPhone3.setVisibility(View.VISIBLE);
            lin_city.setVisibility(View.VISIBLE);
        }
    }
}
