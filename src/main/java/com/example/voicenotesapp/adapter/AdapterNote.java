/*
 * Binds each DataModelNote of the given list to an item_note row, colours the row by the note's
 * noteBg, and opens EditNoteActivity for a tapped note with all of its fields as extras. The
 * constructor keeps the list reference and does not copy it, so the caller must notify the adapter
 * after changing the list. Rows are recycled, so every bind sets the texts, the colour and the
 * click listener again.
 */
package com.example.voicenotesapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.voicenotesapp.Activities.EditNoteActivity;
import com.example.voicenotesapp.R;
import com.example.voicenotesapp.pojo.DataModelNote;

import java.util.List;

/**
 * The saved notes of the list screen, each on its colour; a tap opens the note in
 * EditNoteActivity.
 */
public class AdapterNote extends RecyclerView.Adapter<AdapterNote.NoteHolder> {
    /**
     * Note colours by noteBg (1..4).
     */
    private static final int[] COLORS = {R.color.color1, R.color.color2, R.color.color3, R.color.color4};

    private final Context context;
    private final List<DataModelNote> notes;

    public AdapterNote(Context context, List<DataModelNote> notes, int flag) {
        this.context = context;
        this.notes = notes;
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(context).inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
        DataModelNote note = notes.get(position);
        holder.title.setText(note.getNoteTitle());
        holder.detail.setText(note.getNoteDetails());
        holder.date.setText(note.getNoteDate());
        // Only noteBg 1..4 picks a colour, at index noteBg - 1. For example, noteBg 2 gives
        // COLORS[1], which is color2. Any other value leaves the view's background untouched.
        if (note.getNoteBg() >= 1 && note.getNoteBg() <= COLORS.length) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(COLORS[note.getNoteBg() - 1]));
        }
        // The lambda captures this bind's note. A recycled holder gets a new listener on each bind
        // and opens the note last bound to it.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditNoteActivity.class);
            // The extras id, title, detail, time, bg and image carry the note's fields. The "time"
            // extra holds noteDate.
            intent.putExtra("id", note.getId());
            intent.putExtra("title", note.getNoteTitle());
            intent.putExtra("detail", note.getNoteDetails());
            intent.putExtra("time", note.getNoteDate());
            intent.putExtra("bg", note.getNoteBg());
            intent.putExtra("image", note.getNoteImage());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView title, detail, date;

        NoteHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.itemTitle);
            detail = itemView.findViewById(R.id.itemDetail);
            date = itemView.findViewById(R.id.itemDate);
        }
    }
}
