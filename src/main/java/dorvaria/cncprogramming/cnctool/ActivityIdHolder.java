package dorvaria.cncprogramming.cnctool;

/**
 * Shared static state; the last screen to set it decides every later fallback. 0, the default,
 * means the launcher.
 */
public class ActivityIdHolder {
    // Screen the web view returns to: 1 Tutorial, 2 Example, 3 Favorite, 4 Interview
    public static int activityId = 0;
}
