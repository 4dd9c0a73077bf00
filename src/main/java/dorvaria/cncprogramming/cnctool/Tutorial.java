/*
 * Lists tutorial topics read from an asset JSON file and opens the chosen one in Webview_Activity.
 * onCreate builds the screen, starts the banner ad and ties the collapsing toolbar's title style
 * to scrolling. It then shows an adapter over an empty list and starts TutorialLoadTask. That task
 * parses tutorial.json on a background thread, stores its data object in the shared
 * TutorialDataHolder and swaps in new lists of menu titles and file URLs, which onPostExecute
 * hands to a fresh adapter. A tapped row passes the URL at the same index, so the JSON's menus and
 * files arrays must line up.
 */
package dorvaria.cncprogramming.cnctool;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class Tutorial extends AppCompatActivity {
    TutorialAdapter adapter;
    Context context;
    CollapsingToolbarLayout toolbarLayout;
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * This is the same singleton that TutorialLoadTask fills, so its getters read the freshly
     * parsed data.
     */
    TutorialDataHolder jsonData = TutorialDataHolder.getInstance();
    /**
     * Holds the menu titles shown in the list, with the asset URLs at matching indexes in the next
     * field. TutorialLoadTask replaces both lists rather than filling them in place.
     */
    ArrayList<String> menuItems = new ArrayList<>();
    ArrayList<String> tutorialUrls = new ArrayList<>();

    /**
     * Reads the whole asset with one read into a buffer sized by available(), then decodes it with
     * the platform default charset.
     */
    public static String readAssetFile(String filePath, Context ctx) throws IOException {
        AssetManager assetManager = ctx.getAssets();
        InputStream inputStream = assetManager.open(filePath);
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    /**
     * The default back handling runs first, then the launcher is started explicitly and this
     * activity finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Tutorial.this, Launcher_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar while the list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The banner goes into the banner_container view of activity_tutorial, so it is created
        // only after setContentView.
        BannerAdManager bannerAdManager = new BannerAdManager(this, this, getResources().getString(R.string.fb_banner));
        bannerAdManager.loadBannerAd();

        context = this;

        // The title style follows scroll position only on Android M and later. Older versions get
        // fixed expanded and collapsed styles in the else branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppBarLayout appbar = (AppBarLayout) findViewById(R.id.app_bar);

            appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // fontUpdated is true while the bar is partly collapsed. This makes the reset to
                // the expanded style run once per return to full expansion, not on every callback.
                boolean fontUpdated = true;
                // -1 marks the scroll range as not yet read. It is cached on the first callback
                // and reused afterwards.
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The percentage collapsed is -verticalOffset*100/scrollRange, using integer
                    // division. For example, offset -455 in a range of 500 gives 91 and the 100
                    // style, while -450 gives 90 and the 090 style. Each 10-point band picks its
                    // own style, and the 91 to 100 band changes only the collapsed title
                    // appearance.
                    if ((verticalOffset * -100) / scrollRange >= 91 && (verticalOffset * -100) / scrollRange <= 100) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_100);
                        // getFont on resources needs Android O, so older versions keep the style's
                        // own typeface.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 81 && (verticalOffset * -100) / scrollRange <= 90) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_090);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_090);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 71 && (verticalOffset * -100) / scrollRange <= 80) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_080);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_080);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 61 && (verticalOffset * -100) / scrollRange <= 70) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_070);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_070);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 51 && (verticalOffset * -100) / scrollRange <= 60) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_060);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_060);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 41 && (verticalOffset * -100) / scrollRange <= 50) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_050);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_050);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 31 && (verticalOffset * -100) / scrollRange <= 40) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_040);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_040);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 21 && (verticalOffset * -100) / scrollRange <= 30) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_030);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_030);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 11 && (verticalOffset * -100) / scrollRange <= 20) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_020);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_020);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else if ((verticalOffset * -100) / scrollRange >= 1 && (verticalOffset * -100) / scrollRange <= 10) {
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_010);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_010);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                    } else {
                        // Fully expanded: reset the title style once until the bar scrolls again
                        if (fontUpdated) {
                            toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_000);
                            toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_000);
                            fontUpdated = false;
                        }
                        return;
                    }
                    // Any partly collapsed band rearms the one-time reset for the next time the
                    // offset reaches zero.
                    fontUpdated = true;
                }
            });

        } else {
            toolbarLayout.setExpandedTitleTextAppearance(R.style.T_CollapseTextStyle_000);
            toolbarLayout.setCollapsedTitleTextAppearance(R.style.T_CollapseTextStyle_100);
        }
        // Both this navigation icon and the back key lead to the launcher.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Tutorial.this, Launcher_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // The first adapter wraps the still-empty menuItems list, so the list stays blank until
        // the task finishes and replaces it.
        initRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        adapter = new TutorialAdapter(getApplicationContext(), menuItems);
        recyclerView.setAdapter(adapter);
        // On Honeycomb and later, execute() runs tasks one at a time. The thread pool executor
        // keeps this load from waiting behind other AsyncTasks.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new TutorialLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new TutorialLoadTask().execute();
        }
    }

    /**
     * Binds each title to the img1 TextView of tut_layout. It holds the list it was given rather
     * than a copy.
     */
    public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {

        private Context context;
        private ArrayList<String> items = new ArrayList<>();

        public TutorialAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TutorialViewHolder(inflater.inflate(R.layout.tut_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(TutorialViewHolder holder, int position) {
            holder.titleView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TutorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;

            public TutorialViewHolder(final View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.img1);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the shared holder and the Activity_ID extra are set to 1.
                        // Webview_Activity then picks the tutorial layout and returns here,
                        // whether it reads the extra or falls back to the holder.
                        ActivityIdHolder.activityId = 1;
                        Intent intent = new Intent(view.getContext(), Webview_Activity.class);
                        intent.putExtra("Activity_ID", 1);
                        intent.putExtra("images", items);
                        // Reads the outer activity's tutorialUrls at the row's adapter position,
                        // so row i opens file i.
                        intent.putExtra("file_path", tutorialUrls.get(getAdapterPosition()));
                        // This flag is needed because the start goes through the application
                        // context given to the adapter, not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

            }

            /**
             * Row taps are handled by the listener set on titleView, not by this method.
             */
            @Override
            public void onClick(View view) {

            }
        }
    }

    public class TutorialLoadTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Fresh lists are assigned first, so a parse failure leaves both empty instead of
                // keeping older data.
                menuItems = new ArrayList<>();
                tutorialUrls = new ArrayList<>();

                JSONObject obj = new JSONObject(readAssetFile("tutorial.json", getApplicationContext()));
                // Stores the JSON's data object in the shared holder. The getters below then read
                // its menus and files arrays.
                TutorialDataHolder.getInstance().data = obj.getJSONObject("data");
                menuItems = jsonData.getMenuItems();
                tutorialUrls = jsonData.getTutorialFileUrls();
            } catch (Exception ex) {
                // On any error the lists keep whatever was assigned before the failure, and
                // onPostExecute still runs.
                Log.v("Exception :", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // This runs on the UI thread. A new adapter is needed because the task replaced
            // menuItems with a different list object than the first adapter holds.
            adapter = new TutorialAdapter(getApplicationContext(), menuItems);
            recyclerView.setAdapter(adapter);
            super.onPostExecute(result);
        }
    }
}
