package com.jalvoza.alphabetengdrawing.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetengdrawing.MainMenuActivity;
import com.jalvoza.alphabetengdrawing.R;

/**
 * Brush-size picker shown over the drawing panel. While its view exists CHECK_BRUSH is true, so
 * the screen's buttons and back do nothing.
 */
public class BrushDialogFragment extends Fragment {
    private static final String PREF_NAME = "config";
    private static final String COLOR_SIZE = "size";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brush, container, false);
        MainMenuActivity.CHECK_BRUSH = true;
        // Sizes 1, 2 and 3 are the small, medium and large sizes of DrawingFragment.
        rootView.findViewById(R.id.brush_small).setOnClickListener(view -> pickSize(1));
        rootView.findViewById(R.id.brush_medium).setOnClickListener(view -> pickSize(2));
        rootView.findViewById(R.id.brush_large).setOnClickListener(view -> pickSize(3));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainMenuActivity.CHECK_BRUSH = false;
    }

    /**
     * Saves the size where DrawingFragment reads it, tells DrawingFragment through the "result"
     * fragment result, and closes the picker.
     */
    private void pickSize(int size) {
        DrawingFragment.BRUSH_SIZE = size;
        SharedPreferences sharedPreferences = requireActivity().getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COLOR_SIZE, size);
        editor.apply();
        getParentFragmentManager().setFragmentResult("result", new Bundle());
        getParentFragmentManager().popBackStack();
    }
}
