/*
 * Shows one product's title, karbord text and image, all taken from the intent extras "name",
 * "karbord" and "img" rather than loaded here. The stored language picks a theme before
 * super.onCreate, and the locale configuration is left unchanged. Each text is passed through
 * FormatHelper.toFaEnNumber with a leading space. The image path is appended to a fixed server
 * base address and loaded by Picasso.
 */
package com.mimenix.mrstone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.squareup.picasso.Picasso;

public class ProductDetailActivity extends BaseActivity {
    private TextView titleTv;
    private TextView infoTv;
    private ImageView imageIv;
    SharedPreferences sh;
    String language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // english, russian and arabic each set a theme before super.onCreate. persian or an unset
        // value keeps the default theme.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");

        if (language.equals("english")) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")) {
            super.setTheme(R.style.AppTheme4);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        ImageView backIv=findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        infoTv=findViewById(R.id.infoTv);
        titleTv=findViewById(R.id.titleTv);
        imageIv = (ImageView) findViewById(R.id.imageIv);

        // getExtras() must be non-null. A missing string extra gives null, which concatenation
        // shows as the text "null".
        infoTv.setText(FormatHelper.toFaEnNumber(language," "+getIntent().getExtras().getString("karbord")));
        titleTv.setText(FormatHelper.toFaEnNumber(language," "+getIntent().getExtras().getString("name")));
        // Picasso loads the image asynchronously, so the view stays empty until the download
        // finishes. The "img" extra is a path appended to the base address.
        Picasso.get().load("http://panel.catalog.example" +  getIntent().getExtras().getString("img")).into(imageIv);
    }
}
