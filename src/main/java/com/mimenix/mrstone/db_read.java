package com.mimenix.mrstone;

import android.os.AsyncTask;
import android.util.Log;

import com.mimenix.mrstone.Utils.ConstValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs a SELECT on the backend: posts the SQL as form field "query", and the values of its ? in order as
 * form fields arg1, arg2, ..., to ConstValue.BaseUrl + "db_read" and returns its answer, a JSON array of the
 * rows. An empty string when the backend can't be reached.
 */
public class db_read extends AsyncTask<String, Integer, String> {

    private final String sql;
    private final String[] args;

    public db_read(String sql, String... args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    protected String doInBackground(String... params) {
        return post("db_read", sql, args);
    }

    static String post(String endpoint, String sql, String... args) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder("query=" + URLEncoder.encode(sql, "UTF-8"));
            for (int i = 0; i < args.length; i++)
                form.append("&arg").append(i + 1).append('=').append(URLEncoder.encode(args[i], "UTF-8"));
            byte[] body = form.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(ConstValue.BaseUrl + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                answer.write(buffer, 0, n);
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.e(endpoint, "backend not reached: " + e);
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
