package com.example.voicenotesapp.interfaces;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.example.voicenotesapp.pojo.DataModelNote;

/**
 * The notes database; Room's generated AppDatabase_Impl implements it.
 */
@Database(entities = {DataModelNote.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TaskDao taskDao();
}
