/*
 * Room DAO whose calls run on the calling thread. Because DatabaseClient builds the database
 * without allowMainThreadQueries, they must run off the main thread. getAll has no ORDER BY.
 */
package com.example.voicenotesapp.interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.voicenotesapp.pojo.DataModelNote;

import java.util.List;

/**
 * The note statements; Room's generated TaskDao_AppDatabase_1_Impl implements them.
 */
@Dao
public interface TaskDao {
    @Query("SELECT * FROM DataModelNote")
    List<DataModelNote> getAll();

    @Insert
    void insert(DataModelNote model);

    /**
     * Delete and the entity form of update match the row by primary key only.
     */
    @Delete
    void delete(DataModelNote model);

    @Update
    void update(DataModelNote model);

    /**
     * Rewrites every column except id of the row with that id. An id that matches no row changes
     * nothing.
     */
    @Query("UPDATE DataModelNote SET noteTitle=:noteTitle,noteDetails=:noteDetails,noteImage=:noteImage,noteThemes=:noteThemes,noteDate=:noteDate,noteBg=:noteBg WHERE id =:id")
    void update(int id, String noteTitle, String noteDetails, String noteImage, int noteThemes,
                String noteDate, int noteBg);
}
