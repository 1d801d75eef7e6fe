/*
 * Shows one factory project. The screen theme is picked from the saved language before the base
 * activity is created, and the image slider is sized to the screen width. The project id from the
 * intent is then fetched asynchronously through Retrofit. A response with a body fills the texts,
 * adds one slide per image and reveals the main layout. A missing body or a network failure closes
 * the screen instead. onStop and onRestart pause and resume the slider's auto-cycling.
 */
package com.mimenix.mrstone.UI.showFactoryProjectDetails;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.mimenix.mrstone.CustomSliderView;
import com.mimenix.mrstone.Model.FactoryProjectImage;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.ResponseModel.FactoryProjectDetailsResponseModel;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowFactoryProjectDetails extends BaseActivity {
    String id;
    String title;
    String language;
    ImageView backIv;
    TextView txtTitle;

    TextView txtDescription;
    ProgressBar progressBar;

    TextView titleTv;
    TextView txtFactoryName;
    LinearLayout linMain;

    private SliderLayout imageSlider;
    SharedPreferences sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it.
        sh = getSharedPreferences(ConstValue.PREF_NAME, MODE_PRIVATE);
        language = sh.getString("language", "");
        Log.d("TAG", "onCreate: " + language);

        // Any other value, including the empty default when no language was saved, leaves the
        // activity's default theme in place.
        if (language.equals("english"))
            super.setTheme(R.style.AppTheme2);
        else if (language.equals("russian"))
            super.setTheme(R.style.AppTheme3);
        else if (language.equals("arabic"))
            super.setTheme(R.style.AppTheme4);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_factory_project_details);

        // The id is what getProject sends to the server. The title is shown as passed, while
        // titleTv gets the project name from the response.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");


        imageSlider = (SliderLayout) findViewById(R.id.slider);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The slider height is 70% of the display width, using integer arithmetic. For example,
        // 1080 px gives 756 px, and 1001 px gives 700 px because the fraction is truncated.
        imageSlider.getLayoutParams().height = (70 * width) / 100;

        backIv = findViewById(R.id.backIv);
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        progressBar = findViewById(R.id.progressBar);
        txtFactoryName = findViewById(R.id.txtFactoryName);
        titleTv = findViewById(R.id.titleTv);
        linMain = findViewById(R.id.linMain);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request runs asynchronously. The progress bar stays visible until a body arrives,
        // and linMain stays hidden until then.
        getProject();

    }

    @Override
    protected void onStop() {
        // This stops slide cycling while the screen is not visible, and onRestart resumes it.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The slides cycle again once the screen is back from onStop
        imageSlider.startAutoCycle();
    }

    void getProject() {
        progressBar.setVisibility(View.VISIBLE);
        new RetrofitProvide().getUserService()
                .getFactoryProjectDetails(id)
                .enqueue(new Callback<FactoryProjectDetailsResponseModel>() {
                    @Override
                    public void onResponse(Call<FactoryProjectDetailsResponseModel> call, Response<FactoryProjectDetailsResponseModel> response) {
                        // error responses carry no body
                        if (response.body() == null) {
                            // Closing here means the user never sees a half-filled screen.
                            finish();
                            return;
                        }
                        titleTv.setText(response.body().getFactoryProject().getProjectName());
                        txtTitle.setText(title);
                        txtDescription.setText(response.body().getFactoryProject().getDescription());
                        progressBar.setVisibility(View.GONE);

                        // The code adds one slide per image. An empty image list adds no slides,
                        // but the texts and layout are still shown.
                        for (FactoryProjectImage projectImage : response.body().getFactoryProject().getImages()) {
                            CustomSliderView sliderView = new CustomSliderView(ShowFactoryProjectDetails.this);
                            sliderView
                                    .image("http://www.panel.app.example/uploads/projects/" + projectImage.getPath())
                                    .setScaleType(BaseSliderView.ScaleType.CenterInside);

                            //add your extra information
                            sliderView.bundle(new Bundle());
                            // This overrides the CenterInside scale type set just above, so every
                            // slide uses Fit.
                            sliderView.setScaleType(BaseSliderView.ScaleType.Fit);

                            // Each slide's bundle carries the project id under the key "extra".
                            sliderView.getBundle()
                                    .putString("extra", id);

                            imageSlider.addSlider(sliderView);
                        }
                        imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);

                        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

                        imageSlider.setCustomAnimation(new DescriptionAnimation());
                        imageSlider.setDuration(5000);
                        // The main layout is shown only after all fields and slides are filled.
                        linMain.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<FactoryProjectDetailsResponseModel> call, Throwable t) {
                        // A network failure also closes the screen, and no message is shown.
                        finish();
                    }
                });
    }

}
