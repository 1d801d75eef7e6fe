package com.mimenix.mrstone;

import android.os.AsyncTask;

/**
 * Runs an INSERT or UPDATE on the backend: posts the SQL as form field "query" to ConstValue.BaseUrl +
 * "db_connect" and returns its answer ("successfully" or the error). An empty string when the backend
 * can't be reached.
 */
public class db_connect extends AsyncTask<String, Void, String> {

    private final String sql;

    public db_connect(String sql) {
        this.sql = sql;
    }

    @Override
    protected String doInBackground(String... params) {
        return db_read.post("db_connect", sql);
    }
}
