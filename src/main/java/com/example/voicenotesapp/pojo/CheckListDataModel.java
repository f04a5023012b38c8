package com.example.voicenotesapp.pojo;

/**
 * One checklist line of a note.
 */
public class CheckListDataModel {
    private String noteCheck;

    public void setNoteCheck(String noteCheck) {
        this.noteCheck = noteCheck;
    }
}
