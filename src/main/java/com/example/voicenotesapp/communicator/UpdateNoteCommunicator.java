package com.example.voicenotesapp.communicator;

/**
 * Told when a note's stored data changed.
 */
public interface UpdateNoteCommunicator {
    void updateDbData();
}
