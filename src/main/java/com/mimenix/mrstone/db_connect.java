package com.mimenix.mrstone;

import android.os.AsyncTask;

/**
 * Runs an INSERT or UPDATE on the backend: posts the SQL as form field "query", and the values of its ? in
 * order as form fields arg1, arg2, ..., to ConstValue.BaseUrl + "db_connect" and returns its answer ("successfully" or the error). An empty string when the backend
 * can't be reached.
 */
public class db_connect extends AsyncTask<String, Void, String> {

    private final String sql;
    private final String[] args;

    public db_connect(String sql, String... args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    protected String doInBackground(String... params) {
        return db_read.post("db_connect", sql, args);
    }
}
