/*
 * Shows a fixed layout with no data loading. Inflating with attachToRoot false leaves the
 * attaching of the view to the fragment manager.
 */
package com.example.pruebatransgacar.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.pruebatransgacar.R;

public class AcercaDeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.acerca_de_fragment, container, false);
    }
}
