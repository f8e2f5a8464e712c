// Stand-in for the support library's Fragment (obfuscated name kept as the app calls it); hands on to android.app.Fragment.
package android.support.v4.c;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ae extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        K();
    }

    @Override
    public void onPause() {
        super.onPause();
        L();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        M();
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView; no view by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onResume. */
    public void K() {
    }

    /** onPause. */
    public void L() {
    }

    /** onDestroy. */
    public void M() {
    }

    /** The host activity as a Context. */
    public final Context q() {
        return getActivity();
    }

    /** The host activity. */
    public final Activity r() {
        return getActivity();
    }
}
