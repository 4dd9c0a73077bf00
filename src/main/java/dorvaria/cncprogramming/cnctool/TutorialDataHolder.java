/*
 * Holds one process-wide JSONObject, filled by Tutorial's load task, and turns its "files" and
 * "menus" arrays into string lists. Each getter starts from an empty list and catches any JSON
 * error. A missing key therefore yields an empty list, and a failure partway keeps the entries
 * added so far.
 */
package dorvaria.cncprogramming.cnctool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TutorialDataHolder {
    public JSONObject data = new JSONObject();
    private static final TutorialDataHolder instance = new TutorialDataHolder();

    private TutorialDataHolder() {
    }

    static TutorialDataHolder getInstance() {
        return instance;
    }

    /**
     * Each file name gets the asset URL prefix of the example folder, so a WebView can load it
     * straight from the app's assets.
     */
    public ArrayList<String> getExampleFileUrls() {
        ArrayList<String> finalItems = new ArrayList<>();
        JSONArray files = new JSONArray();
        try {
            files = data.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                finalItems.add("file:///android_asset/example/" + files.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalItems;
    }

    /**
     * Works like getExampleFileUrls but uses the tutorial folder. Tutorial relies on entry i here
     * matching menu item i.
     */
    public ArrayList<String> getTutorialFileUrls() {
        ArrayList<String> finalItems = new ArrayList<>();
        JSONArray files = new JSONArray();
        try {
            files = data.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                finalItems.add("file:///android_asset/tutorial/" + files.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalItems;
    }

    /**
     * Adds one "0" per entry of "files", giving a list the same length as the URL lists.
     */
    public ArrayList<String> getFileIndexList() {
        ArrayList<String> finalItems = new ArrayList<>();
        JSONArray files = new JSONArray();
        try {
            files = data.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                finalItems.add("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalItems;
    }

    /**
     * Returns the "menus" strings in order; these are the titles Tutorial shows.
     */
    public ArrayList<String> getMenuItems() {
        ArrayList<String> finalItems = new ArrayList<>();
        JSONArray items = new JSONArray();
        try {
            items = data.getJSONArray("menus");
            for (int i = 0; i < items.length(); i++) {
                finalItems.add(items.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalItems;
    }
}
