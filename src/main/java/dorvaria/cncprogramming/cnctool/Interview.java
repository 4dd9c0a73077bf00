/*
 * Shows a scrolling list of interview topics read from a bundled JSON asset, and opens the chosen
 * topic in Webview_Activity. onCreate sets up the window, toolbar, banner ad and a RecyclerView
 * bound to the still-empty names list, then starts LoadInterviewTask. That task parses
 * interview.json off the main thread into two parallel lists, names for display and items for each
 * topic's location, and when done installs a fresh adapter over the new names. On API 23 and up,
 * an offset listener on the app bar restyles the collapsing title in ten-percent bands as the bar
 * collapses. Both the back key and the toolbar's navigation icon return to Launcher_Activity and
 * finish this screen.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Interview extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    CollapsingToolbarLayout toolbarLayout;
    RecyclerView recyclerview;
    /**
     * Parallel lists: names[i] is the label shown for row i and items[i] is the value sent as
     * file_path when that row is tapped, so both must be filled in the same order.
     */
    ArrayList<String> names, items;
    InterviewAdapter adapter;

    /**
     * Starts both lists empty, so the adapter built in onCreate has a non-null list of size zero
     * before the load task finishes.
     */
    public Interview()
    {
        names = new ArrayList<>();
        items = new ArrayList<>();

    }

    /**
     * Reads a whole asset into a String. It sizes one buffer from available(), fills it with a
     * single read and decodes it with the platform default charset; IO errors propagate to the
     * caller, here LoadInterviewTask.
     */
    public static String readAsset(final String assetName, Context ctx) throws IOException {

        AssetManager assetManager = ctx.getAssets();
        InputStream input = assetManager.open(assetName);

        int size = input.available();
        byte[] buffer = new byte[size];
        input.read(buffer);
        input.close();
        return new String(buffer);

    }

    private void initRecyclerView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

    }

    /**
     * Runs the default back handling first, then explicitly opens Launcher_Activity so the user
     * lands on the menu, and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        startActivity(new Intent(this, Launcher_Activity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_interview);

        /*For Collapsing Toolbar*/
        toolbarLayout = findViewById(R.id.toolbar_layout);

        /*For Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loads a banner ad using the ad unit id from the fb_banner string resource, passing this
        // activity as both of the first two arguments.
        new BannerAdManager(this, this, getResources().getString(R.string.fb_banner)).loadBannerAd();

        context = this;
        // The offset listener that restyles the title is attached only on API 23 and up; older
        // devices get the fixed appearances set in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // Cached on the first callback and kept for the listener's lifetime; -1 marks it
                // as not yet read.
                int scrollRange = -1;
                // True whenever a non-zero band was last applied, so the fully expanded style is
                // set once per return to the top rather than on every callback.
                boolean fontUpdated = true;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }

                    // Converts the offset to a collapse percentage: i is zero when expanded and
                    // goes negative as the bar scrolls up. With scrollRange 200 and i -150 the
                    // value is 15000 / 200 = 75, which selects the 71 to 80 band and the _080
                    // style. Integer division truncates, so i -199 gives 99.
                    if ((i * -100) / scrollRange >= 91 &&
                            (i * -100) / scrollRange <= 100) {
                        // Near full collapse only the collapsed title appearance is changed; the
                        // expanded appearance keeps whatever the previous band set.
                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_100);

                        // Resources.getFont exists only from API 26, so the custom typeface is
                        // applied only on those devices.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 81 &&
                            (i * -100) / scrollRange <= 90) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_090);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_090);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 71 &&
                            (i * -100) / scrollRange <= 80) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_080);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_080);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 61 &&
                            (i * -100) / scrollRange <= 70) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_070);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_070);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 51 &&
                            (i * -100) / scrollRange <= 60) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_060);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_060);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 41 &&
                            (i * -100) / scrollRange <= 50) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_050);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_050);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 31 &&
                            (i * -100) / scrollRange <= 40) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_040);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_040);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 21 &&
                            (i * -100) / scrollRange <= 30) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_030);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_030);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 11 &&
                            (i * -100) / scrollRange <= 20) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_020);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_020);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else if ((i * -100) / scrollRange >= 1 &&
                            (i * -100) / scrollRange <= 10) {

                        toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_010);
                        toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_010);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            toolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else {

                        // Reached at 0 percent (fully expanded) or any value outside 1 to 100; the
                        // _000 style is applied only if a band was set since the last time this
                        // branch ran.
                        if(fontUpdated) {

                            toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_000);
                            toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_000);

                            fontUpdated = false;
                        }
                        // Returns early so fontUpdated stays false while the bar rests here; every
                        // band branch falls through to the line below and re-arms it.
                        return;

                    }
                    fontUpdated = true;
                }

            });

        } else {
            /*Below Marshmallow*/

            toolbarLayout.setExpandedTitleTextAppearance(R.style.I_CollapseTextStyle_000);
            // Without the listener, the title uses the fully expanded style when open and the
            // full-collapse style when closed.
            toolbarLayout.setCollapsedTitleTextAppearance(R.style.I_CollapseTextStyle_100);
        }

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.pink));
        // Does what onBackPressed does without the default handling: opens Launcher_Activity and
        // finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Interview.this, Launcher_Activity.class));
                finish();

            }
        });

        initRecyclerView();
        recyclerview.setHasFixedSize(true);
        // A one-column grid, which lays rows out like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerview.setLayoutManager(gridLayoutManager);
        // Bound to the empty names list at first; the load task later replaces both the list and
        // this adapter.
        adapter = new InterviewAdapter(getApplicationContext(), names);
        recyclerview.setAdapter(adapter);
        // On API 11 and up the task is sent to the shared thread pool, so it runs alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadInterviewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadInterviewTask().execute();
        }

    }

    /**
     * Loads the topic list from the interview.json asset on a worker thread, then rebinds the
     * RecyclerView on the main thread when finished.
     */
    public class LoadInterviewTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // New lists are assigned to the activity fields rather than cleared, so the
                // adapter made in onCreate keeps its own empty list until onPostExecute swaps it
                // out.
                names = new ArrayList<>();
                items = new ArrayList<>();
                // The asset must be a JSON array of objects, each with string keys name and items.
                // For example, an element with name "Basics" adds "Basics" to names and its items
                // value to items, both at the same index.
                JSONArray array = new JSONArray(readAsset("interview.json", getApplicationContext()));
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    String name = object.getString("name");
                    String itemslocation = object.getString("items");
                    names.add(name);
                    items.add(itemslocation);
                }
            } catch (Exception e) {
                // Any read or parse failure is only logged; entries added before the failing
                // element stay in both lists and are still shown.
                Log.v("Exception :", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread, where the RecyclerView may be touched. A new adapter is
            // built because the names field now refers to the list filled in the background.
            adapter = new InterviewAdapter(getApplicationContext(), names);
            recyclerview.setAdapter(adapter);
            super.onPostExecute(unused);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

    /**
     * Binds each string of its list to the title text of an int_layout row; tapping a row opens
     * that row's topic in Webview_Activity.
     */
    public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.ItemViewHolder> {

        private Context context;
        /**
         * Shadows the activity's items field: inside this adapter, items is the list passed in,
         * which the activity supplies as names.
         */
        private ArrayList<String> items = new ArrayList<>();

        public InterviewAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.title.setText(items.get(position));

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.int_layout, parent, false));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            TextView title;

            public ItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.img1);

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opening a topic needs a network connection; offline, only a short toast
                        // is shown.
                        if (ConnectivityChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                            // The value 4 is both stored in the shared ActivityIdHolder field and
                            // sent as the Activity_ID extra.
                            ActivityIdHolder.activityId = 4;
                            Intent intent = new Intent(view.getContext(), Webview_Activity.class);
                            intent.putExtra("Activity_ID", 4);
                            // images carries this adapter's list, which is the names list, while
                            // file_path comes from the activity's items list at the same adapter
                            // position.
                            intent.putExtra("images", items);
                            intent.putExtra("file_path", Interview.this.items.get(getAdapterPosition()));
                            // context here is the application context, and starting an activity
                            // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {

                            Toast.makeText(context, "Section Need Internet connection", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

            }

            @Override
            public void onClick(View view) {


            }
        }
    }
}
