/*
 * Loads every row of the products table through db_read, ordered by id, into a two-column grid
 * backed by productList. show() picks the name and karbord columns through the fa_name and
 * fa_karbord strings, which the applied locale points at the current language's columns. A tap
 * hands the tapped product's name, karbord and img to ProductDetailActivity as extras.
 */
package com.mimenix.mrstone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.Utils.ConstValue;
import com.mimenix.mrstone.Utils.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product catalogue from the database; a tap opens ProductDetailActivity.
 */
public class ProductsActivity extends BaseActivity {

    private final List<Product> productList = new ArrayList<>();
    private ProductAdaptor adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so that the theme and the locale-dependent column names
        // used in show() take effect.
        FirstActivity.setLanguageTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.titleTv)).setText(R.string.productsTitle);
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds productList itself, so show() only appends to it and calls
        // notifyDataSetChanged.
        adapter = new ProductAdaptor(this, productList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes productList directly, which matches the grid because the
                // grid and the adapter share the list.
                Product product = productList.get(position);
                Intent intent = new Intent(ProductsActivity.this, ProductDetailActivity.class);
                intent.putExtra("name", product.getName());
                intent.putExtra("karbord", product.getKarbord());
                intent.putExtra("img", product.getImg());
                startActivityForResult(intent, ConstValue.backResult);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        new db_read("SELECT * FROM products ORDER BY id ASC") {
            @Override
            protected void onPostExecute(String result) {
                show(result);
            }
        }.execute();
    }

    private void show(String result) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // A malformed row or a missing column throws and stops the loop; the products added before
        // it stay shown.
        try {
            JSONArray rows = new JSONArray(result);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                productList.add(new Product(row.getString("id"), row.getString(getString(R.string.fa_name)),
                        row.getString("img"), row.getString(getString(R.string.fa_karbord))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // An empty result string is taken as a connection error; otherwise an empty list means
        // there are no products.
        if (productList.isEmpty())
            Toast.makeText(this, result.isEmpty() ? R.string.connectionError : R.string.noItemFound, Toast.LENGTH_SHORT).show();
    }
}
