// Stand-in for Firebase's ValueEventListener: told once, on the main thread, of the data or of the failure.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
