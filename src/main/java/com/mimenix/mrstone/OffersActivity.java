/*
 * Shows the offers menu: a banner slider built from offer_slides rows that have not expired, four
 * buttons that open offer list screens, and two badges with new-item counts. The slider is filled
 * once in onCreate, and only if some network reports CONNECTED at that moment. Its auto cycling
 * starts in onResume and stops in onStop. The badge counts are reread from the "Mr.Stone"
 * preferences on every onResume, so values written elsewhere show up when the user returns. The
 * four buttons open their screens only when the saved language is "persian", and otherwise show a
 * coming-soon toast.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    private SliderLayout imageSlider;
    private Context con;
    /**
     * Read once in onCreate, so a language change made elsewhere reaches these buttons only after
     * this activity is recreated.
     */
    String language="";
    TextView txtCounterCoop,txtCounterStone;
    /**
     * Badge frames; each is visible only while its counter read in onResume is above zero.
     */
    FrameLayout frmMainCoop,frmMainStone;
    SharedPreferences sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_dialog);



        con=this;

        frmMainCoop = (FrameLayout) findViewById(R.id.frmMainCoop);
        frmMainStone = (FrameLayout) findViewById(R.id.frmMainStone);
        txtCounterStone = (TextView) findViewById(R.id.txtCounterStone);
        txtCounterCoop = (TextView) findViewById(R.id.txtCounterCoop);


        sh=getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language=sh.getString("language","");

        final ImageView back=(ImageView) findViewById(R.id.backIv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        imageSlider = (SliderLayout) findViewById(R.id.slider);

        // Slider height is 70% of the screen width; for example, a width of 1080 px gives 1080 *
        // 70 / 100 = 756 px. getLayoutParams returns the slider's own params object, so the change
        // applies at the first layout without a setLayoutParams call.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = imageSlider.getLayoutParams();
        params.height = width * 70 / 100;

        // If there is no connection at creation, the slider stays empty; nothing loads it later.
        if (isConnectingToInternet(con))
            GetGallery();

        final Button sangBtn = (Button)findViewById(R.id.sangBtn);
        sangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("persian")){
                    Intent intent=new Intent(con,OfferActivity.class);
                    // All four buttons use ConstValue.backResult as the request code, so a
                    // returned result does not identify which screen sent it.
                    startActivityForResult(intent, ConstValue.backResult);
                }else {
                    Toast.makeText(con,getResources().getString(R.string.comingSoon),Toast.LENGTH_LONG).show();
                }

            }
        });

        final Button kopBtn = (Button)findViewById(R.id.kopBtn);
        kopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (language.equals("persian")){
                    Intent intent=new Intent(con,OfferKopActivity.class);
                    startActivityForResult(intent, ConstValue.backResult);
                }else {
                    Toast.makeText(con,getResources().getString(R.string.comingSoon),Toast.LENGTH_LONG).show();
                }

            }
        });


        final Button BuySangBtn = (Button)findViewById(R.id.BuySangBtn);
        BuySangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("persian")){
                    Intent intent=new Intent(con,OfferBuyActivity.class);
                    startActivityForResult(intent, ConstValue.backResult);
                }else {
                    Toast.makeText(con,getResources().getString(R.string.comingSoon),Toast.LENGTH_LONG).show();
                }

            }
        });

        final Button BuyKopBtn = (Button)findViewById(R.id.BuyKopBtn);
        BuyKopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("persian")){
                    Intent intent=new Intent(con,OfferBuyKopActivity.class);
                    startActivityForResult(intent, ConstValue.backResult);
                }else {
                    Toast.makeText(con,getResources().getString(R.string.comingSoon),Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        sh=getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        // Both counters default to 0 when the key is absent, which keeps the matching badge
        // hidden.
        long counterCoop = sh.getLong("PREF_KEY_NEW_VIP_COOP",0);
        long counterStone = sh.getLong("PREF_KEY_NEW_VIP_SANG",0);

        txtCounterCoop.setText(String.valueOf(counterCoop));
        txtCounterStone.setText(String.valueOf(counterStone));

        if (counterCoop>0)
            frmMainCoop.setVisibility(View.VISIBLE);
        else
            frmMainCoop.setVisibility(View.GONE);


        if (counterStone>0)
            frmMainStone.setVisibility(View.VISIBLE);
        else
            frmMainStone.setVisibility(View.GONE);

        Log.d("TAG", "onResume: "+counterCoop+" "+counterStone);
        // Paired with stopAutoCycle in onStop, so cycling restarts each time the screen comes back
        // to the foreground.
        imageSlider.startAutoCycle();
    }

    /**
     * Capturing Image Slider
     * */
    private void GetGallery() {
        // CURRENT_DATE is evaluated by the database, and the >= comparison keeps slides whose
        // expire_at is today.
        String SQL = "SELECT * FROM offer_slides WHERE expire_at >= CURRENT_DATE";
            
        db_read read = new db_read(SQL) {
            @Override
            protected void onPostExecute(String answer) {
                try {
                    String response = answer.trim();
                    Log.e("offer_slides", response);
                    if (response.equals("[]")){
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(response);

                    // Keyed by slide id, so a repeated id keeps only the last url. HashMap
                    // iteration order is unspecified, so slides may not appear in row order.
                    HashMap<String, String> gallery = new HashMap<>();
                    try {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Each url column value is appended to a fixed host prefix, so it must
                            // hold the path part only.
                            gallery.put(obj.getString("id"), "http://panel.example" + obj.getString("url"));
                            Log.e("image", obj.getString("url"));
                        }
                    } catch (JSONException e) {

                        // A bad row ends the loop, but slides collected before it are still added
                        // below.
                        e.printStackTrace();

                    }

                    for (final String name : gallery.keySet()) {
                        CustomSliderView sliderView = new CustomSliderView(con);

                        sliderView
                                .image(gallery.get(name))
                                .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                .setOnSliderClickListener(OffersActivity.this);

                        sliderView.bundle(new Bundle());
                        // The slide id travels in the slider's bundle under "extra", which is
                        // available to onSliderClick through the slider it receives.
                        sliderView.getBundle().putString("extra", name);
                        imageSlider.addSlider(sliderView);

                    }

                    imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                    imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    imageSlider.setCustomAnimation(new DescriptionAnimation());
                    // Each slide stays for 5000 ms before the next one.
                    imageSlider.setDuration(5000);
                    imageSlider.addOnPageChangeListener(OffersActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        read.execute();
    }

    // Internet Check
    public static boolean isConnectingToInternet(Context _context) {
        // Returns true as soon as any network reports CONNECTED; a null service, a null array or
        // no connected entry gives false.
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the slider does not keep advancing while the screen is
        // hidden.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Required by OnSliderClickListener; tapping a slide does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Page callbacks required by OnPageChangeListener; none of them acts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
