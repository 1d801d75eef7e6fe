/*
 * Shows the inbox as two swipeable tabs, public and private messages, each with a badge counting
 * new messages. The counts live in the "Mr.Stone" shared preferences under
 * PREF_KEY_NEW_PUBLIC_MESSAGE and PREF_KEY_NEW_PRIVATE_MESSAGE. onResume reads them, and the
 * static callbacks registered with each fragment read them again after that fragment fetches its
 * messages. The ViewPager and TabLayout each forward changes to the other, so swiping and tapping
 * stay in step. The screen opens on the private tab.
 */
package com.mimenix.mrstone.UI.inbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimenix.mrstone.R;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.UI.inbox.fragment.privateMessage.PrivateMessageFragment;
import com.mimenix.mrstone.UI.inbox.fragment.publicMessage.PublicMessageFragment;

public class InboxActivity extends BaseActivity {


    ViewPager feedViewPager;
    TextView titleTv;
    ImageView backIv;


    TabLayout tabLayout;
    String language;
    SharedPreferences sh;
    /**
     * Each frame wraps a counter text view and is visible only while its count is above zero.
     */
    FrameLayout frmPrivate, frmPublic;

    TextView txtCounterPrivate, txtCounterPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences and language are read before super.onCreate so holder() can use them as
        // soon as the layout is set.
        sh = getSharedPreferences("Mr.Stone", MODE_PRIVATE);
        language = sh.getString("language", "");
        // The theme has to be set before super.onCreate and setContentView for the inflated views
        // to pick it up.
        super.setTheme(R.style.AppTheme2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        holder();

    }

    private void holder() {
        feedViewPager = findViewById(R.id.feedViewPager);
        txtCounterPrivate = findViewById(R.id.txtCounterPrivate);
        txtCounterPublic = findViewById(R.id.txtCounterPublic);
        frmPublic = findViewById(R.id.frmPublic);
        frmPrivate = findViewById(R.id.frmPrivate);
        titleTv = findViewById(R.id.titleTv);
        backIv = findViewById(R.id.backIv);
        // Any stored value other than the three names checked, including a missing one, falls
        // through to the last title.
        if (language.equals("english")) {
            titleTv.setText("inbox");
        } else if (language.equals("russian")) {
            titleTv.setText("inbox");
        } else if (language.equals("arabic")) {
            titleTv.setText("صندوق الوارد");
        } else {
            titleTv.setText("صندوق ورودی");
        }


        // Initializing the TabLayout
        tabLayout = findViewById(R.id.tabLayout);


        // Tab order must match MyAdapter.getItem: position 0 is public, position 1 is private.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.publicMesssage)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.privateMessage)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        titleTv = findViewById(R.id.titleTv);

        // Initializing the Tab Layout Adaptor
        MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());

        // Adding the Adapter to the ViewPager
        feedViewPager.setAdapter(adapter);
        // Swiping to a page selects the matching tab; the tab listener below does the reverse.
        feedViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The callbacks are static fields on the fragment classes, so registering here replaces
        // whatever an earlier inbox left there. Each fragment clears its own field in onDestroy.
        PublicMessageFragment.setListener(new PublicMessageFragment.CallbackMessage() {
            @Override
            public void onPublicDataFetch() {
                // Re-reads the stored count after the public fragment has fetched, rather than
                // receiving the count as an argument.
                long newPublicMessages = sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0);
                txtCounterPublic.setText(newPublicMessages + "");
                if (newPublicMessages > 0) {
                    frmPublic.setVisibility(View.VISIBLE);
                } else {
                    frmPublic.setVisibility(View.GONE);
                }
            }
        });


        PrivateMessageFragment.setListener(new PrivateMessageFragment.CallbackMessage() {
            @Override
            public void onPrivateDataFetch() {
                // PrivateMessageFragment writes 0 to this key just before calling back, so after
                // its fetch the private badge shows 0 and is hidden.
                long newPrivateMessages = sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0);
                txtCounterPrivate.setText(newPrivateMessages + "");
                if (newPrivateMessages > 0) {
                    frmPrivate.setVisibility(View.VISIBLE);
                } else {
                    frmPrivate.setVisibility(View.GONE);
                }
            }
        });

        // Set TabSelectedListener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                feedViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Position 1 is the private messages page.
        feedViewPager.setCurrentItem(1);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Maps pager positions to new fragment instances; FragmentPagerAdapter calls getItem only when
     * it holds no fragment for that position yet.
     */
    class MyAdapter extends FragmentPagerAdapter {
        // Integer to count number of tabs
        int totalTabs;

        // Context to access resources
        private Context myContext;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Returning the current tabs
            switch (position) {
                case 0:
                    return PublicMessageFragment.newInstance();

                case 1:
                    return PrivateMessageFragment.newInstance();


                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Equals the number of tabs passed in, so the pager asks getItem only for positions 0
            // and 1.
            return totalTabs;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both badges each time the screen returns, since the stored counts may have
        // changed while it was hidden.
        long newPrivateMessages = sh.getLong("PREF_KEY_NEW_PRIVATE_MESSAGE", 0);
        long newPublicMessages = sh.getLong("PREF_KEY_NEW_PUBLIC_MESSAGE", 0);
        txtCounterPrivate.setText(newPrivateMessages + "");
        txtCounterPublic.setText(newPublicMessages + "");
        if (newPrivateMessages > 0) {
            frmPrivate.setVisibility(View.VISIBLE);
        } else {
            frmPrivate.setVisibility(View.GONE);
        }

        if (newPublicMessages > 0) {
            frmPublic.setVisibility(View.VISIBLE);
        } else {
            frmPublic.setVisibility(View.GONE);
        }
    }
}
