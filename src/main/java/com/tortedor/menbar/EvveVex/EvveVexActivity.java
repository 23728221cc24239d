/*
 * Builds the digital library screen: a custom toolbar with category, refresh and search buttons,
 * and a ViewPager with three fragment tabs linked to a TabLayout. The online list fragment and the
 * refresh button are exposed through static fields so other classes can reach them.
 * isNetworkConnected offers a static connectivity check needing only a Context.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tortedor.menbar.R;
import com.google.android.material.tabs.TabLayout;

public class EvveVexActivity extends AppCompatActivity {

    ViewPager viewPager;
    private TabLayout tabs;
    ActionBar actionBar;

    /**
     * Static and replaced each time setupViewPager runs, so it refers to the fragment of the
     * latest activity instance.
     */
    public static evvevex.OnlineBookFragment bookListFragment;
    /**
     * Static handle on the toolbar's refresh button, reassigned on each onCreate.
     */
    public static ImageButton refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_library);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        // intializing the actionBar
        actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Creating the LayoutParams
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );

        // The custom view spans the full width here, while the book screens use WRAP_CONTENT.
        actionBar.setCustomView(
                getLayoutInflater().inflate(R.layout.custom_toolbar, null),
                layoutParams
        );

        ImageButton bookCategoryButton = toolbar.findViewById(R.id.img_downloads);
        bookCategoryButton.setOnClickListener(new StartCategoryClickListener(this));

        refreshButton = toolbar.findViewById(R.id.img_refresh);
        refreshButton.setOnClickListener(new NetworkCheckClickListener(this));

        ImageButton searchButton = toolbar.findViewById(R.id.img_search);
        searchButton.setOnClickListener(new SearchTabClickListener(this));

        viewPager = findViewById(R.id.viewpager);
        // The pager gets its adapter before the tabs are linked, so setupWithViewPager can build
        // the tabs from it.
        setupViewPager(viewPager);

        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

    }

    /**
     * Tab order follows the addFragment calls: online books, favorites, then downloaded books.
     */
    private void setupViewPager(ViewPager viewPager) {
        pager.LibraryPagerAdapter libraryPagerAdapter = new pager.LibraryPagerAdapter(getSupportFragmentManager());
        bookListFragment = new evvevex.OnlineBookFragment();
        libraryPagerAdapter.addFragment(bookListFragment, "کتب ویژه");
        libraryPagerAdapter.addFragment(new evvevex.FavoriteBooksFragment(), "کتابخانه شخصی");
        libraryPagerAdapter.addFragment(new evvevex.DownloadedBooksFragment(), "کتب دانلود شده");
        viewPager.setAdapter(libraryPagerAdapter);
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
