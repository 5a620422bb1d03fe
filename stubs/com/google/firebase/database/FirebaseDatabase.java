// Stand-in for Firebase Realtime Database's entry point (not served by any registry here): the URL is never
// contacted; references read the local JSON file named by the system property "firebase.database.file".
package com.google.firebase.database;

public class FirebaseDatabase {
    private FirebaseDatabase() {}

    /**
     * A new instance every call, unlike Firebase's one per URL.
     */
    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
