/*
 * Lets a signed-in user change their password. The screen picks a theme from the stored language,
 * binds the three password fields and the confirm button, and on each tap runs local checks before
 * sending one request. The request carries the user id kept in the shared preferences plus the old
 * and new passwords. A progress dialog stays up until the answer or a failure arrives.
 */
package com.mimenix.mrstone.UI.ChangePass;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mimenix.mrstone.Network.RetrofitProvide;
import com.mimenix.mrstone.R;
import com.mimenix.mrstone.ResponseModel.RegisterResponseModel;
import com.mimenix.mrstone.UI.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePass extends BaseActivity {
    Button confirmBtn;
    EditText edtPass, edtRePass, edtOldPass;
    SharedPreferences sh;
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, or the layout is
        // inflated with the default one. A stored language other than the three listed, such as
        // persian or the empty default, keeps the manifest theme.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        if (language.equals("english")
                ) {
            super.setTheme(R.style.AppTheme2);
        } else if (language.equals("russian")
                ) {
            super.setTheme(R.style.AppTheme3);
        } else if (language.equals("arabic")
                ) super.setTheme(R.style.AppTheme4);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        // holder must run first, since the listener added by onClick reads the fields it assigns.
        holder();
        onClick();
    }

    private void holder() {
        confirmBtn = findViewById(R.id.confirmBtn);
        edtRePass = findViewById(R.id.edtRePass);
        edtPass = findViewById(R.id.edtPass);
        edtOldPass = findViewById(R.id.edtOldPass);
    }

    private void onClick() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (valid()) {
                    doChangePassword();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and only the first failing one shows a message. For example, an
     * old password of 5 characters stops at the first check even if the new ones differ. Length is
     * counted in characters, so each field needs at least 6, and the new password must equal its
     * repeat exactly.
     */
    private boolean valid() {
        boolean valid;
        if (edtOldPass.getText().length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.oldPassWarning), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (edtPass.getText().length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.passWarning), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (edtRePass.getText().length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.rePassWarning), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!edtPass.getText().toString().equals(edtRePass.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.compairPassWarning), Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    private void doChangePassword() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.changePasswordDialog));
        progressDialog.show();

        // The user id falls back to "0" when none is stored.
        new RetrofitProvide().getUserService()
                .changeUserPassword(sh.getString("id", "0"), edtOldPass.getText().toString(),
                        edtPass.getText().toString()).enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                progressDialog.dismiss();
                // On success the fields are emptied and the screen closes. A 401 shows the same
                // message as a network failure, and other error codes only close the dialog.
                if (response.isSuccessful()) {
                    edtOldPass.setText("");
                    edtPass.setText("");
                    edtRePass.setText("");
                    Toast.makeText(ChangePass.this, getResources().getString(R.string.chnagePassSuccess), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response.code() == 401) {
                    Toast.makeText(ChangePass.this, getResources().getString(R.string.errorConfirimPass), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ChangePass.this, getResources().getString(R.string.errorConfirimPass), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
