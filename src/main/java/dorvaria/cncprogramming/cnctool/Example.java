/*
 * Shows a single-column list of CNC example menu entries, each with an icon to save or remove it
 * as a favourite. onCreate sets up the window, toolbar and collapsing title, attaches an empty
 * adapter, opens the favourites database and loads the saved names. It then starts LoadDataTask,
 * which reads the bundled example.json off the UI thread and rebuilds the adapter. When that
 * finishes it starts FetchMenusTask, whose Volley request appends the online menu entries.
 * itemNames, itemUrls and itemFlags are parallel lists indexed by adapter position, and the row
 * click handlers and favourite handlers read all three at the same index.
 */
package dorvaria.cncprogramming.cnctool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Example extends AppCompatActivity {
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    /**
     * Taken from TutorialDataHolder.getInstance() when the activity is built; LoadDataTask stores
     * the parsed asset data on the instance it gets from getInstance() and then reads the menu
     * lists back through this field.
     */
    TutorialDataHolder store = TutorialDataHolder.getInstance();
    /**
     * Filled from column 0 of the favourites cursor; nothing in this class reads it afterwards.
     */
    ArrayList<String> favouriteIds = new ArrayList<String>();
    /**
     * itemNames, itemUrls and itemFlags must stay the same length and in the same order, because
     * the row handlers look up all three with one adapter position.
     */
    ArrayList<String> itemNames = new ArrayList<String>();
    ArrayList<String> itemUrls = new ArrayList<String>();
    /**
     * Favourite names as stored in the database; onBindViewHolder compares each row name with this
     * list to choose which favourite icon to show.
     */
    ArrayList<String> favouriteNames = new ArrayList<String>();
    ArrayList<String> itemFlags = new ArrayList<String>();
    /**
     * Replaced in onPostExecute of LoadDataTask, so any code holding the first adapter keeps the
     * old instance.
     */
    MenuAdapter adapter;
    Context context;
    RecyclerView recyclerView;
    /**
     * Created and prepared in onCreate before loadFromDatabase runs or any favourite icon can be
     * clicked.
     */
    FavoriteDatabaseHelper database;


/**
 * Sizes the buffer from available(), fills it with one read and decodes the bytes with the
 * platform default charset. A missing asset raises the IOException to the caller.
 */
public static String readAsset(String asset, Context context) throws IOException {
    InputStream is = context.getAssets().open(asset);
    byte[] buffer = new byte[is.available()];
    is.read(buffer);
    is.close();

    return new String(buffer);
}


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

        /*
         * Load the saved favourites from the database.
         */
        public boolean loadFromDatabase() {
            // The cursor is closed below once the rows are copied.
            Cursor cur = database.getAllFavorites();

            if(cur.getCount() > 0) {
                // The loop runs exactly getCount() times and moveToNext advances from before the
                // first row, so each row is visited once. New rows are appended to the lists
                // without clearing them first.
                for (int i = 0; i < cur.getCount(); i++) {
                    cur.moveToNext();

                        // Column 0 goes to favouriteIds and column 1 to favouriteNames, one entry
                        // per row, in cursor order.
                        favouriteIds.add(cur.getString(0));
                        favouriteNames.add(cur.getString(1));
                }
            }
            cur.close();

            // Returns true when at least one favourite name is held, which includes names added
            // before this call. onCreate ignores the result.
            return favouriteNames.size() == 0 ? false : true;
        }


    /*
     * Parse response from web and pull out all menu items.
     */
    public void parseMenus(String response) {
        try {
            // The response must be a JSON array of objects; anything else throws JSONException and
            // nothing is added.
            JSONArray jsonArray = new JSONArray(response);
            String Name = "";
            String itemUrl = "";

            // Each entry's "items" value is a path relative to this base. For example,
            // {"name":"Drilling","items":"drill.html"} adds "Drilling" to itemNames and the base
            // followed by "drill.html" to itemUrls.
            String baseUrl = "https://content.example/education/cnc/html/" ;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);

                Name = rec.getString("name");
                itemUrl = rec.getString("items");

                itemNames.add(Name);
                itemUrls.add(baseUrl + itemUrl);
                // Online entries always get flag "1", which is stored with the entry if it is
                // saved as a favourite.
                itemFlags.add("1");

            }

            // Appending happens first and the adapter refresh comes last, so the new rows appear
            // together. If a later object lacks "name" or "items", the earlier entries stay in the
            // lists but this refresh is skipped.
            adapter.updateData(itemNames);

        } catch (JSONException e) {
            // A parse failure is only printed; the list keeps whatever it showed before.
            e.printStackTrace();
        }
    }


    /*
    * Use volley to fetch the menu items from the web.
     */
    public String requestMenus() {
        String urlpath = "https://content.example/education/cnc/online_menus.json";
        // A StringRequest built with only a URL issues a GET. Volley delivers the listener
        // callbacks on the main thread, so parseMenus can touch the adapter directly.
        StringRequest request = new StringRequest(urlpath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseMenus(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors are ignored
                    }
                });

        // Add the request to a request queue
        Volley.newRequestQueue(Example.this).add(request);

        // The request runs asynchronously, so the results arrive through parseMenus and never
        // through this return value, which is always empty.
        return "";
    }


    /*
     * Override onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The launcher activity is started explicitly and this activity is finished, so back
        // returns to the launcher.
        startActivity(new Intent(Example.this, Launcher_Activity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_example);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The banner placement id comes from the string resource R.string.fb_banner.
        BannerAdManager bannerAdManager = new BannerAdManager(this, this, getResources().getString(R.string.fb_banner));
        bannerAdManager.loadBannerAd();
        // Stored so that other members can reach the activity as a Context.
        context = this;


         //Collapsing Text Title
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                // Lets the fully expanded style be applied once per arrival at 0 percent instead
                // of on every offset callback.
                boolean firstRun = true;
                // Cached on the first callback and never reread, so later layout changes to the
                // scroll range are not picked up.
                int totalScrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // The offset i is 0 when the bar is fully expanded and falls to minus the
                    // total scroll range when it is fully collapsed.
                    if (totalScrollRange == -1) {
                        totalScrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // -100 * i / totalScrollRange is the percentage collapsed, in integer
                    // arithmetic. With a range of 400 and i = -350 it gives 87, so the 81 to 90
                    // branch applies style 090. With i = -2 it gives 0 and falls through to the
                    // final else.
                    if (-100 * i / totalScrollRange>= 91 && -100 * i / totalScrollRange <= 100) {
                        // 100 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_100);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 81 && -100 * i / totalScrollRange <= 90) {
                        // 90 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_090);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_090);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 71 && -100 * i / totalScrollRange <= 80) {
                        // 80 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_080);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_080);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 61 && -100 * i / totalScrollRange <= 70) {
                        // 70 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_070);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_070);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 51 && -100 * i / totalScrollRange <= 60) {
                        // 60 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_060);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_060);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 41 && -100 * i / totalScrollRange <= 50) {
                        // 50 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_050);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_050);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 31 && -100 * i / totalScrollRange <= 40) {
                        // 40 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_040);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_040);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 21 && -100 * i / totalScrollRange <= 30) {
                        // 30 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_030);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_030);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange>= 11 && -100 * i / totalScrollRange <= 20) {
                        // 20 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_020);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_020);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if (-100 * i / totalScrollRange >= 1 && -100 * i / totalScrollRange <= 10) {
                        // 10 Percentile
                        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_010);
                        collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_010);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            collapsingToolbar.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    }else {
                        // 0 Percentile
                        if(firstRun){
                            // Only runs on the first callback after leaving a non-zero band,
                            // because firstRun is then set false until another band resets it.
                            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_000);
                            collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_000);
                            firstRun = false;
                        }
                        // Returning here skips the reset below, so repeated callbacks at 0 percent
                        // do not reapply the styles.
                        return;
                    }
                    // Any non-zero band re-arms firstRun, so the next return to 0 percent applies
                    // the expanded styles again.
                    firstRun = true;
                }
            });
        } else {
            // Below API 23 no listener is attached, so the title only uses these two fixed
            // appearances.
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.E_CollapseTextStyle_000);
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.E_CollapseTextStyle_100);
        }



          //Toolbar navigation icon
           toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.purple));
           // The navigation button behaves like back: it opens the launcher and finishes this
           // activity.
           toolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   startActivity(new Intent(Example.this, Launcher_Activity.class));
                   finish();
               }
           });


        /*
         * Initialize recyclerview and set to have fixed size.
         * initialize adapter.
         * Load favourites from the database.
         * Load items from assets, then from the web.
         */
        initRecyclerView();
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1 );
        recyclerView.setLayoutManager(layoutManager);

        // Open Database
        database = new FavoriteDatabaseHelper(getApplicationContext(), getFilesDir().getAbsolutePath());
        try{
            // A failure to prepare the database stops the activity with an Error instead of
            // running without favourites.
            database.prepareDatabase();

        }catch (IOException ioe) {
            throw new Error("Unable to create Database");
        }
        // The adapter is attached to the still-empty itemNames so the list has an adapter before
        // any data arrives.
        adapter = new MenuAdapter(getApplicationContext(), itemNames);
        recyclerView.setAdapter(adapter);

        // Favourites must be loaded before binding, since onBindViewHolder reads favouriteNames to
        // choose each row's icon.
        loadFromDatabase();


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and above the task runs on the thread pool and is not queued behind other
            // serial tasks.
            new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            new LoadDataTask().execute();
        }

    }


    /*
     * Class Menu Adapter extends RecyclerView Adapter.
     * Used to hold content to display in the list.
     *
     */
    public class MenuAdapter extends RecyclerView.Adapter< MenuAdapter.MenuViewHolder> {
        /**
         * After construction this holds the same list object that was passed in, so appends to
         * that list show up on the next refresh.
         */
        private ArrayList<String> items = new ArrayList<String>();
        private Context context;



        /**
         * The context given by onCreate and LoadDataTask is the application context, which is why
         * row clicks add FLAG_ACTIVITY_NEW_TASK.
         */
        public MenuAdapter(Context context, ArrayList<String> items){

            this.context = context;
            this.items = items;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int i ){
            // Each row is inflated from exa_layout with attachToRoot false, as RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exa_layout, parent, false);
            return  new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {

            holder.title.setText(items.get(position));
            // A recycled row may come from a favourite, so each row starts as not saved; it shows
            // removeFavourite when its name exactly equals any saved favourite name.
            holder.addFavourite.setVisibility(View.VISIBLE);
            holder.removeFavourite.setVisibility(View.GONE);
            // The row text comes from items but the favourite check reads itemNames at the same
            // position; after updateData both refer to the same list.
            if (favouriteNames.size() != 0) {
                String name = itemNames.get(position);
                for (int i = 0; i <= favouriteNames.size() - 1; i++) {
                    if(favouriteNames.get(i).equals(name))
                    {
                        holder.addFavourite.setVisibility(View.GONE);
                        holder.removeFavourite.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            ImageView addFavourite, removeFavourite;


            public MenuViewHolder(final View itemView) {
                super(itemView);

                // The whole title view opens the entry, while the two icons toggle its favourite
                // state.
                title = (TextView) itemView.findViewById(R.id.img1);
                addFavourite = (ImageView) itemView.findViewById(R.id.yfav);
                removeFavourite = (ImageView) itemView.findViewById(R.id.nfav);

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The activity id 2 is set both on the shared holder and as an intent
                        // extra before the web view opens.
                        ActivityIdHolder.activityId  = 2;
                        Intent intent = new Intent(view.getContext(), Webview_Activity.class);
                        intent.putExtra("Activity_ID", 2);
                        intent.putExtra("images", items);
                        // The URL comes from itemUrls at the clicked row's current adapter
                        // position, matching the name in items.
                        intent.putExtra("file_path", itemUrls.get(getAdapterPosition()));
                        // Needed because context is not an Activity, and starting an activity from
                        // a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });


                addFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFavourite.setVisibility(View.GONE);
                        removeFavourite.setVisibility(View.VISIBLE);
                        // The name, URL and flag for the row are saved together, read from the
                        // three parallel lists at the same position.
                        database.insertFavorite(itemNames.get(getAdapterPosition()), itemUrls.get(getAdapterPosition()), itemFlags.get(getAdapterPosition()));
                        // Keeps the in-memory list in step with the database so this row stays
                        // marked when it is rebound.
                        favouriteNames.add(itemNames.get(getAdapterPosition()));

                    }
                });
                removeFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // delete from Favorite Database
                        if (database.deleteFavoriteByTitle(itemNames.get(getAdapterPosition())) == 1) {
                            // The list and icons change only when exactly one row was deleted.
                            // remove(Object) drops the first equal name.
                            favouriteNames.remove(itemNames.get(getAdapterPosition()));
                            addFavourite.setVisibility(View.VISIBLE);
                            removeFavourite.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onClick(View view) {

            }
        }

        /**
         * Swaps in the new list and rebinds every row, since notifyDataSetChanged gives no
         * per-item change detail.
         */
        public void updateData(ArrayList<String> menuItems) {
            this.items = menuItems;
            notifyDataSetChanged();
        }
    }


    /*
     * Loads the bundled menu items from assets, then starts fetching the online menus.
     */
    public class LoadDataTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Fresh lists are created first, so if reading or parsing fails, the new adapter
                // in onPostExecute shows an empty list.
                itemNames = new  ArrayList<String>();
                itemUrls = new ArrayList<String>();

                // The "data" object from the bundled example.json is stored on the holder and
                // becomes the source for the three lists below.
                JSONObject obj = new JSONObject(readAsset("example.json", getApplicationContext()));
                TutorialDataHolder.getInstance().data = obj.getJSONObject("data");
                // The three lists are taken from the holder together, keeping names, URLs and
                // flags aligned by position.
                itemNames = store.getMenuItems();
                itemUrls = store.getExampleFileUrls();
                itemFlags = store.getFileIndexList();

            } catch (Exception e) {
                // Any failure here, including a missing asset or key, is logged at verbose level
                // and the task still finishes normally.
                Log.v("Exception :", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after loading, so the new adapter can be attached safely. It
            // is built over the list assigned in doInBackground.
            adapter = new MenuAdapter(getApplicationContext(), itemNames);
            recyclerView.setAdapter(adapter);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // The online fetch starts only after the bundled items are in place, so parseMenus
                // appends web entries after them and positions stay aligned.
                new FetchMenusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                new FetchMenusTask().execute();
            }


            super.onPostExecute(result);
        }
    }


    /*
     * Requests the online menu items.
     */
    public class FetchMenusTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Only queues the Volley request and returns at once; the actual network call and
                // parsing happen later through Volley's callbacks.
                requestMenus();


            } catch (Exception e) {
                // Catches only failures raised while queueing; network errors go to the request's
                // own error listener.
                Log.v("Exception :", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }

    }

}
