/*
 * Plays an intro video while it asks the server for the current version, then moves on once both
 * of these have finished. The flags isFinishVideo and findInfo link the two paths: each path calls
 * jump() only if the other flag is already set, and then sets its own. jump() compares the server
 * version with the installed one and either shows AutoUpdateDialog or opens FirstActivity. The
 * dialog's callbacks then open the store page or FirstActivity, and each way out calls finish().
 */
package com.mimenix.mrstone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import com.mimenix.mrstone.Model.VersionControl;
import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.UI.autoUpdate.AutoUpdateDialog;
import com.mimenix.mrstone.Utils.ConstValue;
import com.mimenix.mrstone.Utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity implements AutoUpdateDialog.DialogCallBack{

    private Context con;
    /**
     * findInfo becomes true once the version request succeeds or fails, or is skipped when
     * offline; isFinishVideo becomes true once the video ends or fails to start.
     */
    boolean findInfo=false;
    boolean isFinishVideo=false;
    boolean isForce=false;
    /**
     * A versionCode of 0 means no server version was received; jump() then skips the update check
     * and goes straight to FirstActivity.
     */
    long versionCode=0;
    long appVersionCode=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        con = this;
        try {
            VideoView videoHolder = (VideoView) findViewById(R.id.VideoView);
            // Builds an android.resource URI for the raw introvideo resource of this package.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.introvideo);
            videoHolder.setVideoURI(video);
            videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (findInfo)
                        jump();
                    isFinishVideo = true;
                }
            });
            videoHolder.start();
        } catch (Exception ex) {
            if (findInfo)
                jump();
            isFinishVideo = true;
        }

        if (NetworkUtils.isNetworkConnected(con)) {
            //INTERNET is Connected
            new RetrofitProvide().getUserService().getVersion().enqueue(new Callback<VersionControl>() {
                @Override
                public void onResponse(Call<VersionControl> call, Response<VersionControl> response) {
                    // Only a successful response updates versionCode and isForce; any other reply
                    // keeps 0 and false, so no update dialog follows.
                    if (response.isSuccessful()) {
                        versionCode = response.body().getUserVersion().getVersion_code();
                        Log.d("TAG", "onResponse: "+versionCode);
                        isForce = response.body().getUserVersion().getIs_force();
                    }
                    // The check comes before setting findInfo, so only the path that finishes
                    // second calls jump().
                    if(isFinishVideo)
                        jump();
                    findInfo=true;
                }

                @Override
                public void onFailure(Call<VersionControl> call, Throwable t) {
                    if(isFinishVideo)
                        jump();
                    findInfo=true;
                }
            });
        } else {
            Toast.makeText(con, getResources().getString(R.string.connectionError), Toast.LENGTH_SHORT).show();
            // No version request is made, so the video's completion moves on without version data.
            if(isFinishVideo)
                jump();
            findInfo=true;
        }

    }
    
    private void jump() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The installed versionCode int is widened to long; if the package lookup fails,
            // appVersionCode stays 0 and the update check is skipped.
            appVersionCode = pInfo.versionCode;
            Log.d("TAG", "jump: "+appVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: server 12 and app 10 shows the dialog; server 10 and app 10, or server 0, opens
        // FirstActivity.
        if(appVersionCode != 0 && versionCode != 0){
            if(versionCode > appVersionCode) {
                // isForce is passed on to the dialog and this activity is the callback, so the
                // splash screen stays open until onUpdateBtnClick or onDismissBtnClick runs.
                AutoUpdateDialog.newInstance(isForce,this).show(getFragmentManager());
            }else{
                // Skipped when the activity is already finishing, so FirstActivity is not started
                // after finish() has been called.
                if (!isFinishing()) {
                    Intent i = new Intent(con, FirstActivity.class);
                    startActivityForResult(i, ConstValue.backResult);
                    // finish() removes the splash screen from the back stack, so Back from
                    // FirstActivity does not return here.
                    finish();
                }
            }
        }else {
            if (!isFinishing()) {
                Intent i = new Intent(con, FirstActivity.class);
                startActivityForResult(i, ConstValue.backResult);
                finish();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    //update
    @Override
    public void onUpdateBtnClick() {
        // Opens this app's store listing with ACTION_VIEW and then closes the splash screen.
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mimenix.mrstone"));
        startActivityForResult(marketIntent, ConstValue.backResult);
        finish();
    }

    @Override
    public void onDismissBtnClick() {
        // Dismissing the dialog continues as if no update were needed.
        if (!isFinishing()) {
            Intent i = new Intent(con, FirstActivity.class);
            startActivityForResult(i, ConstValue.backResult);
            finish();
        }
    }
}
