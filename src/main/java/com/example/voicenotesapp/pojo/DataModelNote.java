/*
 * Room entity for one note. Room reads and writes the private fields through these getters and
 * setters, which do no checking.
 */
package com.example.voicenotesapp.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One note: noteThemes is the colour resource id, noteBg the colour's number (1..4), noteDate
 * the alarm time as text.
 */
@Entity
public class DataModelNote {
    /**
     * An id of 0 counts as unset on insert, so Room assigns the next rowid. Notes built in the
     * tests keep 0 until they are read back.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String noteDetails;
    private String noteTitle;
    private int noteThemes;
    /**
     * AdapterNote maps 1..4 to color1..color4 by index noteBg - 1, and other values give no row
     * colour.
     */
    private int noteBg;
    /**
     * An image URI kept as text, such as the camera's MediaStore URI in JobsTest.
     */
    private String noteImage;
    private String noteDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoteDetails() {
        return noteDetails;
    }

    public void setNoteDetails(String noteDetails) {
        this.noteDetails = noteDetails;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public int getNoteThemes() {
        return noteThemes;
    }

    public void setNoteThemes(int noteThemes) {
        this.noteThemes = noteThemes;
    }

    public int getNoteBg() {
        return noteBg;
    }

    public void setNoteBg(int noteBg) {
        this.noteBg = noteBg;
    }

    public String getNoteImage() {
        return noteImage;
    }

    public void setNoteImage(String noteImage) {
        this.noteImage = noteImage;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }
}
