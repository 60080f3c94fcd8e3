package a9;

/**
 * Stand-in for an internal of Firebase Crashlytics (not used here): the app settings fetched at
 * start-up.
 */
public class AppSettings {
}
