/*
 * Shows favorites saved in a local database as a one-column list under a collapsing toolbar, and
 * lets the user open or delete each entry. onCreate sets up the window, toolbar and database
 * helper, then loadFavorites fills three parallel lists (ids, names, paths) from one cursor so
 * that one index refers to the same row in each. The adapter binds only the names; a tap on a name
 * opens Webview_Activity with the path at that index, and a tap on delete runs DeleteFavoriteTask,
 * which deletes the row in the background and then drops that index from all three lists. Back and
 * the toolbar navigation both go to Launcher_Activity and close this screen.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.util.ArrayList;

public class Favorite extends AppCompatActivity {


    /**
     * Holds only the most recently started delete; each delete tap replaces it with a new task.
     */
    DeleteFavoriteTask deleteFavoriteTask;
    FavoriteAdapter favoriteAdapter;
    FavoriteDatabaseHelper cNCdbHelper;
    ProgressDialog progressDialog;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    RecyclerView mRecyclerView;
    TextView noDataText;
    Context context;
    /**
     * The three lists are parallel: index i in each describes the same database row, so every
     * removal must hit all three at the same position.
     */
    ArrayList<String> arrayId = new ArrayList<>();
    ArrayList<String> arrayName = new ArrayList<>();
    ArrayList<String> arrayPath = new ArrayList<>();

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        noDataText = (TextView) findViewById(R.id.No_Data);
    }

    /**
     * Returns true when at least one favorite was read. Column 0 is taken as the id, 1 as the name
     * and 2 as the path. New lists replace arrayName and arrayPath, so any adapter built earlier
     * still points at the old name list.
     */
    public boolean loadFavorites() {
        arrayName = new ArrayList<>();
        arrayPath = new ArrayList<>();
        Cursor cursor = cNCdbHelper.getAllFavorites();
        int count = cursor.getCount();
        if (count > 0) {
            // The cursor starts before the first row, so moveToNext runs before each read; a count
            // of 3 gives three moves and three rows appended to each list.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                arrayId.add(cursor.getString(0));
                arrayName.add(cursor.getString(1));
                arrayPath.add(cursor.getString(2));
            }
        }
        cursor.close();
        if (arrayName.size() == 0) {
            return false;
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        // The launcher is started explicitly and this activity finished, so back leads to
        // Launcher_Activity rather than only to whatever was below this screen.
        super.onBackPressed();
        startActivity(new Intent(this, Launcher_Activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags are set before setContentView so the first layout is already full
        // screen and keeps the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_favorite);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BannerAdManager bannerAdManager = new BannerAdManager(this, Favorite.this,getResources().getString(R.string.fb_banner));
        bannerAdManager.loadBannerAd();
        context = this;
        progressDialog = new ProgressDialog(Favorite.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please Wait...");
        // The helper is given the app's private files directory, and prepareDatabase must succeed
        // before loadFavorites queries it.
        cNCdbHelper = new FavoriteDatabaseHelper(this.getApplicationContext(), getFilesDir().getAbsolutePath());
        try {
            cNCdbHelper.prepareDatabase();

        } catch (IOException e) {
            // A failure to prepare the database is turned into an Error, so the activity stops
            // here instead of running with no data source.
            throw new Error("Unable to create Database");
        }

        // Below Android M the listener is skipped and the else branch sets one fixed style for the
        // expanded title and one for the collapsed title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            // Picks the title text style from the collapse percentage of the app bar
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean enter = true;
                // The scroll range is read on the first callback and cached, so later changes to
                // the range are not picked up.
                int distance = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if (distance == -1) {
                        distance = appBarLayout.getTotalScrollRange();
                    }
                    // The offset i is 0 when fully expanded and falls to minus the total range
                    // when collapsed, so -100 * i / distance is the collapsed percentage in
                    // integer steps. With distance 400 and i = -350 it gives 87, which lands in
                    // the 81 to 90 band and selects the 090 style. The bands cover every whole
                    // value from 1 to 100 with no gaps.
                    if ((-100 * i / distance >= 91) && (-100 * i / distance <= 100)) {
                        // In the top band only the collapsed appearance changes; the expanded
                        // appearance keeps the value from the previous band.
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_100);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Resources.getFont exists only from API 26, which is why every band
                            // guards the typeface call with an O check.
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 81) && (-100 * i / distance <= 90)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_090);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_090);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 71) && (-100 * i / distance <= 80)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_080);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_080);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 61) && (-100 * i / distance <= 70)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_070);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_070);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 51) && (-100 * i / distance <= 60)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_060);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_060);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 41) && (-100 * i / distance <= 50)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_050);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_050);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 31) && (-100 * i / distance <= 40)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_040);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_040);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 21) && (-100 * i / distance <= 30)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_030);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_030);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 11) && (-100 * i / distance <= 20)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_020);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_020);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else if ((-100 * i / distance >= 1) && (-100 * i / distance <= 10)) {
                        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_010);
                        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_010);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            collapsingToolbarLayout.setCollapsedTitleTypeface(getResources().getFont(R.font.cnc_programming));
                        }
                    } else {
                        // Reaching 0 percent applies the 000 style once; enter stays false until
                        // another band runs, so repeated callbacks at the fully expanded position
                        // do not reapply it.
                        if (enter) {
                            collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_000);
                            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_000);
                            enter = false;
                        }
                        return;
                    }
                    // Any banded percentage re-arms the 000 style for the next time the bar
                    // returns to fully expanded.
                    enter = true;
                }
            });
        } else {
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.F_CollapseTextStyle_000);
            collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.F_CollapseTextStyle_100);
        }

        // The navigation click below repeats what onBackPressed does: start the launcher and
        // finish.
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.yellow));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Favorite.this, Launcher_Activity.class));
                finish();
            }
        });
        initViews();
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        // This first adapter is bound to the list that exists before loading, so the RecyclerView
        // has an adapter even when no favorites are found.
        favoriteAdapter = new FavoriteAdapter(this.getApplicationContext(), arrayName);
        mRecyclerView.setAdapter(favoriteAdapter);
        if (loadFavorites()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // loadFavorites replaced arrayName with a new list, so the adapter is rebuilt to bind
            // the filled list rather than the earlier empty one.
            favoriteAdapter = new FavoriteAdapter(this.getApplicationContext(), arrayName);
            mRecyclerView.setAdapter(favoriteAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    public class DeleteFavoriteTask extends AsyncTask<Void, String, Void> {

        /**
         * The adapter position captured when delete was tapped; both the background delete and the
         * list removals use it.
         */
        int position;

        DeleteFavoriteTask(int pos) {
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The database row is deleted by its id here; the lists, which the adapter binds
                // from, change on the main thread in onPostExecute.
                cNCdbHelper.deleteFavoriteById(arrayId.get(position));
                // The task pauses half a second after the delete, so the progress dialog stays up
                // for at least that long before the list changes.
                Thread.sleep(500);
            } catch (Exception e) {
                // Exceptions from the delete or the sleep are only logged; onPostExecute still
                // runs and removes the entry from the lists.
                Log.v("Exception :", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The same position is removed from all three lists to keep them aligned, then the
            // shortened arrayName is handed to the adapter.
            arrayId.remove(position);
            arrayName.remove(position);
            arrayPath.remove(position);
            favoriteAdapter.updateData(arrayName);
            // The dialog shown by the delete click is dismissed only here, after the lists and the
            // adapter have been updated.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

        /**
         * After construction this holds the same list object as the activity's arrayName, so
         * removals made by the activity show up in the count and bindings.
         */
        private ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public FavoriteAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int pos) {
            viewHolder.title.setText(items.get(pos));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_layout, viewGroup, false);

            return new ViewHolder(v);
        }

        /**
         * Replaces the bound list and redraws every row; it does no item-level change tracking.
         */
        public void updateData(ArrayList<String> viewModels) {
            items = viewModels;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            ImageView deleteButton;

            public ViewHolder(View itemView) {
                super(itemView);


                // The title TextView has the id img1 and the delete ImageView has the id fav in
                // fav_layout.
                title = (TextView) itemView.findViewById(R.id.img1);
                deleteButton = (ImageView) itemView.findViewById(R.id.fav);

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The value 3 is set both in the static ActivityIdHolder field and as the
                        // Activity_ID extra, so Webview_Activity can read it from either place.
                        ActivityIdHolder.activityId = 3;
                        final Intent intent = new Intent(v.getContext(), Webview_Activity.class);
                        intent.putExtra("Activity_ID", 3);
                        // The full name list is passed, while the path comes from arrayPath at
                        // this row's current position, which relies on the parallel-list order.
                        intent.putExtra("images", items);
                        intent.putExtra("file_path", arrayPath.get(getAdapterPosition()));
                        // The adapter was built with the application context, and starting an
                        // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        // The position is read at tap time, so it reflects any earlier removals
                        // that the adapter has already been notified about.
                        deleteFavoriteTask = new DeleteFavoriteTask(getAdapterPosition());

                        deleteFavoriteTask.execute();

                    }
                });
            }

            /**
             * Clicks are handled by the listeners attached to the title and the delete icon in the
             * constructor; the holder itself is never registered as a listener, so this method
             * does nothing.
             */
            @Override
            public void onClick(View view) {

            }
        }
    }

}
