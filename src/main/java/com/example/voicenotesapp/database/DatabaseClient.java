/*
 * Lazily builds one Room database named VoiceNotes and hands it out. getInstance is synchronized,
 * so concurrent first calls cannot build two instances.
 */
package com.example.voicenotesapp.database;

import android.content.Context;

import androidx.room.Room;

import com.example.voicenotesapp.interfaces.AppDatabase;

/**
 * Holds the one AppDatabase of the process.
 */
public class DatabaseClient {
    private static DatabaseClient mInstance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "VoiceNotes").build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            // The application context is used so the singleton does not hold on to the first
            // caller's activity.
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
